/*
 * Overlay that shows an icon with either a progress bar or a text line. It is inflated from
 * view_video_volume and starts hidden. show and hide toggle the whole view, while setProgress and
 * setProgressTv each make one of the bar or the text visible and hide the other.
 */
package com.zenvaro.dalbevel.ui.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvaro.dalbevel.R;

public class ShowChangeLayout extends LinearLayout{
    private TextView progressText;
    private ImageView icon;
    private ProgressBar progressBar;
    public ShowChangeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_video_volume, this);
        icon= (ImageView) findViewById(R.id.iv_center);
        progressText= (TextView) findViewById(R.id.pb_tv);
        progressBar=(ProgressBar) findViewById(R.id.pb);
        // Starts hidden, so callers must call show before the overlay appears.
        setVisibility(GONE);
    }

    public void show(){
        setVisibility(VISIBLE);
    }

    public void hide(){
        setVisibility(GONE);
    }
    /**
     * Hides the text line so only the bar shows the value.
     */
    public void setProgress(int progress){
        progressText.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        progressBar.setProgress(progress);
        Log.d("gesturetest", "setProgress: "+progress);
    }
    public void setProgressTv(String msg){
        progressText.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        progressText.setText(msg);
    }
    public void setImageResource(int recourse){
        icon.setImageResource(recourse);
    }
}
