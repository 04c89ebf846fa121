package com.zenvaro.dalbevel.ui;

import android.os.Bundle;
import android.view.View;

import com.dalbevel.model.VersionInfo;
import com.dalbevel.ui.splash.UpdateDialog;

/**
 * A pending version prompt (ActivitySupport.versionInfo, as "bean"): the app's update dialog for
 * it; closing the dialog closes this screen.
 */
public class VersionUpdateActivity extends ActivitySupport {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VersionInfo info = getIntent().getParcelableExtra("bean");
        if (info == null) {
            finish();
            return;
        }
        new UpdateDialog.Builder(this, info, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).build().show();
    }
}
