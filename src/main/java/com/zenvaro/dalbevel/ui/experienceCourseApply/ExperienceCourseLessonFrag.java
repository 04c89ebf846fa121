/*
 * Shows the lesson catalogue of a trial course as an expandable list and starts playback of the
 * chosen lesson. On creation it reads the course and course type from the host activity's intent,
 * fetches the lesson list from the server, merges it with locally stored progress in a background
 * task, replaces the stored lessons, and builds the adapter from local storage. Taps on a lesson
 * row or on the play area go through checkAndPlay, which records the play order, listen count and
 * section progress before launching the player; later resumes read those records back to refresh
 * the list. Most views it drives (loading box, main layout, play area, selected-lesson label) are
 * looked up in the host activity's layout. An EventBus subscription can offer a dialog leading to
 * the formal course page.
 */
package com.zenvaro.dalbevel.ui.experienceCourseApply;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.adapter.ExpandableLessonAdapter;
import com.zenvaro.dalbevel.event.EventMessage;
import com.zenvaro.dalbevel.bean.Course;
import com.zenvaro.dalbevel.bean.Lesson;
import com.zenvaro.dalbevel.bean.User;
import com.zenvaro.dalbevel.dialog.CommonDialog;
import com.zenvaro.dalbevel.net.HttpClient;
import com.zenvaro.dalbevel.net.error.HttpError;
import com.zenvaro.dalbevel.net.http.HttpResponse;
import com.zenvaro.dalbevel.net.http.RequestHandle;
import com.zenvaro.dalbevel.net.http.RequestParams;
import com.zenvaro.dalbevel.net.http.callback.ResponseCallback;
import com.zenvaro.dalbevel.net.http.request.HttpRequest;
import com.zenvaro.dalbevel.storage.CourseManager;
import com.zenvaro.dalbevel.storage.LessonDao;
import com.zenvaro.dalbevel.storage.UserManager;
import com.zenvaro.dalbevel.ui.ActivitySupport;
import com.zenvaro.dalbevel.ui.BaseFragment;
import com.zenvaro.dalbevel.ui.OneYuanCourseActivity;
import com.zenvaro.dalbevel.ui.player.PlayerLauncher;
import com.zenvaro.dalbevel.ui.player.PlayerManager;
import com.zenvaro.dalbevel.util.DialogHelper;
import com.zenvaro.dalbevel.util.PreferenceHelper;
import com.zenvaro.dalbevel.util.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 课程目录界面
 */
public class ExperienceCourseLessonFrag extends BaseFragment {
    /**
     * Course passed in the activity intent under "bean"; initData and most callbacks dereference
     * it, so the intent must carry it. onResume may replace it with the stored copy.
     */
    private Course bean;
    private List<Lesson> dataList = new ArrayList<Lesson>();
    /**
     * Section within the lesson to resume at; set before each checkAndPlay and saved with the play
     * progress.
     */
    private int sectionIndex;
    private ExpandableListView mExpandableListView;
    private ExpandableLessonAdapter expandableAdapter;
    /**
     * Position of the single expanded group, or -1 after the group click handler has collapsed the
     * open one.
     */
    private int lastSelectedGroup;

    private Lesson lesson;//当前播放的课

    /**
     * Set by saveData when any fetched lesson has isPublish 0; nothing here sets it back to false.
     */
    private boolean CourseNoPublish = false;
    private TextView lessonSelected;
    public static final String EXPERIENCE_COURSE_LESSON = "experienceCourseLesson";

    /**
     * 1-based lesson order of the last played lesson, clamped to at least 1; subtract 1 to get a
     * list position.
     */
    private int lastListenLessonIndex;
    private PreferenceHelper preference;
    private ImageView playLayoutBg;

    private View playLayout;

    private AnimationDrawable animationDrawable;
    private ImageView loadingImageView;

    private View.OnClickListener playLayoutListener;

    /**
     * Becomes true only after a server load has been saved and shown.
     */
    private boolean inited = false;
    private RequestHandle<String> httpHandler;
    public Animation animation;
    private AsyncTask<String, Integer, String> saveTask;

    private String courseType;

    private View loadBox;
    private FrameLayout frameBox;
    private View mainLayout;
    /**
     * Tells the first onResume, which follows the load started in onCreateView, apart from later
     * ones that refresh from local storage; onDestroy resets it.
     */
    private boolean init;
    private List<Lesson> updateList = new ArrayList<Lesson>();
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.course_lesson_frag, null);

        Intent intent = getActivity().getIntent();
        courseType = intent.getStringExtra("CTYPE");
        bean = (Course) intent.getSerializableExtra("bean");
        if (bean != null) {
            lastListenLessonIndex = bean.getPlayLessonOrder();
            // A stored order of 0 or less means nothing has been played yet, so the first lesson
            // (order 1) counts as the last listened.
            if (lastListenLessonIndex <= 0) {
                lastListenLessonIndex = 1;
            }
        }

        // EventBus throws when the same subscriber registers twice, so the check guards a
        // recreated view on this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initView();
        initData();
        return view;
    }

    @Override
    public void initView() {
        // The loading animation, loading box and error container come from the activity layout,
        // not from the fragment's own view.
        loadingImageView = (ImageView) getActivity().findViewById(
                R.id.loading_image);
        animationDrawable = (AnimationDrawable) loadingImageView
                .getBackground();
        loadBox = getActivity().findViewById(R.id.loading_box);
        frameBox = (FrameLayout) getActivity().findViewById(R.id.frame_box);

        mExpandableListView = (ExpandableListView) view.findViewById(R.id.lesson_expandable_list);
        mExpandableListView.setVisibility(View.VISIBLE);
        mExpandableListView
                .setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v,
                                                int groupPosition, long id) {

                        // Accordion behaviour: tapping another group collapses the open one (if
                        // any) and expands and scrolls to the new one; tapping the open group
                        // collapses it. Returning true stops the list from toggling the group by
                        // itself.
                        if (lastSelectedGroup != groupPosition) {
                            if (lastSelectedGroup >= 0) {
                                mExpandableListView.collapseGroup(lastSelectedGroup);
                            }
                            lastSelectedGroup = groupPosition;

                            mExpandableListView.expandGroup(groupPosition);
                            mExpandableListView.setSelectedGroup(groupPosition);
                        } else {
                            mExpandableListView.collapseGroup(groupPosition);
                            lastSelectedGroup = -1;
                        }
                        return true;
                    }
                });


        mExpandableListView
                .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v,
                                                int groupPosition, int childPosition, long id) {

                        if (!hasInternetConnected()) {
                            return true;
                        }

                        // Trial limit: counts stored lessons with a non-zero listened flag.
                        // Example: flags [1, 1, 0] give count 2, so tapping group 2 shows the
                        // limit dialog while groups 0 and 1 still play. The stored list is read by
                        // group position, so its order has to match the adapter's.
                        LessonDao lessonDao = LessonDao.getInstance(getActivity().getApplicationContext());
                        updateList = lessonDao.getLessons(bean.getId());

                        int count = 0;
                        for (int i = 0; i < updateList.size(); i++) {
                            if (updateList.get(i).getListened() != 0) {
                                count++;
                            }
                        }

                        if (count == 2 && updateList.get(groupPosition).getListened() == 0) {
                            DialogHelper.getInstance().showExperienceLimitDialog(getActivity());
                            return true;
                        }

                        Lesson lesson = expandableAdapter.getLessonList().get(groupPosition);

                        // Unpublished lessons ignore the tap; lessons without HD show a hint
                        // instead of playing.
                        if (lesson.getIsPublish() == 0) {
                            return true;
                        }
                        if (lesson.getHasHD() == 0) {
                            ToastUtil.showToastRes(getActivity(), R.string.lesson_no_hd_hint);
                            return true;
                        }

                        // Marks the row as playing, maps the child row to a section, and stores
                        // the lesson in the field (shadowed here by the local variable) that
                        // checkAndPlay reads.
                        expandableAdapter.setPlayingIndex(groupPosition);
                        sectionIndex = expandableAdapter.getSectionIndex(groupPosition, childPosition);
                        ExperienceCourseLessonFrag.this.lesson = lesson;
                        expandableAdapter.notifyDataSetChanged();

                        checkAndPlay();
                        return true;
                    }
                });

        mainLayout = getActivity().findViewById(R.id.main_layout);
        playLayout = getActivity().findViewById(R.id.play_layout);
        playLayoutBg = (ImageView) getActivity().findViewById(R.id.course_bg);

        lessonSelected = (TextView) getActivity().findViewById(R.id.lesson_selected);
        lessonSelected.setVisibility(View.VISIBLE);
    }

    /**
     * Creates the click handler once and attaches it to the activity's play area; loadLocalData
     * calls this after building the adapter the handler reads.
     */
    public void playLayoutListener() {
        if (playLayoutListener == null) {
            playLayoutListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index;
                    // Turns the 1-based order into a list position, clamped to the last lesson.
                    // Example with 5 lessons: order 3 gives 3 - 1 = 2; order 8 gives 8 - 1 = 7 >=
                    // 5, so 5 - 1 = 4.
                    if (lastListenLessonIndex <= 0) {
                        index = 0;
                    } else {
                        index = lastListenLessonIndex - 1 >= expandableAdapter.getLessonList().size() ? expandableAdapter
                                .getLessonList().size()
                                : lastListenLessonIndex;
                        index -= 1;
                    }
                    lesson = expandableAdapter.getLessonList().get(index);
                    // Resumes at the section saved for that lesson, not at a tapped section.
                    sectionIndex = expandableAdapter.getLessonList().get(index).getPlayingSectionIndex();
                    if (lesson == null) {
                        return;
                    }
                    if (lesson.getIsPublish() == 0) {
                        ToastUtil.showToast(getActivity(), "待发布");
                    } else {
                        checkAndPlay();
                    }
                }
            };
        }
        playLayout.setOnClickListener(playLayoutListener);
    }

    /**
     * Acts only when the player manager accepts the lesson: updates the label, saves the lesson
     * order as the course's play position, counts the lesson toward the course listen count the
     * first time (listened 0), saves the section progress and launches the player. onResume later
     * reads these records back.
     */
    private void checkAndPlay() {
        if (PlayerManager.getInstance().checkPlayable(getActivity(), lesson)) {
            lessonSelected.setText(getString(R.string.lesson_selected) + "\t"
                    + getString(R.string.lesson_order, "" + lesson.getLessonOrder()) + "\t"
                    + lesson.getName());
            CourseManager.getInstance().updatePlayLessonOrder(bean.getId(), lesson.getLessonOrder());
            if (lesson.getListened() == 0) {
                CourseManager.getInstance().updateListenCount(bean.getId(), bean.getListenCount() + 1);
            }
            LessonDao.getInstance(getActivity().getApplicationContext()).savePlayProgress(lesson, sectionIndex);
            PlayerLauncher.launch(getActivity(), lesson, false);
        }
    }


    /**
     * loadType 0 (first load or retry) shows the full-screen loading box; other values skip it.
     * Without a connection the loading and main views are hidden and the retryable error view is
     * shown with resource id 1.
     */
    protected void loadData(final int loadType) {

        if (!hasInternetConnected()) {
            animationDrawable.stop();
            loadBox.setVisibility(View.GONE);
            mainLayout.setVisibility(View.GONE);
            errorShow(null, 1);
            return;
        }
        if (loadType == 0) {
            mainLayout.setVisibility(View.GONE);
            loadBox.setVisibility(View.VISIBLE);
            animationDrawable.start();
        }

        HttpClient httpClient = HttpClient.getInstance();
        httpClient.setTimeout(10 * 1000);

        RequestParams params = new RequestParams();
        params.put("CID", bean.getId());
        params.put("CTYPE", courseType);
        params.add("REQUESTTYPE", "UR_GetCourseDetail");
        // The handle is kept so onDestroy can cancel the request.
        httpHandler = httpClient.sendRequest(HttpRequest.HttpMethod.GET, "https://service.courses.example/cgi-bin/phone/",
                params, new ResponseCallback<String>() {

                    @Override
                    public void onSuccess(HttpResponse<String> response) {

                        // The main layout is shown before the token check, whatever its outcome.
                        mainLayout.setVisibility(View.VISIBLE);
                        if (!validateToken(response.result)) {
                            return;
                        }

                        handleSuccess(response.result, loadType);
                    }

                    @Override
                    public void onFailure(HttpError error, String msg) {
                        handleFail(getString(R.string.server_net_error), loadType, 0);
                    }
                });
    }

    /**
     * 处理返回成功的数据
     *
     * @param response 服务器返回的数据
     * @param loadType 刷新类型
     */
    public void handleSuccess(String response, final int loadType) {
        Gson gson = new Gson();
        Type resultType = new TypeToken<List<Lesson>>() {
        }.getType();
        try {
            // Expects an object with a boolean "success"; a parse error, a missing key or any
            // exception raised while starting the save falls to the catch and is reported with
            // load_error.
            JSONObject json = new JSONObject(response);
            boolean success = json.getBoolean("success");
            if (success) {// 请求成功
                List<Lesson> newBeans = gson.fromJson(json.getJSONArray("data")
                        .toString(), resultType);
                // A non-empty list is merged and saved in the background; an empty list clears the
                // user's experience limit flag, saves the user and shows the empty-list message
                // with id 2. A server-side failure shows its failDesc with id 0.
                if (newBeans != null && newBeans.size() > 0) {
                    saveData(newBeans);
                } else if (newBeans != null && newBeans.size() == 0) {
                    User user = UserManager.getInstance().getUser();
                    user.setExperienceLimit(false);
                    UserManager.getInstance().saveUser(user);
                    handleFail(getString(R.string.empty_list), loadType, 2);
                }

            } else {
                String failDesc = json.getString("failDesc");
                handleFail(failDesc, loadType, 0);
            }
        } catch (Exception ex) {
            handleFail(getString(R.string.load_error), loadType, 0);
            return;

        }

    }

    /**
     * The merge runs off the main thread; onPostExecute then rebuilds the list on the main thread.
     */
    private void saveData(final List<Lesson> beans) {
        saveTask = new AsyncTask<String, Integer, String>() {

            @Override
            protected String doInBackground(String... params) {

                LessonDao lessonDao = LessonDao.getInstance(getActivity().getApplicationContext());

                // Stored rows hold the local playback state that the server response lacks.
                List<Lesson> oldBeans = lessonDao.getLessons(bean.getId());
                for (int i = 0; i < beans.size(); i++) {
                    Lesson lesson = beans.get(i);

                    if (!CourseNoPublish && lesson.getIsPublish() == 0) {
                        CourseNoPublish = true;
                    }

                    // Matches by lesson id and copies section index, offset, latest time and
                    // listened flag onto the new bean; removing the matched old row keeps each old
                    // row matched at most once and shortens later searches.
                    for (int j = 0; j < oldBeans.size(); j++) {
                        if (beans.get(i).getId()
                                .equals(oldBeans.get(j).getId())) {

                            beans.get(i).setPlayingSectionIndex(
                                    oldBeans.get(j).getPlayingSectionIndex());
                            beans.get(i)
                                    .setOffsetDurationInSection(
                                            oldBeans.get(j)
                                                    .getOffsetDurationInSection());
                            beans.get(i).setLastestTime(
                                    oldBeans.get(j).getLastestTime());
                            beans.get(i).setListened(
                                    oldBeans.get(j).getListened());
                            oldBeans.remove(j);
                            break;
                        }
                    }

                    // Course fields are copied onto each lesson so stored rows carry the course
                    // name, teacher and cover.
                    if (bean != null) {
                        lesson.setCourseName(bean.getName());
                        lesson.setTeacherName(bean.getTeacherName());
                        lesson.setCoverImage(bean.getCoverImage());
                    }
                }

                // Storage type is 2 for course type "2" and 0 for any other value, null included.
                int type = 0;
                if ("2".equals(courseType)) {
                    type = 2;
                }

                // Delete then save replaces the stored lessons, so lessons the server no longer
                // returns are dropped.
                lessonDao.deleteLessons(bean.getId());
                lessonDao.saveLessons(beans, bean.getId(), bean.getRealguid(), type);

                return "";
            }

            @Override
            protected void onPostExecute(String result) {
                onSaveFinished(result);
            }

            // Shows the freshly stored lessons and ends the loading state.
            protected void onSaveFinished(String result) {
                loadLocalData();
                loadBox.setVisibility(View.GONE);
                animationDrawable.stop();
                inited = true;
            }
        };
        saveTask.execute();
    }

    /**
     * loadType 0 or 1 gets the full error view with a retry button; any other value only gets a
     * toast. errorResId is passed on to the base class's exception view.
     */
    public void handleFail(String errorMsg, int loadType, int errorResId) {
        animationDrawable.stop();
        loadBox.setVisibility(View.GONE);
        if (loadType == 0 || loadType == 1) {
            errorShow(errorMsg, errorResId);
        } else {
            showToast(errorMsg);
        }

    }

    @Override
    public void getDataFromServer() {

    }

    @Override
    public void initData() {
        // Starts the first load with loadType 0, so the loading box is shown.
        loadingImg(playLayoutBg, bean.getCoverImage(), 0);

        animation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.anim_alpha);
        // fillAfter keeps the animation's final alpha once it ends.
        animation.setFillAfter(true);

        preference = new PreferenceHelper(getActivity());

        loadData(0);
    }

    /**
     * Builds the adapter from stored lessons, which already carry the merged progress.
     */
    private void loadLocalData() {
        dataList = LessonDao.getInstance(getActivity().getApplication()).getLessons(bean.getId());
        int lastLessonOrder = bean.getPlayLessonOrder();

        expandableAdapter = new ExpandableLessonAdapter(dataList, getActivity()
                .getLayoutInflater(), bean.getPlayLessonOrder());

        // lastListenLessonIndex is at least 1 after onCreateView, so the expanded and selected
        // group is its order minus 1.
        expandableAdapter.setPlayingIndex(lastListenLessonIndex - 1);
        mExpandableListView.setAdapter(expandableAdapter);

        playLayoutListener();
        mExpandableListView
                .expandGroup(lastListenLessonIndex <= 0 ? 0 : lastListenLessonIndex - 1);
        lastSelectedGroup = lastListenLessonIndex == 0 ? 0 : lastListenLessonIndex - 1;
        mExpandableListView.setSelection(lastSelectedGroup);

        // Finds the lesson for the label. With no stored play order, the first lesson that has HD
        // and is published becomes the target. Example: play order 0, lessons of order 1 (no HD)
        // and 2 (HD, published): nothing at i = 0, order 2 picked and shown at i = 1. With no
        // match the label keeps its previous text.
        for (int i = 0; i < dataList.size(); i++) {
            if (lastLessonOrder <= 0 && dataList.get(i).getHasHD() == 1 && dataList.get(i).getIsPublish() == 1) {
                lastLessonOrder = dataList.get(i).getLessonOrder();
            }

            if (dataList.get(i).getLessonOrder() == lastLessonOrder) {
                lessonSelected.setVisibility(View.VISIBLE);

                lessonSelected.setText(getString(R.string.lesson_selected) + "\t"
                        + getString(R.string.lesson_order, "" + dataList.get(i).getLessonOrder())
                        + "\t" + dataList.get(i).getName());
                break;
            }
        }

        expandableAdapter.setPlayingIndex(lastListenLessonIndex - 1);
    }

    /**
     * Retry removes the error view, shows the loading box again and repeats the first load.
     */
    private void errorShow(String msg, int errorResId) {
        showExceptionView(frameBox, msg, errorResId,
                new ActivitySupport.RetryListener() {
                    @Override
                    public void onRetry() {
                        removeErrorView(frameBox);
                        animationDrawable.start();
                        loadBox.setVisibility(View.VISIBLE);
                        loadData(0);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Skipped on the first resume because onCreateView already loads data; later resumes, such
        // as returning from the player, reread the course so the play order saved by checkAndPlay
        // is picked up.
        if (init) {
            Course tmpCourse = bean;
            bean = CourseManager.getInstance().getCourse(bean.getId());

            // If the course is no longer stored, the previous bean is kept and both the refresh
            // and the event report below are skipped.
            if (bean == null) {
                bean = tmpCourse;
                return;
            }

            lastListenLessonIndex = bean.getPlayLessonOrder();
            if (lastListenLessonIndex <= 0) {
                lastListenLessonIndex = 1;
            }

            List<Lesson> lessonList = LessonDao.getInstance(getActivity()
                    .getApplicationContext()).getLessons(bean.getId());
            // The adapter is updated in place only once a server load has built it.
            if (lessonList != null && expandableAdapter != null) {
                expandableAdapter.setPlayingIndex(lastListenLessonIndex - 1);
                expandableAdapter.setLessonList(lessonList);
            }
        }
        init = true;
        youMengTongJiOnEvent(getActivity(), "CourseLessonFrag_select");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Reloads the cover image on every visibility change, whether hiding or showing.
        loadingImg(playLayoutBg, bean.getCoverImage(), 0);
    }

    /**
     * The positive button opens OneYuanCourseActivity with the given url and finishes the current
     * activity; cancel just closes the dialog.
     */
    public void initApplyFormalDialog(final String url) {

        new CommonDialog.DialogBuilder(getActivity())
                .setTitle("温馨提示").setTitleSize(18.0F).setTitleColor(Color.parseColor("#000000"))
                .setMessage(R.string.experience_tip).setMessageSize(15.0F).setGravity(Gravity.CENTER)
                .setMessageColor(ContextCompat.getColor(getActivity(), R.color.mycenter))
                .setNegativeColor(ContextCompat.getColor(getActivity(), R.color.blue_text))
                .setPositiveColor(ContextCompat.getColor(getActivity(), R.color.blue_text))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton("去选正式课", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent = new Intent(getActivity(), OneYuanCourseActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                        getActivity().finish();
                    }
                }).create().show();
    }

    /**
     * Delivered on the main thread. Only type 1 events open the dialog, and only while the
     * preferences say no formal course has been applied; the event data must be the url String or
     * the cast throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
        if (event.getType() == 1 && !new PreferenceHelper(getActivity()).isFormalCourseApplied()) {
            initApplyFormalDialog((String) event.getData());
        }
    }

    @Override
    public void onDestroy() {
        // A cancelled AsyncTask does not run onPostExecute, so the save cannot touch views of a
        // destroyed fragment; the pending request is cancelled through its handle.
        if (saveTask != null) {
            saveTask.cancel(true);
            saveTask = null;
        }
        if (httpHandler != null) {
            httpHandler.cancel();
            httpHandler = null;
        }

        EventBus.getDefault().unregister(this);
        init = false;
        super.onDestroy();
    }
}
