/*
 * Supplies the lifecycle and helpers that every screen here inherits. All screens share the static
 * versionInfo and enabledFlag pair: whichever screen resumes next consumes it and resets both, so
 * a prompt is offered at most once. Server failures reach the redirects through two entry points,
 * handleFailed with a numeric code and validateToken with a raw response. Both clear PushHelper
 * and send code 1 to TokenInvalidActivity and code 3 to ForceUpdateActivity. The exception-view
 * helpers share the single errorView slot, so each call replaces the error view the previous call
 * added.
 */
package com.zenvaro.dalbevel.ui;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbevel.MainApplication;
import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.storage.PushHelper;
import com.zenvaro.dalbevel.util.AlarmUtil;
import com.zenvaro.utils.ActivityStack;
import com.zenvaro.utils.LogUtils;
import com.zenvaro.dalbevel.util.PreferenceHelper;
import com.zenvaro.dalbevel.util.StringUtil;
import common.ui.toast.ToastUtils;
import com.dalbevel.dialog.MessageDialog;
import com.dalbevel.model.VersionInfo;
import com.dalbevel.ui.main.TokenInvalidActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for all screens. Each instance is added to the app's ActivityStack in onCreate and
 * removed in onDestroy. onResume shows any pending version prompt. Also provides error views,
 * token and force-update redirects, and keyboard helpers.
 */
public abstract class ActivitySupport extends AppCompatActivity {
    /**
     * Holds at most one inflated error view; every show method removes the previous one from the
     * given container before it inflates a new one.
     */
    protected View errorView;
    protected NotificationManager notificationManager;
    public PreferenceHelper spUtil;
    /**
     * Set in onCreate to the runtime subclass's simple name, so inside AboutActivity it reads
     * "AboutActivity".
     */
    public String currentClassName = "";
    /** A pending version prompt for the next screen that resumes (the old MainApplication's fields). */
    public static VersionInfo versionInfo;
    /**
     * onResume opens the prompt only when this is true and versionInfo is non-null; both are reset
     * on every resume.
     */
    public static boolean enabledFlag;

    private static final String TAG = "ActivitySupport";

    public interface RetryListener {
        void onRetry();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /* requestWindowFeature(...)一定要在setContentView(...)之前 */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        currentClassName = getClass().getSimpleName();
        // Registering here means isActivityRunning checks made by other screens see this one from
        // onCreate until onDestroy.
        initBaseState();
    }

    private void initBaseState() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        spUtil = new PreferenceHelper(this.getApplicationContext());
        ActivityStack.getInstance().add(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the prompt when VersionUpdateActivity is already in ActivityStack, so a second
        // copy does not stack on top of the first.
        if (enabledFlag && versionInfo != null) {
            if (!ActivityStack.isActivityRunning(this, VersionUpdateActivity.class.getName())) {
                Intent it = new Intent(ActivitySupport.this, VersionUpdateActivity.class);
                it.putExtra("bean", versionInfo);
                startActivity(it);
            }
        }
        // Both values are cleared even when nothing was shown, so the prompt belongs to the first
        // screen that resumes after it was set.
        versionInfo = null;
        enabledFlag = false;
    }

    public void initView() {
    }

    public void getDataFromServer() {
    }

    public void initData() {
    }

    @Override
    public void onDestroy() {
        // Dismisses any held dialog before the window goes away, because a dialog still showing on
        // a destroyed activity leaks its window.
        if (lostSessionDialog != null) {
            lostSessionDialog.dismiss();
            lostSessionDialog = null;
        }
        LogUtils.log(TAG, "onDestroy: A" + this);
        // Keeps the app's ActivityStack in step with live screens; a subclass overriding
        // onDestroy must still call super.
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }

    private MessageDialog lostSessionDialog;

    /**
     * Returns true when the code was handled, so the caller can stop its own error handling, and
     * false for any other code. A JSONException from the handler is printed, and the code still
     * counts as handled.
     */
    public boolean handleFailed(int code, String data) {
        if (code == 1) {
            try {
                handleTokenInvalidate(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        } else if (code == 3) {
            try {
                handleForceUpdate(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clears PushHelper state, then opens TokenInvalidActivity with the raw message and finishes
     * this screen. It does this only when TokenInvalidActivity is not already running; otherwise
     * this screen stays open.
     */
    private void handleTokenInvalidate(String message) throws JSONException {
        PushHelper.getInstance(this).clear();
        if (!ActivityStack.isActivityRunning(this, TokenInvalidActivity.class.getName())) {
            Intent it = new Intent(this, TokenInvalidActivity.class);
            it.putExtra("message", message);
            startActivity(it);
            finish();
        }
    }

    /**
     * Same flow as handleTokenInvalidate, but the target is ForceUpdateActivity.
     */
    private void handleForceUpdate(String message) throws JSONException {
        PushHelper.getInstance(this).clear();
        if (!ActivityStack.isActivityRunning(this, ForceUpdateActivity.class.getName())) {
            Intent it = new Intent(this, ForceUpdateActivity.class);
            it.putExtra("message", message);
            startActivity(it);
            finish();
        }
    }

    /**
     * Returns false after starting the matching screen when the response reports errorNo 1 or 3,
     * and true otherwise. Unlike handleFailed, it does not finish this screen. Example:
     * {"errorNo":1,"failDesc":"x"} opens TokenInvalidActivity with message x and returns false,
     * while {"errorNo":2} returns true.
     */
    public boolean validateToken(String data) {
        String backResult = StringUtil.parseResult(data);
        // The substring test filters responses before JSON parsing; a response without the text
        // errorNo is treated as valid.
        if (!StringUtil.isEmpty(backResult) && backResult.contains("errorNo")) {
            try {
                JSONObject resultJson = new JSONObject(backResult);
                int errorNo = resultJson.getInt("errorNo");
                if (1 == errorNo) {
                    PushHelper.getInstance(this).clear();
                    if (!ActivityStack.isActivityRunning(this, TokenInvalidActivity.class.getName())) {
                        Intent intent = new Intent(MainApplication.getInstance(), TokenInvalidActivity.class);
                        if (resultJson.has("failDesc")) {
                            intent.putExtra("message", resultJson.getString("failDesc"));
                        } else {
                            intent.putExtra("message", "");
                        }
                        startActivity(intent);
                    }
                    return false;
                } else if (errorNo == 3) {
                    PushHelper.getInstance(this).clear();
                    if (!ActivityStack.isActivityRunning(this, ForceUpdateActivity.class.getName())) {
                        Intent intent = new Intent(ActivitySupport.this, ForceUpdateActivity.class);
                        intent.putExtra("message", resultJson.optString("failDesc", ""));
                        startActivity(intent);
                    }
                    return false;
                }
            } catch (Throwable e) {
                // Any parse or type error, such as a non-integer errorNo, is printed, and the
                // method falls through to return true.
                e.printStackTrace();
            }
        }
        return true;
    }

    public void showNetWorkError(FrameLayout fl_content, RetryListener listener) {
        showExceptionView(fl_content, null, 1, listener);
    }

    public void showEmpty(FrameLayout fl_content, String emptyMsg, RetryListener listener) {
        showExceptionView(fl_content, emptyMsg, 2, listener);
    }

    public void showServiceError(FrameLayout fl_content, RetryListener listener) {
        showExceptionView(fl_content, null, 0, listener);
    }

    /**
     * Type 0 shows the service-error layout, type 1 the empty layout with the connection image,
     * and any other value the empty layout with the blank-data image. The whole view is the retry
     * target, and with a null listener a tap does nothing.
     */
    public void showExceptionView(FrameLayout fl_content, String emptyMsg, int type, final RetryListener listener) {
        if (errorView != null) {
            fl_content.removeView(errorView);
            errorView = null;
        }
        if (type == 0) {
            errorView = View.inflate(this, R.layout.view_amicable, null);
        } else if (type == 1) {
            errorView = View.inflate(this, R.layout.view_amicable_empty, null);
            ((ImageView) errorView.findViewById(R.id.error_msg))
                    .setImageResource(R.drawable.check_connection);
        } else {
            errorView = View.inflate(this, R.layout.view_amicable_empty, null);

            ((ImageView) errorView.findViewById(R.id.error_msg))
                    .setImageResource(R.drawable.amicable_view_null);
        }
        errorView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onRetry();
                }
            }
        });
        fl_content.addView(errorView);
    }

    /**
     * Unlike showExceptionView, only the inner error_view is clickable, and every type except 0
     * puts emptyMsg into error_msg_tv.
     */
    public void showLargeCourseExceptionView(FrameLayout fl_content,
                                             String emptyMsg, int type, final RetryListener listener) {
        if (errorView != null) {
            fl_content.removeView(errorView);
            errorView = null;
        }
        View target;
        if (type == 0) {
            errorView = View.inflate(this, R.layout.view_amicable2, null);
            target = findTypedViewIn(errorView, R.id.error_view);
        } else if (type == 1) {
            errorView = View.inflate(this, R.layout.view_amicable_empty2, null);
            target = findTypedViewIn(errorView, R.id.error_view);
            ((TextView) findTypedViewIn(errorView, R.id.error_msg_tv))
                    .setText(emptyMsg);
            ((ImageView) errorView.findViewById(R.id.error_msg))
                    .setImageResource(R.drawable.check_connection);
        } else {
            errorView = View.inflate(this, R.layout.view_amicable_empty2, null);
            target = findTypedViewIn(errorView, R.id.error_view);
            ((TextView) findTypedViewIn(errorView, R.id.error_msg_tv))
                    .setText(emptyMsg);
            ((ImageView) errorView.findViewById(R.id.error_msg))
                    .setImageResource(R.drawable.amicable_view_null);
        }
        // When the inflated layout has no R.id.error_view, the method returns before attaching
        // anything, though errorView still points at the unattached view.
        if (null == target) {
            return;
        }
        target.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onRetry();
                }
            }
        });
        fl_content.addView(errorView);
    }

    /**
     * Types 0 and 1 inflate the same layouts as showExceptionView but set no image. Other types
     * show the order-empty layout; its buy button broadcasts the CourseStoreFrag action through
     * LocalBroadcastManager and then closes this screen. Any exception while building the view is
     * printed, not thrown.
     */
    public void showOrderExceptionView(FrameLayout fl_content, String emptyMsg,
                                       int type, final RetryListener listener) {
        try {
            if (errorView != null) {
                fl_content.removeView(errorView);
                errorView = null;
            }
            if (type == 0) {
                errorView = View.inflate(this, R.layout.view_amicable, null);
            } else if (type == 1) {
                errorView = View.inflate(this, R.layout.view_amicable_empty,
                        null);
            } else {
                errorView = View.inflate(this, R.layout.view_order_empty,
                        null);
                errorView.findViewById(R.id.order_empty_buy_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction("com.zenvaro.dalbevel.ui.CourseStoreFrag");
                        LocalBroadcastManager.getInstance(ActivitySupport.this).sendBroadcast(
                                intent);
                        finish();
                    }
                });
            }
            errorView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (listener != null) {
                        listener.onRetry();
                    }
                }
            });
            fl_content.addView(errorView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeErrorView(FrameLayout fl_content) {
        if (errorView != null) {
            fl_content.removeView(errorView);
            errorView = null;
        }
    }

    /**
     * Whenever it returns false, it also shows the check_connection toast, so callers get the
     * offline message without showing one. A missing ConnectivityManager counts as offline.
     */
    public boolean hasInternetConnected() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnectedOrConnecting()) {
                return true;
            }
        }
        ToastUtils.show(this, R.string.check_connection);
        return false;
    }

    public void showToast(String str, int length) {
        ToastUtils.show(this, str, length);
    }

    public void showToast(String str) {
        ToastUtils.show(this, str, Toast.LENGTH_SHORT);
    }

    /**
     * Does nothing when no view has focus, because the window token comes from the focused view.
     */
    public void closeInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && getCurrentFocus() != null) {
            inputMethodManager
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    public void openInput(View et) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.toggleSoftInput(0,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void youMengTongJiOnEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * Reads an image path stored under the current user key and decodes it. Returns null when no
     * path is stored, the path is empty, or the file does not exist.
     */
    public BitmapDrawable setUserHeadImage() {
        String filename = spUtil.getString(spUtil.getUserKey());
        if (filename != null && !filename.equals("")) {
            File file = new File(filename);
            if (file.exists()) {// 判断图片文件存在
                Bitmap bm = BitmapFactory.decodeFile(filename);
                return new BitmapDrawable(bm);
            }
        }
        return null;
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException at
     * the caller's assignment, not here.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findTypedView(int id) {
        return (T) findViewById(id);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findTypedViewIn(View v, int id) {
        return (T) v.findViewById(id);
    }

    protected void callMathAlarmScheduleService() {
        AlarmUtil.schedule();
    }

    /**
     * Reuses the update dialog's button ids: no_update_btn becomes the call button and
     * yes_update_btn the cancel button. Call opens a tel: URI with ACTION_VIEW, so the number is
     * only filled into the dialer, not dialed.
     */
    public void initHotlineDialog() {
        final String hotlineNumber = getString(R.string.user_dial_hotline_number);
        final Dialog hotlineDialog = new Dialog(this, R.style.dialog);
        hotlineDialog.setContentView(R.layout.hotline_dialog);
        ((TextView) hotlineDialog.findViewById(R.id.hotline_number)).setText(hotlineNumber);
        Button noUpdateBtn = ((Button) hotlineDialog.findViewById(R.id.no_update_btn));
        noUpdateBtn.setText(getString(R.string.call));
        noUpdateBtn.setTextColor(getResources().getColor(R.color.blue_text));
        noUpdateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hotlineDialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("tel:" + hotlineNumber));
                startActivity(intent);
            }
        });

        ((Button) hotlineDialog.findViewById(R.id.yes_update_btn)).setText(getString(R.string.cancel));
        ((Button) hotlineDialog.findViewById(R.id.yes_update_btn))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hotlineDialog.dismiss();
                    }
                });
        hotlineDialog.show();
    }

    /**
     * Creates the helper on first use when this is called before onCreate has set spUtil.
     */
    public PreferenceHelper getSpUtil() {
        if (spUtil == null) {
            spUtil = new PreferenceHelper(getApplicationContext());
        }
        return spUtil;
    }
}
