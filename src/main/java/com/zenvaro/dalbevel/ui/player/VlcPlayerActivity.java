/*
 * Plays a lesson's sections full screen, with gesture and button controls, interaction pages,
 * exercises and listen-time reporting to a remote service. onCreate reads the lesson and restores
 * its saved position, then initView builds the overlay, requests interactions and prepares the
 * exercise dialog. Playback begins in SurfaceCallback.surfaceCreated, which runs the campus and
 * network checks, creates mPlayer through initData and starts the clocks with initTime. After
 * that, ActionReceiver broadcasts, the 250 ms PlayerHandler poll and playBtnClicked move the
 * player between states. Each stop adds the elapsed stretch into listenTime and sectionListenTime,
 * which sendListenEnd and sendSectionEnd turn into seconds.
 */
package com.zenvaro.dalbevel.ui.player;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvaro.dalbevel.MainApplication;
import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.a.aa;
import com.zenvaro.dalbevel.a.x;
import com.zenvaro.dalbevel.bean.BaseLesson;
import com.zenvaro.dalbevel.bean.Interaction;
import com.zenvaro.dalbevel.bean.Lesson;
import com.zenvaro.dalbevel.bean.LessonListenRecode;
import com.zenvaro.dalbevel.bean.Section;
import com.zenvaro.dalbevel.bean.SectionListenRecode;
import com.zenvaro.dalbevel.bean.Subject;
import com.zenvaro.dalbevel.bean.UserBean;
import com.zenvaro.dalbevel.bean.threeinone.Node;
import com.zenvaro.dalbevel.bean.threeinone.Segment;
import com.zenvaro.dalbevel.dl.e.i;
import com.zenvaro.dalbevel.e.h;
import com.zenvaro.dalbevel.e.j;
import com.zenvaro.dalbevel.ui.ActivitySupport;
import com.zenvaro.dalbevel.ui.SettingActivity;
import com.zenvaro.dalbevel.ui.experienceCourseApply.ExperienceCourseApplyActivity;
import com.zenvaro.dalbevel.util.k;
import com.zenvaro.dalbevel.util.q;
import com.zenvaro.dalbevel.util.s;
import com.zenvaro.dalbevel.util.u;
import com.zenvaro.dalbevel.util.v;
import com.zenvaro.dalbevel.view.WebViewLayout;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that taps on the control header and bottom bar, which are
 * routed to onClick, close both pop-up lists.
 */
public class VlcPlayerActivity extends ActivitySupport implements View.OnClickListener {
    private static final String TAG = "PlayerActivity";

    /**
     * 系统音量变化的广播Action
     */
    public static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";

    /**
     * What codes for PlayerHandler: UPDATE_SEEKBAR drives the progress poll, which reschedules
     * itself every UPDATE_SEEKBAR_DELAY milliseconds, so 250 gives four updates per second while
     * the chain runs.
     */
    private static final int UPDATE_SEEKBAR = 0;
    private static final int UPDATE_SEEKBAR_DELAY = 250;

    /**
     * Asks PlayerHandler to refit the SurfaceView to the video's aspect ratio inside frame.
     */
    private static final int UPDATE_SIZE = 1;

    /**
     * Used only as the what of the one-off messages that call onBackPressed 1000 ms after the
     * play-over notice; the handler never inspects the value.
     */
    private static final int FINISH_DELAY = 2;

    /**
     * 后退，播放、暂停按钮，列表是否显示切换，播放/暂停切换
     */
    private View back, sectionSwitch, playRateSwitch;
    /**
     * The button image also shows the state: every path that starts or resumes playback sets
     * player_pause_btn, and every path that stops it sets player_play_btn.
     */
    private ImageView playBtn;
    private TextView playRateText;

    /**
     * 控制条显示与否状态切换，头部隐藏显示，底部隐藏显示
     */
    private View frame, controlLayout, controlHeader, controlBottom;

    /**
     * 加载界面等待动画的布局
     */
    private View loading;

    /**
     * 互动的WebView布局
     */
    private WebViewLayout webViewLayout;

    /**
     * 播放器画面的布局和画面展示的SurfaceView
     */
    private View surfaceLayout;
    private SurfaceView surface;

    /**
     * 课时播放进度，列表头的课时刻度，SeekBar显示
     */
    private TextView playedTime, totalTime, currentSectionIndex;
    private SeekBar seekbar;

    /**
     * 提示播放进度的布局
     */
    private View seekNotifyLayout;
    private ImageView seekNotifyImage;
    private TextView seekNotifyTime;

    /**
     * 切换播放速度和视屏列表
     */
    private ListView playRateList, sectionList;

    /**
     * Holds the selectable rates and the current one; initData and surface recreation reapply its
     * current value to each new player.
     */
    private x playRateListAdapter;
    private aa sectionListAdapter;

    /**
     * 播放当前的课时/片段信息
     */
    private BaseLesson bean;

    /**
     * 听课类型
     */
    private int listenType;

    /**
     * 是否为教材类型的播放
     */
    private boolean isTextBook;
    private s preference;

    /**
     * VLC视频播放器
     */
    private ETVlcMediaPlayer mPlayer;


    /**
     * 更新进度条和画面尺寸的Handler
     */
    private PlayerHandler mHandler;

    /**
     * 接收播放视频相关操作的广播过滤器
     */
    private ActionReceiver receiver;

    /**
     * 是否正在拖动进度条
     */
    private boolean isSeeking = false;

    /**
     * 是否正在拖动音量
     */
    private boolean isVolumeSeeking = false;

    /**
     * 音量变化的Seekbar/Icon
     */
    private SeekBar volumeSeekbar;
    private ImageView volumeBtn;


    /**
     * 手指触摸点的位置/当前音量/当前进度缓冲
     */
    private float mTouchX;
    /**
     * Snapshot taken at ACTION_DOWN. Every later MOVE and UP measures its deltas from these
     * values, not from the previous event, so a drag's effect depends only on its total distance.
     */
    private float mTouchY;
    private int mVolume;
    private int mTouchProgress;

    /**
     * 当前是否正在拖动音量调整
     */
    private boolean mVoluming;

    /**
     * 设置网络状态弹出框的Dialog
     */
    private Dialog dialog;

    /**
     * 听课记录的ID
     */
    private String listenRecId;

    /**
     * 当前播放器处于暂停状态标志位
     */
    private boolean hasStop;

    /**
     * 当前是否为暂停，可能视频是假暂停
     */
    private boolean paused;

    /**
     * Counted in PlayerHandler ticks, not seconds. With one decrement per 250 ms update, 24 ticks
     * hide the controls after about 6 seconds without interaction.
     */
    private final int TIME_TO_HIDE = 24;

    /**
     * 剩余超时隐藏时间
     */
    private int timeToHide = TIME_TO_HIDE;

    /**
     * 当前是否显示工具条
     */
    private boolean controlVisiable = true;

    /**
     * 体验听课的提示框
     */
    private Dialog noticeDialog;

    /**
     * 记录点击进入的时间
     */
    private long startTime;
    /**
     * openTime and sectionOpenTime mark when the lesson and the section were opened. They feed the
     * totaltime fields of the reports. startTime and sectionStartTime are moved forward on every
     * resume.
     */
    private long openTime;
    private long sectionStartTime;
    private long sectionOpenTime;
    /**
     * Accumulated milliseconds of actual playing. Each stop adds now minus startTime (or
     * sectionStartTime), and the reporting methods divide by 1000 only when they build a report.
     */
    private int listenTime;
    private int sectionListenTime;

    /**
     * 标志是否应该提醒用户体验限制
     */
    private boolean needCheck = false;
    /**
     * Set only by needCheck(), from the Segment listen type or the isFree mapping. It stays -1
     * until needCheck runs, and onBackPressed acts only when it equals 2.
     */
    private int cType = -1;

    /**
     * Created in initExercise at the end of initView. showExercise, both completion broadcasts and
     * checkNetworkAndInitData dereference it, so it must exist before any of them runs.
     */
    private com.zenvaro.dalbevel.f.a_2 subjectDialog;

    /**
     * Surface销毁前播放是否已结束
     */
    private boolean hasPlayEnd;

    /**
     * 获取视频地址时是否出过错误
     */
    private boolean videoError = false;

    /**
     * 所有的课时是否都播放完了
     */
    private boolean playEndAll = false;

    /**
     * SurfaceView是否被销毁过
     */
    private boolean hasSurfaceDestroyed;

    /**
     * initIntentData returns true only after it has already called finish() for a lesson without
     * sections. In that case no views, preference helper or receiver are set up, which is why
     * onDestroy checks receiver and mHandler for null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        if (!initIntentData()) {
            preference = new s(this);
            initView();
            initReceiver();
            youMengTongJiOnEvent(this, "VlcPlayerActivity_play");
        }
    }

    /**
     * Returns true to mean the activity is closing. bean is cast from the serialized lesson extra
     * and dereferenced at once, so that extra must be present. Listen types 11 and 111 take the
     * textbook path, and every other value, including the -1 default, goes through
     * initNormalListenData.
     */
    private boolean initIntentData() {
        boolean ret = false;
        Intent intent = getIntent();
        bean = (BaseLesson) intent.getSerializableExtra("lesson");
        listenType = intent.getIntExtra("listenType", -1);
        if (bean.section != null && bean.section.size() != 0) {
            if (listenType == 11 || listenType == 111) {
                isTextBook = true;
                initTeachingMaterialization();
            } else {
                initNormalListenData();
            }

        } else {
            q.a(this, "数据异常，请稍后重试");
            ret = true;
            finish();
        }
        return ret;
    }

    /**
     * 普通听课：有本地记录时使用本地的课时数据
     */
    private void initNormalListenData() {
        // When a stored record exists for this course and lesson, it replaces the intent's bean
        // entirely, so its section list and saved position win over the ones passed in.
        com.zenvaro.dalbevel.e.c dao = com.zenvaro.dalbevel.e.c.a(this);
        Lesson temp = dao.c(bean.getCourseId(),
                bean.getId());
        if (temp != null) {
            bean = temp;
        }
        dao.e(bean.getId());
    }

    /**
     * 教材类型的播放
     */
    private void initTeachingMaterialization() {
        // Only type 11 consults the stored segment record. Type 111 is also played as a textbook
        // but keeps the positions carried in the intent.
        if (listenType == 11) {
            h dao = h.a(this);
            Segment temp = (Segment) bean;
            Segment seg = dao.a(temp.getTextBookId(), temp.getCourseLevel(),
                    temp.getSegmentId());
            if (seg != null) {
                bean.setPlayingSectionIndex(seg.getPlayingSectionIndex());//设置下次从某一节视频开始播放
                int playState = seg.getPlayState();
                // Any state other than 2 resumes at the stored offset inside the restored section,
                // and state 0 is also written back as 1. State 2 keeps the restored section index
                // but restarts it at offset 0.
                if (playState != 2) {
                    bean.setOffsetDurationInSection(seg.getOffsetDurationInSection());//设置下次播放某一小节视频的多少秒开始播放
                    //还未播放过的，更新为播放中
                    if (playState == 0) {
                        dao.a(temp,
                                1);
                    }
                } else {
                    //如果整节课已经播放完了，设置为0表示从头开始播放
                    bean.setOffsetDurationInSection(0);
                }
                dao.b(temp);

            }
        }
    }

    /**
     * 初始化时间，进入时间，暂停重新开始，重置时间
     */
    private void initTime() {
        // Called only after the campus and network checks pass, either in surfaceCreated or in the
        // campus-check callback. It resets both clocks and sends the start request, whose reply
        // supplies listenRecId; every later report needs that value.
        startTime = System.currentTimeMillis();
        //总共的时间，是不变的
        openTime = System.currentTimeMillis();
        sectionStartTime = System.currentTimeMillis();
        listenTime = 0;
        initSectionTime();
        //开始课程
        sendListenStart();
    }

    //切换后对Section相关的时间进行初始化
    private void initSectionTime() {
        // Also runs on each prepared broadcast and after every section report, so section totals
        // always count from the latest section start.
        sectionStartTime = System.currentTimeMillis();
        sectionOpenTime = System.currentTimeMillis();
        sectionListenTime = 0;
    }

    /**
     * Order matters here. Views must be found before listeners attach. bean must already be final
     * from initIntentData, because the total time, seekbar range and section adapter read it.
     * initExercise runs last and creates subjectDialog.
     */
    @Override
    public void initView() {
        initTitleView();

        initViewByFindViewByID();
        //初始化所有的监听
        initListener();

        playRateSwitch.setVisibility(View.VISIBLE);

        Section section = bean.section.get(bean.getPlayingSectionIndex());
        String timeText = v.a(section.getPlayTime());
        totalTime.setText(timeText);
        updateCurrentSectionIndex();

        //设置声音调节相关控件及逻辑
        initVolume();

        //设置初始状态
        SurfaceHolder sh = surface.getHolder();
        sh.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        sh.addCallback(new SurfaceCallback());
        //初始点击相关的监听
        setControlListener();

        seekbar.setProgress(0);
        // The seekbar range is the section's play time, in the same units as mPlayer.i(), because
        // PlayerHandler copies i() straight into the progress.
        seekbar.setMax(section.getPlayTime());

        playRateListAdapter = new x(this);
        playRateList.setAdapter(playRateListAdapter);
        playRateText.setText(String.format("%sx", playRateListAdapter.a()));

        sectionListAdapter = new aa(this, bean);
        sectionList.setAdapter(sectionListAdapter);
        //当天第一次进入时展开小节列表
        String date = v.b();
        // The list opens whenever v.b() differs from the value read through spUtil.v(). v.b() is
        // then saved through spUtil.n(), so the list opens automatically again only after v.b()
        // changes.
        if (!date.equals(spUtil.v())) {
            sectionList.setVisibility(View.VISIBLE);
            spUtil.n(v.b());
        }

        //判断流量是否允许使用的请求框
        initDialog();
        //加载互动
        getALLInteraction();
        //加载习题
        initExercise();
    }

    private void initListener() {
        playRateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored while no player exists. Otherwise the chosen rate goes to the
                // player and the label, and the adapter records the row so that later players
                // created in initData or surfaceCreated get the same rate.
                if (mPlayer != null) {
                    // 选定就播放
                    float rate = (Float) playRateListAdapter.getItem(position);

                    mPlayer.a(rate);
                    playRateText.setText(rate + "x");

                    q.a(VlcPlayerActivity.this,
                            String.format(getString(R.string.play_rate_hint), rate));
                    playRateListAdapter.a(position);
                    playRateList.setVisibility(View.GONE);
                }
            }
        });

        // Only finger-driven scrolling restarts the hide countdown. Fling and idle states leave it
        // running, so the controls can still hide while the list settles.
        sectionList.setOnScrollListener(new AbsListView.OnScrollListener() {
            int scrollState;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.scrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    timeToHide = TIME_TO_HIDE;
                }
            }
        });
        sectionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The loading overlay and pause icon are set before the player moves to the chosen
                // entry. Then the section label, seekbar range, interaction overlay and exercise
                // check are refreshed from bean, in that order, because each reads the new playing
                // section.
                if (mPlayer != null) {
                    showProgressBar();
                    mPlayer.b(false);

                    playBtn.setImageResource(R.drawable.player_pause_btn);
                    mPlayer.b(sectionListAdapter.a(position));

                    // 更新左上角显示章节的文本信息
                    updateCurrentSectionIndex();
                    // 更新当前的播放时间以及进度条
                    updateCurrentSectionTime(position);
                    sectionList.setVisibility(View.GONE);
                    setInteraction();
                    showExercise(true);
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        sectionSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing without a player or while m() is true. Opening the section list
                // closes the rate list, restarts the hide countdown and scrolls to one row before
                // the adapter position returned for the playing index.
                if (mPlayer == null) {
                    return;
                }
                if (mPlayer.m()) {
                    return;
                }
                timeToHide = TIME_TO_HIDE;
                if (playRateList.getVisibility() == View.VISIBLE) {
                    playRateList.setVisibility(View.GONE);
                }

                if (sectionList.getVisibility() == View.VISIBLE) {
                    sectionList.setVisibility(View.GONE);
                } else {
                    sectionList.invalidateViews();
                    sectionList.setSelection(sectionListAdapter.b(bean.getPlayingSectionIndex()) - 1);
                    sectionList.setVisibility(View.VISIBLE);

                }
            }
        });

        playRateSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                youMengTongJiOnEvent(VlcPlayerActivity.this, "VlcPlayerActivity_playRateSwitch");
                if (mPlayer != null) {
                    if (mPlayer.m()) {
                        return;
                    }
                    timeToHide = TIME_TO_HIDE;
                    if (sectionList.getVisibility() == View.VISIBLE) {
                        sectionList.setVisibility(View.GONE);
                    }

                    if (playRateList.getVisibility() == View.VISIBLE) {
                        playRateList.setVisibility(View.GONE);
                    } else {
                        playRateList.invalidateViews();
                        int ratePos = 0;
                        // Compares each row with the adapter's current rate by exact float
                        // equality. The loop keeps the last match, so a duplicate rate selects the
                        // later row, and no match leaves row 0 selected.
                        for (int idx = 0; idx < playRateListAdapter.getCount(); idx++) {
                            if (((Float) playRateListAdapter.getItem(idx)).floatValue() == (float) playRateListAdapter.a()) {
                                ratePos = idx;
                            }
                        }
                        playRateList.setSelection(ratePos);
                        playRateList.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sectionList.setVisibility(View.GONE);
                playRateList.setVisibility(View.GONE);
                playBtnClicked();
            }
        });
        controlHeader.setOnClickListener(this);
        controlBottom.setOnClickListener(this);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                String timeText = v.a(progress);
                if (mPlayer != null) {
                    // The seek preview appears only while the user drags. The icon compares the
                    // player's position with the thumb: player at 120 and thumb at 90 shows
                    // seek_backward. PlayerHandler's own updates arrive with isSeeking false and
                    // just keep the preview hidden.
                    if (isSeeking) {
                        int currentProgress = mPlayer.i();
                        if (currentProgress != progress) {
                            int resId = currentProgress > progress ? R.drawable.seek_backward : R.drawable.seek_forward;
                            seekNotifyImage.setImageResource(resId);
                            seekNotifyTime.setText(timeText);
                            seekNotifyLayout.setVisibility(View.VISIBLE);
                        } else {
                            seekNotifyLayout.setVisibility(View.INVISIBLE);
                        }

                        playedTime.setText(timeText);
                    } else {
                        seekNotifyLayout.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                sectionList.setVisibility(View.GONE);
                playRateList.setVisibility(View.GONE);
                isSeeking = true;
                timeToHide = TIME_TO_HIDE;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The player jumps only when the drag ends. During the drag, onProgressChanged
                // updates only the preview and the played-time text.
                handleSeek();
                isSeeking = false;
            }
        });
    }

    private void initTitleView() {
        // Textbook playback shows just the name after a tab. Other lessons put the formatted
        // lesson_order string in front.
        TextView title = (TextView) v(R.id.title);
        if (isTextBook) {
            title.setText("\t" + bean.getName());
        } else {
            title.setText(getString(R.string.lesson_order, "" + bean.getLessonOrder()) + "\t" + bean.getName());
        }
    }

    /**
     * 体验时长用完且当天未提醒过时，通知提醒
     */
    @Override
    public void onBackPressed() {
        // Only cType 2 posts the EventBus event, and only when checkTenMinutes(false) reports the
        // limit used up. That call shows no dialog. The date comparison against spUtil.t() keeps
        // it to once per v.b() value, and finish() runs in every case.
        if (cType == 2) {
            boolean useOut = checkTenMinutes(false);
            if (useOut) {
                String date = v.b();
                if (!date.equals(spUtil.t())) {
                    EventBus.getDefault().post(new com.zenvaro.dalbevel.b.a_2(1));
                    spUtil.l(v.b());
                }
            }
        }
        finish();
    }

    /**
     * 初始化控制条点击切换监听
     */
    private void setControlListener() {
        // Only the loading overlay gets this listener, so tapping the spinner while buffering
        // toggles the controls like a tap on the video does.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleControlVisiability();
            }
        };

        loading.setOnClickListener(listener);
    }

    /**
     * 切换视频开始时候的工具条
     */
    private void toggleControlVisiability() {
        // Visibility is handled through z-order as well as visibility. Hiding brings the surface,
        // the seek preview and a visible loading overlay in front, and showing brings the control
        // layout forward. In both branches webViewLayout is raised last, so an interaction page
        // stays above everything else. Showing restarts the countdown at TIME_TO_HIDE.
        if (controlVisiable) {
            surfaceLayout.bringToFront();
            seekNotifyLayout.bringToFront();
            if (loading.getVisibility() == View.VISIBLE) {
                loading.bringToFront();
            }
            // On older platform versions, bringToFront only takes effect once the parent is laid
            // out and redrawn, which is why every z-order change in this class is followed by
            // these two calls on frame.
            frame.requestLayout();
            frame.invalidate();
            controlLayout.setVisibility(View.INVISIBLE);
            sectionList.setVisibility(View.GONE);
            playRateList.setVisibility(View.GONE);
            timeToHide = 0;
            controlVisiable = false;

            webViewLayout.bringToFront();
        } else {
            controlLayout.bringToFront();
            seekNotifyLayout.bringToFront();
            if (loading.getVisibility() == View.VISIBLE) {
                loading.bringToFront();
            }
            frame.requestLayout();
            frame.invalidate();
            controlLayout.setVisibility(View.VISIBLE);
            timeToHide = TIME_TO_HIDE;
            controlVisiable = true;
            webViewLayout.bringToFront();
            Log.e("tag", "show-");
        }
    }

    @Override
    public void initData() {
        // Callers reach this only with mPlayer null, so a new player never replaces a live one.
        // Nothing is created when offline unless util.h.a(this, bean) is true.
        boolean hasInternetConnected = hasInternetConnected();
        if (hasInternetConnected || com.zenvaro.dalbevel.util.h.a(this, bean)) {
            try {

                mPlayer = new ETVlcMediaPlayer(this, bean);
                mPlayer.k();
                // paused may come from saved state or from a failover broadcast that arrived
                // before any player existed. In that case the player starts in the paused look and
                // the flag is consumed. Otherwise the loading overlay shows until the prepared
                // broadcast.
                if (paused) {
                    mPlayer.b(true);
                    playBtn.setImageResource(R.drawable.player_play_btn);
                    paused = false;
                } else {
                    showProgressBar();
                    playBtn.setImageResource(R.drawable.player_pause_btn);
                }
                //如果是本地的，不需要创建这些路径
                if (!com.zenvaro.dalbevel.util.h.a(this, bean)) {
                    makeCacheDir();
                }
                mPlayer.a(surface);
                // 根据记录来改变播放速度
                mPlayer.a(playRateListAdapter.a());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds download root, then course guid, then lesson id, creating each level in order so
     * every mkdirs call has its parent in place.
     */
    private void makeCacheDir() {
        String downloadDir = com.zenvaro.dalbevel.dl.e.d.a((Context) this);
        makeDir(downloadDir);

        String courseDir = downloadDir + File.separator + bean.getCourseRealGuid();
        makeDir(courseDir);

        String lessonDir = courseDir + File.separator + bean.getId();
        makeDir(lessonDir);
    }

    /**
     * A plain file at the path is deleted first so that mkdirs can create a directory there. The
     * boolean results of delete and mkdirs are not checked.
     */
    private void makeDir(String path) {
        File dir = new File(path);
        if (dir.exists() && !dir.isDirectory()) {
            dir.delete();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Registered once in onCreate and unregistered only in onDestroy, so broadcasts keep arriving
     * while the activity is paused or stopped. The custom actions come with the system volume and
     * connectivity actions.
     */
    private void initReceiver() {
        receiver = new ActionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenvaro.dalbevel.action_key_available");
        filter.addAction("com.zenvaro.dalbevel.action_can_prepare");
        filter.addAction("com.zenvaro.dalbevel.action_download_progress");
        filter.addAction("com.zenvaro.dalbevel.action_error_comes");
        filter.addAction("com.zenvaro.dalbevel.action_player_prepared");
        filter.addAction("com.zenvaro.dalbevel.action_player_update_size");
        filter.addAction("com.zenvaro.dalbevel.action_player_buffering_start");
        filter.addAction("com.zenvaro.dalbevel.action_play_complete");
        filter.addAction("com.zenvaro.dalbevel.action_play_all_complete");
        filter.addAction(VOLUME_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, filter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false before the views exist lets the base class handle touches that arrive
        // during or before setup.
        if (surface == null || seekbar == null) {
            return false;
        }

        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int durationMax = seekbar.getMax();

        float touchY = event.getRawY();
        float touchX = event.getRawX();
        float deltaX = Math.abs(touchX - mTouchX);
        float deltaY = Math.abs(mTouchY - touchY);

        // 竖向还是横向拖动
        boolean verticalMotion = deltaY / surface.getHeight() > deltaX / surface.getWidth();
        // Seek target is the start progress plus the horizontal fraction of the width times the
        // seekbar max, clamped to [0, max]. With max 600, width 1200, dx +300 and start 100, the
        // target is 100 + 150 = 250.
        int seekProgress = (int) ((touchX - mTouchX) / surface.getWidth() * durationMax) + mTouchProgress;
        seekProgress = Math.max(0, seekProgress);
        seekProgress = Math.min(durationMax, seekProgress);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                sectionList.setVisibility(View.GONE);
                playRateList.setVisibility(View.GONE);
                mTouchX = event.getRawX();
                mTouchY = event.getRawY();
                mVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
                mTouchProgress = seekbar.getProgress();
                // 初始状态未拖动
                mVoluming = false;
                break;
            case MotionEvent.ACTION_UP:
                // 横向拖动足够距离时跳转进度，否则切换控制条
                boolean isDragged = !verticalMotion && Math.abs(touchX - mTouchX) > 50;
                if (isDragged && loading.getVisibility() != View.VISIBLE) {
                    seekbar.setProgress(seekProgress);
                    handleSeek();
                } else if (!mVoluming) {
                    toggleControlVisiability();
                }
                isSeeking = false;
                seekNotifyLayout.setVisibility(View.INVISIBLE);
                break;
            case MotionEvent.ACTION_MOVE:
                if (verticalMotion) {
                    isSeeking = false;
                    // Upward distance is scaled by the stream maximum. With max 15 and a 1000 px
                    // surface, moving up 200 px gives +3 on the volume read at touch-down, clamped
                    // to [0, max]. Integer truncation means a move worth less than one step
                    // changes nothing.
                    int volumeDiff = (int) ((mTouchY - touchY) / surface.getHeight() * maxVolume);
                    int newVolume = mVolume + volumeDiff;
                    newVolume = Math.max(0, newVolume);
                    newVolume = Math.min(maxVolume, newVolume);
                    if (volumeDiff != 0) {
                        // 如果隐藏的话，恢复显示，以便于显示音量控制条
                        if (!controlVisiable) {
                            toggleControlVisiability();
                        }
                        am.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
                        mVoluming = true;
                    }
                } else {
                    // Horizontal moves only move the thumb and turn on the preview through
                    // isSeeking. The player itself jumps on ACTION_UP through handleSeek.
                    isSeeking = true;
                    isDragged = Math.abs(touchX - mTouchX) > 50;
                    // 避免在缓冲状态拖动播放进度
                    if (isDragged && loading.getVisibility() != View.VISIBLE) {
                        seekbar.setProgress(seekProgress);
                    }
                }

                break;
        }
        // Consuming every action keeps the MOVE and UP events of the same gesture coming to this
        // method.
        return true;
    }

    private void hideProgressBar() {
        if (loading != null) {
            loading.setVisibility(View.INVISIBLE);
        }
    }

    private void showProgressBar() {
        // Acts only when the overlay is hidden, so repeated buffering signals do not reorder
        // views. webViewLayout is raised after the spinner so an interaction page stays above it.
        if (loading != null && loading.getVisibility() != View.VISIBLE) {
            loading.setVisibility(View.VISIBLE);
            loading.bringToFront();
            frame.requestLayout();
            frame.invalidate();
            webViewLayout.bringToFront();
        }
    }

    @Override
    public void getDataFromServer() {

    }

    /**
     * Exposed to the interaction page under the name Android. These methods are called on a
     * WebView background thread, so each one posts its work to the UI thread before it touches
     * views or the player.
     */
    public class JsInterface {
        @JavascriptInterface
        public void reLoad() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webViewLayout.a();
                }
            });
        }

        @JavascriptInterface
        public void closeSummary() {
            com.zenvaro.dalbevel.util.b_2.a("closeSummary-----");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webViewLayout.b();
                    if (mPlayer != null && !mPlayer.n()) {
                        playBtnClicked();
                    }
                }
            });
        }

        @JavascriptInterface
        public void goOnListen() {
            com.zenvaro.dalbevel.util.b_2.a("goOnListen-----");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webViewLayout.b();
                    if (mPlayer != null && !mPlayer.n()) {
                        playBtnClicked();
                    }
                }
            });
        }

        @JavascriptInterface
        public void reListen() {
            com.zenvaro.dalbevel.util.b_2.a("reListen-----");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Interaction interaction = webViewLayout.getInteraction();
                    if (mPlayer != null && !mPlayer.n()) {
                        playBtnClicked();
                    }
                    if (mPlayer != null) {
                        mPlayer.a((int) interaction.getJumptime());
                        webViewLayout.b();
                    }
                }
            });
        }
    }

    private void getALLInteraction() {
        // Builds a dash-joined id list. Textbook guids a/b/s1 and a/b/s2 give s1-s2, and
        // replaceFirst removes only the leading dash. The split on the same string later recovers
        // the individual ids.
        StringBuilder builder = new StringBuilder();
        com.zenvaro.dalbevel.util.b_2.a("listenType" + listenType);
        if (listenType == 11 || listenType == 111) {
            //教材类型的guid由多个ID以"/"组合而成，取最后一段作为小节ID
            for (Section s : bean.section) {
                String[] tempStr = s.getGuid().split("/");
                builder.append("-").append(tempStr[tempStr.length - 1]);
            }
        } else {
            for (Section s : bean.section) {
                builder.append("-").append(s.getGuid());
            }
        }
        final String sectionIds = builder.toString().replaceFirst("-", "");
        com.zenvaro.dalbevel.h.c.c params = new com.zenvaro.dalbevel.h.c.c();
        params.b("do", "getinteractiondata");
        params.b("sectionidarr", sectionIds);
        com.zenvaro.dalbevel.util.b_2.a("getALLInteraction", sectionIds);
        com.zenvaro.dalbevel.h.a_2.a().a(com.zenvaro.dalbevel.h.c.b.b_2.a_2.GET,
                "http://www.learning.example/service/interaction/", params,
                new com.zenvaro.dalbevel.h.c.a.d<String>() {
                    @Override
                    public void a(com.zenvaro.dalbevel.h.c.d<String> response) {
                        com.zenvaro.dalbevel.util.b_2.a("tag", response.a);
                        // setInteraction runs after a success only when both validateToken and k.a
                        // accept the response, and directly after a request error, so playback
                        // gets whatever b_2 already holds for the section.
                        if (validateToken(response.a)) {
                            if (k.a(response.a)) {
                                try {
                                    // A reply without pageurl throws here, but the empty catch
                                    // lets the interactions below still be stored.
                                    JSONObject json = new JSONObject(response.a);
                                    spUtil.j(json.getString("pageurl"));
                                } catch (Exception e) {

                                }
                                List<Interaction> interactions = k.b(response.a);
                                com.zenvaro.dalbevel.e.b_2.a(getApplicationContext()).a(interactions,
                                        sectionIds.split("-"));
                                setInteraction();

                            }

                        }
                    }

                    @Override
                    public void a(com.zenvaro.dalbevel.h.b.b_2 error, String msg) {
                        setInteraction();
                    }
                }
        );
    }

    /**
     * 没有互动就不显示
     */
    private void setInteraction() {
        // Clears the current page first, then derives ids the same way the interaction request
        // did. Textbook guids give the last part as the section and the one before it as the
        // lesson, so they need at least two parts. For other lessons a Segment bean uses its
        // segment id.
        webViewLayout.b();
        webViewLayout.l();
        Section section = bean.section.get(bean.getPlayingSectionIndex());
        String sectionID = null;
        String lessonID = null;

        if (listenType == 11 || listenType == 111) {
            //教材类型的GUID为多个ID的组合，要解析
            String[] temp = section.getGuid().split("/");
            sectionID = temp[temp.length - 1];
            lessonID = temp[temp.length - 2];
        } else {
            sectionID = section.getGuid();

            lessonID = bean instanceof Segment ? ((Segment) bean).getSegmentId() : bean.getId();
        }

        final String interactionId = lessonID;

        final String id = sectionID;
        final List<Interaction> interactions = com.zenvaro.dalbevel.e.b_2.a(getApplicationContext()).a(id);
        com.zenvaro.dalbevel.util.b_2.a("json", needCheck + interactions.toString());
        //判断一下没有互动且没有强制提示的情况下，不需要走下面了，不然不相干的WebViewLayout显示在了上面
        if (interactions.size() > 0 || needCheck()) {
            webViewLayout.getWebView().addJavascriptInterface(new VlcPlayerActivity.JsInterface(), "Android");
            webViewLayout.a(new Runnable() {
                @Override
                public void run() {
                    if (interactions != null) {
                        // Uses position 0 when no player exists yet. An interaction with a
                        // non-zero show time is loaded only when webViewLayout.a(currentTime, it)
                        // agrees, with a URL built from spUtil.r(), listenRecId and the lesson id.
                        long currentTime = 0;
                        //获取播放器当前时间，后面的判断会用到
                        if (mPlayer != null) {
                            currentTime = mPlayer.i();
                        }
                        webViewLayout.b(currentTime);
                        Interaction tempInteraction = webViewLayout.a(currentTime, interactions);
                        long time = tempInteraction == null ? 0 : tempInteraction.getShowtime();
                        if (time != 0) {
                            //查询现在的时间需要显示的互动
                            if (webViewLayout.a(currentTime, tempInteraction)) {
                                String temp = spUtil.r();
                                String url = webViewLayout.a(temp, tempInteraction, listenRecId, interactionId);
                                webViewLayout.a(url, tempInteraction);

                            }
                        }
                        //判断当前时间是否需要显示互动
                        if (webViewLayout.a(currentTime)) {
                            // When i() is true, only c() is repeated, and only if j() holds. When
                            // i() is false, the layout is raised and shown, and an interaction
                            // whose pauseplay is 1 toggles playback through playBtnClicked.
                            if (webViewLayout.h()) {
                                if (webViewLayout.i()) {

                                    if (webViewLayout.j()) {
                                        webViewLayout.c();
                                    }
                                } else {
                                    //把WebViewLayout弄到最前面
                                    webViewLayout.bringToFront();
                                    frame.requestLayout();
                                    frame.invalidate();
                                    webViewLayout.c();
                                    if (webViewLayout.getInteraction().getPauseplay() == 1) {
                                        playBtnClicked();
                                    }
                                }
                            } else {
                                if (webViewLayout.k()) {
                                    webViewLayout.b();
                                }
                            }

                        }
                    }
                    // The five-minute check runs on every pass of this runnable until
                    // checkTenMinutes(true) clears needCheck.
                    if (needCheck) {
                        checkTenMinutes(true);
                    }
                }
            });
        }

    }

    private void updateCurrentSectionIndex() {
        // Shows a 1-based index clamped to [1, total]. Index 2 of 5 sections shows 3 of 5, and an
        // out-of-range index 7 shows 5 of 5.
        int current = bean.getPlayingSectionIndex();
        current = current + 1;// index从0开始
        int total = bean.section.size();

        if (current < 1) {
            current = 1;
        }
        if (current > total) {
            current = total;
        }
        String format = getResources().getString(R.string.current_section_index);
        currentSectionIndex.setText(String.format(format, current, total));
    }

    private void updateCurrentSectionTime(int position) {
        // Resets the thumb to 0 and sets the range from the section the adapter maps the tapped
        // row to, matching the entry the player was sent to.
        int playTime = bean.section.get(sectionListAdapter.a(position)).getPlayTime();
        seekbar.setProgress(0);
        seekbar.setMax(playTime);

        String timeText = v.a(playTime);
        totalTime.setText(timeText);
    }

    /**
     * 非wifi下弹出的提示框
     */
    public void initDialog() {
        String dl_notice = getString(R.string.user_3g_playorDownlaod_dl);
        dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.custom_dialog);
        TextView tv = (TextView) dialog.findViewById(R.id.message);
        tv.setText(dl_notice);

        Button no = (Button) dialog.findViewById(R.id.no_update_btn);
        no.setText(getString(R.string.cancel));
        no.setTextColor(getResources().getColor(R.color.blue_text));
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button yes = (Button) dialog.findViewById(R.id.yes_update_btn);
        yes.setText(getString(R.string.confirm_open));
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(VlcPlayerActivity.this, SettingActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Rejects progress outside [0, max], a missing player, and any seek while both n() and l() are
     * false. The loading overlay shows only when mPlayer.a(pos) returns true.
     */
    private void handleSeek() {
        seekNotifyLayout.setVisibility(View.INVISIBLE);
        int pos = seekbar.getProgress();
        if (pos < 0 || pos > seekbar.getMax() || mPlayer == null || (!mPlayer.n()
                && !mPlayer.l())) {
            return;
        }
        seekbar.setProgress(pos);

        //如果跳转的时候需要加载，则显示加载动画
        if (mPlayer.a(pos)) {
            showProgressBar();
        }
    }

    /**
     * 播放暂停键点击事件的实现
     */
    protected void playBtnClicked() {
        // Central play and pause toggle, shared by the button, lifecycle callbacks, the
        // interaction page and the dialogs. With m() true it flips b(false) or b(true) depending
        // on l(); with n() true it stops through e(); otherwise g() starts playback. Stopping adds
        // the stretch to both totals (started at 10000 and stopped at 52000 adds 42000 ms), and
        // starting moves both stretch starts to now.
        boolean startToPlay = checkNetworkAndInitData();
        if (startToPlay) {
            if (mPlayer.m()) {

                if (mPlayer.l()) {
                    mPlayer.b(false);
                    startTime = System.currentTimeMillis();
                    sectionStartTime = System.currentTimeMillis();
                    playBtn.setImageResource(R.drawable.player_pause_btn);
                } else {
                    mPlayer.b(true);
                    listenTime += (System.currentTimeMillis() - startTime);
                    sectionListenTime += (System.currentTimeMillis() - sectionStartTime);
                    playBtn.setImageResource(R.drawable.player_play_btn);
                }

            } else if (mPlayer.n()) {
                //播放中，暂停并累计听课时间
                listenTime += (System.currentTimeMillis() - startTime);
                sectionListenTime += (System.currentTimeMillis() - sectionStartTime);
                mPlayer.e();
                playBtn.setImageResource(R.drawable.player_play_btn);
            } else {
                //播放
                mPlayer.g();
                startTime = System.currentTimeMillis();
                sectionStartTime = System.currentTimeMillis();

                timeToHide = TIME_TO_HIDE;
                // Removing pending updates first keeps a single poll chain; without it each
                // restart would add another 250 ms loop alongside the old one.
                mHandler.removeMessages(UPDATE_SEEKBAR);
                mHandler.sendEmptyMessageDelayed(UPDATE_SEEKBAR, 0);

                playBtn.setImageResource(R.drawable.player_pause_btn);
                // On start, an interaction whose pauseplay is 1 is closed when i() is true, so the
                // page that stopped playback does not stay over resumed video.
                if (webViewLayout.getInteraction() != null && webViewLayout.i() && (webViewLayout.getInteraction().getPauseplay() == 1)) {
                    webViewLayout.b();
                }
            }
        }
    }

    /**
     * 网络状态初始化的认证初始化
     *
     * @return 是否允许点击播放
     */
    private boolean checkNetworkAndInitData() {
        // Non-local lessons are blocked when offline, and also when i.c is false and
        // preference.o() is false, which shows the settings dialog. The metered-use notice appears
        // only when the tap will not stop an n() player.
        boolean connect = i.b(this);

        //如果本地没有视频的情况下
        if (!com.zenvaro.dalbevel.util.h.a(this, bean)) {
            if (!connect) {
                q.a(this, R.string.check_connection, 1);
                return false;
            }
            if (!i.c(this)) {
                if (!preference.o()) {
                    dialog.show();
                    return false;
                }
                if (mPlayer == null || !mPlayer.n()) {
                    q.a(this, getString(R.string.user_using3G_tips), 1);
                }
            }
        }

        // 第一次加载视频，mPlayer为空
        if (mPlayer == null) {
            if (!connect && !com.zenvaro.dalbevel.util.h.a(this, bean)) {
                q.a(this, R.string.check_connection, 1);
                return false;
            }
            initData();
            if (subjectDialog.isShowing()) {
                playBtnClicked();
            }
        }
        return true;
    }

    private boolean checkCampusSessionTime() {
        SharedPreferences sp = getSharedPreferences("campus", Context.MODE_PRIVATE);
        s preference = new s(this);

        // Per-user values are keyed by preference.m() plus a suffix. listenTime here is in
        // seconds, added up by sendListenEnd, and shadows the field of the same name.
        boolean isipuser = sp.getBoolean(preference.m() + "isipuser", false);
        int listenTime = sp.getInt(preference.m() + "listenTime", 0);
        boolean neediptest = false;
        boolean ret = true;
        int checkIpInterval = sp.getInt("CheckIpInterval", 0);

        // A flagged user whose stored seconds reach CheckIpInterval is held back: with 3600 stored
        // and an interval of 3600, false is returned and the range check is sent. Other users and
        // lower totals get true at once. With no interval stored, the default 0 makes every
        // flagged user go through the check.
        if (isipuser) {

            if (listenTime >= checkIpInterval) {
                neediptest = true;
                ret = false;
            } else {
                ret = true;
            }

        } else {
            ret = true;
        }
        if (neediptest) {
            com.zenvaro.dalbevel.h.c.c params = new com.zenvaro.dalbevel.h.c.c();
            params.a("REQUESTTYPE", "UR_CheckIPRange");
            com.zenvaro.dalbevel.h.a_2.a().a(com.zenvaro.dalbevel.h.c.b.b_2.a_2.GET,
                    "http://service.learning.example/cgi-bin/phone/", params,
                    new com.zenvaro.dalbevel.h.c.a.d<String>() {
                        @Override
                        public void a(com.zenvaro.dalbevel.h.c.d<String> response) {
                            // A valid reply resets the stored seconds to 0, then reruns the
                            // network check. Timing starts only if that check passes, just as on
                            // first surface creation.
                            if (validateToken(response.a)) {
                                SharedPreferences sp = getSharedPreferences("campus", Context.MODE_PRIVATE);
                                s preference = new s(VlcPlayerActivity.this);
                                SharedPreferences.Editor edit = sp.edit();
                                edit.putInt(preference.m() + "listenTime", 0);
                                edit.apply();

                                if (checkNetworkAndInitData()) {
                                    initTime();
                                }
                            }
                        }

                        @Override
                        public void a(com.zenvaro.dalbevel.h.b.b_2 error, String msg) {
                            q.a(VlcPlayerActivity.this, R.string.server_net_error, 1);
                        }
                    });

        }

        return ret;

    }

    /**
     * The bar mirrors the music stream, and its max is the stream maximum. Every progress change,
     * including refreshVolume's own, writes the stream with no flags, so the system shows no
     * volume UI and plays no sound. A refresh writes back the value it just read, which changes
     * nothing.
     */
    private void initVolume() {
        volumeSeekbar = (SeekBar) findViewById(R.id.volume_seekbar);
        volumeBtn = (ImageView) findViewById(R.id.volume_btn);

        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volumeSeekbar.setMax(maxVolume);
        refreshVolume();

        volumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                // 直接设置音量，不播放声音
                am.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                if (progress == 0) {
                    volumeBtn.setImageResource(R.drawable.volume_btn_mute);
                } else {
                    volumeBtn.setImageResource(R.drawable.volume_btn);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                sectionList.setVisibility(View.GONE);
                playRateList.setVisibility(View.GONE);
                // Setting isVolumeSeeking pauses the hide countdown in PlayerHandler for as long
                // as the volume thumb is held.
                isVolumeSeeking = true;
                timeToHide = TIME_TO_HIDE;

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isVolumeSeeking = false;
            }
        });

        volumeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon only closes the section list; muting is not tied to it.
                sectionList.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Called at setup and on every system volume broadcast, including those caused by
     * onTouchEvent, so the bar and the mute icon track changes made from any source.
     */
    private void refreshVolume() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeSeekbar.setProgress(currentVolume);
        if (currentVolume == 0) {
            volumeBtn.setImageResource(R.drawable.volume_btn_mute);
        } else {
            volumeBtn.setImageResource(R.drawable.volume_btn);
        }
    }

    /**
     * Constructed in onStart without a looper argument, so it binds to the main thread's looper
     * and its messages may touch views directly.
     */
    class PlayerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_SEEKBAR:
                    if (mPlayer == null) {
                        break;
                    }
                    // Progress advances only while n() is true, the user is not dragging and m()
                    // is false. A gap under 500 (seekbar 1000, player 1200) hides the overlay and
                    // calls a(false); a larger gap only moves the thumb.
                    if (mPlayer.n() && !isSeeking && !mPlayer.m()) {
                        int currentProgress = mPlayer.i();
                        String timeText = v.a(currentProgress);
                        playedTime.setText(timeText);
                        int progress = seekbar.getProgress();
                        if (progress != currentProgress) {
                            if (Math.abs(currentProgress - progress) < 500) {
                                hideProgressBar();
                                mPlayer.a(false);
                            }
                            seekbar.setProgress(currentProgress);
                        }
                        // The countdown hides the controls once it reaches 0 while they are shown.
                        // It keeps counting below zero while hidden, and the next show resets it.
                        if (timeToHide <= 0 && controlVisiable) {
                            toggleControlVisiability();
                        } else if (!isVolumeSeeking) {
                            timeToHide--;
                        }
                    }
                    // 每250ms更新一次进度和时间，暂停时停止更新
                    if (mPlayer.m() || !mPlayer.l()) {
                        sendEmptyMessageDelayed(UPDATE_SEEKBAR, UPDATE_SEEKBAR_DELAY);
                    }
                    break;
                case UPDATE_SIZE:
                    if (mPlayer != null) {
                        int mVideoWidth = mPlayer.p();
                        int mVideoHeight = mPlayer.q();
                        int mSurfaceWidth = frame.getWidth();
                        int mSurfaceHeight = frame.getHeight();

                        // Both sizes zero means no video size is known yet, so the surface keeps
                        // its current layout.
                        if (mVideoHeight == 0 && mVideoWidth == 0) {
                            return;
                        }

                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) surface
                                .getLayoutParams();

                        // Aspect ratios are compared by cross-multiplying, with no float division.
                        // A 1920x1080 video in a 1280x800 frame gives 1536000 > 1382400, so height
                        // becomes 1280*1080/1920 = 720 and the width parameter is left as it was.
                        if (mVideoWidth * mSurfaceHeight > mSurfaceWidth * mVideoHeight) {
                            // 超出宽度，调整高度适应屏宽
                            layoutParams.height = mSurfaceWidth * mVideoHeight / mVideoWidth;
                        } else if (mVideoWidth * mSurfaceHeight < mSurfaceWidth * mVideoHeight) {
                            // 超出高度，调度宽度适应屏高
                            layoutParams.width = mVideoWidth * mSurfaceHeight / mVideoHeight;
                        } else {
                            layoutParams.height = mSurfaceHeight;
                            layoutParams.width = mSurfaceWidth;
                        }
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        surface.setLayoutParams(layoutParams);
                    }
                    break;
            }
        }
    }

    class ActionReceiver extends BroadcastReceiver {
        private boolean enabled = true;

        /**
         * Runs on the main thread because the receiver is registered without a handler. Lesson-
         * and section-specific actions are ignored unless their ids match the current bean.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.w("result", "onReceive: action=" + action);
            switch (action) {
                case "com.zenvaro.dalbevel.action_key_available":
                    String lessonId = intent.getStringExtra("lessonId");
                    if (!bean.getId().equals(lessonId)) {
                        return;
                    }

                    // Only when n() is false and m() is true does the player get k() followed by
                    // d().
                    if (mPlayer != null && !mPlayer.n()
                            && mPlayer.m()) {
                        mPlayer.k();
                        mPlayer.d();
                    }

                    break;
                case "com.zenvaro.dalbevel.action_can_prepare":
                    String lId = intent.getStringExtra("lessonId");
                    String sId = intent.getStringExtra("sectionId");
                    // Only the playing section of this lesson counts. After redrawing the list,
                    // the same player state as above hands over to prepareWhenReady, which polls
                    // until o() is true.
                    if (!bean.getId().equals(lId) || !bean.section.get(bean.getPlayingSectionIndex()).getGuid()
                            .equals(sId)) {
                        return;
                    }

                    sectionList.invalidateViews();
                    //当前状态不是播放中，等待就绪后恢复播放
                    if (mPlayer != null && !mPlayer.n()
                            && mPlayer.m()) {
                        prepareWhenReady();
                    }
                    break;
                case "com.zenvaro.dalbevel.action_download_progress":
                    int position = intent.getIntExtra("index", 0);
                    int total = intent.getIntExtra("total", 0);
                    int available = intent.getIntExtra("available", 0);
                    // Secondary progress shows the available fraction of the indexed section:
                    // available 30 of total 60 for a section lasting 600 marks 300. Indexes at or
                    // beyond the section count are ignored.
                    if (position < bean.section.size()) {
                        int duration = 0;
                        // 计算下载到当前小节之前的总时间
                        for (int i = 0; i < position; i++) {
                            duration += bean.section.get(i).getPlayTime();
                        }
                        float percent = available / (float) total;
                        seekbar.setSecondaryProgress((int) (bean.section.get(position).getPlayTime() * percent));
                    }
                    break;
                case "com.zenvaro.dalbevel.action_error_comes":
                    int err = intent.getIntExtra("nErrType", -1);
                    String errMsg = intent.getStringExtra("errMsg");
                    // Every error code, including unknown ones, ends with the player released and
                    // the play icon shown. The one exception is 1001 with a token that
                    // validateToken rejects, which closes the activity instead.
                    switch (err) {
                        case 1000:
                            q.a(context, context.getString(R.string.play_error2), 1);
                            break;
                        case 1001:
                            if (!validateToken(errMsg)) {
                                finish();
                                return;
                            } else {
                                try {
                                    JSONObject json = new JSONObject(errMsg);
                                    // A 1001 message carrying errorNo sets videoError, which stops
                                    // checkTenMinutes from ever reporting the limit as used up for
                                    // this screen.
                                    if (json.has("errorNo")) {
                                        if (json.getInt("errorNo") == 0 && json.has("failDesc")) {
                                            q.a(context, json.getString("failDesc"));
                                        }
                                        //获取视频地址失败
                                        videoError = true;
                                    } else if (json.has("failDesc")) {
                                        q.a(context, json.getString("failDesc"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }


                            break;
                        case 1002:
                        case 1004:
                            q.a(context, context.getString(R.string.server_net_error), 1);
                            break;
                        case 1003:
                            q.a(context, context.getString(R.string.space_not_enough), 1);
                            break;
                    }
                    releasePlayer();
                    playBtn.setImageResource(R.drawable.player_play_btn);
                    break;
                case "com.zenvaro.dalbevel.action_player_prepared":
                    // Section timing restarts on each prepare. When l() is already true, only the
                    // overlay is hidden and no poll starts; otherwise the poll chain restarts
                    // after 250 ms.
                    initSectionTime();
                    if (mPlayer != null) {
                        if (mPlayer.l()) {
                            hideProgressBar();
                            break;
                        }
                        if (mHandler != null) {
                            mHandler.removeMessages(UPDATE_SEEKBAR);
                            mHandler.sendEmptyMessageDelayed(UPDATE_SEEKBAR, UPDATE_SEEKBAR_DELAY);
                        }
                    }
                    break;
                // Restarts the poll and refits the surface in the same pass, since a size change
                // comes with playback starting.
                case "com.zenvaro.dalbevel.action_player_update_size":
                    if (mHandler != null) {
                        mHandler.removeMessages(UPDATE_SEEKBAR);
                        mHandler.sendEmptyMessageDelayed(UPDATE_SEEKBAR, UPDATE_SEEKBAR_DELAY);
                        mHandler.sendEmptyMessage(UPDATE_SIZE);
                    }
                    break;
                case "com.zenvaro.dalbevel.action_player_buffering_start":
                    if (mPlayer != null && !mPlayer.l()) {
                        showProgressBar();
                    }
                    break;
                case "com.zenvaro.dalbevel.action_play_complete":

                    // 记录小节结束，没有习题时进入下一小节
                    int reviewtype = subjectDialog.b();
                    if (reviewtype < 4) {
                        sendSectionEnd(reviewtype);
                    }

                    if (!showExercise(false)) {
                        playNextSecion();
                    }

                    break;
                case "com.zenvaro.dalbevel.action_play_all_complete":
                    // Marks the lesson finished. Type 11 stores state 2 for the segment, and bean
                    // is reset to section 0 at offset 0, so onPause saves a restart point.
                    reviewtype = subjectDialog.b();
                    if (reviewtype < 4) {
                        sendSectionEnd(reviewtype);
                    }
                    playEndAll = true;
                    boolean hasMore = showExercise(false);

                    if (listenType == 11) {
                        h.a(VlcPlayerActivity.this).a((Segment) bean, 2);
                    }
                    bean.setPlayingSectionIndex(0);
                    bean.setOffsetDurationInSection(0);
                    playBtn.setImageResource(R.drawable.player_play_btn);
                    // Without a pending exercise the screen closes 1000 ms after the notice. With
                    // one, the dialog's a() callback does the same, because playEndAll is now set.
                    if (!hasMore) {
                        //没有习题时提示播放结束并退出
                        q.a(context, R.string.play_over);
                        Handler delay = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                onBackPressed();
                            }
                        };
                        delay.sendEmptyMessageDelayed(FINISH_DELAY, 1000);
                    }
                    break;

                case VOLUME_CHANGED_ACTION:
                    refreshVolume();
                    break;
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    boolean noConnectivity = intent.getBooleanExtra(
                            ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
                    // Losing the network stops a streaming player through f(). Lessons for which
                    // util.h.a is true keep playing.
                    if (noConnectivity) {
                        if (mPlayer != null
                                && !com.zenvaro.dalbevel.util.h.a(VlcPlayerActivity.this, bean)) {
                            q.a(context, R.string.check_connection, 1);
                            mPlayer.f();
                            playBtn.setImageResource(R.drawable.player_play_btn);
                            Log.e("tag", "network----errr");
                        }
                    } else {
                        boolean isFailOver = intent.getBooleanExtra(
                                ConnectivityManager.EXTRA_IS_FAILOVER, false);
                        // On failover to a network where i.c is false, a streaming player only
                        // gets a notice if preference.o() allows it, and is stopped otherwise.
                        // Before any player exists, paused is set so initData starts in the paused
                        // look.
                        if (isFailOver && !i.c(context)
                                && !com.zenvaro.dalbevel.util.h.a(VlcPlayerActivity.this, bean)) {
                            //如果本地没有视频的情况下
                            if (mPlayer != null) {
                                //已允许使用流量时仅提示，否则暂停播放
                                if (preference.o()) {
                                    q.a(context, getString(R.string.user_using3G_tips), 0);
                                } else {
                                    q.a(context, R.string.dl_3G_hint_second, 1);
                                    mPlayer.f();
                                    playBtn.setImageResource(R.drawable.player_play_btn);
                                }
                            } else {
                                if (!preference.o()) {
                                    paused = true;
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    //下个小节
    void playNextSecion() {
        // Advances by one while a later section exists. From the last section it shows the
        // play-over notice and backs out after 1000 ms. The label and seekbar are read from bean
        // after the player switch, so they reflect whatever index the switch left there.
        if (bean.getPlayingSectionIndex() < bean.section.size() - 1) {

            showProgressBar();
            mPlayer.b(false);
            playBtn.setImageResource(R.drawable.player_pause_btn);
            mPlayer.b(bean.getPlayingSectionIndex() + 1);
            updateCurrentSectionIndex();
            int playTime;
            playTime = bean.section.get(bean.getPlayingSectionIndex()).getPlayTime();
            seekbar.setProgress(0);
            seekbar.setMax(playTime);

            String timeText = v.a(playTime);
            totalTime.setText(timeText);
            sectionList.setVisibility(View.GONE);
            setInteraction();
            showExercise(true);
        } else {
            q.a(VlcPlayerActivity.this, R.string.play_over);
            Handler delay = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    onBackPressed();
                }
            };
            delay.sendEmptyMessageDelayed(FINISH_DELAY, 1000);
        }
    }

    /**
     * @param autoPlay 为true时弹出习题并切换播放状态
     * @return 是否展示了习题
     */
    private boolean showExercise(boolean autoPlay) {
        // 展示习题
        Section sectionStart = bean.section.get(bean.getPlayingSectionIndex());
        Subject subject = com.zenvaro.dalbevel.f.c.a().b(sectionStart, listenType);
        if (subject != null) {
            String kpoint = com.zenvaro.dalbevel.f.c.a().a(sectionStart, listenType);
            String lessonName = com.zenvaro.dalbevel.f.c.a().b(bean, listenType);
            subjectDialog.a(subject, kpoint, lessonName);
            if (autoPlay) {
                if (subjectDialog.a()) {
                    playBtnClicked();
                    return true;
                }
            } else {
                if (subjectDialog.c()) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * 初始化习题及习题对话框的回调
     */
    private void initExercise() {
        // Registers exercises for the lesson before the dialog is built, so the showExercise call
        // at the end can already find the first section's exercise.
        com.zenvaro.dalbevel.f.c.a().a(bean, listenType);
        subjectDialog = new com.zenvaro.dalbevel.f.a_2(this, new com.zenvaro.dalbevel.f.a_2.a_3() {
            @Override
            public void a() {
                //对话框消失了之后尝试播放下一讲
                if (playEndAll) {
                    q.a(getMainApplication(), R.string.play_over);
                    Handler delay = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            onBackPressed();
                        }
                    };
                    delay.sendEmptyMessageDelayed(FINISH_DELAY, 1000);
                } else {
                    playNextSecion();
                }
            }

            @Override
            public void b() {
                if (mPlayer != null) {
                    mPlayer.b(false);

                    playBtn.setImageResource(R.drawable.player_pause_btn);
                    // Replays the last section when the whole lesson ended, because the
                    // all-complete broadcast has already reset the bean's index to 0.
                    mPlayer.b(playEndAll ? bean.section.size() - 1 : bean.getPlayingSectionIndex());
                }
            }

            @Override
            public void c() {
                playBtnClicked();
            }

            @Override
            public void a(int reviewType) {
                sendSectionEnd(reviewType);
            }
        });
        showExercise(true);
    }

    private void initViewByFindViewByID() {
        back = findViewById(R.id.back);
        sectionSwitch = findViewById(R.id.section_switch);
        playRateSwitch = findViewById(R.id.playrate_switch);

        playBtn = (ImageView) findViewById(R.id.play_btn);
        playRateText = (TextView) findViewById(R.id.playrate_switch_text);
        frame = findViewById(R.id.frame);
        controlLayout = findViewById(R.id.control_layout);
        controlHeader = findViewById(R.id.control_header);
        controlBottom = findViewById(R.id.control_bottom);
        webViewLayout = (WebViewLayout) findViewById(R.id.webviewLayout);
        surfaceLayout = findViewById(R.id.surface_layout);
        playedTime = (TextView) findViewById(R.id.played_time);
        totalTime = (TextView) findViewById(R.id.total_time);
        currentSectionIndex = (TextView) findViewById(R.id.current_section_index);
        loading = findViewById(R.id.loading_pb);
        seekbar = (SeekBar) findViewById(R.id.seekbar);
        surface = (SurfaceView) findViewById(R.id.player_sv);
        seekNotifyLayout = findViewById(R.id.seek_noti);
        seekNotifyImage = (ImageView) findViewById(R.id.seek_noti_image);
        seekNotifyTime = (TextView) findViewById(R.id.seek_noti_time);
        playRateList = (ListView) findViewById(R.id.play_rate_list);
        sectionList = (ListView) findViewById(R.id.section_list);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Created on each start, so broadcasts and prepareWhenReady check it for null when they
        // arrive before onStart or after onDestroy.
        mHandler = new PlayerHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resumes only when a player exists and onPause did not record l() as true. The first play
        // starts from surfaceCreated instead.
        if (mPlayer != null && !paused) {
            playBtnClicked();
        }
    }

    @Override
    protected void onPause() {
        // Saves the playing section index: type 11 goes to the segment store, and negative types,
        // including the -1 default, go to the lesson store. Other types are not saved here.
        if (listenType == 11) {
            boolean updateResult = h.a(this).b(((Segment) bean), bean.getPlayingSectionIndex());
            Log.e(TAG, "onPause: 更新结果 ===  " + updateResult);
        } else if (listenType < 0) {
            com.zenvaro.dalbevel.e.c.a(this).a(bean, bean.getPlayingSectionIndex());
        }
        if (mPlayer != null) {
            // hasStop and paused capture l() before playBtnClicked stops a playing player, so
            // onResume and surface recreation can tell an earlier user pause from this automatic
            // one.
            hasStop = mPlayer.l();
            paused = mPlayer.l();
            if (mPlayer.n()) {
                Log.e("onPause", "onPause------->>>>>>>");
                playBtnClicked();
            }
        }

        super.onPause();
    }

    @Override
    public void onStop() {
        // Adds the running stretch only when l() is false, then sends the end report with the
        // totals accumulated so far.
        if (mPlayer != null && (!mPlayer.l())) {
            listenTime += (System.currentTimeMillis() - startTime);
            sectionListenTime += (System.currentTimeMillis() - sectionStartTime);
        }
        sendListenEnd();
        super.onStop();
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.j();
            mPlayer = null;
        }
    }

    /**
     * 播放器就绪后再准备，未就绪时10毫秒后再查，不阻塞主线程
     */
    private void prepareWhenReady() {
        // Checks every 10 ms on the handler until o() is true, then calls c(). It stops quietly
        // when the player or handler is gone or the state changes, so the loop ends once the
        // activity is destroyed.
        if (mPlayer == null || mHandler == null || mPlayer.n() || !mPlayer.m()) {
            return;
        }
        if (mPlayer.o()) {
            try {
                mPlayer.c();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    prepareWhenReady();
                }
            }, 10);
        }
    }

    @Override
    public void onDestroy() {
        // The receiver goes first, so no broadcast reaches a released player. Queued handler work
        // is dropped next, then the player, dialogs and interaction page are released.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mPlayer != null) {
            mPlayer.j();
            mPlayer = null;
        }
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }

        if (noticeDialog != null) {
            noticeDialog.cancel();
            noticeDialog = null;
        }

        if (webViewLayout != null) {
            webViewLayout.l();
        }
        // Cookie removal is process-wide and affects every WebView in the app, not only the
        // interaction page.
        CookieSyncManager.createInstance(MainApplication.e());
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only paused survives recreation. initData reads it when the next player is built.
        outState.putBoolean("paused", paused);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        paused = savedInstanceState.getBoolean("paused", false);
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * The local listenType shadows the field. For non-segment lessons isFree maps to the AT code:
     * 0 gives 1, 1 gives 0, 2, 3 and 6 stay as they are, and anything else gives 0, so isFree 4
     * sends AT 0.
     */
    private void sendListenStart() {
        String classGuid;
        String lessonGuid;
        int listenType;
        com.zenvaro.dalbevel.h.c.c params = new com.zenvaro.dalbevel.h.c.c();
        if (bean instanceof Segment) {
            Segment temp = (Segment) bean;
            classGuid = temp.getTextBookId();
            lessonGuid = temp.getSegmentId();
            listenType = temp.getListenType();
            params.c("AT", listenType + "");
            params.c("level", temp.getCourseLevel() + "");
        } else {
            classGuid = bean.getCourseId();
            lessonGuid = bean.getId();
            //根据课时的收费类型换算听课类型 AT
            listenType = bean.getIsFree() == 0 ? 1 :
                    (bean.getIsFree() == 1 ? 0 :
                            (bean.getIsFree() == 3 ? 3 : (bean.getIsFree() == 6 ? 6 : (bean.getIsFree() == 2 ? 2 : 0))));
            params.c("AT", listenType + "");
        }
        params.c("CID", classGuid);
        params.c("LID", lessonGuid);
        params.a("REQUESTTYPE", "LS_StartListen");
        com.zenvaro.dalbevel.h.a_2.a().a(com.zenvaro.dalbevel.h.c.b.b_2.a_2.POST,
                "http://service.learning.example/cgi-bin/phone/", params,
                new com.zenvaro.dalbevel.h.c.a.d<String>() {
                    @Override
                    public void a(com.zenvaro.dalbevel.h.c.d<String> response) {
                        // An invalid token closes the screen. A successful reply stores
                        // listenRecId and hands it to the exercise dialog. Parse failures and
                        // request errors leave listenRecId unset, which silently suppresses later
                        // reports.
                        if (!validateToken(response.a)) {
                            finish();
                        } else {
                            try {
                                JSONObject json = new JSONObject(response.a);
                                if (json.getBoolean("success")) {
                                    json = json.getJSONObject("data");
                                    listenRecId = json.getString("listenRecId");
                                    subjectDialog.a(listenRecId);
                                }
                            } catch (Exception e) {

                            }
                        }
                    }

                    @Override
                    public void a(com.zenvaro.dalbevel.h.b.b_2 error, String msg) {

                    }
                });
    }

    private void sendListenEnd() {
        long tTime;
        int lTime;

        // Reports seconds: 95400 ms played over 120000 ms open sends listentime 95 and totaltime
        // 120.
        tTime = System.currentTimeMillis() - openTime;
        lTime = listenTime;
        LessonListenRecode data = new LessonListenRecode();
        data.setListentime(lTime / 1000);
        data.setTotaltime((int) tTime / 1000);

        SharedPreferences sp = getSharedPreferences("campus", Context.MODE_PRIVATE);
        s preference = new s(this);
        SharedPreferences.Editor edit = sp.edit();
        // The played seconds are added to the per-user counter that checkCampusSessionTime
        // compares with CheckIpInterval, even when the report below is not sent.
        int userListenTime = sp.getInt(preference.m() + "listenTime", 0);
        userListenTime += lTime / 1000;
        edit.putInt(preference.m() + "listenTime", userListenTime);
        edit.apply();
        if (!u.a(listenRecId) && bean.section != null
                && bean.getPlayingSectionIndex() < bean.section.size()
                && bean.getPlayingSectionIndex() >= 0) {
            com.zenvaro.dalbevel.h.c.c params = new com.zenvaro.dalbevel.h.c.c();
            Gson gson = new Gson();
            params.a("REQUESTTYPE", "LS_EndListen");
            params.c("LRID", listenRecId);
            // Textbook sections are cast to Node so their section guid is sent; other lessons send
            // the section guid directly.
            params.c("SID", isTextBook ? ((Node) bean.section.get(bean
                    .getPlayingSectionIndex())).getSectionguid() : bean.section.get(bean
                    .getPlayingSectionIndex()).getGuid());
            params.c("DATA", gson.toJson(data));
            com.zenvaro.dalbevel.h.a_2.a().a(com.zenvaro.dalbevel.h.c.b.b_2.a_2.POST,
                    "http://service.learning.example/cgi-bin/phone/", params,
                    new com.zenvaro.dalbevel.h.c.a.d<String>() {
                        @Override
                        public void a(com.zenvaro.dalbevel.h.c.d<String> response) {

                        }

                        @Override
                        public void a(com.zenvaro.dalbevel.h.b.b_2 error, String msg) {

                        }
                    });
        }
    }

    /**
     * 上报某一小节的听课状态
     */
    private void sendSectionEnd(int reviewtype) {
        com.zenvaro.dalbevel.util.b_2.a("reviewtype=" + reviewtype);
        int sTime;
        long tTime;
        long stTime;
        if (u.a(listenRecId)) {
            return;
        }

        // The running stretch is added to the section clock without moving sectionStartTime.
        // initSectionTime at the end restarts both section clocks.
        if (mPlayer != null && !mPlayer.l()) {
            sectionListenTime += (System.currentTimeMillis() - sectionStartTime);
        }
        tTime = System.currentTimeMillis() - sectionOpenTime;
        sTime = sectionListenTime;

        stTime = System.currentTimeMillis() - openTime;
        // The lesson's running stretch is folded in only for this report, so the listenTime field
        // itself is unchanged.
        int lTIme = (int) (listenTime + (mPlayer != null && !mPlayer.l() ? System.currentTimeMillis() - startTime : 0));

        SectionListenRecode data = new SectionListenRecode();
        LessonListenRecode data2 = new LessonListenRecode();
        data2.setListentime(lTIme / 1000);
        data2.setTotaltime((int) stTime / 1000);
        data.setListendata(data2);
        data.setListentime(sTime / 1000);
        data.setTotaltime((int) tTime / 1000);
        // Review types 1 and 3 are swapped before sending; all other values pass through
        // unchanged.
        if (reviewtype == 3) {
            reviewtype = 1;
        } else if (reviewtype == 1) {
            reviewtype = 3;
        }
        data.setReviewtype(reviewtype);

        com.zenvaro.dalbevel.h.c.c params = new com.zenvaro.dalbevel.h.c.c();
        Gson gson = new Gson();
        params.a("REQUESTTYPE", "LS_SectionStatus");
        params.c("LRID", listenRecId);
        int index = bean.getPlayingSectionIndex();
        // For a playing index strictly between the first and the last, the previous section's id
        // is sent, so index 2 of 5 reports section 1. Index 0 and the last index report
        // themselves.
        if (bean.getPlayingSectionIndex() > 0 && bean.getPlayingSectionIndex() < bean.getSectionCount() - 1) {
            index--;
        }
        params.c("SID", isTextBook ? ((Node) bean.section.get(index))
                .getSectionguid() : bean.section.get(index).getGuid());

        String courseId = isTextBook ? ((Segment) bean).getTextBookId() : bean.getCourseId();
        params.c("CID", courseId);
        params.c("DATA", gson.toJson(data));
        com.zenvaro.dalbevel.h.a_2.a().a(com.zenvaro.dalbevel.h.c.b.b_2.a_2.POST,
                "http://service.learning.example/cgi-bin/phone/", params,
                new com.zenvaro.dalbevel.h.c.a.d<String>() {
                    @Override
                    public void a(com.zenvaro.dalbevel.h.c.d<String> response) {
                        if (!validateToken(response.a)) {
                            finish();
                        }
                    }

                    @Override
                    public void a(com.zenvaro.dalbevel.h.b.b_2 error, String msg) {

                    }
                });

        initSectionTime();

    }

    @Override
    public void onClick(View v) {
        // Used by the control header and bottom bar, so tapping either bar closes both pop-up
        // lists without toggling the controls.
        sectionList.setVisibility(View.GONE);
        playRateList.setVisibility(View.GONE);
    }

    /**
     * 体验时长用完时提示用户申请体验课
     */
    public void initNoticeDialog() {
        // Reuses one Dialog but resets its content and listeners each time. No resumes through
        // playBtnClicked. The other button opens the application screen with request code 100,
        // whose OK result clears hasStop.
        if (noticeDialog == null) {
            noticeDialog = new Dialog(this, R.style.dialog);
        }
        noticeDialog.setContentView(R.layout.apply_experience_dialog);

        Button bt_nowant = (Button) noticeDialog.findViewById(R.id.no_want);
        bt_nowant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playBtnClicked();
                noticeDialog.dismiss();
            }
        });
        Button bt_makeCall = (Button) noticeDialog.findViewById(R.id.now_contact);
        bt_makeCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeDialog.dismiss();
                UserBean user = j.a(VlcPlayerActivity.this).a();
                Intent intent = new Intent(VlcPlayerActivity.this, ExperienceCourseApplyActivity.class);
                intent.putExtra("grade", selcetGrades(user.getGrade()));
                intent.putExtra("fromVideo", true);
                VlcPlayerActivity.this.startActivityForResult(intent, 100);
            }
        });
        noticeDialog.show();
    }

    /**
     * 检查已听时长是否超过5分钟，clickBtn为true时弹出提示并暂停
     */
    private boolean checkTenMinutes(boolean clickBtn) {
        // Counts the lesson's play time, adding the running stretch when n() is true: 280000 plus
        // a 30000 ms stretch gives 310000, above 300000 (five minutes). A video error always
        // reports false.
        boolean userOut;
        int listened = listenTime;
        if (mPlayer != null && mPlayer.n()) {
            listened += System.currentTimeMillis() - startTime;
        }

        if (!videoError && listened > 300000) {
            // With clickBtn the limit fires once: needCheck is cleared, the date marker is stored
            // through spUtil.k, the notice is shown and playback is toggled.
            if (clickBtn) {
                needCheck = false;
                spUtil.k(v.b());
                initNoticeDialog();
                playBtnClicked();
            }

            userOut = true;
        } else {
            userOut = false;
        }
        return userOut;
    }

    /**
     * 判断当前课时是否受体验限制且当天还未提醒过
     */
    private boolean needCheck() {

        // cType mirrors the AT mapping of sendListenStart, except that an unlisted isFree leaves
        // cType as it was instead of 0.
        if (bean instanceof Segment) {
            cType = ((Segment) bean).getListenType();
        } else {
            if (bean.getIsFree() == 0) {
                cType = 1;
            } else if (bean.getIsFree() == 1) {
                cType = 0;
            } else if (bean.getIsFree() == 3) {
                cType = 3;
            } else if (bean.getIsFree() == 6) {
                cType = 6;
            } else if (bean.getIsFree() == 2) {
                cType = 2;
            }
        }

        // Applies only to types 0, 3 and 6, for a user flagged isExperienceLimit, and only while
        // spUtil.s() differs from v.b(), which checkTenMinutes(true) updates.
        if ((cType == 0 || 3 == cType || 6 == cType) && j.a(getApplicationContext()).a().isExperienceLimit() && !v.b().equals(spUtil.s())) {
            needCheck = true;
            return needCheck;
        } else {
            needCheck = false;
            return needCheck;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                hasStop = false;
            }
        }
    }

    /**
     * Normalizes grade labels before they go to the application screen: null and 高中 become 高一; 小六,
     * 六年级 and 七年级 become 初一; 八年级 becomes 初二; 初中 and 九年级 become 初三. Every other value passes
     * through unchanged.
     */
    public String selcetGrades(String grade) {
        if (grade == null) {
            return "高一";
        }

        switch (grade) {
            case "高中":
                grade = "高一";
                break;
            case "小六":
            case "六年级":
            case "七年级":
                grade = "初一";
                break;
            case "八年级":
                grade = "初二";
                break;
            case "初中":
            case "九年级":
                grade = "初三";
                break;
            default:
                break;
            //其他情况不变
        }
        return grade;
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            PowerManager power = (PowerManager) getSystemService(Context.POWER_SERVICE);
            boolean screenOn = power.isScreenOn();
            // Once set, hasSurfaceDestroyed is never cleared, so every later creation rebuilds the
            // player on the new surface with the saved end flag and rate. A saved hasStop keeps it
            // paused; otherwise it resumes and startTime restarts.
            if (hasSurfaceDestroyed) {
                try {
                    if (mPlayer != null) {
                        mPlayer.j();
                        mPlayer = null;
                    }
                    mPlayer = new ETVlcMediaPlayer(VlcPlayerActivity.this, bean);
                    mPlayer.k();
                    mPlayer.f(hasPlayEnd);
                    mPlayer.a(surface);
                    // 根据记录来改变播放速度
                    mPlayer.a(playRateListAdapter.a());
                    if (hasStop) {
                        mPlayer.b(true);
                        playBtn.setImageResource(R.drawable.player_play_btn);
                        paused = false;
                        mPlayer.e();
                    } else {
                        showProgressBar();
                        playBtn.setImageResource(R.drawable.player_pause_btn);
                        startTime = System.currentTimeMillis();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                //横屏且亮屏，并通过校园时长和网络检查后，才开始计时
                if (surface.getHeight() < surface.getWidth() && screenOn) {
                    if (checkCampusSessionTime()) {
                        if (checkNetworkAndInitData()) {
                            initTime();
                        }
                    }
                }
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // r() is saved before release so the rebuilt player can receive it through
            // f(hasPlayEnd) on the next surfaceCreated.
            hasSurfaceDestroyed = true;
            if (mPlayer != null) {
                hasPlayEnd = mPlayer.r();
                mPlayer.j();
                mPlayer = null;
            }
        }
    }
}
