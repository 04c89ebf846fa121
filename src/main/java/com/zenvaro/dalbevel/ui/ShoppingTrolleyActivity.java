/*
 * Shows the shopping cart: it requests the cart with a GET, parses the JSON reply into cart,
 * repeat-purchase, purchased and recommended course lists, then shows either the cart list with a
 * policy footer and a bottom checkout bar, or, when the cart is empty, the recommendation list
 * under an inflated header. Local broadcasts delete a course, which POSTs and re-renders from the
 * reply, or mark the screen to refetch in onResume. The addOne flag decides whether the next
 * render inflates its header or footer again, and isLoadComplete stops loadData from starting a
 * second request while one is running. The edit/complete toggle puts the cart adapter into manage
 * mode and blocks checkout while it is on.
 */
package com.zenvaro.dalbevel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvaro.dalbevel.MainApplication;
import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.adapter.CourseListAdapter;
import com.zenvaro.dalbevel.bean.SalesCourse;
import com.zenvaro.dalbevel.manager.UserManager;
import com.zenvaro.dalbevel.network.HttpClient;
import com.zenvaro.dalbevel.network.exception.HttpError;
import com.zenvaro.dalbevel.network.http.HttpResponse;
import com.zenvaro.dalbevel.network.http.RequestHandle;
import com.zenvaro.dalbevel.network.http.RequestParams;
import com.zenvaro.dalbevel.network.http.callback.ResponseCallback;
import com.zenvaro.dalbevel.network.http.client.HttpRequest;
import com.zenvaro.dalbevel.ui.combo.ComboCourseDetailActivity;
import com.zenvaro.dalbevel.ui.couresdetail.CoachAccompanyCourseActivity;
import com.zenvaro.dalbevel.ui.couresdetail.LargeCourseActivity;
import com.zenvaro.dalbevel.ui.couresdetail.LocomotiveComboActivity;
import com.zenvaro.dalbevel.ui.purchase.PurchaseCourseActivity;
import com.zenvaro.dalbevel.util.DateUtil2;
import com.zenvaro.dalbevel.util.ToastUtil;
import com.zenvaro.dalbevel.view.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车
 */
public class ShoppingTrolleyActivity extends ActivitySupport implements View.OnClickListener {
    private XListView mListViewBuyCourse;
    private ListView mListViewRecommendCourse;
    /**
     * Passed as the type to handleFail and errorShow; any non-zero type takes the branch that
     * keeps retry and also shows a toast.
     */
    public static final int SUBTRACT_LIST = 1;
    private CourseListAdapter mPurchaseAdapter;
    private CourseListAdapter mRecommendAdapter;
    private View loadBox;
    private ArrayList<SalesCourse> mListSaleCourse;
    private FrameLayout frameBox;
    private View emptyView;
    private TextView preferentialDetail;
    private LinearLayout preferentialTitle; // 优惠政策标题区域
    private LinearLayout preferentialDetailLinear; // 优惠政策详情区域
    private TextView mShoppingTrolleyManager; // 购物车管理
    private TextView mGoToBuyButton;
    private TextView preferentialPolicy;
    private TextView totalPrice;
    private TextView saveMoney;
    private TextView mBuyMoreButton;
    /**
     * Receiving this action, or the order-result action, only sets isBroadcast; the refetch itself
     * waits for onResume.
     */
    public static final String needRefresh = "ShoppingTrolleyActivity_needRefresh";
    /**
     * Extra key and value added to the checkout intent only when repeatDataList has items.
     */
    public static final String HAS_REPEAT_COURSE = "hasRepeatCourse";
    public static final int HAS_REPEAT_COURSE_FLAG = 3;
    private String preferentialMessage;
    private LinearLayout mBottomFrameLayout; // 底部布局
    private RequestHandle<String> httpHandler;
    private BroadcastReceiver receiver;
    /**
     * True while the edit (delete) mode is on; deleteCourseHandleSuccess leaves the checkout
     * button alone while it is set.
     */
    private boolean manager; // 是否者处于管理界面
    private RelativeLayout mShoppingTrolleyManager_rl;
    private AnimationDrawable animationDrawable;
    private List<SalesCourse> recommendData;
    private List<SalesCourse> repeatDataList; // 重复购买的商品
    /**
     * Cart, repeat and purchased courses joined in that order; showBuyCourse only appends, so each
     * successful response clears it first.
     */
    private List<SalesCourse> totalDataList;
    /**
     * Set by the receiver, read and cleared in onResume.
     */
    private boolean isBroadcast;
    private ImageView back;
    public static final String DELETE_COURSE_ACTION = "deleteCourse";
    /**
     * Set to false only in loadData; the show methods, handleFail and a failed token check set it
     * back to true.
     */
    private volatile boolean isLoadComplete = true; // 用来保证一次加载时只有一个请求在进行
    /**
     * Set to true by each successful response so the next render inflates its header or footer
     * once, then cleared.
     */
    private boolean addOne = true;
    private View prefertialView;
    public Animation animation;
    /**
     * Integer part of totalPrice; leaving edit mode uses it to pick the checkout colour, so 0.5
     * truncates to 0 and gives the gray colour.
     */
    private int priceFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_trolley);
        // Views must be looked up before initData, which starts the loading animation on
        // loadingImage's background.
        initView();
        initData();
        getDataFromServer();
        // The receiver is registered after the first request has already been sent.
        creatBroadcast();
    }

    /**
     * 创建广播
     */
    public void creatBroadcast() {
        // One receiver handles all three registered actions; a delete runs at once, even while the
        // screen is in the background.
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (TextUtils.equals(intent.getAction(), DELETE_COURSE_ACTION)) {
                    deleteCourseFromBuyCartHttp(intent.getStringExtra("courseID"));
                }
                if (TextUtils.equals(intent.getAction(), ShoppingTrolleyActivity.needRefresh)
                        || TextUtils.equals(intent.getAction(), "purchasecourseactivity_order_result")) {
                    // Only marks the cart as stale; onResume does the refetch so a hidden screen
                    // does not reload.
                    isBroadcast = true;
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(ShoppingTrolleyActivity.needRefresh);
        filter.addAction("purchasecourseactivity_order_result");
        filter.addAction(ShoppingTrolleyActivity.DELETE_COURSE_ACTION);
        // Local registration means only in-process broadcasts arrive; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    @Override
    public void initView() {
        mListViewBuyCourse = (XListView) findViewById(R.id.combo_list);
        mListViewRecommendCourse = (ListView) findViewById(R.id.combo_list_recommend);
        loadBox = findViewById(R.id.loading_box);
        ImageView loadingImage = (ImageView) findViewById(R.id.loading_image);
        mBottomFrameLayout = (LinearLayout) findViewById(R.id.bottom_frag);
        // 加载动画
        animationDrawable = (AnimationDrawable) loadingImage.getBackground();
        frameBox = (FrameLayout) findViewById(R.id.frame_box);
        mShoppingTrolleyManager_rl = (RelativeLayout) findViewById(R.id.shopping_trolley_manager_rl);
        mShoppingTrolleyManager = (TextView) findViewById(R.id.shopping_trolley_manager);
        mGoToBuyButton = (TextView) findViewById(R.id.go_to_buy_tv);
        totalPrice = (TextView) findViewById(R.id.total_price_tv);
        saveMoney = (TextView) findViewById(R.id.save_money_tv);

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        mShoppingTrolleyManager_rl.setOnClickListener(this);
        mGoToBuyButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        animation = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
        // Keeps the end state of the alpha animation that handleSuccess plays on loadBox, instead
        // of snapping back.
        animation.setFillAfter(true);
        // Only pull-down refresh is used; it goes through loadData, so it respects isLoadComplete
        // and the network check.
        mListViewBuyCourse.setPullLoadEnable(false);
        mListViewBuyCourse.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {

            }
        });
        mListViewRecommendCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the emptyView header added by showRecommendCourse, so positions
                // are shifted by one, e.g. position 3 opens recommendData.get(2).
                if (position < 1) {
                    return;
                }
                SalesCourse course = recommendData.get(position - 1);
                // Struct types 4, 5, 6 and 7 each open their own detail screen; any other value
                // opens CourseDetailActivity.
                if (course.getStructType() == 4) {
                    Intent intent = new Intent(ShoppingTrolleyActivity.this, ComboCourseDetailActivity.class);
                    intent.putExtra("SalesCourse", course);
                    startActivity(intent);
                } else if (course.getStructType() == 5) {
                    Intent intent = new Intent(ShoppingTrolleyActivity.this, CoachAccompanyCourseActivity.class);
                    intent.putExtra("SalesCourse", course);
                    startActivity(intent);
                } else if (course.getStructType() == 6) {
                    Intent intent = new Intent(ShoppingTrolleyActivity.this, LocomotiveComboActivity.class);
                    intent.putExtra("SalesCourse", course);
                    startActivity(intent);
                } else if (course.getStructType() == 7) {
                    Intent intent = new Intent(ShoppingTrolleyActivity.this, LargeCourseActivity.class);
                    intent.putExtra("SalesCourse", course);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ShoppingTrolleyActivity.this, CourseDetailActivity.class);
                    // Finishes any open CourseDetailActivity instances before starting a new one.
                    MainApplication.getInstance().finishActivitiesByName(CourseDetailActivity.class.getSimpleName());
                    intent.putExtra("SalesCourse", course);
                    startActivity(intent);
                }
            }
        });

        totalDataList = new ArrayList<SalesCourse>();
        mPurchaseAdapter = new CourseListAdapter(this);
        mRecommendAdapter = new CourseListAdapter(this);
        animationDrawable.start();
    }

    @Override
    public void getDataFromServer() {
        RequestParams params = new RequestParams();
        params.addQueryParam("REQUESTTYPE", "UR_MyBuyCart");
        // The handle is stored in httpHandler, which a delete request also overwrites.
        httpHandler = HttpClient.getInstance().send(HttpRequest.HttpMethod.GET,
                "https://service.lesson-app.example/cgi-bin/phone/", params,
                new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(HttpResponse<String> response) {
                        // On a failed token check the load flag is reset and nothing else changes;
                        // the loading views stay as they are.
                        if (!validateToken(response.result)) {
                            isLoadComplete = true;
                            return;
                        }
                        handleSuccess(response.result);
                    }

                    @Override
                    public void onFailure(HttpError error, String reason) {
                        // SUBTRACT_LIST gives a retry view plus a toast, and a second toast
                        // follows here.
                        handleFail(getString(R.string.load_error), SUBTRACT_LIST);
                        ToastUtil.show(getApplicationContext(), R.string.server_net_error);
                    }

                    @Override
                    public void onStart() {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.shopping_trolley_manager_rl:
                // The mode is read from the label text, not from the manager field; when the label
                // is empty neither branch matches and the click does nothing.
                String t = mShoppingTrolleyManager.getText().toString();
                if (t.equals(getString(R.string.complete))) { // 完成
                    // Leaving edit mode turns the checkout colour back on only when the truncated
                    // total is non-zero.
                    if (priceFlag != 0) {
                        mGoToBuyButton.setBackgroundColor(getResources().getColor(R.color.go_to_buy_tv));
                    } else {
                        mGoToBuyButton.setBackgroundColor(getResources().getColor(R.color.go_to_buy_tv_gray));
                    }
                    mShoppingTrolleyManager.setText(getString(R.string.edit_delete));
                    manager = false;
                    mPurchaseAdapter.setManageMode(manager);
                } else if (t.equals(getString(R.string.edit_delete))) { // 编辑(删除)
                    mGoToBuyButton.setBackgroundColor(getResources().getColor(R.color.go_to_buy_tv_gray));

                    mShoppingTrolleyManager.setText(getString(R.string.complete));
                    manager = true;
                    mPurchaseAdapter.setManageMode(manager);
                }
                break;
            // This button is in the emptyView header; it broadcasts to the course store screen,
            // sets result code 3 and closes the cart.
            case R.id.buy_more_btn:
                Intent intent = new Intent();
                intent.setAction("com.zenvaro.dalbevel.ui.CourseStoreFrag");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                setResult(3);
                finish();
                break;
            case R.id.go_to_buy_tv:
                // 根据文字来判断
                if (mShoppingTrolleyManager.getText().toString().equals(getText(R.string.complete))) {
                    ToastUtil.showText(getApplicationContext(), getString(R.string.click_to_delete_hint));
                } else {
                    Intent i = new Intent(this, PurchaseCourseActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("SalesCourseList", mListSaleCourse);
                    i.putExtra("totalPrice", totalPrice.getText());
                    // repeatDataList is filled by the last successful cart or delete response.
                    if (repeatDataList.size() > 0) {
                        i.putExtra(HAS_REPEAT_COURSE, HAS_REPEAT_COURSE_FLAG);
                    }
                    // Mode 2 is passed to PurchaseCourseActivity together with the cart list and
                    // the total text.
                    i.putExtra("mode", 2);
                    i.putExtras(b);
                    startActivity(i);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        youMengTongJiOnEvent(this, "ShoppingTrolleyActivity_cart");
        super.onResume();
        // Refetches once per stale mark; the recommendation list is hidden first so it does not
        // show old data while loading.
        if (isBroadcast) {
            isBroadcast = false;
            mListViewRecommendCourse.setVisibility(View.GONE);
            getDataFromServer();
        }
    }

    /**
     * Returns true when offline, after stopping the list's refresh state and the loading box and
     * showing the retryable error view.
     */
    private boolean handleNetException() {
        if (!hasInternetConnected()) {
            mListViewBuyCourse.stopLoadMore();
            mListViewBuyCourse.stopRefresh();
            animationDrawable.stop();
            loadBox.setVisibility(View.GONE);
            errorShow(null, SUBTRACT_LIST);
            return true;
        }
        return false;
    }

    /**
     * 处理网络请求成功后的操作
     */
    public void handleSuccess(String r) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds SalesCourse
        // items and not maps.
        Type type = new TypeToken<List<SalesCourse>>() {
        }.getType();
        try {
            JSONObject o = new JSONObject(r);
            // A reply with success false takes the type-0 failure path, which shows the error
            // without keeping pull-to-refresh.
            if (o.getBoolean("success")) {
                // Fades the loading box out with the fill-after animation instead of setting it to
                // GONE.
                loadBox.startAnimation(animation);
                addOne = true;

                totalDataList.clear();
                mListSaleCourse = (ArrayList<SalesCourse>) gson.fromJson(o.getJSONArray("data").toString(), type);
                recommendData = (List<SalesCourse>) gson.fromJson(o.getJSONArray("recommend").toString(), type);
                repeatDataList = (List<SalesCourse>) gson.fromJson(o.getJSONArray("repeatData").toString(), type);
                if (o.has("policy")) {
                    preferentialMessage = o.getString("policy"); // 优惠信息
                }

                // Truncates, e.g. 199.9 becomes 199, and 0.4 becomes 0.
                priceFlag = (int) o.getDouble("totalPrice");

                // Shows the raw double text, so 199 shows as "199.0".
                totalPrice.setText(o.getDouble("totalPrice") + "");
                saveMoney.setText(getString(R.string.discounted) + o.getString("saveMoney"));
                List<SalesCourse> purchasedDataList = (List<SalesCourse>) gson.fromJson(o.getJSONArray("purchasedData")
                        .toString(), type);
                // The cart view is used if any of the three lists has items, even if only
                // purchased courses came back.
                if ((mListSaleCourse != null && mListSaleCourse.size() > 0) || purchasedDataList.size() > 0
                        || repeatDataList.size() > 0) {
                    showBuyCourse(mListSaleCourse, repeatDataList, purchasedDataList);
                    mShoppingTrolleyManager.setText(getString(R.string.edit_delete));
                    // The label counts only the "data" list, e.g. three cart items plus two
                    // purchased give "...3)".
                    mGoToBuyButton.setText(getString(R.string.go_to_buy) + mListSaleCourse.size() + ")");
                } else {
                    if (mListSaleCourse != null && mListSaleCourse.size() == 0) { // 只有购物车无商品才显示推荐
                        showRecommendCourse(recommendData);
                    }
                }

                // 当合计为0时,前往结算按钮为灰色
                if (o.getDouble("totalPrice") == 0) {
                    mGoToBuyButton.setClickable(false);
                    mGoToBuyButton.setBackgroundColor(getResources().getColor(R.color.go_to_buy_tv_gray));
                } else {
                    mGoToBuyButton.setClickable(true);
                    mGoToBuyButton.setBackgroundColor(getResources().getColor(R.color.go_to_buy_tv));
                }
            } else {
                handleFail(getString(R.string.server_net_error), 0);
            }
        } catch (JSONException e) {
            handleFail(getString(R.string.server_net_error), 0);
        }

        // Ends the refresh header and stamps the refresh time; on failure handleFail has already
        // done this once.
        onStopLoad();
    }

    /**
     * 网络请求不成功的情况下的处理
     * 
     * @param msg
     * @param type
     */
    public void handleFail(String msg, int type) {
        // Resetting the flag lets the retry button or a later pull-down start a new load.
        isLoadComplete = true;
        animationDrawable.stop();
        loadBox.setVisibility(View.GONE);
        // Type 0 turns off both pull directions, so only the error view's retry can reload.
        if (type == 0) {
            mListViewBuyCourse.setPullLoadEnable(false);
            mListViewBuyCourse.setPullRefreshEnable(false);
            errorShow(msg, type);
        } else {
            // 重试
            errorShow(msg, type);
            showToast(msg);
        }
        onStopLoad();
    }

    private void errorShow(String msg, int type) {
        // Retry removes the error view and shows the loading box again, then calls loadData, which
        // can still return early if a load is running or there is no network.
        showExceptionView(frameBox, msg, type, new ActivitySupport.RetryListener() {

            @Override
            public void onRetry() {
                removeErrorView(frameBox);
                animationDrawable.start();
                loadBox.setVisibility(View.VISIBLE);
                loadData();
            }
        });
    }

    /**
     * 购物车没有商品的时候在推荐里显示
     */
    public void showRecommendCourse(List<SalesCourse> recommendCourseList) {
        // Removes the header and footer from a previous render before deciding whether to inflate
        // new ones.
        mListViewRecommendCourse.removeHeaderView(emptyView);
        mListViewBuyCourse.removeFooterView(prefertialView);
        isLoadComplete = true;
        mRecommendAdapter.setManageMode(false);
        // An empty label hides the edit control and makes manager clicks match no branch in
        // onClick.
        mShoppingTrolleyManager.setText(""); // 购物车无商品时隐藏编辑分割栏的编辑
        mBottomFrameLayout.setVisibility(View.GONE);
        mListViewBuyCourse.setVisibility(View.GONE);
        // Inflates the header at most once per response; preferentialTitle and the buy-more button
        // come from that header.
        if (addOne) {
            Object service = this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LayoutInflater inflater = (LayoutInflater) service;
            emptyView = inflater.inflate(R.layout.shopping_trolley_empty, null);
            // The header is added before setAdapter is called at the end, as ListView needs for
            // headers.
            mListViewRecommendCourse.addHeaderView(emptyView);
            preferentialDetailLinear = (LinearLayout) emptyView.findViewById(R.id.preferential_detail_ll);
            preferentialDetail = (TextView) emptyView.findViewById(R.id.preferential_detail);
            preferentialTitle = (LinearLayout) emptyView.findViewById(R.id.preferential_policy_title_tv);
            // When the policy text equals the empty string the detail area is hidden; otherwise
            // the text is shown.
            if (TextUtils.equals(preferentialMessage, "")) { // 暂无优惠政策
                preferentialDetailLinear.setVisibility(View.GONE);
            } else {
                preferentialDetail.setText(preferentialMessage);
            }
            mBuyMoreButton = (TextView) emptyView.findViewById(R.id.buy_more_btn);
            mBuyMoreButton.setOnClickListener(this);

            addOne = false;
        }

        // The "recommended" title is shown only when there is at least one course to recommend.
        if (recommendCourseList != null && recommendCourseList.size() > 0) {
            preferentialTitle.setVisibility(View.VISIBLE);
        } else {
            preferentialTitle.setVisibility(View.GONE);
        }

        mRecommendAdapter.setCourses(recommendCourseList);
        mListViewRecommendCourse.setVisibility(ListView.VISIBLE);
        mListViewRecommendCourse.setAdapter(mRecommendAdapter);
    }

    /**
     * 购物车中有商品的时候显示
     */
    public void showBuyCourse(List<SalesCourse> buyList, List<SalesCourse> repeatBuyList,
            List<SalesCourse> purchasedDataList) {
        // Clears the empty-cart header and the old footer so a second render does not stack them.
        mListViewRecommendCourse.removeHeaderView(emptyView);
        mListViewBuyCourse.removeFooterView(prefertialView);

        // Appends in a fixed order (cart, repeat, purchased); the adapter gets that order and the
        // first two lists separately.
        for (int i = 0; i < buyList.size(); i++) {
            totalDataList.add(buyList.get(i));
        }
        for (int i = 0; i < repeatBuyList.size(); i++) {
            totalDataList.add(repeatBuyList.get(i));
        }
        for (int i = 0; i < purchasedDataList.size(); i++) { // 已购买
            totalDataList.add(purchasedDataList.get(i));
        }

        isLoadComplete = true;
        // One policy footer is inflated per response, holding the current policyText.
        if (addOne) {
            Object service = this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LayoutInflater inflater = (LayoutInflater) service;
            prefertialView = inflater.inflate(R.layout.preferential_policy, null);
            preferentialPolicy = (TextView) prefertialView.findViewById(R.id.preferential_policy_tv);
            preferentialPolicy.setText(preferentialMessage);
            // The false argument makes the footer row not selectable.
            mListViewBuyCourse.addFooterView(prefertialView, null, false);

            addOne = false;
        }
        mListViewBuyCourse.setVisibility(View.VISIBLE);
        mBottomFrameLayout.setVisibility(View.VISIBLE);
        mPurchaseAdapter.setCartCourses(totalDataList, buyList, repeatBuyList);
        mListViewBuyCourse.setAdapter(mPurchaseAdapter);
    }

    /**
     * 从购物车删除课程
     * 
     * @param courseID
     */
    private void deleteCourseFromBuyCartHttp(String courseID) {
        HttpClient client = HttpClient.getInstance();
        RequestParams params = new RequestParams();
        // The course ID goes in the body and the request type in the query string.
        params.addBodyParam("CID", courseID);
        params.addQueryParam("REQUESTTYPE", "UR_DelGoodsFromBuyCart");

        httpHandler = client.send(HttpRequest.HttpMethod.POST, "https://service.lesson-app.example/cgi-bin/phone/",
                params, new ResponseCallback<String>() {

            @Override
            public void onSuccess(HttpResponse<String> response) {
                // On a failed token check the cart is left as shown and no message appears.
                if (!validateToken(response.result)) {
                    return;
                }
                deleteCourseHandleSuccess(response.result);

            }

            @Override
            public void onFailure(HttpError error, String reason) {
                // On a network failure only a toast is shown; the local cart is unchanged.
                ToastUtil.show(getApplicationContext(), R.string.server_net_error);
            }
        });
    }

    /**
     * 请求删除成功后从新显示购物车
     * 
     * @param response
     */
    public void deleteCourseHandleSuccess(String response) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<SalesCourse>>() {
        }.getType();
        try {
            JSONObject jobj = new JSONObject(response);
            if (jobj.getBoolean("success")) {
                // Rebuilds the same state as handleSuccess, but leaves the loading views, the load
                // flag and the edit label alone.
                addOne = true;
                totalDataList.clear();
                mListSaleCourse = (ArrayList<SalesCourse>) gson.fromJson(jobj.getJSONArray("data").toString(), type);
                repeatDataList = (List<SalesCourse>) gson.fromJson(jobj.getJSONArray("repeatData").toString(), type);
                recommendData = (List<SalesCourse>) gson.fromJson(jobj.getJSONArray("recommend").toString(), type);

                priceFlag = (int) jobj.getDouble("totalPrice");

                totalPrice.setText(jobj.getDouble("totalPrice") + "");
                // Unlike handleSuccess, a unit suffix is appended to the saved amount.
                saveMoney.setText(getString(R.string.discounted) + jobj.getString("saveMoney") + "元");

                List<SalesCourse> purchasedDataList = (List<SalesCourse>) gson.fromJson(jobj.getJSONArray(
                        "purchasedData").toString(), type);

                // Unlike the first load, the empty view is chosen only when all three lists are
                // empty, and the cart count is reset to 0 too.
                if (mListSaleCourse != null && mListSaleCourse.size() == 0 && purchasedDataList.size() == 0
                        && repeatDataList.size() == 0) {
                    UserManager.getInstance().setCartCount(0); // 购物车为空,商品数量置为0
                    showRecommendCourse(recommendData);
                } else {
                    showBuyCourse(mListSaleCourse, repeatDataList, purchasedDataList);
                }

                mGoToBuyButton.setText(getString(R.string.go_to_buy) + mListSaleCourse.size() + ")");

                // 当合计为0时,前往结算按钮为灰色
                if (jobj.getDouble("totalPrice") == 0) {
                    mGoToBuyButton.setClickable(false);
                    mGoToBuyButton.setBackgroundColor(getResources().getColor(R.color.go_to_buy_tv_gray));
                } else {
                    // While edit mode is on, the button stays gray and keeps its current
                    // clickability until the user taps complete.
                    if (!manager) {
                        mGoToBuyButton.setClickable(true);
                        mGoToBuyButton.setBackgroundColor(getResources().getColor(R.color.go_to_buy_tv));
                    }
                }
            } else {
                // A false success flag or a JSON error only shows a toast; the list shown is not
                // changed.
                ToastUtil.show(getApplicationContext(), R.string.gson_json_error);
            }
        } catch (JSONException e) {
            ToastUtil.show(getApplicationContext(), R.string.gson_json_error);
        }
    }

    private void onStopLoad() {
        mListViewBuyCourse.stopRefresh();
        mListViewBuyCourse.stopLoadMore();
        // "kk" is the 1–24 hour field, e.g. "14:05:09".
        mListViewBuyCourse.setRefreshTime(DateUtil2.format(new Date(), "kk:mm:ss"));
    }

    protected void loadData() {
        // Drops a refresh or retry while a request from loadData is still running.
        if (!isLoadComplete) {
            return;
        }
        if (handleNetException()) {
            return;
        }
        // Cleared before sending so a second pull-down during the request is ignored.
        isLoadComplete = false;

        getDataFromServer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in creatBroadcast so the receiver does not outlive the screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

}
