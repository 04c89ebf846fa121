/*
 * Plays a lesson's sections as full-screen video with one of two player implementations, chosen by
 * an intent extra, and measures how long the user spends on it. Once the lesson extra is read and
 * a listen record id arrives asynchronously, the player is prepared and a Handler loop starts that
 * sends a heartbeat about once a minute and checks once a second whether the eye-care break is
 * due. Player callbacks drive section changes, exercise dialogs, timed interaction pages in a web
 * view, and trial and incentive prompts. Play, pause, suspended, question, topic and review times
 * from several objects are summed into section and lesson records, which are saved locally and
 * uploaded when a section changes and on destroy. exampleDialog, lessonRecode and listenRecId are
 * set only after the record loads, so code that reads them relies on that step having run.
 */
package com.zenvaro.dalbevel.ui.player;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.bean.BaseLesson;
import com.zenvaro.dalbevel.bean.Exercises;
import com.zenvaro.dalbevel.bean.Interaction;
import com.zenvaro.dalbevel.bean.LessonListenRecord;
import com.zenvaro.dalbevel.bean.ModuleActivationBean;
import com.zenvaro.dalbevel.bean.OrderPayBean;
import com.zenvaro.dalbevel.bean.Section;
import com.zenvaro.dalbevel.bean.SectionListenRecord;
import com.zenvaro.dalbevel.bean.TimeLine;
import com.zenvaro.dalbevel.bean.threeinone.Node;
import com.zenvaro.dalbevel.bean.threeinone.Segment;
import com.zenvaro.dalbevel.data.InteractionRepository;
import com.zenvaro.dalbevel.data.LessonRecordRepository;
import com.zenvaro.dalbevel.data.SectionRecordRepository;
import com.zenvaro.dalbevel.data.UserManager;
import com.zenvaro.dalbevel.dialog.CommonDialog;
import com.zenvaro.dalbevel.dl.util.DownloadController;
import com.zenvaro.dalbevel.dl.util.NetworkUtils;
import com.zenvaro.dalbevel.event.EventMessage;
import com.zenvaro.dalbevel.exercise.ExampleDialog;
import com.zenvaro.dalbevel.exercise.ExerciseHelper;
import com.zenvaro.dalbevel.http.ApiClient;
import com.zenvaro.dalbevel.http.SchedulerProvider;
import com.zenvaro.dalbevel.http.observers.ApiCallback;
import com.zenvaro.dalbevel.ui.ActivitySupport;
import com.zenvaro.dalbevel.ui.RewardActivity;
import com.zenvaro.dalbevel.ui.experienceCourseApply.ExperienceCourseApplyActivity;
import com.zenvaro.dalbevel.util.CacheUtil;
import com.zenvaro.dalbevel.util.DateUtil;
import com.zenvaro.dalbevel.util.DeviceUtil;
import com.zenvaro.dalbevel.util.GradeUtil;
import com.zenvaro.dalbevel.util.LogUtil;
import com.zenvaro.dalbevel.util.PreferenceHelper;
import com.zenvaro.dalbevel.util.StatusBarUtil;
import com.zenvaro.dalbevel.util.ToastUtil;
import com.zenvaro.dalbevel.view.AutoScrollTextView;
import com.zenvaro.dalbevel.view.VideoControlView;
import com.zenvaro.dalbevel.view.WebViewLayout;
import com.trello.rxlifecycle2.android.ActivityEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class VideoActivity extends ActivitySupport implements View.OnClickListener {
    /**
     * What codes for the two loops that timeHandler runs: the heartbeat upload and the eye-care
     * check.
     */
    private final int MESSAGE_LOOPER = 1;
    private final int EYECARE_LOOPER = 2;

    /**
     * Read from the "useVlc" extra. It picks ETVlcMediaPlayer or SystemMediaPlayer, decides
     * whether the speed control is shown, and picks the analytics event name.
     */
    private boolean useVlc = false;
    private VideoPlayer mediaPlayer;
    private BaseLesson bean;
    private VideoControls videoControlView;
    private TextureView textureView;

    /**
     * Computed once in initData and cleared when the trial dialog opens, so that dialog appears at
     * most once per activity instance.
     */
    private boolean canApply3DayExperience;
    CommonDialog experienceDialog;
    CommonDialog incentiveDialog;
    private CommonDialog alertDialog;
    private ExampleDialog exampleDialog;

    private boolean isTextBook;  //是否教材
    /**
     * Null until loadRecord reports success. It then feeds the local records, the interaction
     * URLs, the heartbeat and the exit upload.
     */
    private String listenRecId;
    private WebViewLayout webViewLayout;
    private TextView watermarkTv;
    private List<Interaction> interactionList;
    private PreferenceHelper sharedPrefs;


    private AutoScrollTextView autoScrollTextView;

    /**
     * lessonRecode is created when the record id loads; sectionRecode is replaced on each
     * playSection call. saveSectionListenRecode does nothing while sectionRecode is still null.
     */
    private LessonListenRecord lessonRecode;
    private SectionListenRecord sectionRecode;

    /**
     * Defaults to -1 when the extra is absent. The values 11, 111, 22 and 66 mark a textbook
     * lesson, which makes bean a Segment and its sections Node instances.
     */
    private int listenType;
    /**
     * Set only by the asynchronous query in isCourseHasCommited, then copied onto bean in
     * onBackPressed.
     */
    private boolean isCourseCommited;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window flag is applied before the content view is set, so the screen opens already
        // full-screen.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_new);
        sharedPrefs = new PreferenceHelper(this);
        // initView must run before initData, because initData writes to the watermark and control
        // views that it looks up.
        initView();
        initData();
        initHotlineDialog();
        StatusBarUtil.setColor(this, 0xFF000000);
    }

    @Override
    public void initView() {
        textureView = (TextureView) findViewById(R.id.videoView);
        videoControlView = (VideoControlView) findViewById(R.id.videoControlView);
        webViewLayout = (WebViewLayout) findViewById(R.id.webviewLayout);
        watermarkTv = (TextView) findViewById(R.id.watermark_tv);
        autoScrollTextView = (AutoScrollTextView) findViewById(R.id.autoScrollTextView);
    }

    @Override
    public void initData() {
        // Without a lesson extra the method stops here, which leaves no player, broadcast receiver
        // or monitor loop; the later null checks on mediaPlayer and the receiver cover this case.
        if (!checkLesson()) return;

        isCourseHasCommited();

        watermarkTv.setText(UserManager.getInstance().getAccount());

        useVlc = getIntent().getBooleanExtra("useVlc", false);

        youMengTongJiOnEvent(this, useVlc ? "VlcPlayerActivity_play" : "PlayerActivity_play");

        // Decided once per activity; checkCanShow3DayExperienceDialog clears it later.
        canApply3DayExperience = PlayerManager.getInstance().canApplyExperience(bean, this);

        // The speed control is shown only when the VLC player is in use.
        videoControlView.setShowSpeed(useVlc);
        initVideo();
        // Starts the asynchronous record load; playback itself begins in its callback, not here.
        getDataBeforePlay();

        // Baseline that calculateTime uses to work out how much of the current heartbeat interval
        // has already passed.
        startTime = SystemClock.elapsedRealtime();

        initReceiver();
    }

    private boolean checkLesson() {
        bean = (BaseLesson) getIntent().getSerializableExtra("lesson");
        listenType = getIntent().getIntExtra("listenType", -1);
        isTextBook = listenType == 11 || listenType == 111 || listenType == 22
                || listenType == 66;
        return bean != null;
    }

    /**
     * Asks PlayerManager for a listen record id. On success it stores the id, builds the exercise
     * dialog (which needs the id), prepares the player, creates the lesson record and starts both
     * loops, in that order: the eye-care check reads exampleDialog, so the dialog must exist
     * first. On failure handleFailed gets the first chance to deal with the code; if it returns
     * false, the message is shown as a toast and the activity closes.
     */
    public void getDataBeforePlay() {

        PlayerManager.getInstance().loadRecord(this, bean, listenType, new PlayerManager.RecordListener() {

            @Override
            public void onLoaded(String listenrecordid, int code, String msg) {
                LogUtil.log("nGetDataEnd" + listenrecordid + "-" + msg);
                if (listenrecordid != null) {
                    listenRecId = listenrecordid;
                    initExampleDialog();
                    mediaPlayer.prepare(bean, getApplicationContext());
                    lessonRecode = new LessonListenRecord(listenRecId, getCourseID());
                    // Starts both the heartbeat and the eye-care loop; any messages already
                    // pending are cleared first.
                    startNonitor();
                } else {
                    if (!handleFailed(code, msg)) {
                        ToastUtil.show(getApplicationContext(), msg);
                        finish();
                    }
                }
            }
        });

    }


    /**
     * Wires the chosen player to the control view and the texture view and sets its starting rate
     * from the control's speed. The player's callbacks are what drive section changes, error exits
     * and the per-tick checks in this activity.
     */
    private void initVideo() {

        videoControlView.setLesson(this, bean, listenType);
        mediaPlayer = useVlc ? new ETVlcMediaPlayer() : new SystemMediaPlayer();
        mediaPlayer.setControls(videoControlView);
        mediaPlayer.setVideoView(textureView);
        mediaPlayer.setPlaybackRate(videoControlView.getPlaySpeed());
        mediaPlayer.setPlayerListener(new VideoPlayer.PlayerListener() {
            @Override
            public void onPrepared(boolean replay) {
            }
            @Override
            public void onStart(boolean repeat) {
                LogUtil.log("--------onPlayStart");
                // The control guide image keeps showing on each start until the preference reports
                // that the guide has been shown.
                if (!sharedPrefs.hasShownGuide()) {
                    videoControlView.showVideoControlImage();
                }
                // Reloads the interaction list for the section now playing, so timed pages follow
                // section changes.
                updateInteractionData();

                // Starts with the repeat flag begin screen-recording polling. The first such start
                // on a given day also stores today's date and reveals the controls.
                if (repeat) {
                    repeatCall();
                    if (!DateUtil.today().equals(spUtil.getLastPlayDate())) {
                        spUtil.setLastPlayDate(DateUtil.today());
                        videoControlView.setControlsVisible(true);
                    }
                }
            }

            @Override
            public void onProgress(long progressTime, long duration) {
                // Fires on each progress tick and runs the trial, interaction and incentive
                // checks.
                checkDataByTime(progressTime);
            }

            @Override
            public void onResume() {
                // A resume from the controls counts as a user resume, so it unpauses the player
                // and hides any interaction page that had paused it.
                goOnPlay(true);
            }

            @Override
            public void onSectionEnd(boolean playToEnd) {
                // The record is saved before anything moves on. If an end-of-section exercise is
                // shown, the next section starts later from the dialog's onNextSection; if none is
                // shown, it starts here.
                saveSectionListenRecode();
                if (!showExercise(false))
                    playSection(bean.getPlayingSectionIndex() + 1);
            }

            @Override
            public void onSectionSelected(int index) {
                playSection(index);
            }

            @Override
            public void onError(int errorCode, String message) {
                LogUtil.log("onPlayError");
                // Error code 1001 goes to PlayerManager's error display, and any other code
                // becomes a toast. Either way the activity backs out one second later.
                if (errorCode == 1001) {
                    PlayerManager.getInstance().showPlayError(VideoActivity.this, message);
                } else {
                    ToastUtil.show(getApplicationContext(), message);
                }
                delayOneSecondAndBack();
            }

            @Override
            public void onExit() {
                onBackPressed();
            }

            @Override
            public void onRestartSection() {
                // Restarting replays the current index through playSection, so the section is
                // saved, uploaded and its counters reset just as for a real section change.
                playSection(bean.getPlayingSectionIndex());
            }
        });
        videoControlView.setLoading(true);
    }

    //播放小节
    private void playSection(int position) {
        // Positions past the last section end the lesson. With three sections, index 2 still plays
        // and index 3 ends it. The eye-care step below needs exampleDialog, which exists only
        // after the record loads. For example, 50 minutes counted is 3,000,000 ms, 3,000,000 /
        // 2,400,000 truncates to 1, so eyecareNumber becomes 2 and the next break comes at 80
        // minutes.
        if (position < bean.getSection().size()) {
            // Each section sets the eye-care threshold to the next 40-minute mark of the lesson total.
            eyecareNumber = (int) ((mediaPlayer.getLessonTime() + mediaPlayer.getLessonPauseTime() + inspendTimeUtils.getLessonTime()
                    + videoControlView.getLessonQustionTime() + exampleDialog.getLessonTopicTime() + exampleDialog.getLessonReviewTime()) / 2400000) + 1;
            videoControlView.setLoading(true);

            // The outgoing section is saved and uploaded before selectSection changes the playing
            // index, so the stored record carries the old section's times.
            saveSectionListenRecode();
            uploadSectionListenRecode(false);

            mediaPlayer.selectSection(position);
            exampleDialog.resetSection();

            // The exercise and interaction section counters start again for the new section.
            inspendTimeUtils.reset();

            // The index is read after selectSection, so the new record belongs to the section just
            // selected.
            sectionRecode = new SectionListenRecord(listenRecId, getSectionId(bean.getPlayingSectionIndex()));
            // May show an opening exercise, which pauses the player until the dialog resumes it.
            showExercise(true);
        } else {
            ToastUtil.show(getApplicationContext(), "全部播放完毕");
            // Set before the save, so the lesson record is stored with islistenlessonend set to 1.
            isPlayEnd = true;
            saveSectionListenRecode();
            delayOneSecondAndBack();
        }
    }

    /**
     * Waits one second on the main thread, long enough for a toast to appear, then leaves through
     * onBackPressed, which sends the exit event and finishes.
     */
    private void delayOneSecondAndBack() {
        Observable.timer(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        onBackPressed();
                    }
                });
    }

    //存在本地
    private void saveSectionListenRecode() {
        if (sectionRecode != null) {
            long listenTime = mediaPlayer.getSectionTime() + mediaPlayer.getSectionPauseTime()
                    + inspendTimeUtils.getSectionTime() + videoControlView.getSectionQustionTime();
            long totalTime = exampleDialog.getSectionTopicTime() + listenTime + exampleDialog.getSectionReviewTime();

            sectionRecode.setListentime((int) Math.round(listenTime / 1000d));
            sectionRecode.setTotaltime((int) Math.round(totalTime / 1000d));
            sectionRecode.setTopictime((int) Math.round(exampleDialog.getSectionTopicTime() / 1000d));
            sectionRecode.setReviewtime((int) Math.round(exampleDialog.getSectionReviewTime() / 1000d));
            sectionRecode.setReviewtype(exampleDialog.getReviewType());
            sectionRecode.setTriggertime(PlayerManager.getInstance().getTriggerTime());

            listenTime = mediaPlayer.getLessonTime() + mediaPlayer.getLessonPauseTime()
                    + inspendTimeUtils.getLessonTime() + videoControlView.getLessonQustionTime();
            totalTime = exampleDialog.getLessonTopicTime() + listenTime + exampleDialog.getLessonReviewTime();

            lessonRecode.setListentime((int) Math.round(listenTime / 1000d));
            lessonRecode.setTotaltime((int) Math.round(totalTime / 1000d));
            lessonRecode.setTopictime((int) Math.round(exampleDialog.getLessonTopicTime() / 1000d));
            lessonRecode.setReviewtime((int) Math.round(exampleDialog.getLessonReviewTime() / 1000d));
            lessonRecode.setTriggertime(PlayerManager.getInstance().getTriggerTime());
            lessonRecode.setIslistenlessonend(isPlayEnd ? 1 : 0);

            // Nothing is written while the lesson total rounds to zero seconds, so a session that
            // has accumulated no time leaves no local records.
            if (lessonRecode.getTotaltime() != 0) {
                LessonRecordRepository.getInstance().save(lessonRecode);
                SectionRecordRepository.getInstance().save(sectionRecode);
            }
        }
    }

    /**
     * Uploads only after a save has given the section record a nonzero total. Only onDestroy
     * passes closeExit as true. That call adds the lesson total in seconds to the stored running
     * total and runs the incentive check with display off, so no dialog or ticker text appears.
     */
    private void uploadSectionListenRecode(boolean closeExit) {
        if (sectionRecode != null && sectionRecode.getTotaltime() != 0) {
            PlayerManager.getInstance().uploadListenRecord(this, closeExit, listenRecId);
            if (closeExit && lessonRecode != null) {
                new PreferenceHelper(this).setTotalListenTime(new PreferenceHelper(this).getTotalListenTime() + lessonRecode.getTotaltime());
                checkCanGetIncentive(lessonRecode.getListentime(), false);
            }
        }
    }

    /**
     * Any caller first hits the limit check: 10,800,000 ms is three hours, and once it is reached
     * the activity finishes after 600 ms. A user resume unpauses only when PlayerManager allows
     * play; otherwise the controls show the paused state. A non-user resume, from onResume, calls
     * play() whichever branch ran.
     */
    private void goOnPlay(boolean user) {
        if (mediaPlayer.isTimeUp(10800000L)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 600);
            return;
        }

        if (PlayerManager.getInstance().canPlay(bean, this)) {
            if (user) {
                mediaPlayer.setPaused(false);
                checkHideWebview();
            }
        } else {
            videoControlView.setPause(true);
        }

        if (!user) {
            mediaPlayer.play();
        }
    }

    /**
     * The trial and incentive checks use the cumulative lesson play time, while the interaction
     * check uses the progress position passed in.
     */
    private void checkDataByTime(long playTime) {
        checkCanShow3DayExperienceDialog(mediaPlayer.getLessonTime());
        checkCanShowInteraction(playTime);
        checkCanGetIncentive(mediaPlayer.getLessonTime(), true);
    }

    /**
     * Textbook lessons report the Segment's textbook id instead of the course id.
     */
    public String getCourseID() {
        if (isTextBook)
            return ((Segment) bean).getTextBookId();
        else
            return bean.getCourseId();
    }


    /**
     * For textbook lessons the Node's sectionguid replaces the section guid. position must be a
     * valid section index.
     */
    public String getSectionId(int position) {

        String sectionId = bean.getSection().get(position).getGuid();
        if (isTextBook) sectionId = ((Node) bean.section.get(position)).getSectionguid();

        return sectionId;
    }

    /**
     * Builds the exercise dialog and hands it the record id, so it can be created only after
     * loadRecord succeeds. Its callbacks route back into section playback and record saving.
     */
    private void initExampleDialog() {
        exampleDialog = new ExampleDialog(this, new ExampleDialog.ExampleDialogListener() {
            @Override
            public void onNextSection() {
                playSection(bean.getPlayingSectionIndex() + 1);
            }

            @Override
            public void onReplay() {
                // A replay happens only if PlayerManager still allows play for this lesson.
                if (PlayerManager.getInstance().canPlay(bean, VideoActivity.this)) {
                    mediaPlayer.reload();
                }
            }

            @Override
            public void onGoOnListen() {
                LogUtil.log("onGoOnListen");
                goOnPlay(true);
            }

            @Override
            public void onSaveRecord() {
                saveSectionListenRecode();
            }
        });
        exampleDialog.setListenRecordId(listenRecId);
    }

    /**
     * With begin true, the current section's exercises and URLs are loaded into the dialog, and
     * the player pauses if an opening exercise shows. With begin false, only the closing exercise
     * is tried. The return value tells onSectionEnd whether a dialog took over.
     */
    private boolean showExercise(boolean begin) {
        if (begin) {
            Section section = bean.section.get(bean.getPlayingSectionIndex());
            Exercises exercises = ExerciseHelper.getInstance().getExercises(section, listenType);
            String sectionUrl = ExerciseHelper.getInstance().getSectionUrl(section, listenType);
            String lessonUrl = ExerciseHelper.getInstance().getLessonUrl(bean, listenType);
            exampleDialog.setExercises(exercises, sectionUrl, lessonUrl);

            if (exampleDialog.showBeginExercise()) {
                mediaPlayer.setPaused(true);
                return true;
            }
        } else {
            if (exampleDialog.showEndExercise()) {
                return true;
            }
        }
        return false;
    }

    /**
     * PlayerManager returns two ids: index 0 is the lesson id used in interaction URLs, and index
     * 1 is the section guid used to fetch the interactions. Any page still shown is hidden and its
     * timer stopped before the list is replaced.
     */
    private void updateInteractionData() {

        String[] id = PlayerManager.getInstance().getInteractionIds(bean, listenType, bean.section.get(bean.getPlayingSectionIndex()));

        webViewLayout.hide();
        webViewLayout.stopTimer();

        this.interactionLessonid = id[0];
        String sectionguid = id[1];

        interactionList = InteractionRepository.getInstance().getInteractions(sectionguid);
        // Exposes JsInterface to the page's JavaScript under the name "Android".
        webViewLayout.getWebView().addJavascriptInterface(new JsInterface(), "Android");
        LogUtil.log("要点小测数据" + interactionList);
    }

    /**
     * Set in updateInteractionData and read by buildUrl when an interaction page loads.
     */
    private String interactionLessonid;

    /**
     * Runs on each progress tick and returns at once when the section has no interactions. An
     * expired page is hidden and the suspended timer marked. The next interaction is preloaded
     * once shouldLoad agrees, and at its show time the page is displayed.
     */
    private void checkCanShowInteraction(long playTime) {
        if (interactionList == null || interactionList.size() == 0) return;
        if (webViewLayout.hideIfExpired(playTime)) {
            inspendTimeUtils.setSuspended(true);
        }
        Interaction interaction = webViewLayout.findNextInteraction(playTime, interactionList);
        long showTime = interaction != null ? interaction.getShowtime() : 0;
        if (interaction != null && webViewLayout.shouldLoad(playTime, interaction)) {
            String url = webViewLayout.buildUrl(spUtil.getBaseUrl(), interaction, listenRecId, interactionLessonid);
            webViewLayout.loadInteraction(url, interaction);
        }

        // Once show time is reached, a page already showing is shown again only after a reload. A
        // page not yet showing is shown, and if its pauseplay is 1 the video pauses and the
        // suspended timer starts counting.
        if (webViewLayout.isToShowTime(playTime)) {
            if (webViewLayout.isPlayingState()) {
                if (webViewLayout.isInteractionShowing()) {
                    if (webViewLayout.isReloading()) {
                        webViewLayout.show();
                    }
                } else {
                    webViewLayout.show();
                    if (webViewLayout.getInteraction().getPauseplay() == 1) {
                        mediaPlayer.setPaused(true);
                        inspendTimeUtils.pause();
                        inspendTimeUtils.setSuspended(false);
                    }
                }
            } else if (webViewLayout.isEndedState()) {
                webViewLayout.hide();
            }
        }
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * On a user resume only interactions with pauseplay 1 are hidden; other pages stay over the
     * playing video.
     */
    private void checkHideWebview() {
        if (webViewLayout != null && webViewLayout.getInteraction() != null && webViewLayout.isInteractionShowing()) {
            if (webViewLayout.getInteraction().getPauseplay() == 1) {
                webViewLayout.hide();
            }
        }
    }

    /**
     * The experience time is in seconds and play time in milliseconds, so a 300 s setting triggers
     * at 300,000 ms of lesson play. Clearing the flag and storing today's date keep the dialog
     * from showing again.
     */
    private void checkCanShow3DayExperienceDialog(long playTime) {
        if (!canApply3DayExperience) return;

        if (playTime >= PlayerManager.getInstance().getExperienceTime(getApplicationContext()) * 1000) {
            canApply3DayExperience = false;
            new PreferenceHelper(this).setExperienceDialogDate(DateUtil.today());
            show3DayExperienceDialog();
        }
    }

    /**
     * Pauses the video. Cancel resumes it, and the positive button opens the apply screen with
     * request 100; onActivityResult resumes play when that screen returns.
     */
    private void show3DayExperienceDialog() {
        mediaPlayer.setPaused(true);
        experienceDialog = new CommonDialog.DialogBuilder(this)
                .setTitle((String) null)
                .setMessageRes(R.string.you_can_apply_for_experience_course)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goOnPlay(true);
                    }
                })
                .setNegativeButtonColor(ContextCompat.getColor(getApplicationContext(), R.color.blue_text))
                .setPositiveButtonColor(ContextCompat.getColor(getApplicationContext(), R.color.blue_text))
                .setPositiveButton(R.string.experience_formal_course, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(VideoActivity.this, ExperienceCourseApplyActivity.class);
                        intent.putExtra("grade", GradeUtil.getInstance().toGradeId(UserManager.getInstance().getUserInfo().getGrades()));
                        intent.putExtra("fromVideo", true);
                        startActivityForResult(intent, 100);
                    }
                })
                .create();
        experienceDialog.show();
    }

    /**
     * 100 comes from the experience apply screen and 101 from the reward screen; both resume
     * playback as a user resume.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100
                || requestCode == 101)
            goOnPlay(true);
    }

    /**
     * Runs only for users whose two-step flag is 1 and only when PlayerManager has timelines. A
     * timeline matches when its minutes times 60 equals the stored listen duration plus playTime
     * rounded to seconds. For example, 30 minutes is 1800, and a stored 1200 plus 600,000 ms of
     * play (600) matches. Because the test is exact equality, a milestone counts only on a check
     * whose rounded sum lands on it.
     */
    private void checkCanGetIncentive(long playTime, boolean display) {
        if (1 == UserManager.getInstance().getUserInfo().getIsTwoStepUser()
                && PlayerManager.getInstance().getTimeLines() != null) {
            List<TimeLine> timeLines = PlayerManager.getInstance().getTimeLines();
            String coupleIds = "";
            int index = 0;
            for (TimeLine timeLine : timeLines) {
                // Builds the ids seen so far joined by "-", so a match on the second of ids a, b,
                // c records "a-b".
                coupleIds += (index == 0 ? "" : "-") + timeLine.getId();
                index++;

                if (timeLine.getListenTime() * 60 == PlayerManager.getInstance().getListenDuration() + Math.round(playTime / 1000d)) {
                    // The preference flag keyed by minutes stops the same milestone from being
                    // recorded twice across ticks or sessions.
                    if (!sharedPrefs.isIncentiveReceived(timeLine.getListenTime())) {
                        sharedPrefs.setIncentiveReceived(timeLine.getListenTime());
                        PlayerManager.getInstance().recordIncentive(coupleIds);

                        LogUtil.log("--------------" + playTime + "--->" + timeLine.getListenTime());
                        if (display) {
                            // When display is on, the final timeline gets the dialog and earlier
                            // ones get scrolling ticker text.
                            if (timeLines.size() == index) {
                                showIncentiveDialog(timeLine);
                            } else {
                                autoScrollTextView.setText(timeLine.getCopywriter());
                                autoScrollTextView.startScroll();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Pauses the video. Cancel resumes it, and confirm opens the reward screen with request 101,
     * which resumes play when it returns.
     */
    private void showIncentiveDialog(TimeLine timeLine) {
        mediaPlayer.setPaused(true);
        incentiveDialog = new CommonDialog.DialogBuilder(this)
                .setTitle("恭喜你！")
                .setMessage(timeLine.getCopywriter())
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goOnPlay(true);
                    }
                })
                .setNegativeButtonColor(ContextCompat.getColor(getApplicationContext(), R.color.blue_text))
                .setPositiveButtonColor(ContextCompat.getColor(getApplicationContext(), R.color.blue_text))
                .setPositiveButtonText("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(VideoActivity.this, RewardActivity.class);
                        startActivityForResult(intent, 101);
                    }
                })
                .create();
        incentiveDialog.show();
    }

    private NetworkChangeReceiver netWorkChangeReceiver;
    /**
     * Registered only after a lesson is accepted. It listens for connectivity changes,
     * system-dialog closes (which carry the home and recent-apps reasons) and screen off.
     */
    private void initReceiver() {
        netWorkChangeReceiver = new NetworkChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(netWorkChangeReceiver, filter);
    }

    /**
     * Connectivity loss or a failover to a non-Wi-Fi network affects only lessons not downloaded.
     * Losing the network, or moving to mobile data without permission, warns the user and tells
     * the player. The home key, recent apps and screen off each stop the heartbeat through
     * calculateTime.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            Log.w("result", "onReceive: action=" + action);
            switch (action) {
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                        if (mediaPlayer != null && !CacheUtil.isDownloaded(VideoActivity.this, bean)) {
                            ToastUtil.showRes(context, R.string.check_connection, Toast.LENGTH_LONG);
                            mediaPlayer.onNetworkChanged();
                        }
                    } else if (intent.getBooleanExtra(ConnectivityManager.EXTRA_IS_FAILOVER, false)
                            && !NetworkUtils.isWifi(context)) {
                        if (!CacheUtil.isDownloaded(VideoActivity.this, bean)) {
                            // With mobile data allowed the user only gets a tip, and playback
                            // continues.
                            if (new PreferenceHelper(VideoActivity.this).allowMobileNetwork()) {
                                ToastUtil.showText(context, getString(R.string.user_using3G_tips), Toast.LENGTH_SHORT);
                            } else {
                                ToastUtil.showRes(context, R.string.dl_3G_hint_second, Toast.LENGTH_LONG);
                                mediaPlayer.onNetworkChanged();
                            }
                        }
                    }
                    break;

                case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                    String reason = intent.getStringExtra(SYSTEM_REASON);
                    if (reason != null && reason.equals(SYSTEM_HOME_KEY)) {
                        calculateTime();
                    } else if (reason != null && reason.equals(SYSTEM_HOME_KEY_LONG)) {
                        calculateTime();
                    }
                    break;

                case Intent.ACTION_SCREEN_OFF:
                    calculateTime();
                    break;
            }
        }
    }

    /**
     * Saves the section and lesson records locally on each pause, so time spent so far survives if
     * the process is killed while in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            mediaPlayer.onDetach();
        }
        // A page left showing marks the suspended timer while the activity is away.
        if (webViewLayout.isInteractionShowing()) {
            inspendTimeUtils.setSuspended(true);
        }
        saveSectionListenRecode();
    }

    /**
     * Playback resumes as a non-user resume. If calculateTime stopped the heartbeat, it restarts
     * with the remaining delay. For example, if the screen goes off 20 s after the last beat, the
     * next beat comes 40 s after resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mediaPlayer != null) {
            goOnPlay(false);
        }
        if (webViewLayout.isInteractionShowing()) {
            inspendTimeUtils.setSuspended(false);
        }

        if (!suspended) {
            startTime = SystemClock.elapsedRealtime();
            suspended = true;
            timeHandler.sendEmptyMessageDelayed(MESSAGE_LOOPER, delayTime);
        }
    }

    /**
     * Showing dialogs are dismissed so none stays attached to the destroyed window. The player is
     * released, the receiver unregistered, both loops stopped and the web view destroyed, with the
     * final upload done last.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (incentiveDialog != null && incentiveDialog.isShowing()) incentiveDialog.dismiss();
        videoControlView.dismissDialogs();
        if (experienceDialog != null && experienceDialog.isShowing()) experienceDialog.dismiss();
        if (exampleDialog != null)
            exampleDialog.destroy();
        if (alertDialog != null && alertDialog.isShowing()) alertDialog.dismiss();
        if (eyecareDialog != null && eyecareDialog.isShowing()) eyecareDialog.dismiss();
        PlayerManager.getInstance().release();
        if (mediaPlayer != null) mediaPlayer.release();
        if (netWorkChangeReceiver != null) unregisterReceiver(netWorkChangeReceiver);
        stopNonitor();
        webViewLayout.destroy();
        //删除所有临时文件
        String path = DownloadController.getDownloadDir(this);
        File file = new File(path);
        File newfile = new File(path + File.separator + "temp");
        file.renameTo(newfile);
        CacheUtil.deleteDir(newfile);
        // The only call with closeExit true, so the running total and the silent incentive check
        // happen once per activity.
        uploadSectionListenRecode(true);
    }

    /**
     * Copies the textbook and committed flags onto the lesson and posts it on EventBus with code
     * 16. It then sends the exit upload and, unless the preference says to skip, saves the exit
     * point at the current lesson time. Several paths end here: lesson end, error, the eye-care
     * rest button, the recording dialog and the controls' exit.
     */
    @Override
    public void onBackPressed() {
        bean.isTextBook = isTextBook;
        bean.isCourseCommited = isCourseCommited;
        EventBus.getDefault().post(new EventMessage(16, bean));
        exitVideo();
        if (mediaPlayer != null && !new PreferenceHelper(this).skipExitRecord())
            PlayerManager.getInstance().saveExit(this, bean, mediaPlayer.getLessonTime());
        finish();
    }

    /**
     * Built once and reused. It is shown only when not already showing, because the recording poll
     * may call this every three seconds.
     */
    private void showConfirmDialog() {
        if (alertDialog == null) {
            alertDialog = new CommonDialog.DialogBuilder(this)
                    .setMessage("你的手机录屏功能正在运行，退出录屏功能后才能正常听课")
                    .setMessageTextSize(15)
                    .setMessageGravity(Gravity.LEFT)
                    .setMessageColor(ContextCompat.getColor(this, R.color.mycenter))
                    .setNegativeButtonColor(ContextCompat.getColor(this, R.color.hint_text1))
                    .setPositiveButtonColor(ContextCompat.getColor(this, R.color.blue_text))
                    .setConfirmButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onBackPressed();
                        }
                    })
                    .create();
        }
        if (!alertDialog.isShowing()) alertDialog.show();
    }

    /**
     * Checks for screen recording on an IO thread every three seconds, starting at once, and
     * handles results on the main thread. While recording is found the video pauses behind the
     * dialog; when it stops, the dialog closes and play resumes. The subscription ends when the
     * activity is destroyed.
     */
    private void repeatCall() {
        Observable.interval(0, 3, TimeUnit.SECONDS)
                .map(new Function<Long, Boolean>() {
                    @Override
                    public Boolean apply(Long aLong) {
                        return PlayerManager.getInstance().isScreenRecording(VideoActivity.this);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean repeatcall) {
                        if (repeatcall) {
                            if (mediaPlayer != null) mediaPlayer.setPaused(true);
                            showConfirmDialog();
                        } else if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.dismiss();
                            goOnPlay(true);
                        }
                    }
                });
    }


    /**
     * Methods called from the interaction page's JavaScript. WebView calls them on a background
     * thread, so each one moves its work to the UI thread.
     */
    public class JsInterface {
        @JavascriptInterface
        public void reLoad() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webViewLayout.reloadUrl();
                }
            });
        }

        /**
         * Closing the summary and going on both hide the page, mark the suspended timer and resume
         * as a user resume.
         */
        @JavascriptInterface
        public void closeSummary() {
            LogUtil.log("closeSummary-----");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webViewLayout.hide();
                    inspendTimeUtils.setSuspended(true);
                    goOnPlay(true);
                }
            });
        }

        @JavascriptInterface
        public void goOnListen() {
            LogUtil.log("goOnListen-----");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webViewLayout.hide();
                    inspendTimeUtils.setSuspended(true);
                    goOnPlay(true);
                }
            });
        }

        @JavascriptInterface
        public void reListen() {
            LogUtil.log("reListen-----");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Interaction interaction = webViewLayout.getInteraction();
                    goOnPlay(true);
                    // Play resumes first, then the video seeks to the interaction's jump time, or
                    // 0 when no interaction is held.
                    mediaPlayer.seekTo(interaction != null ? (int) interaction.getJumptime() : 0L);
                    webViewLayout.hide();
                    inspendTimeUtils.setSuspended(true);
                }
            });
        }
    }

    /**
     * Values of the "reason" extra in the close-system-dialogs broadcast that stand for the home
     * key and recent apps.
     */
    String SYSTEM_REASON = "reason";
    String SYSTEM_HOME_KEY = "homekey";
    String SYSTEM_HOME_KEY_LONG = "recentapps";
    /**
     * True while the heartbeat loop is scheduled. calculateTime sets it to false, and onResume
     * restarts the loop and sets it back.
     */
    boolean suspended = true;
    /**
     * Delay before the next heartbeat; calculateTime shrinks it to the time still remaining in the
     * interval.
     */
    long delayTime = 60000L;
    long startTime;
    /**
     * Period between eye-care checks, also used when the user chooses to keep studying.
     */
    long eyecareTime = 1000L;
    private int eyecareNumber = 1;
    /**
     * Counts time while an interaction page holds the lesson; its section and lesson times are
     * added into the listen totals.
     */
    private InspendTimeUtils inspendTimeUtils = new InspendTimeUtils("要点小测", 300000);
    /**
     * Runs both loops on the main thread. Each message type re-posts itself, except that the
     * eye-care check stops once its dialog shows.
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_LOOPER) {
                startTime = SystemClock.elapsedRealtime();
                //上报心跳：用户、设备、小节、播放状态与进度
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                // The reported state is checked in order: "2" when playback has ended, "4" while
                // an interaction shows, then the exercise step if above zero, else the control
                // view's step.
                String action = mediaPlayer.isEnded() ? "2"
                        : webViewLayout.isInteractionShowing() ? "4"
                        : (exampleDialog != null && exampleDialog.getCurrentStep() > 0 ? exampleDialog.getCurrentStep() + ""
                        : videoControlView.getStep());

                // The heartbeat carries the user, device, screen size, OS release, section, record
                // id, state and position, with a -1 position sent as 0. Its results are ignored.
                ApiClient.getInstance()
                        .uploadHeartbeat("app", "heart", "5",
                                UserManager.getInstance().getUserInfo().getUsername(),
                                Build.SERIAL, getSectionId(bean.getPlayingSectionIndex()), DeviceUtil.getDeviceId(), Build.BRAND, Build.MODEL,
                                displayMetrics.widthPixels + "*" + displayMetrics.heightPixels, Build.VERSION.RELEASE,
                                listenRecId, action,
                                mediaPlayer.getCurrentTime() == -1 ? 0 : mediaPlayer.getCurrentTime(),
                                UserManager.getInstance().getUid() + "")
                        .compose(SchedulerProvider.getTransformer())
                        .subscribe(new ApiCallback<ModuleActivationBean>() {
                            @Override
                            public void onSuccess(ModuleActivationBean code) {
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                            }
                        });

                timeHandler.sendEmptyMessageDelayed(MESSAGE_LOOPER, delayTime);
                delayTime = 60000L;
            }
            // Totals all lesson counters. When the total passes the threshold, the dialog shows
            // and the check stops rescheduling until the user picks "continue"; otherwise it
            // checks again after eyecareTime.
            if (msg.what == EYECARE_LOOPER) {
                long eyecareLesson = mediaPlayer.getLessonTime() + mediaPlayer.getLessonPauseTime() + inspendTimeUtils.getLessonTime()
                        + videoControlView.getLessonQustionTime() + exampleDialog.getLessonTopicTime() + exampleDialog.getLessonReviewTime();
                // 2,400,000 ms is 40 minutes, matching the dialog text. The threshold grows with
                // eyecareNumber (40, 80, 120 minutes and so on), and playSection sets it to the next
                // mark above the lesson total.
                // The total counts play, pause, suspended, question, topic and review time.
                if (eyecareLesson > eyecareNumber * 2400000) {
                    if (experienceDialog == null || !experienceDialog.isShowing()
                            || exampleDialog == null || !exampleDialog.isShowing()
                            || alertDialog == null || !alertDialog.isShowing()
                            || webViewLayout == null || !webViewLayout.isInteractionShowing()) {
                        mediaPlayer.setPaused(true);
                    }
                    // Moves the threshold up by 40 minutes; playSection may set it again from the
                    // running total.
                    eyecareNumber++;
                    eyecareDialog.show();
                } else {
                    timeHandler.sendEmptyMessageDelayed(EYECARE_LOOPER, eyecareTime);
                }
            }
        }
    };

    /**
     * Clears any pending messages before sending, so repeated calls never stack duplicate loops.
     */
    public void startNonitor() {
        timeHandler.removeMessages(MESSAGE_LOOPER);
        timeHandler.removeMessages(EYECARE_LOOPER);

        timeHandler.sendEmptyMessageDelayed(MESSAGE_LOOPER, delayTime);
        timeHandler.sendEmptyMessageDelayed(EYECARE_LOOPER, eyecareTime);
    }

    public void stopNonitor() {
        timeHandler.removeMessages(MESSAGE_LOOPER);
        timeHandler.removeMessages(EYECARE_LOOPER);
    }

    /**
     * Stops the heartbeat and keeps only the time remaining in the interval, measured from the
     * last beat's startTime; onResume later schedules the beat with that remainder.
     */
    public void calculateTime() {
        suspended = false;
        delayTime = delayTime - (SystemClock.elapsedRealtime() - startTime);
        timeHandler.removeMessages(MESSAGE_LOOPER);
    }

    /**
     * Set only in playSection's end branch.
     */
    boolean isPlayEnd = false;

    /**
     * Textbook lessons query with the evaluation course id and teaching level; other lessons use
     * the course id and a null level. A failure leaves isCourseCommited false.
     */
    public void isCourseHasCommited() {
        ApiClient.getInstance()
                .queryCourseCommited(isTextBook ? bean.getEvaluationCourseId() : bean.getCourseId(),
                        UserManager.getInstance().getAccount(), bean.getId(),
                        isTextBook ? bean.getTeachingLevel() + "" : null)
                .compose(SchedulerProvider.getTransformer())
                .subscribe(new ApiCallback<OrderPayBean>() {

                    @Override
                    public void onSuccess(OrderPayBean code) {
                        if (code.isSuccess())
                            isCourseCommited = true;
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
    }

    /**
     * Reports the exit with the current position, sending -1 as 0; the response is ignored.
     */
    private void exitVideo() {
        ApiClient.getInstance()
                .uploadListenExit("jdkt", "listen_exit",
                        "5",
                        UserManager.getInstance().getUserInfo().getUsername(),
                        DeviceUtil.getDeviceId(),
                        listenRecId,
                        mediaPlayer.getCurrentTime() == -1 ? 0 : mediaPlayer.getCurrentTime(),
                        UserManager.getInstance().getUid() + "")
                .compose(SchedulerProvider.getTransformer())
                .subscribe(new ApiCallback<ModuleActivationBean>() {
                    @Override
                    public void onSuccess(ModuleActivationBean code) {
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }

                });
    }

    /**
     * Created in onCreate and not cancelable, so the user must pick one of its two buttons.
     */
    private Dialog eyecareDialog;

    /**
     * Builds the eye-care dialog on the hotline layout. The rest button closes it and leaves
     * through onBackPressed; the continue button restarts the eye-care loop and unpauses the
     * video.
     */
    @Override
    public void initHotlineDialog() {
        eyecareDialog = new Dialog(VideoActivity.this, R.style.dialog);
        eyecareDialog.setCancelable(false);
        eyecareDialog.setContentView(R.layout.hotline_dialog);

        TextView hotline = (TextView) eyecareDialog.findViewById(R.id.hotline_number);
        hotline.setText("已经学习了40分钟啦\n休息一下吧！");

        Button no_btn = (Button) eyecareDialog.findViewById(R.id.no_update_btn);
        no_btn.setText("好的，休息一下");
        no_btn.setTextColor(getResources().getColor(R.color.blue_text));
        no_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eyecareDialog.dismiss();
                onBackPressed();
            }
        });

        Button yes_btn = (Button) eyecareDialog.findViewById(R.id.yes_update_btn);
        yes_btn.setText("不了，继续学习");
        yes_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eyecareDialog.dismiss();
                timeHandler.sendEmptyMessageDelayed(EYECARE_LOOPER, eyecareTime);
                mediaPlayer.setPaused(false);
            }
        });
    }
}
