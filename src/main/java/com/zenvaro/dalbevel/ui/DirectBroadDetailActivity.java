/*
 * Shows the details of one live lecture passed in the launching intent and drives a single action
 * button from how far the current time is from the lecture's start. The button's state comes from
 * a server time, the local time at which that server time was sampled, and the lecture start time.
 * initPredictBt turns these into differTime, which the click handlers then reuse. A local
 * broadcast can replace the lecture and the clock pair at any time. Clicks send a POST that either
 * applies for the lecture (type 0) or requests a player URL to attend it (type 1); handlerSucess
 * then updates the screen or opens the player.
 */
package com.zenvaro.dalbevel.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gensee.player.PlayerActivity_New;
import com.zenvaro.dalbevel.MainApplication;
import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.bean.DirectBroadcastCourse;
import com.zenvaro.dalbevel.manager.UserManager;
import com.zenvaro.dalbevel.net.HttpClient;
import com.zenvaro.dalbevel.net.exception.HttpError;
import com.zenvaro.dalbevel.net.http.HttpResponse;
import com.zenvaro.dalbevel.net.http.RequestHandle;
import com.zenvaro.dalbevel.net.http.RequestParams;
import com.zenvaro.dalbevel.net.http.callback.ResponseCallback;
import com.zenvaro.dalbevel.net.http.client.HttpConstants;
import com.zenvaro.dalbevel.util.AppUtil;
import com.zenvaro.dalbevel.util.InviteUtils;
import com.zenvaro.dalbevel.util.ToastUtil;
import com.zenvaro.dalbevel.view.LoadingDialog;
import com.zenvaro.dalbevel.view.MarqueeTextView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DirectBroadDetailActivity extends ActivitySupport implements View.OnClickListener {

    private DirectBroadcastCourse bean;
    public static final String registerDirectbroad = "Success_registerDirectbroad";
    private LoadingDialog lodingDialog = null;
    private Button predict ;
    private TextView startTime,teacher,grade,theme,subject,personCount;
    /**
     * Measured in seconds, like differTime. The live window is differTime in (-6000, 0], which
     * with the 30-minute offset runs from 1800 s before the start to 4200 s after it.
     */
    public static final int DirectBroadTime = 0-6000;
	private RequestHandle<String> httpHandler;

	private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm",
			Locale.getDefault());
	private String formattime;
	private InviteUtils inviteUtils;
	private String imageUrl;
	private String dec;
	private String title;
	/**
	 * Seconds left until half an hour before the start, as last computed by initPredictBt; onClick
	 * reads this cached value.
	 */
	private long differTime;
    /**
     * Device time in milliseconds at the moment serverTime was sampled, so elapsed local time can
     * be added to the server clock.
     */
    private long firstLocaltime;
    /**
     * Server clock in seconds; it defaults to 0 when the extra is absent.
     */
    private long serverTime;
	private String registUrl;
    private BroadcastReceiver receiver;
	/**
	 *  分享页面回调handler
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				inviteUtils.share(0, title, registUrl, dec);
				break;
			case 1:
				String contentT = title + dec;
				inviteUtils.share(1, contentT, registUrl, dec);
				break;
			case 2:
				inviteUtils.shareWithImage(title, registUrl, dec, imageUrl);
				break;
			case 3:
				inviteUtils.shareToTimeline(title, registUrl, dec, imageUrl);
				break;
			default:
				break;
			}
			youMengTongJiOnEvent(DirectBroadDetailActivity.this, "DirectBroad_sendinvite_clickevent");
		}
	};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.directbroad_detail);
        // Must be present: initView parses its start time straight away, and most methods
        // dereference bean without a check.
        bean = (DirectBroadcastCourse) getIntent().getSerializableExtra("bean");
        initView();
        initData();
        // Registered after initView and initData, so a refresh broadcast only arrives once the
        // views and share data exist; onDestroy unregisters it.
        creatBroadcast();

    }

    public void creatBroadcast(){
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // A list refresh swaps in a new lecture and clock pair and redraws the button.
                // formattime keeps the value computed in initView.
                if (TextUtils.equals(action, DirectBroadcastFrag.REFRESH_LIST)){
                    bean = (DirectBroadcastCourse) intent.getSerializableExtra("bean");
                    serverTime = intent.getLongExtra("serverTime",0);
                    firstLocaltime =intent.getLongExtra("firstLocaltime",0);
                    initPredictBt();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(DirectBroadcastFrag.REFRESH_LIST);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,filter);
    }
    @Override
    public void initView() {
        v(R.id.back).setOnClickListener(this);
        v(R.id.share).setOnClickListener(this);
        if (AppUtil.isShareHidden()) {
            v(R.id.share).setVisibility(View.GONE);
        }

        v(R.id.play_layout).setOnClickListener(this);
		predict = (Button) v(R.id.predict);
		predict.setOnClickListener(this);

        // The start time is a string of epoch seconds, so it is multiplied by 1000 for Date.
        formattime=mFormat.format(new Date(Long.parseLong(bean.getStartTime())*1000));
        Intent it = getIntent();
        serverTime =it.getLongExtra("serverTime",0);
        firstLocaltime= it.getLongExtra("firstLocaltime",0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed every time the screen returns to the foreground, so the button follows the
        // passing time without a timer.
        initPredictBt();
    }

    public void  initPredictBt(){
        // Worked example: serverTime 1000000, sampled 120000 ms ago, gives an estimated server
        // time of 1000120. A start of 1003000 then yields 1003000 - 1000120 - 1800 = 1080, which
        // is positive, so the lecture is upcoming.
        differTime = System.currentTimeMillis();
		differTime =differTime -firstLocaltime;
        differTime = Long.valueOf(bean.getStartTime())-(serverTime+differTime/1000)-30*60;

		if (differTime>0){
			// Upcoming and not yet applied: the button offers joining. Once applied, it shows the
			// booked state with the start time.
			if (bean.getIsApply() ==0){
				predict.setText(getString(R.string.join_meeting));
			}else {
				predict.setText(getString(R.string.book_meeting,formattime));
			}
			predict.setTextColor(getResources().getColor(R.color.white));
			predict.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_state_selcet));
		} else if (differTime<=0 &&differTime > DirectBroadTime ) {
			predict.setText(getString(R.string.meeting_start));
			predict.setTextColor(getResources().getColor(R.color.white));
			predict.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_state_selcet));
		} else  if (differTime< DirectBroadTime ){
		    predict.setText("已结束");
			predict.setTextColor(getResources().getColor(R.color.text_gray2));
			predict.setBackgroundDrawable(getResources().getDrawable(R.drawable.black_strok_rect_cicle));
		}
            // The detail texts are rewritten on every call, so a lecture replaced by the refresh
            // broadcast is shown in full.
            if (bean!=null){
                ((MarqueeTextView)v(R.id.lesson_selected)).setText(bean.getName());
                theme=(TextView)v(R.id.theme);
                subject=(TextView)v(R.id.directsuject);
                grade=(TextView)v(R.id.grade);
                teacher =(TextView)v(R.id.teacher);

                personCount=(TextView)v(R.id.person_count);
                startTime =(TextView)v(R.id.startTime);
                theme.setText("主题："+bean.getName());
                subject.setText("科目："+bean.getSubject());
                // Strips the brackets from Arrays.toString output. For example, ["A","B"] gives
                // "A, B".
                String gradeTxt = Arrays.toString(bean.getGrade()).replace("[", "").replace("]", "");
                grade.setText("年级： "+gradeTxt);
                teacher.setText("主讲老师："+bean.getTeacherName());

                personCount.setText(getString(R.string.join_count,bean.getApplyCount()));
                startTime.setText("直播时间："+formattime);
            }


    }
    @Override
    public void initData() {
        // Created once; the handler passed here receives the chosen share channel.
        if (inviteUtils == null) {
            inviteUtils = new InviteUtils(this, handler);
        }
        title=getResources().getString(R.string.share_title);
        dec = getResources().getString(R.string.share_directdroad_dec, bean.getName());
        // The share link is built from the lecture id; it is the URL sent by every share case in
        // the handler.
        registUrl ="https://m.lesson.example/live/detail/?conferenceid="+bean.getId();
        imageUrl = "https://vip.lesson.example/images/common/logo_et_classroom.png";
        final RelativeLayout playLayout = (RelativeLayout) v(R.id.play_layout);
        // The preview picture loads asynchronously and becomes the play area's background when
        // ready.
        Glide.with(this).asBitmap().load(bean.getPrePicture()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                setPlayBackground(resource, transition);
            }

            public void setPlayBackground(Bitmap resource, Transition<? super Bitmap> transition) {
                BitmapDrawable bg = new BitmapDrawable(resource);
                playLayout.setBackgroundDrawable(bg);
            }

        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.share:
                if (!hasInternetConnected()) {
                    return;
                }
                inviteUtils.showShareDialog(null);
                break;
            case R.id.play_layout:
                // Entering from the play area needs an existing application and differTime at or
                // below 0, taken from the last initPredictBt call.
                if (bean.getIsApply() == 1 && differTime<=0) {
                    registerDirectbroad(1);
                }else {
                    return;
                }
                break;
            case R.id.predict:
                // First returns at once on an already-ended lecture. It then recomputes, because
                // time may have passed since the last redraw, and checks again.
                if (differTime<DirectBroadTime){
                    return;
                }
                initPredictBt();
                if (differTime<DirectBroadTime){
                    return;
                }
                if (differTime<=0&&differTime> DirectBroadTime){
                    // Attending needs API level 14 or higher; older devices only get a message
                    // pointing to the website.
                    if(Build.VERSION.SDK_INT>=14){
                        registerDirectbroad(1);
                    }else {
                        ToastUtil.show(DirectBroadDetailActivity.this,"您的手机暂不支持直播服务，请用电脑登录到http://www.lesson.example/m/观看");
                        return;
                    }

                }else {
                    // Before the window, a click applies only if the user has not applied yet;
                    // otherwise it does nothing.
                    if (bean.getIsApply()==0){
                        registerDirectbroad(0);
                        return;
                    }
                    return;
                }

                break;
        }
    }

    /**
     * 注册直播
     */
    public void registerDirectbroad(final int type) {
        if (bean == null) {
            return;
        }
        // Skips a second application for a lecture already applied to; attending (type 1) is never
        // blocked here.
        if (bean.getIsApply() == 1&&type==0) {
            return;
        }
        // The dialog is created before the request, shown in onStart, and dismissed in both
        // onSuccess and onFailure.
        lodingDialog = LoadingDialog.create(DirectBroadDetailActivity.this);
        lodingDialog.setMessage("正在连接中...");
        HttpClient hcClient = HttpClient.getInstance();
        // The 10-second timeout is set on the client returned by getInstance before this request
        // is made.
        hcClient.setTimeout(10 * 1000);
        RequestParams params = new RequestParams();
        if (type == 0) {
            MainApplication
                    .getInstance().getSharedPreferences(
                            UserManager.getInstance().getUserId()
                                    + "com.zenvaro.dalbevel.salesfilter",
                            Context.MODE_PRIVATE);
            String tag = UserManager.getInstance().getUser().getMobile();
            params.put("mobile", (TextUtils.isEmpty(tag) ? "123456789"
                    : tag));
            params.put("type", bean.getType());
            // REQUESTTYPE picks the server action: applying sends the mobile number and lecture
            // type, while attending sends only the lecture id.
            params.add("REQUESTTYPE",
                    "UR_ApplyOnlineConference");

        } else if (type == 1) {
            params.put("id", bean.getId());
            params.add("REQUESTTYPE",
                    "UR_AttendOnlineConference");
        }
        // The returned handle is kept in httpHandler; the callbacks below run the dialog and
        // result handling.
        httpHandler = hcClient.request(HttpConstants.HttpMethod.POST,
                "https://service.lesson.example/cgi-bin/phone/", params,
                new ResponseCallback<String>() {

                    @Override
                    public void onStart() {
                        if (lodingDialog != null) {
                            lodingDialog.show();
                        }
                    }

                    @Override
                    public void onSuccess(HttpResponse<String> response) {
                        if (lodingDialog != null) {
                            lodingDialog.dismiss();
                        }
                        handlerSucess(response, type);
                    }

                    @Override
                    public void onFailure(HttpError error, String msg) {
                        if (lodingDialog != null) {
                            lodingDialog.dismiss();
                        }
                        ToastUtil.show(DirectBroadDetailActivity.this,R.string.server_net_error);
                    }
                });

    }

    /**
     * Expects a JSON body with a boolean "success". On failure it shows "failDesc". Any missing
     * key or malformed body throws JSONException, which shows the parse-error toast.
     */
    private void handlerSucess(HttpResponse<String> response, int type) {
        JSONObject jo;
        try {
            jo = new JSONObject(response.result);
            if (jo.getBoolean("success")) {
                if (type == 0) {
                    // Marking the lecture as applied makes later redraws show the booked state and
                    // makes registerDirectbroad(0) return early.
                    bean.setIsApply(1);
                    predict.setText(getString(R.string.book_meeting,formattime));
                    // The displayed count is one more than the bean's count; initPredictBt later
                    // writes the bean's own count back.
                    personCount.setText(getString(R.string.join_count,bean.getApplyCount()+1));
                    Intent intent = new Intent();
                    // Other screens listening for registerDirectbroad receive the id of the
                    // lecture just applied for.
                    intent.setAction(registerDirectbroad);
                    intent.putExtra("beanID", bean.getId());
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                } else {
                    // For attending, the player URL is read from data.url; an empty URL shows the
                    // parse-error toast instead of opening the player.
                    final String url = jo.getJSONObject("data").getString("url");
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent=new Intent(DirectBroadDetailActivity.this, PlayerActivity_New.class);
                        intent.putExtra("url", url);
                        intent.putExtra("name", bean.getName());
						startActivity(intent);
                    } else {
                        ToastUtil.show(DirectBroadDetailActivity.this,R.string.gson_json_error);
                    }

                }
            } else {
                ToastUtil.show(DirectBroadDetailActivity.this,jo.getString("failDesc"));
            }
        } catch (JSONException e1) {
            ToastUtil.show(DirectBroadDetailActivity.this,R.string.gson_json_error);
        }

    }

    @Override
    public void getDataFromServer() {
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver must be unregistered here because it holds this activity. Pending share
        // messages are dropped, the handler is nulled, and an open loading dialog is cancelled.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
            handler=null;
        }
        if(lodingDialog!=null){
            lodingDialog.cancel();
            lodingDialog=null;
        }
    }

	@Override
	public void onStart() {
		super.onStart();
	}

}
