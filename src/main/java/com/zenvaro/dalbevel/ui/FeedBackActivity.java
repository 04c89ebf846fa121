/*
 * Collects a feedback category and a message, then POSTs them together with a JSON description of
 * the device. The category comes from a popup list and is stored in position as a 1-based value.
 * The submit button is enabled by the text watcher or by the list click, and onClick checks both
 * inputs again before sendFeedBack runs. sendFeedBack shows a loading dialog, closes the screen
 * when the server reports success and shows a failure toast on network or parse errors.
 */
package com.zenvaro.dalbevel.ui;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvaro.dalbevel.MainApplication;
import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.adapter.ReasonListAdapter;
import com.zenvaro.dalbevel.http.HttpClient;
import com.zenvaro.dalbevel.http.exception.HttpError;
import com.zenvaro.dalbevel.http.core.HttpResponse;
import com.zenvaro.dalbevel.http.core.RequestParams;
import com.zenvaro.dalbevel.http.core.callback.ResponseCallback;
import com.zenvaro.dalbevel.http.core.constant.HttpConstants;
import com.zenvaro.dalbevel.util.DensityUtil;
import com.zenvaro.dalbevel.util.StringUtil;
import com.zenvaro.dalbevel.util.ToastUtil;
import com.zenvaro.dalbevel.view.LoadingDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends ActivitySupport implements View.OnClickListener, AdapterView.OnItemClickListener  {
	private ImageView backImg;
	private LinearLayout selectReasonLl;
	private ImageView selectReasonIv;
	private TextView selectReasonTv;
	private EditText feedbackMsgEt;
	private TextView submitTv;
	private TextView numTv;
	/**
	 * Popup content view, inflated once in initView and reused every time the reason list opens.
	 */
	private View reasonWindow;
	private ArrayList<String> list;
	private PopupWindow pw;
	private LoadingDialog lodingDialog;
	/**
	 * Selected category as list index plus one; 0 means nothing has been chosen yet, and onClick
	 * rejects a submission in that state.
	 */
	private int position;
	/**
	 * Device description, built once in initData and sent as the systemInfo parameter with every
	 * submission.
	 */
	private JSONObject object;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_layout);
		initView();
		initData();
	}
	
	@Override
	public void getDataFromServer() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.select_reason_ll:
				selectReasonIv.setImageDrawable(getResources().getDrawable(R.drawable.select_reason_up));
				showSelectNumberDialog();
				break;
			case R.id.submit_tv://提交
				// Both inputs are checked here because the text watcher makes the button clickable
				// from the message alone, with no category chosen.
				if(position == 0){
					ToastUtil.show(this, "请选择问题分类!");
				}else {
					if(StringUtil.isEmpty(feedbackMsgEt.getText().toString().trim())){
						ToastUtil.show(this,"请填写反馈信息!");
					}else {
						sendFeedBack();
					}
				}
				break;
		}
	}

	@Override
	public void initView() {
		backImg = (ImageView) findViewById(R.id.back);
		backImg.setOnClickListener(this);
		selectReasonLl = (LinearLayout) findViewById(R.id.select_reason_ll);
		selectReasonLl.setOnClickListener(this);
		selectReasonIv = (ImageView) findViewById(R.id.select_reason_iv);
		selectReasonTv = (TextView) findViewById(R.id.select_reason_tv);
		feedbackMsgEt = (EditText) findViewById(R.id.feedback_msg_tv);
		submitTv = (TextView) findViewById(R.id.submit_tv);
		submitTv.setOnClickListener(this);
		// setOnClickListener makes a view clickable, so the button is disabled only after the
		// listener is attached; in the reverse order it would start active with an empty message.
		submitTv.setClickable(false);
		numTv = (TextView) findViewById(R.id.num_tv);

		if(reasonWindow == null){
			reasonWindow = getLayoutInflater().inflate(R.layout.select_reason_listview, null);
		}
		
		feedbackMsgEt.addTextChangedListener(textWatcher);
	}

	@Override
	public void initData() {
		list = new ArrayList<>();
		list.add("课程建议与纠错反馈");
		list.add("软件功能建议与BUG反馈");
		list.add("其他问题反馈");
		String brand = Build.BRAND;
		String model = Build.MODEL ;
		String androidVersion = Build.VERSION.RELEASE;
		int screenWidth  = DensityUtil.getScreenWidth(MainApplication.getInstance());
		int screenHight = DensityUtil.getScreenHeight(MainApplication.getInstance());
		// Width and height are joined with "@"; for example, a 1080 by 1920 screen gives
		// "1080@1920".
		String systemInfo = screenWidth+"@"+screenHight;

		object = new JSONObject();
		try {
			// Keys BRAND, DISPLAY, PRODUCT and SYSVER; SYSVER prefixes the release string, giving
			// for example "Android:9".
			object.put("BRAND",brand);
			object.put("DISPLAY",systemInfo);
			object.put("PRODUCT",model);
			object.put("SYSVER","Android:"+androidVersion);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void sendFeedBack(){
		HttpClient httpClient = HttpClient.getInstance();
		RequestParams params = new RequestParams();

		// TID carries the 1-based category, so the three entries in list map to "1", "2" and "3".
		params.put("TID",""+position);
		params.put("systemInfo",object.toString());
		params.put("TEXT",feedbackMsgEt.getText().toString().trim());
		// REQUESTTYPE goes through addQueryParam, apart from the three fields set with put.
		params.addQueryParam("REQUESTTYPE","UR_FeedBack");

		// The dialog is created before the request so that onStart can show it and both result
		// callbacks can dismiss it.
		lodingDialog = LoadingDialog.create(this);
		httpClient.request(HttpConstants.HttpMethod.POST, "https://service.company.example/cgi-bin/phone/", params, new ResponseCallback<String>() {
			@Override
			public void onStart() {
				super.onStart();
				lodingDialog.show();
			}

			@Override
			public void onSuccess(HttpResponse<String> response) {
				lodingDialog.dismiss();
				String res = response.body;
				try {
					JSONObject obj = new JSONObject(res);
					// Only a true success flag closes the screen. A false flag leaves it open with
					// no toast, and unparsable JSON or a missing flag makes getBoolean or the
					// constructor throw, which shows the failure toast.
					if(obj.getBoolean("success")){
						ToastUtil.show(FeedBackActivity.this, "提交成功");
						FeedBackActivity.this.finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.show(FeedBackActivity.this, "提交失败");
				}
			}

			@Override
			public void onFailure(HttpError error, String message) {
				lodingDialog.dismiss();
				ToastUtil.show(FeedBackActivity.this, "提交失败");
			}
		});
	}

	/**
	 * Opens the category list under the selector row; onClick has already switched the arrow icon
	 * to its up state.
	 */
	private void showSelectNumberDialog(){
		ListView lv = (ListView) reasonWindow.findViewById(R.id.list);
	    lv = initListView(lv);
		if(lv==null){
			return;
		}
		// A transparent selector and no divider, so rows show no default highlight or separator
		// lines.
		lv.setSelector(new ColorDrawable(0));
		lv.setDivider(null);

		pw.showAsDropDown(selectReasonLl, 0, 0);
	}
	
	private ListView initListView(ListView lv) {
		lv.setOnItemClickListener(this);
		// The popup is built only on the first opening, sized to the selector row's width, which
		// is already laid out by the time the row can be clicked; later openings reuse it.
		if(pw == null){
			pw = new PopupWindow(reasonWindow, selectReasonLl.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
			pw.setOutsideTouchable(false);
			pw.setBackgroundDrawable(new BitmapDrawable());
			pw.setFocusable(true);
		}
		// A new adapter is built from list and set on every opening.
		ReasonListAdapter reasonAdapter = new ReasonListAdapter(list,this);
		lv.setAdapter(reasonAdapter);
		return lv;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The parameter shadows the field: the field gets the 1-based value, while list.get below
		// uses the 0-based index. For example, tapping the second row stores 2 and shows the
		// second label.
		this.position = position+1;
		String s = list.get(position);
		selectReasonTv.setText(s);
		pw.dismiss();
		selectReasonIv.setImageDrawable(getResources().getDrawable(R.drawable.select_reason_down));
		// Submit is enabled here only if a message is already present; otherwise the text watcher
		// enables it once text is typed.
		if(StringUtil.isNotEmpty(feedbackMsgEt.getText().toString().trim())){
			submitTv.setBackgroundResource(R.drawable.feedback_submit_baground_press);
			submitTv.setClickable(true);
		}
	}

	/**
	 * 监听输入框文本改变,设置提交按钮是否可以点击
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		private int cursorPosition;
		private int selectionStart;
		private int selectionEnd;
		// Limit in weighted units from countWeightedLength, so it allows 300 characters below 0x80
		// or 150 characters at or above it.
		private int maxLength = 300;
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			selectionStart = feedbackMsgEt.getSelectionStart();
			selectionEnd = feedbackMsgEt.getSelectionEnd();
			// The watcher removes itself because setText below would call afterTextChanged again
			// and recurse; it is re-added after the update.
			feedbackMsgEt.removeTextChangedListener(textWatcher);
			if (!TextUtils.isEmpty(feedbackMsgEt.getText())) {
				feedbackMsgEt.getText().toString().trim();
				// Deletes the character just before the cursor until the weighted length fits. For
				// example, at 299 units, typing one CJK character at the end gives 301, and one
				// deletion brings it back to 299.
				while (countWeightedLength(s.toString()) > maxLength) {
					s.delete(selectionStart - 1, selectionEnd);
					selectionStart--;
					selectionEnd--;
				}
			}
			// The text is written back, and the cursor goes to selectionStart, which was moved
			// back once for each deleted character.
			feedbackMsgEt.setText(s);
			feedbackMsgEt.setSelection(selectionStart);
			// The counter shows weighted units, not the character count.
			numTv.setText(countWeightedLength(s.toString())+"");
			feedbackMsgEt.addTextChangedListener(textWatcher);

			//根据输入框文本是否为空,来判断设置输入按钮能否点击
			cursorPosition = feedbackMsgEt.getSelectionStart();
			// Here enabling depends only on whether text is present; onClick checks the category
			// choice.
			if(feedbackMsgEt.getText().length() != 0){
				submitTv.setBackgroundResource(R.drawable.feedback_submit_baground_press);
				submitTv.setClickable(true);
			}else {
				submitTv.setBackgroundResource(R.drawable.feedback_submit_baground_normal);
				submitTv.setClickable(false);
			}
		}

		/**
		 * 获取文本长度
		 * @param s
		 * @return
		 */
		private int countWeightedLength(String s) {
			char[] cArr = s.toCharArray();
			int length = 0;
			for (int i = 0; i < cArr.length; i++) {
				// Any char at or above 0x80 counts as 2, which already covers both listed ranges;
				// everything below counts as 1. For example, "ab中" gives 1 + 1 + 2 = 4.
				if (cArr[i] >= 0x2e80 && cArr[i] <= 0xFE4F ||(cArr[i] >= 0xA13F && cArr[i] <= 0xAA40) || cArr[i] >= 0x80) { // 中文字符
					length += 2;
				} else { // 字母 数字
					length += 1;
				}
			}
			return length;
		}
	};
}
