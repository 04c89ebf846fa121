/*
 * Shows a lesson's section list inside LessonDetailActivity and wires that activity's play,
 * download, share and apply controls. onCreateView reads lessonId and courseId from the host's
 * intent, then initView binds views and listeners, and initData builds the adapter and starts
 * loadDataRefactor. That load fetches the lesson, saves it through LessonDao, reads it back, and
 * on success stores it in lesson and sets init. Most click handlers return early while lesson is
 * still null. Playback goes through startPlay, which records the chosen section in LessonDao
 * before launching the player.
 */
package com.zenvaro.dalbevel.ui;

import a.a.d.f;
import a.a.i_2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.adapter.SectionAdapter;
import com.zenvaro.dalbevel.bean.Lesson;
import com.zenvaro.dalbevel.dl.util.NetworkUtils;
import com.zenvaro.dalbevel.errors.ApiException;
import com.zenvaro.dalbevel.http.ApiClient;
import com.zenvaro.dalbevel.http.SchedulerProvider;
import com.zenvaro.dalbevel.http.httpresult.LessonDetailResult;
import com.zenvaro.dalbevel.http.observers.ApiCallback;
import com.zenvaro.dalbevel.storage.LessonDao;
import com.zenvaro.dalbevel.ui.download.SelectDownloadActivity;
import com.zenvaro.dalbevel.ui.experienceCourseApply.ExperienceCourseApplyActivity;
import com.zenvaro.dalbevel.ui.player.PlayerLauncher;
import com.zenvaro.dalbevel.util.CacheUtil;
import com.zenvaro.dalbevel.util.DialogHelper;
import com.zenvaro.dalbevel.util.InviteUtils;
import com.zenvaro.dalbevel.util.PreferenceHelper;
import com.zenvaro.dalbevel.util.ToastUtil;
import com.zenvaro.dalbevel.view.MarqueeTextView;
import com.zenvaro.dalbevel.view.XListView;

import java.util.List;

public class LessonSectionFrag extends BaseFragment {
	/**
	 * Error codes carried by ApiException through the load chain and matched in onFailure:
	 * getObservable uses WIFI_NO_AVAILABLE when there is no connection, and SERVER_ERROR is used
	 * when the saved lesson cannot be read back.
	 */
	private static final int WIFI_NO_AVAILABLE = 111;

	private static final int SERVER_ERROR = 222;

	private View view;

	private ImageView playLayoutBg;

	private String lessonId;

	private String courseId;

	private Lesson lesson;

	private XListView list;

	private SectionAdapter adapter;

	private FrameLayout frameBox;

	private PreferenceHelper preference;

	private AnimationDrawable animationDrawable;

	private View loadBox;

	private View playLayout;

	/**
	 * Section to play next. It is set from a list tap or from the lesson's stored playing index,
	 * and startPlay raises it to at least 0.
	 */
	private int sectionIndex;

	/**
	 * Set in onAttach and cleared in onDetach, so the load callback checks it for null before
	 * passing data on.
	 */
	public LessonDetailActivity lessonDetailActivity;

	public Animation animation;

	MarqueeTextView lessonTitle;

	/**
	 * Share content filled by creatShareMsg and read by handler when a share message arrives.
	 */
	private String title;

	private String dec;

	private String registUrl;

	private String imageUrl;

	private View mainLayout;

	/**
	 * Set once a load succeeds. onResume refreshes the playing section only while this is true,
	 * because lesson is null before then.
	 */
	private boolean init;

	private InviteUtils inviteUtils;

	/**
	 * Passed to InviteUtils in creatShareMsg. msg.what picks the share call: 0 and 1 both go to
	 * shareToWeixin, with 1 putting the title before the description, 2 goes to shareToQQ and 3 to
	 * shareToQzone. The event is logged for every message, including codes with no case.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				inviteUtils.shareToWeixin(0, title, registUrl, dec);
				break;
			case 1:
				inviteUtils.shareToWeixin(1, title + dec, registUrl, dec);
				break;
			case 2:
				inviteUtils.shareToQQ(title, registUrl, dec, imageUrl);
				break;
			case 3:
				inviteUtils.shareToQzone(title, registUrl, dec, imageUrl);
				break;
			}
			youMengTongJiOnEvent(getActivity(), "Lesson_sendinvite_clickevent");
		}
	};

	/**
	 * Download clicks are ignored while this is false.
	 */
	private boolean load_complete = true;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the fragment is attached to any other activity.
		lessonDetailActivity = (LessonDetailActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.lesson_section_frag, null);
		// The ids come from the host activity's intent, not from fragment arguments, so the
		// activity must be started with lessonId and courseId extras.
		Intent intent = getActivity().getIntent();
		lessonId = intent.getStringExtra("lessonId");
		courseId = intent.getStringExtra("courseId");
		// initView must run before initData, because initData uses lessonTitle, playLayoutBg and
		// list, which are bound there.
		initView();
		initData();
		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		lessonDetailActivity = null;
	}

	@Override
	public void initView() {
		// Most lookups go through getActivity(), so these views must already exist in the
		// activity's hierarchy; a missing id leaves null and fails at the cast or the listener
		// call.
		RelativeLayout rl_share = (RelativeLayout) getActivity().findViewById(R.id.lesson_share);
		list = (XListView) view.findViewById(R.id.section_free_list);
		animationDrawable = (AnimationDrawable) ((ImageView) getActivity().findViewById(R.id.loading_image)).getBackground();
		loadBox = getActivity().findViewById(R.id.loading_box);
		frameBox = (FrameLayout) getActivity().findViewById(R.id.frame_box);
		TextView experienceView = (TextView) getActivity().findViewById(R.id.experience_formal_course);
		View downloadView = getActivity().findViewById(R.id.download);
		mainLayout = getActivity().findViewById(R.id.main_layout);
		playLayout = getActivity().findViewById(R.id.play_layout);
		lessonTitle = (MarqueeTextView) getActivity().findViewById(R.id.lesson_title);
		playLayoutBg = (ImageView) getActivity().findViewById(R.id.course_bg);
		experienceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the apply screen with the lesson's grades, then closes the detail screen.
				if (lesson == null) return;
				Intent intent = new Intent(getActivity(), ExperienceCourseApplyActivity.class);
				intent.putExtra("grade", lesson.getGrades());
				startActivity(intent);
				getActivity().finish();
			}
		});

		rl_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The share text and dialog appear only when connected, but the click event is
				// logged either way.
				if (hasInternetConnected()) {
					creatShareMsg();
					inviteUtils.showShareDialog(null);
				}
				youMengTongJiOnEvent(getActivity(), "invitebt_clickevent");
			}
		});

		playLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                if(lesson == null) return;
                checkAndPlay();
			}
		});

		downloadView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                if (!load_complete) return;
                if(lesson == null) return;
				youMengTongJiOnEvent(getActivity(), "download_clickevent");
				Intent intent = new Intent(getActivity(), SelectDownloadActivity.class);
                intent.putExtra("courseId", lesson.getCourseId());
                intent.putExtra("courseName", lesson.getCourseName());
                intent.putExtra("realGuid", lesson.getCourseRealGuid());
                intent.putExtra("lessonId", lesson.getId());
				intent.putExtra("from", "LessonSectionFrag");
                startActivity(intent);
            }
		});

		list.setPullLoadEnable(false);
		list.setPullRefreshEnable(false);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The adapter's item id, not the raw position, is mapped to a section, and a
				// negative id becomes 0. List taps go straight to startPlay without checkAndPlay's
				// network checks.
				id = parent.getAdapter().getItemId(position);
				if (id < 0) {
					id = 0;
				}

				sectionIndex = adapter.getSectionIndex((int) id);

                startPlay();
			}
		});
	}

    /**
     * Handles the play button. With a connection, Wi-Fi or a downloaded lesson plays at once. On
     * mobile data it plays with a warning toast only if the preference allows it; otherwise it
     * shows the network dialog. Without a connection, a downloaded lesson gets the dialog with
     * false and anything else gets a toast. Each branch that plays first resumes from the lesson's
     * stored playing section.
     */
    private void checkAndPlay(){
        if (NetworkUtils.isConnected(getActivity())) {
            if (NetworkUtils.isWifi(getActivity()) || CacheUtil.isLessonDownloaded(getActivity(), lesson)) {

                if (lesson != null) {
                    sectionIndex = lesson.getPlayingSectionIndex();
                }
                startPlay();
            } else {
                if (preference.isAllowMobilePlay()) {
                    ToastUtil.show(getActivity(), getString(R.string.user_using3G_tips), Toast.LENGTH_LONG);
                    sectionIndex = lesson.getPlayingSectionIndex();
                    startPlay();
                } else {
                    DialogHelper.getInstance().showNetworkDialog((getActivity()), true);
                }
            }
        } else {
            if (CacheUtil.isLessonDownloaded(getActivity(), lesson)) {// 没网可以播本地的

                DialogHelper.getInstance().showNetworkDialog(getActivity(), false);
            } else {
                ToastUtil.show(getActivity(), R.string.check_connection);
            }
        }
    }

	/**
	 * Refuses to play unless getHasHD() is exactly 1 and the section list holds exactly
	 * getSectionCount() entries. For example, a count of 5 with 4 sections shows the data-error
	 * toast. lesson must be non-null here.
	 */
	private void startPlay() {
		Lesson lessonData = lesson;
		if (lessonData.getHasHD() != 1) {
			ToastUtil.show(getActivity(), R.string.lesson_no_hd_hint);
			return;
		}

        if(lessonData.section == null || lessonData.section.size() != lessonData.getSectionCount()){
            ToastUtil.show(getActivity(), R.string.lesson_data_error);
            return;
        }

		int sectionIndex = this.sectionIndex;

		if (sectionIndex < 0) {
			sectionIndex = 0;
		}
		this.sectionIndex = sectionIndex;

		// Only a changed section is written to LessonDao and refreshed in the adapter, so
		// replaying the current section skips the write. PlayerLauncher then receives the whole
		// lesson, whose playing index now names that section.
		if (lesson.getPlayingSectionIndex() != sectionIndex) {// 重新播放一个音频的时候
			LessonDao.getInstance(getActivity().getApplicationContext()).updatePlayingSection(lessonData, sectionIndex);
			lesson.setPlayingSectionIndex(sectionIndex);
            adapter.notifyDataSetChanged();
		}

		PlayerLauncher.startPlayer(getActivity(), lessonData);
	}

    /**请求课时详情, 存入本地后再从本地读取
	 */
	void loadDataRefactor() {
		// The lesson from getObservable is saved, then read back by lessonId, so the UI gets the
		// stored copy. An empty query becomes an ApiException with SERVER_ERROR. The later
		// callbacks hide the main layout and start the loading animation, restore the layout when
		// loading ends, and deliver either the lesson or an error code.
		getObservable(lessonId).b(new f<Lesson, a.a.l<Lesson>>() {
			@Override
			public a.a.l<Lesson> a(Lesson t) {
				saveData(t);
				List<Lesson> data = LessonDao.getInstance(getContext()).queryByLessonId(lessonId);
				if (data.size() > 0)
					return i_2.b(data.get(0));
				return i_2.b(new ApiException(SERVER_ERROR, null));
			}
		}).a(SchedulerProvider.applySchedulers()).b(new a.a.d.e<a.a.b.b_2>() {
			@Override
			public void a(a.a.b.b_2 disposable) {
				mainLayout.setVisibility(View.GONE);
                loadBox.setVisibility(View.VISIBLE);
				animationDrawable.start();
			}
		}).a(new a.a.d.a_2() {
			@Override
			public void a() {
                endLoadingAnimation();
			}
		}).c(new ApiCallback() {
			@Override
			public void a_(Object o) {
				onLessonLoaded((Lesson) o);
			}

			public void onLessonLoaded(Lesson data) {
				init = true;
				lesson = data;
				adapter.setLesson(data, true);
                if(lessonDetailActivity != null) {
                    lessonDetailActivity.setLessonIntroFragData(data);
                }
			}

			@Override
			public void onFailure(int errorCode, String errorMsg) {
				// validateTokenRefactor decides first; when it returns false, no error view is
				// shown. Codes other than the two constants show nothing.
				if (!validateTokenRefactor(errorCode, errorMsg))
					return;
                switch (errorCode) {
                    case SERVER_ERROR:
                        errorShow(null, 0);
                        break;
                    case WIFI_NO_AVAILABLE:
                        mainLayout.setVisibility(View.GONE);
                        errorShow(null, 1);
                        break;
                }
			}
		});


	}

	/**
	 * Called with lessonId. Without a connection it yields an ApiException with WIFI_NO_AVAILABLE
	 * and never calls the server, so onFailure shows the no-network view. Otherwise it unwraps
	 * getData() from the LessonDetailResult.
	 */
	i_2<Lesson> getObservable(String courseId) {
		if (!hasInternetConnected()){
			return i_2.b(new ApiException(WIFI_NO_AVAILABLE, null));
		} else {
			return ApiClient.getInstance().getLessonDetail(courseId).b(new f<LessonDetailResult, a.a.l<Lesson>>() {
				@Override
				public a.a.l<Lesson> a(LessonDetailResult data) {
					return i_2.b(data.getData());
				}
			});
		}
	}

	private void endLoadingAnimation() {
        mainLayout.setVisibility(View.VISIBLE);
		animationDrawable.stop();
        loadBox.setVisibility(View.GONE);
	}

	/**
	 * A null result is not saved, and the read-back in loadDataRefactor then decides whether a
	 * stored lesson exists.
	 */
	private void saveData(Lesson data) {
		if (data == null)
			return;
			LessonDao dao = LessonDao.getInstance(getActivity().getApplication());
		if(dao ==null)
			dao = LessonDao.getInstance(getActivity().getApplication());
		dao.saveLesson(data);
	}

	/**
	 * A what of 0 or 1 shows the full error view of the given type; any other value shows only a
	 * toast.
	 */
	public void handleFail(String error, int what, int type) {
		if (what == 0 || what == 1) {
			errorShow(error, type);
		} else {
			showToast(error);
		}
	}

	/**
	 * 初始化数据和界面
	 * 
	 */
	@Override
	public void initData() {
		lessonTitle.setText(getActivity().getIntent().getStringExtra("lessonName"));
		animation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_alpha);
		animation.setFillAfter(true);
		// The header text and image come from intent extras, so they appear before the lesson has
		// loaded.
		loadingImg(playLayoutBg, getActivity().getIntent().getStringExtra("lessonImg"), 0);
		preference = new PreferenceHelper(getActivity());
		// The adapter starts with a null lesson; the load callback passes it the real one through
		// setLesson.
		adapter = new SectionAdapter(getActivity() , lesson);
		list.setAdapter(adapter);
        loadDataRefactor();
	}

	/**
	 * 创建分享内容
	 */
	public void creatShareMsg() {
        // inviteUtils is created before the null check on lesson, so showShareDialog, called right
        // after this method, has an instance even when lesson is still null.
        if(inviteUtils ==null)
            inviteUtils = new InviteUtils(getActivity(), handler);

        if (lesson == null) return;

		title = getResources().getString(R.string.share_title);
		dec = getResources().getString(R.string.share_lesson_dec, lesson.getName());
		// The share link carries the lesson id, teacher id and course id as query parameters.
		registUrl = "https://m.lessons.example/authFreeLesson/getauthfreelessoninfo?lessonid=" + lesson.getLessonId() + "&teacher_id="
				+ lesson.getTeacherId() + "&course_guid=" + lesson.getCourseId();
		imageUrl = "https://vip.lessons.example/images/common/logo_et_classroom.png";
	}

	/**展示异常界面
	 */
	private void errorShow(String error, int type) {
		// Retry removes the error view, restores the loading box and animation, and runs the whole
		// load again. Type 0 is used for server errors and 1 for no connection.
		showExceptionView(frameBox, error, type, new ActivitySupport.RetryListener() {

			@Override
			public void onRetry() {
				removeErrorView(frameBox);
				animationDrawable.start();
                loadBox.setVisibility(View.VISIBLE);
                loadDataRefactor();
			}
		});
	}

	@Override
	public void getDataFromServer() {

	}

	@Override
	public void onResume() {
		super.onResume();
        if(init) {
            // Rereads the stored playing section on every resume after a successful load, falling
            // back to 0 when no row exists for courseId and lessonId.
            Lesson lesson = LessonDao.getInstance(getActivity()).queryLesson(courseId, lessonId);
            this.lesson.setPlayingSectionIndex(lesson != null ? lesson.getPlayingSectionIndex() : 0);
            adapter.notifyDataSetChanged();
        }
		youMengTongJiOnEvent(getActivity(), "CourseLessonFrag_select");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
