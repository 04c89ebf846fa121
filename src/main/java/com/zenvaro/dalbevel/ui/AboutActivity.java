/*
 * Shows the installed version name and checks the server for a newer version, once silently when
 * the screen opens and again when the user taps the version row. checkVersionTask drives both
 * paths, and its showError flag decides two things: whether a found version only marks the row and
 * shows the notice icon or opens the update screen, and whether errors are toasted. The latest
 * result is cached in updateResult, so later taps open the update screen without a new request.
 * isChecking stops a second request from starting while one is pending.
 */
package com.zenvaro.dalbevel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.bean.VersionBean;
import com.zenvaro.dalbevel.http.ApiClient;
import com.zenvaro.dalbevel.http.SchedulerProvider;
import com.zenvaro.dalbevel.http.observers.ApiCallback;
import com.zenvaro.dalbevel.util.AppUtil;
import com.zenvaro.dalbevel.util.DeviceUtil;
import com.zenvaro.dalbevel.util.ToastUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import a.a.b.b_2;
import a.a.d.a_2;
import a.a.d.e;

public class AboutActivity extends ActivitySupport implements View.OnClickListener {

    private TextView versionMsgTv;
    public ImageView ivNotice;
    private VersionBean updateResult;
    private boolean isChecking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.about_layout);
        initView();
        initData();

        // The silent check runs after initView has bound versionMsgTv and ivNotice, because its
        // success callback writes to both.
        checkVersionTask(false);
    }

    /**
     * Returns early in three cases: when offline (hasInternetConnected shows its own toast), while
     * a check is pending, or when version checks are disabled.
     */
    private void checkVersionTask(final boolean showError) {
        if (!hasInternetConnected()) {
            return;
        }
        if (isChecking) {
            return;
        } else if (AppUtil.isVersionCheckDisabled()) {
            return;
        }

        // bindUntilEvent ends the request when the screen is destroyed, so the callbacks never
        // touch the views of a finished activity. One callback in the chain sets isChecking and
        // another clears it.
        ApiClient.getInstance().checkVersion().a(SchedulerProvider.applySchedulers())
                .a(AboutActivity.this.<VersionBean>bindUntilEvent(ActivityEvent.DESTROY))
                .b(new e<b_2>() {
                    @Override
                    public void a(b_2 disposable) {
                        isChecking = true;
                    }
                })
                .a(new a_2() {
                    @Override
                    public void a() {
                        isChecking = false;
                    }
                })
                .c(new ApiCallback<VersionBean>() {
                    @Override
                    public void onSuccess(VersionBean data) {
                        // Every successful response is treated as an available update and cached
                        // for the next row tap.
                        updateResult = data;
                        if (!showError) {
                            versionMsgTv.setTextColor(getResources()
                                    .getColor(R.color.cf6b46b));
                            versionMsgTv.setText("发现最新版本");
                            ivNotice.setVisibility(View.VISIBLE);
                        } else {
                            gotoVersionUpdateActivity(data);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (showError) {
                            ToastUtil.show(AboutActivity.this, errorMsg, 0);
                        }
                    }
                });
    }

    private void gotoVersionUpdateActivity(VersionBean bean) {
        Intent it = new Intent(AboutActivity.this, VersionUpdateActivity.class);
        // Uses the same "bean" extra key as the version prompt in ActivitySupport.onResume.
        it.putExtra("bean", bean);
        startActivity(it);
    }

    @Override
    public void getDataFromServer() {
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        versionMsgTv = findViewById(R.id.version_msg_tv);
        findViewById(R.id.version_msg_rl).setOnClickListener(this);

        ivNotice = findViewById(R.id.iv_notice);
    }

    @Override
    public void initData() {
        versionMsgTv.setTextColor(getResources().getColor(R.color.c798b9a));

        // The %s format turns a null version name into the text "null" rather than throwing.
        versionMsgTv.setText(String.format("%s", DeviceUtil.getVersionName(this)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.version_msg_rl:
                // A cached result skips the network; otherwise the tap runs a check that either
                // opens the update screen or toasts the error.
                if (updateResult != null)
                    gotoVersionUpdateActivity(updateResult);
                else
                    checkVersionTask(true);
                break;
        }
    }
}
