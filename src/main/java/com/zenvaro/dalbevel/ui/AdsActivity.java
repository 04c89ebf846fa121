/*
 * Shows a full-screen ad image from the "ads" extra with a six-second countdown, then moves on to
 * MainActivity_New. Tapping the image opens the ad page in AdsWeviewActivity instead, and the skip
 * label leaves early. Both paths cancel the shared timer first, so its finish callback cannot
 * start a second screen.
 */
package com.zenvaro.dalbevel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenvaro.dalbevel.MainApplication;
import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.bean.Ads;

public class AdsActivity extends ActivitySupport {
    private ImageView imageView;
    private TextView skipTv;
    private Ads ads;

    @Override
    public void getDataFromServer() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads);
        imageView = (ImageView) findViewById(R.id.img);
        skipTv = (TextView) findViewById(R.id.skip_tv);
        ads = (Ads) getIntent().getSerializableExtra("ads");

        Glide.with(MainApplication.getInstance()).load(ads.getAdvertImage()).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTimer.cancel();
                Intent intent = new Intent(AdsActivity.this, AdsWeviewActivity.class);
                intent.putExtra("ads", ads);
                startActivity(intent);
                finish();
            }
        });

        skipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTimer.cancel();
                goToMainActivity();
            }
        });

        // Ticks every second over 6000 ms; integer division shows whole seconds, so 4999 ms left
        // reads 4.
        mTimer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long l) {
                skipTv.setText(l/1000+"秒后可跳过");
            }
            @Override
            public void onFinish() {
                goToMainActivity();
            }
        };
    }

    private void goToMainActivity() {
        Intent intent = new Intent(AdsActivity.this, MainActivity_New.class);
        intent.putExtra("from_login", true);
        startActivity(intent);
        // Finishing after the launch means going back from the main screen does not return to the
        // ad.
        finish();
    }

    boolean isTimmer = false;
    CountDownTimer mTimer;
    @Override
    protected void onResume() {
        super.onResume();
        // isTimmer makes the countdown start only on the first resume; later resumes, such as a
        // return from the background, do not restart it.
        if(!isTimmer){
            isTimmer = true;
            mTimer.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops onFinish from launching the main screen after this activity is
        // gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super skips the default key handling for every key.
        return false;
    }
}
