/*
 * Presents a course agreement in a WebView loaded from a bundled asset and records the user's
 * consent. Two panels, rl_agreement and rl_hint, share the same two buttons, and setTextName
 * relabels those buttons to match whichever panel is shown. Agreeing calls checkModuleActivation
 * for the current user and, on success, stores the agreed flag in PreferenceHelper and closes the
 * screen; declining on the hint panel closes it without saving anything.
 */
package com.zenvaro.dalbevel.ui;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.bean.ModuleActivationBean;
import com.zenvaro.dalbevel.http.ApiClient;
import com.zenvaro.dalbevel.http.SchedulerProvider;
import com.zenvaro.dalbevel.http.callback.ApiCallback;
import com.dalbevel.utils.UserUtils;
import com.zenvaro.dalbevel.util.PreferenceHelper;
import common.ui.toast.ToastUtils;

public class CourseAgreementActivity extends ActivitySupport implements View.OnClickListener {

    private WebView webview;
    private TextView submit_tv;
    private TextView return_tv,tv_1;
    private RelativeLayout rl_hint,rl_agreement;
    private PreferenceHelper sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.courseagreement_layout);
        sp = new PreferenceHelper(this);
        initView();
    }

    @Override
    public void getDataFromServer() {

    }

    @Override
    public void initView() {
        webview = (WebView) findViewById(R.id.webview);

        submit_tv = (TextView) findViewById(R.id.submit_tv);
        return_tv = (TextView) findViewById(R.id.return_tv);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        rl_hint = (RelativeLayout) findViewById(R.id.rl_hint);
        rl_agreement = (RelativeLayout) findViewById(R.id.rl_agreement);
        // Underlining through the paint flags makes tv_1 look like a link; tapping it opens the
        // agreement panel.
        TextPaint tp= tv_1.getPaint();
        tp.setFlags(Paint.UNDERLINE_TEXT_FLAG);

        //加载网页
        webview.loadUrl("file:///android_asset/JDWebProtocol.html");

        submit_tv.setOnClickListener(this);
        tv_1.setOnClickListener(this);
        return_tv.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_tv: //同意
                submitData();
                break;
            case R.id.return_tv://不同意
                // The button's label is the only record of which panel is showing: "拒绝" is set
                // only for the hint panel, so changing that text in setTextName without changing
                // it here breaks this check. On the agreement panel, declining goes back to the
                // hint panel instead of closing.
                if(return_tv.getText().toString().equals("拒绝"))finish();
                else{
                    rl_agreement.setVisibility(View.GONE);
                    rl_hint.setVisibility(View.VISIBLE);
                    setTextName(2);
                }
                break;
            case R.id.tv_1://协议链接
                rl_agreement.setVisibility(View.VISIBLE);
                rl_hint.setVisibility(View.GONE);
                setTextName(1);
                break;
        }
    }

    /**
     * 1为协议页，2为提示页
     */
    private void setTextName(int type){
        if(type==1){
            return_tv.setText("再想想,暂不听课");
            submit_tv.setText("同意,去听课");
        }else {
            return_tv.setText("拒绝");
            submit_tv.setText("同意");
        }
    }

    private void submitData(){
        // The user id is turned into a string by concatenation; the agreed flag is saved only
        // after the server call succeeds, so a failure leaves consent unrecorded and the screen
        // open with a toast.
        ApiClient.getInstance().checkModuleActivation(""+ UserUtils.Companion.getInstance().getUserId()).compose(SchedulerProvider.<ModuleActivationBean>getScheduler())
                .subscribe(new ApiCallback<ModuleActivationBean>() {
                    public void onSuccess(ModuleActivationBean result) {
                        sp.setAgreed(true);
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtils.show(CourseAgreementActivity.this, msg.toString());
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView's children are removed, the view is destroyed and the field is cleared, so
        // the destroyed view is not reused.
        if (webview != null) {
            webview.removeAllViews();
            webview.destroy();
            webview = null;
        }

    }
}
