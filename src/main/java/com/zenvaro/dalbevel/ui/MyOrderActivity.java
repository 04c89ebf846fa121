/*
 * Lists the user's paid orders page by page in a pull-to-refresh list, and opens a detail screen
 * for a tapped order. Every load goes through loadData with a type: 0 is the first load with a
 * progress animation, 1 is a pull or retry refresh, and 2 is load more. resetRequestData rewinds
 * the page and the count of received orders before loading. Server replies go to handleSuccess,
 * which tracks the reported total and the orders received so far to decide when load-more is
 * switched off. handleFail either shows a full error view or, for load more, undoes the page step
 * and shows a toast.
 */
package com.zenvaro.dalbevel.ui;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.adapter.OrderAdapter;
import com.zenvaro.dalbevel.bean.OrderBean;
import com.zenvaro.dalbevel.net.HttpClient;
import com.zenvaro.dalbevel.net.exception.HttpError;
import com.zenvaro.dalbevel.net.http.RequestHandle;
import com.zenvaro.dalbevel.net.http.RequestParams;
import com.zenvaro.dalbevel.net.http.HttpResponse;
import com.zenvaro.dalbevel.net.http.callback.ResponseCallback;
import com.zenvaro.dalbevel.net.http.client.HttpConstants;
import com.zenvaro.dalbevel.util.DateUtil2;
import com.zenvaro.dalbevel.util.ToastUtil;
import com.zenvaro.dalbevel.view.XListView;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class MyOrderActivity extends ActivitySupport implements View.OnClickListener {
    private static final String TAG = "com.zenvaro.dalbevel.ui.MyOrderActivity";

    private TextView header_title;
    private ImageView header_back;
    private XListView list;

    private OrderAdapter orderAdapter;
    /**
     * One-based page number sent to the server; onLoadMore increments it before loading, and
     * load-more failures decrement it back.
     */
    private int page = 1;
    /**
     * Page size sent as count; a reply shorter than this marks the last page.
     */
    private final int count = 10;
    private int order_total_count = 0;//服务器返回的数据总数
    private int order_request_count = 0;//实际请求回来的订单数

    private ImageView loadingImageView;
    private AnimationDrawable ad;
    private View loadBox;
    private FrameLayout frameBox;
    /**
     * Kept so onDestroy can cancel a request that is still in flight.
     */
    private RequestHandle<String> httpHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        initView();
        initData();
    }

    @Override
    public void initView() {
        header_title = (TextView) findViewById(R.id.header_tv_title);
        header_back = (ImageView) findViewById(R.id.head_back);
        header_title.setText(getResources().getText(R.string.my_order));
        header_back.setOnClickListener(this);
        list = (XListView) findViewById(R.id.order_lv);
        loadingImageView = (ImageView) findViewById(R.id.loading_image);
        ad = (AnimationDrawable) loadingImageView.getBackground();
        loadBox = findViewById(R.id.loading_box);
        frameBox = (FrameLayout) findViewById(R.id.frame_box);
        list.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                resetRequestData(1);
            }

            @Override
            public void onLoadMore() {
                page++;
                loadData(2);
            }
        });


        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Negative ids are skipped before the adapter item is cast to OrderBean.
                if (id < 0)
                    return;
                OrderBean bean = (OrderBean) parent.getAdapter().getItem(position);
                if (bean.getGoods() == null || bean.getGoods().size() == 0) {    //订单过期
                    ToastUtil.show(MyOrderActivity.this, "该订单已过期,请重新下单");
                    return;
                }
                Intent intent = new Intent(MyOrderActivity.this, OrderDetailsActivity.class);
                intent.putExtra("orderbean", bean);
                // Request code 3 is matched in onActivityResult to reload the list when the detail
                // screen returns RESULT_OK.
                startActivityForResult(intent, 3);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 3) {     //订单详情页返回成功后刷新订单列表
            // Type 0 here hides the list and shows the progress animation again during the reload.
            resetRequestData(0);
        }
    }

    @Override
    public void initData() {
        orderAdapter = new OrderAdapter(MyOrderActivity.this);
        list.setAdapter(orderAdapter);
        loadData(0);
    }

    @Override
    public void getDataFromServer() {

    }

    /**
     * 进入界面,网络请求数据
     */
    protected void loadData(final int type) {
        if (!hasInternetConnected()) { //在网络判断中,关闭list的刷新和加载,关闭动画,界面显示error界面
            // Undoes the increment made by onLoadMore, so the next load-more asks for the same
            // page again.
            if (type == 2 && page > 1)
                page--;
            list.stopRefresh();
            list.stopLoadMore();
            ad.stop();
            loadBox.setVisibility(View.GONE);
            list.setVisibility(View.GONE);
            errorShow(null, 1);
            return;
        }
        if (type == 0) {    //初始化数据,显示进度条
            list.setVisibility(View.GONE);
            loadBox.setVisibility(View.VISIBLE);
            ad.start();
        }
        HttpClient manager = HttpClient.getInstance();
        manager.setTimeout(10000);
        RequestParams params = new RequestParams();

        // The operation is chosen by the REQUESTTYPE header, while page and count go in the query.
        params.addHeader("REQUESTTYPE", "UR_GetMyPayOrderList");

        params.addQueryParam("page", String.valueOf(page));
        params.addQueryParam("count", String.valueOf(count));
        String configUrl = "https://service.edu-app.example/cgi-bin/phone/";
        httpHandler = manager.send(HttpConstants.HttpMethod.GET, configUrl, params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                list.setVisibility(View.VISIBLE);
                // When validateToken rejects the reply, nothing further runs here; pulls are
                // re-enabled only for accepted replies.
                if (!validateToken(response.result)) {
                    return;
                }
                list.setPullRefreshEnable(true);
                list.setPullLoadEnable(true);
                handleSuccess(response.result, type);
            }

            @Override
            public void onFailure(HttpError error, String msg) {
                handleFail(getString(R.string.server_net_error), type, 0);
            }
        });

    }

    /**
     * state is passed through to errorShow to pick the kind of error view; handleSuccess passes 2
     * for an empty page and 0 otherwise. Initial and refresh loads get the full error view with
     * both pulls disabled, while load more keeps the list and only shows a toast.
     */
    private void handleFail(String msg, int type, int state) {
        ad.stop();
        loadBox.setVisibility(View.GONE);
        if (type == 0 || type == 1) {
            list.setPullLoadEnable(false);
            list.setPullRefreshEnable(false);
            errorShow(msg, state);
        } else {
            if (page > 1)
                page--;
            showToast(msg);
        }
        onStopLoad();
    }

    private void onStopLoad() {
        list.stopRefresh();
        list.stopLoadMore();
        list.setRefreshTime(DateUtil2.format(new Date(), "kk:mm:ss"));
    }

    public void handleSuccess(final String json, int type) {

        Gson gson = new Gson();
        TypeToken<List<OrderBean>> orders = new TypeToken<List<OrderBean>>() {
        };

        try {
            JSONObject js = new JSONObject(json);
            if (js.getBoolean("success")) {
                int next_total = js.getInt("total");
                // Zero means no total has been seen yet, so the first reply never triggers a
                // reset; resetRequestData does not clear this value.
                if (order_total_count != 0) {
                    // If the total changed between pages, e.g. 25 orders when page 1 loaded and 26
                    // now, page boundaries shift, so the list jumps to the top and reloads from
                    // page 1 as a refresh, discarding this reply.
                    if (next_total != order_total_count) {
                        order_total_count = next_total;
                        list.setSelection(0);
                        resetRequestData(1);
                        return;
                    }
                }
                order_total_count = next_total;

                List<OrderBean> data = gson.fromJson(js.getJSONArray("data").toString(), orders.getType());
                // Counts orders received since the last reset, across all pages.
                order_request_count += data.size();
                // Example with a total of 25 and count 10: pages 1 and 2 bring the counter to 10
                // and 20, then page 3 returns 5 rows, which is under 10 and reaches 25. Load-more
                // is disabled, and since page is past 1 the completion toast shows.
                if (data.size() < count || order_request_count >= order_total_count) {
                    list.setPullLoadEnable(false);
                    if (page > 1)
                        ToastUtil.show(MyOrderActivity.this, getResources().getString(R.string.order_load_complete));
                }

                if (data != null && data.size() > 0) {
                    ad.stop();
                    loadBox.setVisibility(View.GONE);
                    // The flag is true for types 0 and 1 and false for load more.
                    orderAdapter.setData(data, type >= 2 ? false : true);
                } else if (data != null && data.size() == 0) {
                    // An empty page is handled as a failure with state 2 and the empty-list
                    // message; on load more that means a toast and a page rollback.
                    handleFail(getString(R.string.empty_list), type, 2);
                }
            } else {
                // A reply with success false carries its reason in failDesc, which is shown
                // through handleFail after the adapter is given null.
                String msg = js.getString("failDesc");
                orderAdapter.setData(null, type >= 2 ? false : true);
                handleFail(msg, type, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            handleFail(getString(R.string.load_error), type, 0);
        } finally {
            // Runs on every path, including after a total change has already started a new
            // request, so the refresh and load-more indicators always stop.
            onStopLoad();
        }
    }


    private void errorShow(String msg, int state) {
        // Retry starts the progress animation itself because the type 1 load it triggers skips the
        // progress setup that loadData does only for type 0.
        showOrderExceptionView(frameBox, msg, state, new RetryListener() {
            @Override
            public void onRetry() {
                removeErrorView(frameBox);
                ad.start();
                loadBox.setVisibility(View.VISIBLE);
                resetRequestData(1);
            }
        });
    }

    private void resetRequestData(int type) {
        // The counter and the page are reset together, otherwise the total comparison in
        // handleSuccess would include rows from before the reset.
        order_request_count = 0;
        page = 1;
        loadData(type);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_back:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (httpHandler != null) {
            httpHandler.cancel();
            httpHandler = null;
        }
    }
}
