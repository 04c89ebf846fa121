/*
 * Shows the signed-in user's course list. onCreate sets the layout, binds the views and back
 * button, then initData calls getCourseData, which requests courses with a first argument of 1 and
 * the stored user token. A response with code 0 and a non-empty list fills the ListView through
 * MyCourseAdapter. Any other response or an error shows the error layout and a toast; with no
 * connection nothing is requested and no error view appears.
 */
package com.zenvaro.dalbevel.ui;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.adapter.MyCourseAdapter;
import com.zenvaro.dalbevel.bean.MyCourseBean;
import com.zenvaro.dalbevel.http.ApiClient;
import com.zenvaro.dalbevel.http.SchedulerProvider;
import com.zenvaro.dalbevel.http.observers.ApiCallback;
import com.zenvaro.dalbevel.storage.UserManager;
import com.zenvaro.dalbevel.util.ToastUtil;

public class MyCourseActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView backImg;
    private RelativeLayout rl_error;
    private TextView textView;
    private ListView listView;
    private MyCourseAdapter myCourseAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycourse_activity);
        initView();
        initData();
    }

    @Override
    public void initView() {
        backImg = findViewById(R.id.back);
        rl_error = findViewById(R.id.rl_error);
        textView = findViewById(R.id.textview);
        listView = findViewById(R.id.listview);
        // The hint is built from HTML so its two parts render in separate grey and orange font
        // colors.
        Spanned temp = Html.fromHtml("<font color= '#373737'>每科要点小测正确率达到30%，</font><font color= '#ff9a00'>赠送无限听</font>");
        textView.setText(temp);

        backImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener, so it is the only id handled.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    public void getCourseData() {
        if(hasInternetConnected()) {
            ApiClient.getInstance().getMyCourse(1, UserManager.getInstance().getUserInfo().getToken()).compose(SchedulerProvider.ioToMain()).subscribe(new ApiCallback<MyCourseBean>() {
                @Override
                public void onSuccess(MyCourseBean data) {
                    // Both a zero code and a non-empty list are needed; a zero code with an empty
                    // or null list still shows the error layout.
                    if (data.getCode() == 0 && (data.getData() != null && data.getData().size() > 0)) {
                        myCourseAdapter = new MyCourseAdapter(MyCourseActivity.this, data.getData());
                        listView.setAdapter(myCourseAdapter);
                    } else {
                        rl_error.setVisibility(View.VISIBLE);
                        ToastUtil.show(MyCourseActivity.this, "数据异常");
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    rl_error.setVisibility(View.VISIBLE);
                    ToastUtil.show(MyCourseActivity.this, msg);
                }
            });
        }
    }

    @Override
    public void initData() {
        getCourseData();
    }
}
