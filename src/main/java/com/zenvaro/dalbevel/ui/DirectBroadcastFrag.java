/*
 * Shows a server-provided list of live courses, filtered by grade, and keeps it in step with
 * enrolment and login state. onCreateView runs initView (listeners), then initData (adapter, then
 * either a not-supported view or loadData), then creatBroadcast (enrolment receiver). loadData
 * sends one GET request, and handleSuccess parses it into the shared fields data, gradesList and
 * serverTime. getFilter then builds matchList from the per-user stored grade and hands it to the
 * adapter. The enrolment receiver, the grade popup and onResume all change or rebuild matchList,
 * so it is the single list the adapter shows.
 */
package com.zenvaro.dalbevel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.adapter.DirectBroadcastAdapter;
import com.zenvaro.dalbevel.adapter.GradeListAdapter;
import com.zenvaro.dalbevel.bean.DirectBroadcastCourse;
import com.zenvaro.dalbevel.manager.UserManager;
import com.zenvaro.dalbevel.http.HttpClient;
import com.zenvaro.dalbevel.http.exception.HttpError;
import com.zenvaro.dalbevel.http.client.HttpResponse;
import com.zenvaro.dalbevel.http.client.RequestHandle;
import com.zenvaro.dalbevel.http.client.RequestParams;
import com.zenvaro.dalbevel.http.client.callback.ResponseCallback;
import com.zenvaro.dalbevel.http.client.constants.HttpConstants;
import com.zenvaro.dalbevel.util.AppUtil;
import com.zenvaro.dalbevel.util.DateUtil2;
import com.zenvaro.dalbevel.util.GradeUtil;
import com.zenvaro.dalbevel.util.LogUtil;
import com.zenvaro.dalbevel.util.ToastUtil;
import com.zenvaro.dalbevel.view.RefreshLayout;
import com.zenvaro.dalbevel.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 直播课
 *
 */
public class DirectBroadcastFrag extends BaseFragment {

    private static final int ADDED_POSITION = 1;
    /**
     * Codes passed to showFail: the literal 1 means no network, REQUEST_MESSAGE means a failed
     * request or bad response, and GETED_MESSAGE means the list was received, whether or not it is
     * empty.
     */
    private static final int REQUEST_MESSAGE = 2;
    private static final int GETED_MESSAGE = 3;
    private View headertitle;
    private static final String TAG = DirectBroadcastFrag.class.getName();
    private XListView list;
    private RefreshLayout refreshLl;
    private DirectBroadcastAdapter directBroadcastAdapter;
    private View view;

    private List<DirectBroadcastCourse> data;
    private List<String> gradesList;
    private ListView listView;
    private ImageButton screenFiltrate;
    private GradeListAdapter gradeListAdapter;
    private PopupWindow popwindow;
    private RequestHandle<String> httpHandler;
    /**
     * Wall-clock millis taken when the latest list was parsed. It always travels with serverTime,
     * the response's timestamp, both to the detail screen and in the REFRESH_LIST broadcast.
     */
    private long firstLocaltime;
    private long serverTime;
    /**
     * The grade-filtered subset of data that the adapter shows. It stays null until the first
     * getFilter and is edited in place by the receiver and onResume.
     */
    private List<DirectBroadcastCourse> matchList;
    private BroadcastReceiver receiver;
    /**
     * Name of the course last opened. After each reload, the first course with this name is
     * re-sent to listeners of REFRESH_LIST.
     */
    private String currentCourseName = "";
    /**
     * Index in matchList of the course whose enrolment just succeeded, or -1 when the id is not in
     * the current filtered list.
     */
    private int applyCoursePosition;
    public static final String REFRESH_LIST = DirectBroadcastFrag.class.getName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.direct_broadcast_frag, null);

        // Order matters: initData uses list, refreshLl and screenFiltrate from initView, and
        // loadData needs the adapter that initData creates.
        initView();
        initData();
        creatBroadcast();

        return view;
    }

    /**
     * 报名接收广播
     */
    public void creatBroadcast() {
        // Drops any earlier receiver first, so calling this again leaves exactly one registered
        // and an enrolment is counted once.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        }
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent data) {

                // Matches the "beanID" extra against course ids in the shown list only. A course
                // filtered out by grade is ignored.
                if ("Success_registerDirectbroad".equals(data.getAction())) {
                    String beanId = data.getStringExtra("beanID");
                    applyCoursePosition = -1;
                    for (int i = 0; i < matchList.size(); i++) {
                        if (TextUtils.equals(beanId, matchList.get(i).getId())) {
                            applyCoursePosition = i;
                            break;
                        }
                    }

                    if (applyCoursePosition < 0) {
                        return;
                    }
                    // Removing and re-adding at the same index keeps the list order while the
                    // entry is marked applied and its count goes up by one, for example 5 becomes
                    // 6. The whole list is then handed back to the adapter.
                    DirectBroadcastCourse bean = matchList.get(applyCoursePosition);
                    matchList.remove(applyCoursePosition);
                    bean.setIsApply(1);
                    bean.setApplyCount(bean.getApplyCount() + 1);
                    matchList.add(applyCoursePosition, bean);
                    directBroadcastAdapter.setData(matchList);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Success_registerDirectbroad");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
    }

    @Override
    public void initView() {

        headertitle = (View) findView(view, R.id.login_relative);
        screenFiltrate = (ImageButton) view.findViewById(R.id.screen_filtrate);
        list = (XListView) view.findViewById(R.id.course_list);
        refreshLl = (RefreshLayout) view.findViewById(R.id.refresh_ll);
        // Only pull-to-refresh is enabled, because one response carries the whole list and there
        // is no paging.
        list.setPullLoadEnable(false);
        list.setPullRefreshEnable(true);
        // A single popup is reused, and its content view is replaced on every click of the filter
        // button.
        popwindow = new PopupWindow(getActivity());

        gradeListAdapter = new GradeListAdapter(getActivity());
        screenFiltrate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                View view = getActivity().getLayoutInflater().inflate(R.layout.filter_grade, null);
                listView = (ListView) view.findViewById(R.id.grade_list);
                listView.setAdapter(gradeListAdapter);
                // The popup opens only when the last response supplied grades; otherwise a toast
                // says there is nothing to filter on.
                if (gradesList != null && gradesList.size() != 0) {
                    gradeListAdapter.setData(gradesList);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Saves the choice in a per-user preferences file named after the user
                            // id, under the keys "grades" and "position". getFilter then
                            // re-filters the cached data at once, with no network call.
                            String grades = (String) gradeListAdapter.getItem((int) id);
                            SharedPreferences preferences = getActivity().getSharedPreferences(
                                    UserManager.getInstance().getUserId() + "directBroadcastFilter",
                                    android.content.Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            try {
                                editor.putString("grades", grades);
                                editor.putInt("position", position);
                                editor.apply();
                                getFilter();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            popwindow.dismiss();
                        }
                    });
                    popwindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                    popwindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    popwindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popupwindow_background));
                    popwindow.setContentView(view);
                    popwindow.setFocusable(true);
                    popwindow.setOutsideTouchable(true);
                    RelativeLayout outside = (RelativeLayout) view.findViewById(R.id.outside_ll);
                    outside.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            popwindow.dismiss();
                        }
                    });
                    popwindow.setAnimationStyle(R.style.PopupWindowAnimation_Grade);
                    // Horizontal offset for the drop-down under the header: the header width minus
                    // the grade list's width.
                    int x = headertitle.getWidth() - listView.getWidth();
                    popwindow.showAsDropDown(headertitle, x, 0);
                } else {
                    ToastUtil.show(getActivity(), "当前没有可筛选条件");
                }
            }
        });

        // 列表点击事件
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DirectBroadcastCourse item = (DirectBroadcastCourse) directBroadcastAdapter.getItem((int) id);
                // Remembers the opened course by name so a later reload can push fresh data for
                // it. The detail screen also gets the serverTime/firstLocaltime pair.
                currentCourseName = item.getName();
                Intent intent = new Intent(getActivity(), DirectBroadDetailActivity.class);
                intent.putExtra("bean", item);
                intent.putExtra("serverTime", serverTime);
                intent.putExtra("firstLocaltime", firstLocaltime);
                startActivity(intent);
            }
        });

        // 设置数据接收处理类
        list.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh and the retry button both rerun the full request.
                loadData();

            }

            @Override
            public void onLoadMore() {

            }
        });

        refreshLl.setRetryListener(new RefreshLayout.RetryListener() {
            @Override
            public void onRetry() {
                loadData();
            }
        });
    }

    protected void loadData() {
        // Without a connection, no request is sent. showFail(1) shows the no-network screen only
        // if nothing is listed yet.
        if (!hasInternetConnected()) {
            showFail(1);
            return;
        }
        // The loading indicator appears only on an empty list, so a refresh keeps the current rows
        // visible.
        if (directBroadcastAdapter.getCount() == 0) {
            refreshLl.showLoading();
        }
        HttpClient httpClient = HttpClient.getInstance();
        // Sets a 10,000 ms timeout on the instance returned by getInstance before sending.
        httpClient.setTimeout(10 * 1000);

        RequestParams params = new RequestParams();
        params.put("REQUESTTYPE", "UR_GetOnlineConferenceList");
        // The handle is kept so onDestroy can cancel a request still in flight.
        httpHandler = httpClient.send(HttpConstants.HttpMethod.GET, "https://service.example/cgi-bin/phone/", params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                // When validateToken rejects the result, nothing else in this callback runs.
                if (!validateToken(response.result)) {
                    return;
                }
                handleSuccess(response.result);
                list.setPullRefreshEnable(true);
            }

            @Override
            public void onFailure(HttpError error, String msg) {
                showFail(2);
            }
        });
    }

    /**
     * State screens change only while the adapter is empty. In every case the refresh and
     * load-more indicators stop and the refresh time is stamped with the pattern kk:mm:ss, whose
     * hours run 1–24, so 00:30 shows as 24:30:00.
     */
    private void showFail(int failCode) {
        if (directBroadcastAdapter.getCount() == 0) {
            if (failCode == 1) {
                refreshLl.showNoNetwork();
            } else if (failCode == GETED_MESSAGE) {
                // The empty view reloads on tap.
                View viewNoData = LayoutInflater.from(getActivity()).inflate(R.layout.view_null_direct, null, false);
                viewNoData.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
                refreshLl.setEmptyView(viewNoData);

            } else if (failCode == REQUEST_MESSAGE) {
                refreshLl.showServerError();
            }
        }
        LogUtil.log(failCode);
        list.stopRefresh();
        list.stopLoadMore();
        list.setRefreshTime(DateUtil2.format(new Date(), "kk:mm:ss"));
    }

    /**
     * Expects a JSON object with a boolean "success". On success it reads the "data" array, plus
     * "grades" and the long "timestamp" only when data is non-empty. On failure it reads
     * "failDesc". Any parse or key error ends in showFail(REQUEST_MESSAGE).
     */
    public void handleSuccess(String result) {

        Gson gson = new Gson();
        TypeToken<List<DirectBroadcastCourse>> typeToken0 = new TypeToken<List<DirectBroadcastCourse>>() {
        };
        TypeToken<List<String>> typeToken1 = new TypeToken<List<String>>() {
        };
        try {
            JSONObject root = new JSONObject(result);
            if (root.getBoolean("success")) {
                JSONArray jsonArray = root.getJSONArray("data");
                data = gson.fromJson(jsonArray.toString(), typeToken0.getType());
                // Taken right after parsing, so it pairs with the server timestamp read just
                // below.
                firstLocaltime = System.currentTimeMillis();

                // 直播课
                if (data != null && data.size() > 0) {
                    gradesList = gson.fromJson(root.getJSONArray("grades").toString(), typeToken1.getType());
                    serverTime = root.getLong("timestamp");
                    // Only the first course whose name equals currentCourseName is broadcast,
                    // because of the break.
                    for (int i = 0, size = data.size(); i < size; i++) {
                        DirectBroadcastCourse item = data.get(i);
                        if (TextUtils.equals(item.getName(), currentCourseName)) {
                            Intent intent = new Intent();
                            intent.putExtra("bean", item);
                            intent.putExtra("serverTime", serverTime);
                            intent.putExtra("firstLocaltime", firstLocaltime);
                            intent.setAction(REFRESH_LIST);
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                            break;
                        }
                    }
                    // getFilter fills the list and stops the refresh itself through showFail, so
                    // this branch returns with no further work.
                    getFilter();


                    return;
                } else if (data != null && data.size() == 0) {
                    showFail(GETED_MESSAGE);
                }
            } else {
                String msg = root.getString("failDesc");
                ToastUtil.show(getActivity(), msg);
                showFail(REQUEST_MESSAGE);
            }
        } catch (Exception e) {
            showFail(REQUEST_MESSAGE);
        }
    }

    /**
     * Precondition: data and gradesList must already be set by handleSuccess.
     */
    private void getFilter() {
        SharedPreferences preferences = getActivity().getSharedPreferences(
                UserManager.getInstance().getUserId() + "directBroadcastFilter", Context.MODE_PRIVATE);
        String grades = null;
        String gradSp = preferences.getString("grades", "");
        // A stored choice wins; otherwise the grade name comes from the user's profile grade
        // through GradeUtil.
        if (!TextUtils.equals(gradSp, "")) {
            grades = preferences.getString("grades", "");
        } else {
            grades = GradeUtil.getInstance().getGradeName(UserManager.getInstance().getUser().getGrades());
        }
        // Rewrites "position" to the index of the selected grade. With grades ["A","B","C"] and
        // "B" selected, it stores 1. When nothing matches, the old position stays.
        for (int s = 0; s < gradesList.size(); s++) {
            if (TextUtils.equals(gradesList.get(s), grades)) {
                SharedPreferences.Editor editor = preferences.edit();// 获取编辑器
                editor.putInt("position", s);
                editor.apply();
            }
        }
        matchList = new ArrayList<>();
        // Adds a course once when any of its grade entries equals the selected grade; the break
        // prevents a duplicate.
        for (int a = 0; a < data.size(); a++) {
            for (int i = 0; i < data.get(a).getGrade().length; i++) {
                if (TextUtils.equals(grades, data.get(a).getGrade()[i])) {
                    matchList.add(data.get(a));
                    break;
                }
            }
        }

        // When no course fits the selected grade, it falls back to courses for the first entry in
        // gradesList.
        if (matchList.size() == 0) {
            for (int a = 0; a < data.size(); a++) {
                for (int i = 0; i < data.get(a).getGrade().length; i++) {
                    if (TextUtils.equals(gradesList.get(0), data.get(a).getGrade()[i])) { //没有匹配时，显示适合年级列表第一项的课程
                        matchList.add(data.get(a));
                        break;
                    }
                }
            }

        }
        directBroadcastAdapter.setData(matchList);
        refreshLl.showContent();
        // The adapter already has matchList here, so this only stops the refresh indicators,
        // unless matchList is empty, in which case the empty view appears.
        showFail(GETED_MESSAGE);
    }

    @Override
    public void getDataFromServer() {

    }

    @Override
    public void initData() {
        directBroadcastAdapter = new DirectBroadcastAdapter(getActivity());
        list.setAdapter(directBroadcastAdapter);

        // On devices AppUtil reports as not supported, no request is made, a not-supported view is
        // shown and the filter button is hidden.
        if (AppUtil.isNotSupported()) {
            View viewNoData = LayoutInflater.from(getContext()).inflate(R.layout.view_not_support, null, false);
            refreshLl.setEmptyView(viewNoData);
            screenFiltrate.setVisibility(View.GONE);
        } else {
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the request before teardown and unregisters the receiver created in
        // creatBroadcast.
        if (httpHandler != null) {
            httpHandler.cancel();
            httpHandler = null;
        }
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {

        // Records the event on every resume, before the super call.
        youMengTongJiOnEvent(getActivity(), "DirectBroadcast_select");
        super.onResume();
        // The view takes focus so its key listener gets the back key. Back with the popup open
        // only closes the popup and consumes the key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (popwindow != null && popwindow.isShowing()) {
                        popwindow.dismiss();
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }

            }
        });
        // An empty session id clears every "applied" mark in the shown list, so a signed-out user
        // sees no course as enrolled. The apply count is kept.
        if (TextUtils.equals("", UserManager.getInstance().getUser().getSessionid())) {
            if (matchList != null) {
                for (int i = 0; i < matchList.size(); i++) {
                    if (matchList.get(i).getIsApply() == 1) {
                        DirectBroadcastCourse bean = matchList.get(i);
                        matchList.remove(i);
                        bean.setIsApply(0);
                        bean.setApplyCount(bean.getApplyCount());
                        matchList.add(i, bean);
                    }
                }
                directBroadcastAdapter.setData(matchList);
            }

        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the filter popup when the fragment pauses, so it does not stay over the next
        // screen.
        if (popwindow != null && popwindow.isShowing()) {
            popwindow.dismiss();
        }
    }

}
