/*
 * Checkout screen that turns the courses passed in the Intent into a payment order. onCreate reads
 * the course list, total price, purchase mode and repeat flag. The pay button sends an encrypted
 * order request, and handlerSuccess reads the order id and time, adjusts the cart count and hands
 * the decrypted order data to PayUtils.pay. Messages arriving on mHandler report the payment
 * result (what 1) or open PurchaseResultActivity (what 2). Both read orderid, which only
 * handlerSuccess sets. The request result is also broadcast locally so the cart screen can
 * refresh.
 */
package com.zenvaro.dalbevel.ui.purchase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valvitec.etfilestream.EtMediaDecoder;
import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.adapter.CourseListAdapter;
import com.zenvaro.dalbevel.bean.SalesCourse;
import com.zenvaro.dalbevel.http.HttpClient;
import com.zenvaro.dalbevel.http.error.HttpError;
import com.zenvaro.dalbevel.http.request.HttpResponse;
import com.zenvaro.dalbevel.http.request.RequestParams;
import com.zenvaro.dalbevel.http.request.callback.ResponseCallback;
import com.zenvaro.dalbevel.http.request.constants.HttpConstants;
import com.zenvaro.dalbevel.storage.UserManager;
import com.zenvaro.dalbevel.ui.ActivitySupport;
import com.zenvaro.dalbevel.util.ToastUtil;
import com.zenvaro.dalbevel.view.LoadingDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseCourseActivity extends ActivitySupport {

    private LoadingDialog lodingDialog = null;

    public SalesCourse bean;

    public List<SalesCourse> salesCourseList; // 选择下单的多个课程

    public String totalPrice;

    public PayUtils payUtils;

    public static final int orderResultFail = 4;

    public static final String ORDER_RESULT = "purchasecourseactivity_order_result"; // 下单结果

    public int mode; // 购买方式，2是购物车购买

    public String orderid;

    public String orderidTime;

    /**
     * Only 0 and 3 change the stored cart count in handlerSuccess, and only when mode is 2.
     */
    private int hasRepeatCourse; // 是否有重复课程

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_purchase);
        Intent intent = getIntent();
        salesCourseList = (List<SalesCourse>) intent.getSerializableExtra("SalesCourseList");
        totalPrice = intent.getStringExtra("totalPrice");
        mode = intent.getIntExtra("mode", 0);
        hasRepeatCourse = intent.getIntExtra("hasRepeatCourse", 0);
        // Returns before PayUtils and the views are set up, so the screen is left without click
        // handlers or a list.
        if(salesCourseList==null || salesCourseList.size() == 0){
            ToastUtil.show(PurchaseCourseActivity.this, "数据异常,重新登录试试");
            return;
        }
        payUtils = new PayUtils(this, mHandler);
        initView();
        initData();
    }

    /**
     * PayUtils is built with this handler in onCreate. what 1 carries a payment result string and
     * what 2 opens the result screen.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String resultStr = (String) msg.obj;
                    AlipayResult alipayResult = new AlipayResult(resultStr);
                    String resultStatus = alipayResult.getResultStatus();
                    // Status "9000" counts as success: it records the success event and gives
                    // PayUtils the courses and order id; moving to the result screen happens only
                    // on message 2.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        youMengTongJiOnEvent(PurchaseCourseActivity.this, "PurchaseCourse_Success");
                        payUtils.setSalesCourses(salesCourseList);
                        payUtils.setOrderId(orderid);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtil.show(PurchaseCourseActivity.this, "支付结果确认中");
                    } else {
                        youMengTongJiOnEvent(PurchaseCourseActivity.this, "PurchaseCourse_fail");
                        ToastUtil.showError(PurchaseCourseActivity.this);
                    }
                    break;
                case 2:
                    Intent intent = new Intent(PurchaseCourseActivity.this,
                            PurchaseResultActivity.class);
                    // The result screen shows exactly these three extras, and finish keeps the
                    // back button from returning to a paid checkout.
                    intent.putExtra("totalPrice", totalPrice);
                    intent.putExtra("orderid", orderid);
                    intent.putExtra("orderidTime", orderidTime);
                    startActivity(intent);
                    finish();
                    break;
            }
        }

    };

    /**
     * 初始化view
     */
    @Override
    public void initView() {

        TextView payBt = findTypedView(R.id.pay_bt);
        TextView coursePrice = findTypedView(R.id.course_price);
        // totalPrice is parsed as a double for display, so a null or non-numeric extra throws
        // NumberFormatException here.
        coursePrice.setText(getString(R.string.price_style, Double.parseDouble(totalPrice)));

        payBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No request is made without a network connection.
                if (hasInternetConnected()) {
                    createPayOrder(salesCourseList, totalPrice, mode);
                }
            }
        });

        findTypedView(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (salesCourseList != null && salesCourseList.size() > 0) {
            ListView lv = (ListView) findViewById(R.id.container_cousre);
            // The footer is added before setAdapter, which older ListView versions require.
            lv.addFooterView(inflater.inflate(R.layout.pay_ll, null));

            lv.setVisibility(View.VISIBLE);
            CourseListAdapter adapter = new CourseListAdapter(this);
            lv.setAdapter(adapter);
            adapter.setData(salesCourseList);
        } else {
            findViewById(R.id.purchase_info).setVisibility(View.GONE);
        }

    }

    @Override
    public void initData() {
        // The dialog is only created here; the request's onStart shows it and onSuccess or
        // onFailure dismisses it.
        lodingDialog = LoadingDialog.create(PurchaseCourseActivity.this);
        lodingDialog.setMessage("正在生成订单...");
        lodingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void getDataFromServer() {
    }

    public void createPayOrder(List<SalesCourse> list, String totalPrice, int collectMode) {
        if (list == null || list.size() == 0 || TextUtils.isEmpty(totalPrice)) return; //合法性校验

        StringBuilder courseList = new StringBuilder();
        // Joins the course ids with commas and no trailing comma; for example, ids 12, 15 and 20
        // give "12,15,20".
        for (int i = 0; i < list.size(); i++) {
            if (i == list.size() - 1) {
                courseList.append(list.get(i).getId());
            } else {
                courseList.append(list.get(i).getId()).append(",");
            }
        }

        RequestParams params = new RequestParams();
        // For example: "ordertype=2&course=12,15,20&paymentamount=99.00&mode=2".
        String sb = "ordertype=" + 2 +
                "&course=" + courseList +
                "&paymentamount=" + totalPrice +
                "&mode=" + collectMode;
        // The whole query string goes through EtMediaDecoder.get_encrypted_string and is sent as
        // the requestData field, while REQUESTTYPE names the server operation.
        String req = EtMediaDecoder.get_encrypted_string(0, sb);
        params.add("requestData", req);
        params.put("REQUESTTYPE", "UR_CreatePayOrder");
        HttpClient.getInstance().request(HttpConstants.HttpMethod.POST,
                "https://api.example/cgi-bin/phone/", params, new ResponseCallback<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        lodingDialog.show();
                    }

                    @Override
                    public void onSuccess(HttpResponse<String> response) {
                        if (!validateToken(response.body)) return;
                        handlerSuccess(response);
                        // The dialog is dismissed only after handlerSuccess has run, so it stays
                        // up while the payment is being handed to PayUtils.
                        if (lodingDialog != null) lodingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(HttpError httpError, String message) {
                        if (lodingDialog != null) lodingDialog.dismiss();
                        ToastUtil.show(PurchaseCourseActivity.this, R.string.server_net_error);
                    }
                });
    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            // Dropping pending messages stops a late payment result from starting
            // PurchaseResultActivity after this screen is destroyed.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (lodingDialog != null) {
            lodingDialog.cancel();
            lodingDialog = null;
        }
        super.onDestroy();
    }

    private void handlerSuccess(HttpResponse<String> response) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response.body);
            // A body without a boolean "success" field throws JSONException and ends up in the
            // generic parse-error toast.
            boolean isSucess = jsonObject.getBoolean("success");
            Intent intent = new Intent();
            if (isSucess) {
                youMengTongJiOnEvent(this, "PurchaseCourseActivity_Ordering");

                intent.setAction("ShoppingTrolleyActivity_needRefresh");
                //重置用户的购物车数量
                if (mode == 2 && hasRepeatCourse == 0) {
                    UserManager.getInstance().setCartQuantity(0);
                } else if(mode == 2 && hasRepeatCourse == 3){
                    UserManager.getInstance().setCartQuantity(UserManager.getInstance().getUserInfo().getCartQuantity()-salesCourseList.size());
                }

                // data.orderData and data.orderId must be present, while orderTime is optional and
                // leaves orderidTime unchanged when absent.
                JSONObject jsonData = jsonObject.getJSONObject("data");
                String sitem = jsonData.getString("orderData");
                // 订单号
                orderid = jsonData.getString("orderId");
                if (jsonData.has("orderTime")) {
                    orderidTime = jsonData.getString("orderTime");
                }
                // 解密支付的订单数据
                String payItem = org.apache.commons.b.d_2.a(EtMediaDecoder.GetEncryptData(0, sitem));
                payUtils.pay(payItem);
            } else {
                intent.setAction(ORDER_RESULT);
                // Error number 6 gets a specific already-purchased message; any other failure
                // shows the server's failDesc, and a missing failDesc throws JSONException.
                if (jsonObject.has("errorNo") && jsonObject.getInt("errorNo") == 6) {
                    ToastUtil.show(this, "你已经购买了订单中的某个课程，请刷新购物车重新购买");
                } else {
                    ToastUtil.show(this, jsonObject.getString("failDesc"));
                }
            }

            // The broadcast is sent in both branches: the cart-refresh action on success and
            // ORDER_RESULT on failure.
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } catch (JSONException e) {
            ToastUtil.show(this, R.string.gson_json_error);
        }
    }

}
