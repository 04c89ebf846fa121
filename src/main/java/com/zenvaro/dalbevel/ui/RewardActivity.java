/*
 * Collects a name, phone number and contact time for a reward registration and sends them to the
 * server. onCreate fills in the intro text from the last entry of the player's timeline list, and
 * fills the name and phone from the current user. Tapping the time row opens a date-time picker,
 * and the picker's callback writes the chosen string into timeTv. Submit checks the fields in a
 * fixed order, shows a loading dialog the user cannot cancel, and closes the screen only when the
 * request succeeds.
 */
package com.zenvaro.dalbevel.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvaro.dalbevel.R;
import com.dalbevel.dialog.LoadingDialog;
import com.zenvaro.dalbevel.http.ApiClient;
import com.zenvaro.dalbevel.http.SchedulerProvider;
import com.zenvaro.dalbevel.http.observers.ApiCallback;
import com.dalbevel.utils.UserUtils;
import com.zenvaro.dalbevel.ui.player.PlayerManager;
import com.zenvaro.dalbevel.util.TimeUtils;
import common.ui.toast.ToastUtils;

import java.util.Date;

/**
 * The fields are the form widgets, bound once in onCreate. The click handler reads their current
 * text at submit time instead of keeping a separate copy of the form state.
 */
public class RewardActivity extends ActivitySupport implements View.OnClickListener {
    private TextView introTv;
    private EditText nameEt;
    private EditText phoneEt;
    private LinearLayout timeLl;
    private TextView timeTv;
    private TextView cancelTv;
    private TextView submitTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards_register);

        introTv = (TextView)findViewById(R.id.intro_tv);
        nameEt = (EditText) findViewById(R.id.name_et);
        phoneEt = (EditText) findViewById(R.id.phone_et);
        timeLl = (LinearLayout)findViewById(R.id.time_ll);
        timeTv = (TextView) findViewById(R.id.time_tv);
        cancelTv = (TextView)findViewById(R.id.cancel_tv);
        submitTv = (TextView)findViewById(R.id.submit_tv);

        timeLl.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        submitTv.setOnClickListener(this);

        // Only the last timeline entry's copywriter text is shown. The size check keeps get(size -
        // 1) from running on an empty list. With a null or empty list the intro keeps whatever
        // text the layout gives it.
        if (PlayerManager.getInstance().getTimeLines() != null && PlayerManager.getInstance().getTimeLines().size() != 0) {
            introTv.setText(PlayerManager.getInstance().getTimeLines().get(PlayerManager.getInstance().getTimeLines().size() - 1).getCopywriter());
        }
        phoneEt.setText(UserUtils.Companion.getInstance().getUser().getMobile());
        // An empty real name becomes "". The phone above is set with no such check.
        nameEt.setText(TextUtils.isEmpty(UserUtils.Companion.getInstance().getUser().getRealname()) ? "" : UserUtils.Companion.getInstance().getUser().getRealname());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tv:
                finish();
                break;

            case R.id.submit_tv:
                // The checks run in order and stop at the first failure, each showing one toast.
                // For example, a 10-digit phone passes the empty check but fails the length check.
                // The length check is only a lower bound, so 12 or more characters pass.
                if (TextUtils.isEmpty(nameEt.getText())) {
                    ToastUtils.show(getApplicationContext(), "请填写姓名");
                } else if (TextUtils.isEmpty(phoneEt.getText())) {
                    ToastUtils.show(getApplicationContext(), "请填写手机号");
                }  else if (phoneEt.getText().length() < 11) {
                    ToastUtils.show(getApplicationContext(), "手机号不能小于11位");
                }else if (TextUtils.isEmpty(timeTv.getText())) {
                    ToastUtils.show(getApplicationContext(), "请选择方便联系时间");
                }else if (TimeUtils.addMinutes(new Date(), 60).after(TimeUtils.parseDate(timeTv.getText().toString(), "yyyy-MM-dd HH:mm"))) {
                    ToastUtils.show(getApplicationContext(), "请重新选择当前时间1小时以后的方便联系时间");
                } else {
                    // The user cannot dismiss this dialog, so it stays up until a callback closes
                    // it. Both onSuccess and onFailure dismiss it before showing their toast.
                    final LoadingDialog loadingDialog = LoadingDialog.create(this).cancelable(false);
                    loadingDialog.showLoading();
                    // Sends the user id and the raw text of the three fields. The shared scheduler
                    // transformer is applied through compose before subscribing.
                    ApiClient.getInstance().submitReward(UserUtils.Companion.getInstance().getUserId(), nameEt.getText().toString(), phoneEt.getText().toString(), timeTv.getText().toString())
                            .compose(SchedulerProvider.getInstance())
                            .subscribe(new ApiCallback<String>() {
                                @Override
                                public void onSuccess(String data) {
                                    loadingDialog.dismiss();
                                    ToastUtils.show(getApplicationContext(), "提交成功");
                                    // The screen finishes only on success. On failure the
                                    // filled-in form stays so the user can submit again.
                                    finish();
                                }

                                @Override
                                public void onFailure(int errCode, String errMsg) {
                                    loadingDialog.dismiss();
                                    ToastUtils.show(getApplicationContext(), "提交失败");
                                }
                            });
                }
                break;

            case R.id.time_ll:
                showDateTime();
                break;

            default:
                break;
        }
    }

    private void showDateTime() {
        // The callback only copies simpleDate into timeTv; it ignores the Date and isStart
        // arguments. The date pair passed is now plus 65 minutes and now plus 10145 minutes, which
        // is 65 minutes plus seven days. Starting at 65 minutes leaves five minutes of margin over
        // the 60-minute check done at submit.
        new haitao.numberpicker.view.a_2.a_3(this).a(new haitao.numberpicker.view.a_2.b_2() {
            @Override
            public void a(Date date, String simpleDate, boolean isStart) {
                timeTv.setText(simpleDate);
            }
        }).a("联系时间")
                .c(false)
                .a(TimeUtils.addMinutes(new Date(), 65),TimeUtils.addMinutes(new Date(), 10145))
                .a(true)
                .b(false)
                .b();
    }
}
