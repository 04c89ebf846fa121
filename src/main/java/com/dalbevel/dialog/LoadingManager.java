/*
 * Keeps one loading dialog in a static field: show(Activity) creates it when needed, the instance
 * show methods set its text and display it, and dismiss closes and forgets it. The instance
 * methods do nothing while the field is null, so show(Activity) must come first.
 */
package com.dalbevel.dialog;

import android.app.Activity;
import android.app.Dialog;

public class LoadingManager {
    private static LoadingDialog dialog;
    private static final LoadingManager INSTANCE = new LoadingManager();

    private LoadingManager() {
    }

    private LoadingManager showDialog() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        return INSTANCE;
    }

    public static LoadingManager show(Activity activity) {
        if (isActivityAlive(activity)) {
            // Rebuilt only when missing or when its owner activity is finishing or destroyed; the
            // dismiss listener clears the field so later calls start fresh.
            if (!isDialogOwnerAlive(dialog)) {
                dialog = LoadingDialog.create(activity);
                dialog.setOnDismissListener(dialog -> LoadingManager.dialog = null);
            }
        }
        return INSTANCE;
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    private static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    private static boolean isDialogOwnerAlive(Dialog dialog) {
        if (dialog == null) {
            return false;
        }
        return isActivityAlive(dialog.getOwnerActivity());
    }

    public void show() {
        show("加载中");
    }

    public void show(String msg) {
        if (dialog != null) {
            dialog.setMessage(msg);
        }
        showDialog();
    }
}
