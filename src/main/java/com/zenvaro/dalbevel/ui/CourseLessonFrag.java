/*
 * Shows a course's lessons inside a course detail screen and wires the host activity's purchase,
 * cart, download and play controls to them. Paid course types use an expandable list of lessons
 * and their sections, and other types use a flat pull list. onCreateView reads the course or sales
 * course from the activity intent, initView binds views and listeners, and initData starts
 * loadData(0). handleSuccess parses the server reply, and saveData merges it with stored playback
 * state on a background task and rewrites it through LessonDao; loadLocalData then rebuilds the
 * adapters from the stored rows. A lesson click sets the shared lesson and sectionIndex fields
 * before checkAndPlay hands them to the player.
 */
package com.zenvaro.dalbevel.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvaro.dalbevel.MainApplication;
import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.adapter.ExpandableLessonAdapter2;
import com.zenvaro.dalbevel.adapter.LessonListAdapter;
import com.zenvaro.dalbevel.event.EventMessage;
import com.zenvaro.dalbevel.bean.Course;
import com.zenvaro.dalbevel.bean.Lesson;
import com.zenvaro.dalbevel.bean.OrderPayBean;
import com.zenvaro.dalbevel.bean.SalesCourse;
import com.zenvaro.dalbevel.http.ApiClient;
import com.zenvaro.dalbevel.http.SchedulerProvider;
import com.zenvaro.dalbevel.http.callback.ApiCallback;
import com.zenvaro.dalbevel.data.CourseInfoDao;
import com.zenvaro.dalbevel.data.CourseManager;
import com.zenvaro.dalbevel.data.LessonDao;
import com.zenvaro.dalbevel.data.UserManager;
import com.zenvaro.dalbevel.net.HttpClient;
import com.zenvaro.dalbevel.net.error.HttpError;
import com.zenvaro.dalbevel.net.http.HttpResponse;
import com.zenvaro.dalbevel.net.http.RequestHandle;
import com.zenvaro.dalbevel.net.http.RequestParams;
import com.zenvaro.dalbevel.net.http.callback.ResponseCallback;
import com.zenvaro.dalbevel.net.http.config.HttpConstants;
import com.zenvaro.dalbevel.ui.download.SelectDownloadActivity;
import com.zenvaro.dalbevel.ui.player.GeneralPlayerActivity;
import com.zenvaro.dalbevel.ui.player.PlayerLauncher;
import com.zenvaro.dalbevel.ui.player.PlayerManager;
import com.zenvaro.dalbevel.ui.purchase.PurchaseCourseActivity;
import com.zenvaro.dalbevel.ui.threeinone.ThreeInOneCourseActivity;
import com.zenvaro.dalbevel.util.DateUtil2;
import com.zenvaro.dalbevel.util.LogUtil;
import com.zenvaro.dalbevel.util.PreferenceHelper;
import com.zenvaro.dalbevel.util.ToastUtil;
import com.zenvaro.dalbevel.view.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fragment that works on views owned by the host activity as well as its own layout, so the host
 * must contain the loading, cart, purchase, price, download and play views looked up in initView.
 */
public class CourseLessonFrag extends BaseFragment {

    /**
     * Action of the local broadcast that handleSuccess sends with a sales course's teacher,
     * description, policy and close-time extras.
     */
    public static final String BROADCAST_ACTION = "com.zenvaro.dalbevel.ui.CourseLessonFrag";
    private XListView list;
    private LessonListAdapter adapter;
    private ExpandableListView mExpandableListView;
    private ExpandableLessonAdapter2 expandableAdapter;
    private View loadBox;
    private AnimationDrawable animationDrawable;
    private View mainLayout;
    /**
     * Lesson last chosen for playback; checkAndPlay reads it together with sectionIndex, so both
     * must be set before that call.
     */
    private Lesson lesson;
    private View purchase;
    private SalesCourse salebean;
    private Course bean;
    private View view;
    /**
     * Value of the CTYPE extra. "formal", "2", "3", "4" and "6" make the fragment use the paid,
     * expandable list, and saveData stores "2", "3", "4" and "6" as the same number and any other
     * value as 0.
     */
    private String courseType;
    private FrameLayout frameBox;
    private String coverVideo;
    /**
     * Sent as CIDS with a sales course request: 1 when the sales course reports getIsForSale() ==
     * 0, otherwise 0.
     */
    private int cids;
    private TextView lessonSelected;
    /**
     * Section inside the chosen lesson. A child click or the play layout sets it, and checkAndPlay
     * passes it to LessonDao.updatePlaying.
     */
    private int sectionIndex;
    private TextView addCart;
    /**
     * Kept so onDestroy can cancel a save that is still running.
     */
    private AsyncTask<String, Integer, String> saveTask;
    private ImageView loadingImageView;
    private PreferenceHelper preference;
    private View downloadBtn;
    /**
     * Becomes true in saveData as soon as any loaded lesson has isPublish 0; after that the
     * purchase button opens the notice dialog instead of going straight to purchase.
     */
    private boolean CourseNoPublish = false;
    private boolean isNoSelectedSection;
    /**
     * Ids of new lessons from the "newLessonId" extra. setLessonUpdataTag flags matching lessons
     * as new, a child click removes the played id, and the remainder is posted as event 14.
     */
    private ArrayList<String> lessonIdList;

    public RelativeLayout shoppingCart;

    public View shoppingTips;

    public Animation animation;

    private View playLayout;

    /**
     * False until the first onResume finishes, so that resume skips the refresh; onDestroy sets it
     * back to false.
     */
    private boolean init;

    /**
     * Lesson order of the last lesson listened to, taken from the course. Values below 1 mean
     * none, and getPlayOrder treats them as order 1.
     */
    private int lastListenLessonIndex;

    /**
     * Handles of the detail request and the add-to-cart request, kept so onDestroy can cancel
     * them.
     */
    private RequestHandle<String> httpHandler, cartHandler;

    /**
     * Set in initView. When true only expandableAdapter is used and adapter stays null; when false
     * the reverse holds, so code paths check this flag before touching either adapter.
     */
    private boolean isPaidCourseFrag;
    private String clickLessonId;

    private int correctLessonIndex;

    private Dialog noticeDialog;

    /**
     * True after a successful cart add until the cart screen is opened; it is then passed as the
     * needRefresh extra.
     */
    private boolean addSuccess = false;

    private View moduleView;

    private TextView headerInfo;
    /**
     * Group that is currently expanded, or -1 when the user has collapsed it; the group click
     * handler keeps at most one group open.
     */
    private int lastSelectedGroup;
    private ImageView playLayoutBg;
    /**
     * Set only when a save task has finished; the download button does nothing until then.
     */
    private boolean inited = false;
    /**
     * Value 1. It also serves as the request code for the cart screen and is compared with each
     * lesson's getHasHD() in loadLocalData.
     */
    public static final int Course_hasCourseHD = 1;//课程是否含有标清视频
    /**
     * Read from the "hasCourseHD" key of the reply's extend object, which is parsed only for sales
     * courses; it stays 0 until then, so the purchase button shows the notice dialog first.
     */
    public int hasCourseHD;
    public static final String SECTION_POSITION_ACTION = "com.zenvaro.dalbevel.ui.section";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent and returned as the fragment's view.
        view = inflater.inflate(R.layout.course_lesson_frag, null); // 课程体验课列表frag
        Intent intent = getActivity().getIntent();
        courseType = intent.getStringExtra("CTYPE");
        bean = (Course) intent.getSerializableExtra("bean");
        salebean = (SalesCourse) intent.getSerializableExtra("SalesCourse");
        lessonIdList = intent.getStringArrayListExtra("newLessonId"); //获取课程中最新课时
        // A sales course has no play order, so lastListenLessonIndex stays 0 in that case.
        if (bean != null)
            lastListenLessonIndex = bean.getPlayLessonOrder();
        // For example, a sales course with getIsForSale() == 0 gives cids 1, and one that is for
        // sale, or no sales course at all, gives 0.
        if (salebean != null && salebean.getIsForSale() == 0)
            cids = 1;
        else
            cids = 0;

        // initView must run before initData, which needs the list, the cover view and
        // isPaidCourseFrag that initView sets up.
        initView();
        initData();
        return view;
    }

    @Override
    public void initView() {
        // Any of these course type strings switches the fragment to the expandable layout; every
        // other value, including null, uses the flat list.
        isPaidCourseFrag = TextUtils.equals(courseType, "formal") || TextUtils.equals(courseType, "2") || TextUtils.equals(courseType, "3") || TextUtils.equals(courseType, "6") || TextUtils.equals(courseType, "4");
        list = (XListView) view.findViewById(R.id.lesson_list);
        // The module header is added only when the structure type is above 1, so headerInfo is
        // null otherwise, and handleSuccess checks the same condition before writing to it.
        if (salebean != null && salebean.getStructType() > 1) {
            moduleView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.module_course_intro, null);
            headerInfo = (TextView) findView(moduleView, R.id.module_course_info_tv);
            list.addHeaderView(moduleView);
        }

        // These views belong to the host activity, not to this fragment's layout.
        loadingImageView = (ImageView) getActivity().findViewById(R.id.loading_image);
        // The loading image's background must be an AnimationDrawable or this cast fails.
        animationDrawable = (AnimationDrawable) loadingImageView.getBackground();
        loadBox = getActivity().findViewById(R.id.loading_box);
        frameBox = (FrameLayout) getActivity().findViewById(R.id.frame_box);
        downloadBtn = getActivity().findViewById(R.id.download);
        shoppingCart = (RelativeLayout) getActivity().findViewById(R.id.shopping_cart);
        if (isPaidCourseFrag) {
            mExpandableListView = (ExpandableListView) view.findViewById(R.id.lesson_expandable_list);
            mExpandableListView.setVisibility(View.VISIBLE);
            // Keeps the groups as an accordion. With group 0 open, clicking group 2 collapses 0
            // and expands and selects 2; clicking 2 again collapses it and sets -1, so the next
            // click on another group skips the collapse step.
            mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    if (lastSelectedGroup != groupPosition) {
                        if (lastSelectedGroup >= 0)
                            mExpandableListView.collapseGroup(lastSelectedGroup);
                        lastSelectedGroup = groupPosition;
                        mExpandableListView.expandGroup(groupPosition);
                        mExpandableListView.setSelectedGroup(groupPosition);
                    } else {
                        mExpandableListView.collapseGroup(groupPosition);
                        lastSelectedGroup = -1;
                    }
                    // Returning true consumes the click so the list does not also run its own
                    // expand or collapse toggle.
                    return true;
                }
            });

            mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    // When there is no connection the click is consumed and nothing is played.
                    if (!hasInternetConnected())
                        return Boolean.TRUE;
                    // Each group is one lesson, so the group position indexes the adapter's lesson
                    // list, and the child is a section of that lesson.
                    Lesson lesson = expandableAdapter.getLessons().get(groupPosition);
                    // Unpublished lessons are ignored without a message, while published lessons
                    // without HD video show a hint and are not played.
                    if (lesson.getIsPublish() == 0) {
                        return true;
                    }
                    if (lesson.getHasHD() == 0) {
                        ToastUtil.showToast(getActivity(), R.string.lesson_no_hd_hint);
                        return true;
                    }
                    // Moves the adapter's playing marker to this lesson's order before the list is
                    // redrawn.
                    expandableAdapter.setPlayOrder(expandableAdapter.getLessons().get(groupPosition).getLessonOrder());
                    isNoSelectedSection = false;
                    correctLessonIndex = groupPosition + 1;
                    // The adapter maps the group and child position to the section index that is
                    // stored on the lesson and passed to checkAndPlay.
                    sectionIndex = expandableAdapter.getSectionIndex(groupPosition, childPosition);
                    CourseLessonFrag.this.lesson = lesson;
                    CourseLessonFrag.this.lesson.setPlayingSectionIndex(sectionIndex);
                    expandableAdapter.notifyDataSetChanged();
                    checkAndPlay();
                    // Removes every copy of the played lesson id. The i-- steps back after a
                    // removal so the next element is not skipped: [a, b, b] with b clicked becomes
                    // [a].
                    if (lessonIdList != null && lessonIdList.size() > 0) {
                        clickLessonId = lesson.getId();
                        for (int i = 0; i < lessonIdList.size(); i++) {
                            if (clickLessonId.equals(lessonIdList.get(i))) {
                                lessonIdList.remove(i);
                                i--;
                            }
                        }
                        // Event 14 is posted after each such click with whatever ids remain, even
                        // if the clicked lesson was not among them.
                        EventBus.getDefault().post(new EventMessage(14, lessonIdList));
                    }
                    // Tells the server the lesson was opened; the reply is ignored.
                    updateCourseNoticedInfo(bean.getId(), "lesson", lesson.getId(), null);
                    return true;
                }
            });
        } else {
            list.setVisibility(View.VISIBLE);
            initList();
        }
        // Opens the cart with request code 1, passes needRefresh only if an add succeeded since
        // the last visit, and then clears that flag.
        shoppingCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ShoppingTrolleyActivity.class);
                if (addSuccess)
                    intent.putExtra("needRefresh", addSuccess);
                getActivity().startActivityForResult(intent, Course_hasCourseHD);
                addSuccess = false;
            }
        });
        // This local view is the host's purchase info block and hides the field of the same name
        // inside this method.
        View view = getActivity().findViewById(R.id.purchase_info);
        if (salebean != null) {
            // A sales course shows the cart and purchase info only when it is for sale, shows its
            // price, and never shows the download button.
            shoppingCart.setVisibility(salebean.getIsForSale() == 1 ? View.VISIBLE : View.GONE);
            TextView t = (TextView) getActivity().findViewById(R.id.course_detail_price); //课程详情界面的价格
            t.setText(getActivity().getString(R.string.price_style, salebean.getPrice()));
            downloadBtn.setVisibility(View.GONE);
            view.setVisibility(salebean.getIsForSale() == 1 ? View.VISIBLE : View.GONE);
        } else {
            shoppingCart.setVisibility(View.GONE);
            downloadBtn.setVisibility(View.VISIBLE);
            // In the three-in-one screen the download button stays INVISIBLE, so it keeps its
            // space but cannot be seen.
            if (getActivity().getIntent().getBooleanExtra("isToThreeInOne", false))
                downloadBtn.setVisibility(View.INVISIBLE);
            view.setVisibility(View.GONE);
        }
        shoppingTips = getActivity().findViewById(R.id.shopping_tips);
        mainLayout = getActivity().findViewById(R.id.main_layout);
        playLayout = getActivity().findViewById(R.id.play_layout); //连播马上试听
        playLayoutBg = (ImageView) getActivity().findViewById(R.id.course_bg);

        purchase = getActivity().findViewById(R.id.purchase);
        addCart = (TextView) getActivity().findViewById(R.id.add_shopping_cart);
        addCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                youMengTongJiOnEvent(getActivity(), "CourseDetailActivity_addCart"); // umeng 统计
                addShoppingCart();  //添加到购物车
            }
        });

        purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasCourseHD == Course_hasCourseHD && !CourseNoPublish) {  //有高清视频和存在视频,正常走购买
                    startPurActivity();
                } else {
                    initNoticeDialog();
                }
                youMengTongJiOnEvent(getActivity(), "CourseDetailActivity_purchase");
            }
        });

        lessonSelected = (TextView) getActivity().findViewById(R.id.lesson_selected);
        lessonSelected.setVisibility(View.VISIBLE);
        // In the three-in-one screen this label is not filled here; loadLocalData hands the text
        // to the host instead.
        if (!getActivity().getIntent().getBooleanExtra("isToThreeInOne", false)) {
            if (salebean != null)
                lessonSelected.setText(getString(R.string.tryout_Text, salebean.getName() != null ? salebean.getName() : "数据为空"));//来源课程名称，默认值差异化
            else
                lessonSelected.setText(getString(R.string.tryout_Text, bean.getName() != null ? bean.getName() : "数据为空"));//来源课程名称，默认值差异化
        }

        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the download picker only after the first save task has finished; the
                // analytics event is sent on every click.
                if (inited) {
                    Intent intent = new Intent(getActivity(), SelectDownloadActivity.class);
                    intent.putExtra("courseId", bean.getId());
                    intent.putExtra("courseName", bean.getName());
                    intent.putExtra("realGuid", bean.getRealguid());
                    startActivity(intent);
                }
                youMengTongJiOnEvent(getActivity(), "download_clickevent");
            }
        });

    }

    /**
     * Created once by playLayoutListener() and reused every time it is attached.
     */
    private View.OnClickListener playLayoutListener;

    /**
     * Called from loadLocalData after each load, when the adapter for the current layout already
     * exists, so the listener it attaches can read that adapter.
     */
    public void playLayoutListener() {
        if (playLayoutListener == null) {
            playLayoutListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.d("isPaidCourseFrag----" + isPaidCourseFrag);
                    // On the normal screen, a sales course plays its cover video from the reply's
                    // extend object; a course resumes the adapter's playing lesson at its stored
                    // section.
                    if (!getActivity().getIntent().getBooleanExtra("isToThreeInOne", false)) {
                        if (salebean != null) {
                            Intent intent = new Intent(getActivity(), GeneralPlayerActivity.class);
                            intent.putExtra("title", salebean.getName());
                            intent.putExtra("path", coverVideo);
                            startActivity(intent);
                        } else {
                            if (isPaidCourseFrag) {
                                // In this branch expandableAdapter is already set, because the
                                // listener is attached only after loadLocalData creates it.
                                lesson = expandableAdapter.getPlayingLesson();
                                LogUtil.d("isPaidCourseFrag----" + String.valueOf(lesson));
                            } else {
                                if (adapter == null)
                                    return;
                                lesson = adapter.getPlayingLesson(); //获取正在播放的课时
                            }
                            if (lesson == null)
                                return;
                            sectionIndex = lesson.getPlayingSectionIndex();
                            checkAndPlay();
                        }
                    } else {
                        // In the three-in-one screen the play area acts only while the host's
                        // current fragment index is 0 or 1.
                        if (getActivity() instanceof ThreeInOneCourseActivity) {
                            int index = ((ThreeInOneCourseActivity) getActivity()).getCurrentFragmentIndex();
                            if (index > 1)
                                return;
                            else {
                                if (salebean != null) {
                                    Intent intent = new Intent(getActivity(), GeneralPlayerActivity.class);
                                    intent.putExtra("title", salebean.getName());
                                    intent.putExtra("path", coverVideo);
                                    startActivity(intent);
                                } else {
                                    // Here the adapter is checked explicitly before use, since the
                                    // host can call this listener through its own views.
                                    if (isPaidCourseFrag && expandableAdapter == null)
                                        return;
                                    if (isPaidCourseFrag) {
                                        lesson = expandableAdapter.getPlayingLesson();
                                    } else {
                                        if (adapter == null)
                                            return;
                                        lesson = adapter.getPlayingLesson(); //获取正在播放的课时
                                    }
                                    if (lesson == null)
                                        return;
                                    sectionIndex = lesson.getPlayingSectionIndex();
                                    checkAndPlay();
                                }
                            }
                        }
                    }
                }
            };
        }
        playLayout.setOnClickListener(playLayoutListener);
    }

    /**
     * Pull refresh and load more start disabled; when enabled, a refresh reloads with type 1 and
     * load more fetches with type 2.
     */
    private void initList() {
        list.setPullLoadEnable(false);
        list.setPullRefreshEnable(false);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For a sales course, tapping the module header does nothing and any other row
                // only shows a notice, because its lessons cannot be played.
                if (salebean != null) {
                    if (view == moduleView)
                        return;
                    ToastUtil.showToast(getActivity(), R.string.nobuy_notice);
                    return;
                } else {
                    // Header and footer rows report a negative id and are skipped, and the row id
                    // is then used directly as the index into adapter.
                    if (id < 0)
                        return;
                    Lesson lesson = (Lesson) adapter.getItem((int) id);
                    // Uses the same publish and HD checks as the expandable list. sectionIndex is
                    // not changed here, so checkAndPlay stores whatever section index was set
                    // last.
                    if (lesson.getIsPublish() == 0) {
                        return;
                    }
                    if (lesson.getHasHD() == 0) {
                        ToastUtil.showToast(getActivity(), R.string.lesson_no_hd_hint);
                        return;
                    }
                    CourseLessonFrag.this.lesson = lesson;
                    checkAndPlay();
                    youMengTongJiOnEvent(getActivity(), "CourseLessonFrag_listitem_clickevent");
                }
            }
        });

        list.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                loadData(1);
            }

            @Override
            public void onLoadMore() {
                loadData(2);
            }
        });
    }

    /**
     * Requires salebean: it is sent as a one-item list, its price is the total, and mode 1 is
     * passed to the purchase screen.
     */
    private void startPurActivity() {
        Intent intent = new Intent(getActivity(), PurchaseCourseActivity.class);
        Bundle bundle = new Bundle();
        ArrayList<SalesCourse> list = new ArrayList<SalesCourse>();
        list.add(salebean);
        bundle.putSerializable("SalesCourseList", list);
        intent.putExtra("totalPrice", String.valueOf(salebean.getPrice()));
        intent.putExtra("mode", 1);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void addShoppingCart() {
        // Without a sales course or its id no request is sent.
        if (salebean == null || TextUtils.isEmpty(salebean.getId()))
            return;
        HttpClient h = HttpClient.getInstance();
        // The timeout is set on the shared client instance before each request, here to 10
        // seconds.
        h.setTimeout(10000);
        RequestParams params = new RequestParams();
        params.add("CID", salebean.getId());
        params.put("REQUESTTYPE", "UR_AddGoodsToBuyCart");
        cartHandler = h.request(HttpConstants.HttpMethod.POST, "https://service.lessons.example/cgi-bin/phone/", params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                String result = response.body;
                JSONObject object;
                try {
                    object = new JSONObject(result);
                    // On success the cart screen is told to refresh, the locally held cart count
                    // is raised by one, and the cart tips are shown.
                    if (object.getBoolean("success")) {
                        addSuccess = true;
                        //刷新购物车页面数据
                        Intent intent = new Intent();
                        intent.setAction("ShoppingTrolleyActivity_needRefresh");
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                        //加入成功

                        //购物车数量加一并显示tips
                        UserManager.getInstance().setCartQuantity(UserManager.getInstance().getUserInfo().getCartQuantity() + 1);
                        shoppingTips.setVisibility(View.VISIBLE);
                        ToastUtil.showAddCartSuccess(getActivity());
                    } else {

                        // A failure shows the server's failDesc when present, or a generic
                        // message; a body that is not valid JSON only prints its stack trace.
                        if (object.has("failDesc")) {
                            ToastUtil.showToast(MainApplication.getInstance(), object.getString("failDesc"));
                        } else {
                            ToastUtil.showToast(MainApplication.getInstance(), "添加购物车失败");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpError error, String msg) {
                // Passes type 2 so handleFail shows a toast rather than replacing the page with an
                // error view.
                handleFail(getString(R.string.server_net_error), 2, 0);
            }
        });
    }

    /**
     * Requires bean and lesson to be set. It does nothing unless PlayerManager allows this lesson.
     * Otherwise it records the lesson order as last played, updates the label and the stored
     * playing section, and then starts the player.
     */
    private void checkAndPlay() { //检测并播放

        if (PlayerManager.getInstance().canPlay(getActivity(), lesson)) {
            CourseManager.getInstance().updateLastPlayed(bean.getId(), lesson.getLessonOrder());  //更新数据库中的最新播放课时
            lessonSelected.setText(getString(R.string.lesson_selected) + "\t" +
                    getString(R.string.lesson_order, "" + lesson.getLessonOrder()) + "\t" + lesson.getName());
            LessonDao.getInstance(getActivity().getApplicationContext()).updatePlaying(lesson, sectionIndex);
            LogUtil.d("lesson.getLessonOrder()--" + lesson.getLessonOrder());
            PlayerLauncher.launch(getActivity(), lesson, false);
        }
    }

    /**
     * Reuses one dialog and resets its content on each call. The unpublished notice takes priority
     * over the HD notice, and the buy button goes on to purchase anyway.
     */
    public void initNoticeDialog() {
        if (noticeDialog == null)
            noticeDialog = new Dialog(getActivity(), R.style.dialog);
        noticeDialog.setContentView(R.layout.hotline_dialog);
        String str = CourseNoPublish ? getString(R.string.Course_CourseIspublish_notice) : getString(R.string.Course_hasHD_notice);
        TextView tv = (TextView) noticeDialog.findViewById(R.id.hotline_number);
        tv.setText(str);
        // In the dialog layout, the button with id no_update_btn becomes the buy button and
        // yes_update_btn becomes the cancel button.
        Button doBuy = (Button) noticeDialog.findViewById(R.id.no_update_btn);
        doBuy.setText("购买");
        doBuy.setTextColor(getActivity().getResources().getColor(R.color.blue_text));
        doBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPurActivity();
                noticeDialog.dismiss();
            }
        });

        Button cancel = (Button) noticeDialog.findViewById(R.id.yes_update_btn);
        cancel.setText(getActivity().getString(R.string.cancel));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeDialog.dismiss();
            }
        });
        noticeDialog.show();
    }

    /**
     * 加载数据
     *
     * @param type 0 首次加载
     *             1 重新加载
     *             2 加载更多
     */
    protected void loadData(final int type) {

        // Offline, it stops the flat list's indicators and the loader, hides the main layout,
        // shows the network error view (type 1) and sends no request.
        if (!hasInternetConnected()) {
            if (!isPaidCourseFrag) {
                list.stopRefresh();
                list.stopLoadMore();
            }
            animationDrawable.stop();
            loadBox.setVisibility(View.GONE);
            mainLayout.setVisibility(View.GONE);
            errorShow(null, 1);//提示网络错误
            return;
        }
        // Only the first load shows the full-screen loader; a reload or load more relies on the
        // list's own indicators.
        if (type == 0) {
            mainLayout.setVisibility(View.GONE);
            loadBox.setVisibility(View.VISIBLE);
            animationDrawable.start();
        }
        HttpClient h = HttpClient.getInstance();
        h.setTimeout(10000);
        RequestParams params = new RequestParams();
        LogUtil.d("体验课CTYPE-------------", courseType);
        // A sales course asks for its sales detail with CID and CIDS; a course asks for the course
        // detail with CID and CTYPE.
        if (salebean != null) {
            params.add("CID", salebean.getId());
            params.add("CIDS", cids + "");
            params.put("REQUESTTYPE", "UR_GetSalesCourseDetail");
        } else {
            params.add("CID", bean.getId());
            params.add("CTYPE", courseType);//获取讲次数据
            // courseType must be non-null for a course; type "4" also sends the course's directid.
            if (courseType.equals("4")) {
                params.add("directid", bean.getDirectid());//获取讲次数据
            }
            params.put("REQUESTTYPE", "UR_GetCourseDetail");
        }

        httpHandler = h.request(HttpConstants.HttpMethod.GET, "https://service.lessons.example/cgi-bin/phone/", params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                // The main layout is shown before the token check, so it stays visible even when
                // the reply is rejected.
                mainLayout.setVisibility(View.VISIBLE);
                String result = response.body;
                // When validateToken rejects the body, nothing else is updated.
                if (!validateToken(result))
                    return;
                handleSuccess(result, type);
                // Pull refresh is switched off again after every successful reply.
                list.setPullRefreshEnable(false);   //下拉刷新功能关闭
            }

            @Override
            public void onFailure(HttpError error, String msg) {
                handleFail(getString(R.string.server_net_error), type, 0);
            }
        });
    }

    /**
     * Expects a JSON object with a boolean "success" and a "data" array of lessons, plus an
     * "extend" object for sales courses. The type argument is the one given to loadData.
     */
    public void handleSuccess(String result, int type) {
        LogUtil.d("专题目录数据-------------", result);
        Gson gson = new Gson();
        Type listType = new TypeToken<List<Lesson>>() {
        }.getType();

        try {
            JSONObject object = new JSONObject(result);
            if (object.getBoolean("success")) {
                List<Lesson> lessons = gson.fromJson(object.getJSONArray("data").toString(), listType);
                // A non-empty list goes straight to the flat adapter (the second argument is true
                // for types 0 and 1 and false for load more) and is then saved. The stored copy
                // replaces it once the save finishes.
                if (lessons != null && lessons.size() > 0) {
                    if (!isPaidCourseFrag)
                        adapter.setData(lessons, type < 2);
                    saveData(lessons);
                } else if (lessons != null && lessons.size() == 0) {
                    // An empty list clears the flat list and shows the empty-list error with code
                    // 2, and the extend object is not read.
                    if (!isPaidCourseFrag)
                        adapter.setData(lessons, type < 2);
                    handleFail(getString(R.string.empty_list), type, 2);
                    return;
                }
                // Fades the loader with the alpha animation from initData; setFillAfter keeps it
                // in its final state.
                loadBox.startAnimation(animation);
                if (salebean != null) {
                    // getString and getInt throw when a key is missing, which ends in the load
                    // error below; only policy and closeTime are optional.
                    JSONObject jsonObject = object.getJSONObject("extend");
                    if (salebean.getStructType() > 1)
                        headerInfo.setText(jsonObject.getString("moduleDescription"));
                    coverVideo = jsonObject.getString("coverVideo");
                    hasCourseHD = jsonObject.getInt("hasCourseHD");
                    Intent intent = new Intent();
                    intent.putExtra("teacherName", jsonObject.getString("teacherName"));
                    intent.putExtra("description", jsonObject.getString("description"));
                    if (jsonObject.has("policy"))
                        intent.putExtra("policy", jsonObject.getString("policy"));

                    if (jsonObject.has("closeTime"))
                        intent.putExtra("closeTime", jsonObject.getString("closeTime"));

                    intent.putExtra("isDisplayPolicy", salebean.getIsForSale());
                    intent.putExtra("saleBeanName", salebean.getName());
                    intent.setAction(BROADCAST_ACTION);
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                }
            } else {
                // A reply that is not successful shows its failDesc, and the flat list is cleared
                // when the type is 0 or 1.
                String message = object.getString("failDesc");
                if (!isPaidCourseFrag)
                    adapter.setData(null, type < 2);
                handleFail(message, type, 0);
            }
        } catch (Exception e) {
            // Any exception, such as a missing key or a missing data array, is reported as a
            // generic load error.
            handleFail(getString(R.string.load_error), type, 0);
        }
    }

    /**
     * Runs on a background task. Each server lesson takes its download flag, section, offset and
     * latest time from the stored row with the same id. That row is then removed from the search
     * list, so each stored row matches at most once.
     */
    private void saveData(final List<Lesson> lessons) {
        saveTask = new AsyncTask<String, Integer, String>() {

            @Override
            protected String doInBackground(String... params) {
                LessonDao db = LessonDao.getInstance(getActivity().getApplicationContext());
                List<Lesson> dblessons = db.getLessons(salebean == null ? bean.getId() : salebean.getId());
                for (int i = 0; i < lessons.size(); i++) {
                    Lesson temp = lessons.get(i);
                    // This flag is written on the background thread and read later by the purchase
                    // button on the main thread.
                    if (!CourseNoPublish && temp.getIsPublish() == 0)
                        CourseNoPublish = true;
                    for (int j = 0; j < dblessons.size(); j++) {
                        if (lessons.get(i).getId().equals(dblessons.get(j).getId())) {
                            lessons.get(i).setIsDownload(dblessons.get(j).getIsDownload());
                            lessons.get(i).setPlayingSectionIndex(dblessons.get(j).getPlayingSectionIndex());
                            lessons.get(i).setOffsetDurationInSection(dblessons.get(j).getOffsetDurationInSection());
                            lessons.get(i).setLastestTime(dblessons.get(j).getLastestTime());
                            dblessons.remove(j);
                            break;
                        }
                    }
                    // Course name, teacher and cover are copied only for a course; sales course
                    // lessons keep what the server sent.
                    if (bean != null) {
                        temp.setCourseName(bean.getName());
                        temp.setTeacherName(bean.getTeacherName());
                        temp.setCoverImage(bean.getCoverImage());
                    }
                }
                //保存课时
                int type = 0;
                // Maps the course type string to the stored type: for example "3" gives 3, while
                // "formal" or null gives 0.
                if ("2".equals(courseType))
                    type = 2;
                else if ("3".equals(courseType))
                    type = 3;
                else if ("4".equals(courseType))
                    type = 4;
                else if ("6".equals(courseType))
                    type = 6;

                // All stored lessons for the course are deleted and then replaced by the merged
                // list, so lessons the server no longer returns disappear from storage.
                if (salebean == null) {
                    db.deleteLessons(bean.getId());
                    db.insertLessons(lessons, bean.getId(), bean.getRealguid(), type);
                } else {
                    db.deleteLessons(salebean.getId());
                    db.insertLessons(lessons, salebean.getId(), salebean.getRealguid(), type);
                }
                return "";
            }

            @Override
            protected void onPostExecute(String result) {
                // Rebuilds the lists from storage before hiding the loader; inited then enables
                // the download button.
                loadLocalData();
                loadBox.setVisibility(View.GONE);
                animationDrawable.stop();
                if (!isPaidCourseFrag)
                    onStopLoad();
                inited = true;
            }
        };
        saveTask.execute();
    }

    /**
     * Types 0 and 1 replace the page with an error view that carries errorCode and disable
     * pulling; a load-more failure (type 2) only shows a toast.
     */
    public void handleFail(String message, int type, int errorCode) {
        animationDrawable.stop();

        loadBox.setVisibility(View.GONE);
        if (type == 0 || type == 1) {
            list.setPullLoadEnable(false);
            list.setPullRefreshEnable(false);
            errorShow(message, errorCode);
        } else {
            showToast(message);
        }
        if (!isPaidCourseFrag)
            onStopLoad();
    }

    /**
     * Stops both list indicators and stamps the refresh time with the pattern kk:mm:ss.
     */
    private void onStopLoad() {
        list.stopRefresh();
        list.stopLoadMore();
        list.setRefreshTime(DateUtil2.format(new Date(), "kk:mm:ss"));
    }

    @Override
    public void getDataFromServer() {

    }

    /**
     * Either bean or salebean must be set, because the cover image is taken from one of them.
     */
    @Override
    public void initData() {
        if (bean != null)
            loadingImg(playLayoutBg, bean.getCoverImage(), 0);
        else
            loadingImg(playLayoutBg, salebean.getCoverImage(), 0);
        if (getActivity().getIntent().getBooleanExtra("isToThreeInOne", false) && bean != null) {
            ((ThreeInOneCourseActivity) getActivity()).setCoverPicUrl_old(bean.getCoverImage());
        }
        // fillAfter keeps the faded state when handleSuccess runs this animation on the loader.
        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_alpha); //设置Alpha动画
        animation.setFillAfter(true);
        preference = new PreferenceHelper(getActivity());//sharedPreference操作类，数据存放在SharedPreference
        if (!isPaidCourseFrag) {
            // The second argument is the course's play lesson order, or the lesson count for a
            // sales course.
            adapter = new LessonListAdapter(getActivity(), bean != null ? bean.getPlayLessonOrder() : salebean.getLessonCount());
            list.setAdapter(adapter);
        }
        // First load, with the full-screen loader.
        loadData(0);
    }


    /**
     * Returns the position of the lesson whose order equals lastListenLessonIndex, or 0 when none
     * matches: orders [1, 2, 5] with 5 give 2, and with 3 give 0.
     */
    private int getExpandGroupIndex(List<Lesson> lessons) {
        int index = 0;
        for (Lesson lesson : lessons) {
            if (lesson.getLessonOrder() == lastListenLessonIndex)
                return index;
            index++;
        }
        return 0;
    }

    /**
     * For example, 0 gives 1 and 4 gives 4.
     */
    private int getPlayOrder() {
        return lastListenLessonIndex < 1 ? 1 : lastListenLessonIndex;
    }

    /**
     * Zero-based index clamped to the group range and needs expandableAdapter. With 10 groups, 0
     * gives 0, 4 gives 3 and 12 gives 9.
     */
    private int getPlayIndex() {
        return lastListenLessonIndex < 1 ? 0 : lastListenLessonIndex > expandableAdapter.getGroupCount() ? expandableAdapter.getGroupCount() - 1 : lastListenLessonIndex - 1;
    }

    /**
     * 获得本地课时列表
     */
    private void loadLocalData() {
        LessonDao db = LessonDao.getInstance(getActivity().getApplication());
        List<Lesson> lessons = null;
        // Stays 0 for a sales course, so the loop below picks the first playable lesson instead.
        int playOrder = 0;
        if (salebean != null) {
            lessons = db.getLessons(salebean.getId());
        } else {
            lessons = db.getLessons(bean.getId());
            playOrder = bean.getPlayLessonOrder();  //已经听过的课次位置
        }

        // New-lesson flags are set before the rows reach either adapter.
        setLessonUpdataTag(lessons);

        // A new expandable adapter is built on every load, and the group of the last-listened
        // lesson is expanded, or group 0 when there is none.
        if (isPaidCourseFrag) { //付费课
            expandableAdapter = new ExpandableLessonAdapter2(lessons, getActivity().getLayoutInflater(), bean != null ? bean.getPlayLessonOrder() : salebean.getLessonCount());
            expandableAdapter.setPlayOrder(getPlayOrder());
            mExpandableListView.setAdapter(expandableAdapter);
            playLayoutListener();
            if (expandableAdapter.getGroupCount() > 0) {
                LogUtil.d("expend---" + getExpandGroupIndex(lessons));
                lastSelectedGroup = getExpandGroupIndex(lessons);
                mExpandableListView.expandGroup(lastSelectedGroup);
            }
        } else {   //免费课
            playLayoutListener();
            adapter.setData(lessons, true);
        }
        //如果在三合一界面
        if (getActivity() instanceof ThreeInOneCourseActivity) {
            ((ThreeInOneCourseActivity) getActivity()).setListenerForThreeInOne();
        }
        // If no order is known, the first lesson with HD and isPublish 1 supplies it. For example,
        // with playOrder 0 and orders 1 (no HD) and 2 (HD, published), order 2 is chosen and
        // labelled, and the loop stops.
        for (int i = 0; i < lessons.size(); i++) {
            if (playOrder <= 0 && lessons.get(i).getHasHD() == Course_hasCourseHD && lessons.get(i).getIsPublish() == 1) {
                playOrder = lessons.get(i).getLessonOrder();
            }
            if (lessons.get(i).getLessonOrder() == playOrder) {
                lessonSelected.setVisibility(View.VISIBLE);
                // On the normal screen the label is set here; in the three-in-one screen the same
                // text goes to the host.
                if (!getActivity().getIntent().getBooleanExtra("isToThreeInOne", false)) {

                    lessonSelected.setText(getString(R.string.lesson_selected) + "\t" +
                            getString(R.string.lesson_order, "" + lessons.get(i).getLessonOrder()) + "\t" + lessons.get(i).getName());
                } else {
                    ((ThreeInOneCourseActivity) getActivity()).setPlayingCourseNameOld(getString(R.string.lesson_selected) + "\t" +
                            getString(R.string.lesson_order, "" + lessons.get(i).getLessonOrder()) + "\t" + lessons.get(i).getName());
                }
                break;
            }
        }
        // The paid list marks the order from lastListenLessonIndex, and the flat list marks the
        // order worked out above.
        if (isPaidCourseFrag)
            expandableAdapter.setPlayOrder(getPlayOrder());
        else
            adapter.setPlayOrder(playOrder);
    }


    /**
     * Shows the error view in frameBox; a retry removes it, restarts the loader and loads again as
     * a first load.
     */
    private void errorShow(String message, int type) {
        showExceptionView(frameBox, message, type, new ActivitySupport.RetryListener() {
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
        // Skipped on the first resume. Later resumes re-read the paid course so the last-listened
        // lesson shown matches what was just played; a sale course has no course to re-read. If
        // the course is gone, the old one is kept and the analytics event is not sent.
        if (init) {   //不是第一次启动课程详情页
            if (isPaidCourseFrag && bean != null) {

                Course old = bean;
                bean = CourseManager.getInstance().getCourse(bean.getId());
                if (bean == null) {
                    bean = old;
                    return;
                }
                lastListenLessonIndex = bean.getPlayLessonOrder();
                // Stored lessons are read again and their new flags reapplied before they replace
                // the adapter's data, so the marker follows the refreshed play order.
                List<Lesson> lessons = LessonDao.getInstance(getActivity().getApplicationContext()).getLessons(bean.getId());
                if (lessons != null) {
                    setLessonUpdataTag(lessons);
                    if (expandableAdapter != null) {
                        LogUtil.d("lastListenLessonIndex" + lastListenLessonIndex);
                        expandableAdapter.setPlayOrder(getPlayOrder());
                        expandableAdapter.setData(lessons);
                    }
                }
            }
        }
        init = true;
        // The analytics event is sent on every resume, including the first.
        youMengTongJiOnEvent(getActivity(), "CourseLessonFrag_select");
    }

    @Override
    public void onDestroy() {
        // Closes the dialog and cancels the background save and the pending requests. Then it posts
        // the remaining new lesson ids so listeners can refresh their marks.
        if (noticeDialog != null) {
            noticeDialog.cancel();
            noticeDialog = null;
        }
        if (saveTask != null) {
            saveTask.cancel(true);
            saveTask = null;
        }
        if (httpHandler != null) {
            httpHandler.cancel();
            httpHandler = null;
        }
        if (cartHandler != null) {
            cartHandler.cancel();
            cartHandler = null;
        }
        // Resets the first-resume flag together with the released handles.
        init = false;
        // The list is posted whether or not any lesson was played, and it is null when the intent
        // carried none.
        EventBus.getDefault().post(new EventMessage(14, lessonIdList));//课时刷新
        super.onDestroy();
    }

    /**
     * Requires salebean. It stores coverVideo first and then writes cover video, teacher and
     * description for the sales course, so a missing key leaves coverVideo set but nothing
     * written, and the exception is ignored.
     */
    public void saveExtendData(JSONObject jsonObject) {
        CourseInfoDao courseInfoDao = CourseInfoDao.getInstance(getActivity());
        try {
            coverVideo = jsonObject.getString("coverVideo");
            courseInfoDao.updateExtend(salebean.getId(), jsonObject.getString("coverVideo"),
                    jsonObject.getString("teacherName"),
                    jsonObject.getString("description"));
        } catch (JSONException e) {

        }
    }

    /**
     * Reloads the cover image on every show or hide.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (bean != null)
            loadingImg(playLayoutBg, bean.getCoverImage(), 0);
        else
            loadingImg(playLayoutBg, salebean.getCoverImage(), 0);
    }

    /**
     * Leaves the flags untouched when there are no new ids; otherwise each lesson is flagged new
     * exactly when its id is in the list, for example ids [b] mark b new and a not new.
     */
    private void setLessonUpdataTag(List<Lesson> mdata) {
        if (lessonIdList != null && lessonIdList.size() > 0) {
            for (int i = 0; i < mdata.size(); i++) {
                if (lessonIdList.contains(mdata.get(i).getId()))
                    mdata.get(i).setLesson_new(true);
                else
                    mdata.get(i).setLesson_new(false);
            }
        }
    }


    /**
     * Sends the notice with the current user id as a string, and both the success and failure
     * results are ignored.
     */
    public void updateCourseNoticedInfo(String id, String param, String id2, String type) {
        ApiClient.getInstance().updateCourseNoticed(id, param, id2, UserManager.getInstance().getUserId() + "", type)
                .schedule(SchedulerProvider.getInstance())
                .subscribe(new ApiCallback<OrderPayBean>() {
                    @Override
                    public void onSuccess(OrderPayBean model) {

                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
    }
}
