/*
 * Singleton dialog click listener that passes every click, with its dialog and button index,
 * straight to the static SplashActivity.onHaltClick handler.
 */
package com.dalbevel.ui.splash;

import android.content.DialogInterface;

public final class SplashDialogClickListener implements DialogInterface.OnClickListener {
    public static final SplashDialogClickListener INSTANCE = new SplashDialogClickListener();

    private SplashDialogClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SplashActivity.onHaltClick(dialogInterface, i);
        throw null;
    }
}
