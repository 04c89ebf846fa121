/*
 * Wraps the loading layout in a full-screen dialog subclass: create inflates it and turns off both
 * back-press and outside-touch cancelling, cancelable can turn back-press cancelling on again, and
 * showLoading just shows it.
 */
package com.dalbevel.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvaro.dalbevel.R;

public class LoadingDialog extends FullScreenDialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public static LoadingDialog create(Context context) {
        LoadingDialog dialog = new LoadingDialog(context, R.style.LoadingDialog);
        dialog.setContentView(R.layout.dialog_loading);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;

        // Both are off so the indicator stays until code dismisses it; setMessage needs the layout
        // set above, since it looks up its text view there.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    /** Sets whether back presses close it; returns this for chaining. */
    public LoadingDialog cancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public void showLoading() {
        show();
    }

    /**
     * 设置提示信息
     *
     * @param msg 提示信息
     */
    public void setMessage(String msg) {
        ((TextView) findViewById(R.id.loading_text)).setText(msg);
    }

}
