/*
 * Shows the user's profile (avatar, real name and sex) from the User kept by UserManager and
 * routes edits. Name and password open the two editor screens, sex is picked in a bottom dialog
 * and posted directly, and the avatar goes through a picture picker whose result file is uploaded.
 * initData runs in onCreate and again in every onResume, so values saved by the editor screens
 * appear when the user returns. Sex and picture updates go to the same endpoint as the other
 * screens with type "3" or "4"; on success they write the new value into the stored User and
 * refresh the view.
 */
package com.zenvaro.dalbevel.ui.personalInfo;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.bean.User;
import com.zenvaro.dalbevel.glide.ImageLoader;
import com.zenvaro.dalbevel.net.HttpClient;
import com.zenvaro.dalbevel.net.exception.HttpError;
import com.zenvaro.dalbevel.net.http.HttpResponse;
import com.zenvaro.dalbevel.net.http.RequestHandle;
import com.zenvaro.dalbevel.net.http.RequestParams;
import com.zenvaro.dalbevel.net.http.callback.ResponseCallback;
import com.zenvaro.dalbevel.net.http.request.HttpConstants;
import com.zenvaro.dalbevel.storage.UserManager;
import com.zenvaro.dalbevel.ui.ActivitySupport;
import com.zenvaro.dalbevel.util.AppUtil;
import com.zenvaro.dalbevel.util.StringUtil;
import com.zenvaro.dalbevel.util.ToastUtil;
import com.zenvaro.dalbevel.view.CircleImageView;
import com.zenvaro.dalbevel.view.LoadingDialog;
import com.zenvaro.dalbevel.view.SelectPicPopupWindow;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoActivity extends ActivitySupport implements View.OnClickListener {

    /**
     * These codes match setSexText, where 1 shows boy, 0 shows girl and any other value shows
     * nothing.
     */
    private static final int GIRL = 0;
    private static final int BOY = 1;
    private RelativeLayout userHead;
    private CircleImageView userHeadImage;
    private RelativeLayout userName;
    private RelativeLayout userSex;
    private RelativeLayout userChangePassword;
    private ImageView backImg;
    private TextView userNameText;
    private TextView userSexText;
    private Dialog changeSexDialog;
    private String smallPath;
    /**
     * Holds the choice made in the dialog; getDataFromServer sends it, and handleSuccessName
     * writes it to the User. The initial 2 would display as empty text.
     */
    private  int sex =2;
    /**
     * Overwritten from the stored User on every dialog choice before it is read, so its initial
     * value is never used.
     */
    private int defaultsex =2;
    private RequestHandle<String> httpHandler;
    private SharedPreferences sp;
    private static final String UPDATE_TYPE_SEX ="3";
    private static final String UPDATE_TYPE_PIC ="4"; //图片修改
    private LoadingDialog lodingDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_message);
        initView();
        initData();
    }

    @Override
    public void initView() {
        userHeadImage = (CircleImageView) findViewById(R.id.user_head_icon);
        userNameText = (TextView) findViewById(R.id.tv_user_name);
        userSexText = (TextView) findViewById(R.id.tv_user_sex);
        userHead = (RelativeLayout) findViewById(R.id.user_head);
        userName = (RelativeLayout) findViewById(R.id.user_name);
        userSex = (RelativeLayout) findViewById(R.id.user_sex);
        userChangePassword = (RelativeLayout) findViewById(R.id.user_change_password);
        backImg = (ImageView) findViewById(R.id.back);
        backImg.setOnClickListener(this);
        userHead.setOnClickListener(this);
        userName.setOnClickListener(this);
        userSex.setOnClickListener(this);
        userChangePassword.setOnClickListener(this);

    }
    @Override
    public void initData() {
        // The avatar is loaded from the stored face URL. The two trailing arguments are the
        // bundled small avatar when setUserHeadImage returns null, otherwise that drawable twice.
        BitmapDrawable bitmapDrawable = setUserHeadImage();
        if (bitmapDrawable == null) {
            ImageLoader.load(userHeadImage,
                    StringUtil.formatUrl(UserManager.getInstance().getUser().getFace()),
                    R.drawable.touxiang_small, R.drawable.touxiang_small);
        } else {
            ImageLoader.load(userHeadImage,
                    StringUtil.formatUrl(UserManager.getInstance().getUser().getFace()),
                    bitmapDrawable, bitmapDrawable);
        }
        userNameText.setText(UserManager.getInstance().getUser().getRealname());
        setSexText(UserManager.getInstance().getUser().getSex());
    }

    /**
     * Maps 1 to boy and 0 to girl; any other value clears the text.
     */
    private void setSexText(int sex){
        if (sex == 1){
            userSexText.setText(R.string.boy);
        }else if(sex ==0){
            userSexText.setText(R.string.girl);
        }else {
            userSexText.setText("");
        }
    }


    /**
     * Despite its name, this sends the sex change: the current sex field as a decimal string, for
     * example "1", with type "3".
     */
    @Override
    public void getDataFromServer() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("sex",""+sex);
        params.addBodyParameter("type", UPDATE_TYPE_SEX);
        params.addHeader("REQUESTTYPE", "UR_UpdateUserInfo");
        httpHandler = HttpClient.getInstance().send(HttpConstants.HttpMethod.POST, "https://service.lessons.example/cgi-bin/phone/",
                params,new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(HttpResponse<String> response) {
                        // validateToken sees the raw reply first; when it returns false, handling
                        // stops and nothing here shows a toast.
                        if (!validateToken(response.result)) {return;}
                        handleSuccessName(response);
                    }
                    @Override
                    public void onStart() {

                    }
                    @Override
                    public void onFailure(HttpError error, String msg) {
                        ToastUtil.show(PersonalInfoActivity.this,R.string.server_net_error);
                    }
                });




    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.user_head:
                // The picker opens only when AppUtil.isLowMemory returns false; otherwise the tap
                // does nothing.
                if (!AppUtil.isLowMemory()) {
                    Intent intent = new Intent(this, SelectPicPopupWindow.class);
                    intent.putExtra("fixAspectRatio", true);
                    // Request code 5 is the value onActivityResult checks for.
                    startActivityForResult(intent, 5);
                }
                break;
            case R.id.user_name:
                startActivity(new Intent(this, NameChangedActivity.class));
                break;
            case R.id.user_sex:
                showChangeSexDialog();
                break;
            case R.id.user_change_password:
                startActivity(new Intent(this, PasswordChangedActivity.class));
                break;

        }
    }

    /**
     * A new Dialog is built on every tap and kept in changeSexDialog so that compareChoosedSex can
     * dismiss it.
     */
    public void showChangeSexDialog() {
        changeSexDialog = new Dialog(this, R.style.dialog);
        changeSexDialog.setContentView(R.layout.dialog_change_sex);
        changeSexDialog.getWindow().setWindowAnimations(R.style.AnimBottom);
        TextView firstChoose = (TextView) changeSexDialog
                .findViewById(R.id.tv_first_choose);
        TextView secondChoose = (TextView) changeSexDialog
                .findViewById(R.id.tv_second_choose);
        firstChoose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sex = BOY;
                compareChoosedSex();
            }
        });
        secondChoose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sex = GIRL;
                compareChoosedSex();
            }
        });
        changeSexDialog.show();
    }


    private void compareChoosedSex() {
        // The choice is compared with the stored value at the moment of choosing. For example,
        // with a stored 1, tapping the first option shows the no-change toast and sends nothing.
        defaultsex =UserManager.getInstance().getUser().getSex();
        if (sex != defaultsex) {
            if (hasInternetConnected()) {
                getDataFromServer();
            }
        } else {
            ToastUtil.show(this,getString(R.string.update_no_change));
        }
        // The dialog closes in every case, including when the device is offline and no request is
        // sent.
        changeSexDialog.dismiss();
    }
    /**
     * 处理修改性别的返回结果
     */
    protected void handleSuccessName(HttpResponse<String> response) {
        try {
            JSONObject jo = new JSONObject(response.result);
            boolean zidingyi = jo.getBoolean("success");
            if (zidingyi) {
                User user =UserManager.getInstance().getUser();
                // Uses the sex field, which still holds the choice that was sent, because it is
                // only changed by the dialog.
                user.setSex(sex);
                // The label refresh and the toast both depend on saveUser returning true.
                if (UserManager.getInstance().saveUser(user)) {
                    setSexText(sex);
                    ToastUtil.show(this,getString(R.string.change_succeed));
                }
            }else {
                ToastUtil.show(this,getString(R.string.update_fail));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.show(this, R.string.gson_json_error);
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, for example after NameChangedActivity finishes,
        // so the label shows the name it saved.
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the picker started with request code 5 is handled.
        if (resultCode == RESULT_OK && requestCode == 5) {
            smallPath = (String) data.getStringExtra("key_upload_pic_path");
            if (hasInternetConnected()) {
                // 换图片
                spUtil.putString(UserManager.getInstance().getUserId(), smallPath);
                uploadHeadFile(smallPath);
            }
        }
    }

    private void uploadHeadFile(String smallPath) {
        // The dialog is created even when the file is missing, but it is only shown through
        // onStart of a sent request.
        File xmlFile = new File(smallPath);
        lodingDialog =LoadingDialog.create(this);
        if (xmlFile.exists()) {
            RequestParams params = new RequestParams();
            params.addBodyParameter("type", UPDATE_TYPE_PIC);
            params.addFile("face", xmlFile);
            params.addHeader("REQUESTTYPE", "UR_UpdateUserInfo");
            HttpClient httpClient = HttpClient.getInstance();
            // Sets a timeout of 10 * 1000 = 10000 on the instance returned by getInstance before
            // this upload is sent.
            httpClient.setTimeout(10 * 1000);
            httpHandler = httpClient.send(HttpConstants.HttpMethod.POST, "https://service.lessons.example/cgi-bin/phone/",
                    params, new ResponseCallback<String>() {
                        @Override
                        public void onSuccess(HttpResponse<String> response) {
                            if (lodingDialog!=null){
                                lodingDialog.dismiss();
                            }
                            handleSuccessPic(response);
                        }
                        @Override
                        public void onStart() {
                            if (lodingDialog!=null){
                                lodingDialog.show();
                            }
                        }
                        @Override
                        public void onFailure(HttpError error, String msg) {
                            if (lodingDialog!=null){
                                lodingDialog.dismiss();
                            }
                            ToastUtil.show(PersonalInfoActivity.this,R.string.server_net_error);
                        }
                    });
        } else {
            // No request is made when no file exists at the picked path.
            ToastUtil.show(PersonalInfoActivity.this,R.string.complete_hint_file,0);
        }
    }

    protected void handleSuccessPic(HttpResponse<String> response) {
        // The token check runs before any parsing; when it returns false, the reply is ignored.
        if (!validateToken(response.result)) {return;}
        try {
            JSONObject url = new JSONObject(response.result);
            if (url.getBoolean("success")) {
                // The success toast comes before "data" is read, so a reply without "data" shows
                // it followed by the JSON error toast.
                ToastUtil.show(PersonalInfoActivity.this,R.string.complete_hint_submit_header_success,0);
                JSONObject reg = url.getJSONObject("data");
                // Without a "face" key in "data", neither the view nor the stored User changes.
                if (reg.has("face")) {
                    String new_userPhotoUrl = reg.getString("face");
                    BitmapDrawable bitmapDrawable = setUserHeadImage();
                    // The fallback image here is user_icon, while initData uses touxiang_small.
                    if (bitmapDrawable == null) {
                        ImageLoader.load(userHeadImage, new_userPhotoUrl,
                                R.drawable.user_icon, R.drawable.user_icon);
                    } else {
                        ImageLoader.load(userHeadImage, new_userPhotoUrl,
                                bitmapDrawable, bitmapDrawable);
                    }

                    User user =UserManager.getInstance().getUser();
                    user.setFace(new_userPhotoUrl);
                    // The result of saveUser is ignored here, unlike in the sex path, which checks
                    // it before refreshing.
                    UserManager.getInstance().saveUser(user);
                }
            } else {
                // The server's "failDesc" text is shown when present; otherwise a generic
                // save-failure message appears.
                if (url.has("failDesc")){
                    ToastUtil.show(PersonalInfoActivity.this,url.getString("failDesc"),0);
                }else {
                    ToastUtil.show(PersonalInfoActivity.this,R.string.complete_hint_save_fail,0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.show(PersonalInfoActivity.this,R.string.gson_json_error,0);
        }
    }
}
