/*
 * Lets the user edit their real name. On the confirm tap it checks connectivity, then requires the
 * entry to be non-empty, made only of characters in the range U+4E00..U+9FA5, and at most 12
 * characters long, and posts it to the user-info update endpoint with type "2". A loading dialog
 * is created before the request; the callbacks show it in onStart and dismiss it on success or
 * failure. When the JSON reply carries a true "success" flag, the name is copied into the stored
 * User and saved through UserManager, and the screen closes.
 */
package com.zenvaro.dalbevel.ui.personalInfo;

import android.os.Bundle;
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
import com.zenvaro.dalbevel.util.ToastUtil;
import com.zenvaro.dalbevel.view.LoadingDialog;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class NameChangedActivity extends ActivitySupport implements View.OnClickListener {

    private EditText inputName;
    private RequestHandle<String> httpHandler;

    /**
     * Sent as the "type" body parameter so the update endpoint treats the request as a name
     * change; the sibling screens send "1" for password, "3" for sex and "4" for the picture.
     */
    private static final String UPDATE_TYPE_NAME ="2";  //修改姓名
    private LoadingDialog lodingDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_name);
        initView();
        initData();
    }

    @Override
    public void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.complete).setOnClickListener(this);
        inputName = (EditText) findViewById(R.id.user_change_name);

    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.complete:
                // Connectivity is checked before any validation, so the validation toasts only
                // appear when this check passes.
                if (!hasInternetConnected()){
                    return;
                }
                if (inputName.getText().toString().isEmpty()) {
                    ToastUtil.show(this, "姓名不能为空");
                } else if (!checkNameChese(inputName.getText().toString())) {
                    ToastUtil.show(this, "姓名只支持汉字");
                } else if (inputName.getText().toString().length() > 12) {
                    ToastUtil.show(this, "最多可以输入12个汉字");
                } else {
                    loadDataFromService(inputName.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    public void loadDataFromService(String str) {
        // A new dialog is created for every request, and the callbacks reach it through this
        // field, so a later request replaces the reference.
        lodingDialog =LoadingDialog.create(this);
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", UPDATE_TYPE_NAME);
        params.addBodyParameter("realname", str);
        params.addHeader("REQUESTTYPE", "UR_UpdateUserInfo");
        httpHandler =HttpClient.getInstance().send(HttpConstants.HttpMethod.POST, "https://service.lessons.example/cgi-bin/phone/",
                params, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(HttpResponse<String> response) {
                        if (lodingDialog!=null){
                            lodingDialog.dismiss();
                        }
                        // The dialog is dismissed before parsing, so it closes even when
                        // handleSuccess hits a JSON error.
                        handleSuccess(response);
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
                        ToastUtil.show(NameChangedActivity.this,R.string.server_net_error);
                    }
                });
    }

    protected void handleSuccess(HttpResponse<String> response) {
        try {
            // Malformed text and a reply without a "success" key both throw JSONException and end
            // in the catch below.
            JSONObject jo = new JSONObject(response.result);
            boolean zidingyi = jo.getBoolean("success");
            // When "success" is false, nothing is shown and the screen stays open.
            if (zidingyi) {
                User user =UserManager.getInstance().getUser();
                // The name is read again from the input field at reply time rather than taken from
                // the value that was sent.
                user.setRealname(inputName.getText().toString());
                if (UserManager.getInstance().saveUser(user)) {
                    ToastUtil.show(MainApplication.getInstance(),getString(R.string.change_succeed));
                }
                // The screen closes whether or not saveUser returns true; only the success toast
                // depends on it.
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.show(MainApplication.getInstance(), R.string.gson_json_error);
        }
    }

    /**
     * 检测名字是否是汉字
     */
    public boolean checkNameChese(String name) {
        // res starts true, so an empty name passes. The scan runs from the last character to the
        // first, and the first character outside U+4E00..U+9FA5 sets false and stops the loop; for
        // "张a", the check fails at 'a' immediately.
        boolean res = true;
        for (int i = name.length() - 1; i >= 0; i--) {
            // Each one-character substring must match the single-character class, and
            // Pattern.matches compiles the expression again for every character.
            if (!Pattern.matches("[\u4e00-\u9fa5]", name.substring(i, i + 1))) {
                res = false;
                break;
            }
        }
        return res;
    }

    @Override
    public void getDataFromServer() {

    }
}
