/*
 * Shows one order passed in through the intent: its goods in a list, and a footer with status,
 * price, creation time and id. The order state decides which action is offered: put a cancelled
 * order's goods back in the cart, pay an open order, or cancel it after a confirm dialog. Each
 * action posts a REQUESTTYPE-tagged request to the same endpoint through HttpClient. A
 * LoadingDialog is shown from onStart and dismissed in onSuccess or onFailure. Paying hands the
 * server's order data to PayUtils, which reports back through mHandler, so initData must create
 * payUtils before any button can be pressed.
 */
package com.zenvaro.dalbevel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvitec.etfilestream.EtMediaDecoder;
import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.adapter.OrderDetailsAdapter;
import com.zenvaro.dalbevel.bean.OrderBean;
import com.zenvaro.dalbevel.dl.controller.DownloadController;
import com.zenvaro.dalbevel.dl.dialog.QuittingDialog;
import com.zenvaro.dalbevel.net.HttpClient;
import com.zenvaro.dalbevel.net.error.HttpError;
import com.zenvaro.dalbevel.net.request.HttpResponse;
import com.zenvaro.dalbevel.net.request.RequestParams;
import com.zenvaro.dalbevel.net.request.callback.ResponseCallback;
import com.zenvaro.dalbevel.net.request.constants.HttpConstants;
import com.zenvaro.dalbevel.storage.UserManager;
import com.zenvaro.dalbevel.ui.purchase.AlipayResult;
import com.zenvaro.dalbevel.ui.purchase.PurchaseResultActivity;
import com.zenvaro.dalbevel.util.ToastUtil;
import com.zenvaro.dalbevel.view.LoadingDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves the back, buy, pay and cancel buttons, and the same listener is also handed
 * to the cancel confirm dialog.
 */
public class OrderDetailsActivity extends ActivitySupport implements
		View.OnClickListener {
	private TextView header_title;
	private ListView order_details_lv;
	private ImageView header_back;
	private OrderDetailsAdapter orderDetailsListAdapter;
	private View footer_view;
	private Button order_buy_btn, order_pay_btn, order_cancel_btn;
	/**
	 * Built in initData around mHandler, so payment outcomes come back as messages to that
	 * handler.
	 */
	public com.zenvaro.dalbevel.ui.purchase.PayUtils payUtils;
	private TextView pay_tips_tv;
	/**
	 * Shared by all three requests: each onStart creates a new dialog and overwrites this field,
	 * and the success and failure callbacks dismiss whatever dialog the field holds at that
	 * moment.
	 */
	private LoadingDialog lodingDialog = null;// 对话框

	private FrameLayout order_bottom_fl;
	private LinearLayout order_bottom_ll;
	private TextView order_staus_tv, order_price_tv, order_creat_time_tv,
			order_id_tv;

	private OrderBean orderBean;
	/**
	 * Starts as the bean's id and is overwritten by the orderId returned from the pay request, so
	 * the later order query and the result screen use the server's id.
	 */
	private String orderid;
	/**
	 * Runs on the main thread, so the toasts and the activity start here are made from the UI
	 * thread; it is cleared and nulled in onDestroy.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// what 1 carries the raw payment result string; "9000" leads to queryOrder, "8000"
			// shows a pending toast, and any other status, including a null one (TextUtils.equals
			// is null-safe), shows the failure toast.
			case 1: {
				String resultInfo = (String) msg.obj;
				AlipayResult alipayResult = new AlipayResult(resultInfo);
				String resultStatus = alipayResult.getResultStatus();
				// resultStatus 为“9000”代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					youMengTongJiOnEvent(OrderDetailsActivity.this,
							"PurchaseCourse_Success");
					payUtils.queryOrder(orderid);
				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						ToastUtil.show(OrderDetailsActivity.this, "支付结果确认中");
					} else {
						ToastUtil.showPayFailure(OrderDetailsActivity.this);
					}
				}
			}
				break;

			// what 2 opens the purchase result screen with the formatted total, the current
			// orderid and the order time, then finishes so Back does not return to the paid order.
			case 2:
				Intent i = new Intent(OrderDetailsActivity.this,
						PurchaseResultActivity.class);
				i.putExtra(
						"totalPrice",
						getString(R.string.price_style,
								orderBean.getTotalPrice()));
				i.putExtra("orderid", orderid);
				i.putExtra("orderidTime", orderBean.getOrderTime());
				startActivity(i);
				OrderDetailsActivity.this.finish();
				break;
			}

		}

		;
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_details);
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void initView() {
		header_title = (TextView) findViewById(R.id.header_tv_title);
		header_back = (ImageView) findViewById(R.id.head_back);

		header_title.setText(getResources().getText(R.string.order_details));

		header_back.setOnClickListener(this);

		footer_view = getLayoutInflater().inflate(
				R.layout.activity_order_details_footer, null);
		order_creat_time_tv = (TextView) footer_view
				.findViewById(R.id.order_creat_time_tv);
		order_id_tv = (TextView) footer_view.findViewById(R.id.order_id_tv);
		order_price_tv = (TextView) footer_view
				.findViewById(R.id.order_price_tv);
		order_staus_tv = (TextView) footer_view
				.findViewById(R.id.order_staus_tv);

		order_bottom_fl = (FrameLayout) findViewById(R.id.order_bottom_fl);
		order_buy_btn = (Button) findViewById(R.id.order_buy_btn);
		order_pay_btn = (Button) findViewById(R.id.order_pay_btn);
		order_cancel_btn = (Button) findViewById(R.id.order_cancel_btn);
		pay_tips_tv = (TextView) findViewById(R.id.pay_tips_tv);

		order_buy_btn.setOnClickListener(this);
		order_pay_btn.setOnClickListener(this);
		order_cancel_btn.setOnClickListener(this);

		order_bottom_ll = (LinearLayout) findViewById(R.id.order_bottom_ll);
		order_details_lv = (ListView) findViewById(R.id.order_details_lv);
		// The footer is added before setAdapter is called in initData; older platform versions
		// reject addFooterView after an adapter has been set.
		order_details_lv.addFooterView(footer_view);
	}

	@Override
	public void initData() {

		payUtils = new com.zenvaro.dalbevel.ui.purchase.PayUtils(this,
				mHandler);

		// Expects the launching intent to carry an OrderBean under "orderbean"; there is no null
		// check before its id is read.
		orderBean = getIntent().getParcelableExtra("orderbean");
		orderid = orderBean.getOrderId();
		int staus = orderBean.getOrderState();

		// -1 (cancelled) hides the tips and the pay/cancel row and shows only the buy button; 0
		// (open) shows the tips and the pay/cancel row; 1 (completed) hides the whole bottom
		// frame. Any other value leaves the layout's own defaults.
		switch (staus) {
		case -1:
			pay_tips_tv.setVisibility(View.GONE);

			order_buy_btn.setVisibility(View.VISIBLE);

			order_bottom_ll.setVisibility(View.GONE);

			break;
		case 0:
			pay_tips_tv.setVisibility(View.VISIBLE);

			order_buy_btn.setVisibility(View.GONE);

			order_bottom_ll.setVisibility(View.VISIBLE);
			break;
		case 1:
			pay_tips_tv.setVisibility(View.GONE);

			order_bottom_fl.setVisibility(View.GONE);
			break;
		}

		List<OrderBean.OrderDetail> orderItems = orderBean.getGoods();
		orderDetailsListAdapter = new OrderDetailsAdapter(this);
		order_details_lv.setAdapter(orderDetailsListAdapter);
		orderDetailsListAdapter.setData(orderItems, false);

		// getOrderStaus turns the numeric state into the label placed in the status string.
		order_staus_tv.setText(getResources().getString(R.string.order_staus,
				getOrderStaus((orderBean.getOrderState()))));
		order_price_tv.setText(getResources().getString(R.string.order_price,
				orderBean.getTotalPrice()));
		order_creat_time_tv.setText(getResources().getString(
				R.string.order_create_time, orderBean.getOrderTime()));
		order_id_tv.setText(getResources().getString(R.string.order_id,
				orderBean.getOrderId()));
	}

	/***
	 * 显示取消订单确认的dialog
	 */
	private void showExitLogonTipsDialog() {

		// The button with id no_update_btn dismisses the dialog and runs cancelOrderAction;
		// yes_update_btn only dismisses it.
		final QuittingDialog dialog = new QuittingDialog(this, R.style.dialog);
		dialog.setContentView(R.layout.custom_dialog);
		dialog.setClickListener(this);
		TextView title = (TextView) dialog.findViewById(R.id.message);

		title.setText(getString(R.string.order_cancel_confirm));

		View cancleBtn = dialog.findViewById(R.id.no_update_btn);
		cancleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

				cancelOrderAction();
			}
		});
		View yesBtn = dialog.findViewById(R.id.yes_update_btn);
		yesBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		dialog.show();
	}

	@Override
	public void getDataFromServer() {

	}

	@Override
	public void onDestroy() {
		// Dropping queued messages keeps a late payment callback from opening the result screen or
		// showing toasts after the activity is gone.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_back:
			finish();
			break;
		case R.id.order_buy_btn:
			// Checks connectivity before building ids; when the order has no goods,
			// generateRequestParmeters returns null and the tap does nothing.
			if (!hasInternetConnected()) {
				showToast(getResources().getString(
						R.string.tips_network_unreachable));
				return;
			}

			String cids = generateRequestParmeters();
			if (cids == null)
				return;
			RequestParams params = new RequestParams();
			params.put("REQUESTTYPE", "UR_AddGoodsToBuyCart");
			// CID is the comma-joined list of goods ids, for example "3,7,9".
			params.add("CID", cids);

			HttpClient.getInstance().request(
					HttpConstants.HttpMethod.POST,
					"https://service.app.example/cgi-bin/phone/",
					params, new ResponseCallback<String>() {

						@Override
						public void onSuccess(HttpResponse<String> response) {
							// 加入购物车
							if (lodingDialog != null)
								lodingDialog.dismiss();
							try {
								JSONObject json = new JSONObject(response.body);
								// On success the cached cart count goes up by one whatever the
								// number of ids sent, then the cart screen opens and this one
								// finishes.
								if (json.getBoolean("success")) {
									UserManager.getInstance().setCartQuantity(
											UserManager.getInstance().getUser()
													.getCartQuantity() + 1);

									Intent intent = new Intent(
											OrderDetailsActivity.this,
											ShoppingTrolleyActivity.class);
									startActivity(intent);
									finish();
								} else {

									// errorNo 5 shows failDesc in a tips dialog, and other
									// failures toast it. A missing "success" or "failDesc" key
									// throws JSONException, which ends in the parse-error toast.
									if (json.has("errorNo")
											&& json.getInt("errorNo") == 5) {
										DownloadController.showTipsDialog(
												OrderDetailsActivity.this,
												json.getString("failDesc"),
												R.layout.dialog_listen_netexception_tips);
									} else {
										ToastUtil.show(
												OrderDetailsActivity.this,
												json.getString("failDesc"));
									}
								}
							} catch (JSONException e) {
								ToastUtil.show(OrderDetailsActivity.this,
										"解析异常");
							}

						}

						@Override
						public void onStart() {
							lodingDialog = LoadingDialog
									.create(OrderDetailsActivity.this);
							lodingDialog.setMessage("正在加入购物车");
							lodingDialog.show();
						}

						@Override
						public void onFailure(HttpError error, String msg) {
							if (lodingDialog != null)
								lodingDialog.dismiss();
							ToastUtil.show(OrderDetailsActivity.this,
									R.string.order_cancel_faiuler);
						}
					});

			break;
		case R.id.order_pay_btn:
			// The pay branch checks the order id before the network, so an empty id gives the
			// not-found toast even when offline.
			if (TextUtils.isEmpty(orderid)) {
				showToast(getResources().getString(R.string.orderid_not_fund));
				return;
			}
			if (!hasInternetConnected()) {
				showToast(getResources().getString(
						R.string.tips_network_unreachable));
				return;
			}

			RequestParams paramsPay = new RequestParams();
			paramsPay.put("REQUESTTYPE", "UR_PaymentForOrder");
			paramsPay.add("orderid", orderid);

			HttpClient.getInstance().request(
					HttpConstants.HttpMethod.POST,
					"https://service.app.example/cgi-bin/phone/",
					paramsPay, new ResponseCallback<String>() {

						@Override
						public void onSuccess(HttpResponse<String> response) {
							if (lodingDialog != null)
								lodingDialog.dismiss();
							try {
								JSONObject json = new JSONObject(response.body);
								if (json.getBoolean("success")) {
									// orderData is passed through EtMediaDecoder.GetEncryptData
									// with mode 0 and then org.apache.commons.b.d_2.a before
									// PayUtils.pay; the outcome arrives later as a what 1 message
									// on mHandler.
									JSONObject data = json.getJSONObject("data");
									String orderId = data.getString("orderId");
									orderid = orderId;
									String result = data.getString("orderData");

									String orderinfo = EtMediaDecoder
											.GetEncryptData(0, result);
									payUtils.pay(org.apache.commons.b.d_2
											.a(orderinfo));
								} else {

									if (json.has("errorNo")
											&& json.getInt("errorNo") == 5) {
										DownloadController.showTipsDialog(
												OrderDetailsActivity.this,
												json.getString("failDesc"),
												R.layout.dialog_listen_netexception_tips);
									} else {
										ToastUtil.show(
												OrderDetailsActivity.this,
												json.getString("failDesc"));
									}
								}
							} catch (JSONException e) {
								ToastUtil.show(OrderDetailsActivity.this,
										"解析异常");
							}

						}

						@Override
						public void onStart() {
							lodingDialog = LoadingDialog
									.create(OrderDetailsActivity.this);
							lodingDialog.setMessage("正在支付......");
							lodingDialog.show();
						}

						@Override
						public void onFailure(HttpError error, String msg) {
							if (lodingDialog != null)
								lodingDialog.dismiss();
							ToastUtil.show(OrderDetailsActivity.this,
									R.string.order_cancel_faiuler);
						}
					});
			break;
		case R.id.order_cancel_btn:
			showExitLogonTipsDialog();
			break;
		}
	}

	/**
	 * 把订单中商品的id用逗号拼接成请求参数
	 * 
	 * @return 没有商品时返回null
	 */
	private String generateRequestParmeters() {
		// Joins goods ids with commas and no trailing comma: ids 3, 7, 9 give "3,7,9" and a single
		// id 3 gives "3". A null or empty list returns null.
		List<OrderBean.OrderDetail> orderItems = orderBean.getGoods();
		if (orderItems == null || orderItems.size() <= 0)
			return null;
		StringBuilder builder = new StringBuilder();
		if (orderItems.size() == 1)
			builder.append(orderItems.get(0).getId());
		else {
			for (int i = 0, size = orderItems.size(); i < size; i++) {
				if (i == (size - 1))
					builder.append(orderItems.get(i).getId());
				else {
					builder.append(orderItems.get(i).getId()).append(",");
				}
			}
		}
		return builder.toString();
	}

	/**
	 * 取消订单请求
	 */
	private void cancelOrderAction() {
		// Reads the id from the bean, not the orderid field, so an id replaced by a pay response
		// is not the one cancelled.
		String orderId = orderBean.getOrderId();
		if (TextUtils.isEmpty(orderId)) {
			showToast(getResources().getString(R.string.orderid_not_fund));
			return;
		}
		if (!hasInternetConnected()) {
			showToast(getResources().getString(
					R.string.tips_network_unreachable));
			return;
		}

		RequestParams paramsCancel = new RequestParams();
		paramsCancel.put("REQUESTTYPE", "UR_CancelPayOrder");
		paramsCancel.add("orderid", orderId);

		HttpClient.getInstance().request(
				HttpConstants.HttpMethod.POST,
				"https://service.app.example/cgi-bin/phone/",
				paramsCancel, new ResponseCallback<String>() {

					@Override
					public void onSuccess(HttpResponse<String> response) {
						// The order counts as cancelled only when the body reports success.
						if (lodingDialog != null)
							lodingDialog.dismiss();
						try {
							JSONObject json = new JSONObject(response.body);
							// Sets RESULT_OK before finishing, so a caller that started this
							// screen for a result can tell that the cancel succeeded.
							if (json.getBoolean("success")) {
								ToastUtil.show(OrderDetailsActivity.this,
										R.string.order_cancel_success);
								setResult(RESULT_OK);
								finish();
							} else {
								ToastUtil.show(OrderDetailsActivity.this,
										R.string.order_cancel_faiuler);
							}
						} catch (JSONException e) {
							ToastUtil.show(OrderDetailsActivity.this,
									"解析异常");
						}
					}

					@Override
					public void onStart() {
						lodingDialog = LoadingDialog
								.create(OrderDetailsActivity.this);
						lodingDialog.show();
					}

					@Override
					public void onFailure(HttpError error, String msg) {
						if (lodingDialog != null)
							lodingDialog.dismiss();
						ToastUtil.show(OrderDetailsActivity.this,
								R.string.order_cancel_faiuler);
					}
				});
	}

	/**
	 * Maps -1, 0 and 1 to cancelled, unfinished and finished labels; any other state keeps the
	 * unknown label.
	 */
	private String getOrderStaus(int i) {
		String orderState = "未知";
		switch (i) {
		case -1:
			orderState = "已取消";

			break;
		case 0:
			orderState = "未完成";

			break;
		case 1:
			orderState = "已完成";

			break;
		}
		return orderState;
	}

}
