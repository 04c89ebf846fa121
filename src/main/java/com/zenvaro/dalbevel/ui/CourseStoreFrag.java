/*
 * Shows a store list of sale courses that is fetched from a web service, cached in a local
 * database, and then paged and filtered from that cache. A load starts in loadData, and its
 * network reply goes to handleSuccess. The course list is then handed to a background
 * HandlerThread, which replaces the cached rows. After that, the main-thread handler calls
 * displayCourseData, which reads page 1 back through loadLocalData. The reply's catalog drives two
 * filter tabs whose choices live in per-user SharedPreferences and are copied into the conditions
 * map before queries, while isLoadComplete keeps a second network load from starting during one in
 * flight.
 */
package com.zenvaro.dalbevel.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvaro.dalbevel.MainApplication;
import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.adapter.SalesCourseAdapter;
import com.zenvaro.dalbevel.bean.Response;
import com.zenvaro.dalbevel.bean.SalesCourse;
import com.zenvaro.dalbevel.http.HttpClient;
import com.zenvaro.dalbevel.http.core.callback.ResponseCallback;
import com.zenvaro.dalbevel.http.core.constants.HttpConstants;
import com.zenvaro.dalbevel.http.core.HttpResponse;
import com.zenvaro.dalbevel.http.core.RequestHandle;
import com.zenvaro.dalbevel.http.core.RequestParams;
import com.zenvaro.dalbevel.http.error.HttpError;
import com.zenvaro.dalbevel.storage.CourseInfoDao;
import com.zenvaro.dalbevel.storage.UserManager;
import com.zenvaro.dalbevel.ui.combo.ComboCourseDetailActivity;
import com.zenvaro.dalbevel.ui.couresdetail.CoachAccompanyCourseActivity;
import com.zenvaro.dalbevel.ui.couresdetail.LargeCourseActivity;
import com.zenvaro.dalbevel.ui.couresdetail.LocomotiveComboActivity;
import com.zenvaro.dalbevel.util.DateUtil2;
import com.zenvaro.dalbevel.view.ClassificationFilterView;
import com.zenvaro.dalbevel.view.ExpandFilterTabView;
import com.zenvaro.dalbevel.view.SubjectFilterView;
import com.zenvaro.dalbevel.view.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CourseStoreFrag extends BaseFragment {
    /**
     * Caption put on the subject tab whenever a new classification is picked, replacing any
     * earlier subject.
     */
    public static final String DEFAULT_ALL = "全部";
    /**
     * Tab captions used while the first-login flag is set or absent, and as fallbacks when no
     * value is stored.
     */
    private static final String DEFAULT_SUBJECT_HEADER = "学科";
    private static final String DEFAULT_GRADE_HEADER = "年级/课程类别";
    private static final String DEFAULT_SUBJECT = "全部";

    /**
     * Codes shared by both MessageHandler instances: the save code is sent to the worker thread,
     * and the success code is sent back to the main thread.
     */
    private static final int MESSAGE_SAVE_DB = 0x02;
    private static final int MESSAGE_SAVE_SUCCES = 0x03;
    private static final int ADDED_POSITION = 1;

    public static boolean active = false;

    private XListView list;
    private View loadBox;
    private AnimationDrawable animationDrawable;

    private ExpandFilterTabView expandFilterTabView;
    private ClassificationFilterView classificationList;
    private SubjectFilterView subjectList;
    private ArrayList<View> mViewArray = new ArrayList<>();
    /**
     * Handle of the latest network request, cancelled in onDestroy.
     */
    private RequestHandle<String> httpHandler;
    private SalesCourseAdapter adapter;
    /**
     * Looper of the background HandlerThread; quitting it in onDestroy ends that thread.
     */
    private Looper threadLopper;
    /**
     * mUIHandler runs on the main looper and taskHandler on the worker looper; both are
     * MessageHandler instances and dispatch by message code.
     */
    private MessageHandler mUIHandler;
    private MessageHandler taskHandler;
    private View view;
    /**
     * True once cached data has been shown, which lets onResume reload from the database; it is
     * cleared when a request starts or a plain course detail screen is opened.
     */
    private boolean inited = false;
    private String userName;
    /**
     * One-based page number for database paging, advanced by load-more.
     */
    private int startId = 1;
    /**
     * Current filter values keyed schoolSystem, grades, course and subject, copied from
     * preferences by getSharePreference; an empty subject means no subject filter and is passed to
     * queries as null.
     */
    private final HashMap<String, String> conditions = new HashMap<String, String>();
    private RelativeLayout mShoppingCart;
    public View shoppingTips;
    private BroadcastReceiver receiver;
    /**
     * False while a network request is in flight and read by loadData; handleFail,
     * displayCourseData, a rejected token and a catalog parse error set it back to true.
     */
    private volatile boolean isLoadComplete = true;
    /**
     * Broadcast action that makes the host activity switch to fragment index 1.
     */
    public static final String COURSE_STORE_FRAG_ACTION = "com.zenvaro.dalbevel.ui.CourseStoreFrag";

    private FrameLayout frameBox;

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup arg1, Bundle arg2) {
        // The init steps below depend on this order: initData uses views found by initView, and
        // initVaule reads preferences named after the user that initData loads.
        view = inflater.inflate(R.layout.fragment_course_store, null);
        initView();
        initData();
        initVaule();
        initListener();
        createBroadcast();
        return view;
    }

    public void createBroadcast() {

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent arg1) {
                // A finished order re-reads the current user, whose name keys the filter
                // preferences, then reloads from the network with the loading overlay.
                if (arg1.getAction().equals(
                        "purchasecourseactivity_order_result")) {
                    getCurrentUser();
                    loadData(0);
                }
                // The cast requires the host activity to be MainActivity_New.
                if (arg1.getAction().equals(
                        COURSE_STORE_FRAG_ACTION)) {
                    ((MainActivity_New) getActivity()).setSelectFragment(1);
                }
                // Reruns initData, which starts another worker thread, builds a new adapter and
                // reloads from the network.
                if (arg1.getAction().equals(
                        "experienceCourseLesson")) {
                    initData();
                }
            }
        };
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("purchasecourseactivity_order_result");
        iFilter.addAction("experienceCourseLesson");
        iFilter.addAction(COURSE_STORE_FRAG_ACTION);
        // Registered with LocalBroadcastManager, so only broadcasts sent through that manager
        // inside this app arrive here; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, iFilter);

    }

    @Override
    public void initView() {
        mShoppingCart = (RelativeLayout) view.findViewById(R.id.shopping_cart);
        shoppingTips = findView(view, R.id.shopping_tips);
        this.list = (XListView) view.findViewById(R.id.course_list);
        ImageView image = (ImageView) view.findViewById(R.id.loading_image);
        loadBox = view.findViewById(R.id.loading_box);
        frameBox = (FrameLayout) view.findViewById(R.id.frame_box);
        // The loading image's background must be an AnimationDrawable or this cast fails; it is
        // started and stopped together with loadBox.
        animationDrawable = (AnimationDrawable) image.getBackground();

        expandFilterTabView = (ExpandFilterTabView) view.findViewById(R.id.expandtab_view);
        classificationList = new ClassificationFilterView(getActivity().getApplicationContext());
        subjectList = new SubjectFilterView(getActivity().getApplicationContext());
        // The subject view is attached to the classification view as its right-hand list.
        classificationList.setSingleRightListFilter(subjectList);
        // 绑定监听
        list.setPullLoadEnable(true);
        list.setPullRefreshEnable(true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Header and footer rows of the list report a negative id; for other rows the id
                // is used as the adapter index.
                if (arg3 < 0) {
                    return;
                }
                SalesCourse course = (SalesCourse) adapter.getItem((int) arg3);
                // structType 4 to 7 open dedicated detail screens; any other value opens
                // CourseDetailActivity with canBuy set to 1.
                if (course.getStructType() == 4) {
                    Intent intent = new Intent(getActivity(), ComboCourseDetailActivity.class);
                    intent.putExtra("SalesCourse", course);
                    startActivity(intent);
                } else if (course.getStructType() == 5) {
                    Intent intent = new Intent(getActivity(), CoachAccompanyCourseActivity.class);
                    intent.putExtra("SalesCourse", course);
                    startActivity(intent);
                } else if (course.getStructType() == 6) {
                    Intent intent = new Intent(getActivity(), LocomotiveComboActivity.class);
                    intent.putExtra("SalesCourse", course);
                    startActivity(intent);
                } else if (course.getStructType() == 7) {
                    Intent intent = new Intent(getActivity(), LargeCourseActivity.class);
                    intent.putExtra("SalesCourse", course);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
                    intent.putExtra("SalesCourse", course);
                    intent.putExtra("canBuy", 1);
                    // Clearing inited stops onResume from reloading the list from the database
                    // when the user returns from this screen, so the list keeps its loaded pages.
                    inited = false;
                    startActivity(intent);
                    youMengTongJiOnEvent(getActivity(), "FormalCourseFrag_listItem_clickevent");
                }

            }
        });
        list.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh loads page 1 from the network; unlike page 0 it shows no
                // overlay, but failures still use the full error view.
                loadData(1);
            }

            @Override
            public void onLoadMore() {
                // startId is advanced before querying so the next page is fetched. onResume,
                // both filter listeners and displayCourseData reset it to 1.
                startId++;
                // Paging reads only the local cache and never calls the network.
                loadLocalData(startId,
                        conditions.get("schoolSystem"),
                        conditions.get("grades"),
                        conditions.get("course"),
                        conditions.get("subject").isEmpty() ? null : conditions.get("subject"));
            }
        });
    }

    /**
     * Page 0 is the first load with the overlay and page 1 a pull refresh; handleSuccess and
     * handleFail treat pages below 2 as replacing the list and showing the error view, and larger
     * pages as toasts.
     */
    protected void loadData(final int page) {
        // A call made while a request is running is dropped, not queued.
        if (!isLoadComplete) {
            return;
        }
        // When offline, this ends the pull states and shows the error view without clearing
        // isLoadComplete.
        if (handleNetException()) {
            return;
        }
        if (page == 0) {
            loadBox.setVisibility(View.VISIBLE);
            animationDrawable.start();
        }
        isLoadComplete = false;
        requestDataFromNet(page);
    }

    private void requestDataFromNet(final int page) {
        HttpClient httpclient = HttpClient.getInstance();
        httpclient.setTimeout(10 * 1000);

        RequestParams params = new RequestParams();
        params.put("REQUESTTYPE", "UR_GetSalesCourseList");
        // Cleared so onResume does not reload the cache while newer data is on its way.
        inited = false;
        httpHandler = httpclient.request(HttpConstants.HttpMethod.GET,
                "https://service.lessons.example/cgi-bin/phone/", params,
                new ResponseCallback<String>() {

                    @Override
                    public void onSuccess(
                            HttpResponse<String> httpResponse) {
                        // validateToken is inherited; when it rejects the reply, the load ends
                        // without touching the list or the overlay.
                        if (!validateToken(httpResponse.result)) {
                            isLoadComplete = true;
                            return;
                        }
                        handleSuccess(httpResponse.result, page);
                        list.setPullRefreshEnable(true);
                    }

                    @Override
                    public void onFailure(HttpError error, String msg) {
                        // Any transport failure ends the load with the server error message and
                        // error-view position 1.
                        handleFail(getString(R.string.server_net_error), page, 1);
                    }
                });
    }

    private boolean handleNetException() {
        if(!hasInternetConnected()) {
            list.stopRefresh();
            list.stopLoadMore();
            animationDrawable.stop();
            loadBox.setVisibility(View.GONE);
            errorShow(null, 1);
            return true;
        }
        return false;
    }

    /**
     * The result must be a JSON object with a boolean success; on success, data holds the course
     * array and catalog holds the filter tree, and on failure failDesc holds the message.
     */
    public void handleSuccess(final String result, final int page) {
        Gson gson = new Gson();
        TypeToken<List<SalesCourse>> typeToken = new TypeToken<List<SalesCourse>>() {};

        try {
            JSONObject json = new JSONObject(result);
            boolean success;
            success = json.getBoolean("success");
            if (success) {
                Type type =  typeToken.getType();
                List<SalesCourse> arrayAdapter;
                arrayAdapter = gson.fromJson(json.getJSONArray("data").toString(), type);
                // For a non-empty list, the catalog is applied to the filters first, then the list
                // goes to the worker thread to be saved; the screen is filled only after the save,
                // from the database.
                if (arrayAdapter != null && arrayAdapter.size() > 0) {
                    parseResponse(json, page);
                    Message message = taskHandler.obtainMessage();
                    message.what = MESSAGE_SAVE_DB;
                    message.obj = arrayAdapter;
                    taskHandler.sendMessage(message);
                } else if (arrayAdapter != null && arrayAdapter.size() == 0) {
                    adapter.setData(arrayAdapter, page < 2);
                    handleFail(getString(R.string.empty_list), page, 2);
                }
            } else {
                String failDesc = json.getString("failDesc");
                // A failed reply clears the adapter on page 0 or 1 before showing the server's
                // message.
                adapter.setData(null, page < 2);
                handleFail(failDesc, page, 1);
            }
        } catch (Exception e) {
            handleFail(getString(R.string.load_error), page, 1);
        }
    }

    /**
     * Works out which school system, grade and course are selected, writing any missing choice
     * back to the preferences, then fills conditions and the tab captions. responseList must not
     * be empty, and its fallback entries need at least one grade and one course.
     */
    private void initFilterConditionByDefalut(final List<Response> responseList) {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(userName + "com.zenvaro.dalbevel.salesfilter", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        int leftPosition = sharedPreferences.getInt("leftPosition", 0);
        int rightPosition = sharedPreferences.getInt("rightPosition", 0);
        // The default is a single space, not empty, so only the stored grades decides whether the
        // stored selection is searched.
        String partialDefaultValue = sharedPreferences.getString("schoolSystem", " ");
        String grades = sharedPreferences.getString("grades", "");
        String course = sharedPreferences.getString("course", "");
        Response response = null;
        Response.Grade grade = null;
        Response.Grade.Course currentCourse = null;
        if (!TextUtils.isEmpty(partialDefaultValue) && !TextUtils.isEmpty(grades)) {
            int count = responseList.size();
            // number of grade entries listed before the current school system
            int iteratorCount = 0;
            for (int i = 0; i < count; i++) {
                List<Response.Grade> item = responseList.get(i).getItem();
                // leftPosition is this school system's index in a flat list where each system is
                // followed by its grades. Example: with A having 3 grades and B having 2, B at i =
                // 1 gets 3 + 1 = 4, and B's second grade (j = 1) gets 4 + 1 + 1 = 6 in A, a1, a2,
                // a3, B, b1, b2.
                leftPosition = iteratorCount + i;
                iteratorCount += item != null ? item.size() : 0;
                if (partialDefaultValue.equals(responseList.get(i).getTitle())) {
                    response = responseList.get(i);
                    if (item != null && item.size() > 0) {
                        int gradeCount = item.size();
                        for (int j = 0; j < gradeCount; j++) {
                            if (grades.equals(item.get(j).getTitle())) {
                                grade = item.get(j);
                                leftPosition = leftPosition + j + 1;
                                break;
                            }
                        }
                    }
                    break;
                }
            }
        }

        // With no stored or matching school system, the first one is used and its title saved.
        if (response == null) {
            response = responseList.get(0);
            editor.putString("schoolSystem", response.getTitle()).apply();
        }

        // With no matching grade, the first grade of the chosen system is used and saved, and the
        // position moves one step from the system header to that grade.
        if (grade == null) {
            grade = response.getItem().get(0);
            editor.putString("grades", grade.getTitle()).apply();
            leftPosition++;
        }
        editor.putInt("leftPosition", leftPosition).apply();

        // An absent firstLogin counts as false here, so a stored course is searched for; the check
        // further down reads an absent flag as true.
        if (!sharedPreferences.getBoolean("firstLogin", false) && !TextUtils.isEmpty(course)) {
            int courseCount = grade.getItem().size();
            for (int i = 0; i < courseCount; i++) {
                if (course.equals(grade.getItem().get(i).getTitle())) {
                    currentCourse = grade.getItem().get(i);
                    // rightPosition is the course's index within the chosen grade.
                    rightPosition = i;
                    break;
                }
            }
        } else {
            currentCourse = grade.getItem().get(0);
            editor.putString("course", currentCourse.getTitle()).apply();
        }

        editor.putInt("rightPosition", rightPosition).apply();
        // A stored course not found in this grade falls back to the grade's first course.
        if (currentCourse == null) {
            currentCourse = grade.getItem().get(0);
            editor.putString("course", currentCourse.getTitle()).apply();
        }

        // Reloads conditions from the values just written; apply updates the in-memory preferences
        // at once, so the new defaults are read back.
        getSharePreference();
        // While firstLogin is set or absent, the classification caption is a header unless
        // KEY_EXPERIENCE_DEFAULT is "1", which shows the course title and clears the selection.
        if (sharedPreferences.getBoolean("firstLogin", true)) {
            onRefresh(subjectList, conditions.get("subject").isEmpty() ? DEFAULT_SUBJECT_HEADER : conditions.get("subject"));
            if ("1".equals(sharedPreferences.getString("KEY_EXPERIENCE_DEFAULT", ""))) {
                onRefresh(classificationList, currentCourse.getTitle());
                classificationList.clearSelection();
            } else {
                onRefresh(classificationList, DEFAULT_GRADE_HEADER);
            }
        } else {
            onRefresh(subjectList, conditions.get("subject").isEmpty() ? DEFAULT_SUBJECT : conditions.get("subject"));
            onRefresh(classificationList, currentCourse.getTitle());
        }
        // Gives the classification view the chosen course's items, or an empty list when it has
        // none.
        classificationList.setDefaultList(currentCourse.getItem() != null ? currentCourse.getItem() : Collections.emptyList());
    }

    /**
     * Runs on the main thread after the worker has saved the courses; it ends the network load and
     * shows page 1 of the cache under the current filters.
     */
    private void displayCourseData() {
        isLoadComplete = true;
        startId = 1;
        loadLocalData(startId,
                conditions.get("schoolSystem"),
                conditions.get("grades"),
                conditions.get("course"),
                conditions.get("subject").isEmpty() ? null : conditions.get("subject"));
        animationDrawable.stop();
        loadBox.setVisibility(View.GONE);
        onStopLoad();
        inited = true;
    }

    /**
     * When matches exceed one page, the database is queried twice: once for all matches to count
     * them, and once for the requested page.
     */
    private void loadLocalData(final int page, final String schoolSystem, final String grades, final String course, final String subject) {
        // Skips while the fragment is detached, since getString and CourseInfoDao need the
        // activity.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        CourseInfoDao courseInfoDao = CourseInfoDao.getInstance(getActivity());
        List<SalesCourse> partialCourse = courseInfoDao.queryCourses(schoolSystem, grades, course, subject);
        final int PAGE_SIZE = 20;
        int totalCount = partialCourse.size();
        // No match shows the sold-out message in the error view (page 0, position 2) and leaves
        // the adapter unchanged.
        if (totalCount == 0) {
            handleFail(getString(R.string.all_course_saled), 0, 2);
            return;
        }

        // Up to 20 matches fit in one page, so all are shown and load-more is turned off.
        if (partialCourse.size() <= PAGE_SIZE) {
            removeErrorView(frameBox);
            list.setPullLoadEnable(false);
            adapter.setData(partialCourse, page == 1);
        } else {
            removeErrorView(frameBox);
            partialCourse = courseInfoDao.queryCoursePage(page, PAGE_SIZE, schoolSystem, grades,
                    course, subject);
            // The second argument is true only for page 1; load-more pages pass false.
            adapter.setData(partialCourse, page == 1);
            // Load-more ends once the rows shown reach the total. Example: with 45 matches, page 3
            // returns 5 rows and 2 * 20 + 5 = 45, so it turns off; on page 2, 20 + 20 = 40 keeps
            // it on.
            if (page > 1 && (page - 1) * PAGE_SIZE + partialCourse.size() >= totalCount) {
                list.setPullLoadEnable(false);
            } else {
                list.setPullLoadEnable(true);
            }
            list.setPullRefreshEnable(true);
        }

        onStopLoad();
    }

    /**
     * Saves the raw catalog JSON under "catalog" in the per-user preferences, then sets filter
     * defaults before handing the catalog to the classification view.
     */
    private void parseResponse(final JSONObject json, final int page) {
        Gson gson = new Gson();
        TypeToken<List<Response>> type = new TypeToken<List<Response>>() {};
        SharedPreferences sharedPreferences = MainApplication.getInstance().getSharedPreferences(userName + "com.zenvaro.dalbevel.salesfilter", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        try {
            String accompanyCatalog = json.getJSONArray("catalog").toString();
            List<Response> arrayAdapter = gson.fromJson(accompanyCatalog, type.getType());
            editor.putString("catalog", accompanyCatalog).apply();
	        initFilterConditionByDefalut(arrayAdapter);
            classificationList.setCourseData(arrayAdapter);
        } catch (Exception e) {
            isLoadComplete = true;
            handleFail(getString(R.string.load_error), page, 1);
            e.printStackTrace();
        }
    }

    /**
     * A missing key becomes an empty string, so later isEmpty checks on conditions never meet
     * null.
     */
    private void getSharePreference() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(userName + "com.zenvaro.dalbevel.salesfilter", Context.MODE_PRIVATE);
        conditions.put("schoolSystem", sharedPreferences.getString("schoolSystem", ""));
        conditions.put("grades", sharedPreferences.getString("grades", ""));
        conditions.put("course", sharedPreferences.getString("course", ""));
        conditions.put("subject", sharedPreferences.getString("subject", ""));
    }

    /**
     * Callers pass position 1 for errors and 2 for empty results to showExceptionView. Pages 0 and
     * 1 cover frameBox with the error view, while later pages only toast, so the shown rows stay.
     */
    public void handleFail(final String msg, final int page, final int position) {
        isLoadComplete = true;
        animationDrawable.stop();
        loadBox.setVisibility(View.GONE);
        if (page == 0 || page == 1) {
            errorShow(msg, position);
        } else {
            showToast(msg);
        }
        onStopLoad();
    }

    /**
     * Ends both pull states and stamps the refresh time on the list.
     */
    private void onStopLoad() {
        list.stopRefresh();
        list.stopLoadMore();
        list.setRefreshTime(DateUtil2.format(new Date(), "kk:mm:ss"));
    }

    @Override
    public void initData() {

        mShoppingCart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        ShoppingTrolleyActivity.class);
                startActivity(intent);
                youMengTongJiOnEvent(getActivity(), "GoodCourseFragment_shoppingCart");
            }
        });
        // Worker thread for database writes, whose looper onDestroy quits; each call of initData
        // starts a new one.
        HandlerThread thread = new HandlerThread("data_handle_thread");
        thread.start();
        threadLopper = thread.getLooper();
        taskHandler = new MessageHandler(threadLopper);
        // The main-thread handler receives the save-complete message.
        mUIHandler = new MessageHandler(Looper.getMainLooper());
        adapter = new SalesCourseAdapter(getActivity());
        // userName must be set before loading, since the preferences read when the reply arrives
        // are named after it.
        getCurrentUser();// 获得当前用户
        list.setAdapter(adapter);
        loadData(0);
        new AlertDialog.Builder(getActivity()).setPositiveButton("", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    /**
     * The user name prefixes the preferences file name, giving each user separate filter choices.
     */
    public void getCurrentUser() {
        userName = UserManager.getInstance().getUserName();
    }

    /**
     * The retry button removes the error view, shows the overlay and reloads page 0 from the
     * network.
     */
    private void errorShow(String msg, int position) {
        showExceptionView(frameBox, msg, position, new ActivitySupport.RetryListener() {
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
        youMengTongJiOnEvent(getActivity(), "FormalCourseFrag_select");
        // The cart badge shows only while the cart has at least one item.
        if (UserManager.getInstance().getShoppingCart().getCartQuantity() > 0) {
            shoppingTips.setVisibility(View.VISIBLE);
        } else {
            shoppingTips.setVisibility(View.INVISIBLE);
        }
        super.onResume();
        if (inited) {
            // Reset only with the reload below, so the list starts again at the first page; a list
            // left as it was keeps its page count for the next load-more.
            startId = 1;// 重置计数
            loadLocalData(startId,
                    conditions.get("schoolSystem"),
                    conditions.get("grades"),
                    conditions.get("course"),
                    conditions.get("subject").isEmpty() ? null : conditions.get("subject"));
        }
        // Closes any filter popup left open.
        onBackPressed();
    }

    @Override
    public void onDestroy() {
        active = false;
        // Cancelling the request and quitting the worker looper stop work that would touch the
        // views and database after destruction.
        if (httpHandler != null) {
            httpHandler.cancel();
            httpHandler = null;
        }
        if (threadLopper != null) {
            threadLopper.quit();
        }
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * The order of mViewArray fixes the tab indices, classification 0 and subject 1, which
     * getPosition returns.
     */
    private void initVaule() {
        mViewArray.add(classificationList);
        mViewArray.add(subjectList);
        ArrayList<String> mTextArray = new ArrayList<String>();
        getSharePreference();
        if (conditions.toString() != null) {
            try {
                // An absent firstLogin counts as true, so captions stay as headers until the flag
                // is stored as false.
                boolean firstLogin = getActivity().getSharedPreferences(userName + "com.zenvaro.dalbevel.salesfilter", Context.MODE_PRIVATE).getBoolean("firstLogin", true);
                if (!firstLogin) {
                    mTextArray.add(conditions.get("course").isEmpty() ? DEFAULT_GRADE_HEADER : conditions.get("course"));
                    mTextArray.add(conditions.get("subject").isEmpty() ? DEFAULT_SUBJECT : conditions.get("subject"));
                } else {
                    mTextArray.add(DEFAULT_GRADE_HEADER);
                    mTextArray.add(DEFAULT_SUBJECT_HEADER);
                }
            } catch (NullPointerException e) {
                mTextArray.add(DEFAULT_GRADE_HEADER);
                mTextArray.add(DEFAULT_SUBJECT_HEADER);
            }
        }

        expandFilterTabView.setupItems(mTextArray, mViewArray);
    }

    private void initListener() {
        classificationList.setOnSelectListener(new ClassificationFilterView.ClassificationSelectListener() {
            @Override
            public void onSelect(String option) {
                // A new classification resets the subject caption, restarts at page 1 with the
                // filters read from preferences and no subject, and scrolls to the top.
                onRefresh(classificationList, option);
                onRefresh(subjectList, DEFAULT_ALL);
                startId = 1;
                getSharePreference();
                loadLocalData(startId,
                        conditions.get("schoolSystem"),
                        conditions.get("grades"),
                        conditions.get("course"),
                        null);//注意默认为null不是""
                list.setSelection(0);
                // Clearing subject after the load makes load-more and onResume also query without
                // a subject until preferences are read again.
                conditions.put("subject", "");
            }
        });

        subjectList.setOnSelectListener(new SubjectFilterView.SubjectSelectListener() {
            @Override
            public void onSelect(String major, String subject) {
                // A subject pick keeps the classification and reloads page 1 using the subject
                // read from preferences.
                onRefresh(subjectList, subject);
                startId = 1;
                getSharePreference();
                loadLocalData(startId,
                        conditions.get("schoolSystem"),
                        conditions.get("grades"),
                        conditions.get("course"),
                        conditions.get("subject").isEmpty() ? null : conditions.get("subject"));
                list.setSelection(0);
            }
        });

    }

    /**
     * Closes the popup and changes the caption of the tab showing this view only when the text
     * differs; views not in mViewArray are ignored.
     */
    private void onRefresh(View view, String result) {
        expandFilterTabView.hidePopup();
        int position = getPosition(view);
        if (position >= 0 && !expandFilterTabView.getButtonText(position).equals(result)) {
            expandFilterTabView.setButtonText(result, position);
        }

    }

    /**
     * Matches by identity and returns -1 when the view is not a tab.
     */
    private int getPosition(View tView) {
        for (int i = 0; i < mViewArray.size(); i++) {
            if (mViewArray.get(i) == tView) {
                return i;
            }
        }
        return -1;
    }

    public void onBackPressed() {
        // Does nothing before initView has found the tab view.
        if (expandFilterTabView != null) {
            expandFilterTabView.hidePopup();
        }
    }

    /**
     * Returns what hidePopup returns; unlike onBackPressed, it needs the tab view to exist.
     */
    public boolean isOnBackPressed() {
        return expandFilterTabView.hidePopup();
    }

    @Override
    public void getDataFromServer() {

    }

    public CourseStoreFrag getCourseStoreFrag() {
        return this;
    }

    /**
     * One handler class serves both threads, and the looper passed in decides which thread runs a
     * case, so the save code must go to taskHandler and the success code to mUIHandler.
     */
    private class MessageHandler extends Handler {
        MessageHandler(Looper lopper) {
            super(lopper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case MESSAGE_SAVE_DB: {
                    List<SalesCourse> courses = (List<SalesCourse>) msg.obj;
                    if (courses != null && courses.size() > 0) {
                        CourseInfoDao courseInfoDao = CourseInfoDao.getInstance(getActivity());
                        // Clearing first leaves the database holding only the latest reply's
                        // courses.
                        courseInfoDao.clear();
                        courseInfoDao.saveCourses(courses);
                    }
                    // Sent even for an empty list, so the main thread still redisplays and ends
                    // the load.
                    mUIHandler.sendEmptyMessage(MESSAGE_SAVE_SUCCES);
                    break;
                }

                case MESSAGE_SAVE_SUCCES: {
                    displayCourseData();
                    break;
                }

                default:
                    break;
            }
        }
    }

}
