/*
 * Drives the video screen: it inflates the video layout, finds its own overlay bars plus several
 * views from the host activity's layout, routes every control to one click handler and hands the
 * video view to the player. Taps on the video toggle overlay bars that a delayed message hides
 * again five seconds later. The zoom and back buttons switch between full-screen landscape, which
 * hides the host's bars, and portrait, which restores them. Play and quality buttons forward the
 * choice to the player when one is set. The host must be a PlayerActivity whose layout holds the
 * referenced ids.
 */
package com.gensee.fragement;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.entity.PingEntity;
import com.gensee.player.Player;
import com.gensee.player.PlayerActivity;
import com.gensee.player.VideoRate;
import com.gensee.view.GSVideoView;
import com.zenvaro.dalbevel.R;

import java.util.List;

@SuppressLint("ValidFragment")
public class ViedoFragment extends Fragment  implements View.OnClickListener{
	
	private GSVideoView mGSViedoView;
    private View mView;
    private Player mPlayer;
    private ImageView zoomIn;
    private RelativeLayout videoBar;
    private LinearLayout bottomBar;
    private LinearLayout smallBar;
    private ImageView smallPlay;
    private ImageView bigPlay;
    private ImageView zoomUp;
    private ImageView back;
    private TextView title;
    private TextView sd;
    private TextView hd;
    private EditText editText;  
	private LinearLayout tabView;  
	private RelativeLayout topBar;
	private LinearLayout middleLinearLayout;
	private RelativeLayout bottomRelativeLayout;

    private List<PingEntity> idcs;

	public ViedoFragment() {
	}

	public ViedoFragment (Player player){
		this.mPlayer=player;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		mView=inflater.inflate(R.layout.imviedo, null);
		
		//需要初始化及使用的View，来自主Activity的布局.
		topBar = (RelativeLayout) getActivity().findViewById(R.id.title_bar);
	    middleLinearLayout = (LinearLayout) getActivity().findViewById(R.id.top2_ly);  
	    bottomRelativeLayout = (RelativeLayout) getActivity().findViewById(R.id.top3_rl);  
	    tabView = (LinearLayout) getActivity().findViewById(R.id.tab_linear);
		
		videoBar =(RelativeLayout) mView.findViewById(R.id.video_bar);
		bottomBar =(LinearLayout) mView.findViewById(R.id.bottom_bar);
		smallBar =(LinearLayout) mView.findViewById(R.id.small_bar);
		smallPlay = (ImageView) mView.findViewById(R.id.small_play);
		zoomUp = (ImageView) mView.findViewById(R.id.zoom_up);
		back = (ImageView) mView.findViewById(R.id.back);
		bigPlay = (ImageView) mView.findViewById(R.id.big_play);
		zoomIn = (ImageView) mView.findViewById(R.id.zoom_in);

		title = (TextView) mView.findViewById(com.facebook.stetho.R.id.title);
        sd = (TextView) mView.findViewById(R.id.sd);
		hd = (TextView) mView.findViewById(R.id.hd);
	    // The chat input belongs to the activity layout; the video tap handler uses its window
	    // token to close the soft keyboard.
	    editText = (EditText) getActivity().findViewById(R.id.edittalking);
        
    	// Casting the host to PlayerActivity means attaching this fragment to any other activity
    	// fails here with a ClassCastException.
    	title.setText(((PlayerActivity)getActivity()).getName());
		
    	mGSViedoView=(GSVideoView)mView.findViewById(R.id.imvideoview);
		
		
		mGSViedoView.setOnClickListener(this);
	    smallPlay.setOnClickListener(this);
        zoomUp.setOnClickListener(this);
        back.setOnClickListener(this);
        bigPlay.setOnClickListener(this);
        zoomIn.setOnClickListener(this);
        sd.setOnClickListener(this);
        hd.setOnClickListener(this);
		// High quality starts as the selected option; resetTextState then keeps just one of sd and
		// hd selected.
		hd.setSelected(true);
		
		if (mPlayer != null) {
			mPlayer.setGSVideoView(mGSViedoView);
		}
		return mView;
	}
	 
	
	/**
	 * 视频View是否设置为VISIBLE。
	 * @param visible true,VISIBLE.
	 */
	public void setVideoViewVisible(boolean visible ){
		// Calls are ignored while the fragment is not added; GONE, unlike INVISIBLE, also frees
		// the space the video took in the layout.
		if(isAdded()){
			if(visible){
				mGSViedoView.setVisibility(View.VISIBLE);
			}else{
				mGSViedoView.setVisibility(View.GONE);
			}
		}
	}
    

	/**
	 * Message 7 is the delayed hide request posted by the video tap handler; when it arrives, all
	 * three overlay bars are hidden.
	 */
	private Handler handler = new Handler(){  
        @Override
        public void handleMessage(Message msg) {  
            super.handleMessage(msg);  
            if(msg.what == 7){  
                setBarGone();  
            }  
              
        };  
    }; 

    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
			case R.id.big_play:
			case R.id.small_play:
				if(mPlayer != null )
				{
					// The tapped button's selected state records whether playback is on, so a tap
					// on a selected button stops video and audio and shows the play icon,
					// otherwise it starts both and shows pause. Both buttons are updated together
					// so either one can toggle correctly next time.
					if(v.isSelected()){
						mPlayer.videoSet(false);
						bigPlay.setSelected(false);
						smallPlay.setSelected(false);
						mPlayer.audioSet(false);
						bigPlay.setImageResource(R.drawable.play);
						smallPlay.setImageResource(R.drawable.play);
					}else{
						mPlayer.videoSet(true);
						mPlayer.audioSet(true);
						bigPlay.setSelected(true);
						smallPlay.setSelected(true);
						bigPlay.setImageResource(R.drawable.pause);
						smallPlay.setImageResource(R.drawable.pause);
					}
				} 
				break; 	
			case R.id.sd:
            	// Selects sd and clears hd, then asks the player for the low rate without a
            	// callback.
            	resetTextState((TextView)v);
				if(mPlayer!=null)
					mPlayer.switchRate(VideoRate.RATE_LOW, null);
            	break;
            case R.id.hd:
            	resetTextState((TextView)v);
				if(mPlayer!=null)
					mPlayer.switchRate(VideoRate.RATE_NORMAL, null);
            	break;
            // Back and zoom-in act the same: restore the host's bars, request sensor-driven
            // portrait and hide the overlay bars.
            case R.id.back:
            	topBar.setVisibility(View.VISIBLE);  
                middleLinearLayout.setVisibility(View.VISIBLE);
                bottomRelativeLayout.setVisibility(View.VISIBLE);  
                tabView.setVisibility(View.VISIBLE);  
            	getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT); 
            	setBarGone();
            	break;
            case R.id.zoom_in:
            	topBar.setVisibility(View.VISIBLE);  
                middleLinearLayout.setVisibility(View.VISIBLE);
                bottomRelativeLayout.setVisibility(View.VISIBLE);  
                tabView.setVisibility(View.VISIBLE);  
            	getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT); 
            	setBarGone();
            	break;
            // Full screen hides the host's title, middle, bottom and tab bars and requests
            // sensor-driven landscape so the video can fill the screen.
            case R.id.zoom_up:
            	topBar.setVisibility(View.GONE);  
                middleLinearLayout.setVisibility(View.GONE);
                bottomRelativeLayout.setVisibility(View.GONE);  
                tabView.setVisibility(View.GONE);  
            	getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE); 
            	setBarGone();
            	break;
            case R.id.imvideoview:
            	// The activity can switch tap handling on the video off, in which case the tap
            	// does nothing at all.
            	boolean bool= ((PlayerActivity)getActivity()).getVideoViewEnable();
            	if(!bool){
            		return;
            	}
				InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            	manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);  
            	//如果是竖屏状态下
            	int orientation = getActivity().getRequestedOrientation();
                // This reads the orientation requested by the zoom buttons, not the physical one,
                // and both portrait constants count. In portrait only the small bar toggles, while
                // the full-screen bars are forced hidden.
                if(orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT || orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
                    videoBar.setVisibility(View.GONE);  
                    bottomBar.setVisibility(View.GONE); 
                    if(View.GONE == smallBar.getVisibility()){  
                        smallBar.setVisibility(View.VISIBLE);  
                    }else{
                        smallBar.setVisibility(View.GONE);  
                    }  
                    // Clearing pending messages restarts the countdown, so each tap gives the bars
                    // a full five seconds; taps at 0 s and 3 s hide them at 8 s, not at 5 s.
                    handler.removeCallbacksAndMessages(null);  
                    handler.sendEmptyMessageDelayed(7,5000); 
                }else{
                	// In landscape the top video bar and the bottom bar toggle together and the
                	// small bar stays hidden.
                	if(View.GONE == videoBar.getVisibility()){  
                		videoBar.setVisibility(View.VISIBLE);  
                		bottomBar.setVisibility(View.VISIBLE);  
                	}else{
                		videoBar.setVisibility(View.GONE);  
                		bottomBar.setVisibility(View.GONE);  
                	}  
                	smallBar.setVisibility(View.GONE);  
					handler.removeCallbacksAndMessages(null);  
                	// 设置发送消息,在5秒到后隐藏  
                	handler.sendEmptyMessageDelayed(7,5000); 
                }  
            	break;

			default:
				break;
		}
    	
    }
    
	/**
	 * Keeps sd and hd mutually exclusive: both are cleared, then only the tapped one is selected.
	 */
	private void resetTextState(TextView v){
		sd.setSelected(false);
		hd.setSelected(false);
		v.setSelected(true);
	}
	
	
    /**
     * Hides all three overlay bars; runs on the delayed message and after every orientation
     * change.
     */
    private void setBarGone(){
        videoBar.setVisibility(View.GONE);  
        bottomBar.setVisibility(View.GONE);
        smallBar.setVisibility(View.GONE);  
    }


	/**
	 * Player线路变化回调方法。
	 *
	 * @param pings 线路列表
	 */
	public void onIdcList(List<PingEntity> pings) {
		// Keeps only the most recent list; each call replaces the previous one.
		this.idcs = pings;
	}
}
