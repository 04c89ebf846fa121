package com.zenvaro.dalbevel.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvaro.dalbevel.R;
import com.zenvaro.utils.ActivityStack;

/**
 * The server refused this version (errorNo 3): shows its message ("message") and closes the app,
 * whose next start checks the version and offers the update.
 */
public class ForceUpdateActivity extends ActivitySupport {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.force_update_activity);
        String message = getIntent().getStringExtra("message");
        if (!TextUtils.isEmpty(message)) {
            ((TextView) findViewById(R.id.force_update_message)).setText(message);
        }
        findViewById(R.id.force_update_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStack.getInstance().finishAll();
            }
        });
    }

    @Override
    public void onBackPressed() {
        ActivityStack.getInstance().finishAll();
    }
}
