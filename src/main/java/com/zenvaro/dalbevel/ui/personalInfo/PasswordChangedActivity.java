/*
 * Changes the account password. A watcher on each of the three fields strips spaces as the user
 * types. The confirm tap validates the fields: all must be filled, each must be 5–20 characters,
 * the new password must differ from the old, and the two new entries must match. If the device is
 * online, the old and new values are then URL-encoded and posted with type "1". initData builds a
 * DesCipher once. On a success reply, the new password is encrypted with it and stored in the
 * saved User before the screen closes, while a failure reply shows the server's "failDesc" text.
 * Network failures and unreadable replies show a toast and keep the screen open.
 */
package com.zenvaro.dalbevel.ui.personalInfo;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.zenvaro.dalbevel.MainApplication;
import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.bean.User;
import com.zenvaro.dalbevel.net.HttpClient;
import com.zenvaro.dalbevel.net.exception.HttpError;
import com.zenvaro.dalbevel.net.http.HttpResponse;
import com.zenvaro.dalbevel.net.http.RequestHandle;
import com.zenvaro.dalbevel.net.http.RequestParams;
import com.zenvaro.dalbevel.net.http.callback.ResponseCallback;
import com.zenvaro.dalbevel.net.http.request.HttpConstants;
import com.zenvaro.dalbevel.storage.UserManager;
import com.zenvaro.dalbevel.ui.ActivitySupport;
import com.zenvaro.dalbevel.util.DesCipher;
import com.zenvaro.dalbevel.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordChangedActivity extends ActivitySupport implements
        View.OnClickListener {
    private EditText passwordOld;
    private EditText passwordNew;
    private EditText passwordNewAgain;
    /**
     * Set once in initData; if DesCipher.getInstance throws, it stays null, and handleSuccess uses
     * it on a successful reply.
     */
    private DesCipher des = null;
    private RequestHandle<String> httpHandler;

    /**
     * The "type" value that makes the update endpoint treat the request as a password change.
     */
    private static final String UPDATE_TYPE_PWD ="1"; //密码修改

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_change_password);
        initView();
        initData();
    }

    @Override
    public void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.complete).setOnClickListener(this);
        passwordOld = (EditText) findViewById(R.id.user_change_password_old);
        passwordNew = (EditText) findViewById(R.id.user_change_password_new);
        passwordNewAgain = (EditText) findViewById(R.id.user_change_password_newAgain);
        // Each field gets its own watcher instance because the watcher rewrites the specific
        // EditText it holds.
        passwordOld.addTextChangedListener(new SpaceFilterWatcher(passwordOld));
        passwordNew.addTextChangedListener(new SpaceFilterWatcher(passwordNew));
        passwordNewAgain
                .addTextChangedListener(new SpaceFilterWatcher(passwordNewAgain));
    }


    /**
     * 过滤输入中的空格字符
     *
     */
    class SpaceFilterWatcher implements TextWatcher {
        /**
         * The watcher re-reads and rewrites the whole text of this field instead of using the
         * changed range passed to the callback.
         */
        EditText editText;

        public SpaceFilterWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void onTextChanged(CharSequence source, int start, int before,
                                  int count) {

            String str = editText.getText().toString();
            String value = editText.getText().toString();

            // The filter runs over the full current text; for example, "ab c " becomes "abc".
            String value_dispos = stringFilter(value.toString());
            // The text is only rewritten when filtering changed it. setText fires onTextChanged
            // again, but on that pass the text is already clean, so this comparison stops the
            // recursion.
            if (!value.equals(value_dispos)) {
                editText.setText(value_dispos);
                // Without this, the caret would not stay at the end after setText replaces the
                // content.
                editText.setSelection(value_dispos.length());// 控制光标保持在文末
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

    }

    /**
     * Every plain space (U+0020) is removed with a regex, then trim() drops leading and trailing
     * characters at or below U+0020, such as tabs or newlines; for example, " a b\t" becomes
     * "ab\t" after replaceAll and "ab" after trim.
     */
    public static String stringFilter(String str) {
        String spacePattern = " ";
        String spaceReplacement = "";

        Pattern spacepattern = Pattern.compile(spacePattern);
        Matcher spacematcher = spacepattern.matcher(str);
        str = spacematcher.replaceAll(spaceReplacement);

        return str.trim();

    }

    @Override
    public void initData() {
        try {
            // The same key string is passed again to encrypt in handleSuccess, so both places must
            // stay in step.
            des = DesCipher.getInstance("DES_KEY_PLACEHOLDER");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.complete:
                // Here validation runs before the connectivity check, the reverse of the name
                // screen's order.
                if (checkOutPassword(passwordOld, passwordNew, passwordNewAgain)) {
                    if (hasInternetConnected()) {
                        loadDataFromService(passwordOld.getText().toString(), passwordNew.getText().toString());
                    }
                }
                break;
        }
    }

    public boolean checkOutPassword(EditText oldPassword, EditText newPassword,
                                    EditText newPasswordAgain) {
        // Emptiness is tested first, so the length message only appears for fields that have text.
        if (oldPassword.getText().toString().isEmpty()  ||  newPassword.getText().toString().isEmpty() || newPasswordAgain.getText().toString().isEmpty()) {
            ToastUtil.show(this, "密码不能为空");
            return false;
        } else if (oldPassword.getText().toString().length() < 5
                || oldPassword.getText().toString().length() > 20
                || newPassword.getText().toString().length() < 5
                || newPassword.getText().toString().length() > 20
                || newPasswordAgain.getText().toString().length() < 5
                || newPasswordAgain.getText().toString().length() > 20) {
            // The bounds are inclusive: 5 and 20 characters pass, while 4 or 21 fail.
            ToastUtil.show(this, "密码长度为5-20个字符");
            return false;
        }else if (TextUtils.equals(oldPassword.getText().toString(), newPassword.getText().toString())){
            ToastUtil.show(this,"新密码和旧密码不能相同");
            return false;
        } else if (!TextUtils.equals(newPassword.getText(),
                newPasswordAgain.getText())) {
            // TextUtils.equals compares the character content of the two Editables, so the same
            // text typed in both new fields passes.
            ToastUtil.show(this, "两次输入的新密码不一致");
            return false;
        }
        return true;
    }

    public void loadDataFromService(String oldPassword, String newPassword) {
        RequestParams params = new RequestParams();
        try {
            // UTF-8 is a charset every Java platform must support, so the catch below is not
            // expected to run; encoding turns, for example, "a+b" into "a%2Bb".
            newPassword = URLEncoder.encode(newPassword, "UTF-8");
            oldPassword = URLEncoder.encode(oldPassword, "UTF-8");
            params.addBodyParameter("type", UPDATE_TYPE_PWD);
            params.addBodyParameter("oldpwd", oldPassword);
            params.addBodyParameter("newpwd", newPassword);
            params.addHeader("REQUESTTYPE", "UR_UpdateUserInfo");
            httpHandler = HttpClient.getInstance().send(HttpConstants.HttpMethod.POST, "https://service.lessons.example/cgi-bin/phone/",
                    params,new ResponseCallback<String>() {
                        @Override
                        public void onSuccess(
                                HttpResponse<String> response) {
                            // This screen shows no loading dialog; onStart is empty.
                            handleSuccess(response);
                        }
                        @Override
                        public void onStart() {

                        }
                        @Override
                        public void onFailure(HttpError error, String msg) {
                            ToastUtil.show(PasswordChangedActivity.this,R.string.server_net_error);

                        }
                    });
        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        }
    }

    protected void handleSuccess(HttpResponse<String> response) {
        try {
            JSONObject jo = new JSONObject(response.result);
            boolean zidingyi = jo.getBoolean("success");
            if (zidingyi) {
                // The cipher is given the field's plain text, not the URL-encoded value that was
                // sent, and its output replaces the stored password.
                String pass = des.encrypt(passwordNew.getText()
                        .toString(), "DES_KEY_PLACEHOLDER");
                User user =UserManager.getInstance().getUser();
                user.setPassword(pass);
                // The toast depends on saveUser returning true, but the screen closes either way.
                if (UserManager.getInstance().saveUser(user)) {
                    ToastUtil.show(MainApplication.getInstance(),getString(R.string.change_succeed));
                }
                finish();
            } else {
                // If the reply has no "failDesc" key, getString throws and the catch shows the
                // generic JSON error instead.
                String failDesc = jo.getString("failDesc");
                ToastUtil.show(this, failDesc);
            }
        } catch (JSONException e) {
            // This covers malformed text, a missing "success" key and a missing "failDesc" key.
            ToastUtil.show(MainApplication.getInstance(), R.string.gson_json_error);
        }
    }


    @Override
    public void getDataFromServer() {

    }
}
