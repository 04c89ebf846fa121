/*
 * Gives app fragments shared setup and helpers: onCreate sets the application, a PreferenceHelper
 * and the from_login flag before subclasses use them, and onResume and onPause report each screen
 * to MobclickAgent. Server replies go through validateToken or validateTokenRefactor, which open a
 * token-invalid or forced-update screen for error codes 1 and 3 and otherwise return true. The
 * network-error, empty and course-empty placeholders all share the single errorView field, so each
 * show call first removes the previous placeholder and removeErrorView clears it. The remaining
 * methods cover connectivity checks, keyboard hiding, screen size, dp and px conversion, image
 * loading and analytics events.
 */
package com.zenvaro.dalbevel.ui;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbevel.MainApplication;
import com.zenvaro.dalbevel.R;
import com.dalbevel.ui.download.DownloadCourse;
import com.dalbevel.download.model.DownloadLesson;
import lib.image.loader.ImageLoader;
import com.zenvaro.dalbevel.storage.PushHelper;
import com.zenvaro.utils.ActivityStack;
import com.zenvaro.dalbevel.util.PreferenceHelper;
import com.zenvaro.dalbevel.util.StringUtil;
import common.ui.toast.ToastUtils;
import com.dalbevel.dialog.LoadingDialog;
import com.dalbevel.ui.main.TokenInvalidActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public abstract class BaseFragment extends Fragment {
	protected View errorView;
	protected PreferenceHelper spUtil;
	/**
	 * True only when the arguments bundle has from_login set to true; it stays false when
	 * getArguments() returns null.
	 */
	protected boolean from_login;
	protected MainApplication mainApplication;
	/**
	 * Set to the concrete subclass's simple name in onCreate and placed into the network and parse
	 * error strings, so those messages name the screen that failed.
	 */
	public String currentClassName = "";
	protected static final int PAGESIZE = 1000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
		currentClassName = getClass().getSimpleName();
        // getActivity() must be non-null here, and the cast requires the application object to be
        // a MainApplication.
        mainApplication = (MainApplication) getActivity().getApplication();
        spUtil = new PreferenceHelper(getActivity());
        Bundle argument = getArguments();
        if(argument != null)
        	from_login = argument.getBoolean("from_login");
        super.onCreate(savedInstanceState);
    }
    
    /**
     * Subclasses implement these three hooks; nothing in this class calls them, so each subclass
     * decides when and in what order they run.
     */
    public abstract void getDataFromServer();
    
    public abstract void initView();
    
    public abstract void initData();
    
    
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public void showToast(String text, int time) {
    	ToastUtils.show(getActivity(), text, time);
	}

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }
    
	/**
	 * Returns true when the active network is connected or connecting; a missing
	 * ConnectivityManager or no active network falls through to false.
	 */
	public boolean hasInternetConnected() {
	  ConnectivityManager cm = (ConnectivityManager)MainApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
	  if (cm != null) {
		   NetworkInfo netinfo = cm.getActiveNetworkInfo();
		   if (netinfo != null && netinfo.isConnectedOrConnecting())
			   return true;
	  }
	  // subscribeOn the main thread runs the toast there even when this method is called from a
	  // background thread; the toast is scheduled, so false may be returned before it appears.
	  Observable.create(new ObservableOnSubscribe<Object>() {
          @Override
          public void subscribe(ObservableEmitter<Object> e) throws Exception {
              ToastUtils.show(getActivity(), R.string.check_connection);
          }
      })
              .subscribeOn(AndroidSchedulers.mainThread())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe();
	  return false;
  }
    
	/**
	 * 强制关闭键盘
	 */
	public void forceCloseInput(EditText editText){
		// Does nothing once the fragment is detached, and a null editText is also ignored.
		if(getActivity() == null)
			return;
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);  
        if (editText != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
	}
    
    public void showToast(String text) {
    	ToastUtils.show(getActivity(), text, Toast.LENGTH_SHORT);
	}
    
    /**
     * errorNo 1 opens TokenInvalidActivity and 3 opens ForceUpdateActivity, each with failDesc
     * as "message". Both clear the push alias first and return false. A screen that is already
     * running is not started again. Any other code, or a throwable along the way, returns true.
     */
    public boolean validateTokenRefactor(int errorNo,String failDesc){
    	try {
			if(1 == errorNo){
					PushHelper.getInstance(getActivity()).clearAlias();
					if(!ActivityStack.isActivityRunning(getActivity(), TokenInvalidActivity.class.getName())){
						Intent intent = new Intent(mainApplication, TokenInvalidActivity.class);
						intent.putExtra("message", failDesc);
						startActivity(intent);
					}
					return false;
			}else if(errorNo == 3){
				PushHelper.getInstance(getActivity()).clearAlias();
				if(!ActivityStack.isActivityRunning(getActivity(), ForceUpdateActivity.class.getName())){
					Intent intent = new Intent(mainApplication, ForceUpdateActivity.class);
					intent.putExtra("message", failDesc);
					startActivity(intent);
				}
				return false;
			}
    	} catch (Throwable exception) {
    		exception.printStackTrace();
    	}
    	return true;
    }
	public boolean validateToken(String json){
		// The raw reply is passed through StringUtil.parseResult, and JSON is parsed only when the
		// result mentions errorNo; any other text returns true without parsing.
		json = StringUtil.parseResult(json);
		if(!StringUtil.isEmpty(json) && json.contains("errorNo")){
			try {
				JSONObject jObj = new JSONObject(json);
				// A parse failure or a missing errorNo key throws here and is caught below, so the
				// method returns true. Example: {"errorNo":1} with no failDesc clears the push
				// alias, opens TokenInvalidActivity with an empty message unless it is already
				// running, and returns false.
				int errorNo = jObj.getInt("errorNo");
				if(1 == errorNo){
					PushHelper.getInstance(getActivity()).clearAlias();
					
					if(!ActivityStack.isActivityRunning(getActivity(), TokenInvalidActivity.class.getName())){
					Intent intent = new Intent(mainApplication, TokenInvalidActivity.class);
					if(jObj.has("failDesc")){
						intent.putExtra("message", jObj.getString("failDesc"));
					}else{
						intent.putExtra("message", "");
					}
					startActivity(intent);
					}
					return false;
				}else if(errorNo == 3){
					PushHelper.getInstance(getActivity()).clearAlias();
					if(!ActivityStack.isActivityRunning(getActivity(), ForceUpdateActivity.class.getName())){
						Intent intent = new Intent(mainApplication, ForceUpdateActivity.class);
						// Same outcome as the failDesc check above: the value is used when present
						// and an empty string is used otherwise.
						intent.putExtra("message", jObj.optString("failDesc", ""));
						startActivity(intent);
					}
					return false;
				}
			} catch (Throwable exception) {
				exception.printStackTrace();
			}
		}
		return true;
	}

	
	public void removeErrorView(FrameLayout layout){
		// Clearing the field lets the next show call inflate a new view instead of reusing a
		// detached one.
		if (errorView != null) {
			layout.removeView(errorView);
			errorView = null;
		}
	}
	
	/**
	 * 呈现网络错误界面
	 */
	public void showNetWorkError(FrameLayout parent,ActivitySupport.RetryListener retry) {
		// Type 0 selects the network-error layout; showServiceError passes 1 and showEmpty passes
		// 2.
		showExceptionView(parent, null, 0,retry);
	}
	
	
    public void showEmpty(FrameLayout parent,String nullhit,ActivitySupport.RetryListener retry){
    	showExceptionView(parent, nullhit, 2,retry);
    }
    
    public void showServiceError(FrameLayout parent,ActivitySupport.RetryListener retry){
    	showExceptionView(parent, null, 1,retry);
    }
    
	
	/**
	 * 显示异常界面
	 */
	public void showExceptionView(FrameLayout parent,String message,int errorType,final ActivitySupport.RetryListener retry){
		// errorType 0 inflates view_amicable, 1 inflates the empty layout with the
		// check_connection image, and any other value shows message under the nulldata image. Any
		// exception, such as a detached fragment or a missing child view, is swallowed, so the
		// placeholder may not be added.
		try{
       // Removing the old placeholder first keeps at most one placeholder in the parent across
       // repeated calls.
       if (errorView != null) {
    	   parent.removeView(errorView);
           errorView = null;
       }
       if(errorType==0){
    	   errorView = View.inflate(getActivity(), R.layout.view_amicable, null);
       }else if(errorType==1)
       {
    	   errorView = View.inflate(getActivity(), R.layout.view_amicable_empty, null);
    	   ImageView error_msg=(ImageView) errorView.findViewById(R.id.error_msg);
    	   error_msg.setImageResource(R.drawable.check_connection);
       }else {
    	   errorView = View.inflate(getActivity(), R.layout.view_amicable_empty, null);
    	   TextView error_msg_tv=(TextView) errorView.findViewById(R.id.error_msg_tv);
    	   error_msg_tv.setText(message);
    	   ImageView error_msg=(ImageView) errorView.findViewById(R.id.error_msg);
    	   error_msg.setImageResource(R.drawable.nulldata);
	  }
       // The whole placeholder is the retry target; a null retry makes taps do nothing.
       errorView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(retry!=null)
				{
					retry.onRetry();
				}
			}
       });
       parent.addView(errorView);
		}catch(Exception e){
			
		}
	}
	
	public void showCourseExceptionView(FrameLayout parent,String message,int errorType,final ActivitySupport.RetryListener retry){
		// Uses the same replacement flow as showExceptionView, except that type 1 keeps the empty
		// layout's own image, and any other type uses the course-empty layout with an extra
		// refresh_tv link.
		try{
       if (errorView != null) {
    	   parent.removeView(errorView);
           errorView = null;
       }
       if(errorType == 0)
       {
    	   errorView = View.inflate(getActivity(), R.layout.view_amicable, null);
       }
       else if(errorType == 1)
       {
    	   errorView = View.inflate(getActivity(), R.layout.view_amicable_empty, null);
	  }
       else
       {
    	   errorView = View.inflate(getActivity(), R.layout.view_course_empty, null);
    	   
    	   View refresh_tv= errorView.findViewById(R.id.refresh_tv);
    	   refresh_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The click can arrive after detach. The main screen switches to its store tab
				// (id 2 of its home_navigation_tab event).
				if(getActivity() == null)
					return;
				LiveEventBus.get("home_navigation_tab", Integer.class).post(2);
				Intent intent=new Intent();
				// The second signal is a local broadcast, so only receivers registered with
				// LocalBroadcastManager in this process see it.
				intent.setAction("com.zenvaro.dalbevel.ui.CourseStoreFrag");
				
				LocalBroadcastManager localBroadcastManager=LocalBroadcastManager.getInstance(getActivity());
				localBroadcastManager.sendBroadcast(intent);	
			}
		});
    	   // For logged-in users the link is hidden, leaving only the retry tap on the whole
    	   // placeholder.
    	   if(new PreferenceHelper(getActivity()).isLoggedIn())
    		   refresh_tv.setVisibility(View.GONE);
       }
       
       errorView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(retry!=null)
				{
					retry.onRetry();
				}
			}
       });
       parent.addView(errorView);
		}catch(Exception e){
		}
	
		
	}
	
	public LoadingDialog getProgressDialog(){
		// Creates a new dialog on each call; callers must keep the returned instance to dismiss
		// it.
		return LoadingDialog.create(getActivity());
	}
	
	public int getPhoneWith(){
		// Falls back to 480 pixels when the fragment is detached or the lookup throws.
		try
		{
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			return dm.widthPixels;
		}
		catch (Exception e)
		{
			return 480;
		}
	}
	public int getPhoneHeight(){
		// Falls back to 800 pixels under the same conditions.
		try
		{
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			return dm.heightPixels;
		}
		catch (Exception e)
		{
			return 800;
		}
	}

	public int getPhoneHeight2(){
		// Same lookup as getPhoneHeight; only the fallback differs, at 950.
		try
		{
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			return dm.heightPixels;
		}
		catch (Exception e)
		{
			return 950;
		}
	}
	
	/**
	 * 从相册中删除本地缓存的视频
	 */
	protected void deleteItemFromAlbumList(DownloadLesson item, List<DownloadCourse> list){
		if(item == null)
			return;
		DownloadCourse downLoadCourse_cache = null;
		// Only the first course whose combineCourseId equals the item's lessonId is changed. A null list
		// throws.
		for(DownloadCourse downLoadCourse : list){
			if(downLoadCourse.getCombineCourseId().equals(item.getLessonId())){
				downLoadCourse.getChildren().remove(item);
				downLoadCourse_cache = downLoadCourse;
				break;
			}
		}
		// A course left with no lessons is removed as well. Example: removing the only lesson of a
		// course empties its children, so the course itself leaves the list.
		if(downLoadCourse_cache != null && downLoadCourse_cache.getChildren().size() == 0){
			list.remove(downLoadCourse_cache);
		}
	}
	
	/**
	 * 友盟统计
	 */
	public void youMengTongJiOnEvent(Context mContext,String event){
		MobclickAgent.onEvent(mContext, event);
	}
	
	public static void youMengTongJiOnEventStatic(Context mContext,String event){
		MobclickAgent.onEvent(mContext, event);
	}
	
	public  BitmapDrawable getUserHeadImage(){
		// Reads the stored avatar path for the current user id; returns null when no path is
		// stored or the file no longer exists.
		String headImagePath = spUtil.getHeadImagePath(spUtil.getUserId());
		if (!TextUtils.isEmpty(headImagePath) && (new File(headImagePath)).exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(headImagePath);
			return new BitmapDrawable(bitmap);
		}
		return null;
	}
	
	public  Resources getRes() {
		return getActivity().getResources();
	}
	
	protected <T extends View> T v(View rootView,int id){
		// Unchecked cast: the caller's target type fixes T, so an id of the wrong view type fails
		// with ClassCastException at the assignment.
		return (T) rootView.findViewById(id);
	}
	public int dip2px(float dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel. Example: 10dp at density 2.75
		// gives 27.5 + 0.5 = 28px.
		return (int) (dpValue * scale + 0.5f);
	}

	public  int px2dip( float pxValue) {
         final float scale = getResources().getDisplayMetrics().density;
         // Example: 100px at density 3 gives 33.33 + 0.5, truncated to 33dp.
         return (int) (pxValue / scale + 0.5f);
     }
	
	public void loadingImg(ImageView imageView, String imgUrl, int defaultPic){
		// A defaultPic of 0 means none was given, and course_bg then serves as both the loading
		// and the error image.
		if(defaultPic == 0)
			defaultPic = R.drawable.course_bg;
		ImageLoader.load(imageView,imgUrl,defaultPic,defaultPic);
	}
	
	public String formatTeacherName(String teacers){		
		// Keeps at most three comma-separated names. Example: "A,B,C,D" becomes "A,B,C等等.", while
		// "A,B,C" is returned unchanged. Null or empty input is returned as is.
		if(!TextUtils.isEmpty(teacers)){
			String[] teacherNames = teacers.split(",");
			if(teacherNames != null && teacherNames.length > 3){
				StringBuilder stringBuilder = new StringBuilder();
				for(int i = 0;i<teacherNames.length;i++){
					if(i < 3){
						if(i == 2){
							stringBuilder.append(teacherNames[i]);
							stringBuilder.append("等等.");
						}else{
							stringBuilder.append(teacherNames[i]);
							stringBuilder.append(",");
						}
					}
				}
				teacers = stringBuilder.toString();
			}
			return teacers;
		}
		
		return teacers;
	}
	
	/**
	 * 网络异常提示
	 */
	public String getNetErrorStr(){
		return getString(R.string.server_net_error2, currentClassName);
	}
	
	/**
	 * json解析异常提示
	 */
	public String getParseErrorStr(){
		return getString(R.string.gson_json_error2, currentClassName);
	}
	/**
	 * 设置背景透明度
	 */
	protected void setBgAlpha(float alpha) {
		// alpha applies to the whole activity window, e.g. 1f restores full opacity; nothing
		// happens once the fragment is detached.
		if (getActivity() == null) { return; }
		WindowManager.LayoutParams lay = getActivity().getWindow().getAttributes();
		lay.alpha = alpha;
		getActivity().getWindow().setAttributes(lay);
	}
}
