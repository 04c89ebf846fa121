/*
 * Full-screen activity that shows the example_test layout and requests the prompt-box data with
 * the argument "2" as soon as it is created. On success it only logs the returned jump URL and
 * popup time, and errors are ignored.
 */
package com.zenvaro.dalbevel.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.bean.TimeAddressPromptbox;
import com.zenvaro.dalbevel.http.ApiClient;
import com.zenvaro.dalbevel.http.SchedulerProvider;
import com.zenvaro.dalbevel.http.observers.ApiCallback;
import com.zenvaro.utils.LogUtils;

public class TestActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate and setContentView, so the window is full-screen
        // before any content is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设置全屏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.example_test);

        ApiClient.getInstance().getTimeAddressPromptbox("2").compose(SchedulerProvider.applySchedulers()).subscribe(new ApiCallback<TimeAddressPromptbox>() {

			@Override
			public void onSuccess(TimeAddressPromptbox model) {
			    handleResult(model);
			}

            public void handleResult(TimeAddressPromptbox model) {
                LogUtils.log("获取的值是","收到的地址为"+model.getData().getJumpurl()+"收到的时间戳为"+model.getData().getPopuptime());
            }

            @Override
            public void onError(int code, String msg) {

            }
		});


	}

}
