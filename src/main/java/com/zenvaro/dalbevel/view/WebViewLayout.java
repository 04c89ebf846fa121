/*
 * Hosts a transparent web view that shows timed interactions over playback, with an arrow button
 * that collapses or reopens the page. A caller builds an address with buildUrl and passes it to
 * loadInteraction. That method hides the layout, places the web view centred at full size for type
 * 1001 or as a right-hand third of the screen otherwise, and starts loading. show then reveals the
 * layout and calls the page's startTimer script. The playTime checks compare the stored
 * interaction's millisecond show and end times with the playback position, and hide and show reset
 * the waiting, reloading and shown flags together.
 */
package com.zenvaro.dalbevel.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.bean.Interaction;
import com.zenvaro.dalbevel.manager.UserManager;
import com.zenvaro.dalbevel.util.LogUtil;

import java.net.URLEncoder;
import java.util.List;

public class WebViewLayout extends RelativeLayout {
    private TransparentWebView webView;
    private ImageView arrowImage;
    /**
     * Pixel width read once at construction; setNarrowLayout uses a third of it.
     */
    private float screenWidth;
    /**
     * Height in density-independent pixels, sent to the page as the height parameter by buildUrl.
     */
    public float screenHeightDp;
    private boolean waiting;//等待加载小测
    public String url;
    /**
     * True from reloadUrl until the next show, hide or loadInteraction.
     */
    private boolean reloading;
    /**
     * Set only by show and cleared only by hide; hideIfExpired and shouldLoad read it through
     * isShowing.
     */
    private boolean shown;
    /**
     * Null after hide; isToShowTime, isPlayingState and hideIfExpired then return false, while
     * shouldLoad lets any near candidate load.
     */
    private Interaction interaction;

    public WebViewLayout(Context context) {
        super(context);
        init(context);
    }

    public WebViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public Interaction getInteraction() {
        return interaction;
    }

    private void log(String msg) {
        LogUtil.print(msg);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Both constructors run this, so the child views and screen sizes exist before any other
     * method is called.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.webview_layout, this);
        webView = (TransparentWebView) findViewById(R.id.webView);
        arrowImage = (ImageView) findViewById(R.id.arrow_img);
        screenWidth = getScreenWidth(context);
        screenHeightDp = getScreenHeightDp(context);
        // Toggles only the web view, not this layout, and swaps the icon to match, so the flags
        // and interaction are untouched.
        arrowImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.getVisibility() == View.GONE) {
                    webView.setVisibility(View.VISIBLE);
                    arrowImage.setImageResource(R.drawable.btnclosegray);
                } else {
                    webView.setVisibility(View.GONE);
                    arrowImage.setImageResource(R.drawable.btnshowgray);
                }
            }
        });
    }


    /**
     * hide runs first to clear every flag and null the old interaction, which is why the new one
     * is stored only at the end; the layout stays GONE until show.
     */
    public void loadInteraction(String url, Interaction interaction) {
        hide();
        if (interaction.getInteractiontype() == 1001) {
            alignCenter();
        } else {
            alignRight();
        }
        reloading = false;
        waiting = true;
        this.url = url;
        webView.setShowTime(interaction.getShowtime());
        webView.loadUrl(url);
        log(" load url showTiem " + interaction.getShowtime() + "load url----" + url);
        this.interaction = interaction;
    }

    /**
     * Reuses the last address from loadInteraction without hiding or realigning, so position and
     * size stay as they were.
     */
    public void reloadUrl() {
        waiting = true;
        reloading = true;
        webView.loadUrl(url);
        log("reloadUrl url----" + url);
    }


    /**
     * After this the interaction is null, so show must not run again until loadInteraction sets a
     * new one.
     */
    public void hide() {
        this.setVisibility(View.GONE);
        waiting = false;
        reloading = false;
        shown = false;
        interaction = null;
        getWebView().loadUrl("");
        log("WebView-------hide");
    }

    public void destroy() {
        webView.destroy();
    }

    /**
     * Logging the show time needs a non-null interaction, and startTimer is called on the loaded
     * page through a javascript: URL.
     */
    public void show() {
        waiting = false;
        reloading = false;
        shown = true;
        this.setVisibility(View.VISIBLE);
        getWebView().loadUrl("javascript:startTimer()");
        log("WebView-------show"+interaction.getShowtime());
    }


    public void setOnLoadListener(TransparentWebView.OnLoadListener onLoadListener) {
        webView.setOnLoadListener(onLoadListener);
    }

    public TransparentWebView getWebView() {
        return webView;
    }

    private int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        DisplayMetrics dm2 = context.getResources().getDisplayMetrics();
        return dm2.widthPixels;
    }

    //屏幕高度 dp
    public float getScreenHeightDp(Context context) {
        DisplayMetrics dm2 = context.getResources().getDisplayMetrics();
        float density2 = getResources().getDisplayMetrics().densityDpi;
        // densityDpi over 160 gives pixels per dp, e.g. 1920 pixels at 480 dpi gives 1920 / 3 =
        // 640 dp; density2 is a float, so fractions are kept.
        return dm2.heightPixels / (density2 / 160); //160点每寸
    }

    public void expand() {
        RelativeLayout.LayoutParams params = (LayoutParams) webView.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        webView.setLayoutParams(params);
    }


    /**
     * A third of the screen width cut to whole pixels, e.g. 1080 / 3 = 360, at full parent height.
     */
    public void setNarrowLayout() {
        RelativeLayout.LayoutParams params = (LayoutParams) webView.getLayoutParams();
        params.width = (int) (screenWidth / 3);
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        webView.setLayoutParams(params);
    }

    public void alignRight(){
        RelativeLayout.LayoutParams params = (LayoutParams) webView.getLayoutParams();
        // A rule set to 0 is removed, so left and centre rules left by alignCenter cannot conflict
        // with the right alignment.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
        setNarrowLayout();
        webView.setLayoutParams(params);
        // The arrow exists only in this narrow mode; the web view is forced visible in case the
        // arrow had collapsed it.
        arrowImage.setVisibility(View.VISIBLE);
        webView.setVisibility(VISIBLE);
        log("WebView-------right");
    }
    public void alignCenter(){
        RelativeLayout.LayoutParams params = (LayoutParams) webView.getLayoutParams();
        // Clears the side rules from alignRight; the arrow is hidden because the page fills the
        // layout.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        webView.setLayoutParams(params);
        expand();
        arrowImage.setVisibility(View.GONE);
        webView.setVisibility(VISIBLE);
        log("WebView-------center");
    }

    /**
     * True only within 2000 ms from the show time: show time 30000 passes at 31999 and fails at
     * 32000; a show time of 0 never matches.
     */
    public boolean isToShowTime(long playTime) {
        if (interaction==null){
            return false;
        }
        LogUtil.print("isToShowTime---"+interaction.getShowtime());
        return interaction.getShowtime() != 0 && playTime >= interaction.getShowtime() && playTime - interaction.getShowtime() < 2000;
    }

    public boolean isPlayingState() {
        if (interaction==null){
            return false;
        }
        return getWebView().loadState == 1;
    }

    public boolean isShowing() {
        return shown;
    }

    public boolean isReloading() {
        return reloading;
    }

    /**
     * Unlike isPlayingState, this reads the web view's state even with no interaction loaded.
     */
    public boolean isEndedState() {
        return getWebView().loadState == 2;
    }

    public boolean hideIfExpired(long playTime) {
        if (playTime<=0){
            return false;
        }
        if (interaction == null){
            return false;
        }
        // An end time of 0 means no end; the second branch hides a shown interaction when playback
        // moves back before its show time.
        if (interaction.getEndtime() != 0 && playTime >= interaction.getEndtime()) {
            hide();
            return true;
        } else if (playTime < interaction.getShowtime() && isShowing()) {
            hide();
            return true;
        }

        return false;
    }

    public boolean shouldLoad(long playTime, Interaction interaction2) {
        // Passes when the candidate starts within 4000 ms, and also when it has already started
        // since a negative gap passes, e.g. play time 10000 and show time 13000 gives 3000.
        if (interaction2.getShowtime() - playTime <= 4000) {
            if (interaction==null){
                return true;
            }

            // Protects a current type 1001 interaction: show time 12000 blocks play times 8001 to
            // 12999, so no candidate replaces it then.
            if (interaction.getInteractiontype() == 1001){
                if (playTime > interaction.getShowtime() - 4000 && playTime < interaction.getShowtime() + 1000){
                    LogUtil.print("------------------保证要点 小测弹出，舍弃右侧提示");
                    return false;
                }
            }

            // A different id replaces the current interaction; the same id loads again only when
            // it is neither waiting nor shown.
            if (interaction.getId() != interaction2.getId()) {
                hide();
                LogUtil.print("------------------加载新的要点小测");
                return true;
            } else if (!waiting && !isShowing()) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Picks the smallest show time strictly after playTime, or null; on ties the earlier list
     * entry stays, because only a strictly smaller gap replaces it, and a gap of 0 means none
     * chosen yet.
     */
    public Interaction findNextInteraction(long playTime, List<Interaction> interactionList) {
        long timeDelta = 0;
        Interaction interaction = null;
        for (Interaction inter : interactionList) {
            if (inter.getShowtime()>playTime){
                if (timeDelta == 0){
                    interaction = inter;
                    timeDelta = inter.getShowtime() - playTime;
                }else if (inter.getShowtime() - playTime<timeDelta){
                    interaction = inter;
                    timeDelta = inter.getShowtime() - playTime;
                }
            }
        }
        return interaction;
    }

    public String buildUrl(String h5UrlPrefix, Interaction interaction, String listenDetailId, String lessonId) {
        String sessionId = UserManager.getInstance().getUserInfo().getSessionid();
        String encodeUserId = null;
        if (!TextUtils.isEmpty(UserManager.getInstance().getUserId())) {
            encodeUserId = URLEncoder.encode(UserManager.getInstance().getUserId());
        }
        // The type goes into the path before yd?; only the user id is URL-encoded, so a missing
        // one appears as the text null.
        String sb = h5UrlPrefix +
                interaction.getInteractiontype() +
                "yd?" +
                "height=" +
                screenHeightDp +
                "&interactionid=" +
                interaction.getId() +
                "&interactioncontentid=" +
                interaction.getInteractioncontentid() +
                "&sectionid=" +
                interaction.getSectionid() +
                "&userid=" +
                encodeUserId +
                "&listenid=" +
                listenDetailId +
                "&lessonid=" +
                lessonId +
                "&SESSIONID=" +
                sessionId +
                "&devicetype=1";
        return sb;
    }


    private final int delayInterval = 500;
    private final int windowTime = 4000; //提前4秒 加载要点小测
    private final int tickWhat = 1;
    /**
     * Bound to the looper of the thread that constructs the view; each what-1 message runs
     * tickTask if set and reposts itself after 500 ms.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (tickTask != null) {
                        tickTask.run();
                    }
                    mHandler.sendEmptyMessageDelayed(1, delayInterval);
                    break;
            }
        }
    };
    private Runnable tickTask;


    private int showWindowMs = 2000;

    /**
     * Removing pending what-1 messages ends the loop, but if called from inside tickTask the
     * handler reposts right afterwards.
     */
    public void stopTimer() {
        mHandler.removeMessages(1);
    }
}
