/*
 * Implements the touch controls drawn over a lesson video player: header and bottom bars with a
 * seek bar, play/pause and previous/next buttons, a section list, a play-rate list, and swipe
 * gestures for volume, brightness and seeking. Player commands go out through the MediaControl
 * given to setMediaPlayerControl, and the player drives this view back through the VideoControls
 * methods such as updateProgress, setLoading and selectSection. setLesson must run before any
 * method that reads the lesson or the activity. One Handler times the hiding of the bars and the
 * change hint, and repeats a poll for new replies to the user's questions. An embedded web view
 * lists questions and answers for the current section using a temporary session id, and its page
 * can call back through a JavaScript bridge.
 */
package com.zenvaro.dalbevel.view;

import com.dalbevel.widget.CustomWebView;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.adapter.PlayRateAdapter;
import com.zenvaro.dalbevel.adapter.SectionAdapter;
import com.zenvaro.dalbevel.bean.BaseLesson;
import com.zenvaro.dalbevel.bean.Section;
import com.zenvaro.dalbevel.bean.TmpSessionIdBean;
import com.zenvaro.dalbevel.bean.UserNewReplyBean;
import com.zenvaro.dalbevel.bean.threeinone.Node;
import com.zenvaro.dalbevel.bean.threeinone.Segment;
import com.zenvaro.dalbevel.http.ApiClient;
import com.zenvaro.dalbevel.http.SchedulerProvider;
import com.zenvaro.dalbevel.http.observers.ApiCallback;
import com.zenvaro.dalbevel.storage.LessonDao;
import com.zenvaro.dalbevel.storage.UserManager;
import com.zenvaro.dalbevel.ui.AnswerDialog;
import com.zenvaro.dalbevel.ui.QuestionDialog;
import com.zenvaro.dalbevel.ui.player.PlayerManager;
import com.zenvaro.dalbevel.ui.player.VideoControls;
import com.zenvaro.dalbevel.ui.player.VideoControls.MediaControl;
import com.zenvaro.dalbevel.ui.player.view.EnableSeekBar;
import com.zenvaro.dalbevel.ui.player.view.ShowChangeLayout;
import com.zenvaro.dalbevel.ui.player.view.VideoGestureLayout;
import com.zenvaro.dalbevel.util.DeviceUtil;
import com.zenvaro.dalbevel.util.HintUtil;
import com.zenvaro.dalbevel.util.LogUtil;
import com.zenvaro.dalbevel.util.PreferenceHelper;
import com.zenvaro.dalbevel.util.TimeUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * Holds per-lesson state (lesson, type code, activity) together with playback state mirrored from
 * the player, so gestures and clicks can compute targets without querying the player.
 */
public class VideoControlView extends LinearLayout implements View.OnClickListener, AbsListView.OnScrollListener, VideoControls{
	
	/**
	 * Message codes for messageHandler: hide the bars, hide the change hint, and run the next
	 * reply poll.
	 */
	private static final int AUTO_HIDE = 1002;
	private static final int AUTO_HINT_HIDE = 1003;
	private static final int AUTO_CHECK = 1004;

	private PreferenceHelper displayHelper;
	private Activity activity;
	private int lessonType;
	private CustomWebView webView;
	private AudioManager audioManager;
	private BaseLesson lesson;
	private Context context;
	private int maxVolume = 0;
	private int startVolume = 0;
	/**
	 * Last position reported by updateProgress, or the preview target while a seek drag is in
	 * progress; finishSeek sends it to the player.
	 */
	private long currentPosition = 0;
	/**
	 * Starts at 1. updateProgress replaces it, and a reported 0 there means the length is unknown
	 * and switches on the loading state.
	 */
	private long duration = 1;
	private float startBrightness;
	private boolean loading;
	private MediaControl mediaControl;
	/**
	 * Marker string read through getStep; set to "3" on pause, "5" when the ask dialog opens and
	 * "6" when the session dialog opens.
	 */
	private String step;

	/**
	 * 刷新时是否重新加载提问列表
	 */
	private boolean questionSelected = true;
	private AnswerDialog answerDialog;
	private QuestionDialog questionDialog;
	private String questionId;
	private LinearLayout networkLayout;
	private int remainingQuestions;
	private PlayRateAdapter playRateAdapter;
	private SectionAdapter sectionAdapter;

	private TextView currentSectionIndexView;
	private ListView playRateList;
	private ShowChangeLayout changeLayout;
	private TextView playedTimeView;
	private TextView totalTimeView;
	private TextView playRateSwitchText;
	private TextView okButton;
	private ImageView backButton;
	private ImageView playPreButton;
	private ImageView playNextButton;
	private View sectionSwitch;
	private RelativeLayout webviewLayout;
	private LinearLayout playRateSwitch;
	private LinearLayout controlHeader;
	private LinearLayout controlBottom;
	private LinearLayout questionLayout;
	private ImageView questionButton;
	private PlayPauseView playPauseButton;
	private ListView sectionList;
	private FrameLayout loadingLayout;
	/**
	 * True while the seek bar is being dragged or a seek swipe is running; while set,
	 * updateProgress ignores the player's reports so the preview position is not overwritten.
	 */
	private boolean tracking;
	private ImageView videoControlImage;

	private TextView titleView;
	private EnableSeekBar seekBar;
	private TextView refreshTextView;
	private VideoGestureLayout gestureLayout;
	/**
	 * True from the start of a bar animation until its end callback; setControlsShown does nothing
	 * meanwhile.
	 */
	private boolean animating;
	/**
	 * Snapshot taken at each gesture start of whether the loading spinner was visible; all swipe
	 * handling is off for that gesture when it was.
	 */
	private boolean loadingShown;
	/**
	 * currentPosition captured at gesture start; the seek swipe offsets from it.
	 */
	private long startPosition;
	private TextView questionTab;
	private TextView answerTab;
	private View loadingImage;
	private String sessionToken;
	/**
	 * Set by selectSection so that the immediate reply check it triggers does not start a new 120
	 * s poll when no reply exists.
	 */
	private boolean replyCheckSkipped;
	/**
	 * Checked before scheduling the next reply poll, so polling does not continue after the view
	 * leaves the window.
	 */
	private boolean detached;

	/**
	 * Built without an explicit Looper, so it runs on the thread that constructs the view; all
	 * three delayed tasks post here.
	 */
	private Handler messageHandler =new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what)
			{
				case AUTO_HIDE:
					setControlsShown(false);
					// Returning false lets the Handler's own handleMessage also run; that default
					// does nothing.
					return false;
				case AUTO_HINT_HIDE:
					changeLayout.hide();
					return false;
				case AUTO_CHECK:
					getUserNewReply();
					return false;
			}
			return false;
		}
	});

    public VideoControlView(Context context, AttributeSet attrs)  {
        super(context, attrs);
    	initView(context);
    }

	/**
	 * Swipe gestures are accepted only when the loading spinner was hidden at the moment the
	 * gesture began.
	 */
	private boolean isGestureAllowed() {
		return !loadingShown;
	}

	public void setScreenBrightness(Activity activity, float brightness) {
		Window window = activity.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.screenBrightness = brightness;
		window.setAttributes(layoutParams);
	}

	/**
	 * A window value of -1 means no override, so the system setting (0..255) is read and scaled;
	 * for example 128 gives about 0.50, and a missing setting defaults to 255, giving 1.0.
	 */
	public float getScreenBrightness(Activity activity) {
		float brightnessValue = activity.getWindow().getAttributes().screenBrightness;
		if (brightnessValue > -1) {
			return brightnessValue;
		}
		int int_brightnessValue = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
		return int_brightnessValue / 255f;
	}

	private void initView(Context context) {
    	this.context = context;
    	displayHelper = new PreferenceHelper(context);
		// The layout is attached to this view, so findViews must run after this call.
		LayoutInflater.from(context).inflate(R.layout.view_video_control, this);
		findViews();
		controlHeader.setVisibility(View.GONE);
		controlBottom.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		playRateAdapter = new PlayRateAdapter(context);
		playRateList.setAdapter(playRateAdapter);
		// Shows the adapter's current rate with an x suffix, for example 1.5 becomes "1.5x".
		playRateSwitchText.setText(String.format("%sx", playRateAdapter.getCurrentRate()));
		sectionList.setOnScrollListener(this);
		playRateList.setOnScrollListener(this);

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				finishSeek();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				tracking = true;
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser) {
					// Converts the bar's percent to a position: with duration 200 and progress 40
					// the target is 80, and the back icon shows if the old position was past 80.
					changeLayout.setImageResource(currentPosition > duration * progress / 100 ? R.drawable.player_back : R.drawable.player_forward);
					currentPosition = (int) (duration * (progress * 1f / 100));
					changeLayout.setProgressTv(TimeUtil.formatTime(currentPosition));
					changeLayout.show();
					playedTimeView.setText(TimeUtil.formatTime(currentPosition));
					scheduleAutoHide();
				}
			}
		});

    	// The list position is mapped to a section index by the adapter before playing; taps are
    	// ignored while loading or before a MediaControl is set.
    	sectionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if (mediaControl == null || loading) {
					return;
				}
				LogUtil.log("----------position" + position);
				playSectionAt(sectionAdapter.getSectionIndex(position));
				sectionList.setVisibility(View.GONE);
			}
		});

		playRateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View paramView, int paramInt, long paramLong) {
				if (mediaControl == null || loading) {
					return;
				}
				playRateList.setVisibility(View.GONE);
				// Items of the rate adapter are Float rates; the chosen one is applied to the
				// player, shown on the switch and marked selected.
				float playRate = (Float) playRateAdapter.getItem(paramInt);
				mediaControl.setPlayRate(playRate);
				playRateSwitchText.setText(String.format("%sx", playRate));
				playRateAdapter.setSelectedIndex(paramInt);
				playRateAdapter.notifyDataSetChanged();
			}
		});
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Maximum music volume; the volume swipe maps its distance onto 0..maxVolume steps.
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

    	gestureLayout.setVideoGestureListener(new VideoGestureLayout.GestureListener() {

            //单击
            @Override
            public void onSingleTap(MotionEvent e) {
                // A tap toggles the bars based on the bottom bar: gone means show, otherwise hide.
                setControlsShown(controlBottom.getVisibility() == View.GONE);
            }

            @Override
            public void onDoubleTap(MotionEvent e) {

            }

			@Override
			public void onVolumeScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (isGestureAllowed()) {
					// e1 is the gesture's first event, so the distance is the total since the
					// gesture began, added to startVolume. With height 1500 and maxVolume 15 each
					// step is 100 px; a 250 px upward swipe from volume 5 gives 7.5, truncated to
					// 7.
					float volumeChange = (e1.getY() - e2.getY()) / (gestureLayout.getHeight() / maxVolume);
					int volume = (int) (volumeChange + startVolume);
					if (volume < 0) {
						volume = 0;
					} else if (volume > maxVolume) {
						volume = maxVolume;
					}
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);
					// Volume as a percent picks the hint icon: 50 or more shows the higher icon,
					// 1..49 the lower icon, 0 the muted icon.
					int volumeNow = (int) ((volume / (Float.valueOf(maxVolume))) * 100);
					if (volumeNow >= 50) {
						changeLayout.setImageResource(R.drawable.player_volume_higher);
					} else if (volumeNow > 0) {
						changeLayout.setImageResource(R.drawable.player_volume_lower);
					} else {
						changeLayout.setImageResource(R.drawable.player_volume_off);
					}
					changeLayout.setProgress(volumeNow);
					changeLayout.show();
					scheduleAutoHide();
				}
			}

			@Override
			public void onBrightnessScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (isGestureAllowed()) {
					float yy = (float) (gestureLayout.getHeight() / 1.0);
					// A swipe over the full view height changes brightness by 1.0; the result is
					// clamped to 0..1 before being applied to the window.
					float brightness = startBrightness + ((e1.getY() - e2.getY()) / yy);
					if (brightness < 0) {
						brightness = 0;
					} else if (brightness > 1) {
						brightness = 1;
					}
					setScreenBrightness(activity, brightness);
					changeLayout.setProgress((int) (brightness * 100));
					changeLayout.setImageResource(R.drawable.player_brightness);
					changeLayout.show();
					scheduleAutoHide();
				}
			}

			@Override
			public void onSeekScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (!isGestureAllowed()) {
					return;
				}
				if (duration > 0) {
					scheduleAutoHide();
					float distance = e2.getX() - e1.getX();
					tracking = true;
					changeLayout.setImageResource(distance > 0 ? R.drawable.player_forward : R.drawable.player_back);
					// Percent target equals the start percent plus the swipe as a fraction of the
					// width. Start 30 of 120 is 25; a rightward swipe of half the width adds 50,
					// giving 75, which sets currentPosition to 90.
					int seekProgress = (int) (startPosition * 100 / duration + (distance / gestureLayout.getWidth()) * 100);
					if (seekProgress > 100) {
						seekProgress = 100;
					}
					if (seekProgress < 0) {
						seekProgress = 0;
					}

					// Only the preview is updated here; the actual seek happens in onGestureEnd
					// through finishSeek.
					currentPosition = (int) (duration * (seekProgress * 1f / 100));
					changeLayout.setProgressTv(TimeUtil.formatTime(currentPosition));
					playedTimeView.setText(TimeUtil.formatTime(currentPosition));
					changeLayout.show();
					seekBar.setProgress((int) ((currentPosition * 1f / duration) * 100));

					// A seek swipe brings the bars up so the seek bar and time label are visible.
					if (controlBottom.getVisibility() == View.GONE) {
						setControlsShown(true);
					}
				}
			}

			//首次触摸
			@Override
			public void onGestureBegin(MotionEvent event) {
				// Snapshots volume, brightness and position so each scroll handler computes an
				// absolute value from the start rather than adding increments.
				startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				startBrightness = getScreenBrightness(activity);
				startPosition = currentPosition;
				loadingShown = View.GONE != loadingLayout.getVisibility();
			}

			@Override
			public void onGestureEnd(MotionEvent event) {
				// Only a seek swipe, which sets tracking, seeks here. After a volume or brightness
				// swipe, currentPosition is still the last position reported by updateProgress.
				if (isGestureAllowed() && duration > 0 && tracking) {
					finishSeek();
				}
			}
		});
    }

	/**
	 * Looks up child views, enables JavaScript in the web view with a bridge named "android", and
	 * registers this view as the click listener for its buttons.
	 */
	private void findViews() {
		okButton = (TextView) findViewById(R.id.tv_ok);
		webviewLayout = (RelativeLayout) findViewById(R.id.layout_webview);
		questionButton = (ImageView) findViewById(R.id.imageview_question);
		videoControlImage = (ImageView) findViewById(R.id.image_videocontrol);
		changeLayout = (ShowChangeLayout) findViewById(R.id.showChangeLayout);
		controlHeader = (LinearLayout) findViewById(R.id.control_header);
		questionLayout = (LinearLayout) findViewById(R.id.layout_question);
		backButton=(ImageView) findViewById(R.id.back);
		titleView = (TextView) findViewById(R.id.title);
		playRateSwitch = (LinearLayout) findViewById(R.id.playrate_switch);
		playRateSwitchText = (TextView) findViewById(R.id.playrate_switch_text);
		refreshTextView = (TextView) findViewById(R.id.refresh_tv);
		sectionSwitch = findViewById(R.id.section_switch);

		gestureLayout = (VideoGestureLayout) findViewById(R.id.videoGestureLayout);
		controlBottom = (LinearLayout) findViewById(R.id.control_bottom);
		networkLayout = (LinearLayout) findViewById(R.id.layout_network);
		playedTimeView = (TextView) findViewById(R.id.played_time);
		totalTimeView = (TextView) findViewById(R.id.total_time_tv);
		currentSectionIndexView = (TextView) findViewById(R.id.current_section_index);
		playPauseButton = (PlayPauseView) findViewById(R.id.play_btn);
		playPreButton = (ImageView) findViewById(R.id.play_pre_btn);
		playNextButton = (ImageView) findViewById(R.id.play_next_btn);
		seekBar = (EnableSeekBar) findViewById(R.id.seekbar);
		sectionList = (ListView) findViewById(R.id.section_list);
		playRateList = (ListView) findViewById(R.id.play_rate_list);
		loadingLayout = (FrameLayout) findViewById(R.id.loading_pb);
		loadingImage=findViewById(R.id.loading_img);

		questionTab = (TextView) findViewById(R.id.tv_question);
		answerTab = (TextView) findViewById(R.id.tv_answer);
		webView = (CustomWebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new SessionJsInterface(), "android");

		backButton.setOnClickListener(this);
		playPreButton.setOnClickListener(this);
		playNextButton.setOnClickListener(this);
		sectionSwitch.setOnClickListener(this);
		playRateSwitch.setOnClickListener(this);

		// The bars get a listener whose case does nothing, making them clickable so taps on them
		// are taken by the bars.
		controlHeader.setOnClickListener(this);
		controlBottom.setOnClickListener(this);
		questionLayout.setOnClickListener(this);

		questionButton.setOnClickListener(this);
		okButton.setOnClickListener(this);

		questionTab.setOnClickListener(this);
		answerTab.setOnClickListener(this);
		refreshTextView.setOnClickListener(this);
		videoControlImage.setOnClickListener(this);

		// Both callbacks ask the player to toggle, and only when a MediaControl is set and not
		// loading; either way the auto-hide timer restarts.
		playPauseButton.setPlayPauseListener(new PlayPauseView.PlayPauseListener() {
			@Override
			public void onPlay() {
				if (mediaControl != null && !loading) {
					mediaControl.togglePlay(true);
				}
				scheduleAutoHide();
			}

			@Override
			public void onPause() {
				step = "3";
				if (mediaControl != null && !loading) {
					mediaControl.togglePlay(true);
				}
				scheduleAutoHide();
			}
		});

    }

	/**
	 * Reads the rate from the rate adapter, which is also what the switch label shows.
	 */
	@Override
	public float getPlaySpeed()
	{
		return playRateAdapter.getCurrentRate();
	}

	/**
	 * Sums section question time from both dialogs; a dialog not yet created contributes 0.
	 */
	@Override
	public long getSectionQustionTime()
	{
		long currentQas = 0;
		if(answerDialog != null) {
			currentQas =  answerDialog.getSectionQuestionTime();
		}
		long qude = 0;
		if(questionDialog != null)
		{
			qude=questionDialog.getSectionQuestionTime();
		}
		return currentQas+qude;
	}

	@Override
	public long getLessonQustionTime()
	{
		long currentQas = 0;
		long qude = 0;
		if(answerDialog != null)
		{
			currentQas=answerDialog.getLessonQuestionTime();
		}
		if(questionDialog != null)
		{
			qude=questionDialog.getLessonQuestionTime();
		}
		return currentQas+qude;
	}

	/**
	 * Must be called before other methods that read lesson or activity. Builds the section
	 * adapter, sets the title, refreshes section info, loads the section Q&A page and sets the ask
	 * buttons' state.
	 */
	@Override
	public void setLesson(Activity activity,BaseLesson lesson,int lessonType) {
		this.lesson = lesson;
		this.activity=activity;
		this.lessonType = lessonType;
		sectionAdapter = new SectionAdapter(context, lesson);
		sectionList.setAdapter(sectionAdapter);
		titleView.setText(lesson.getName());
		// Outside the four listed type codes, the title is prefixed with the formatted lesson
		// order and a tab.
		if(lessonType != 11 && lessonType != 111 && lessonType != 22 && lessonType != 66)
		{
			titleView.setText(context.getString(R.string.lesson_order,lesson.getLessonOrder()+"")+"\t"+lesson.getName());
		}
		else
		{
			titleView.setText(lesson.getName());
		}
		refreshSectionInfo();
		loadWebQuestions(null);
		// A charge-account value of 1 asks PlayerManager to set up the question buttons for this
		// section; any other value shows them greyed out.
		if(UserManager.getInstance().getUser().getIschargeaccount() == 1)
		{
			String sectionId = getSectionId();
			PlayerManager.getInstance().checkQuestionState(sectionId, questionButton, okButton);
		}
		else
		{
			okButton.setBackgroundResource(R.drawable.text_bg_corners_gray);
			questionButton.setBackgroundResource(R.drawable.image_question_no);
		}
	}
	/**
	 * For the four listed type codes, the playing entry is read as a Node and its section guid is
	 * used; otherwise the Section guid is returned.
	 */
	private String getSectionId() {

		String sectionId = ((Section) lesson.getSection().get(lesson.getPlayingSectionIndex())).getGuid();
		if(lessonType == 11 || lessonType == 111 || lessonType == 22 || lessonType == 66)
		{
			sectionId=((Node)lesson.section.get(lesson.getPlayingSectionIndex())).getSectionguid();
		}
		return sectionId;
	}

	/**
	 * For the listed type codes the lesson is a Segment and its textbook id is returned; otherwise
	 * the lesson's course id.
	 */
	public String getCourseID() {
            if(lessonType == 11 || lessonType == 111 || lessonType == 22 || lessonType == 66)
            {
                return ((Segment)lesson).getTextBookId();
            }
            return lesson.getCourseId();
	}

	private void showSessionDialog() {
		// Built once, then reused. Later calls replace the question id and show it again.
		if (questionDialog == null) {
			questionDialog = new QuestionDialog(activity, questionId);
			questionDialog.show();
		} else {
			questionDialog.setQuestionId(questionId);
			questionDialog.show();
		}

		step = "6";
		// Requires a MediaControl. The player is paused for the dialog; on dismiss only the
		// showing flag is cleared.
		mediaControl.setDialogShowing(true);
		mediaControl.pauseForDialog(true);
		// Set on every call, replacing the previous dismiss listener on the reused dialog.
		questionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mediaControl.setDialogShowing(false);
			}
		});
	}

	@Override
	public void setPause(boolean isPause)
	{
		if(isPause)
		{
			playPauseButton.setPausedState();
		}
		else
		{
			playPauseButton.setPlayingState();
		}
	}

	@Override
	public void updateProgress(long current, long duration)
	{
		// Ignores player reports during a drag or seek swipe so the preview stays visible.
		if(tracking)
		{
			return;
		}
		if(current < 0)
		{
			current = 0;
		}
		this.currentPosition=current;
		this.duration=duration;
		playedTimeView.setText(TimeUtil.formatTime(current));
		totalTimeView.setText(TimeUtil.formatTime(duration));
		// A zero duration cannot give a percent, so the bar goes to 0 and the loading state is
		// shown until a real length arrives.
		if(0 != duration)
		{
			seekBar.setProgress((int) (current*1.0f / duration * 100));
		}
		else
		{
			seekBar.setProgress(0);
			setLoading(true);
		}
	}

	/**
	 * Without a MediaControl only the auto-hide timer restarts. updateProgress(0,0) turns on
	 * loading until the player reports the new section's length.
	 */
	private void playSectionAt(int index)
	{
		if(mediaControl != null)
		{
			mediaControl.playSection(index);
			sectionList.setVisibility(View.GONE);
			updateProgress(0,0);
		}
		scheduleAutoHide();
	}

	@Override
	public int selectSection(int index)
	{
		// Clamps to the section range, for example 7 with 5 sections becomes 4, and returns the
		// index actually used.
		if (index < 0) {
			index = 0;
		}
		if (index >= lesson.section.size()) {
			index = lesson.section.size() - 1;
		}
		lesson.setPlayingSectionIndex(index);
		lesson.setOffsetDurationInSection(0);
		messageHandler.removeMessages(AUTO_CHECK);
		// Cancels any pending poll and checks for replies immediately; the flag keeps that check
		// from rescheduling when none exists.
		replyCheckSkipped = true;
		getUserNewReply();
		if (PlayerManager.getInstance().getQuestionState() != null) {
			PlayerManager.getInstance().refreshQuestionState(questionButton, okButton);
		}
		// Section-level question timers in both dialogs restart because the section changed.
		refreshSectionInfo();
		if(answerDialog != null) {
			answerDialog.resetSectionTime();
		}
		if(questionDialog != null)
		{
			questionDialog.resetSectionTime();
		}
		return index;
	}

	@Override
	public void setSecondaryProgress(int percentage) {
		seekBar.setSecondaryProgress(percentage);
	}

	@Override
	public void setShowSpeed(boolean showSpeed) {
		playRateSwitch.setVisibility(showSpeed ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setMediaPlayerControl(MediaControl mediaControl){
		this.mediaControl = mediaControl;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		detached = false;
	}

	@Override
	protected void onDetachedFromWindow() {
		detached = true;
		messageHandler.removeMessages(AUTO_CHECK);
		super.onDetachedFromWindow();
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int paramInt) {
		scheduleAutoHide();
	}

	@Override
	public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2,int paramInt3) {
	}

	/**
	 * Updates the "n/total" label, persists the playing index, and scrolls the section list to the
	 * playing row.
	 */
	public void refreshSectionInfo() {
		int number=lesson.getPlayingSectionIndex() + 1;
		int max=lesson.section.size();
		// Keeps the displayed number within 1..section count.
		if(number < 1)
		{
			number=1;
		}
		if(number > max)
		{
			number=max;
		}
		// Zeroes progress, which also shows the loading state.
		updateProgress(0,0);
		currentSectionIndexView.setText(number+"/"+lesson.getSection().size());
		LessonDao.getInstance(context).savePlayingSection(lesson, lesson.getPlayingSectionIndex());
		sectionList.invalidateViews();
		// Selects and scrolls to the row one before the adapter position of the playing section.
		int position=sectionAdapter.getPosition(lesson.getPlayingSectionIndex()) - 1;
		sectionList.setSelection(position);
		sectionList.smoothScrollToPosition(position);
	}

	@Override
	public void setLoading(boolean loading)
	{
		// Loading shows the spinner, disables seeking, shows the paused state, makes play/pause
		// unclickable and hides any change hint; clearing it reverses all but the hint.
		this.loading = loading;
		loadingLayout.setVisibility(loading ? View.VISIBLE : View.GONE);
		seekBar.setEnabled(!loading);
		setPause(loading);
		playPauseButton.setClickable(!loading);
		if(loading)
		{
			changeLayout.hide();
		}
	}

	/**
	 * Unlike setControlsShown, this runs the animations even while one is already in progress.
	 */
	@Override
	public void setControlsVisible(boolean visible)
	{
		animateControl(visible, true, controlBottom);
		animateControl(visible, false, controlHeader);
	}

	@Override
	public void showVideoControlImage()
	{
		videoControlImage.setVisibility(View.VISIBLE);
	}

	@Override
	public void dismissDialogs()
	{
		if(questionDialog != null)
		{
			questionDialog.dismiss();
		}
		if (answerDialog != null) {
			answerDialog.close();
		}
	}

	@Override
	public void askQuestion(Bitmap bitmap, long currentTime)
	{
		if(bitmap != null) {
			int code = PlayerManager.getInstance().getPayState();
			remainingQuestions = PlayerManager.getInstance().getRemainingQuestions();
			// A pay state of -1 stops with a hint. A state of 2 opens the dialog whatever the
			// remaining count; any other state needs at least one remaining question.
			if (code == -1) {
				HintUtil.showToast(context, "获取信息失败，请重新点击");
				return;
			}
			if (code == 2) {
				okButton.setBackgroundResource(R.drawable.text_bg_corners_blue);
				showAskDialog(bitmap, currentTime, code);
				return;
			}
			if (remainingQuestions <= 0) {
				HintUtil.showToast(context, "付费用户最多提问3次");
				okButton.setBackgroundResource(R.drawable.text_bg_corners_gray);
			} else {
				okButton.setBackgroundResource(R.drawable.text_bg_corners_blue);
				showAskDialog(bitmap, currentTime, code);
			}
		}
		else
		{
			HintUtil.showToast(context, "视频加载中");
		}

	}

	/**
	 * The bitmap serves only as a readiness check; the dialog opens with the stored questionId.
	 */
	@Override
	public void onQuestionBitmap(Bitmap bitmap)
	{
		if(bitmap != null)
		{
			showSessionDialog();
		}
		else
		{
			HintUtil.showToast(context, "视频加载中");
		}

	}

	@Override
	public void openQuestion(String position,long currentTime)
	{
		PlayerManager.getInstance().openQuestion(activity, position, getSectionId(), currentTime);
	}

	/**
	 * Skips the request while a bar animation is running, so repeated taps do not stack
	 * animations.
	 */
	public void setControlsShown(boolean show) {
		if (!animating) {
			animateControl(show, true, controlBottom);
			animateControl(show, false, controlHeader);
		}
	}

	/**
	 * if show, show the control view
	 * if hide, narrow the control view
	 */
	private void animateControl(final boolean show,boolean isBottom,final View view) {
		float start, end;
		// Already in the requested state: showing only restarts the auto-hide timer, hiding does
		// nothing.
		if (show && view.getVisibility() == View.VISIBLE) {
			scheduleAutoHide();
			return;
		}
		else if (!show && view.getVisibility() == View.GONE) {
			return;
		}

		// Any bar animation hides the Q&A web view panel once a MediaControl is set.
		if(mediaControl != null){
			webviewLayout.setVisibility(View.GONE);
		}

		view.setVisibility(View.VISIBLE);
		AnimationSet animation = new AnimationSet(true);
		if (isBottom)
		{
			// Offsets are fractions of the bar's own height: the bottom bar slides between 1 (just
			// below) and 0, the header between -1 (just above) and 0.
			start = show?1:0;
		}
		else
		{
			start =show?-1:0;
		}
		if (isBottom)
		{
			end = show?0:1;
		}
		else
		{
			end =show?0:-1;
		}
		TranslateAnimation animationCopy, translateAnimation = animationCopy = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, start, TranslateAnimation.RELATIVE_TO_SELF, end);
		animationCopy.setDuration(400);
		// Fill-after keeps the bar at its end offset; on hide the end callback then makes it GONE
		// and clears the animation.
		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation hideAnimation) {
				if (!show) {
					view.setVisibility(View.GONE);
					view.clearAnimation();
				}
				playRateSwitch.setClickable(true);
				sectionSwitch.setClickable(true);
				animating = false;
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
			}
		});
		animation.addAnimation(translateAnimation);
		view.startAnimation(animation);
		// Hiding cancels the pending auto-hide and closes both pop-up lists along with the bars.
		if (show) {
			scheduleAutoHide();
		} else {
			messageHandler.removeMessages(AUTO_HIDE);
			sectionList.setVisibility(View.GONE);
			playRateList.setVisibility(View.GONE);
		}
		// The list switches stay unclickable until the animation end callback restores them.
		playRateSwitch.setClickable(false);
		sectionSwitch.setClickable(false);
		animating = true;
	}

	@Override
	public String getStep() {
		return step;
	}

	/**
	 * Routes taps on the buttons, tabs and bars; most player actions are skipped while loading or
	 * without a MediaControl.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.imageview_question:
				if(mediaControl != null)
				{
					mediaControl.trackEvent("ask_1");
				}
				showQuestionLayout();
			break;
			case R.id.back:
			{
				if(mediaControl != null)
				{
					mediaControl.onBack();
				}
			}
			break;
			case R.id.playrate_switch:
				scheduleAutoHide();
				if(!loading)
				{
					MobclickAgent.onEvent(context, "VlcPlayerActivity_playRateSwitch");
					playRateList.setVisibility((playRateList.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE);
					sectionList.setVisibility(View.GONE);
				}

				break;
			case R.id.play_pre_btn:
				// Previous is offered only when the playing section is not the first.
				if (lesson.getPlayingSectionIndex() != 0 && !loading && mediaControl != null)
				{
					playSectionAt(lesson.getPlayingSectionIndex() - 1);
				}

				break;
			case R.id.play_next_btn:
				// Next is offered only when the playing section is not the last; playSectionAt
				// itself checks the MediaControl.
				if (lesson.getPlayingSectionIndex() != lesson.getSection().size() - 1 && !loading)
				{
					playSectionAt(lesson.getPlayingSectionIndex() + 1);
				}
				break;
			case R.id.section_switch:

				scheduleAutoHide();
				if (!loading)
				{
					sectionList.setVisibility((sectionList.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE);
					if (sectionList.getVisibility() == View.VISIBLE) {
						sectionList.invalidateViews();
						int position=sectionAdapter.getPosition(lesson.getPlayingSectionIndex()) - 1;
						sectionList.setSelection(position);
						sectionList.smoothScrollToPosition(position);
					}
					playRateList.setVisibility(View.GONE);
				}
				break;
			case R.id.image_videocontrol:
				// Records in preferences that the control guide was shown, then hides the guide
				// image.
				displayHelper.setVideoControlGuideShown(true);
				videoControlImage.setVisibility(View.GONE);
				break;
			case R.id.layout_question:
				if(mediaControl != null) {
					mediaControl.trackEvent("ask_5");
					mediaControl.showReply();
				}
				break;
			case R.id.tv_question:
				questionSelected = true;
				loadWebQuestions(questionTab);
				switchTab(questionTab);
				break;
			case R.id.tv_answer:
				questionSelected = false;
				loadWebQuestions(answerTab);
				switchTab(answerTab);
				break;
			// Does nothing without a network. Only a charge-account value of 1 sends the ask
			// request to the player; other users get a greyed button and a hint.
			case R.id.tv_ok:
				if(DeviceUtil.isNetworkAvailable(getContext()))
				{
					if(UserManager.getInstance().getUser().getIschargeaccount() == 1)
					{
						if(mediaControl != null) {
							mediaControl.trackEvent("ask_2");
							mediaControl.requestAsk();
						}
					}
					else
					{
						okButton.setBackgroundResource(R.drawable.text_bg_corners_gray);
						HintUtil.showToast(activity, "该功能只对付费用户开放");
					}
				}
				break;
			case R.id.refresh_tv:
				if(questionSelected) {
					loadWebQuestions(questionTab);
				} else {
					loadWebQuestions(answerTab);
				}
				break;
			// Cases for the two bars exist so their taps are consumed without effect.
			case R.id.control_bottom:
				break;
			case R.id.control_header:
				break;
			default:
				break;
		}
	}

	private void showQuestionLayout() {
		// Must come before showing the panel: animateControl hides the web view panel when the
		// bars start hiding, which would undo the visibility set here.
		setControlsVisible(false);
		webviewLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Highlights the chosen tab's text colour and icon and dims the other tab.
	 */
	private void switchTab(View view) {
		switch (view.getId()) {
			case R.id.tv_answer:
				answerTab.setTextColor(Color.parseColor("#fffffc"));
				Drawable answerDrawableLeft = context.getResources().getDrawable(R.drawable.image_answer_yes);
				answerTab.setCompoundDrawablesWithIntrinsicBounds(answerDrawableLeft, null, null, null);

				questionTab.setTextColor(Color.parseColor("#9e9e9e"));
				Drawable questionDrawableLeft = context.getResources().getDrawable(R.drawable.image_question_video);
				questionTab.setCompoundDrawablesWithIntrinsicBounds(questionDrawableLeft, null, null, null);
				break;
			case R.id.tv_question:
				questionTab.setTextColor(Color.parseColor("#fffffc"));
				Drawable drawableLeft = context.getResources().getDrawable(R.drawable.image_question_video_yes);
				questionTab.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);

				answerTab.setTextColor(Color.parseColor("#9e9e9e"));
				Drawable answerDrawableRight = context.getResources().getDrawable(R.drawable.image_answer);
				answerTab.setCompoundDrawablesWithIntrinsicBounds(answerDrawableRight, null, null, null);
				break;
		}
	}

	private void finishSeek() {
		scheduleAutoHide();

		if (mediaControl != null) {
			mediaControl.seekTo(currentPosition);
			// tracking is cleared only when the seek was sent; without a MediaControl,
			// updateProgress keeps ignoring reports.
			tracking = false;
		}
	}

	/**
	 * Each call replaces pending timers, so the bars hide 5 s and the hint 3 s after the latest
	 * interaction.
	 */
	private void scheduleAutoHide() {
		messageHandler.removeMessages(AUTO_HIDE);
		Message message = messageHandler.obtainMessage();
		message.what = AUTO_HIDE;
		messageHandler.sendMessageDelayed(message, 5000);

		messageHandler.removeMessages(AUTO_HINT_HIDE);
		Message message1 = messageHandler.obtainMessage();
		message1.what = AUTO_HINT_HIDE;
		messageHandler.sendMessageDelayed(message1, 3000);
	}

	/**
	 * The answer dialog is built once; update then refreshes its pay state, remaining count,
	 * section, course, time in seconds and bitmap on every call, including the first.
	 */
	private void showAskDialog(Bitmap bitmap,long currentTime,int isPay) {
		if(answerDialog == null)
		{
			answerDialog = new AnswerDialog(activity, new AnswerDialog.ResultListener() {
				@Override
				public void onResult(int result,int saveKey) {
					if(result != 0)
					{
						// Result is taken as questions used: result 1 leaves 2, and result 3
						// leaves 0, which greys the ask button. The new count is stored in
						// PlayerManager.
						remainingQuestions = 3 - result;
						if (remainingQuestions == 0) {
							okButton.setBackgroundResource(R.drawable.text_bg_corners_gray);
						}
						PlayerManager.getInstance().setRemainingQuestions(remainingQuestions);
					}
					// A nonzero saveKey refreshes the question state for the section; a reply
					// check follows in every case.
					if(saveKey != 0) {
						PlayerManager.getInstance().checkQuestionState(getSectionId(), questionButton, okButton);
					}
					getUserNewReply();
				}
			}, isPay, remainingQuestions, getSectionId(), getCourseID(), Integer.parseInt(TimeUtil.toSecondsString(currentTime)), bitmap);
		}
		answerDialog.update(activity,isPay, remainingQuestions, getSectionId(), getCourseID(), Integer.parseInt(TimeUtil.toSecondsString(currentTime)), bitmap);
		step = "5";
		webviewLayout.setVisibility(View.GONE);
		mediaControl.setDialogShowing(true);
		mediaControl.pauseForDialog(true);
		// Dismissal refreshes the question buttons when a state exists and clears the dialog flag;
		// it does not resume playback here.
		answerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (PlayerManager.getInstance().getQuestionState() != null) {
					PlayerManager.getInstance().refreshQuestionState(questionButton, okButton);
				}
				mediaControl.setDialogShowing(false);
			}
		});
	}

	/**
	 * Fetches a temporary session id, then loads a Q&A page for the current section. Passing
	 * questionTab loads the user's own list; answerTab or null loads the section list.
	 */
	public void loadWebQuestions(final View view) {
		ApiClient.getInstance().getTmpSessionId().compose(SchedulerProvider.applySchedulers()).subscribe(new ApiCallback() {
			@Override
			public void onSuccess(Object o) {
				handleSession((TmpSessionIdBean) o);
			}

			@Override
			public void onError(int errorID, String message) {
			}

			public void handleSession(TmpSessionIdBean bean) {
				if (bean != null) {
					sessionToken = bean.getSession();
					if (!TextUtils.isEmpty(sessionToken)) {
						// Compared by identity with the tab views, so only those exact views
						// select a page.
						if (view == questionTab) {
							webView.loadUrl("https://vip.lessons.example/client/myqaList/?SESSIONID=" + sessionToken + "&sectionid=" + getSectionId());
						} else if(view == answerTab){
							webView.loadUrl("https://vip.lessons.example/client/sectionqalist/?SESSIONID=" + sessionToken + "&sectionid=" + getSectionId());
						} else {
							webView.loadUrl("https://vip.lessons.example/client/sectionqalist/?SESSIONID=" + sessionToken + "&sectionid=" + getSectionId());
						}
					} else {
						// An empty session hides the web view and shows the network layout; a
						// request error leaves the web view unchanged.
						webView.setVisibility(View.GONE);
						networkLayout.setVisibility(View.VISIBLE);
					}
				}
			}

		});

	}

	/**
	 * Asks the server whether a new reply exists; the handler below either shows the reply bar or
	 * reschedules itself through AUTO_CHECK.
	 */
	private void getUserNewReply()
	{
		ApiClient.getInstance().getUserNewReply().compose(SchedulerProvider.applySchedulers()).subscribe(new ApiCallback() {
			@Override
			public void onSuccess(Object o) {
				handleReply((UserNewReplyBean) o);
			}

			public void handleReply(UserNewReplyBean bean) {
				// When a new reply exists, polling stops and the reply bar shows for 10 s. With no
				// reply, a skipped check only clears the flag; otherwise, while attached, the next
				// check is scheduled in 120 s.
				if (bean != null && bean.isIsexists()) {
					replyCheckSkipped = false;
					messageHandler.removeMessages(AUTO_CHECK);
					questionId = bean.getData().getId() + "";
					questionLayout.setVisibility(View.VISIBLE);
					messageHandler.postDelayed(new Runnable() {

						public void run() {
							questionLayout.setVisibility(View.GONE);
						}
					}, 1000*10);
				} else if(replyCheckSkipped) {
					replyCheckSkipped = false;
				} else if (!detached) {
					messageHandler.removeMessages(AUTO_CHECK);
					Message message = messageHandler.obtainMessage();
					message.what = AUTO_CHECK;
					messageHandler.sendMessageDelayed(message, 1000*120);
				}
			}
		});

	}

	/**
	 * Exposed to the web page as "android"; the page hands back a value that is stored as
	 * questionId before the reply view is opened.
	 */
	public class SessionJsInterface {
		public SessionJsInterface() {
		}

		@JavascriptInterface
		public void getSessionid(String session) {
			final String session_1 = session;
			// Bridge calls arrive on a WebView thread, not the UI thread, so the field update and
			// player call are posted to the UI thread.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					questionId = session_1;
					if (mediaControl != null) {
						mediaControl.showReply();
					}
				}
			});
		}
	}   
}
