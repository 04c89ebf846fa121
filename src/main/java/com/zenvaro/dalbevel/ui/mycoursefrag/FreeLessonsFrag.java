/*
 * Shows the free lessons in a pull-to-refresh list filtered by subject and grade. loadDataRefactor
 * reads the lesson table and then, depending on connectivity, whether the table is empty and the
 * refresh flag, keeps those rows, fetches from the server or fails with a fixed code. Server
 * lessons are merged into the table and their subject and grade lists are saved in per-user
 * preferences, so the success callback re-queries the table through loadLocalData with the current
 * filter. currentGrade and currentSubject are shared by the popup callback, the preference readers
 * and loadLocalData.
 */
package com.zenvaro.dalbevel.ui.mycoursefrag;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvaro.dalbevel.MainApplication;
import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.adapter.LessonAdapter;
import com.zenvaro.dalbevel.bean.Lesson;
import com.zenvaro.dalbevel.data.LessonDao;
import com.zenvaro.dalbevel.data.UserManager;
import com.zenvaro.dalbevel.exception.ApiException;
import com.zenvaro.dalbevel.http.ApiClient;
import com.zenvaro.dalbevel.http.SchedulerProvider;
import com.zenvaro.dalbevel.http.httpresult.FreeLessonResult;
import com.zenvaro.dalbevel.http.observers.ApiCallback;
import com.zenvaro.dalbevel.ui.ActivitySupport;
import com.zenvaro.dalbevel.ui.BaseFragment;
import com.zenvaro.dalbevel.ui.LessonDetailActivity;
import com.zenvaro.dalbevel.util.DateUtil2;
import com.zenvaro.dalbevel.util.GradeUtil;
import com.zenvaro.dalbevel.util.HintUtil;
import com.zenvaro.dalbevel.util.LogUtil;
import com.zenvaro.dalbevel.view.XListView;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FreeLessonsFrag extends BaseFragment {

    /**
     * Sentinel meaning no filter. It is the fallback when a saved grade or subject is missing, and
     * loadLocalData swaps it for an empty string before querying.
     */
    public static final String DEFAULT_ALL = "全部";
    private static final String DEFAULT_SUBJECT = DEFAULT_ALL;
    private static final String DEFAULT_GRADE_HEADER = "年级";

    public static final String FREE_LOAD_COMPLETE = "free_load_complete";
    /**
     * Error code for an empty local table with no network; onFailure maps it to the error view
     * with a retry action.
     */
    public static final int EMPTY_AND_WIFI_BAD = 222;

    /**
     * Error code raised when the stream delivers an empty list; onFailure maps it to the
     * empty-text view.
     */
    public static final int EMPTY_DATA_ERROR = 333;
    private static final String TAG = FreeLessonsFrag.class.getName();
    private View view;
    private XListView list;
    private LessonAdapter adapter;
    private View loadBox;
    View empty;
    private AnimationDrawable animationDrawable;
    private TextView filterBtn;
    private TextView filterTv;
    private String currentGrade;
    private String currentSubject;
    private View filterBtnLayout;
    private FrameLayout frameBox;
    private String userName;
    private final Handler mUIHandler = new Handler();
    private FilterPopWindow filterPopWindow;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.formal_course_frag, null);
        // initView must run before initData, because initData sets the adapter on the list and
        // starts a load whose callbacks use the views and the popup created in initView.
        initView();
        initData();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void initView() {
        list = (XListView) view.findViewById(R.id.course_list);
        ImageView loadingImage = (ImageView) view.findViewById(R.id.loading_image);
        loadBox = view.findViewById(R.id.loading_box);
        empty = view
                .findViewById(R.id.empty_text);
        filterBtnLayout = view.findViewById(R.id.filter_btn_layout);
        filterTv = (TextView) view.findViewById(R.id.filter_tv);
        frameBox = (FrameLayout) view.findViewById(R.id.frame_box);
        animationDrawable = (AnimationDrawable) loadingImage.getBackground();

        filterBtn = (TextView) view.findViewById(R.id.filter_btn);
        LinearLayout filterLL = (LinearLayout) view.findViewById(R.id.filter_ll);

        list.setPullLoadEnable(false);
        list.setPullRefreshEnable(true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Negative ids are skipped; any other id is used directly as the adapter position
                // of the Lesson whose fields go into the detail screen's extras.
                if (id < 0) return;
                Lesson lesson = (Lesson) adapter.getItem((int) id);
                Intent intent = new Intent(getActivity(),
                        LessonDetailActivity.class);
                intent.putExtra("lessonId", lesson.getId());
                intent.putExtra("lessonName", lesson.getName());
                intent.putExtra("courseId", lesson.getCourseId());
                intent.putExtra("lessonImg", lesson.getCoverImage());
                startActivity(intent);
                youMengTongJiOnEvent(getActivity(),
                        "FormalLessonFrag_listItem_clickevent");
            }
        });

        list.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onRefresh() {//下拉刷新
                // Pull-to-refresh passes needRefresh true, so a server fetch happens when online,
                // and needRequest false, so the full-screen loading box stays hidden.
                loadDataRefactor(true, false);
            }

            @Override
            public void onLoadMore() {
            }

        });

        filterLL.setOnClickListener(v -> {
            if (filterPopWindow != null)
                filterPopWindow.show(filterBtn, 0, 0);
        });

        // userName must be set first, because the popup receives it and every preference file name
        // below is built from it.
        getCurrentUser();
        // When a filter is confirmed, index 0 of the popup data becomes the subject, index 1 the
        // grade and index 2 the key shown on the button; the list is then re-filtered from the
        // table only, with no network call, and scrolled to the top.
        filterPopWindow = new FilterPopWindow(getActivity(), userName, () -> {
            String[] filterData = filterPopWindow.getFilterData();

            currentSubject = filterData[0];
            currentGrade = filterData[1];
            filterTv.setTextColor(Color.parseColor((currentSubject == null
                    && currentGrade == null) ? "#798b9a" : "#f74c31"));

            filterBtn.setText(GradeUtil.getInstance().getDisplayText(filterData[2]));
            loadLocalData();
            list.setSelection(0);
        });
    }

    /**
     * Wraps an inner lesson stream with a shared empty check and the loading UI. A non-empty list
     * passes through; an empty one becomes an ApiException with EMPTY_DATA_ERROR, so an empty
     * table or server response reaches onFailure instead of onSuccess. needRequest decides whether
     * the loading box and animation are shown on subscribe and hidden again by the last action,
     * which also stops the list's refresh indicators.
     */
    private Observable<List<Lesson>> getLessonsObservable(boolean needRequest, Observable<List<Lesson>> listObservable) {

        return listObservable
                .a(AndroidSchedulers.mainThread())
                .b(lessons -> {
                    if (lessons.size() > 0) {
                        return Observable.just(lessons);
                    }
                    return Observable.error(new ApiException(
                            EMPTY_DATA_ERROR, MainApplication.getInstance().getString(R.string.empty_list)));
                })
                .doOnSubscribe(disposable -> {
                    LogUtil.info(TAG, "accept: doOnSubscribe");
                    if (needRequest) {
                        loadBox.setVisibility(View.VISIBLE);
                        animationDrawable.start();
                    }
                })
                .a(() -> {
                    LogUtil.info(TAG, "accept: doFinally");

                    if (needRequest) {
                        animationDrawable.stop();
                        loadBox.setVisibility(View.GONE);
                    }

                    onStopLoad();
                });
    }

    /**
     * Used when the table is empty and there is no connection; its code makes onFailure hide the
     * filter bar and show the error view.
     */
    private Observable<List<Lesson>> getErrorObservable() {
        return Observable.error(
                new ApiException(EMPTY_AND_WIFI_BAD, getContext().getResources().getString(R.string.tips_network_unreachable)))
                .b(1L, TimeUnit.SECONDS);
    }

    private ApiCallback<List<Lesson>> getObserver() {
        return new ApiCallback<List<Lesson>>() {

            @Override
            public void onSuccess(List<Lesson> result) {
                Log.e(TAG, "onSuccess: " + Thread.currentThread().getName());
                loadLocalData();

            }

            @Override
            public void onFailure(int code, String msg) {
                if (!validateTokenRefactor(code, msg)) return;
                Log.e(TAG, "onFailure: " + msg);

                switch (code) {
                    case EMPTY_AND_WIFI_BAD:
                        filterBtnLayout.setVisibility(View.GONE);
                        errorShow(null, 1);
                        break;
                    case EMPTY_DATA_ERROR:
                        filterBtnLayout.setVisibility(View.GONE);
                        adapter.setData(Collections.emptyList(), true);
                        handleFail(MainApplication.getInstance().getString(R.string.empty_list), 0, 2);
                        break;
                    default:
                        // For any other code, the adapter is cleared and handleFail with from 0
                        // and type 0 shows the empty text, so msg itself is not displayed.
                        adapter.setData(null, true);
                        handleFail(msg, 0, 0);
                }
            }
        };
    }

    private Observable<List<Lesson>> getLessonsFromLocal(List<Lesson> currentLessons) {
        return Observable.just(currentLessons);
    }

    /**
     * Runs the table query with no grade or subject when subscribed, and emits the result once.
     */
    private Observable<List<Lesson>> getLessonsFromDB() {

        return Observable.create((ObservableOnSubscribe<List<Lesson>>) emitter -> {
            List<Lesson> nearLessons = LessonDao.getInstance(getActivity())
                    .queryLessons(null, null);
            emitter.onNext(nearLessons);
            emitter.e_();
        });

    }

    /**
     * Saves the server's subject and grade lists and posts the filter update, then merges the
     * lessons into the table through saveDataToDB. The emitted list is the server list after that
     * merge, so this stream writes to preferences and the database before anything reaches the
     * observer.
     */
    private Observable<List<Lesson>> getLessonsFromServer() {

        return ApiClient.getInstance().getFreeLessons()
                .b(freeLessonResult -> {

                    initFilterConditionFromServer(freeLessonResult);

                    List<Lesson> lessons = freeLessonResult.getData();
                    return Observable.just(saveDataToDB(lessons));
                })
                .b(Schedulers.b())
                .a(SchedulerProvider.applyRetry("REQUEST_LESSONS", 3));

    }

    /**
     * Initial load and retry pass (false, true), which shows the loading box; pull-to-refresh
     * passes (true, false), which forces a server fetch when online.
     */
    private void loadDataRefactor(boolean needRefresh, boolean needRequest) {

        Observable<List<Lesson>> listObservable = getLessonsObservable(needRequest, getLessonsObservable(needRefresh));

        listObservable.c(getObserver());

    }

    /**
     * Chooses the source from the table contents. Example: online, three stored rows and a refresh
     * give a server fetch whose errors are swallowed, so the old rows stay. Online with an empty
     * table gives a server fetch whose errors reach onFailure. Offline with rows gives the stored
     * rows; offline and empty gives EMPTY_AND_WIFI_BAD.
     */
    private Observable<List<Lesson>> getLessonsObservable(boolean needRefresh) {

        return getLessonsFromDB().a(SchedulerProvider.applySchedulers())
                .b(lessons -> {

                    boolean needError = lessons.size() == 0;
                    //有网
                    if (hasInternetConnected()) {

                        if (!needError && needRefresh) { //有本地数据且需要刷新
                            return getLessonsFromServer().onErrorResumeNext(throwable -> {
                                LogUtil.info(TAG, "apply: " + Thread.currentThread().getName());
                                //请求失败走到这里，如果有网络，那么就是服务器有问题，所以给提示
                                if (hasInternetConnected()) {
                                    Observable.create(
                                            (ObservableOnSubscribe<Object>) gem ->
                                                    HintUtil.showToast(getContext(), R.string.server_net_error))
                                            .b(AndroidSchedulers.mainThread())
                                            .a(AndroidSchedulers.mainThread())
                                            .n();
                                }
                                return Observable.d();
                            });
                        }

                        // The branch above already took the case of stored rows with a refresh, so
                        // this condition is true only when the table is empty.
                        if (needRefresh || needError) {

                            return getLessonsFromServer();
                        }

                        return getLessonsFromLocal(lessons);

                    } else {

                        if (needError) {
                            return getErrorObservable();
                        }
                        return getLessonsFromLocal(lessons);
                    }

                });


    }

    /**
     * Reads the last saved grade and subject from the per-user preference file, each falling back
     * to DEFAULT_ALL when missing or empty.
     */
    private void initFilterCondition(List<String> subjectlist) {

        SharedPreferences preferences = MainApplication.getInstance().getSharedPreferences(
                userName + "com.zenvaro.dalbevel.salesfilter",
                Context.MODE_PRIVATE);

        currentGrade = getSavedGrade(preferences);
        currentSubject = getSavedSubject(preferences, subjectlist);
    }

    private String getSavedSubject(SharedPreferences preferences, List<String> subjectlist) {
        String subJect = preferences.getString("subject_free", "");
        if (TextUtils.isEmpty(subJect)) {
            subJect = DEFAULT_SUBJECT;
        }
        return subJect;
    }

    private String getSavedGrade(SharedPreferences preferences) {
        String grade = preferences.getString("grades_free", "");
        if (TextUtils.isEmpty(grade)) {
            grade = DEFAULT_ALL;
        }
        return grade;
    }

    /**
     * Stores the server's subject and grade lists as JSON, which getSubjectList and getSavedGrades
     * read back in initData, so the popup can be set up before the next fetch finishes.
     */
    private void initFilterConditionFromServer(FreeLessonResult freeLessonResult) {

        SharedPreferences.Editor editor = MainApplication.getInstance()
                .getSharedPreferences(userName + "com.zenvaro.dalbevel.salesfilter",
                        Context.MODE_PRIVATE).edit();

        String subjectlist = new Gson().toJson(freeLessonResult.getSubject());
        String gradelist = new Gson().toJson(freeLessonResult.getGrades());

        editor.putString("subjectlist", subjectlist).apply();
        editor.putString("gradeslist", gradelist).apply();

        initFilterConditionByDefault(freeLessonResult.getSubject(),
                freeLessonResult.getGrades());
    }

    /**
     * Returns the stored grade list, or an empty list when nothing has been stored yet, such as
     * before the first successful server fetch.
     */
    private List<String> getSavedGrades() {
        Context context = getContext();
        SharedPreferences preferences = context
                .getSharedPreferences(
                        userName + "com.zenvaro.dalbevel.salesfilter",
                        Context.MODE_PRIVATE);
        String gradelist = preferences.getString("gradeslist", "");
        if (!TextUtils.isEmpty(gradelist)) {
            Gson gson = new Gson();
            List<String> gradeList = gson.fromJson(gradelist,
                    new TypeToken<List<String>>() {
                    }.getType());
            return gradeList;
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Works like getSavedGrades for subjects, but when nothing is stored it also resets
     * currentSubject to DEFAULT_SUBJECT.
     */
    private List<String> getSubjectList() {
        Context context = getContext();
        SharedPreferences preferences = context
                .getSharedPreferences(
                        userName + "com.zenvaro.dalbevel.salesfilter",
                        Context.MODE_PRIVATE);
        String subjectlist = preferences.getString("subjectlist", "");
        if (TextUtils.isEmpty(subjectlist)) {
            currentSubject = DEFAULT_SUBJECT;
            return Collections.emptyList();
        }

        Gson gson = new Gson();

        // A stored JSON null, written when the server gave no subject list, parses back to null
        // rather than to an empty list.
        return gson.fromJson(subjectlist,
                new TypeToken<List<String>>() {
                }.getType());
    }

    /**
     * Posts to mUIHandler a block that sets the current filter from preferences and updates the
     * popup and button. This method is also called from inside the server stream, and the posted block
     * runs on the looper of the thread that built the fragment.
     */
    private void initFilterConditionByDefault(List<String> subjects,
                                              List<String> grades) {

        mUIHandler.post(() -> {
            initFilterCondition(subjects);
            // The button text and colour change only when initFilter returns true; the neutral
            // colour is used only while both values are still the DEFAULT_ALL sentinel.
            if (filterPopWindow.initFilter(currentGrade, currentSubject,
                    subjects, grades)) {
                String[] data = filterPopWindow.getFilterData();
                filterBtn.setText(GradeUtil.getInstance().getDisplayText(data[2]));
                filterTv
                        .setTextColor(Color
                                .parseColor((DEFAULT_SUBJECT.equals(currentSubject) && DEFAULT_ALL.equals(currentGrade)) ? "#798b9a"
                                        : "#f74c31"));
            }
        });


    }

    /**
     * Called from stream callbacks and from the filter popup, so the guard skips all work once the
     * fragment is no longer attached.
     */
    private void loadLocalData() {

        if (getActivity() != null && isAdded()) {
            LessonDao lessonDao = LessonDao.getInstance(getActivity());
            filterBtnLayout.setVisibility(View.VISIBLE);

            List<Lesson> currentLessons;
            // The sentinels become empty strings before the query, and the fields keep that
            // change, so later calls see an empty string instead of DEFAULT_ALL.
            if (DEFAULT_SUBJECT.equals(currentSubject)) {
                currentSubject = "";
            }
            if (DEFAULT_ALL.equals(currentGrade)) {
                currentGrade = "";
            }
            currentLessons = lessonDao.queryLessons(currentGrade, currentSubject);

            // An empty result shows the empty text through handleFail with type 2 and leaves any
            // error view in place.
            if (currentLessons.size() == 0) {
                adapter.setData(currentLessons, true);
                handleFail(getString(R.string.empty_list), 0, 2);
                return;
            }
            removeErrorView(frameBox);
            empty.setVisibility(View.GONE);
            adapter.setData(currentLessons, true);
        }
    }

    /**
     * from 0 or 1 keeps the failure on the page: type 1 shows the error view, and any other type
     * shows the empty text without msg. Other from values only show msg as a toast. Example:
     * handleFail(msg, 0, 2) hides the loading box and shows the empty text.
     */
    public void handleFail(String msg, int from, int type) {
        animationDrawable.stop();
        loadBox.setVisibility(View.GONE);
        if (from == 0
                || from == 1) {
            list.setPullLoadEnable(false);
            if (1 == type) {
                empty.setVisibility(View.GONE);
                errorShow(msg, type);
            } else {
                empty.setVisibility(View.VISIBLE);
            }
        } else {
            showToast(msg);
        }
        onStopLoad();
    }

    /**
     * Ends both list indicators and stamps the current time as the last refresh time; it is called
     * from the stream's last action and from handleFail.
     */
    private void onStopLoad() {
        list.stopLoadMore();
        list.stopRefresh();
        list.setRefreshTime(DateUtil2.format(new Date(), "kk:mm:ss"));
    }

    /**
     * The saved filter lists are read before the first load so the popup can be set up without the
     * server. The load then shows the loading box and fetches only when the table is empty and the
     * device is online.
     */
    @Override
    public void initData() {
        adapter = new LessonAdapter(getActivity());
        list.setAdapter(adapter);

        getCurrentUser();

        initFilterConditionByDefault(getSubjectList(), getSavedGrades());
        loadDataRefactor(false, true);
    }

    @Override
    public void getDataFromServer() {

    }

    private void getCurrentUser() {
        userName = UserManager.getInstance().getUserName();
    }

    /**
     * Retry removes the error view, shows the loading box and reloads with the same flags as the
     * first load.
     */
    private void errorShow(String msg, int requestErrorCode) {

        showExceptionView(frameBox, msg, requestErrorCode,
                new ActivitySupport.RetryListener() {

                    @Override
                    public void onRetry() {
                        removeErrorView(frameBox);
                        loadBox.setVisibility(View.VISIBLE);
                        animationDrawable.start();
                        loadDataRefactor(false, true);
                    }
                });
    }

    @Override
    public void onResume() {
        youMengTongJiOnEvent(getActivity(), "FormalCourseFrag_select");
        super.onResume();
        onBackPressed();
    }

    /**
     * Merges server lessons with the stored rows. For each server lesson, the stored row with the
     * same id supplies the fields copied below, and that row is then removed from dbLessons so it
     * can match only once. Example: stored A and B, server B and C: B keeps B's stored fields, C
     * keeps the server values, and A is dropped. A second server lesson with B's id gets no stored
     * fields.
     */
    private List<Lesson> saveDataToDB(List<Lesson> lessons) {
        List<Lesson> dbLessons;

        LessonDao lessonDao = LessonDao.getInstance(getActivity());
        dbLessons = lessonDao.queryLessons(null, null);
        for (int i = 0; i < lessons.size(); i++) {
            Lesson lessonItem = lessons.get(i);
            for (int j = 0; j < dbLessons.size(); j++) {
                Lesson lesson = dbLessons.get(j);
                if (lessonItem.getId().equals(lesson.getId())) {// 与数据库里保存的数据比较，
                    lessonItem.setIsDownload(lesson.getIsDownload());
                    lessonItem.setPlayingSectionIndex(lesson
                            .getPlayingSectionIndex());
                    lessonItem.setOffsetDurationInSection(lesson
                            .getOffsetDurationInSection());
                    lessonItem.setLastestTime(lesson.getLastestTime());
                    lessonItem.setCourseId(lesson.getCourseId());
                    lessonItem.setCourseRealGuid(lesson.getCourseRealGuid());
                    lessonItem.setTotalTime(lesson.getTotalTime());
                    lessonItem.setTotalSize(lesson.getTotalSize());
                    lessonItem.setSectionCount(lesson.getSectionCount());
                    lessonItem.setHasHD(lesson.getHasHD());
                    lessonItem.setIsPublish(lesson.getIsPublish());
                    lessonItem.setLessonOrder(lesson
                            .getLessonOrder());
                    lessonItem.section = lesson.section;
                    lessonItem.setLevel(lesson.getLevel());
                    lessonItem.setTeacherId(lesson.getTeacherId());
                    dbLessons.remove(j);
                    break;
                }

            }
        }
        // All existing rows are deleted before the merged server list is inserted, so stored
        // lessons missing from the server list are removed.
        lessonDao.deleteAll();
        lessonDao.insertLessons(lessons);
        return lessons;
    }

    public boolean isOnBackPressed() {
        return true;
    }

    public void onBackPressed() {
    }


}
