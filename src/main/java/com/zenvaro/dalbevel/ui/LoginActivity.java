/*
 * Drives a login screen with two modes, password login and phone-plus-SMS-code login, toggled by
 * viewChange, which swaps hints, length filters, input types and visible widgets and stashes each
 * mode's typed text in fields so switching back restores it. Text watchers on both fields keep the
 * login button enabled only when the current mode's input is complete and the agreement checkbox
 * is ticked; in code mode the account watcher also spaces the phone number as 3-4-4 digits, 13
 * characters in all. Login and code requests go through ApiClient, and when the server answers
 * with code 100009002 or 100009001 the captcha is shown instead. Its result comes back through the
 * Handler, which stores the token in NECaptchaValidate and reruns whichever request
 * loginAndValidation names. A code request is followed by a 60-second countdown tied to the
 * activity lifecycle, and saved users from UserManager prefill the account field and a drop-down
 * of up to three earlier password logins.
 */
package com.zenvaro.dalbevel.ui;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvaro.dalbevel.MainApplication;
import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.adapter.UserListAdapter;
import com.zenvaro.dalbevel.event.EventMessage;
import com.zenvaro.dalbevel.bean.GetToken;
import com.zenvaro.dalbevel.bean.User;
import com.zenvaro.dalbevel.channel.ChannelFileReader;
import com.zenvaro.dalbevel.http.ApiClient;
import com.zenvaro.dalbevel.http.SchedulerProvider;
import com.zenvaro.dalbevel.http.observers.ApiCallback;
import com.zenvaro.dalbevel.storage.UserManager;
import com.zenvaro.dalbevel.util.DesCipher;
import com.zenvaro.dalbevel.util.PreferenceHelper;
import com.zenvaro.dalbevel.util.StringUtil;
import com.zenvaro.dalbevel.util.ToastUtil;
import com.zenvaro.dalbevel.view.KeyboardWatcher;
import com.netease.nis.captcha.Captcha;
import com.netease.nis.captcha.CaptchaConfiguration;
import com.netease.nis.captcha.CaptchaListener;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles every clickable view of the screen through one onClick switch; initListener registers
 * this activity as the listener for each of them.
 */
public class LoginActivity extends ActivitySupport implements
        View.OnClickListener {
    private LoginUtils loginUtils;
    private EditText accountEt, passwordEt;
    private ImageView selectUserImg;
    private ImageView passwordImg;
    private Button loginBtn;
    private TextView registBtn, forgetPwdTv, protocol, tv_privacy, tv_validation;
    private DesCipher des = null;
    private RelativeLayout bootomContainer;
    private PopupWindow popupWindow;
    private List<User> userList;
    private PreferenceHelper sp;
    private int screenHeight = 0;
    private float scale = 0.8F;
    private ImageView image_phone_delete;
    private String userValidationCode;
    private String userName;
    private String userPassword;
    private String userPhone;
    /**
     * Length of the account text after the watcher's last pass; comparing it with the new length
     * tells a deletion from an insertion.
     */
    private int lastContentLength = 0;
    private boolean isDelete = false;
    /**
     * Flipped on each eye-icon click and decides which icon and transformation pair that click
     * applies.
     */
    private boolean isOpenAndDown;
    private View body;
    private TextView tv1;
    private View View2;
    private View View3;
    private View View4;
    private TextView tv2;
    private LinearLayout layout_regist;
    private KeyboardWatcher keyboardWatcher;
    /**
     * True while in SMS-code mode. It starts false, and onCreate flips it to true only on the very
     * first launch, before the mode preference is saved.
     */
    private boolean isPsaawordAndValidation;
    private TextView getcheckcode;
    /**
     * Seconds left in the code countdown; reset to 60 when the countdown ends or the request
     * fails.
     */
    private int downTime = 60;
    /**
     * Lets only the first switch into code mode per activity instance prefill the account saved by
     * login().
     */
    private boolean isFirstApp = true;
    public static final int requestCode = 3;
    private String channelName;
    /**
     * Either "validation" or "login", set by whichever request met a captcha code, so the handler
     * knows which request to rerun.
     */
    private String loginAndValidation;
    private Captcha captcha;
    /**
     * Captcha token sent with the next login or code request; cleared on each countdown tick and
     * on error so it is not sent twice.
     */
    private String NECaptchaValidate = "";
    private CheckBox checkBox;
    /**
     * True while the countdown is ticking; the account watcher keeps the get-code button disabled
     * while it is set.
     */
    private boolean IsCountdown;
    private RelativeLayout layout_loading;
    private ImageView loading_image;
    private ImageView logoImg;

    private String traditionalCaptchaId = "YOUR_CAPTCHA_ID";

    /**
     * Every captcha callback posts a message here, so the loading overlay is hidden and the button
     * re-enabled whatever the outcome; only what 11, sent by onValidate, carries a validate
     * string.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            settingButtomState(true);
            if (msg.what == 11) {
                if (!TextUtils.isEmpty((String) msg.obj)) {
                    NECaptchaValidate = (String) msg.obj;
                    // Reruns the request that was stopped by the captcha, now with the fresh token
                    // in NECaptchaValidate.
                    if (loginAndValidation.equals("validation")) {
                        getVerificationCodeFromServer();
                    } else {
                        login();
                    }
                    ToastUtil.show("图形验证码正确", 1);
                } else {
                    ToastUtil.show("验证失败", 1);
                }

            }
        }
    };

    /**
     * Views are found before initData runs, because initCurrentUser writes into the account field.
     * viewChange runs only while the mode preference is unsaved, so the first launch opens in code
     * mode and every later launch opens in password mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        sp = new PreferenceHelper(this);
        initView();
        initData();
        initCaptcha();
        if (!sp.isLoginModeSaved()) {
            viewChange();
        }
        sp.setLoginModeSaved(true);
    }

    @Override
    public void initView() {

        findViews();
        initListener();
    }

    @Override
    public void initData() {
        // 获得当前用户
        initCurrentUser();
    }

    /**
     * Configures the captcha and forwards each listener event to the handler, and
     * captcha.validate() later shows the challenge. onReady, onError, onCancel and onClose send an
     * empty message, which just restores the button, while onValidate sends what 11 with the
     * validate string.
     */
    private void initCaptcha() {
        CaptchaConfiguration configuration = new CaptchaConfiguration.Builder()
                .captchaId(traditionalCaptchaId)
                .listener(new CaptchaListener() {
                    @Override
                    public void onReady() {
                        handler.sendMessage(new Message());
                    }

                    @Override
                    public void onValidate(String result, String validate, String msg) {
                        Message message = new Message();
                        message.what = 11;
                        message.obj = (String) validate;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onError(String error) {
                        handler.sendMessage(new Message());
                        ToastUtil.show("验证出错", 1);
                    }

                    @Override
                    public void onCancel() {
                        handler.sendMessage(new Message());
                    }

                    @Override
                    public void onClose() {
                        handler.sendMessage(new Message());
                    }
                }).backgroundDimAmount(0.6f).build(this);
        captcha = Captcha.getInstance().init(configuration);

    }

    /**
     * Binds the views, gives the account field focus with the soft keyboard forced visible, reads
     * the channel name and installs the checkbox, text and long-press listeners.
     */
    private void findViews() {
        accountEt = findViewById(R.id.account_et);
        selectUserImg = findViewById(R.id.select_user_img);
        passwordEt = findViewById(R.id.password_et);
        passwordImg = findViewById(R.id.password_img);
        layout_loading=findViewById(R.id.layout_loading);
        loading_image=findViewById(R.id.loading_image);
        image_phone_delete = findViewById(R.id.image_phone_delete);
        loginBtn = findViewById(R.id.login_btn);
        bootomContainer = findViewById(R.id.bootom_container);
        layout_regist = findViewById(R.id.layout_regist);

        forgetPwdTv = findViewById(R.id.forget_pwd_tv);
        getcheckcode = findViewById(R.id.getcheckcode);
        protocol = findViewById(R.id.protocol);
        tv_privacy = findViewById(R.id.tv_privacy);
        tv_validation = findViewById(R.id.tv_validation);
        registBtn = findViewById(R.id.regist_btn);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        logoImg=findViewById(R.id.logo_img);
        body = findViewById(R.id.body);
        View2 = findViewById(R.id.View2);
        View3 = findViewById(R.id.view3);
        View4 = findViewById(R.id.view4);
        checkBox = findViewById(R.id.check_box);

        passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // 获取焦点,显示输入法
        accountEt.setFocusable(true);
        accountEt.setFocusableInTouchMode(true);
        accountEt.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // Reads the channelName entry from a file in external storage and keeps only the part
        // before the first underscore, so "abc_123" becomes "abc"; the result is sent with each
        // login request.
        channelName = new ChannelFileReader(new File(Environment.getExternalStorageDirectory() + File.separator + "dalbevelChannel"),
                1).read("channelName");
        if (!TextUtils.isEmpty(channelName) && channelName.contains("_")) {
            channelName = channelName.substring(0, channelName.indexOf("_"));
        }

        // Ticking the agreement box enables the button without checking the fields; the text
        // watchers check them again on the next edit.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {

                loginBtn.setBackgroundColor(Color.parseColor("#0090f0"));
                loginBtn.setEnabled(true);
            } else {

                loginBtn.setBackgroundColor(Color.parseColor("#b1ddfa"));
                loginBtn.setEnabled(false);
            }

        });

        // The length filter is reset on every change: 6 characters in code mode and 50 in password
        // mode. Code mode also needs the account to be exactly 13 characters, which is 11 digits
        // plus the two inserted spaces.
        passwordEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isPsaawordAndValidation) {
                    passwordEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                    if (s.length() > 0 && accountEt.getText().toString().trim().length() == 13 && checkBox.isChecked()) {

                        loginBtn.setBackgroundColor(Color.parseColor("#0090f0"));
                        loginBtn.setEnabled(true);
                    } else {

                        loginBtn.setBackgroundColor(Color.parseColor("#b1ddfa"));
                        loginBtn.setEnabled(false);
                    }
                } else {

                    passwordEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                    if (s.length() > 0 && accountEt.getText().toString().trim().length() > 0 && checkBox.isChecked()) {

                        loginBtn.setBackgroundColor(Color.parseColor("#0090f0"));
                        loginBtn.setEnabled(true);
                    } else {

                        loginBtn.setBackgroundColor(Color.parseColor("#b1ddfa"));
                        loginBtn.setEnabled(false);
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Returning false leaves the long press unconsumed, so the field's default long-press
        // handling still runs; the account field's listener below does the same.
        passwordEt.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        accountEt.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        // In code mode this watcher also manages the clear icon, the get-code button and the phone
        // spacing. In password mode it only hides the clear icon and checks that both fields are
        // filled.
        accountEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isPsaawordAndValidation) {
                    if (s.length() == 13 && passwordEt.getText().toString().trim().length() > 0 && checkBox.isChecked()) {
                        loginBtn.setBackgroundColor(Color.parseColor("#0090f0"));
                        loginBtn.setEnabled(true);
                    } else {
                        loginBtn.setBackgroundColor(Color.parseColor("#b1ddfa"));
                        loginBtn.setEnabled(false);

                    }

                    if (s.length() > 0) {
                        image_phone_delete.setVisibility(View.VISIBLE);
                    } else {
                        image_phone_delete.setVisibility(View.GONE);
                    }

                    // The get-code button is enabled only for a full 13-character number and only
                    // while no countdown is running.
                    if (s.length() == 13 && !IsCountdown) {

                        getcheckcode.setEnabled(true);
                        getcheckcode.setTextColor(Color.parseColor("#0090f0"));
                    } else {
                        getcheckcode.setEnabled(false);
                        getcheckcode.setTextColor(Color.parseColor("#cdcdcd"));

                    }
                    StringBuffer sb = new StringBuffer(s);

                    // Insertion trace: with "138" stored as 3 characters, typing "1" gives "1381"
                    // of length 4, a space goes in at index 3 to give "138 1", and typing on to
                    // "138 12345" puts a space at index 8.
                    isDelete = s.length() <= lastContentLength;
                    // 如果不是删除操作
                    if (!isDelete) {

                        // 4 9位数字后插入空格

                        if (s.length() == 4 || s.length() == 9) {
                            if (s.length() == 4) {
                                // setContent re-enters this watcher with length 5 while
                                // lastContentLength is still the old 3, so the nested pass sees an
                                // insertion of a length other than 4 or 9 and changes nothing.
                                sb.insert(3, " ");
                            } else {
                                sb.insert(8, " ");
                            }
                            setContent(sb);
                        }
                    }

                    // Deletion trace: "138 1" has 5 characters, and removing the "1" leaves "138 "
                    // of length 4, so the trailing space is removed too and the field becomes
                    // "138".
                    if (isDelete) {
                        if (s.length() == 4 || s.length() == 9) {
                            sb.deleteCharAt(sb.length() - 1);
                            setContent(sb);
                        }
                    }
                    // Stores the length after any reformatting, so the next change is judged
                    // against the text actually shown.
                    lastContentLength = sb.length();

                } else {
                    image_phone_delete.setVisibility(View.GONE);
                    if (s.length() > 0 && passwordEt.getText().toString().trim().length() > 0 && checkBox.isChecked()) {
                        loginBtn.setBackgroundColor(Color.parseColor("#0090f0"));
                        loginBtn.setEnabled(true);
                    } else {
                        loginBtn.setBackgroundColor(Color.parseColor("#b1ddfa"));
                        loginBtn.setEnabled(false);

                    }
                }
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * setText runs the account watcher again synchronously before returning, and the cursor is
     * then put at the end so typing continues after the inserted space.
     */
    private void setContent(StringBuffer sb) {
        accountEt.setText(sb.toString());
        accountEt.setSelection(sb.length());
    }

    /**
     * Emits times, times minus 1, and so on down to 0, one value per second with the first at
     * once; take(times + 1) stops it there. For times 60 that is 61 values over 60 seconds, and a
     * negative input is clamped to 0, giving a single 0.
     */
    private Observable<Integer> countDown(int times) {
        if (times < 0) times = 0;

        final int countTime = times;
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(times + 1)
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long increaseTime) {
                        return countTime - increaseTime.intValue();
                    }
                });
    }

    /**
     * Sends the number with its spaces removed plus the current captcha token. The flatMap turns
     * every response into an empty stream, so the only effects are the captcha prompt for the two
     * captcha codes, a "sent" toast for 0 and the server message for anything else.
     */
    private Observable<GetToken> getMobileCheckCodeObservable() {
        return ApiClient.getInstance().getCheckCode(accountEt.getText().toString().replaceAll(" ", ""), "1", "1", NECaptchaValidate)
                .compose(SchedulerProvider.ioToMain())
                .flatMap(new Function<GetToken, ObservableSource<GetToken>>() {
                    @Override
                    public ObservableSource<GetToken> apply(GetToken getToken) {
                        if (getToken.getCode() == 100009002 || getToken.getCode() == 100009001) {
                            loginAndValidation = "validation";
                            captcha.validate();
                        } else if (getToken.getCode() == 0) {
                            ToastUtil.show(getApplicationContext(), "验证码已经发送到您的手机", 1500);
                        } else {
                            ToastUtil.show(LoginActivity.this, getToken.getMessage());
                        }
                        return Observable.empty();
                    }
                });
    }

    /**
     * Starts one code request plus countdown; the existing comment below explains why the two
     * streams are joined.
     */
    private void getVerificationCodeFromServer() {
        // The countdown is concatenated after the request, so the request is sent at once with
        // the current captcha token and the countdown starts when it completes. The raw cast lets
        // the GetToken stream join the Integer stream; its flatMap always returns empty, so onNext
        // only ever gets countdown seconds.
        ((Observable) getMobileCheckCodeObservable()).concatWith(countDown(downTime))
                //在onDestroy后终止，避免onDestory后更新界面。
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    // Disables the get-code button at subscription time, before the request goes
                    // out, so repeated taps cannot start a second request.
                    @Override
                    public void accept(Disposable disposable) {
                        getcheckcode.setEnabled(false);
                    }
                })
                .doOnTerminate(new Action() {
                    @Override
                    public void run() {
                        downTime = 60;
                        if (accountEt.getText().toString().trim().length() == 13) {
                            getcheckcode.setEnabled(true);
                            getcheckcode.setText("获取验证码");
                            getcheckcode.setTextColor(Color.parseColor("#0090f0"));

                        } else {
                            getcheckcode.setEnabled(false);
                            getcheckcode.setText("获取验证码");
                            getcheckcode.setTextColor(Color.parseColor("#cdcdcd"));

                        }
                        IsCountdown = false;
                    }
                })
                .subscribe(new ApiCallback<Integer>() {
                    @Override
                    public void onNext(Integer getToken) {
                        showCountdown(getToken);
                    }

                    // Each tick shows the remaining seconds, e.g. "42 s", marks the countdown as
                    // running and clears the token that has just been used.
                    public void showCountdown(Integer second) {
                        downTime = second;
                        NECaptchaValidate = "";
                        IsCountdown = true;
                        getcheckcode.setText(String.format("%d s", second));
                    }

                    // On failure the countdown state is reset, and the two captcha codes open the
                    // captcha in validation mode so the handler requests the code again.
                    @Override
                    public void onError(int code, String desc) {
                        downTime = 60;
                        NECaptchaValidate = "";
                        IsCountdown = false;
                        if (code == 100009002 || code == 100009001) {
                            captcha.validate();
                            loginAndValidation = "validation";
                        } else {
                            ToastUtil.show(LoginActivity.this, desc);
                        }

                    }
                });
    }

    /**
     * Ten views share this activity as their click listener and are told apart by id in onClick.
     */
    private void initListener() {
        loginBtn.setOnClickListener(this);
        registBtn.setOnClickListener(this);
        forgetPwdTv.setOnClickListener(this);
        selectUserImg.setOnClickListener(this);
        tv_validation.setOnClickListener(this);
        image_phone_delete.setOnClickListener(this);
        passwordImg.setOnClickListener(this);
        protocol.setOnClickListener(this);
        tv_privacy.setOnClickListener(this);
        getcheckcode.setOnClickListener(this);

    }

    /**
     * The overlay is shown and the button disabled before anything else, and every early exit puts
     * them back. In code mode the typed account, spaces included, is saved to preferences for the
     * next switch into code mode.
     */
    private void login() {

        settingButtomState(false);

        if (isPsaawordAndValidation) {
            sp.saveAccount(accountEt.getText().toString().trim());
        }
        closeInput();

        if (checkInputAndNet()) {
            // Sends the request and reports the "LoginActivity_login" event; the button stays
            // disabled until getToken's callback or the captcha handler re-enables it.
            getToken();
            youMengTongJiOnEvent(this, "LoginActivity_login");

        } else {
            settingButtomState(true);
        }

    }

    /**
     * @Title: getToken
     * @Description: 获取token
     */
    private void getToken() {
        // Sends the account without spaces, "2" for code mode or "1" for password mode, the
        // password field text twice, the captcha token and the channel name.
        ApiClient.getInstance().login(accountEt.getText().toString().replaceAll(" ", ""), isPsaawordAndValidation ? "2" : "1", passwordEt.getText().toString().trim(), NECaptchaValidate, passwordEt.getText().toString().trim(), channelName).compose(SchedulerProvider.ioToMain()).subscribe(new ApiCallback<GetToken>() {

            @Override
            public void onNext(GetToken getToken) {
                handleToken(getToken);
            }

            public void handleToken(GetToken getToken) {
                // The button is not re-enabled here; the captcha callback posts to the handler,
                // which re-enables it and reruns login() once a token arrives.
                if (getToken.getCode() == 100009002 || getToken.getCode() == 100009001) {
                    loginAndValidation = "login";
                    captcha.validate();
                } else if (getToken.getCode() == 0) {
                    // On success the token is handed to LoginUtils, created on first use, together
                    // with the trimmed account and, only in password mode, the password.
                    if (getToken != null && getToken.getData() != null && getToken.getData().getToken() != null) {
                        if (loginUtils == null) {
                            loginUtils = new LoginUtils();
                        }
                        loginUtils.login(LoginActivity.this, accountEt.getText().toString().trim(), getToken.getData().getToken(), loginBtn, isPsaawordAndValidation ? passwordEt.getText().toString().trim() : "");
                        settingButtomState(true);
                    }
                } else if (getToken.getCode() == 101000023) {

                    Intent intent = new Intent(LoginActivity.this, ForgetPasswordAndRegistered.class);
                    intent.putExtra("activityTag", "registeredSupplementInformation");
                    intent.putExtra("phone", accountEt.getText().toString().replaceAll(" ", ""));
                    intent.putExtra("validationCode", passwordEt.getText().toString().trim());
                    LoginActivity.this.startActivity(intent);
                    settingButtomState(true);
                } else {
                    settingButtomState(true);
                    ToastUtil.show(LoginActivity.this, getToken.getMessage());
                }
            }

            @Override
            public void onError(int code, String desc) {
                settingButtomState(true);
                // Shows the error text with "GetToken" appended, after re-enabling the button.
                ToastUtil.show(LoginActivity.this, desc + "GetToken");
            }
        });
    }

    /**
     * @Title: showSelectUserPpw
     * @Description: 弹出选择以往登录用户的pop
     */
    public void showSelectUserPpw() {

        closeInput();
        selectUserImg.setSelected(true);
        youMengTongJiOnEvent(this, "selectuser_clickevent");
        if (popupWindow == null) {
            View view = this.getLayoutInflater().inflate(R.layout.login_select_listview, null);
            popupWindow = new PopupWindow(view, accountEt.getWidth(),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            ListView listView = view.findViewById(R.id.list);
            listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            listView.setDividerHeight(0);
            listView.setDivider(null);
            listView.setBackgroundResource(R.drawable.gray_square_bottom_corner_bg);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking a user only fills the account field and closes the list; the
                    // password field is left as it is.
                    User user = userList.get(position);
                    accountEt.setText(user.getUsername());
                    accountEt.setSelection(user.getUsername().length());
                    popupWindow.dismiss();
                }
            });
            listView.setAdapter(new UserListAdapter(userList,
                    LoginActivity.this, null));
            listView.setAdapter(new UserListAdapter(userList,
                    LoginActivity.this, new UserListAdapter.OnDeleteListener() {

                @Override
                public void onDelete(int position, UserListAdapter needUpdate) {
                    // Deletes the user from storage and clears both fields if that user is the one
                    // shown, then removes it from the list. When the list becomes empty the popup
                    // closes and the selector icon is hidden.
                    UserManager.getInstance().deleteUser(userList.get(position));
                    String userName = accountEt.getText().toString();
                    if (!StringUtil.isEmpty(userName)) {
                        if (userName.equals(userList.get(position).getUsername())) {
                            accountEt.setText("");
                            passwordEt.setText("");
                        }
                    }
                    userList.remove(position);
                    //如果li里面没有用户了就关闭pop，并且将选择按钮隐藏起来
                    if (userList.size() == 0) {
                        popupWindow.dismiss();
                        selectUserImg.setVisibility(View.INVISIBLE);
                    }
                    needUpdate.notifyDataSetChanged();
                }
            }));
            // Resets the selector arrow on every dismissal and hides it if no saved users remain.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    selectUserImg.setSelected(false);
                    if (userList == null || userList.size() == 0) {
                        selectUserImg.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
        popupWindow.showAsDropDown(accountEt, 0, 0);
    }

    /**
     * Loads saved users for the drop-down and prefills the first one. Users with login type 2 are
     * removed, and i is stepped back after each removal so the element that shifts into that slot
     * is still checked.
     */
    private void initCurrentUser() {

        try {
            des = DesCipher.getInstance("YOUR_DES_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        userList = UserManager.getInstance().getUsers();
        if (userList != null && userList.size() > 0) {

            for (int i = 0; i < userList.size(); i++) {
                if (userList.get(i).getLogintype() == 2) {
                    userList.remove(i);
                    i--;
                }
            }

            // Caps the list at three entries, so five saved users leave the first three; a list of
            // exactly three is kept as it is.
            if (userList.size() >= 4) {
                userList = userList.subList(0, 3);
            }

            if (userList != null && userList.size() > 0) {
                String userName = userList.get(0).getUsername();
                accountEt.setText(userName);
                accountEt.setSelection(userName.length());// 让光标显示在文字的最后面
                // Also stored as the password-mode stash, so switching modes and coming back
                // restores this name.
                this.userName = userName;
            } else {
                selectUserImg.setVisibility(View.GONE);
            }
        } else {
            selectUserImg.setVisibility(View.INVISIBLE);
            // An empty list rather than null, so later code can call size() and remove() on it
            // directly.
            userList = new ArrayList<User>();

        }
    }

    /**
     * 校验输入框和网络状态
     */
    private boolean checkInputAndNet() {
        if (TextUtils.isEmpty(passwordEt.getText().toString().trim())
                || TextUtils.isEmpty(accountEt.getText().toString().trim())) {
            ToastUtil.show(LoginActivity.this, R.string.login_hint_empty);
            return false;
        }
        if (!hasInternetConnected()) {
            ToastUtil.show(LoginActivity.this, R.string.check_connection);
            return false;
        }
        return true;
    }

    /**
     * false shows the loading overlay and disables login; true hides it and enables login. The
     * overlay's background drawable must be Animatable, and its animation is started on every
     * call.
     */
    private void settingButtomState(boolean btnIsClickAble) {
        layout_loading.setVisibility(btnIsClickAble ? View.GONE : View.VISIBLE);
        Animatable ad = (Animatable) loading_image.getBackground();
        ad.start();
        loginBtn.setEnabled(btnIsClickAble);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // 登录
            case R.id.login_btn:
                login();
                break;

            // 注册按钮
            case R.id.regist_btn:
                Intent intent = new Intent(this, ForgetPasswordAndRegistered.class);
                intent.putExtra("activityTag", "registered");
                startActivity(intent);
                break;
            case R.id.getcheckcode:
                // Asks for a code only if the number, with its spaces removed, passes
                // GetBackPwdActivity.isMobile.
                if (GetBackPwdActivity.isMobile(accountEt.getText().toString().replaceAll(" ", ""))) {
                    getVerificationCodeFromServer();
                } else {
                    ToastUtil.show(this, "请输入正确的手机号");
                }
                break;
            case R.id.forget_pwd_tv:// 忘记密码
                Intent forgetpassword = new Intent(this, ForgetPasswordAndRegistered.class);
                forgetpassword.putExtra("activityTag", "forgetPassword");
                startActivity(forgetpassword);
                break;

            case R.id.select_user_img:
                showSelectUserPpw();
                break;
            case R.id.tv_validation:
                viewChange();
                break;
            case R.id.image_phone_delete:
                accountEt.setText("");
                break;

            case R.id.password_img:
                // First click shows the closed-eye icon with masked text, the next shows the
                // open-eye icon with plain text, and so on alternately.
                if (isOpenAndDown) {
                    passwordImg.setImageResource(R.drawable.eye_open);
                    passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordImg.setImageResource(R.drawable.eye_down);
                    passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                isOpenAndDown = !isOpenAndDown;
                break;
            case R.id.protocol:
                Intent protocol_intent = new Intent(this, UserServeProtocolActivity.class);
                protocol_intent.putExtra("agreement", "userAgreement");
                this.startActivity(protocol_intent);
                break;
            case R.id.tv_privacy:
                Intent tv_privacy_intent = new Intent(this, UserServeProtocolActivity.class);
                tv_privacy_intent.putExtra("agreement", "privacyAgreement");
                this.startActivity(tv_privacy_intent);
                break;
        }

    }

    /**
     * Saves the current field text into the outgoing mode's stash before flipping the flag, then
     * loads the incoming mode's stash, so each mode keeps its own text across switches. Filters
     * and input types are set before setText, so the restored text is cut to the new length limit
     * (13 in code mode, 100 in password mode).
     */
    private void viewChange() {
        if (isPsaawordAndValidation) {
            userValidationCode = passwordEt.getText().toString().trim();
            userPhone = accountEt.getText().toString().trim();

        } else {
            userPassword = passwordEt.getText().toString().trim();
            userName = accountEt.getText().toString().trim();
        }
        isPsaawordAndValidation = !isPsaawordAndValidation;
        if (isPsaawordAndValidation) {
            accountEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
            passwordEt.setInputType(InputType.TYPE_CLASS_NUMBER);
            accountEt.setInputType(InputType.TYPE_CLASS_NUMBER);
            // In code mode the code is shown as plain digits, and the password-only widgets are
            // hidden.
            passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            selectUserImg.setVisibility(View.INVISIBLE);
            passwordImg.setVisibility(View.INVISIBLE);
            layout_regist.setVisibility(View.INVISIBLE);
            View2.setVisibility(View.INVISIBLE);
            View3.setVisibility(View.INVISIBLE);
            View4.setVisibility(View.VISIBLE);
            getcheckcode.setVisibility(View.VISIBLE);

        } else {

            // Back in password mode the user selector appears only when saved users exist, and the
            // password is masked again with the closed-eye icon.
            selectUserImg.setVisibility(userList == null || userList.size() == 0 ? View.INVISIBLE : View.VISIBLE);
            passwordImg.setVisibility(View.VISIBLE);
            View2.setVisibility(View.VISIBLE);
            View3.setVisibility(View.VISIBLE);
            View4.setVisibility(View.INVISIBLE);
            image_phone_delete.setVisibility(View.INVISIBLE);
            layout_regist.setVisibility(View.VISIBLE);
            getcheckcode.setVisibility(View.INVISIBLE);

            passwordImg.setImageResource(R.drawable.eye_down);
            passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordEt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            accountEt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);

            accountEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});

        }

        SpannableString s = new SpannableString(isPsaawordAndValidation ? "请输入手机号" : "请输入用户名/手机号");
        SpannableString s2 = new SpannableString(isPsaawordAndValidation ? "请输入验证码" : "请输入密码");

        accountEt.setHint(s);
        passwordEt.setHint(s2);
        tv1.setText(isPsaawordAndValidation ? "验证码登录" : "密码登录");
        tv2.setText(isPsaawordAndValidation ? "新用户登录后将自动创建账号" : "登录以使用更多服务");
        tv_validation.setText(isPsaawordAndValidation ? "密码登录" : "验证码登录");
        accountEt.setText(isPsaawordAndValidation ? userPhone : userName);
        passwordEt.setText(isPsaawordAndValidation ? userValidationCode : userPassword);
        // On the first switch into code mode the restored phone is replaced by the account saved
        // in preferences by an earlier code login.
        if (isFirstApp && isPsaawordAndValidation) {
            accountEt.setText(sp.getSavedAccount());
            isFirstApp = false;
        }
        // The cursor goes to the end of whatever text was just placed in the account field.
        accountEt.setSelection(accountEt.getText().length());

    }

    /**
     * Back on this screen finishes every activity through the application, then kills the process
     * and exits, instead of returning to an earlier screen.
     */
    @Override
    public void onBackPressed() {
        finish();
        MainApplication.getInstance().finishAll();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    @Override
    protected void onActivityResult(int requestCode1, int resultCode1, Intent data) {
        super.onActivityResult(requestCode1, resultCode1, data);
        // Matches on the result code equal to the constant requestCode (3), then fills both fields
        // from the "userName" and "passWord" extras when data is present.
        if (requestCode == resultCode1) {
            if (data != null) {
                String userName = data.getStringExtra("userName");
                String passWord = data.getStringExtra("passWord");
                accountEt.setText(userName);
                passwordEt.setText(passWord);
            }
        }
    }

    /**
     * Pairs with the EventBus registration in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * An event of type 17 clears the stashed code and reloads the password field from the current
     * mode's stash: it empties the field in code mode and restores the saved password in password
     * mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
        if (event.getType() == 17) {
            userValidationCode = "";
            passwordEt.setText(isPsaawordAndValidation ? userValidationCode : userPassword);
        }
    }
}
