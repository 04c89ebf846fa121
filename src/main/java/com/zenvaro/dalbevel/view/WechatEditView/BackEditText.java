/*
 * An edit text that tells an optional listener about the back key before the input method handles
 * it, without consuming the key.
 */
package com.zenvaro.dalbevel.view.WechatEditView;

import android.content.Context;
import androidx.appcompat.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.TextView;

public class BackEditText extends AppCompatEditText {
    private BackListener listener;
    public BackEditText(Context context) {
        super(context);
    }

    public BackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBackListener(BackListener listener){
        this.listener = listener;
    }
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // This runs for every back key event, press and release alike, so a listener may be called
        // twice per tap. Returning false lets normal back handling go on.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if(listener != null){
                listener.onBack(this);
            }
        }
        return false;
    }
    public interface BackListener{
        void onBack(TextView view);
    }
}
