/*
 * Shows a paged history of activation records fetched from a course service, loading further pages
 * as the user pulls up the XListView. initData wires the list listener and the back button, then
 * starts loadData(0). loadData sends a GET whose callback hands the body to handleSuccess.
 * handleSuccess either adds the page to HistoryListAdapter or, when the server's total has
 * changed, resets paging and reloads from page 1. The paging state in historyPage, requestCount
 * and historyTotal is shared by these methods, and every failure goes through handleFail, which
 * shows a full error view with retry for first loads and a toast for load-more.
 */
package com.zenvaro.dalbevel.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.adapter.HistoryListAdapter;
import com.zenvaro.dalbevel.bean.ActivateHistory;
import com.zenvaro.dalbevel.net.HttpClient;
import com.zenvaro.dalbevel.net.exception.HttpError;
import com.zenvaro.dalbevel.net.http.RequestHandle;
import com.zenvaro.dalbevel.net.http.RequestParams;
import com.zenvaro.dalbevel.net.http.HttpResponse;
import com.zenvaro.dalbevel.net.http.callback.ResponseCallback;
import com.zenvaro.dalbevel.net.http.client.HttpConstants;
import com.zenvaro.utils.TimeUtils;
import common.ui.toast.ToastUtils;
import com.zenvaro.dalbevel.view.XListView;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseActivateHistoryActivity extends ActivitySupport {

    private XListView activateHistoryListView;
    private HistoryListAdapter activateHistoryListAdapter;
    private ImageView back;
    private View loadBox;
    private RequestHandle<String> httpHandler;
    private LinearLayout emptyHistory;
    /**
     * 1-based page number sent as "page"; onLoadMore increments it before the request and
     * handleFail decrements it when a load-more fails, so a retry asks for the same page again.
     */
    private int historyPage = 1;
    private int pageCount = 15;
    /**
     * Records received since the last reset; compared with historyTotal to tell when every record
     * has been loaded.
     */
    private int requestCount;
    /**
     * Last total reported by the server; 0 means no page has loaded yet, which keeps handleSuccess
     * from treating the first response as a change in total.
     */
    private int historyTotal;
    private AnimationDrawable animationDrawable;
    private FrameLayout frameBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_activate_history);
        initView();
        initData();
    }

    @Override
    public void initView() {

        back = (ImageView) this.findViewById(R.id.back);
        ImageView loadingImage = (ImageView) this.findViewById(R.id.loading_image);
        loadBox = this.findViewById(R.id.loading_box);
        frameBox = (FrameLayout) this.findViewById(R.id.frame);
        activateHistoryListView = (XListView) findViewById(R.id.activate_history_list);
        emptyHistory = (LinearLayout) this.findViewById(R.id.empty_history);
        animationDrawable = (AnimationDrawable) loadingImage.getBackground();

        activateHistoryListAdapter = new HistoryListAdapter();
        activateHistoryListView.setAdapter(activateHistoryListAdapter);
    }

    @Override
    public void initData() {
        activateHistoryListView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                historyPage++;
                loadData(2);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadData(0);
    }

    /**
     * mode says why the load runs: 0 is the first load or a retry, 1 a reload after the total
     * changed, 2 a load-more; handleSuccess and handleFail use it to choose between replacing and
     * appending and between error view and toast.
     */
    private void loadData(final int mode) {

        if (!hasInternetConnected()) {
            // 无网络连接时显示错误页
            activateHistoryListView.stopRefresh();
            activateHistoryListView.stopLoadMore();
            animationDrawable.stop();
            loadBox.setVisibility(View.GONE);
            activateHistoryListView.setVisibility(View.GONE);
            // This check runs before any request is made, and this path shows the full error view
            // whatever the mode.
            errorShow(null, 1);
            return;
        }

        HttpClient httpClient = HttpClient.getInstance();
        httpClient.setTimeout(10000);
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(historyPage));
        params.put("count", String.valueOf(pageCount));
        params.add("REQUESTTYPE", "UR_ApplyActiveCodeHistory");

        httpHandler = httpClient.request(HttpConstants.HttpMethod.GET, "https://service.courses.example/cgi-bin/phone/", params,
                new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(HttpResponse<String> response) {
                        // When validateToken rejects the body, the handler returns before touching
                        // the list or the paging state.
                        if (!validateToken(response.data)) {
                            return;
                        }
                        // Each successful response turns pull-to-refresh off and load-more on;
                        // handleSuccess may turn load-more off again for the last page.
                        activateHistoryListView.setPullRefreshEnable(false);
                        activateHistoryListView.setPullLoadEnable(true);
                        handleSuccess(response.data, mode);
                    }

                    @Override
                    public void onFailure(HttpError error, String message) {
                        // Passes the request mode, so a failed load-more shows a toast instead of
                        // the full error view.
                        handleFail(message, mode, 1);
                    }
                });
    }

    public void handleSuccess(String responseBody, int mode) {
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            boolean success = jsonObject.getBoolean("success");

            if (success) {
                // Example: after 15 of 32 records have loaded, a response reporting 33 sets
                // needRefresh, since the pages already shown may have shifted.
                boolean needRefresh = (historyTotal != 0) && historyTotal != jsonObject.getInt("total");

                if (needRefresh) {
                    // 数据量发生变化，需要重新刷新列表
                    historyTotal = jsonObject.getInt("total");
                    historyPage = 1;
                    requestCount = 0;
                    activateHistoryListView.setSelection(0);
                    loadData(1);
                } else {
                    Gson gson = new Gson();
                    TypeToken<List<ActivateHistory>> typeToken = new TypeToken<List<ActivateHistory>>() {
                    };
                    List<ActivateHistory> result = gson.fromJson(jsonObject.getJSONArray("data").toString(), typeToken.getType());

                    animationDrawable.stop();
                    loadBox.setVisibility(View.GONE);

                    if (result != null && result.size() > 0) {
                        historyTotal = jsonObject.getInt("total");
                        requestCount += result.size();
                        // Paging stops on a short page or when the count reaches the total: with
                        // total 32 and pageCount 15 the pages bring 15, 30, then 2 records and the
                        // short third page ends it; with total 30 the second page already reaches
                        // 30.
                        if (result.size() < pageCount || requestCount >= historyTotal) {
                            activateHistoryListView.setPullLoadEnable(false);

                            // The completion toast appears only after a load-more, not when the
                            // first page already holds everything.
                            if (historyPage > 1) {
                                ToastUtils.show(this, getResources().getString(R.string.activate_history_load_complete));
                            }
                        }
                        // The flag passed is true for modes 0 and 1 and false for load-more.
                        activateHistoryListAdapter.update(result, mode < 2);

                    } else if (result != null && result.size() == 0) {
                        emptyHistory.setVisibility(View.VISIBLE);
                        activateHistoryListView.setPullLoadEnable(false);
                        activateHistoryListView.setPullRefreshEnable(false);
                    }
                }

            } else {
                // A response with success false carries its message in failDesc.
                handleFail(jsonObject.getString("failDesc"), mode, 1);
            }
        } catch (JSONException e) {
            // Malformed JSON, including a missing field, is reported with the generic load_error
            // text.
            handleFail(getString(R.string.load_error), mode, 1);
        }
    }

    /**
     * 停止刷新和加载更多，更新刷新时间
     */
    private void onStopLoad() {
        activateHistoryListView.stopRefresh();
        activateHistoryListView.stopLoadMore();
        activateHistoryListView.setRefreshTime(TimeUtils.format(new Date(), "kk:mm:ss"));
    }

    /**
     * Modes 0 and 1 have nothing on screen worth keeping, so the gestures are disabled and the
     * error view with retry takes over; in mode 2 the loaded rows stay and only a toast appears.
     * onStopLoad runs in every case to end the list's loading indicators.
     */
    private void handleFail(String desc, int mode, int errorType) {
        animationDrawable.stop();
        loadBox.setVisibility(View.GONE);
        if (mode == 0 || mode == 1) {
            activateHistoryListView.setPullLoadEnable(false);
            activateHistoryListView.setPullRefreshEnable(false);
            errorShow(desc, errorType);
        } else {
            historyPage--;
            showToast(desc);
        }
        onStopLoad();
    }

    /**
     * 显示连接错误信息
     */
    private void errorShow(String error, int errorType) {
        //显示加载失败信息
        showExceptionView(frameBox, error, errorType, new RetryListener() {

            @Override
            public void onRetry() {
                // 隐藏失败信息
                removeErrorView(frameBox);
                loadBox.setVisibility(View.VISIBLE);
                animationDrawable.start();
                // A retry restarts as a first load with mode 0, keeping whatever historyPage
                // currently holds.
                loadData(0);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the latest handle is kept, so this cancels the last request started by loadData.
        if (httpHandler != null) {
            httpHandler.cancel();
            httpHandler = null;
        }

    }

    @Override
    public void getDataFromServer() {

    }

}
