/*
 * Confirms a completed purchase. It shows the price, order id and order time passed as extras by
 * PurchaseCourseActivity, and posts EventMessage(12) on EventBus when it opens. gotoListener posts
 * the same event again before opening MainActivity_New on tab index 0. gotoSaler opens index 1
 * without posting anything. Both finish this screen, so back does not return here.
 */
package com.zenvaro.dalbevel.ui.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.bean.SalesCourse;
import com.zenvaro.dalbevel.event.EventMessage;
import com.zenvaro.dalbevel.ui.ActivitySupport;
import com.zenvaro.dalbevel.ui.MainActivity_New;

import org.greenrobot.eventbus.EventBus;

public class PurchaseResultActivity extends ActivitySupport {

    public SalesCourse bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_reuslt);
        youMengTongJiOnEvent(this, "PurchaseResultActivity_Success");// 统计

        initView();
        initData();
    }

    /**
     * 初始化view
     */
    @Override
    public void initView() {

        findTypedView(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        String totalPrice = intent.getStringExtra("totalPrice");
        String orderid = intent.getStringExtra("orderid");
        String orderidTime = intent.getStringExtra("orderidTime");
        TextView paylResultPrice = findTypedView(R.id.pay_result_price);
        TextView orderPrice = findTypedView(R.id.order_price);
        TextView orderId = findTypedView(R.id.order_id);
        TextView orderTime = findTypedView(R.id.order_time);
        // Missing extras are concatenated as the text "null" rather than left blank.
        paylResultPrice.setText(totalPrice + "元");
        orderPrice.setText("订单金额：" + totalPrice + "元");
        orderId.setText("订单号：" + orderid);
        orderTime.setText("下单时间：" + orderidTime);
    }

    @Override
    public void initData() {
        EventBus.getDefault().post(new EventMessage(12));
    }

    @Override
    public void getDataFromServer() {

    }

    /**
     * The View parameter fits the signature Android uses for onClick handlers declared in a
     * layout.
     */
    public void gotoListener(View view) {
        EventBus.getDefault().post(new EventMessage(12));

        Intent it = new Intent(PurchaseResultActivity.this, MainActivity_New.class);
        // MainActivity_New receives the tab to select through the currentIndex extra.
        it.putExtra("currentIndex", 0);
        startActivity(it);
        finish();
    }

    public void gotoSaler(View view) {
        Intent it = new Intent(PurchaseResultActivity.this, MainActivity_New.class);
        it.putExtra("currentIndex", 1);
        startActivity(it);
        finish();
    }
}
