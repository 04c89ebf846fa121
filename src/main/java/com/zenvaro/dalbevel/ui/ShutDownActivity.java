/*
 * Shows a fixed layout with a back button that closes the screen; it loads no data and runs no
 * other logic.
 */
package com.zenvaro.dalbevel.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zenvaro.dalbevel.R;

public class ShutDownActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView backImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shut_down);
        initView();
        initData();
    }

    @Override
    public void initView() {
        backImg = (ImageView) findViewById(R.id.back);
        backImg.setOnClickListener(this);
    }

    @Override
    public void getDataFromServer() {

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
        }
    }
}
