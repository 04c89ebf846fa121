/*
 * Shows the user's paid courses in a pull-to-refresh list that is read from a local course store,
 * refreshed from the server, and filtered by subject, grade and year through a popup.
 * loadDataRefactor emits the stored courses first and then asks the server when it is online. The
 * server result is saved to the store, and loadLocalData redraws the list from a filtered store
 * query. Tapping a row clears its update marks and records the current row in shared fields
 * (index, courseIndex, lessonIdList, updataedTeachingLevels). It then opens a detail screen, a
 * module activation screen, or a bottom popup that loads and pages through semester levels. A
 * full-screen popup lets the user pick or receive subjects and submit them, and EventBus messages
 * bring back reload requests and lesson or segment update lists that are persisted into the course
 * at courseIndex.
 */
package com.zenvaro.dalbevel.ui.mycoursefrag;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvaro.dalbevel.MainApplication;
import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.adapter.CourseActivationAdapter;
import com.zenvaro.dalbevel.adapter.CourseIntroduceAdapter;
import com.zenvaro.dalbevel.adapter.CourseListAdapter3;
import com.zenvaro.dalbevel.adapter.LevelListAdapter;
import com.zenvaro.dalbevel.event.EventMessage;
import com.zenvaro.dalbevel.bean.Course;
import com.zenvaro.dalbevel.bean.CourseActivationBean;
import com.zenvaro.dalbevel.bean.CourseRemind;
import com.zenvaro.dalbevel.bean.OrderPayBean;
import com.zenvaro.dalbevel.bean.UpdataedTeachingLevels;
import com.zenvaro.dalbevel.bean.threeinone.CourseLevel;
import com.zenvaro.dalbevel.dialog.CommonDialog;
import com.zenvaro.dalbevel.exception.ApiException;
import com.zenvaro.dalbevel.http.ApiClient;
import com.zenvaro.dalbevel.http.SchedulerProvider;
import com.zenvaro.dalbevel.http.callback.ApiCallback;
import com.zenvaro.dalbevel.http.httpresult.PaidCourseResult;
import com.zenvaro.dalbevel.storage.CourseManager;
import com.zenvaro.dalbevel.storage.UserManager;
import com.zenvaro.dalbevel.ui.ActivitySupport;
import com.zenvaro.dalbevel.ui.BaseFragment;
import com.zenvaro.dalbevel.ui.CourseAgreementActivity;
import com.zenvaro.dalbevel.ui.CourseDetailActivity;
import com.zenvaro.dalbevel.ui.ModuleActivationActivity;
import com.zenvaro.dalbevel.ui.threeinone.ThreeInOneCourseActivity;
import com.zenvaro.dalbevel.util.DateUtil2;
import com.zenvaro.dalbevel.util.GradeUtil;
import com.zenvaro.dalbevel.util.HintUtil;
import com.zenvaro.dalbevel.util.LogUtil;
import com.zenvaro.dalbevel.util.PreferenceHelper;
import com.zenvaro.dalbevel.util.ToastUtil;
import com.zenvaro.dalbevel.view.XListView;
import com.nineoldandroids.animation.ObjectAnimator;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Several fields here are set by one callback and read by another. courseIndex and index are set
 * on a row tap, and the EventBus handler and level pages then write update data back into
 * filter_courses at courseIndex. So a row must have been tapped, and filter_courses loaded, before
 * those paths run.
 */
public class PaidCourseFrag extends BaseFragment{

    private static final String TAG = PaidCourseFrag.class.getName();
    private View view;
    private XListView list;
    private CourseListAdapter3 adapter;
    View empty;
    private AnimationDrawable animationDrawable;
    private View loadBox;
    private PreferenceHelper sp;
    /**
     * Error code built in getListObservableSource when the store is empty and there is no
     * connection. onError checks for it to show the network error view instead of the generic
     * failure path.
     */
    public static final int EMPTY_AND_WIFI_BAD = 111;
    private FrameLayout frameBox;
    private PopupWindow mPopupWindowThreeInOne;
    private View threeInOnePopupView;
    private ViewPager semesterViewPager;
    private RadioGroup semesterRadioGroup;
    private AnimationDrawable animationThree;
    private View three_in_one_loading;
    private View semesterLayout;
    private TextView threeInOnePopupCancel;
    /**
     * Level lists of the last course-level response. Both the semester radio listener and
     * handleCourseLevelSuccess read them, so a tab switch always shows the most recently loaded
     * course.
     */
    private ArrayList<CourseLevel.LevelData> firstSemesterLevel;
    private ArrayList<CourseLevel.LevelData> secondSemesterLevel;
    private String currentUser;
    private TextView filterTv;
    private TextView filterBtn;
    private View filterBtnLayout;
    private CourseFilterPopWindow filterPopWindow;
    /**
     * Update marks of the tapped course. It is replaced only when a different row is tapped, so
     * 404 writes made by the level pages stay in memory while the same row is reopened.
     */
    private UpdataedTeachingLevels updataedTeachingLevels;
    /**
     * Non-empty lesson guids of the tapped course, rebuilt in setLessonRemind and passed to the
     * detail and teaching screens as "newLessonId" when non-empty.
     */
    private ArrayList<String> lessonIdList;
    private String[] lessonIdArray;
    /**
     * The result of the last filtered store query. Its index matches the list's data position
     * minus one, which is how row taps and courseIndex address it.
     */
    private List<Course> filter_courses;
    private CourseIntroduceAdapter courseIntroduceAdapter;
    private ListView listview;
    private RadioButton radioButtonLeft,radioButtonRight;
    private View course_level_instru_tv,course_level_instru_img,course_level_instru_layout;
    private TextView course_level_title_tv;
    /**
     * Segment update ids of the tapped course. setLessonRemind assigns the course's own list to
     * this field instead of a copy.
     */
    private List<CourseRemind.TeachingId> teachingLessonIdList;
    private ImageView image_course;
    private CourseActivationAdapter courseActivationAdapter;
    private TextView tv_2,tv_course;
    private TextView tv_submit;
    private String courseName;
    private TextView tv_return;
    private TextView tv_submit_course;
    private PopupWindow courseActivation_pop;
    private RelativeLayout layout_choose;
    private RelativeLayout layout_submit;
    private ImageView image_course_delect;
    private ImageView image_course_delect1;
    private TextView tv_choose_course;
    /**
     * Pixel width of the decoded course-select drawable. It is measured once in
     * notifyLectureObtain and used to size the slide offset in imageCourseAnimator; it stays 0 if
     * that never runs.
     */
    private int imageview_width;
    private int seleteNumber;
    /**
     * Read from the user info. 0 means no prompt; 2 selects the gifted-course mode; any other
     * non-zero value selects the choose-three-of-six mode.
     */
    private int isCourseChoice;
    /**
     * Subjects offered in gifted mode; null in the choose mode.
     */
    private String[] courseArray;
    private GridView gridView;
    /**
     * "3" in gifted mode and "" otherwise. Every branch compares it with "3" to pick the gifted
     * count or the fixed count of 3.
     */
    private String sixAndthree;
    /**
     * Data index (list position minus one) of the last tapped row. The event handler and
     * level-page clicks use it to find the course whose update info they persist.
     */
    private int courseIndex;
    /**
     * 返回主线程Handler
     */
    private final Handler mHandler = new Handler();
    /**
     * 记录上次点击判断更新/点击
     */
    private int index = -1;
    /**
     * 记录上次点击判断更新/点击教学
     */
    private int teachingIndex = -1;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The guard keeps a second onActivityCreated, for example after the view is recreated,
        // from registering twice, which EventBus rejects with an exception. onDestroy unregisters.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }
    /**
     * eventBus事件
     */
    @Subscribe(threadMode= ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage) {
        // Type 12 is also posted by courseSubmit after a successful activation, so a new
        // activation reloads the list with the loading animation and removes any error view.
        if(eventMessage.getType()==12){
            loadDataRefactor(true);
            removeErrorView(frameBox);
        } else if(eventMessage.getType()==14){
            // Type 14 carries a list of lesson guid strings. Non-null entries are copied into an
            // array of the same size, and null entries leave null slots. The array is set on the
            // course at courseIndex and saved as JSON, so the course must come from a prior row
            // tap.
            if((ArrayList)eventMessage.getData()!=null) {
                lessonIdList = (ArrayList<String>) eventMessage.getData();
                if (lessonIdList != null && lessonIdList.size() > 0) {
                    arrayLessonId = new String[lessonIdList.size()];
                    for (int i = 0; i < lessonIdList.size(); i++) {
                        if (lessonIdList.get(i) != null) {
                            arrayLessonId[i] = lessonIdList.get(i);
                        }
                    }
                    filter_courses.get(courseIndex).getUpdateLessonInfo().setUpdatedLessonGuids(arrayLessonId);
                    CourseManager.getInstance().saveUpdateLessonInfo(filter_courses.get(courseIndex).getId(), new Gson().toJson(filter_courses.get(courseIndex).getUpdateLessonInfo()));
                }
            }
            // loadLocalData scrolls to the top, so the previous row selection is restored
            // afterwards when a row has been tapped.
            loadLocalData();
            if(index!=-1) list.setSelection(index);
        }else if(eventMessage.getType()==15) {
            // Type 15 carries segment update ids. They replace the course's segment list and are
            // saved the same way as the lesson guids above.
            if ((List<CourseRemind.TeachingId>) eventMessage.getData() != null) {
                teachingLessonIdList = (List<CourseRemind.TeachingId>) eventMessage.getData();
                if (teachingLessonIdList != null && teachingLessonIdList.size() > 0) {
                    filter_courses.get(courseIndex).getUpdateLessonInfo().setUpdatedSegmentGuids(teachingLessonIdList);
                    CourseManager.getInstance().saveUpdateLessonInfo(filter_courses.get(courseIndex).getId(), new Gson().toJson(filter_courses.get(courseIndex).getUpdateLessonInfo()));
                }
            }
            loadLocalData();
            if(index!=-1) list.setSelection(index);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // currentUser must be read before initView, because the filter popup is built with it
        // there. initData also needs the list and popup that initView creates.
        view = inflater.inflate(R.layout.paid_course_frag, null);

        // intentAgreement sets the agreement flag in this helper, and the list's click handler
        // reads it before opening any course.
        sp=new PreferenceHelper(getContext());
        lessonIdList=new ArrayList<>();
        lessonIdArray=new String[]{};
        teachingLessonIdList=new ArrayList<>();
        currentUser = getCurrentUserName();
        //initView
        initView();
        //data加载
        initData();
        //课程领取通知
        notifyLectureObtain();
        //服务协议检查
        intentAgreement();

        return view;
    }
    //服务协议检查
    private void intentAgreement() {
        //服务协议
        if(UserManager.getInstance().getUserInfo().getIsCheckUserAggrement()==1){
            if(UserManager.getInstance().getUserInfo().getHasunaggrement()==1){
                sp.setAgreementAccepted(false);
                Intent intent=new Intent(getActivity(), CourseAgreementActivity.class);
                startActivity(intent);
            }else{
                sp.setAgreementAccepted(true);
            }
        }else{
            sp.setAgreementAccepted(true);
        }
    }

    /**
     * 课程领取通知
     */
    private void notifyLectureObtain() {
        // Outcomes: with a value of 2, the gifted subjects and their count come from the user's
        // gift info and the gift icon is shown. With any other non-zero value, the choose-three
        // mode is used. With 0, nothing happens.
        isCourseChoice = UserManager.getInstance().getUserInfo().getIsCourseChoice();
        if(isCourseChoice!=0){
            // Posted to the root view so the popup is shown after the view is attached to a
            // window. showAtLocation on that view needs this.
            view.post(new Runnable() {
                @Override
                public void run() {
                    sixAndthree=isCourseChoice==2?"3":"";
                    courseArray=isCourseChoice==2?UserManager.getInstance().getUserInfo().getGiveCourseInfo().getGivecourse().getSubject():null;
                    seleteNumber=isCourseChoice==2?UserManager.getInstance().getUserInfo().getGiveCourseInfo().getGivecourse().getNum():0;
                    image_course.setVisibility(View.VISIBLE);
                    image_course.setImageResource(isCourseChoice==2?R.drawable.image_course_giving:R.drawable.image_course_select);
                    showCourseActivation();
                    // Decodes the select drawable only to read its width. That width sets how far
                    // the floating course icon slides while the list scrolls.
                    Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.image_course_select);
                    imageview_width = bitmap.getWidth();
                }
            });
        }
    }

    /**
     * Each call builds a new popup, grid and adapter, so reopening it from the course icon starts
     * with no subjects selected. The selection state lives only in courseActivationAdapter and
     * courseName.
     */
    private void showCourseActivation() {
        courseActivation_pop = new PopupWindow(getActivity());
        View view = View.inflate(getActivity(), R.layout.popup_window_course_activation, null);

        gridView = (GridView) view.findViewById(R.id.gridview);
        tv_2 = (TextView) view.findViewById(R.id.tv_2);
        tv_course = (TextView) view.findViewById(R.id.tv_3);
        tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        tv_choose_course = (TextView) view.findViewById(R.id.tv_choose_course);
        tv_return = (TextView) view.findViewById(R.id.tv_return);
        tv_submit_course = (TextView) view.findViewById(R.id.tv_submit_course);

        layout_choose = (RelativeLayout) view.findViewById(R.id.layout_choose);
        layout_submit = (RelativeLayout) view.findViewById(R.id.layout_submit);

        image_course_delect = (ImageView) view.findViewById(R.id.image_course_delect);
        image_course_delect1 = (ImageView) view.findViewById(R.id.image_course_delect1);

        courseActivationAdapter = new CourseActivationAdapter(getContext(),seleteNumber,sixAndthree,courseArray);
        gridView.setAdapter(courseActivationAdapter);
        courseActivation_pop.setContentView(view);
        //设置窗口显示宽度
        courseActivation_pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置窗口显示高度
        courseActivation_pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        courseActivation_pop.setBackgroundDrawable(null);
        courseActivation_pop.setAnimationStyle(R.style.PopWindowScaleAnimCenter);
        // The background alpha goes back to 1.0 300 ms after dismissal.
        courseActivation_pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置屏幕透明度恢复1.0f
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setBgAlpha(1.0f);
                    }
                }, 300);
            }
        });
        courseActivation_pop.showAtLocation(this.view, Gravity.CENTER, 0, 0);
        // Dims the background while the popup is up. The first prompt shows zero selected, and the
        // required count is the gifted count in gifted mode and 3 otherwise.
        setBgAlpha(0.45f);
        courseChoosePrompt(0,sixAndthree.equals("3")?seleteNumber:3);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //选中某一个item时调用的
                courseActivationAdapter.selectItem(position);
                // The adapter toggles the tapped cell first, and then the count and name string
                // are read back. The last character of the name string is dropped before it is
                // kept as courseName. An empty or null string gives "".
                int position1=courseActivationAdapter.getSelectedCount();
                if(courseActivationAdapter.getSelectedNames()==null||courseActivationAdapter.getSelectedNames()==""){
                    courseName="";
                }else {
                    courseName = courseActivationAdapter.getSelectedNames().substring(0, courseActivationAdapter.getSelectedNames().length() - 1);
                }
                courseChoosePrompt(position1,sixAndthree.equals("3")?seleteNumber:3);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit only switches to the confirm layout. The server call happens from
                // tv_submit_course through courseSubmit with the same courseName.
                courseLayoutShow(true,courseName);
            }
        });
        tv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                courseLayoutShow(false,courseName);
            }
        });
        tv_submit_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                courseSubmit(courseName);
            }
        });
        image_course_delect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                courseActivation_pop.dismiss();
            }
        });
        image_course_delect1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                courseActivation_pop.dismiss();
            }
        });
        tv_2.setText(sixAndthree.equals("3")?"请领取学习服务老师赠送的课程":"请在下列6科中选择3科选考的科目");
    }

    /**
     * prompt
     */
    private void courseChoosePrompt(int power,int num) {
        // Builds a coloured HTML line with the selected count and the remaining count. Worked
        // example in choose mode: with power 2 the remaining count is 3 - 2 = 1 and submit stays
        // disabled because 2 < 3. With power 3 the remaining count is 0 and submit turns blue and
        // becomes enabled.
        String html="<font color= '#333333'>当前已选</font>"+"<font color= '#ff5f5f'><big>"+power+
                "</big></font><font color= '#666666'>科，还需再选</font>"+"<font color= '#ff5f5f'><big>"+(sixAndthree.equals("3")?(seleteNumber-power):(3-power))+
                "</big></font><font color= '#333333'>科</font>";
        Spanned spanned = Html.fromHtml(html);
        // Submit is enabled once power reaches num. The remaining count can go negative if more
        // items are selected than num.
        if(power<num){
            tv_submit.setEnabled(false);
            tv_submit.setBackgroundResource(R.drawable.gray_rounded_bg);
            tv_course.setText(spanned);
        }else{
            tv_submit.setBackgroundResource(R.drawable.blue_rounded_bg);
            tv_submit.setEnabled(true);
            tv_course.setText(spanned);
        }
    }

    /**
     * 课程选择与提交切换
     * @param isCourseChoosing
     * @param courseName
     */
    private void courseLayoutShow(boolean isCourseChoosing, String courseName) {
        // Switches between the choose layout and the confirm layout. Both branches show
        // courseName, so going back keeps the selection text.
        if(isCourseChoosing){
            layout_choose.setVisibility(View.GONE);
            layout_submit.setVisibility(View.VISIBLE);
            tv_choose_course.setText(courseName);
        }else{
            layout_choose.setVisibility(View.VISIBLE);
            layout_submit.setVisibility(View.GONE);
            tv_choose_course.setText(courseName);
        }
    }

    @Override
    public void initView() {
        list = (XListView) view.findViewById(R.id.course_list);
        image_course= (ImageView) view.findViewById(R.id.image_course);
        filterTv = (TextView) view.findViewById(R.id.filter_tv);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.filter_ll);
        animationDrawable = (AnimationDrawable) ((ImageView) view.findViewById(R.id.loading_image)).getBackground();
        loadBox = view.findViewById(R.id.loading_box);
        frameBox = (FrameLayout) view.findViewById(R.id.frame_box);
        filterBtn = (TextView) view.findViewById(R.id.filter_btn);
        filterBtnLayout = view.findViewById(R.id.filter_btn_layout);
        // A filter change resets index to -1 so the event handlers do not jump to a stale row, and
        // then the list is redrawn from the store.
        filterPopWindow = new CourseFilterPopWindow(getActivity(), currentUser, new CourseFilterPopWindow.FilterChangeListener() {
            @Override
            public void onFilterChanged() {
                index = -1;
                loadLocalData();
            }
        });

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterPopWindow != null) {
                    filterPopWindow.show(filterBtn, 0, 0);
                }
            }
        });

        empty = view.findViewById(R.id.empty_text);
        list.setPullLoadEnable(false);
        list.setPullRefreshEnable(true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                //协议判断
                if(!sp.isAgreementAccepted()){
                    Intent intent=new Intent(getActivity(), CourseAgreementActivity.class);
                    startActivity(intent);
                    return;
                }
                // A negative id marks a row that is not backed by adapter data. Such rows are
                // ignored.
                if(id<0){
                    return;
                }
                Course bean = (Course) adapter.getItem((int) id);
                // Both reminder helpers run before index is updated. setLessonRemind compares
                // position with index to decide whether to rebuild the update lists, so index must
                // still hold the previous tap here.
                setCourseRemindVanish(bean);
                setLessonRemind(bean,position);
                //setIndex
                if(updataedTeachingLevels==null) {
                    updataedTeachingLevels = filter_courses.get(position-1).getUpdataedTeachingLevels();
                }else if(index!=position){
                    updataedTeachingLevels = filter_courses.get(position-1).getUpdataedTeachingLevels();
                }
                index=position;

                // Unpublished courses still have their reminders cleared and index recorded, but
                // nothing opens.
                if("未发布".equals(bean.getPublishState())){//没发布
                    return;
                }
                // Dispatch by structure type: 3 opens module activation with the name, real guid
                // and activation code; 4 or 5 opens the level popup; every other type opens the
                // course detail screen.
                if(bean.getStructType()==3){
                    Intent intent=new Intent(getActivity(), ModuleActivationActivity.class);
                    intent.putExtra("coursename",bean.getName());
                    intent.putExtra("courseid",bean.getRealguid());
                    intent.putExtra("activecode",bean.getActivecode());
                    startActivity(intent);
                }else if(bean.getStructType()==4||bean.getStructType()==5) {//三合一
                    initThreeInOnePopupWindow(bean);
                }else{
                    Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
                    intent.putExtra("CTYPE","formal");
                    intent.putExtra("bean", bean);
                    if(lessonIdList!=null&&lessonIdList.size()>0){
                        intent.putStringArrayListExtra("newLessonId", lessonIdList);
                    }
                    startActivity(intent);
                    youMengTongJiOnEvent(getActivity(),"PaidCourseFrag_listItem");
                }


            }

        });
        // Pull-to-refresh reloads without the full-screen loading box. Load-more is turned off
        // above.
        list.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                loadDataRefactor(false);
            }
            @Override
            public void onLoadMore() {

            }
        });
        filterBtnLayout.setVisibility(View.GONE);

        image_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCourseActivation();
            }
        });
        //列表滚动时课程图标滑出，停止时滑回
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A touch scroll slides the course icon sideways and idle slides it back. The
                // fling state changes nothing.
                switch (scrollState) {
                    // 当不滚动时 滚动状态：静止，没有滚动
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        imageCourseAnimator(false);
                        break;
                    // 当滚动时 滚动状态：手指触屏滚动
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        imageCourseAnimator(true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                              int visibleItemCount, int totalItemCount) {
            }
        });

    }

    /**
     * 课程图标水平平移动画
     */
    private void imageCourseAnimator(boolean b) {
        // The offset is the icon width divided by 2.2 and rounded to a whole number. For example,
        // a width of 110 gives 50, so touch scrolling animates translationX from 0 to 50 over 800
        // ms and idle animates it from 50 to 0. A width of 0 gives no movement.
        ObjectAnimator.ofFloat(image_course, "translationX", b ?0F :Integer.parseInt(new DecimalFormat("0")
                .format(imageview_width / 2.2)), b ?Integer.parseInt(new DecimalFormat("0")
                .format(imageview_width / 2.2)) : 0F).setDuration(800)
                .start();
    }

    private void showActiveTipsDialog() {
        // Builds and shows a one-button activation tips dialog. The positive button has no
        // listener attached.
        new CommonDialog.DialogBuilder(getActivity())
                .setTitle("激活提示")
                .setCancelable(true)
                .setMessage(R.string.activate_tips)
                .setMessageSize(15)
                .setMessageLines(3)
                .setMessageColor(ContextCompat.getColor(getActivity(), R.color.mycenter))
                .setTitleColor(ContextCompat.getColor(getActivity(), R.color.blue_text))
                .setPositiveButton(R.string.activite_tips_confirm, null)
                .create()
                .show();
    }

    private Observable<List<Course>> getCoursesFromServer() {
        // Requests page 1 of the paid course list. The side effects in doOnNext run before the
        // scheduler transformer: they store the filter options and replace the stored courses. The
        // emitted value is then re-read from the store instead of being taken from the response,
        // so what the list shows always matches the store. The whole chain is wrapped by the retry
        // transformer with its tag and a count of 3.
        return ApiClient.getInstance().getPaidCourseList(1)
                .doOnNext(new Consumer<PaidCourseResult>() {
                    @Override
                    public void accept(PaidCourseResult result) {
                        initFilterCondition(result);
                        CourseManager.getInstance().saveCourses(result.getData(), 1);
                    }
                })
                .compose(SchedulerProvider.applySchedulers())
                .flatMap(new Function<PaidCourseResult, ObservableSource<List<Course>>>() {
                    @Override
                    public ObservableSource<List<Course>> apply(PaidCourseResult result) {
                        return Observable.just(getCoursesFromDB());
                    }
                })
                .compose(SchedulerProvider.applyRetry("UR_GetPaidCourseList", 3));
    }

    private Observable<List<Course>> getCoursesFromLocal() {
        return Observable.just(getCoursesFromDB());
    }

    private List<Course> getCoursesFromDB() {
        // Course type 1 with no subject, grade or year filter, which gives every stored paid
        // course.
        return CourseManager.getInstance().queryCourses(1, null, null, null);
    }

    private void initFilterCondition(PaidCourseResult result) {
        // Filter options are stored per user in a preference file named after the user name plus
        // "filter". Each list is stored as its toString form.
        final SharedPreferences.Editor editor = MainApplication.getInstance().getSharedPreferences(currentUser + "filter", Context.MODE_PRIVATE).edit();
        LogUtil.debug("TAG--",result.getSubject().toString());
        editor.putString("subject", result.getSubject().toString());
        editor.putString("grades", result.getGrades().toString());
        editor.putString("year", result.getYear().toString());
        editor.apply();

        // doOnNext can run off the main thread, so the popup reload is posted to the handler.
        // onDestroy clears that handler's pending posts.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                filterPopWindow.loadFilters(currentUser);
            }
        });
    }

    private String getCurrentUserName() {
        return UserManager.getInstance().getUserName();
    }


    /**
     * Type 0 or 1 disables both pull gestures and shows the full error view; any other type only
     * shows a toast. error is passed to the error view as its style type, and callers use 2 for an
     * empty list and 0 for a failed load.
     */
    public void handleFail(String why, int type,int error) {
        animationDrawable.stop();
        loadBox.setVisibility(View.GONE);
        filterBtnLayout.setVisibility(View.GONE);
        if (type == 0 || type == 1) {
            list.setPullLoadEnable(false);
            list.setPullRefreshEnable(false);
            errorShow(why,error);
        } else {
            showToast(why);
        }
        onStopLoad();
    }

    private void onStopLoad() {
        list.stopRefresh();
        list.stopLoadMore();
        // Marks the pull header with the current time after each load ends.
        list.setRefreshTime(DateUtil2.format(new Date(), "kk:mm:ss"));
    }

    @Override
    public void initData() {
        adapter = new CourseListAdapter3(getActivity(), false);
        list.setAdapter(adapter);
        // Filters are loaded from the stored preferences before the first query so loadLocalData
        // can read them immediately.
        filterPopWindow.loadFilters(currentUser);
        loadDataRefactor(true);
    }
    /**
     * Holds the lesson guids from the last type-14 event. That array is written into the course's
     * update info.
     */
    private String[] arrayLessonId;
    /**
     * With showLoading true, the list is hidden behind the loading box until the stream ends.
     * onNext can run twice when stored courses exist: once with the stored list and once after the
     * server refresh. Each run redraws from a filtered store query, so the rows emitted here are
     * only checked for emptiness.
     */
    private void loadDataRefactor(final boolean showLoading) {
        getCoursesFromLocal().flatMap(new Function<List<Course>, ObservableSource<List<Course>>>() {
            @Override
            public ObservableSource<List<Course>> apply(List<Course> courses) {
                return getListObservableSource(courses);
            }
        }).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) {
                if (showLoading) {
                    list.setVisibility(View.GONE);
                    loadBox.setVisibility(View.VISIBLE);
                    animationDrawable.start();
                }
            }
        }).doFinally(new Action() {
            @Override
            public void run() {
                if (showLoading) {
                    list.setVisibility(View.VISIBLE);
                    loadBox.setVisibility(View.GONE);
                    animationDrawable.stop();
                }
                onStopLoad();
            }
        }).subscribe(new ApiCallback<List<Course>>() {
            @Override
            public void onNext(List<Course> data) {
                // An empty result shows the empty-list error view and clears the adapter. The pull
                // gestures stay off until a retry succeeds.
                if (data.size() == 0) {
                    filterBtnLayout.setVisibility(View.GONE);
                    handleFail(MainApplication.getInstance().getString(R.string.empty_list), 0,2);
                    adapter.setData(data, true);
                } else {
                    empty.setVisibility(View.GONE);
                    filterBtnLayout.setVisibility(View.VISIBLE);
                    loadLocalData();
                }
            }

            @Override
            public void onError(int code, String message) {
                // A token problem is handled by the base class, which stops this handler from
                // going further.
                if(!validateTokenRefactor(code,message)){
                    return;
                }
                if (code == EMPTY_AND_WIFI_BAD) {
                    filterBtnLayout.setVisibility(View.GONE);
                    errorShow(null,1);
                } else {
                    adapter.setData(null, true);
                    handleFail(message, 0,0);
                }
            }
        });
    }

    private ObservableSource<List<Course>> getListObservableSource(List<Course> courses) {
        // Cases: the store is empty and offline, which fails with EMPTY_AND_WIFI_BAD; the store is
        // empty and online, which uses the server alone and lets its errors reach onError; the
        // store has courses, which emits them first and then the server result. The last branch's
        // ternary always takes its first arm here.
        if (courses.size() == 0 && !hasInternetConnected()) {
            return Observable.error(new ApiException(EMPTY_AND_WIFI_BAD, getContext().getResources().getString(R.string.tips_network_unreachable)));
        } else if (courses.size() == 0 && hasInternetConnected()) {
            return getCoursesFromServer();
        } else {
            return courses.size() > 0
                    ? Observable.concat(Observable.just(courses), getCoursesFromServer()).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends List<Course>>>() {
                        @Override
                        public ObservableSource<? extends List<Course>> apply(Throwable throwable) {
                            if (hasInternetConnected()) {
                                HintUtil.show(getContext(), R.string.server_net_error);
                            }
                            return Observable.empty();
                        }
            })

                    : Observable.just(courses);
        }
    }

    private void loadLocalData() {
        // The array is read by index: 0 subject, 1 grade, 2 year, and 3 a grade code whose display
        // name goes on the filter button.
        String[] conditions = filterPopWindow.getSelectedFilters();
        filterBtn.setText(GradeUtil.getInstance().getGradeName(conditions[3]));
        String subjects = conditions[0];
        String grades = conditions[1];
        String years = conditions[2];
        // The filter label turns red when any of subject, grade or year is set, and grey when all
        // three are null.
        filterTv.setTextColor(Color.parseColor(subjects == null && grades == null && years == null?"#798b9a":"#f74c31"));
        filter_courses = CourseManager.getInstance().queryCourses(1, subjects, grades, years);
        if (filter_courses.size() == 0) {
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.GONE);
        }
        filterBtnLayout.setVisibility(View.VISIBLE);
        adapter.setData(filter_courses, true);
        // Always scrolls to the top. Callers that want to keep the tapped row set the selection
        // again afterwards.
        list.setSelection(0);
    }


    @Override
    public void getDataFromServer() {

    }
    /**
     * 错误页面提示
     */
    private void errorShow(String message, int type) {
        // The retry listener removes the error view and reloads with the loading animation. Any
        // number of retries is possible.
        showCourseExceptionView(frameBox, message, type, new ActivitySupport.RetryListener() {
            @Override
            public void onRetry() {
                removeErrorView(frameBox);
                animationDrawable.start();
                loadBox.setVisibility(View.VISIBLE);
                loadDataRefactor(true);
            }
        });
    }




    private void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        youMengTongJiOnEvent(getActivity(),"PaidCourseFrag_select");
        super.onResume();
        // A level popup still open when the user comes back, for example from the teaching screen,
        // is closed here. currentUser is then read again.
        if(mPopupWindowThreeInOne!=null && mPopupWindowThreeInOne.isShowing()){
            mPopupWindowThreeInOne.dismiss();
        }
        currentUser = getCurrentUserName();
    }

    @Override
    public void onDestroy() {
        unregister();
        // Drops pending filter reloads and delayed loading-hide runnables so they do not touch
        // views after destroy.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if(courseActivation_pop!=null&&courseActivation_pop.isShowing()){
            courseActivation_pop.dismiss();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPopupWindowThreeInOne != null && mPopupWindowThreeInOne.isShowing()) {
            mPopupWindowThreeInOne.dismiss();
        }
        if (filterPopWindow != null && filterPopWindow.isShowing()) {
            filterPopWindow.dismiss();
        }
    }

    //------------------------加载三合一方法----------------------begin-----------------------------------------------


    private void initThreeInOnePopupWindow(final Course courseId) {
        // Offline taps on three-in-one courses do nothing. No message is shown.
        if (!hasInternetConnected()) return;
        // The popup view and its listeners are built once and reused for every course.
        // setPopupViewListener must run here, because it also finds the radio buttons that
        // handleCourseLevelSuccess sets text on.
        if (threeInOnePopupView == null) {
            threeInOnePopupView = getActivity().getLayoutInflater().inflate(R.layout.popup_window_three_in_one, null);
            three_in_one_loading = threeInOnePopupView.findViewById(R.id.three_in_one_loading);

            animationThree = (AnimationDrawable) ((ImageView) threeInOnePopupView.findViewById(R.id.loading_image)).getBackground();
            semesterRadioGroup = (RadioGroup)threeInOnePopupView.findViewById(R.id.radio_group_semester);
            semesterViewPager = (ViewPager)threeInOnePopupView.findViewById(R.id.view_pager);
            semesterLayout = threeInOnePopupView.findViewById(R.id.semester_selection_layout);
            threeInOnePopupCancel = (TextView)threeInOnePopupView.findViewById(R.id.cancel);
            course_level_instru_tv=threeInOnePopupView.findViewById(R.id.course_level_instru_tv);
            course_level_instru_img=threeInOnePopupView.findViewById(R.id.course_level_instru_img);
            course_level_title_tv = (TextView) threeInOnePopupView.findViewById(R.id.course_level_title_tv);
            listview=(ListView)threeInOnePopupView.findViewById(R.id.listview);
            course_level_instru_layout=threeInOnePopupView.findViewById(R.id.course_level_instru_layout);
            courseIntroduceAdapter=new CourseIntroduceAdapter();
            listview.setAdapter(courseIntroduceAdapter);
            setPopupViewListener();
        }
        if (mPopupWindowThreeInOne == null) {
            mPopupWindowThreeInOne = new PopupWindow(getActivity());
            mPopupWindowThreeInOne.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindowThreeInOne.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindowThreeInOne.setContentView(threeInOnePopupView);
            mPopupWindowThreeInOne.setFocusable(true);
            mPopupWindowThreeInOne.setAnimationStyle(R.style.BottomWimdowAnimation_PlayLevel);
            mPopupWindowThreeInOne.setBackgroundDrawable(new BitmapDrawable());
            // On dismissal the background brightness, the cancel button and the level-explanation
            // panel are reset, so the next course starts with the normal layout.
            mPopupWindowThreeInOne.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setBgAlpha(1.0f);
                    showLevelInstru(false);
                    threeInOnePopupCancel.setVisibility(View.VISIBLE);
                    course_level_instru_layout.setVisibility(View.GONE);
                }
            });
        }

        //--------从服务器获取层次信息--------
        getCourseLevelFromServer(courseId.getId())
                .compose(SchedulerProvider.applySchedulers())
                .doOnSubscribe(new Consumer<Disposable>() {
                    // The popup opens at subscribe time with the loading spinner, so it is already
                    // visible while the levels load.
                    @Override
                    public void accept(Disposable disposable) {
                        setBgAlpha(0.65f);
                        three_in_one_loading.setVisibility(View.VISIBLE);
                        animationThree.start();
                        mPopupWindowThreeInOne.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() {
                        // The spinner is hidden 500 ms after the request ends, whether it
                        // succeeded or failed, through the handler that onDestroy clears.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                three_in_one_loading.setVisibility(View.GONE);
                                animationThree.stop();
                            }
                        }, 500);
                    }
                })
                .subscribe(new ApiCallback<CourseLevel>() {
                    @Override
                    public void onNext(CourseLevel data) {
                        CourseLevel.SemesterLevel semesterLevel = data.getData();
                        // A response without level data shows a network-error toast and leaves the
                        // popup open on its loading state.
                        if(semesterLevel==null){
                            ToastUtil.show(getActivity(),MainApplication.getInstance().getString(R.string.server_net_error));
                            return;
                        }else {
                            handleCourseLevelSuccess(semesterLevel,courseId);

                        }

                    }

                    @Override
                    public void onError(int code, String message) {
                        if(!validateTokenRefactor(code,message)){
                            return;
                        }
                        ToastUtil.show(getActivity(),MainApplication.getInstance().getString(R.string.server_net_error));

                    }
                });

    }
    /**
     * 根据返回成功处理事件
     * @param semesterLevel
     * @param bean
     */
    private void handleCourseLevelSuccess(CourseLevel.SemesterLevel semesterLevel,Course bean) {
        firstSemesterLevel = semesterLevel.getFirstSemester();
        secondSemesterLevel = semesterLevel.getSecondSemester();
        // Semester tabs appear only when both semesters have levels. Each tab takes its label from
        // the term of the first entry in its list.
        if(firstSemesterLevel != null && firstSemesterLevel.size() > 0 && secondSemesterLevel != null && secondSemesterLevel.size() > 0){
            semesterLayout.setVisibility(View.VISIBLE);
            radioButtonLeft.setText(firstSemesterLevel.get(0).getTerm());
            radioButtonRight.setText(secondSemesterLevel.get(0).getTerm());
        }else{
            semesterLayout.setVisibility(View.GONE);
        }
        // The introduction list shows the first semester when it has levels and otherwise the
        // second, which may be null or empty.
        if(firstSemesterLevel != null && firstSemesterLevel.size() > 0){
            //listview
            courseIntroduceAdapter.setLevels(firstSemesterLevel);
        }else{
            courseIntroduceAdapter.setLevels(secondSemesterLevel);
        }
        // With no levels in either semester, the background brightness is restored and a toast is
        // shown instead of building pages.
        if((firstSemesterLevel == null  || firstSemesterLevel.size() <= 0) && (secondSemesterLevel == null  || secondSemesterLevel.size() <= 0)){
            setBgAlpha(1.0f);
            ToastUtil.show(getActivity(), MainApplication.getInstance().getString(R.string.server_net_error));
        }else {
            SemesterPagerAdapter pagerAdapter = new SemesterPagerAdapter(bean, firstSemesterLevel, secondSemesterLevel);
            semesterViewPager.setAdapter(pagerAdapter);
            // Checking the first tab fires the radio listener, which sets the introduction list
            // and moves the pager to page 0. This happens only when that tab was not already
            // checked.
            semesterRadioGroup.check(R.id.rb_first_semester);
        }
    }


    private void setPopupViewListener() {
        // The radio group and the pager keep each other in step: a tab press moves the pager, and
        // a page swipe checks the matching tab. Page 0 maps to the first semester and page 1 to
        // the second.
        semesterRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_first_semester:
                        if(firstSemesterLevel != null && firstSemesterLevel.size() > 0){
                            courseIntroduceAdapter.setLevels(firstSemesterLevel);
                            semesterViewPager.setCurrentItem(0, true);

                        }else{
                            ToastUtil.show(getActivity(), "数据异常，请联系客服");
                        }
                        break;
                    case R.id.rb_second_semester:
                        if(secondSemesterLevel != null && secondSemesterLevel.size() > 0){
                            courseIntroduceAdapter.setLevels(secondSemesterLevel);
                            semesterViewPager.setCurrentItem(1, true);
                        }else{
                            ToastUtil.show(getActivity(), "数据异常，请联系客服");
                        }
                        break;
                }

            }
        });
        radioButtonLeft=(RadioButton)threeInOnePopupView.findViewById(R.id.rb_first_semester);
        radioButtonRight=(RadioButton)threeInOnePopupView.findViewById(R.id.rb_second_semester);

        semesterViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position){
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
        //三合一层次说明
        course_level_instru_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                threeInOnePopupCancel.setVisibility(View.VISIBLE);
                showLevelInstru(false);
            }
        });
        // Cancel redraws the list from the last query, which refreshes rows whose reminder flags
        // were cleared on the tap. It keeps the tapped row in view and closes the popup.
        threeInOnePopupCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.setData(filter_courses, true);
                if(index!=-1)list.setSelection(index);
                mPopupWindowThreeInOne.dismiss();
            }
        });
        // The explanation panel and the cancel button replace each other. The close image brings
        // cancel back.
        course_level_instru_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                threeInOnePopupCancel.setVisibility(View.GONE);
                showLevelInstru(true);
            }
        });
    }
    //三合一层次说明
    private void showLevelInstru(boolean b) {
        // Shows the explanation panel and its close image, and hides the link text that opens the
        // panel, or does the reverse.
        course_level_instru_layout.setVisibility(b?View.VISIBLE:View.GONE);
        course_level_instru_tv.setVisibility(b?View.GONE:View.VISIBLE);
        course_level_instru_img.setVisibility(b?View.VISIBLE:View.GONE);
        course_level_title_tv.setText("课程层次说明");
    }

    /**
     * Builds one page per semester list. Each page is a list of levels whose highlighted ids come
     * from the tapped course's update marks.
     */
    class SemesterPagerAdapter extends PagerAdapter{
        private boolean hasFirstSemester;
        private boolean hasSecondSemester;
        private Course course;
        private ArrayList<ArrayList<CourseLevel.LevelData>> levelGroups = new ArrayList<>();
        int[] selectedLevelIds;
        int currentPosition = -1;


        SemesterPagerAdapter(Course course, ArrayList<CourseLevel.LevelData> firstSemester,
                             ArrayList<CourseLevel.LevelData> secondSemester) {
            this.course = course;
            if(firstSemester != null && firstSemester.size() > 0){
                // A null second list is left out, and so is a null or empty first one. getCount is
                // therefore 0 to 2, and what a page index refers to depends on which lists exist.
                levelGroups.add(firstSemester);
                hasFirstSemester = true;
            }
            if(secondSemester != null){
                levelGroups.add(secondSemester);
                hasSecondSemester = true;
            }
        }

        @Override
        public int getCount() {
            return levelGroups.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Highlight source per page: on page 0, the last marks when a second list exists, or
            // else the next marks. On page 1, the next marks are used. Empty or missing marks give
            // null. selectedLevelIds is a shared field, so it holds whatever the most recently
            // built page chose.
            currentPosition = position;
            ListView gridView = new ListView(container.getContext());
            gridView.setDividerHeight(0);
            gridView.setVerticalScrollBarEnabled(false);
            final ArrayList<CourseLevel.LevelData> levelGroup = levelGroups.get(position);
            if (position == 0) {
                if (hasSecondSemester) {
                    if (updataedTeachingLevels!=null&&updataedTeachingLevels.getLast() != null && updataedTeachingLevels.getLast().length > 0) {
                        selectedLevelIds = updataedTeachingLevels.getLast();
                    }else{
                        selectedLevelIds=null;
                    }
                } else if (hasFirstSemester) {
                    if (updataedTeachingLevels!=null&&updataedTeachingLevels.getNext() != null && updataedTeachingLevels.getNext().length > 0) {
                        selectedLevelIds = updataedTeachingLevels.getNext();
                    }else{
                        selectedLevelIds=null;
                    }
                }

            } else if (position == 1) {
                if (updataedTeachingLevels!=null&&updataedTeachingLevels.getNext() != null && updataedTeachingLevels.getNext().length > 0) {
                    selectedLevelIds = updataedTeachingLevels.getNext();
                }else{
                    selectedLevelIds=null;
                }
            }
            // teachingIndex carries the last tapped level position into each newly built page
            // adapter.
            final LevelListAdapter levelListAdapter = new LevelListAdapter(getActivity().getApplicationContext(), levelGroup, course.getId(), selectedLevelIds, teachingIndex);
            gridView.setAdapter(levelListAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position1,
                                        long itemId) {
                    teachingIndex = position1;
                    // Whichever page was tapped, the last marks are used whenever they have
                    // entries, and otherwise the next marks. Matching entries are overwritten with
                    // 404 in place. The marks are then saved as JSON for the course at
                    // courseIndex, the teaching screen opens, and the page adapter gets the edited
                    // array.
                    if (updataedTeachingLevels != null && (updataedTeachingLevels.getLast() != null && updataedTeachingLevels.getLast().length > 0)) {
                        CourseLevel.LevelData levelData = (CourseLevel.LevelData) levelListAdapter.getItem(position1);
                        for (int i = 0; i < updataedTeachingLevels.getLast().length; i++) {
                            if (updataedTeachingLevels.getLast()[i] == levelData.getCourseLevel()) {
                                // Every matching slot is overwritten, not only the first. For
                                // example, marks {2, 5, 2} with a tapped level 2 become {404, 5,
                                // 404}.
                                updataedTeachingLevels.getLast()[i] = 404;
                            }
                        }
                        updataedTeachingLevels.setLast(updataedTeachingLevels.getLast());
                        CourseManager.getInstance().saveUpdatedLevels(filter_courses.get(courseIndex).getId(), new Gson().toJson(updataedTeachingLevels));
                        //跳入教学界面
                        intentTeachingActivity(course, position1, levelData);
                        levelListAdapter.setUpdatedLevels(updataedTeachingLevels.getLast());
                    } else if (updataedTeachingLevels != null && updataedTeachingLevels.getNext() != null && updataedTeachingLevels.getNext().length > 0) {
                        CourseLevel.LevelData levelData = (CourseLevel.LevelData) levelListAdapter.getItem(position1);
                        for (int i = 0; i < updataedTeachingLevels.getNext().length; i++) {
                            if (updataedTeachingLevels.getNext()[i] == levelData.getCourseLevel()) {
                                updataedTeachingLevels.getNext()[i] = 404;
                            }
                        }
                        updataedTeachingLevels.setNext(updataedTeachingLevels.getNext());
                        CourseManager.getInstance().saveUpdatedLevels(filter_courses.get(courseIndex).getId(), new Gson().toJson(updataedTeachingLevels));
                        //跳入教学界面
                        intentTeachingActivity(course, position1, levelData);
                        levelListAdapter.setUpdatedLevels(updataedTeachingLevels.getNext());
                    } else {
                        CourseLevel.LevelData levelData = (CourseLevel.LevelData) levelListAdapter.getItem(position1);
                        //跳入教学界面
                        intentTeachingActivity(course, position1, levelData);
                    }
                }
            });
            container.addView(gridView);
            return gridView;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are the ListView objects returned by instantiateItem, so identity comparison
            // is enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    //请求服务器获取层次信息
    private Observable<CourseLevel> getCourseLevelFromServer(String courseId) {
        return ApiClient.getInstance().getCourseLevel(courseId);
    }

    /**
     * 提交选择的课程
     * @param courseName
     */
    private void courseSubmit(String courseName) {
        // Sends the chosen subject string, "give" in gifted mode or "" otherwise, and the
        // activation code from the user's gift info. In gifted mode courseName is checked against
        // the gifted count, and in the other mode against 3, before submit is enabled.
        ApiClient.getInstance().activateCourse(courseName, isCourseChoice == 2 ? "give" : "", UserManager.getInstance().getUserInfo().getGiveCourseInfo().getActivecode())
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(new ApiCallback<CourseActivationBean>() {
                    @Override
                    public void onNext(CourseActivationBean data) {
                        // On success the prompt icon is hidden and a type-12 event is posted,
                        // which this fragment handles by reloading the course list. A response
                        // that is not a success leaves the popup open.
                        if (data.isSuccess()) {
                            courseActivation_pop.dismiss();
                            image_course.setVisibility(View.GONE);
                            EventBus.getDefault().post(new EventMessage(12));
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        // On any error the popup is simply closed. The prompt icon stays visible,
                        // so the user can reopen it.
                        courseActivation_pop.dismiss();
                    }
                });
    }

    //获取层次成功后跳入三合一教学界面
    private void intentTeachingActivity(Course bean, int position, CourseLevel.LevelData levelData) {
        // A level without a textbook id opens nothing and sends no notice.
        if (TextUtils.isEmpty(levelData.getTextbookId())){
            return;
        }
        //跟新教学层次通知
        updateCourseNoticedInfo(bean.getId(),"textbooklevel",null,""+levelData.getCourseLevel());
        Intent intent = new Intent(getActivity(), ThreeInOneCourseActivity.class);
        intent.putExtra("textBookId", levelData.getTextbookId());
        intent.putExtra("courseLevel", levelData.getCourseLevel());
        intent.putExtra("isToThreeInOne", true);
        intent.putExtra("CTYPE","formal");
        intent.putExtra("bean", bean);
        intent.putExtra("Is_Teaching", true);
        if(lessonIdList!=null&&lessonIdList.size()>0){
            intent.putExtra("newLessonId", lessonIdList);
        }
        if(teachingLessonIdList!=null&&teachingLessonIdList.size()>0) {
            intent.putExtra("teachingLessonIdList",(Serializable) teachingLessonIdList);
        }
        intent.putExtra("hierarchyLevel", levelData.getCourseLevel());
        getActivity().startActivity(intent);
        // Changes the fragment root's background once the teaching screen has been started.
        view.setBackgroundResource(R.color.list_item_bg2);
    }
    //清除课程更新提示
    private void setCourseRemindVanish(Course bean) {
        // A single "course" notice covers both flags. Each flag is then cleared in the store and
        // on the bean, so the row updates on the next redraw without a reload.
        if(bean.getIsCourseUpdated()==1||bean.getIsLessonUpdated()==1){
            updateCourseNoticedInfo(bean.getId(),"course",null,null);
        }
        if(bean.getIsCourseUpdated()==1){
            CourseManager.getInstance().updateCourseUpdated(bean.getId(),0);
            bean.setIsCourseUpdated(0);
        }
        if(bean.getIsLessonUpdated()==1){
            CourseManager.getInstance().updateLessonUpdated(bean.getId(),0);
            bean.setIsLessonUpdated(0);
        }

    }


    /**
     * 更新通知
     * @param type course,textbooklevel
     * @param lessonId
     * @param value
     */
    public void updateCourseNoticedInfo(String id,String type,String lessonId,String value){
        // The user id is sent as text. Both the result and any error are ignored, so a failed
        // notice leaves the server unaware while the local flags are already cleared.
        ApiClient.getInstance().updateCourseNotice(id,type,lessonId,""+UserManager.getInstance().getUserId(),value)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(new ApiCallback<OrderPayBean>() {
                    @Override
                    public void onNext(OrderPayBean data) {

                    }

                    @Override
                    public void onError(int code, String message) {

                    }
                });
    }

    /**
     * lesson更新提示
     * @param bean
     */
    private void setLessonRemind(Course bean,int position) {
        //课程更新下标赋值
        courseIndex = position-1;
        // A course without update info clears the lesson ids and starts a fresh segment list, so
        // no stale updates reach the next screen.
        if(bean.getUpdateLessonInfo()==null){
            if(lessonIdList!=null){
                lessonIdList.clear();
            }
            teachingLessonIdList=new ArrayList<>();
            return;
        }
        // index still holds the previous tap here, so tapping the same row again keeps the lists
        // built earlier, including changes made by returning events.
        if(index==position){
            return;
        }
        //清空上一课程的更新记录
        if(lessonIdList!=null&&lessonIdList.size()>0) {
            lessonIdList.clear();
        }
        if(teachingLessonIdList!=null&&teachingLessonIdList.size()>0) {
            teachingLessonIdList.clear();
        }
        lessonIdArray=bean.getUpdateLessonInfo().getUpdatedLessonGuids();
        teachingLessonIdList=bean.getUpdateLessonInfo().getUpdatedSegmentGuids();
        if(lessonIdArray!=null&&lessonIdArray.length>0) {
            // Empty and null guids are skipped. For example, {"a", "", "b"} adds "a" and "b" to
            // lessonIdList.
            for (int i = 0; i < lessonIdArray.length; i++) {
                if (TextUtils.isEmpty(lessonIdArray[i])) {
                } else {
                    lessonIdList.add("" + lessonIdArray[i]);
                }
            }
        }
    }

}
