/*
 * Plays the sections of one lesson or textbook segment on a SurfaceView, one after another,
 * through mPlayer. It also drives the on-screen controls and swipe gestures, lays web interactions
 * over the video, opens exercises between sections and reports listening time to the server.
 * onCreate takes the bean from the intent and merges saved progress into it; initView builds the
 * UI and fetches interactions. Playback starts from surfaceCreated, which runs
 * checkCampusSessionTime, then checkNetworkAndInitData (creating the player through initData),
 * then initTime. After that, broadcasts handled by ActionReceiver move playback between sections,
 * while PlayerHandler ticks every 250 ms to update the seekbar and hide the controls. The shared
 * millisecond counters (listenTime, startTime and their section twins) grow on every pause and are
 * sent from sendSectionEnd and sendListenEnd.
 */
package com.zenvaro.dalbevel.ui.player;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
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
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同一个PlayerActivity界面复用来播放不同的在线视频或者离线视频。
 */
public class PlayerActivity extends ActivitySupport implements MediaPlayer.OnInfoListener,
		View.OnClickListener {
	private static final String TAG = "PlayerActivity";

	/**
	 * Message code for the one-shot handlers that close the player one second after the last
	 * section; their handleMessage ignores the code and just calls onBackPressed.
	 */
	private static final int FINISH_DELAY = 2;
	/**
	 * Message codes handled by PlayerHandler. UPDATE_SEEKBAR_DELAY is the tick period in
	 * milliseconds, so the seekbar refreshes four times a second.
	 */
	private static final int UPDATE_SEEKBAR = 0;
	private static final int UPDATE_SEEKBAR_DELAY = 250;
	private static final int UPDATE_SIZE = 1;
	/**
	 * System broadcast registered in initReceiver so the volume seekbar follows changes made with
	 * the hardware keys.
	 */
	public static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
	private View controlLayout;
	private SurfaceView surface;
	private SurfaceHolder sHolder;
	private ImageView playBtn, volumeBtn;
	private SeekBar seekbar, volumeSeekbar;
	/**
	 * Lesson or segment being played. Its playing section index and offset change as sections
	 * advance, onPause persists them, and every section lookup indexes bean.section with
	 * getPlayingSectionIndex().
	 */
	private BaseLesson bean;
	/**
	 * Null until initData succeeds. It is released and set back to null on error broadcasts, when
	 * the surface is recreated and in onDestroy, which is why most callers check it for null
	 * first.
	 */
	private a_2 mPlayer;

	private TextView title, playedTime, totalTime, currentSectionIndex;
	private View frame, controlBottom, controlHeader, surfaceLayout,
			seekNotifyLayout, loading, sectionSwitch, back;
	private TextView seekNotifyTime;
	private ImageView seekNotifyImage;

	private ListView sectionList;
	private aa sectionListAdapter;

	/**
	 * Created in onStart and set to null in onDestroy, so code running in delayed callbacks checks
	 * it before posting.
	 */
	private PlayerHandler mHandler;
	private ActionReceiver receiver;
	/**
	 * True while the user drags the seekbar or swipes sideways; the UPDATE_SEEKBAR tick skips its
	 * update then so it does not pull the thumb back to the playing position.
	 */
	private boolean isSeeking = false;
	/**
	 * While true, the auto-hide countdown in the tick is frozen so the controls stay up during a
	 * volume drag.
	 */
	private boolean isVolumeSeeking = false;

	// 播放计时
	private long startTime, openTime, sectionStartTime, sectionOpenTime;

	/**
	 * Milliseconds actually played, for the lesson and for the current section. Each pause adds
	 * now minus startTime (or sectionStartTime) and each resume resets those start stamps, while
	 * openTime and sectionOpenTime give the wall-clock span that is reported next to them.
	 */
	private int listenTime, sectionListenTime; // 实际播放时长
	private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener;
	/**
	 * Snapshot taken at ACTION_DOWN; volume and seek gestures are computed relative to it rather
	 * than to the previous move event.
	 */
	private int mVolume;
	private float mTouchX, mTouchY;
	private int mTouchProgress;
	/**
	 * Set when a vertical swipe actually changed the volume, so the following ACTION_UP does not
	 * also toggle the controls.
	 */
	private boolean mVoluming;
	private WebViewLayout webViewLayout;
	/**
	 * Holds the request started by checkCampusSessionTime.
	 */
	private com.zenvaro.dalbevel.h.c.b_2<String> httpHander;

	private s preference;
	private SurfaceCallback surfaceCallback = new SurfaceCallback();
	/**
	 * Filled from the LS_StartListen response. sendListenEnd and sendSectionEnd return early while
	 * u.a(listenRecId) holds, and interaction URLs are built with it.
	 */
	private String listenRecId;
	/**
	 * Set for listen types 11 and 111; in that case sections are cast to Node and bean to Segment
	 * when reporting.
	 */
	private boolean isTextBook;
	/**
	 * -1 when the intent carries no "listenType" extra; onPause saves progress to the lesson DAO
	 * only for negative values.
	 */
	private int listenType;

	/**
	 * Reads the bean from the intent and merges stored progress into it before any view reads its
	 * section index, since initView uses that index at once.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player);

		// The "lesson" extra must be present; every later step dereferences bean without a null
		// check.
		bean = (BaseLesson) this.getIntent().getSerializableExtra("lesson");
		listenType = this.getIntent().getIntExtra("listenType", -1);
		// 11、111 为课本课程
		if (this.listenType != 11 && this.listenType != 111) {
			// For non-textbook lessons a cached Lesson with the same course and id replaces the
			// intent bean, so its saved section index and offset are used as the resume point.
			com.zenvaro.dalbevel.e.c lessonDao = com.zenvaro.dalbevel.e.c
					.a(this);
			Lesson lessonCache = lessonDao.c(bean.getCourseId(),
					bean.getId());
			if (lessonCache != null) {
				bean = lessonCache;
			}
			lessonDao.e(bean.getId());
		} else {
			this.isTextBook = true;
			// 先处理单独下载的离线播放
			if (listenType == 11) {
				// Offline type-11 segments restore their resume point from the segment helper. The
				// section index is always copied, but the offset is zeroed when playState is 2,
				// which the play_all_complete branch writes at the end. State 0 is rewritten as 1;
				// type 111 skips this block.
				h segmentHelper = h.a(this);
				Segment segment = (Segment) bean;
				Segment segmentDetail = segmentHelper.a(segment.getTextBookId(),
						segment.getCourseLevel(), segment.getSegmentId());
				bean.setPlayingSectionIndex(segmentDetail
						.getPlayingSectionIndex());
				int playState = segmentDetail.getPlayState();
				if (playState != 2) {
					bean.setOffsetDurationInSection(segmentDetail
							.getOffsetDurationInSection());
					if (playState == 0) {
						segmentHelper.a(segment, 1);
					}
				} else {
					bean.setOffsetDurationInSection(0);
				}

				segmentHelper.b(segment);
			}
		}
		// Runs for every listen type, after bean may have been replaced above.
		com.zenvaro.dalbevel.e.c.a(this).d(bean.getId());
		this.preference = new s(PlayerActivity.this);

		// initView can call finish() when the bean has no sections; initReceiver still registers
		// afterwards and onDestroy unregisters it.
		initView();
		initReceiver();
		youMengTongJiOnEvent(this, "PlayerActivity_play");
	}

	/**
	 * Starts a new listen session: resets lesson and section counters and asks the server for a
	 * listenRecId. It is called only after checkNetworkAndInitData returned true.
	 */
	private void initTime() {
		startTime = System.currentTimeMillis();
		openTime = System.currentTimeMillis();
		sectionStartTime = System.currentTimeMillis();
		listenTime = 0;
		initSectionTime();
		sendListenStart();
	}

	/**
	 * Resets only the section counters; it runs when a section's player is prepared and after each
	 * section report.
	 */
	private void initSectionTime() {
		sectionStartTime = System.currentTimeMillis();
		sectionOpenTime = System.currentTimeMillis();
		sectionListenTime = 0;
	}

	/**
	 * Finds and wires every view, sizes the seekbar to the playing section and starts the
	 * interaction and exercise lookups. It returns early after finish() when the bean has no
	 * sections, leaving the later views null.
	 */
	@Override
	public void initView() {
		title = (TextView) this.findViewById(R.id.title);
		back = (View) this.findViewById(R.id.back);

		// Textbook titles show just the name, lessons prefix it with their order.
		if (this.isTextBook) {
			title.setText("\t" + bean.getName());
		} else {
			// 课序 课程名称
			title.setText(getString(R.string.lesson_order, bean.getLessonOrder()+"")
					+ "\t" + bean.getName());
		}
		sectionSwitch = this.findViewById(R.id.section_switch);

		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		sectionSwitch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Ignored before a player exists and while mPlayer.g() holds.
				if (mPlayer == null || mPlayer.g()) {
					return;
				}
				// Resetting the countdown keeps the controls visible for another 24 ticks while
				// the list is in use.
				timeToHide = TIME_TO_HIDE;
				if (sectionList.getVisibility() == View.VISIBLE) {
					sectionList.setVisibility(View.GONE);
				} else {
					sectionList.invalidateViews();
					sectionList.setSelection(sectionListAdapter.b(bean
							.getPlayingSectionIndex()) - 1);
					sectionList.setVisibility(View.VISIBLE);
				}
			}
		});
		playBtn = (ImageView) this.findViewById(R.id.play_btn);
		playBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sectionList.setVisibility(View.GONE);
				playBtnClicked();
			}
		});
		frame = findViewById(R.id.frame);
		controlLayout = findViewById(R.id.control_layout);
		controlHeader = findViewById(R.id.control_header);
		controlBottom = findViewById(R.id.control_bottom);
		controlHeader.setOnClickListener(this);
		controlBottom.setOnClickListener(this);
		surfaceLayout = findViewById(R.id.surface_layout);
		playedTime = (TextView) this.findViewById(R.id.played_time);
		totalTime = (TextView) this.findViewById(R.id.total_time);
		webViewLayout=(WebViewLayout) this.findViewById(R.id.webviewLayout);

		currentSectionIndex = (TextView) this.findViewById(R.id.current_section_index);
		// A missing or empty section list cannot be played. The return leaves loading, seekbar and
		// surface null, which hideProgressBar, showProgressBar and onTouchEvent guard against.
		if (bean.section == null || bean.section.size() == 0) {
			q.a(PlayerActivity.this, "数据异常，请稍后重试");
			this.finish();
			return;
		}
		// The restored playing index is used here unchecked and must lie inside bean.section.
		final Section playingSection = bean.section.get(bean
				.getPlayingSectionIndex());
		totalTime.setText(v.a((long) playingSection.getPlayTime()));
		updateCurrentSectionIndex();
		initVolume();

		loading = this.findViewById(R.id.loading_pb);
		seekbar = (SeekBar) this.findViewById(R.id.seekbar);
		surface = (SurfaceView) this.findViewById(R.id.player_sv);
		sHolder = surface.getHolder();
		sHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		sHolder.addCallback(surfaceCallback);
		setControlListener();
		seekbar.setProgress(0);
		// The seekbar's range is the current section's play time, and its progress is compared
		// directly with mPlayer.getCurrentPosition(), so both use the same unit.
		seekbar.setMax(playingSection.getPlayTime());

		onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// During a drag it shows a backward or forward arrow and the target time, chosen
				// by comparing the thumb with the real position; the hint disappears when both are
				// equal.
				String time = v.a((long) progress);
				if (mPlayer != null) {
					if (isSeeking) {
						int curPos = mPlayer.getCurrentPosition();
						if (curPos != progress) {
							seekNotifyImage
									.setImageResource(curPos > progress ? R.drawable.seek_backward
											: R.drawable.seek_forward);
							seekNotifyTime.setText(time);
							seekNotifyLayout.setVisibility(View.VISIBLE);
						} else {
							seekNotifyLayout.setVisibility(View.INVISIBLE);
						}
						playedTime.setText(time);
					} else {
						seekNotifyLayout.setVisibility(View.INVISIBLE);
					}
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				sectionList.setVisibility(View.GONE);
				isSeeking = true;
				timeToHide = TIME_TO_HIDE;
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// handleSeek runs while isSeeking is still true, so no tick can move the thumb
				// before the seek is issued.
				handleSeek();
				isSeeking = false;
			}
		};
		seekbar.setOnSeekBarChangeListener(onSeekBarChangeListener);

		// These views are assigned after the listener is attached; setProgress(0) ran before
		// attaching, so no callback reaches them while they are still null.
		seekNotifyLayout = findViewById(R.id.seek_noti);
		seekNotifyImage = (ImageView) findViewById(R.id.seek_noti_image);
		seekNotifyTime = (TextView) findViewById(R.id.seek_noti_time);

		sectionList = (ListView) findViewById(R.id.section_list);
		// The adapter maps list rows to section indices through a(position), which the click
		// handler and updateCurrentSectionTime both use.
		sectionListAdapter = new aa(this, bean);
		sectionList.setAdapter(sectionListAdapter);
		sectionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {

				// Switching sections clears the flag with b(false), shows the pause icon and
				// passes the mapped section index to mPlayer.a. It then refreshes the labels,
				// reloads interactions for the new section and may open a start-of-section
				// exercise.
				if (mPlayer != null) {
					showProgressBar();
					mPlayer.b(false);
					playBtn.setImageResource(R.drawable.player_pause_btn);
					mPlayer.a(sectionListAdapter.a(position));

					updateCurrentSectionIndex();
					updateCurrentSectionTime(position);
					sectionList.setVisibility(View.GONE);
					setInteraction();
					// 切换章节时，弹出练习
					showExercise(true);
				}
			}
		});
		// Only touch-driven scrolling resets the countdown, so flings and programmatic scrolls do
		// not keep the controls on screen.
		sectionList.setOnScrollListener(new AbsListView.OnScrollListener() {
			int scrollState;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				this.scrollState = scrollState;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
					timeToHide = TIME_TO_HIDE;
				}
			}
		});

		// The list opens by itself the first time v.b() differs from the stored spUtil.v();
		// storing v.b() afterwards keeps it from opening again for the same value.
		if (!v.b().equals(this.spUtil.v())) {
			sectionList.setVisibility(View.VISIBLE);
			this.spUtil.n(v.b());
		}

		// The mobile-data dialog must exist before playBtnClicked can reach
		// checkNetworkAndInitData, which shows it.
		initDialog();
		getALLInteraction();
		//获取练习
		initExercise();
	}

	/**
	 * Requests interaction data for all sections in one call. For textbook types each id is the
	 * last path segment of the guid, so guids "x/y/s1" and "x/y/s2" give "s1-s2"; replaceFirst
	 * removes the leading dash.
	 */
	private void getALLInteraction() {
		StringBuilder sb = new StringBuilder();
		for (Section section : bean.section) {
			if (this.listenType == 11
					|| this.listenType == 111) {
				String[] temps = section.getGuid().split("/");
				sb.append("-").append(temps[temps.length - 1]);
			} else {
				sb.append("-").append(section.getGuid());
			}
		}
		final String ss = sb.toString().replaceFirst("-", "");
		com.zenvaro.dalbevel.h.c.c Params = new com.zenvaro.dalbevel.h.c.c();
		Params.b("do", "getinteractiondata");
		Params.b("sectionidarr", ss);
		com.zenvaro.dalbevel.h.a_2.a().a(com.zenvaro.dalbevel.h.c.b.b_2.a_2.GET,
				"http://www.lesson.example/service/interaction/", Params,
				new com.zenvaro.dalbevel.h.c.a.d<String>(){
					@Override
					public void a(com.zenvaro.dalbevel.h.c.d<String> response) {
						// On a failed token check the response is dropped and setInteraction is
						// not called.
						if (!validateToken(response.a)) {
							return;
						}
						if (k.a(response.a)) {
							try {
								JSONObject jsonObject = new JSONObject(
										response.a);
								// A missing or malformed pageurl is ignored by the empty catch,
								// and the interactions are still parsed and stored.
								spUtil.j(jsonObject
										.getString("pageurl"));
							} catch (Exception e) {
							}
							List<Interaction> interactions = k.b(response.a);
							com.zenvaro.dalbevel.e.b_2.a(getApplicationContext()).a(interactions,
									ss.split("-"));
							// 根据互动时间点显示相应练习
							setInteraction();
						}
					}

					@Override
					public void a(com.zenvaro.dalbevel.h.b.b_2 error,
							String content) {
						// On failure setInteraction still runs, so the listening-limit check can
						// start even without interaction data.
						setInteraction();
					}

				});
	}

	// 检查播放是否已超过5分钟
	private boolean checkTenMinutes(boolean showNotice) {
		// Adds the running stretch to listenTime and returns true once the total passes 300000 ms,
		// unless an error broadcast set videoError. For example, listenTime 280000 and 30000 ms of
		// playing since startTime gives 310000, so it returns true. With showNotice it also stops
		// further checks, stores v.b(), shows the notice dialog and pauses.
		int curListenTime = listenTime;
		if (mPlayer != null && mPlayer.isPlaying()) {
			curListenTime += (int) (System.currentTimeMillis() - startTime);
		}
		boolean timeOut = false;
		if (!videoError && curListenTime > 5 * 60 * 1000) {
			if (showNotice) {
				// Clearing needCheck stops the interaction runnable from calling this again.
				needCheck = false;
				this.spUtil.k(v.b());
				initNoticeDialog();
				playBtnClicked(); // pause
			}
			return true;
		}
		return timeOut;
	}

	/**
	 * Set by needCheck(): a segment's listen type, or isFree mapped 0 to 1, 1 to 0, with 2, 3 and
	 * 6 kept; other isFree values leave it unchanged. onBackPressed reads it.
	 */
	private int cType = -1;
	private boolean needCheck = false;
	private boolean videoError = false;

	/**
	 * Returns true, and stores true in the needCheck field, only for cType 0, 3 or 6 when the user
	 * is experience-limited and the stored spUtil.s() differs from v.b(); every other case stores
	 * false.
	 */
	private boolean needCheck() {
		if (bean instanceof Segment) {
			Segment segment = (Segment) bean;
			cType = segment.getListenType();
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
		if (cType == 0|| cType == 3 || cType == 6) {
			if (j.a(getApplicationContext()).a().isExperienceLimit()) {
				if (v.b().equals(
						this.spUtil.s())) {
					needCheck = false;
					return false;
				}
				needCheck = true;
				return true;
			}
		}
		needCheck = false;
		return false;
	}

	private com.zenvaro.dalbevel.f.a_2 subjectDialog;

	/**
	 * Gives the exercise provider the bean and wires the dialog's callbacks. a() either closes the
	 * player one second after everything has finished or moves to the next section. b() passes
	 * mPlayer.a the current index, or the last index once all sections ended. c() toggles
	 * playback, and a(time) reports the section end.
	 */
	private void initExercise() {
		com.zenvaro.dalbevel.f.c.a().a(bean, this.listenType);
		subjectDialog = new com.zenvaro.dalbevel.f.a_2(this, new com.zenvaro.dalbevel.f.a_2.a_3() {

			@Override
			public void a() {
				if (playEndAll) {
					q.a(getMainApplication(),R.string.play_over);
					// A Handler made on the UI thread delivers this message once after 1000 ms;
					// nothing keeps a reference to cancel it.
					new Handler(){
						@Override
						public void handleMessage(Message msg) {
							onBackPressed();
						}}.sendEmptyMessageDelayed(FINISH_DELAY, 1000);
				} else {
					playNextSecion();
				}
			}

			@Override
			public void b() {
				if (mPlayer != null) {
					mPlayer.b(false);
					playBtn.setImageResource(R.drawable.player_pause_btn);
					mPlayer.a(playEndAll?bean.section.size() - 1:bean.getPlayingSectionIndex());
				}
			}

			@Override
			public void c() {
				playBtnClicked();
			}

			@Override
			public void a(int time) {
				sendSectionEnd(time);
			}

		});
	}

	/**
	 * Looks up the exercise for the current section and returns false when there is none. partOver
	 * true is used at section start or switch, asks subjectDialog.a() and pauses when it returns
	 * true. partOver false is used at section end and asks c(). A true result tells the completion
	 * handler not to advance.
	 */
	private boolean showExercise(boolean partOver) {
		final Section playingSection = bean.section.get(bean
				.getPlayingSectionIndex());
		Subject subject = com.zenvaro.dalbevel.f.c.a().b(playingSection,
				this.listenType);

		if (subject != null) {
			String homeworkId = com.zenvaro.dalbevel.f.c.a().a(playingSection,
					this.listenType);

			String lessonName = com.zenvaro.dalbevel.f.c.a()
					.b(bean, this.listenType);

			subjectDialog.a(subject, homeworkId, lessonName);
			if (partOver) {
				if (subjectDialog.a()) {
					playBtnClicked();
					return true;
				}
			} else {
				if (subjectDialog.c()) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Needs a non-null mPlayer. With three sections, index 1 moves to 2 and resets the seekbar to
	 * section 2's play time. Index 2 shows the end toast and closes after one second.
	 */
	void playNextSecion() {
		if (bean.getPlayingSectionIndex() < bean.section.size() - 1) {
			showProgressBar();
			mPlayer.b(false);
			playBtn.setImageResource(R.drawable.player_pause_btn);
			mPlayer.a(bean.getPlayingSectionIndex() + 1);
			updateCurrentSectionIndex();
			final Section playingSection = bean.section.get(bean
					.getPlayingSectionIndex());
			int playedTimeForSection = playingSection.getPlayTime();

			seekbar.setProgress(0);
			seekbar.setMax(playedTimeForSection);
			String total = v.a((long) playedTimeForSection);
			totalTime.setText(total);
			sectionList.setVisibility(View.GONE);
			setInteraction(); // 互动
			showExercise(true);
		} else {
			q.a(PlayerActivity.this, R.string.play_over);
			new Handler(){
				@Override
				public void handleMessage(Message msg) {
					onBackPressed();
				}}.sendEmptyMessageDelayed(FINISH_DELAY, 1000);
		}
	}

	/**
	 * Hides any open overlay and resolves the ids that interactions are keyed by. For textbook
	 * types a guid "a/rec/sec" gives sectionId "sec" and recordId "rec"; otherwise recordId is the
	 * segment id or the lesson id.
	 */
	private void setInteraction() {
		webViewLayout.b();
		webViewLayout.l();
		final Section section = bean.section.get(bean.getPlayingSectionIndex());
		String sectionIdTemp=section.getGuid();
		final String recordId;
		if (this.listenType == 11
				|| this.listenType == 111) {
			String[] items = section.getGuid().split("/");
			sectionIdTemp=items[items.length-1];
			recordId=items[items.length-2];
		}else{
			recordId  = bean instanceof Segment ? ((Segment)bean).getSegmentId() : bean.getId();
		}
		final String sectionId = sectionIdTemp;
		final List<Interaction> interactions = com.zenvaro.dalbevel.e.b_2.a(
				getApplicationContext()).a(sectionId);

		// Because of short-circuiting, needCheck() runs only when this section has no
		// interactions; otherwise cType and the needCheck field keep their earlier values.
		if ((interactions != null && interactions.size() > 0) || needCheck()) {
			// Registers JavaScriptBridge under the name "Android" so the interaction page can call
			// reLoad, closeSummary, goOnListen and reListen.
			webViewLayout.getWebView().addJavascriptInterface(
					new JavaScriptBridge(), "Android");
			webViewLayout.a(new Runnable() {
				@Override
				public void run() {
					if (interactions != null) {
						long playedTime = 0;
						if (mPlayer != null) {
							playedTime = mPlayer.getCurrentPosition();
						}

						// The layout gets the current position and picks a matching interaction; a
						// non-zero showtime that webViewLayout.a accepts loads the URL built from
						// the stored page URL, listenRecId and recordId.
						webViewLayout.b(playedTime);
						Interaction interaction = webViewLayout.a(playedTime,
								interactions);
						long showtime = 0;
						if (interaction != null) {
							showtime = interaction.getShowtime();
						}
						if (showtime != 0) {
							if (webViewLayout.a(playedTime, interaction)) {
								String url = webViewLayout.a(spUtil.r(),interaction, listenRecId, recordId);
								webViewLayout.a(url, interaction);
							}
						}
						if (webViewLayout.a(playedTime)) {
							if (webViewLayout.h()) {
								if (webViewLayout.i()) {
									if (webViewLayout.j()) {
										webViewLayout.c();
									}
								} else {
									webViewLayout.bringToFront();
									frame.requestLayout();
									frame.invalidate();
									webViewLayout.c();
									// An interaction with pauseplay 1 pauses playback while it is
									// shown; playBtnClicked hides it again on resume.
									if (webViewLayout.getInteraction()
											.getPauseplay() == 1) {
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
					// Lets the same runnable enforce the five-minute listening limit once
					// needCheck() enabled it.
					if (needCheck) {
						checkTenMinutes(true);
					}
				}
			});
		}
	}

	/**
	 * hasPlayEnd keeps mPlayer.a() from before a surface rebuild and is passed to the new player
	 * in initData. hasStop records mPlayer.f() at onPause so a rebuilt player stays paused.
	 */
	private boolean hasPlayEnd;
	private boolean hasStop;
	private Dialog dialog;

	/**
	 * Builds the mobile-data dialog once. checkNetworkAndInitData shows it when mobile playback is
	 * not allowed, and its confirm button opens SettingActivity.
	 */
	public void initDialog() {
		String message = getString(R.string.user_3g_playorDownlaod_dl);
		dialog = new Dialog(PlayerActivity.this, R.style.dialog);
		dialog.setContentView(R.layout.custom_dialog);
		((TextView) dialog.findViewById(R.id.message)).setText(message);

		Button button = (Button) dialog.findViewById(R.id.no_update_btn);
		button.setText(getString(R.string.cancel));
		button.setTextColor(getResources().getColor(R.color.blue_text));
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Button button1 = (Button) dialog.findViewById(R.id.yes_update_btn);
		button1.setText(getString(R.string.confirm_open));
		button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(PlayerActivity.this,
						SettingActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Rejects progress outside the seekbar range and seeks only while playing or when mPlayer.f()
	 * holds. The tick is removed and the spinner shown until onSeekComplete restarts both.
	 */
	private void handleSeek() {
		seekNotifyLayout.setVisibility(View.INVISIBLE);
		int progress = seekbar.getProgress();
		if (progress < 0 || progress > seekbar.getMax()) {
			return;
		}
		if (mPlayer != null && (mPlayer.isPlaying() || mPlayer.f())) {
			if (progress < 0) {
				progress = 0;
			}
			seekbar.setProgress(progress);
			mHandler.removeMessages(UPDATE_SEEKBAR);
			showProgressBar();
			mPlayer.seekTo(progress);
		}
	}

	/**
	 * Toggles playback in three states. When mPlayer.g() holds it flips the b() flag according to
	 * f(). When playing it pauses, and otherwise it starts and restarts the tick. Each pause adds
	 * the elapsed stretch, so starting at 1000 ms and pausing at 61000 ms adds 60000 to
	 * listenTime.
	 */
	protected void playBtnClicked() {
		if (checkNetworkAndInitData()) {
			if (mPlayer.g()) {
				if (mPlayer.f()) {
					mPlayer.b(false);
					startTime = System.currentTimeMillis();
					sectionStartTime = System.currentTimeMillis();
					playBtn.setImageResource(R.drawable.player_pause_btn);
				} else {
					mPlayer.b(true);
					listenTime += (int) (System.currentTimeMillis() - startTime);
					sectionListenTime += (int) (System.currentTimeMillis() - sectionStartTime);
					playBtn.setImageResource(R.drawable.player_play_btn);
				}
			} else if (mPlayer.isPlaying()) {
				listenTime += (int) (System.currentTimeMillis() - startTime);
				sectionListenTime += (int) (System.currentTimeMillis() - sectionStartTime);
				mPlayer.pause();
				playBtn.setImageResource(R.drawable.player_play_btn);
			} else {
				mPlayer.start();
				startTime = System.currentTimeMillis();
				sectionStartTime = System.currentTimeMillis();
				timeToHide = TIME_TO_HIDE;
				mHandler.removeMessages(UPDATE_SEEKBAR);
				mHandler.sendEmptyMessageDelayed(UPDATE_SEEKBAR, 0);
				playBtn.setImageResource(R.drawable.player_pause_btn);
				// When resuming while the overlay is showing an interaction with pauseplay 1, that
				// overlay is closed.
				if (webViewLayout.getInteraction() != null) {
					if (webViewLayout.i()) {
						if (webViewLayout.getInteraction().getPauseplay() == 1) {
							webViewLayout.b();
						}
					}
				}
			}
		}
	}
	
	/**
	 * When util.h.a(bean) is false it requires a connection, and on non-Wi-Fi either shows the
	 * settings dialog (if preference.o() is false) or a mobile-data tip. If no player exists yet
	 * it creates one and may show a start exercise. A true result means the caller may go on.
	 */
	private boolean checkNetworkAndInitData(){
		boolean hasNetworkConnected = i.b(this);
		if(!com.zenvaro.dalbevel.util.h.a(PlayerActivity.this, bean)){
			if (!hasNetworkConnected) {
				q.a(this, R.string.check_connection, 1);
				return false;
			}
			boolean isWifi = i.c(PlayerActivity.this);
			if (!isWifi) {
				if(!preference.o()){
				   dialog.show();
				   return false;
				} else{
					if (mPlayer==null||!mPlayer.isPlaying()) {
						q.a(PlayerActivity.this,getString(R.string.user_using3G_tips),1);
					}
				} 
			}
		}
		if (mPlayer == null) {
			if (!hasNetworkConnected && !com.zenvaro.dalbevel.util.h.a(PlayerActivity.this, bean)) {
				q.a(this, R.string.check_connection, 1);
				return false;
			}
			initData();
			showExercise(true);
		}
		return true;
		
	}
	
	/**
	 * 校园IP用户累计播放时长达到间隔后，重新校验IP范围
	 */
	private boolean checkCampusSessionTime(){
		// IP users carry a listen-seconds counter in the "campus" preferences, keyed by spUtil.m()
		// and grown in sendListenEnd. Once it reaches CheckIpInterval (for example 3700 against
		// 3600) this returns false and starts a range check, whose success resets the counter and
		// starts playback itself. An unset interval of 0 makes every flagged start check.
		SharedPreferences sharedPreferences = getSharedPreferences("campus",Context.MODE_PRIVATE);
		s spUtil = new s(PlayerActivity.this);
		boolean isipuser = sharedPreferences.getBoolean(spUtil.m()+ "isipuser", false); // 是否是ip用户
		if(isipuser){
			int listenTime = sharedPreferences.getInt(spUtil.m() + "listenTime", 0);
			int interval = sharedPreferences.getInt("CheckIpInterval",0);
			if (listenTime>=interval) {//时间到了，调用接口校验获取播放权限
				com.zenvaro.dalbevel.h.c.c Params = new com.zenvaro.dalbevel.h.c.c();
				Params.a("REQUESTTYPE", "UR_CheckIPRange");
				httpHander = com.zenvaro.dalbevel.h.a_2.a().a(com.zenvaro.dalbevel.h.c.b.b_2.a_2.GET,
						"http://service.lesson.example/cgi-bin/phone/", Params,
						new com.zenvaro.dalbevel.h.c.a.d<String>(){
							@Override
							public void a(com.zenvaro.dalbevel.h.c.d<String> response) {
								if (validateToken(response.a)) {
									SharedPreferences msharedPreferences = getSharedPreferences("campus",Context.MODE_PRIVATE);
									s mspUtil = new s(PlayerActivity.this);
									SharedPreferences.Editor editor = msharedPreferences.edit();
									editor.putInt(mspUtil.m() + "listenTime", 0);
									editor.commit();
									if(checkNetworkAndInitData()){
										initTime();  //记录播放时长
									}
								}
							}

							@Override
							public void a(com.zenvaro.dalbevel.h.b.b_2 error,String content) {
								// A failed check only shows a toast, so playback does not start
								// until the surface is created again.
								q.a(PlayerActivity.this,R.string.server_net_error, 1);
							}
						});
			}else{//时间未到
				return true;
			}
		}else{
			return true;
		}
		return false;
	}

	/**
	 * Maps the volume seekbar one-to-one onto the STREAM_MUSIC index range.
	 */
	private void initVolume() {
		volumeSeekbar = (SeekBar) this.findViewById(R.id.volume_seekbar);
		volumeBtn = (ImageView) this.findViewById(R.id.volume_btn);

		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		int maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		volumeSeekbar.setMax(maxVolume);
		refreshVolume();

		volumeSeekbar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Writes the stream volume on every change, including setProgress calls
						// from refreshVolume; flag 0 changes it without showing the system volume
						// UI.
						AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
						audioManager.setStreamVolume(
								AudioManager.STREAM_MUSIC, progress, 0);

						if (progress == 0) {
							volumeBtn
									.setImageResource(R.drawable.volume_btn_mute);
						} else {
							volumeBtn.setImageResource(R.drawable.volume_btn);
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						sectionList.setVisibility(View.GONE);
						isVolumeSeeking = true;
						timeToHide = TIME_TO_HIDE;
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						isVolumeSeeking = false;
					}
				});

		volumeBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sectionList.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Runs at start and on each volume broadcast. Its setProgress triggers onProgressChanged
	 * above, which writes back the same volume and updates the mute icon.
	 */
	private void refreshVolume() {
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		int curVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		volumeSeekbar.setProgress(curVolume);

		if (curVolume == 0) {
			volumeBtn.setImageResource(R.drawable.volume_btn_mute);
		} else {
			volumeBtn.setImageResource(R.drawable.volume_btn);
		}
	}

	/**
	 * For cType 2 past the five-minute mark (checked without pausing), and when the stored
	 * spUtil.t() differs from v.b(), it posts an EventBus event and stores v.b(), so the event
	 * fires once per value before finishing.
	 */
	@Override
	public void onBackPressed() {
		if (cType == 2 && checkTenMinutes(false) && !v.b().equals(this.spUtil.t())) {
			EventBus.getDefault().post(new com.zenvaro.dalbevel.b.a_2(1));
			this.spUtil.l(v.b());
		}
		finish();
	}

	private boolean controlVisiable = true;
	/**
	 * 24 ticks of 250 ms, so the controls hide after about six seconds of uninterrupted playback.
	 */
	private final int TIME_TO_HIDE = 3 * 8;
	private int timeToHide = TIME_TO_HIDE;
	/**
	 * The loading spinner covers the surface, so taps on it also toggle the controls.
	 */
	private void setControlListener() {
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleControlVisiability();
			}
		};
		loading.setOnClickListener(listener);
	}

	/**
	 * Changes the z-order. Hiding brings the surface forward and zeroes the countdown, while
	 * showing brings the controls forward. The spinner stays above both when visible, and the web
	 * overlay is always raised last so interactions stay on top. requestLayout and invalidate make
	 * the new child order take effect.
	 */
	private void toggleControlVisiability() {
		if (controlVisiable) {
			surfaceLayout.bringToFront();
			seekNotifyLayout.bringToFront();
			if (loading.getVisibility() == View.VISIBLE) {
				loading.bringToFront();
			}
			frame.requestLayout();
			frame.invalidate();

			controlLayout.setVisibility(View.INVISIBLE);
			sectionList.setVisibility(View.GONE);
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
		}
	}

	/**
	 * Creates a fresh player for the bean and attaches its listeners and the current holder. It
	 * restores a saved pause and makes the cache directories when util.h.a(bean) is false, then
	 * calls mPlayer.b(). Exceptions are printed, so mPlayer may stay null or be partly set up.
	 */
	@Override
	public void initData() {
		if (!hasInternetConnected() && !com.zenvaro.dalbevel.util.h.a(this, bean)) {
			return;
		}
		try {
			mPlayer = new a_2(this, bean);
			mPlayer.a(hasPlayEnd);
			mPlayer.reset();
			mPlayer.setOnInfoListener(this);

			mPlayer.setDisplay(sHolder);
			// After a seek the spinner is hidden only when mPlayer.f() holds, and the tick
			// restarts 250 ms later.
			mPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
				@Override
				public void onSeekComplete(MediaPlayer mp) {
					if (mPlayer != null && mPlayer.f()) {
						hideProgressBar();
					}
					if (mHandler != null) {
						mHandler.removeMessages(UPDATE_SEEKBAR);
						mHandler.sendEmptyMessageDelayed(UPDATE_SEEKBAR,
								UPDATE_SEEKBAR_DELAY);
					}
				}
			});
			mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// what 1 is MEDIA_ERROR_UNKNOWN and -1007 is MEDIA_ERROR_MALFORMED. For those
					// with a system error, cache files are removed when util.h.a(bean) is false.
					// Returning true keeps MediaPlayer from also calling its completion listener.
					boolean local = com.zenvaro.dalbevel.util.h.a(PlayerActivity.this, bean);
					mPlayer.e(true);
					if (what == 1
							&& (extra == MediaPlayer.MEDIA_ERROR_SYSTEM || extra == -1007)) {
						if (!local) {
							// 清除播放失败的缓存文件
							clearSectionCache();
						}
					}

					if (!hasSurfaceDestroyed) {
						hasSurfaceDestroyed = false;
						q.a(PlayerActivity.this,getString(R.string.play_error3), 1);
						// 统计播放失败
						MobclickAgent.reportError(getBaseContext(),"MediaPlayer Error(" + what + "," + extra + ")"+"" + ", local:" + local);
					}
					return true;
				}
			});
			showProgressBar();
			// paused may come from saved instance state or the connectivity receiver; the new
			// player then starts in the paused state and the flag is used up.
			if (paused) {
				mPlayer.b(true);
				playBtn.setImageResource(R.drawable.player_play_btn);
				paused = false;
			} else {
				playBtn.setImageResource(R.drawable.player_pause_btn);
			}

			if (!com.zenvaro.dalbevel.util.h.a(this, bean)) {
				makeCacheDir();
			}
			mPlayer.b();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the .lbuf and .lcfg companions of "<sectionGuid>-3.etvx" under the cache directory,
	 * the course real guid and the lesson id, for the playing section. Results of delete() are
	 * ignored.
	 */
	private void clearSectionCache() {
		// 删除当前章节的缓存文件
		String dirPath = com.zenvaro.dalbevel.dl.e.d.a((Context) PlayerActivity.this)
				+ File.separator + bean.getCourseRealGuid();
		String courseIdPath = dirPath + File.separator + bean.getId();
		final Section section = bean.section.get(bean.getPlayingSectionIndex());
		String sectionId = section.getGuid();
		String filePath = courseIdPath + File.separator + sectionId + "-3.etvx";
		File temp = new File(filePath + ".lbuf");
		temp.delete();
		temp = new File(filePath + ".lcfg");
		temp.delete();
	}

	/**
	 * Creates each level separately so makeDir can replace a plain file that occupies a directory
	 * name at any level.
	 */
	private void makeCacheDir() {
		String dirPath = com.zenvaro.dalbevel.dl.e.d.a((Context) PlayerActivity.this);
		makeDir(dirPath);
		dirPath += File.separator + bean.getCourseRealGuid();
		makeDir(dirPath);
		dirPath += File.separator + bean.getId();
		makeDir(dirPath);
	}

	/**
	 * A file with the directory's name is deleted first, otherwise mkdirs would fail on it.
	 */
	private void makeDir(String dirPath) {
		File dirFile = new File(dirPath);
		if (dirFile.exists() && !dirFile.isDirectory()) {
			dirFile.delete();
		}
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
	}

	private void checkLastPosition() {
		int lastPlayedTimeforSection = 0;
		for (int i = 0; i < bean.getPlayingSectionIndex(); i++) {
			final Section section = bean.section.get(i);
			int playTime = section.getPlayTime();
			lastPlayedTimeforSection += playTime;
		}
		int downloadedTime = seekbar.getSecondaryProgress();
		if (lastPlayedTimeforSection + bean.getOffsetDurationInSection() > downloadedTime) {
			bean.setOffsetDurationInSection(0);
			bean.setPlayingSectionIndex(0);
		}
	}

	/**
	 * Listens for app actions about keys, preparation, download progress, errors and completion,
	 * plus volume and connectivity changes. Registered in onCreate and removed only in onDestroy,
	 * so broadcasts also arrive while the activity is stopped.
	 */
	private void initReceiver() {
		receiver = new ActionReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zenvaro.dalbevel.action_key_available");
		filter.addAction("com.zenvaro.dalbevel.action_can_prepare");
		filter.addAction("com.zenvaro.dalbevel.action_download_progress");
		filter.addAction("com.zenvaro.dalbevel.action_error_comes");
		filter.addAction("com.zenvaro.dalbevel.action_player_prepared");
		filter.addAction("com.zenvaro.dalbevel.action_play_complete");
		filter.addAction("com.zenvaro.dalbevel.action_play_all_complete");
		filter.addAction(VOLUME_CHANGED_ACTION);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(receiver, filter);
	}

	// -------------------------------TouchEvent---------------------------------
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns early when initView finished before creating the views. The move is measured
		// from the ACTION_DOWN snapshot as fractions of the surface size. With a 1920 px wide
		// surface and max 600000, dragging 480 px right from 100000 gives 250000, clamped to [0,
		// max].
		if (surface == null || seekbar == null) {
			return false;
		}

		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		int maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int maxProgress = seekbar.getMax();

		float y = event.getRawY();
		float x = event.getRawX();
		// A move counts as vertical when its share of the height is larger than its share of the
		// width.
		boolean vertical = Math.abs(mTouchY - y) / surface.getHeight() > Math
				.abs(x - mTouchX) / surface.getWidth();
		int progress = mTouchProgress
				+ (int) ((x - mTouchX) / surface.getWidth() * maxProgress);
		if (progress > maxProgress) {
			progress = maxProgress;
		} else if (progress < 0) {
			progress = 0;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			sectionList.setVisibility(View.GONE);
			mTouchX = event.getRawX();
			mTouchY = event.getRawY();
			mVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

			mTouchProgress = seekbar.getProgress();
			mVoluming = false;
			break;
		// A sideways release over 50 px seeks unless the spinner is showing; any other release
		// toggles the controls, except after a volume swipe.
		case MotionEvent.ACTION_UP:
			if (!vertical && Math.abs(x - mTouchX) > 50
					&& loading.getVisibility() != View.VISIBLE) {
				seekbar.setProgress(progress);
				handleSeek();
			} else if (!mVoluming) {
				toggleControlVisiability();
			}

			isSeeking = false;
			seekNotifyLayout.setVisibility(View.INVISIBLE);
			break;
		case MotionEvent.ACTION_MOVE:
			if (vertical) {
				// With a 1080 px tall surface and max volume 15, dragging up 216 px gives delta 3
				// over the volume at touch-down, clamped to [0, max].
				int delta = (int) ((mTouchY - y) / surface.getHeight() * maxVolume);
				int volume = mVolume + delta;
				if (volume > maxVolume) {
					volume = maxVolume;
				} else if (volume < 0) {
					volume = 0;
				}
				if (delta != 0) {
					if (!controlVisiable) {
						toggleControlVisiability();
					}
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
							volume, 0);
					mVoluming = true;
				}
				isSeeking = false;
			} else {
				isSeeking = true;
				// Horizontal drags only move the thumb here; the seek itself happens on ACTION_UP.
				if (Math.abs(x - mTouchX) > 50
						&& loading.getVisibility() != View.VISIBLE) {
					seekbar.setProgress(progress);
				}
			}
			break;
		}
		return true;
	}
	// -------------------------------ProgressBar---------------------------------

	private void hideProgressBar() {
		// loading is null when initView returned early, so both spinner helpers check it.
		if (loading != null) {
			loading.setVisibility(View.INVISIBLE);
		}
	}

	private void showProgressBar() {
		if (loading != null) {
			loading.setVisibility(View.VISIBLE);
			loading.bringToFront();
			frame.requestLayout();
			frame.invalidate();
		}
	}

	/**
	 * The dialog object is reused but its content and listeners are rebuilt on each call. "no
	 * want" resumes playback, and "now contact" opens the apply screen with the mapped grade under
	 * request code 100.
	 */
	public void initNoticeDialog() {
		if (noticeDialog == null) {
			noticeDialog = new Dialog(PlayerActivity.this, R.style.dialog);
		}
		noticeDialog.setContentView(R.layout.apply_experience_dialog);
		Button doWant = (Button) noticeDialog.findViewById(R.id.no_want);
		doWant.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				playBtnClicked();
				noticeDialog.dismiss();
			}
		});

		Button nowContact = (Button) noticeDialog.findViewById(R.id.now_contact);
		nowContact.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				noticeDialog.dismiss();
				UserBean ub = j.a(PlayerActivity.this).a();
				Intent intent = new Intent(PlayerActivity.this,ExperienceCourseApplyActivity.class);
				intent.putExtra("grade", selcetGrades(ub.getGrade()));
				intent.putExtra("fromVideo", true);
				startActivityForResult(intent, 100);
			}
		});
		noticeDialog.show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// onActivityResult runs before onResume, so clearing paused here lets onResume restart
		// playback after a successful application.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			hasStop = false;
			paused = false;
		}
	}

	/**
	 * Maps school stages to a starting grade, for example "九年级" to "初三". A null grade becomes
	 * "高一", and any value not listed is returned unchanged.
	 */
	public String selcetGrades(String grade) {
		switch (grade == null ? "" : grade) {
		case "高中":
			grade = "高一";
			break;
		case "初中":
		case "九年级":
			grade = "初三";
			break;
		case "八年级":
			grade = "初二";
			break;
		case "小六":
		case "六年级":
		case "七年级":
			grade = "初一";
			break;
		default:
			if (grade == null) {
				grade = "高一";
			}
			break;
		}
		return grade;
	}

	@Override
	public void getDataFromServer() {
	}

	/**
	 * Buffering start shows the spinner. Buffering end hides it unless mPlayer.g() holds while f()
	 * does not. Returning false leaves other info events unhandled.
	 */
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			mBuffering = true;
			showProgressBar();
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			if (mPlayer == null || !mPlayer.g() || mPlayer.f()) {
				hideProgressBar();
			}
			mBuffering = false;
			break;
		}
		return false;
	}

	private boolean mBuffering = false;

	// ---------------------------------Player
	// Lifecycle--------------------------------------------------
	@Override
	public void onStart() {
		// A new handler on every start; onDestroy clears its messages.
		super.onStart();
		mHandler = new PlayerHandler();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resumes only a player that was not paused before onPause; playBtnClicked toggles, so it
		// depends on onPause having stopped playback.
		if (mPlayer != null && !paused) {
			playBtnClicked();
		}
	}

	@Override
	protected void onPause() {
		// Saves the resume point: type 11 to the segment helper, negative types to the lesson DAO,
		// and no other type. It then records f() into hasStop and paused and pauses a playing
		// player, which also books the played time.
		if (this.listenType == 11) {
			h.a(this).b(
					(Segment) bean, bean.getPlayingSectionIndex());
		} else if (this.listenType < 0) {
			com.zenvaro.dalbevel.e.c.a(this).a(
					bean, bean.getPlayingSectionIndex());
		}
		if (mPlayer != null) {
			hasStop = mPlayer.f();
			paused = mPlayer.f();
			if (mPlayer.isPlaying()) {
				playBtnClicked();
			}
		}
		super.onPause();
	}

	@Override
	public void onStop() {
		// Adds the running stretch while f() is false, then reports the lesson totals;
		// sendListenEnd also grows the campus counter.
		if (mPlayer != null && !mPlayer.f()) {
			listenTime += (int) (System.currentTimeMillis() - startTime);
			// 实际播放时长
			sectionListenTime += (int) (System.currentTimeMillis() - sectionStartTime);
		}
		// 上报本次播放记录
		sendListenEnd();
		super.onStop();
	}

	/**
	 * Used by the error branch of the receiver; a new player is created on the next play press
	 * through checkNetworkAndInitData.
	 */
	private void releasePlayer() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	/**
	 * Polls every 10 ms until mPlayer.h() holds, then calls prepareAsync. It stops when the player
	 * or handler is gone, while playing, or once mPlayer.g() is false; pending polls are removed
	 * in onDestroy.
	 */
	private void prepareWhenReady() {
		if (mPlayer == null || mHandler == null || mPlayer.isPlaying() || !mPlayer.g()) {
			return;
		}
		if (mPlayer.h()) {
			try {
				mPlayer.prepareAsync();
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
		// Releases the receiver, handler, player and dialog. It then clears every WebView cookie
		// for the app; CookieSyncManager.createInstance must run before its getInstance.
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}

		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}

		if (dialog != null) {
			dialog.cancel();
			dialog = null;
		}

		webViewLayout.l();
		CookieSyncManager.createInstance(MainApplication.e());
		CookieManager.getInstance().removeAllCookie();
		CookieSyncManager.getInstance().sync();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only the paused flag is saved. onRestoreInstanceState runs before onResume, so the
		// restored value decides whether onResume restarts playback.
		outState.putBoolean("paused", paused);
		super.onSaveInstanceState(outState);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		paused = savedInstanceState.getBoolean("paused", false);
		super.onRestoreInstanceState(savedInstanceState);
	}

	private boolean paused = false;

	private Dialog noticeDialog;

	// --------------------------Handler----------------------------------------------------------
	class PlayerHandler extends Handler {
		/**
		 * Runs on the UI thread. UPDATE_SIZE fits the video into the frame, and UPDATE_SEEKBAR is
		 * a self-rescheduling 250 ms tick.
		 */
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_SIZE:
				if (mPlayer == null) {
					return;
				}
				int videoWidth = mPlayer.getVideoWidth();
				int videoHeight = mPlayer.getVideoHeight();
				int width = frame.getWidth();
				int height = frame.getHeight();
				// A 0×0 video size is reported and shown as a toast, and the layout stays as it
				// was.
				if (videoHeight == 0 && videoWidth == 0) {
					// 视频宽高为0：统计并提示无画面
					MobclickAgent.reportError(PlayerActivity.this,"mediaplayer_no_video");
					q.a(PlayerActivity.this, R.string.play_no_video1);
					break;
				}
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surface
						.getLayoutParams();
				// Compares aspect ratios by cross-multiplying. For a 1920×1080 frame and a 640×480
				// video, 691200 is less than 921600, so the width becomes 640*1080/480 = 1440 and
				// the height keeps its layout value.
				if (videoWidth * height > width * videoHeight) {
					params.height = videoHeight * width / videoWidth;
				} else if (videoWidth * height < width * videoHeight) {
					params.width = videoWidth * height / videoHeight;
				} else {
					params.height = height;
					params.width = width;
				}
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				surface.setLayoutParams(params);
				break;
			case UPDATE_SEEKBAR:
				if (mPlayer == null) {
					break;
				}
				// While playing, not seeking and with mPlayer.g() false, it updates the time label
				// and thumb and counts down towards hiding the controls.
				if (mPlayer.isPlaying() && !isSeeking && !mPlayer.g()) {
					int position = mPlayer.getCurrentPosition();
					String time = v.a((long) position);
					playedTime.setText(time);
					int lastPosition = seekbar.getProgress();
					if (lastPosition != position) {
						int delta = Math.abs(position - lastPosition);
						// A step under 500 between ticks means normal playback, so the spinner can
						// go; a jump, such as right after a seek from 10000 to 60000, keeps it
						// until the next tick.
						if (delta < 500 && !mBuffering) {
							hideProgressBar();
						}

						seekbar.setProgress(position);
					}

					if (timeToHide <= 0 && controlVisiable) {
						toggleControlVisiability();
					} else if (!isVolumeSeeking) {
						timeToHide--;
					}
				}

				// The tick keeps going while g() holds or f() is false; otherwise it stops until a
				// play, seek or prepared event posts it again.
				if (mPlayer != null
						&& (mPlayer.g() || !mPlayer.f())) {
					sendEmptyMessageDelayed(UPDATE_SEEKBAR,
							UPDATE_SEEKBAR_DELAY);
				}
				break;
			default:
				break;
			}
		}
	}

	// --------------------------统计时长----------------------------------------------------------
	private void sendListenStart() {
		// Maps isFree to AT the same way as needCheck, except that unlisted values send 0 (isFree
		// 4 gives AT 0). Segments send their own listen type and level. On success the listenRecId
		// is stored and passed to the exercise dialog; a failed token check finishes the activity,
		// and parse errors are ignored.
		com.zenvaro.dalbevel.h.c.c Params = new com.zenvaro.dalbevel.h.c.c();
		final String courseId;
		final String lessonId;
		if (this.bean instanceof Segment) {
			Segment segment = (Segment) this.bean;
			courseId = segment.getTextBookId();
			lessonId = segment.getSegmentId();
			Params.c("AT", segment.getListenType() + "");
			Params.c("level", segment.getCourseLevel() + "");
		} else {
			courseId = this.bean.getCourseId();
			lessonId = this.bean.getId();
			int listenType = 1;
			listenType = this.bean.getIsFree() == 0 ? 1
					: (this.bean.getIsFree() == 1 ? 0
							: (this.bean.getIsFree() == 3 ? 3 : (this.bean
									.getIsFree() == 6 ? 6 : (this.bean
									.getIsFree() == 2 ? 2 : 0))));
			Params.c("AT", listenType + "");
		}
		Params.c("CID", courseId);
		Params.c("LID", lessonId);
		Params.a("REQUESTTYPE", "LS_StartListen");
		com.zenvaro.dalbevel.h.a_2.a().a(com.zenvaro.dalbevel.h.c.b.b_2.a_2.POST,
				"http://service.lesson.example/cgi-bin/phone/", Params,
				new com.zenvaro.dalbevel.h.c.a.d<String>() {
					@Override
					public void a(com.zenvaro.dalbevel.h.c.d<String> response) {
						if (!validateToken(response.a)) {
							finish();
							return;
						}
						try {
							JSONObject jsonObject = new JSONObject(
									response.a);
							if (jsonObject.getBoolean("success")) {
								jsonObject = jsonObject
										.getJSONObject("data");
								listenRecId = jsonObject
										.getString("listenRecId");
								subjectDialog.a(listenRecId);
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void a(com.zenvaro.dalbevel.h.b.b_2 error, String content) {
					}

				});
	}

	/**
	 * Sends whole seconds. The (int) cast applies to totalTime before the division, so 125400 ms
	 * becomes 125. The listen seconds are added to the campus counter before the listenRecId
	 * check, so the counter grows even when no record exists.
	 */
	private void sendListenEnd() {
		long totalTime = System.currentTimeMillis() - openTime;
		LessonListenRecode listenRecode = new LessonListenRecode();
		listenRecode.setListentime(listenTime / 1000);
		listenRecode.setTotaltime((int) totalTime / 1000);

		SharedPreferences sharedPreferences = getSharedPreferences("campus",
				Context.MODE_PRIVATE);
		s spUtil = new s(
				PlayerActivity.this);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		int tempListenTime = sharedPreferences.getInt(spUtil.m()
				+ "listenTime", 0);
		tempListenTime += listenTime / 1000;
		editor.putInt(spUtil.m() + "listenTime",
				tempListenTime);
		editor.apply();
		if (u.a(listenRecId)) {
			return;
		}
		// Stops for an out-of-range index instead of throwing while the activity is stopping.
		if (bean.section == null
				|| bean.getPlayingSectionIndex() >= bean.section.size()
				|| bean.getPlayingSectionIndex() < 0) {
			return;
		}
		String sectionId = isTextBook ? ((Node) bean.section.get(bean
				.getPlayingSectionIndex())).getSectionguid() : bean.section
				.get(bean.getPlayingSectionIndex()).getGuid();
		com.zenvaro.dalbevel.h.c.c Params = new com.zenvaro.dalbevel.h.c.c();
		Gson gson = new Gson();
		Params.a("REQUESTTYPE", "LS_EndListen");
		Params.c("LRID", listenRecId);
		Params.c("SID", sectionId);
		Params.c("DATA", gson.toJson(listenRecode));
		com.zenvaro.dalbevel.h.a_2.a().a(com.zenvaro.dalbevel.h.c.b.b_2.a_2.POST,
				"http://service.lesson.example/cgi-bin/phone/", Params,
				new com.zenvaro.dalbevel.h.c.a.d<String>() {
					@Override
					public void a(com.zenvaro.dalbevel.h.c.d<String> response) {
						return;
					}

					@Override
					public void a(com.zenvaro.dalbevel.h.b.b_2 error, String content) {
					}

				});
	}

	/**
	 * Books the running section stretch. Lesson totals include the running stretch without
	 * changing listenTime, and review types 1 and 3 are swapped before sending. With five
	 * sections, index 0 and the last index 4 report themselves, while index 2 reports index 1. The
	 * section clock restarts after the request is queued.
	 */
	private void sendSectionEnd(int partOver) {
		if (u.a(listenRecId)) {
			return;
		}
		// 实际播放时长
		if (mPlayer != null && !mPlayer.f()) {
			sectionListenTime += (int) (System.currentTimeMillis() - sectionStartTime);
		}
		long sTotalTime = System.currentTimeMillis() - sectionOpenTime;
		long sListenTime = sectionListenTime;

		// 绝对播放时长
		long lTotalTime = System.currentTimeMillis() - openTime;
		long lListenTime = listenTime + (mPlayer != null && !mPlayer.f() ? System.currentTimeMillis() - startTime : 0);

		SectionListenRecode listenRecode = new SectionListenRecode();
		LessonListenRecode tempRecode = new LessonListenRecode();
		tempRecode.setListentime((int) lListenTime / 1000);
		tempRecode.setTotaltime((int) lTotalTime / 1000);
		listenRecode.setListendata(tempRecode);
		// 类型 1 与 3 互换后上报
		if (partOver == 3) {
			partOver = 1;
		} else if (partOver == 1) {
			partOver = 3;
		}
		listenRecode.setReviewtype(partOver);
		listenRecode.setListentime((int) sListenTime / 1000);
		listenRecode.setTotaltime((int) sTotalTime / 1000);

		com.zenvaro.dalbevel.h.c.c Params = new com.zenvaro.dalbevel.h.c.c();
		Gson gson = new Gson();
		Params.a("REQUESTTYPE", "LS_SectionStatus");
		Params.c("LRID", listenRecId);
		// 索引在首尾之间时取前一个章节
		int index = bean.getPlayingSectionIndex();
		if (bean.getPlayingSectionIndex() > 0
				&& bean.getPlayingSectionIndex() < (bean.getSectionCount() - 1)) {
			index = bean.getPlayingSectionIndex() - 1;
		}

		String playedSectionId = isTextBook ? ((Node) bean.section.get(index))
				.getSectionguid() : bean.section.get(index).getGuid();
		Params.c(
				"SID",
				playedSectionId);
		Params.c("CID",
				isTextBook ? ((Segment) bean).getTextBookId() : this.bean.getCourseId());
		Params.c("DATA", gson.toJson(listenRecode));
		com.zenvaro.dalbevel.h.a_2.a().a(com.zenvaro.dalbevel.h.c.b.b_2.a_2.POST,
				"http://service.lesson.example/cgi-bin/phone/", Params,
				new com.zenvaro.dalbevel.h.c.a.d<String>() {
					@Override
					public void a(com.zenvaro.dalbevel.h.c.d<String> response) {
						if (!validateToken(response.a)) {
							finish();
						}
						return;
					}

					@Override
					public void a(com.zenvaro.dalbevel.h.b.b_2 error, String content) {
					}

				});

		initSectionTime();
	}

	// --------------------------广播----------------------------------------------------------
	class ActionReceiver extends BroadcastReceiver {
		/**
		 * Dispatches on the action string, and each branch returns once handled.
		 */
		private boolean ready = true;

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action
					.equals("com.zenvaro.dalbevel.action_key_available")) {
				// Only for this lesson: when not playing and mPlayer.g() holds, the player is
				// reset and c() is called.
				if (!bean.getId().equals(
						intent.getStringExtra("lessonId"))) {
					return;
				}
				if (mPlayer != null) {
					if (!mPlayer.isPlaying() && mPlayer.g()) {
						mPlayer.reset();
						mPlayer.c();
					}
				}
				return;
			}
			if (action.equals("com.zenvaro.dalbevel.action_can_prepare")) {
				// Reacts only when the lesson and the current section's guid both match, then
				// refreshes the list and starts polling prepareWhenReady.
				if (!bean.getId().equals(
						intent.getStringExtra("lessonId"))) {
					return;
				}
				if (!bean.section
						.get(bean.getPlayingSectionIndex())
						.getGuid()
						.equals(intent
								.getStringExtra("sectionId"))) {
					return;
				}
				sectionList.invalidateViews();
				if (mPlayer != null) {
					if (!mPlayer.isPlaying() && mPlayer.g()) {
						prepareWhenReady();
					}
				}
				return;
			}
			if (action.equals("com.zenvaro.dalbevel.action_download_progress")) {
				// The secondary progress is the indexed section's play time times available/total:
				// 50 of 200 over 400000 gives 100000. With total 0 the float division gives NaN
				// (cast to 0) or infinity (cast to Integer.MAX_VALUE, which the SeekBar clamps to
				// its max).
				int dataIndex = intent.getIntExtra("index", 0);
				int total = intent.getIntExtra("total", 0);
				int available = intent.getIntExtra("available", 0);
				if(dataIndex < bean.section.size()){
					int playedTimeTotal=0;
					for(int i=0;i<dataIndex;i++){
						final Section section = bean.section.get(i);
						int playTime = section.getPlayTime();
						playedTimeTotal+=playTime;
					}
					int maxForCurrentProcess = bean.section.get(dataIndex).getPlayTime();
					float processPercent = ((float)available/(float)total);
					int currentProcess=(int) (maxForCurrentProcess*processPercent);
					seekbar.setSecondaryProgress(currentProcess);					
				}
				return;
			}
			if (action.equals("com.zenvaro.dalbevel.action_error_comes")) {
				// Codes 1000 and 1002 to 1004 show fixed toasts. For 1001 errMsg is JSON: an
				// errorNo sets videoError, which turns off the five-minute notice, and failDesc is
				// shown when errorNo is 0 or absent. Every branch except a failed token check then
				// releases the player.
				int nErrType = intent.getIntExtra("nErrType", -1);
				String errMsg = intent.getStringExtra("errMsg");
				switch (nErrType) {
				case 1000:
					q.a(context,context.getString(R.string.play_error2), 1);
					break;
				case 1001:
					if (!validateToken(errMsg)) {
						finish();
						return;
					}
					try {
						JSONObject jsonObject = new JSONObject(errMsg);
						if (jsonObject.has("errorNo")) {
							if (jsonObject.getInt("errorNo") == 0
									&& jsonObject.has("failDesc")) {
								q.a(context,jsonObject.getString("failDesc"));
							}
							videoError = true;
						} else {
							if (jsonObject.has("failDesc")) {
								q.a(context,jsonObject.getString("failDesc"));
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 1002:
					// fall through
				case 1004:
					q.a(context,context.getString(R.string.server_net_error), 1);
					break;
				case 1003:
					q.a(context, context.getString(R.string.space_not_enough), 1);
					break;
				default:
					break;
				}
				releasePlayer();
				playBtn.setImageResource(R.drawable.player_play_btn);
				return;
			}
			if (action.equals("com.zenvaro.dalbevel.action_player_prepared")) {
				// A prepared section restarts the section clock, the seekbar tick and a resize
				// pass.
				initSectionTime();
				if (mHandler != null) {
					mHandler.removeMessages(UPDATE_SEEKBAR);
					mHandler.sendEmptyMessageDelayed(UPDATE_SEEKBAR,
							UPDATE_SEEKBAR_DELAY);
					mHandler.sendEmptyMessageDelayed(UPDATE_SIZE, 0);
				}
				return;
			}
			if (action.equals("com.zenvaro.dalbevel.action_play_complete")) {
				// A value of 4 or more from subjectDialog.b() skips the report. If no
				// end-of-section exercise opens, playback moves on.
				int partOver = subjectDialog.b();
				if(partOver<4){
					sendSectionEnd(partOver);
				}
				if (!showExercise(false)) {
					playNextSecion();
				}
				return;
			}
			if (action.equals("com.zenvaro.dalbevel.action_play_all_complete")) {
				// Reports the last section, sets playEndAll so the exercise callbacks close
				// instead of advancing, and stores state 2 for type 11, which onCreate reads as
				// restart at offset 0. The in-memory position resets to the start. Without an
				// exercise the player closes after one second.
				int partOver = subjectDialog.b();
				if(partOver<4){
					sendSectionEnd(partOver);
				}
				playEndAll=true;
				boolean showed = showExercise(false);
				if (listenType == 11) {
					h segmentHelper = h.a(PlayerActivity.this);
					segmentHelper.a((Segment) bean,2);
				}
				bean.setPlayingSectionIndex(0);
				bean.setOffsetDurationInSection(0);
				playBtn.setImageResource(R.drawable.player_play_btn);
				
				if(!showed){
					q.a(context,R.string.play_over);
					new Handler(){
						@Override
						public void handleMessage(Message msg) {
							onBackPressed();
						}}.sendEmptyMessageDelayed(FINISH_DELAY, 1000);
				}
				return;
			}
			if (action.equals(VOLUME_CHANGED_ACTION)) {
				refreshVolume();
				return;
			}
			// Loss of connection stops a player with a toast when util.h.a(bean) is false. A
			// failover to a non-Wi-Fi network either shows a tip or stops playback, depending on
			// preference.o(); without a player it sets paused so a later player starts paused.
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) { // 判断网络
				boolean noConnectivity = intent.getBooleanExtra(
						ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
				if (noConnectivity) {
					if(mPlayer != null&&!com.zenvaro.dalbevel.util.h.a(PlayerActivity.this, bean)){
						q.a(context, R.string.check_connection, 1);
						mPlayer.d();
						playBtn.setImageResource(R.drawable.player_play_btn);
					}

				} else {
					boolean isFailover = intent.getBooleanExtra(
							ConnectivityManager.EXTRA_IS_FAILOVER, false);
					if (isFailover) {
						if (!i.c(context)&&!com.zenvaro.dalbevel.util.h.a(PlayerActivity.this, bean)) {
							if (mPlayer != null) { // 播放中或暂停 才提示
								if (preference.o()) {
									q.a(context, getString(R.string.user_using3G_tips),0);
								} else {
									q.a(context,R.string.dl_3G_hint_second, 1);
									mPlayer.d();
									playBtn.setImageResource(R.drawable.player_play_btn);
								}
							} else {
								if(!preference.o()){
									paused = true;
									return;
								}
								
							}
						}
					}
				}
			}
		}
	}

	// ----------------------------------------------------------------------------------
	private class SurfaceCallback implements SurfaceHolder.Callback {
		/**
		 * On first creation playback starts only if the surface is wider than tall, the screen is
		 * on and both checks pass, then initTime opens the listen record. After a destroy, the
		 * player is rebuilt on the new surface, keeping hasPlayEnd, and stays paused if hasStop,
		 * without opening a new record.
		 */
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			boolean available = ((PowerManager) getSystemService(POWER_SERVICE)).isScreenOn();
			if (hasSurfaceDestroyed) {
				try {
					if (mPlayer != null) {
						hasPlayEnd = mPlayer.a();
						mPlayer.release();
						mPlayer = null;
					}
					initData();
					if (hasStop) {
						mPlayer.b(true);
						playBtn.setImageResource(R.drawable.player_play_btn);
						paused = false;
						mPlayer.pause();
					} else {
						showProgressBar();
						playBtn.setImageResource(R.drawable.player_pause_btn);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				if (surface.getHeight() < surface.getWidth()) {
					if (available) {
						if(checkCampusSessionTime()){
							if(checkNetworkAndInitData()){
								initTime();
							}
						}
					}
				}
			}

		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
		}

		/**
		 * Detaches the player from the surface that is going away; the flag makes the next
		 * surfaceCreated rebuild the player.
		 */
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			if (mPlayer != null) {
				mPlayer.setDisplay(null);
			}
			hasSurfaceDestroyed = true;
		}
	}

	private boolean hasSurfaceDestroyed;
	private boolean playEndAll=false;
	/**
	 * Called from the page's JavaScript on a WebView background thread, so every method posts its
	 * work to the UI thread.
	 */
	public class JavaScriptBridge {
		@JavascriptInterface
		public void reLoad() {
			PlayerActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webViewLayout.a();
				}
			});
		}

		@JavascriptInterface
		public void closeSummary() {
			PlayerActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webViewLayout.b();

					if (mPlayer != null && !mPlayer.isPlaying()) {
						playBtnClicked();
					}
				}
			});
		}

		@JavascriptInterface
		public void goOnListen() {
			PlayerActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webViewLayout.b();
					if (mPlayer != null && !mPlayer.isPlaying()) {
						playBtnClicked();
					}
				}
			});
		}

		@JavascriptInterface
		public void reListen() {
			PlayerActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Interaction interaction = webViewLayout.getInteraction();
					if (mPlayer != null && !mPlayer.isPlaying()) {
						playBtnClicked();
					}
					if (mPlayer != null) {
						mPlayer.seekTo((int) interaction.getJumptime());
						webViewLayout.b();
					}
				}
			});
		}

	}
	/**
	 * Click listeners on the control bars consume their taps, so those taps only close the section
	 * list and never reach onTouchEvent.
	 */
	@Override
	public void onClick(View v) {
		sectionList.setVisibility(View.GONE);
	}
	/**
	 * Shows a 1-based index clamped to the section count, so index 4 of three sections shows 3 of
	 * 3 and index -1 shows 1.
	 */
	private void updateCurrentSectionIndex() {
		int curIndex = bean.getPlayingSectionIndex() + 1;
		int size = bean.section.size();
		curIndex = curIndex < 1 ? 1 : curIndex;
		curIndex = curIndex > size ? size : curIndex;
		String format = getResources().getString(R.string.current_section_index);
		currentSectionIndex.setText(String.format(format, curIndex, size));
	}
	/**
	 * The list row is mapped through the adapter to a section index before that section's play
	 * time sizes the seekbar.
	 */
	private void updateCurrentSectionTime(int sectionListPosition) {
		final Section playingSection = bean.section.get(sectionListAdapter
				.a(sectionListPosition));
		int playedTimeForSection = playingSection.getPlayTime();
		seekbar.setProgress(0);
		seekbar.setMax(playedTimeForSection);
		String total = v.a((long) playedTimeForSection);
		totalTime.setText(total);
	}
}
