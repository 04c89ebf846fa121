/*
 * Shows the user's experience-course list in a pull-to-refresh XListView and switches among
 * loading, error, expired, empty and list layouts as results arrive. getDataFromServer sends the
 * request, and handleSuccess parses the reply and hands lists to saveData. saveData's result
 * callback fills the adapter and calls updateSuccessView. Tapping a course with struct type 4 or 5
 * opens a bottom popup that loads course levels and pages through up to two semesters, while other
 * courses open ExperienceCourseActivity. The empty state offers either the application screen or a
 * hotline dialog gated by the call-phone permission. The fragment also reloads on resume and on
 * event type 13, and onDestroy tears down the request, the handler callbacks, the EventBus
 * registration and the dialog.
 */
package com.zenvaro.dalbevel.ui.mycoursefrag;

import a.a.i_2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvaro.dalbevel.MainApplication;
import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.adapter.CourseAdapter2;
import com.zenvaro.dalbevel.adapter.CourseIntroduceAdapter;
import com.zenvaro.dalbevel.adapter.LevelListAdapter;
import com.zenvaro.dalbevel.bean.Course;
import com.zenvaro.dalbevel.bean.threeinone.CourseLevel;
import com.zenvaro.dalbevel.event.EventMessage;
import com.zenvaro.dalbevel.http.ApiClient;
import com.zenvaro.dalbevel.http.SchedulerProvider;
import com.zenvaro.dalbevel.http.observers.ApiCallback;
import com.zenvaro.dalbevel.network.HttpClient;
import com.zenvaro.dalbevel.network.error.HttpError;
import com.zenvaro.dalbevel.network.request.HttpResponse;
import com.zenvaro.dalbevel.network.request.RequestHandle;
import com.zenvaro.dalbevel.network.request.RequestParams;
import com.zenvaro.dalbevel.network.request.callback.ResponseCallback;
import com.zenvaro.dalbevel.network.request.constant.HttpConstants;
import com.zenvaro.dalbevel.storage.CourseManager;
import com.zenvaro.dalbevel.storage.LessonDao;
import com.zenvaro.dalbevel.storage.UserManager;
import com.zenvaro.dalbevel.ui.BaseFragment;
import com.zenvaro.dalbevel.ui.experienceCourseApply.ExperienceCourseActivity;
import com.zenvaro.dalbevel.ui.experienceCourseApply.ExperienceCourseApplyActivity;
import com.zenvaro.dalbevel.ui.threeinone.ThreeInOneCourseActivity;
import com.zenvaro.dalbevel.util.DateUtil2;
import com.zenvaro.dalbevel.util.DeviceUtil;
import com.zenvaro.dalbevel.util.GradeUtil;
import com.zenvaro.dalbevel.util.LogUtil;
import com.zenvaro.dalbevel.util.ToastUtil;
import com.zenvaro.dalbevel.view.XListView;
import com.yanzhenjie.permission.d_2;
import com.yanzhenjie.permission.e_2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 体验课
 */
public class ExperienceCourseFrag extends BaseFragment {
    /**
     * Root inflated in onCreateView; initView and intentTeachingActivity both reach views through
     * it.
     */
    private View view;
    private ListView listview;
    private View course_instrcuction;
    private XListView xListView;
    private View null_ll;
    private ImageView iv_res;
    private TextView error_msg_tv;
    private TextView contactkefu_tv;
    private CourseAdapter2 adapter;
    private AnimationDrawable animationDrawable;
    /**
     * Handle of the latest list request; each call to getDataFromServer replaces it, and onDestroy
     * cancels whichever one it holds at that moment.
     */
    private RequestHandle<String> httpHandler;
    /**
     * Handle kept from the save chain in saveData; it is replaced on every save and released and
     * nulled in onDestroy.
     */
    private a.a.b.b_2 saveDisposable;
    /**
     * Passed to the HTTP client's timeout() for the course-list request only.
     */
    private final int CONNECT_TIMEOUT = 10000;
    private Dialog dialog;
    /**
     * Carries the delayed hide of the popup's loading overlay; onDestroy removes its pending
     * callbacks.
     */
    private final Handler mHandler = new Handler();
    /**
     * Popup views are found once, when the popup layout is first inflated in
     * initThreeInOnePopupWindow; the loading, error and expired layouts belong to the fragment's
     * own root and are bound in initView.
     */
    private View threeInOnePopupView, semesterLayout, loadLayout, errorLayout, expiredLayout, three_in_one_loading, course_level_instru_layout, course_level_instru_tv, course_level_instru_img;
    private TextView threeInOnePopupCancel;
    private TextView refreshTv,refreshHintTv,course_level_title_tv;
    private PopupWindow mPopupWindowThreeInOne;
    private RadioButton radioButtonLeft, radioButtonRight;
    /**
     * Semester lists from the last course-level response; handleCourseLevelSuccess sets them and
     * the radio-group listener reads them when the user switches semesters.
     */
    private ArrayList<CourseLevel.LevelData> firstSemesterLevel;
    private ArrayList<CourseLevel.LevelData> secondSemesterLevel;
    private AnimationDrawable animationThree;
    private CourseIntroduceAdapter courseIntroduceAdapter;
    private RadioGroup semesterRadioGroup;
    /**
     * Row last tapped in a semester page, -1 until then. It is a position within that page and is
     * handed to every LevelListAdapter built afterwards, including the other semester's page.
     */
    private int teachingIndex = -1;
    private ViewPager semesterViewPager;
    /**
     * Rationale hook for the request in queryPermission: depending on the library check against
     * the activity, it either shows a toast pointing to settings or calls the executor passed in.
     */
    private d_2 mRationale = new d_2() {
        @Override
        public void a(Context context, Object data, e_2 executor) {
            if (com.yanzhenjie.permission.b_2.a(getActivity(), data.toString())) {
                ToastUtil.show(context, "请去设置里面开启拨打电话权限", Toast.LENGTH_LONG);
            } else {
                executor.a();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params from the XML are not applied
        // against a container.
        view = inflater.inflate(R.layout.experience_course_flag, null);
        initView();
        initHotlineDialog();
        // The first load uses the non-refresh path, so the loading layout is shown; onResume then
        // requests again on the refresh path, which leaves the current layout in place until
        // results come back.
        getDataFromServer(false);
        return view;
    }

    /**
     * Empty override of the BaseFragment hook; loading goes through the boolean overload instead.
     */
    @Override
    public void getDataFromServer() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        xListView = (XListView) view.findViewById(R.id.course_xlv);
        null_ll = view.findViewById(R.id.null_ll);
        error_msg_tv = (TextView) view.findViewById(R.id.error_msg_tv);
        contactkefu_tv = (TextView) view.findViewById(R.id.contactkefu_tv);
        course_instrcuction = view.findViewById(R.id.course_instrcuction);
        iv_res = (ImageView) view.findViewById(R.id.iv_res);
        null_ll = view.findViewById(R.id.null_ll);
        xListView = (XListView) view.findViewById(R.id.course_xlv);
        adapter = new CourseAdapter2(getActivity());
        xListView.setAdapter(adapter);
        // Pull-to-refresh re-requests on the refresh path; load-more is disabled and its callback
        // is empty.
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                getDataFromServer(true);
            }

            @Override
            public void onLoadMore() {

            }
        });
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is indexed by the row id here, not by position. Struct types 4 and 5
                // open the level popup instead of the course screen.
                Course courses = (Course) adapter.getItem((int) id);

                if (courses.getStructType() == 4 || courses.getStructType() == 5) {
                    // 显示三合一的popuptWindow
                    initThreeInOnePopupWindow(courses);
                } else {
                    Intent intent = new Intent(getActivity(), ExperienceCourseActivity.class);
                    // The same CTYPE value "2" is sent by intentTeachingActivity, and 2 is also
                    // the type used with CourseManager in saveData and handleSuccess.
                    intent.putExtra("CTYPE", "2");
                    intent.putExtra("bean", (Course) adapter.getItem((int) id));
                    startActivity(intent);
                }
            }

        });

        loadLayout = view.findViewById(R.id.loading_box);
        animationDrawable = (AnimationDrawable) view.findViewById(R.id.loading_image).getBackground();
        errorLayout = view.findViewById(R.id.error_layout);
        expiredLayout = view.findViewById(R.id.course_expired_layout);
        refreshTv = (TextView) view.findViewById(R.id.refresh_tv);
        refreshHintTv=(TextView) view.findViewById(R.id.refresh_hit_tv);
        // The error layout's refresh text retries with the loading layout shown.
        refreshTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataFromServer(false);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissing here also runs the popup's dismiss listener, which restores full window alpha
        // and resets the instruction views before the fragment stops.
        if (mPopupWindowThreeInOne != null && mPopupWindowThreeInOne.isShowing()) {
            mPopupWindowThreeInOne.dismiss();
        }
    }

    public void getDataFromServer(boolean isRefresh) {
        // Without a connection, the error layout and its toast are shown and no request is made.
        if (!hasInternetConnected()) {
            updateErrorView();
            return;
        }
        // Pull-to-refresh, resume and event reloads skip the loading layout, so the list stays
        // visible while the request runs.
        if (!isRefresh) {
            updateLoadingView();
        }
        // The request type parameter selects the experience-course list; the body goes through
        // validateToken before any parsing.
        RequestParams params = new RequestParams();
        params.put("REQUESTTYPE", "UR_GetExperienceCourseList");
        httpHandler = HttpClient.getInstance().timeout(CONNECT_TIMEOUT).request(HttpConstants.HttpMethod.GET, "https://service.lessons.example/cgi-bin/phone/", params, new ResponseCallback<String>() {

            @Override
            public void onSuccess(HttpResponse<String> response) {
                String result = response.body;
                // When validateToken rejects the body, the method returns without changing any
                // layout.
                if (!validateToken(result)) {
                    return;
                }
                handleSuccess(result);

            }

            @Override
            public void onFailure(HttpError error, String msg) {
                // Any transport failure switches to the error layout and shows its toast.
                updateErrorView();
            }

        });
    }

    /**
     * Parses an object with success and data fields. With success true, the data array becomes a
     * list of Course that goes to saveData; with success false, the expired layout is shown and
     * CourseManager status is set to 2. A missing field or malformed JSON throws and ends in the
     * error view. Example: {"success":true,"data":[]} gives an empty list, so saveData still runs
     * and the lesson table is cleared; the later updateSuccessView(false) then finds zero items
     * and shows the empty layout.
     */
    private void handleSuccess(String result) {
        Gson gson = new Gson();
        TypeToken<List<Course>> type = new TypeToken<List<Course>>() {
        };
        LogUtil.d("result" + result);
        try {
            JSONObject json = new JSONObject(result);
            boolean success = json.getBoolean("success");
            if (success) {
                JSONArray jsonArray = json.getJSONArray("data");
                List<Course> dataList = gson.fromJson(jsonArray.toString(), type.getType());
                if (dataList != null) {
                    saveData(dataList);
                    // saveData runs even for an empty list, so the adapter is emptied too and the
                    // empty layout follows from its callback.
                    if (dataList.size() == 0) {
                        LessonDao.getInstance(getActivity()).clear();//列表无数据时清掉数据库中的内容
                    }

                } else {
                    updateErrorView();

                }

            } else {
                // success false counts as expired: the expired layout is shown with the list
                // visible, and the list keeps whatever it already held.
                updateSuccessView(true);
                CourseManager.getInstance().updateStatus(2);

            }

        } catch (Exception e) {
            updateErrorView();
        }
    }

    /**
     * Hides the error, expired and instruction views and the list, then starts the loading
     * animation; the empty layout null_ll is left as it was.
     */
    private void updateLoadingView() {
        expiredLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        course_instrcuction.setVisibility(View.GONE);
        xListView.stopRefresh();
        xListView.setVisibility(View.GONE);
        loadLayout.setVisibility(View.VISIBLE);
        animationDrawable.start();
    }

    /**
     * Each state method sets the same group of layouts so that only one state shows. This one also
     * ends a pending pull-to-refresh and shows its toast through the application context rather
     * than the activity.
     */
    private void updateErrorView() {
        null_ll.setVisibility(View.GONE);
        expiredLayout.setVisibility(View.GONE);
        animationDrawable.stop();
        loadLayout.setVisibility(View.GONE);
        course_instrcuction.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        xListView.stopRefresh();
        xListView.setVisibility(View.GONE);
        ToastUtil.show(MainApplication.getInstance(), "哎呀，出错了，请稍后重试");
    }

    /**
     * isExpired true shows the expired layout with the list behind it. Otherwise the adapter count
     * decides: zero items shows the empty layout, whose text, image and button depend on the
     * user's experience-limit flag, and any items hide every state layout. Both non-expired
     * branches then stop the loading animation, show the list, finish the refresh and stamp the
     * refresh time.
     */
    private void updateSuccessView(boolean isExpired) {
        if (isExpired) {
            expiredLayout.setVisibility(View.VISIBLE);
            null_ll.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            animationDrawable.stop();
            loadLayout.setVisibility(View.GONE);
            xListView.setVisibility(View.VISIBLE);
            course_instrcuction.setVisibility(View.GONE);
            xListView.stopRefresh();
            xListView.setRefreshTime(DateUtil2.format(
                    new Date(), "kk:mm:ss"));
        } else {
            if (adapter.getCount() == 0) {
                expiredLayout.setVisibility(View.GONE);
                course_instrcuction.setVisibility(View.GONE);
                null_ll.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                // With the limit flag set, the button opens the application screen with the grade
                // name under request code 4. Without it, the button asks for the call permission
                // and then opens the hotline dialog. Click listeners are replaced on every call,
                // so only the latest branch applies.
                if (UserManager.getInstance().getUser().isExperienceLimit()) {
                    error_msg_tv.setText("亲尚未申请体验课哦~");
                    contactkefu_tv.setText("现在申请");
                    refreshHintTv.setVisibility(View.VISIBLE);
                    iv_res.setImageResource(R.drawable.experience_no);
                    contactkefu_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), ExperienceCourseApplyActivity.class);
                            String gradeName = GradeUtil.getInstance().getGradeName(UserManager.getInstance().getUser().getGrades());
                            intent.putExtra("grade", gradeName);
                            startActivityForResult(intent, 4);
                        }
                    });
                }else {
                    error_msg_tv.setText("同学，你已申请过体验课哦！还想继续听？请联系客服。");
                    contactkefu_tv.setText("联系客服");
                    refreshHintTv.setVisibility(View.GONE);
                    iv_res.setImageResource(R.drawable.experience_kefu);
                    contactkefu_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            queryPermission();
                        }
                    });
                }
                // Tapping anywhere on the empty layout reloads with the loading layout shown.
                null_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getDataFromServer(false);
                    }
                });
            } else {
                expiredLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                null_ll.setVisibility(View.GONE);
            }

            animationDrawable.stop();
            loadLayout.setVisibility(View.GONE);
            xListView.setVisibility(View.VISIBLE);
            xListView.stopRefresh();
            xListView.setRefreshTime(DateUtil2.format(
                    new Date(), "kk:mm:ss"));
        }
    }

    /*联系客服对话框*/
    public void initHotlineDialog() {

        // Builds the dialog once; it is shown only from the grant callback in queryPermission. The
        // button with id no_update_btn becomes the dial button and yes_update_btn becomes the
        // cancel button, so here each id's name does not match its role.
        final String HOT_LINE_NUMBER = getString(R.string.user_dial_hotline_number);
        dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setContentView(R.layout.hotline_dialog);

        TextView hotLineNumber = (TextView) dialog.findViewById(R.id.hotline_number);
        hotLineNumber.setText(HOT_LINE_NUMBER);

        final Button confirmDial = (Button) dialog.findViewById(R.id.no_update_btn);
        confirmDial.setText(getActivity().getString(R.string.call));
        confirmDial.setTextColor(getActivity().getResources().getColor(R.color.blue_text));
        confirmDial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before DeviceUtil dials the number read from resources.
                dialog.dismiss();
                DeviceUtil.callPhone(HOT_LINE_NUMBER);

            }
        });
        final Button cancelDial = (Button) dialog.findViewById(R.id.yes_update_btn);
        cancelDial.setText(getActivity().getString(R.string.cancel));
        cancelDial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment resumes, including right after creation and after
        // returning from the apply screen or a course screen.
        getDataFromServer(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The guard keeps a repeated onActivityCreated from registering twice, which EventBus
        // rejects; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The list request is cancelled and both handles are nulled.
        // removeCallbacksAndMessages(null) then drops any pending 500 ms overlay hide posted from
        // the popup.
        if (httpHandler != null) {
            httpHandler.cancel();
            httpHandler = null;
        }
        if (saveDisposable != null) {
            saveDisposable.a();
            saveDisposable = null;
        }
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        if (dialog != null) {
            // cancel dismisses the hotline dialog if it is open, so its window does not outlive
            // the fragment.
            dialog.cancel();
            dialog = null;
        }
    }

    // 存入缓存，更新UI
    private void saveData(List<Course> dataList) {
        // Passes the list through CourseManager.saveCourses with type 2 and sends what that
        // returns, not the raw list, to the adapter before updateSuccessView(false). The
        // empty-state check therefore sees the size of the saved result.
        saveDisposable = a.a.d_2.b(dataList)
                .b(a.a.i.a_2.b())
                .a(new a.a.d.f<List<Course>, List<Course>>() {
                    @Override
                    public List<Course> a(List<Course> courses) {
                        return CourseManager.getInstance().saveCourses(courses, 2);
                    }
                })
                .a(a.a.a.b.a_2.a())
                .a(new a.a.d.e<List<Course>>() {
                    @Override
                    public void a(List<Course> courses) {
                        adapter.setData(courses, true);
                        updateSuccessView(false);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
        int type = event.getType();

        // Event type 13 triggers a refresh-path reload; other types are ignored.
        if (type == 13) {
            getDataFromServer(true);
        }
    }

    /**
     * Stores both semester lists and prepares the popup. The semester selector appears only when
     * both lists have entries, and each button is labelled with its list's first term. The intro
     * list shows the first semester, or the second when the first is null or empty. If both are
     * missing or empty, the alpha is restored and a toast is shown, but the popup stays open with
     * its old pager. Example: first 0 entries and second 3 gives a hidden selector, the second
     * semester's intro and a one-page pager.
     */
    private void handleCourseLevelSuccess(CourseLevel.SemesterLevel semesterLevel, Course course) {
        firstSemesterLevel = semesterLevel.getFirstSemester();
        secondSemesterLevel = semesterLevel.getSecondSemester();
        if (firstSemesterLevel != null && firstSemesterLevel.size() > 0 && secondSemesterLevel != null && secondSemesterLevel.size() > 0) {
            semesterLayout.setVisibility(View.VISIBLE);
            radioButtonLeft.setText(firstSemesterLevel.get(0).getTerm());
            radioButtonRight.setText(secondSemesterLevel.get(0).getTerm());
        } else {
            semesterLayout.setVisibility(View.GONE);
        }
        if (firstSemesterLevel != null && firstSemesterLevel.size() > 0) {
            courseIntroduceAdapter.setData(firstSemesterLevel);
        } else {
            courseIntroduceAdapter.setData(secondSemesterLevel);
        }
        if (firstSemesterLevel == null || firstSemesterLevel.size() <= 0) {
            if (secondSemesterLevel == null || secondSemesterLevel.size() <= 0) {
                setBgAlpha(1.0F);
                ToastUtil.show(getActivity(), MainApplication.getInstance().getString(R.string.server_net_error));
                return;
            }
        }
        // Pages are added only for a first semester with entries and a non-null second one, so
        // when the first semester is null or empty page 0 holds the second semester.
        SemesterPagerAdapter adapter = new SemesterPagerAdapter(course, firstSemesterLevel, secondSemesterLevel);
        semesterViewPager.setAdapter(adapter);
        // Resets the selector to the first semester for the new pager; RadioGroup fires its
        // listener only when the checked id actually changes.
        semesterRadioGroup.check(R.id.rb_first_semester);
    }

    /**
     * Pages are the kept semester lists in order, one ListView each, built in instantiateItem and
     * removed in destroyItem. A non-null but empty second semester still gets a page, so page 1
     * can exist with no rows.
     */
    class SemesterPagerAdapter extends PagerAdapter {
        private ArrayList<ArrayList<CourseLevel.LevelData>> semesterLevels = new ArrayList<>();
        int currentPosition = -1;
        private boolean hasFirstSemester;
        private boolean hasSecondSemester;
        private Course course;

        SemesterPagerAdapter(Course course, ArrayList<CourseLevel.LevelData> firstSemester, ArrayList<CourseLevel.LevelData> secondSemester) {
            this.course = course;
            if (firstSemester != null && firstSemester.size() > 0) {
                semesterLevels.add(firstSemester);
                hasFirstSemester = true;
            }
            if (secondSemester != null) {
                semesterLevels.add(secondSemester);
                hasSecondSemester = true;
            }


        }

        @Override
        public int getCount() {
            return semesterLevels.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Records the last page built; ViewPager may build a neighbouring page ahead of the
            // visible one, so this is not necessarily the page on screen.
            currentPosition = position;
            ListView listView = new ListView(container.getContext());
            listView.setDividerHeight(0);
            listView.setVerticalScrollBarEnabled(false);
            ArrayList<CourseLevel.LevelData> levelData = semesterLevels.get(position);
            // Rows use the application context, and teachingIndex is read when the page is built,
            // so a tap affects only pages built after it.
            final LevelListAdapter levelAdapter = new LevelListAdapter(getActivity().getApplicationContext(), levelData, course.getId(), null, teachingIndex);
            listView.setAdapter(levelAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped row is stored before launching; intentTeachingActivity opens
                    // nothing when the row has no textbook id, but the index is kept anyway.
                    teachingIndex = position;
                    CourseLevel.LevelData levelData1 = (CourseLevel.LevelData) levelAdapter.getItem(position);
                    intentTeachingActivity(course, position, levelData1);

                }
            });
            container.addView(listView);
            return listView;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page object is the ListView itself, which is why isViewFromObject compares by
            // identity.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Offline taps return without feedback. The popup view and window are each created once and
     * reused for every later course, so the listeners set in setPopupViewListener stay bound to
     * the same views.
     */
    private void initThreeInOnePopupWindow(final Course course) {
        if (!hasInternetConnected()) {
            return;
        }
        if (threeInOnePopupView == null) {
            threeInOnePopupView = getActivity().getLayoutInflater()
                    .inflate(R.layout.popup_window_three_in_one, null);
            three_in_one_loading = threeInOnePopupView.findViewById(R.id.three_in_one_loading);
            animationThree = (AnimationDrawable) ((ImageView) threeInOnePopupView
                    .findViewById(R.id.loading_image)).getBackground();
            semesterRadioGroup = (RadioGroup) threeInOnePopupView.findViewById(
                    R.id.radio_group_semester);
            semesterViewPager = (ViewPager) threeInOnePopupView.findViewById(R.id.view_pager);
            semesterLayout = threeInOnePopupView.findViewById(R.id.semester_selection_layout);
            threeInOnePopupCancel = (TextView) threeInOnePopupView
                    .findViewById(R.id.cancel);
            course_level_instru_tv = threeInOnePopupView
                    .findViewById(R.id.course_level_instru_tv);
            course_level_instru_img = threeInOnePopupView
                    .findViewById(R.id.course_level_instru_img);
            course_level_title_tv = (TextView) threeInOnePopupView
                    .findViewById(R.id.course_level_title_tv);
            listview = (ListView) threeInOnePopupView
                    .findViewById(R.id.listview);
            course_level_instru_layout = threeInOnePopupView
                    .findViewById(R.id.course_level_instru_layout);
            courseIntroduceAdapter = new CourseIntroduceAdapter();
            listview.setAdapter(courseIntroduceAdapter);
            this.setPopupViewListener();
        }
        if (mPopupWindowThreeInOne == null) {
            mPopupWindowThreeInOne = new PopupWindow(getActivity());
            mPopupWindowThreeInOne.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            mPopupWindowThreeInOne.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            mPopupWindowThreeInOne.setContentView(threeInOnePopupView);
            mPopupWindowThreeInOne.setFocusable(true);
            mPopupWindowThreeInOne.setAnimationStyle(R.style.BottomWimdowAnimation_PlayLevel);
            // The dismiss listener restores full alpha, shows cancel again and hides the
            // instruction panel, so the next opening starts from the level list.
            mPopupWindowThreeInOne.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindowThreeInOne.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setBgAlpha(1.0F);
                    showLevelInstru(false);
                    threeInOnePopupCancel.setVisibility(View.VISIBLE);
                    course_level_instru_layout.setVisibility(View.GONE);
                }
            });
        }
        // The popup and its loading overlay are shown from the first callback, not from onNext.
        // The second callback hides the overlay 500 ms later through mHandler. onNext and onError
        // only fill the pager or show a toast and never dismiss, so after a failure the user
        // closes the popup with cancel.
        getCourseLevelFromServer(course.getId())
                .a(SchedulerProvider.io())
                .b(new a.a.d.e<a.a.b.b_2>() {
                    @Override
                    public void a(a.a.b.b_2 disposable) {
                        setBgAlpha(0.65F);
                        three_in_one_loading.setVisibility(View.VISIBLE);
                        animationThree.start();
                        mPopupWindowThreeInOne.showAtLocation(getView(),
                                Gravity.BOTTOM, 0, 0);
                    }
                })
                .a(new a.a.d.a_2() {
                    @Override
                    public void a() {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                three_in_one_loading.setVisibility(View.GONE);
                                animationThree.stop();
                            }
                        }, 500);
                    }
                })
                .c(new ApiCallback<CourseLevel>() {

                    @Override
                    public void onNext(CourseLevel courseLevel) {
                        CourseLevel.SemesterLevel semesterLevel = courseLevel.getData();
                        // A response without data shows a toast and leaves the popup as it was.
                        if (semesterLevel == null) {
                            ToastUtil.show(getActivity(), MainApplication.getInstance().getString(R.string.server_net_error));
                        } else {
                            handleCourseLevelSuccess(semesterLevel, course);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // When validateTokenRefactor rejects the code, the toast is skipped.
                        if (!validateTokenRefactor(code, msg)) {
                            return;
                        }
                        ToastUtil.show(getActivity(), MainApplication.getInstance().getString(R.string.server_net_error));
                    }

                });
    }

    /**
     * Runs once, after the popup is inflated. Radio changes set the intro list and move the pager;
     * page changes check the matching button, and the cycle ends because checking an already
     * checked button fires nothing. Example: the first semester has entries and the second is
     * non-null but empty, so the selector is hidden. Swiping to page 1 checks the second button,
     * whose branch finds no entries and shows the data-error toast.
     */
    private void setPopupViewListener() {
        semesterRadioGroup.
                setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.rb_first_semester:
                                if (firstSemesterLevel != null && firstSemesterLevel.size() > 0) {
                                    courseIntroduceAdapter.setData(firstSemesterLevel);
                                    semesterViewPager.setCurrentItem(0, true);
                                } else {
                                    ToastUtil.show(getActivity(), "数据异常，请联系客服");
                                }

                                break;
                            case R.id.rb_second_semester:
                                if (secondSemesterLevel != null && secondSemesterLevel.size() > 0) {
                                    courseIntroduceAdapter.setData(secondSemesterLevel);
                                    semesterViewPager.setCurrentItem(1, true);
                                } else {
                                    ToastUtil.show(getActivity(), "数据异常，请联系客服");
                                }
                                break;
                        }
                    }
                });
        // Found here, before handleCourseLevelSuccess can run, because that method sets their term
        // labels.
        radioButtonLeft = (RadioButton) threeInOnePopupView.findViewById(R.id.rb_first_semester);
        radioButtonRight = (RadioButton) threeInOnePopupView.findViewById(R.id.rb_second_semester);
        semesterViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        semesterRadioGroup.check(R.id.rb_first_semester);
                        break;
                    case 1:
                        semesterRadioGroup.check(R.id.rb_second_semester);
                        break;

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The image closes the level instruction panel and brings back cancel; the text link opens
        // the panel and hides cancel, so the two states stay opposite.
        course_level_instru_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                threeInOnePopupCancel.setVisibility(View.VISIBLE);
                showLevelInstru(false);
            }
        });
        threeInOnePopupCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindowThreeInOne.dismiss();
            }
        });
        course_level_instru_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                threeInOnePopupCancel.setVisibility(View.GONE);
                showLevelInstru(true);
            }
        });
    }

    /**
     * Shows either the instruction layout with its close image or the link text, never both. The
     * title gets the same fixed text in both cases and is not changed back on hide.
     */
    private void showLevelInstru(boolean isShow) {
        course_level_instru_layout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        course_level_instru_tv.setVisibility(isShow ? View.GONE : View.VISIBLE);
        course_level_instru_img.setVisibility(isShow ? View.VISIBLE : View.GONE);
        course_level_title_tv.setText("课程层次说明");
    }

    /**
     * Thin wrapper that returns ApiClient.getCourseLevel for the course id.
     */
    private i_2<CourseLevel> getCourseLevelFromServer(@NonNull String courseId) {
        return ApiClient.getInstance().getCourseLevel(courseId);
    }

    /**
     * @param course   要播放的Course.
     * @param position 播放那一课的index.
     */
    private void intentTeachingActivity(Course course, int position, CourseLevel.LevelData data) {

        // Rows without a textbook id open nothing.
        if (TextUtils.isEmpty(data.getTextbookId())) {
            return;
        }
        Intent intent = new Intent(getActivity(), ThreeInOneCourseActivity.class);
        intent.putExtra("textBookId", data.getTextbookId());
        // The course level is sent under both courseLevel and hierarchyLevel.
        intent.putExtra("courseLevel", data.getCourseLevel());
        intent.putExtra("isToThreeInOne", true);
        intent.putExtra("CTYPE", "2");
        intent.putExtra("bean", course);
        intent.putExtra("hierarchyLevel",data.getCourseLevel());
        startActivity(intent);
        // After launching, the fragment's root background is set to list_item_bg2.
        view.setBackgroundResource(R.color.list_item_bg2);

    }

    /**
     * 电话权限申请
     */
    private void queryPermission() {
        // Requests CALL_PHONE through the permission library, with mRationale as the rationale.
        // The hotline dialog built in initHotlineDialog is the only thing shown on grant, so
        // dialing itself happens from its button.
        com.yanzhenjie.permission.b_2.a(this).a().a("android.permission.CALL_PHONE")
                .a(mRationale)
                .a(new com.yanzhenjie.permission.a_2<List<String>>() {
                    @Override
                    public void a(List<String> data) {
                        // 有这个权限了，展示拨打电话的对话框
                        dialog.show();
                    }
                }).b(new com.yanzhenjie.permission.a_2<List<String>>() {
            @Override
            public void a(List<String> data) {
                // 用户拒绝了这个权限
                ToastUtil.show(getActivity(), "请去设置里面开启拨打电话权限", Toast.LENGTH_LONG);
            }
        })
                .b_();
    }
}
