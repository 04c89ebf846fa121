/*
 * Screen explaining how to bind a service account through WeChat; each button sets a click-type
 * code and uploads it with device details through ApiClient.uploadClickEvent. The existing-account
 * button opens WeChat when it is installed and finishes with result 3, and otherwise shows a toast
 * and stays open. The other-option button finishes with result 1. The service icon runs a
 * call-permission request whose granted callback shows the hotline dialog built in
 * initHotlineDialog. getDataUpload reads the onclick_type field, so each listener sets the field
 * before calling it.
 */
package com.zenvaro.dalbevel.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.bean.ModuleActivationBean;
import com.zenvaro.dalbevel.http.ApiClient;
import com.zenvaro.dalbevel.http.SchedulerProvider;
import com.zenvaro.dalbevel.http.observers.ApiCallback;
import com.zenvaro.dalbevel.storage.UserManager;
import com.zenvaro.dalbevel.util.DeviceUtil;
import com.zenvaro.dalbevel.util.ToastUtil;
import com.yanzhenjie.permission.a_2;
import com.yanzhenjie.permission.b_2;
import com.yanzhenjie.permission.d_2;
import com.yanzhenjie.permission.e_2;

import java.util.List;

public class BindWechatActivity extends ActivitySupport {
    private ImageView head_back;
    private ImageView image_service;
    private TextView header_tv_title,tv_else,tv_existing;
    /**
     * Codes sent by getDataUpload: "1" WeChat opened, "2" not installed, "3" other option, "4"
     * service icon.
     */
    private String onclick_type;
    /**
     * 提示
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindwechat);
        initView();

    }

    @Override
    public void initView() {
        // Built before the listeners, so the service-icon listener always finds dialog set.
        initHotlineDialog();
        image_service= (ImageView) findViewById(R.id.image_service);
        head_back= (ImageView) findViewById(R.id.head_back);
        header_tv_title= (TextView) findViewById(R.id.header_tv_title);
        tv_else= (TextView) findViewById(R.id.tv_else);
        tv_existing= (TextView) findViewById(R.id.tv_existing);

        header_tv_title.setText("如何绑定服务号");

        head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        tv_existing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean bool= DeviceUtil.isWeChatInstalled(BindWechatActivity.this);
                if (bool){
                    Intent intent = BindWechatActivity.this.getPackageManager().getLaunchIntentForPackage("com.tencent.mm"); //跳微信主页
                    startActivity(intent);
                    onclick_type="1";
                    getDataUpload();
                    // The caller receives 3 after WeChat is opened, while tv_else returns 1; the
                    // upload is already queued before finish().
                    setResult(3);
                    finish();
                }else{
                    onclick_type="2";
                    ToastUtil.show(BindWechatActivity.this, "你未安装微信，请先安装微信\n或在其他已安装微信的设备上进行绑定",1);
                    getDataUpload();
                }

            }
        });

        image_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打电话
                if (dialog != null && !dialog.isShowing()) {
                    // Skipped while the dialog is showing, but the click is still uploaded either
                    // way.
                    queryPermission();
                }
                onclick_type="4";
                getDataUpload();
            }
        });
        tv_else.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclick_type="3";
                getDataUpload();
                setResult(1);
                finish();
            }
        });

    }
    private void getDataUpload() {
        DisplayMetrics dm2= getResources().getDisplayMetrics();

        // Screen size is sent as height*width, e.g. "2340*1080", alongside the username, build
        // serial, brand, model and OS release. Failures are ignored, and the success path casts
        // the model to ModuleActivationBean and passes it to an empty handler.
        ApiClient.getInstance().uploadClickEvent("app","onclick","5",
                UserManager.getInstance().getUser().getUsername(),
                Build.SERIAL,getTime(),
                Build.BRAND,
                Build.MODEL,
                dm2.heightPixels+"*"+dm2.widthPixels,
                Build.VERSION.RELEASE,
                onclick_type,"4").a(SchedulerProvider.getInstance()).c(new ApiCallback<Object>() {
            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onSuccess(Object model) {
                ModuleActivationBean moduleActivationBean=(ModuleActivationBean)model;
                handleBean(moduleActivationBean);
            }

            public void handleBean(ModuleActivationBean bean) {

            }
        });
    }
    public String getTime(){
        // Whole seconds since the epoch, e.g. 1700000000123 ms becomes "1700000000".
        long timestamp=System.currentTimeMillis()/1000;
        return String.valueOf(timestamp);
    }


    @Override
    public void initHotlineDialog() {
        dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.hotline_dialog_new);
        TextView contentTv= (TextView) dialog.findViewById(R.id.hotline_number);
        contentTv.setText("请联系客服\n400-000-0000");
        Button confirmBtn = (Button) dialog.findViewById(R.id.no_update_btn);
        confirmBtn.setText("确定");
        confirmBtn.setTextColor(getResources().getColor(R.color.blue_text));
        // Dialing happens only when DeviceUtil reports a ready SIM; the dialog closes in both
        // branches.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DeviceUtil.isSimReady(BindWechatActivity.this)) {
                    dialog.dismiss();
                    DeviceUtil.callPhone("400-000-0000");
                }else{
                    dialog.dismiss();
                }
            }
        });
    }


    /**
     * When b_2.a(this, data.toString()) returns true, a toast pointing to settings is shown;
     * otherwise the executor's a() is called.
     */
    private d_2 mRationale = new d_2() {
        @Override
        public void a(Context context, Object data, e_2 executor) {
            if (b_2.a(BindWechatActivity.this, data.toString())) {
                ToastUtil.show(context, "请去设置里面开启拨打电话权限", 1);
            } else {
                executor.a();
            }
        }
    };
    private void queryPermission() {
        // The first a_2 callback shows the hotline dialog, and the one passed to b(...) shows the
        // same settings toast as mRationale.
        b_2.a(this).a().a(Manifest.permission.CALL_PHONE).a(mRationale).a(new a_2<List<String>>() {
            @Override
            public void a(List<String> permissions) {
                dialog.show();
            }
        }).b(new a_2<List<String>>() {
            @Override
            public void a(List<String> permissions) {
                ToastUtil.show(BindWechatActivity.this, "请去设置里面开启拨打电话权限", 1);
            }
        }).b_();
    }
}
