/*
 * Lets the user rate a lesson on two star bars, write a text review, and post both to the server.
 * The text watcher checks the review on every edit and stores the verdict in Is_submit. Each bar's
 * listener turns its stars into a score and then sets the submit button, so the button is enabled
 * only when the text verdict and both scores allow it. Intent extras read in initData supply the
 * lesson, course and level sent with the comment, and a loading overlay covers the screen while
 * the request runs.
 */
package com.zenvaro.dalbevel.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.bean.OrderPayBean;
import com.zenvaro.dalbevel.http.ApiClient;
import com.zenvaro.dalbevel.http.SchedulerProvider;
import com.zenvaro.dalbevel.http.callback.ApiCallback;
import com.zenvaro.dalbevel.manager.UserManager;
import com.zenvaro.dalbevel.util.ToastUtil;
import com.zenvaro.dalbevel.view.RatingBarView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CourseEvaluationActivity extends ActivitySupport {

	private ImageView image_delete;
	private RatingBarView rb_effect;
	private RatingBarView rb_quality;
	private View loading_box;
	private TextView tv_courseevaluation, tv_evaluation_quality,
			tv_evaluation_effect;
	private String lessonName, lessonId, courseId;
	private EditText editview;
	private TextView appealHint;
	private TextView effectHint;
	private TextView tv_number;
	private TextView tv_submit;
	/**
	 * Verdict of the last text check, written only by the text watcher and read by
	 * setTextViewSubmit when a rating changes; it starts false, so ratings alone never enable
	 * submit.
	 */
	private boolean Is_submit;
	private ScrollView scrollView;
	/**
	 * Teaching level from the intent, 0 when absent, sent unchanged with the comment.
	 */
	private int level;
	/**
	 * Scores from ratingCountConversion, 50 to 100, or 0 while a bar is below one whole star.
	 */
	private int effectNumber;
	private int qualityNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_evaluation);
		// initView must run first, because initData writes into a view that initView looks up.
		initView();
		initData();
	}

	@Override
	public void initView() {
		image_delete=(ImageView) findViewById(R.id.image_delete);
		rb_effect = (RatingBarView) findViewById(R.id.rb_effect);
		rb_quality = (RatingBarView) findViewById(R.id.rb_quality);
		loading_box = (View) findViewById(R.id.loading_box);
		tv_courseevaluation = (TextView) findViewById(R.id.tv_courseevaluation);
		tv_evaluation_quality = (TextView) findViewById(R.id.tv_evaluation_quality);
		tv_evaluation_effect = (TextView) findViewById(R.id.tv_evaluation_effect);
		editview = (EditText) findViewById(R.id.editview);
		tv_number = (TextView) findViewById(R.id.tv_number);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		appealHint = (TextView)findViewById(R.id.tv_1);
		effectHint = (TextView)findViewById(R.id.tv_2);
		scrollView=(ScrollView) findViewById(R.id.sv);

		final Spanned text = Html
				.fromHtml("<font color= '#f70101'>* </font><font color= '#cc000000'>请您对该课程吸引力（指是否喜欢听）评价</font>");
		final Spanned text2 = Html
				.fromHtml("<font color= '#f70101'>* </font><font color= '#cc000000'>请您对听完该课程的效果（指听课后的收获情况）评价</font>");
		appealHint.setText(text);
		effectHint.setText(text2);

		setRatingBar();
		editview.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
						// Runs when the field gains focus and again when it loses it, scrolling
						// the form to its bottom each time.
						initlist();
					}
		});

		editview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				initlist();
				// Returning false leaves the touch to the EditText, so focusing and cursor
				// placement still work.
				return false;
			}
		});

		tv_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loading_box.setVisibility(View.VISIBLE);
				// Quality score first, then effect: quality 80 and effect 90 give "80,90".
				String rateString = qualityNumber + "," + effectNumber;
				addCourseComment(editview.getText().toString().trim(), rateString, courseId, lessonId);
			}
		});
		
		image_delete.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		editview.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// The counter shows the raw length, spaces included.
				tv_number.setText(s.length() + "/150");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Matches a digit or letter followed by four more copies of itself, such as
				// "aaaaa" or "11111", anywhere in the trimmed text.
				Pattern p = Pattern.compile("([0-9a-zA-Z])\\1{4}");//同样的字符连续5个，看作无效字符
				Matcher m = p.matcher(editview.getText().toString().trim());

				// Length checks use the untrimmed text, while the checks below use the trimmed
				// text. Deleting past 150 edits the Editable, which calls this method again with
				// 150 characters, and that second pass runs the remaining checks.
				if (s.length() > 150) {
					ToastUtil.show(CourseEvaluationActivity.this, "评价内容最多150个字");
					s.delete(150, s.length());
				}else if (s.length() < 10) {
					ToastUtil.show(CourseEvaluationActivity.this, "评价内容最少10个字");
					tv_submit.setBackgroundColor(Color.parseColor("#26000000"));
					tv_submit.setEnabled(false);
					Is_submit = false;
				}else if (editview.getText().toString().trim().matches("^[0-9|a-zA-Z]*$")) {
					ToastUtil.show(CourseEvaluationActivity.this, "全部都是数字或者字母，视为无效");
					tv_submit.setBackgroundColor(Color.parseColor("#26000000"));
					tv_submit.setEnabled(false);
					Is_submit = false;
				} else if (m.find()) {
					ToastUtil.show(CourseEvaluationActivity.this, "连续五个相同字符，视为无效");
					tv_submit.setBackgroundColor(Color.parseColor("#26000000"));
					tv_submit.setEnabled(false);
					Is_submit = false;
				} else if (editview.getText().toString().trim().matches("^[^0-9a-zA-Z\u4e00-\u9fa5]*$")) {
					ToastUtil.show(CourseEvaluationActivity.this, "全部都是符号，视为无效");
					tv_submit.setBackgroundColor(Color.parseColor("#26000000"));
					tv_submit.setEnabled(false);
					Is_submit = false;
				} else if (editview.getText().toString().trim().matches("^[^\u4e00-\u9fa5]*$")) {
					ToastUtil.show(CourseEvaluationActivity.this, "全部都是数字，字母，符号，视为无效");
					tv_submit.setBackgroundColor(Color.parseColor("#26000000"));
					tv_submit.setEnabled(false);
					Is_submit = false;
				}else if (effectNumber == 0 || qualityNumber == 0) {
					Is_submit = true;
				}else {
					tv_submit.setEnabled(true);
					tv_submit.setBackgroundColor(Color.parseColor("#14a7ed"));
					Is_submit = true;
				}
			}
		});
	}


	@Override
	public void initData() {
		lessonName = getIntent().getStringExtra("lessonname");
		courseId = getIntent().getStringExtra("courseId");
		lessonId = getIntent().getStringExtra("lessonId");
		level = getIntent().getIntExtra("level", 0);

		// The heading is filled only when a lesson name arrives; otherwise the layout's text
		// stays.
		if (!TextUtils.isEmpty(lessonName)) {
			final Spanned text = Html
					.fromHtml("请您对 <font size= '10'><b>" + lessonName + "</b></font> " + "进行评价，评价有奖，奖励10个简单币");
			tv_courseevaluation.setText(text);
		}
	}


	private void setRatingBar() {
		rb_effect.setClickable(true);
		rb_effect.setStar(0.0f);
		rb_effect.setStepSize(RatingBarView.StepSize.Half);
		rb_effect
				.setOnRatingChangeListener(new RatingBarView.OnRatingChangeListener() {

					@Override
					public void onRatingChange(float RatingCount) {
						// The cast drops half steps, so 3.5 stars counts as 3 (score 70) and 0.5
						// counts as 0, which disables submit.
						int rc = (int) RatingCount;
						effectNumber = ratingCountConversion(rc);
						
						// A count outside 1 to 6 leaves the label unchanged.
						setTextViewEvaluation(rc, tv_evaluation_effect);
						// Both bars' scores and the text flag are checked here.
						setTextViewSubmit(Math.min(effectNumber, qualityNumber));

					}
				});


		rb_quality.setClickable(true);
		rb_quality.setStar(0.0f);
		rb_quality.setStepSize(RatingBarView.StepSize.Half);
		rb_quality
				.setOnRatingChangeListener(new RatingBarView.OnRatingChangeListener() {

					@Override
					public void onRatingChange(float RatingCount) {
						int rc = (int) RatingCount;
						qualityNumber = ratingCountConversion(rc);
						setTextViewEvaluation(rc, tv_evaluation_quality);
						setTextViewSubmit(Math.min(effectNumber, qualityNumber));

					}
				});

	}

	private void setTextViewEvaluation(int rc, TextView textView) {
		switch (rc) {
		case 1:
			textView.setText("不满意");
			break;
		case 2:
			textView.setText("不太满意");
			break;
		case 3:
			textView.setText("一般");
			break;
		case 4:
			textView.setText("满意");
			break;
		case 5:
			textView.setText("很满意");
			break;
		case 6:
			textView.setText("非常满意");
			break;
		}

	}

	/**
	 * Callers pass the lower of the two scores, so 0 means at least one bar is unrated.
	 */
	private void setTextViewSubmit(int effectNumber2) {
		if (effectNumber2 == 0 || Is_submit == false) {
			tv_submit.setBackgroundColor(Color.parseColor("#26000000"));
			tv_submit.setEnabled(false);
		}else{
			tv_submit.setEnabled(true);
			tv_submit.setBackgroundColor(Color.parseColor("#14a7ed"));
		}
	}

	

	public void addCourseComment(String review, String rate, String uniqueId,
								 String id) {
		// courseId is sent as uniqueId and lessonId as id; the remaining constants pass through
		// unchanged.
		ApiClient.getInstance()
				.addCourseComment(review, rate, uniqueId, id, "5",
						UserManager.getInstance().getUserId(), level, 1, 10)
				.compose(SchedulerProvider.applySchedulers())
				.subscribe(new ApiCallback() {
					@Override
					public void onSuccess(Object result) {
						// The result is cast to OrderPayBean. The overlay is hidden on either
						// outcome, and a failure leaves the form open for another try.
						handleCommentResult((OrderPayBean) result);
					}

					private void handleCommentResult(OrderPayBean result) {
						// Only a successful result closes the screen.
						if (result.isSuccess()) {
							loading_box.setVisibility(View.GONE);
							ToastUtil.show(CourseEvaluationActivity.this, "评价成功");
							finish();
						} else {
							loading_box.setVisibility(View.GONE);
							ToastUtil.show(CourseEvaluationActivity.this, "评价失败");
						}
					}

					@Override
					public void onError(int code, String errorInfo) {
						// Shows the error text from the callback and keeps the form open.
						loading_box.setVisibility(View.GONE);
						ToastUtil.show(CourseEvaluationActivity.this,errorInfo);
					}

				});
	}
	
	private void initlist() {
		// Scrolls after 300 ms rather than at once. The target y is the scroll view's own height,
		// and the scroll view clamps it to its largest scroll offset.
		scrollView.postDelayed(new Runnable() {

		@Override
		public void run() {


			scrollView.smoothScrollTo(0, scrollView.getHeight());

		}
		}, 300);
	}

	/**
	 * Maps whole stars 1 to 6 to scores 50 to 100 in steps of 10; any other count, including 0,
	 * gives 0.
	 */
	private int ratingCountConversion(int rc){
		switch (rc) {
			case 1:
				return 50;
			case 2:
				return 60;
			case 3:
				return 70;
			case 4:
				return 80;
			case 5:
				return 90;
			case 6:
				return 100;
		}
		return 0;
	}
	
}
