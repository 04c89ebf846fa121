/*
 * Plays a video from the "path" extra of the launching intent with MediaPlayer on a SurfaceView,
 * under a control overlay that hides itself after a period of playback. The player is built
 * lazily: checkNetworkAndInitData checks connectivity and the mobile-data preference, then
 * initData creates the player and prepares it asynchronously, and onPrepared starts playback and
 * schedules PlayerHandler. PlayerHandler polls the position every 250 ms while playing and counts
 * down the hide timer. Screen drags seek when horizontal and change the volume when vertical, and
 * a broadcast receiver follows system volume and connectivity changes. mPlayer and mHandler are
 * torn down in onStop and rebuilt afterwards, while the paused flag carries the user's choice
 * across that cycle and across a saved instance.
 */
package com.zenvaro.dalbevel.ui.player;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.dl.util.NetworkUtils;
import com.zenvaro.dalbevel.lib.http.RequestHandle;
import com.zenvaro.dalbevel.ui.ActivitySupport;
import com.zenvaro.dalbevel.ui.SettingActivity;
import com.zenvaro.dalbevel.util.DateUtil;
import com.zenvaro.dalbevel.util.PreferenceHelper;
import com.zenvaro.dalbevel.util.ToastUtil;

public class GeneralPlayerActivity extends ActivitySupport implements OnInfoListener,
        OnClickListener {

    /**
     * Registered in initReceiver so that the volume bar and icon follow volume changes made
     * outside the activity, for example with the hardware keys.
     */
    public static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";

    private static final String TAG = "GeneralPlayerActivity";

    /**
     * Used only as the message code of the one-off finish message posted on completion; that
     * handler finishes on any message.
     */
    private static final int FINISH_DELAY = 2;

    private static final int UPDATE_SEEKBAR = 0;

    private static final int UPDATE_SIZE = 1;

    /**
     * Polling interval in milliseconds, and also the delay before the first poll after prepare or
     * seek.
     */
    private static final int UPDATE_SEEKBAR_DELAY = 250;

    private TextView title;

    private View back;

    /** player control overlay */
    private View controlLayout;

    private View loading;

    private View controlHeader;

    private View controlBottom;

    private ImageView volumeBtn;

    private SeekBar volumeSeekbar;

    /**
     * True while a finger is on the volume bar. While it is set the hide countdown in
     * PlayerHandler does not advance.
     */
    private boolean isVolumeSeeking = false;

    private TextView playedTime;

    private TextView totalTime;

    private ImageView playBtn;

    private NetworkVolumeReceiver receiver;

    private View sectionSwitch;

    private RequestHandle<String> httpHander;

    private Dialog dialog;

    private String path;

    private View frame;

    // video area
    private View surfaceLayout;

    private SurfaceView surface;

    private SurfaceHolder sHolder;

    private SeekBar seekbar;

    /**
     * True while the seek bar is dragged or the screen is dragged horizontally. Polling then stops
     * writing the position into the bar, so the preview is not overwritten, and onProgressChanged
     * shows the seek hint.
     */
    private boolean isSeeking = false;

    /**
     * Created in onStart and set to null in onStop and onDestroy, so every user checks it for null
     * first.
     */
    private PlayerHandler mHandler;

    // player
    private MediaPlayer mPlayer;

    // seek notify
    private ImageView seekNotifyImage;

    private TextView seekNotifyTime;

    private View seekNotifyLayout;

    private PreferenceHelper preference;

    /**
     * mTouchProgress and mVolume are snapshots taken on ACTION_DOWN; move and up events add their
     * deltas to these values instead of to the live values.
     */
    private int mTouchProgress;

    private int mVolume;

    /**
     * Set once a vertical drag has actually changed the volume, so the following ACTION_UP does
     * not also count as a tap that toggles the overlay.
     */
    private boolean mVoluming;

    private float mTouchX;

    private float mTouchY;

    /**
     * True between the buffering-start and buffering-end info events; it keeps position polling
     * from hiding the loading indicator during a stall.
     */
    private boolean mBuffering = false;

    /**
     * Counted in polling ticks: 24 × 250 ms gives about 6 seconds of uninterrupted playback before
     * the overlay hides.
     */
    private final int TIME_TO_HIDE = 24;

    private int timeToHide = TIME_TO_HIDE;

    /**
     * Mirrors the overlay's visibility; only toggleControlVisiability changes it.
     */
    private boolean controlVisiable = true;

    private boolean paused = false;

    /**
     * The receiver is registered here and unregistered only in onDestroy, so it stays active
     * across stop and start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        preference = new PreferenceHelper(this);

        initView();
        initReceiver();
    }

    @Override
    public void initView() {
        title = (TextView) this.findViewById(R.id.title);
        back = findViewById(R.id.back);

        Intent intent = getIntent();
        title.setText(intent.getStringExtra("title"));
        // Handed unchanged to setDataSource in initData.
        path = intent.getStringExtra("path");

        sectionSwitch = this.findViewById(R.id.section_switch);
        sectionSwitch.setVisibility(View.GONE);

        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // player control overlay
        playBtn = (ImageView) this.findViewById(R.id.play_btn);
        playBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                playBtnClicked();
            }
        });

        frame = findViewById(R.id.frame);

        controlLayout = findViewById(R.id.control_layout);
        controlHeader = findViewById(R.id.control_header);
        controlBottom = findViewById(R.id.control_bottom);

        // Giving the bars a click listener makes them clickable, so taps on them are consumed
        // there and do not reach onTouchEvent, which would otherwise toggle the overlay.
        controlHeader.setOnClickListener(this);
        controlBottom.setOnClickListener(this);

        surfaceLayout = findViewById(R.id.surface_layout);

        playedTime = (TextView) findViewById(R.id.played_time);
        totalTime = (TextView) findViewById(R.id.total_time);
        initVolume();

        loading = findViewById(R.id.loading_pb);

        seekbar = (SeekBar) this.findViewById(R.id.seekbar);
        surface = (SurfaceView) this.findViewById(R.id.player_sv);
        sHolder = surface.getHolder();
        // This type is ignored on newer API levels but is required on old ones for MediaPlayer to
        // draw into the surface.
        sHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // SurfaceCallback.surfaceCreated is what first builds the player once the surface exists.
        sHolder.addCallback(new SurfaceCallback());

        setControlListener();

        seekbar.setProgress(0);
        seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // handleSeek runs while isSeeking is still true and cancels pending polls. This
                // means no poll can write the old position over the chosen one before the seek
                // starts.
                handleSeek();
                isSeeking = false;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeeking = true;
                // Resetting the countdown keeps the overlay visible while the bar is being
                // dragged.
                timeToHide = TIME_TO_HIDE;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                String time = DateUtil.formatTime(progress);
                if (mPlayer == null) {
                    return;
                }
                if (isSeeking) {
                    int realProgress = mPlayer.getCurrentPosition();
                    if (realProgress != progress) {
                        seekNotifyImage
                                .setImageResource((realProgress > progress) ? R.drawable.player_back
                                        : R.drawable.player_forward);
                        seekNotifyTime.setText(time);
                        seekNotifyLayout.setVisibility(View.VISIBLE);
                    } else {
                        seekNotifyLayout.setVisibility(View.INVISIBLE);
                    }
                    playedTime.setText(time);
                } else {
                    seekNotifyLayout.setVisibility(View.INVISIBLE);
                }

            }
        });
        // These views are looked up after the listener is attached. This works because
        // setProgress(0) ran before any listener was set, and later callbacks return early while
        // mPlayer is null.
        seekNotifyLayout = findViewById(R.id.seek_noti);
        seekNotifyImage = (ImageView) findViewById(R.id.seek_noti_image);
        seekNotifyTime = (TextView) findViewById(R.id.seek_noti_time);

        initDialog();
    }

    /**
     * Built once and reused. checkNetworkAndInitData shows it when the device is not on Wi‑Fi and
     * the mobile-data preference is off; confirm opens SettingActivity.
     */
    public void initDialog() {
        String message = getString(R.string.user_3g_playorDownlaod_dl);
        dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.custom_dialog);
        TextView text = (TextView) dialog.findViewById(R.id.message);
        text.setText(message);
        Button noUpdateBtn = (Button) dialog.findViewById(R.id.no_update_btn);
        noUpdateBtn.setText(getString(R.string.cancel));
        noUpdateBtn.setTextColor(getResources().getColor(R.color.blue_text));
        noUpdateBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        Button yesUpdateBtn = (Button) dialog.findViewById(R.id.yes_update_btn);
        yesUpdateBtn.setText(getString(R.string.confirm_open));
        yesUpdateBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(GeneralPlayerActivity.this, SettingActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Seeks the player to the seek bar's value, which is a position in milliseconds. Pending polls
     * are removed so a stale position cannot move the thumb back, and the loading indicator is
     * shown until onSeekComplete hides it and restarts polling.
     */
    private void handleSeek() {
        seekNotifyLayout.setVisibility(View.INVISIBLE);
        int p = seekbar.getProgress();

        if (p < 0 || p > seekbar.getMax()) {
            return;
        }

        if (mPlayer == null)
            return;

        p = p < 0 ? 0 : p;
        seekbar.setProgress(p);
        mHandler.removeMessages(UPDATE_SEEKBAR);
        showProgressBar();
        mPlayer.seekTo(p);
    }

    /**
     * Toggles playback, but it is also how onPause pauses and onResume resumes. Its start branch
     * is therefore what restarts position polling after a resume.
     */
    protected void playBtnClicked() {
        boolean created = mPlayer == null;
        if (created) {
            // A tap that builds the player asks for playback.
            paused = false;
        }
        // When the check fails, either a toast or the dialog has been shown and nothing else
        // changes. When mPlayer was null and the check passes, initData has just created and begun
        // preparing a new player.
        if (!checkNetworkAndInitData()) {
            return;
        }
        if (created) {
            // onPrepared starts the new player once it is prepared.
            return;
        }

        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            playBtn.setImageResource(R.drawable.player_play_btn);
        } else {
            mPlayer.start();
            // Polling reschedules itself only while the player is playing, so it has to be
            // restarted here, immediately (delay 0), after every start.
            timeToHide = TIME_TO_HIDE;
            mHandler.removeMessages(UPDATE_SEEKBAR);
            mHandler.sendEmptyMessageDelayed(UPDATE_SEEKBAR, 0);
            playBtn.setImageResource(R.drawable.player_pause_btn);
        }
    }

    /**
     * Returns true when playback may go on and creates the player if none exists. Example: on
     * mobile data with the preference off, it shows the dialog and returns false. With the
     * preference on and no player playing, it shows the mobile-data tip and continues.
     */
    private boolean checkNetworkAndInitData() {
        boolean connected = NetworkUtils.isNetworkAvailable(this);
        if (!connected) {
            ToastUtil.show(this, R.string.check_connection, Toast.LENGTH_LONG);
            return false;
        }
        boolean isWifi = NetworkUtils.isWifiConnected(this);
        if (!isWifi) {
            boolean allow = preference.isMobileDataAllowed();
            if (!allow) {
                // pop dialog
                dialog.show();
                return false;
            } else if (mPlayer == null || !mPlayer.isPlaying()) {// 非Wifi网路提示
                String str = getString(R.string.user_using3G_tips);
                ToastUtil.show(this, str, 1);
            }
        }

        // An existing player is left as it is, so for a running player this method only acts as a
        // gate.
        if (mPlayer == null) {
            if (!connected) {
                ToastUtil.show(this, R.string.check_connection, Toast.LENGTH_LONG);
                return false;
            }
            initData();
        }

        return true;
    }

    /**
     * The bar's maximum is the STREAM_MUSIC maximum, so its progress maps one to one onto the
     * stream's volume index.
     */
    private void initVolume() {
        volumeSeekbar = (SeekBar) findViewById(R.id.volume_seekbar);
        volumeBtn = (ImageView) findViewById(R.id.volume_btn);
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volumeSeekbar.setMax(maxVolume);
        refreshVolume();
        volumeSeekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isVolumeSeeking = false;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isVolumeSeeking = true;
                // Same value as TIME_TO_HIDE; it keeps the overlay visible while the volume bar is
                // dragged.
                timeToHide = 24;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                // Runs for programmatic changes too, so refreshVolume writes the current volume
                // back unchanged. Flag 0 sets the volume without showing the system volume UI.
                am.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                if (progress == 0) {
                    volumeBtn.setImageResource(R.drawable.volume_btn_mute);
                } else {
                    volumeBtn.setImageResource(R.drawable.volume_btn);
                }
            }
        });

        volumeBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Called at start-up and for every volume broadcast. The icon switches to mute only at index
     * 0.
     */
    private void refreshVolume() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int current = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeSeekbar.setProgress(current);
        if (current == 0) {
            volumeBtn.setImageResource(R.drawable.volume_btn_mute);
        } else {
            volumeBtn.setImageResource(R.drawable.volume_btn);
        }
    }

    @Override
    public void getDataFromServer() {

    }

    @Override
    public void onBackPressed() {
        // Finishes directly. The completion handler also reaches this method to close the player.
        finish();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The loading indicator can be raised above the other views, and a click listener makes it
     * consume taps. This listener gives those taps the same overlay toggle as a tap on the screen.
     */
    private void setControlListener() {
        OnClickListener listener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleControlVisiability();
            }
        };
        loading.setOnClickListener(listener);
    }

    /**
     * Hiding and showing work by z-order as well as visibility. The surface or the overlay is
     * brought to the front, then the seek hint and any visible loading indicator are raised back
     * above it. On older platform versions bringToFront needs the requestLayout and invalidate
     * calls on the parent. Hiding sets the countdown to 0 and showing resets it to TIME_TO_HIDE.
     */
    private void toggleControlVisiability() {
        if (controlVisiable) {
            surfaceLayout.bringToFront();
            seekNotifyLayout.bringToFront();
            if (loading.getVisibility() == View.VISIBLE) {
                loading.bringToFront();
            }
            frame.requestLayout();
            frame.invalidate();
            controlLayout.setVisibility(View.INVISIBLE);
            timeToHide = 0;
            controlVisiable = false;
        } else {
            controlLayout.bringToFront();
            seekNotifyLayout.bringToFront();
            if (loading.getVisibility() == View.VISIBLE) {
                loading.bringToFront();
            }
            frame.requestLayout();
            frame.invalidate();
            controlLayout.setVisibility(View.VISIBLE);
            timeToHide = TIME_TO_HIDE;
            controlVisiable = true;
        }
    }

    /**
     * only when the app can connect to network do this
     */
    @Override
    public void initData() {
        if (!hasInternetConnected()) {
            return;
        }

        try {
            mPlayer = new MediaPlayer();
            mPlayer.reset();
            mPlayer.setOnInfoListener(this);
            mPlayer.setDisplay(sHolder);
            mPlayer.setOnSeekCompleteListener(new OnSeekCompleteListener() {

                @Override
                public void onSeekComplete(MediaPlayer player) {
                    // Ends the seek that handleSeek started: the loading indicator is hidden and
                    // polling, which handleSeek cancelled, resumes after 250 ms.
                    if (mPlayer != null) {
                        hideProgressBar();
                    }
                    if (mHandler != null) {
                        mHandler.removeMessages(UPDATE_SEEKBAR);
                        mHandler.sendEmptyMessageDelayed(UPDATE_SEEKBAR, UPDATE_SEEKBAR_DELAY);
                    }
                }
            });
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer player, int what, int extra) {
                    if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN && extra == Integer.MIN_VALUE) {
                        return true;
                    }
                    if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN && extra == -2147479551) {
                        return true;
                    }
                    ToastUtil
                            .show(GeneralPlayerActivity.this, getString(R.string.play_error3), 1);
                    return true;
                }
            });

            // The indicator is hidden later, either by polling once the position matches the bar
            // or by a buffering-end info event.
            showProgressBar();
            // paused carries the user's paused state across a restart or a saved instance. It sets
            // the icon and whether onPrepared starts playback, and is consumed here.
            final boolean startPaused = paused;
            if (paused) {
                playBtn.setImageResource(R.drawable.player_play_btn);
                paused = false;
            } else {
                playBtn.setImageResource(R.drawable.player_pause_btn);
            }

            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    ToastUtil.show(GeneralPlayerActivity.this, R.string.trial_play_over);
                    // Created without a looper argument, this handler binds to the calling
                    // thread's looper. That is the main thread here, because the player was
                    // created there.
                    Handler h = new Handler() {
                        @Override
                        public void handleMessage(android.os.Message msg) {
                            onBackPressed();
                        };
                    };
                    // The 1000 ms delay lets the completion toast appear before the activity
                    // finishes.
                    h.sendEmptyMessageDelayed(FINISH_DELAY, 1000);
                }
            });
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Playback starts as soon as preparation ends, unless the user had paused.
                    // UPDATE_SIZE runs at that point because the video dimensions are known only
                    // after preparation.
                    String time = DateUtil.formatTime(mediaPlayer.getDuration());
                    totalTime.setText(time);
                    // From now on the seek bar's range is 0 to the duration in milliseconds.
                    seekbar.setMax(mediaPlayer.getDuration());
                    if (!startPaused) {
                        mPlayer.start();
                    }
                    if (mHandler != null) {
                        mHandler.removeMessages(UPDATE_SEEKBAR);
                        mHandler.sendEmptyMessageDelayed(UPDATE_SEEKBAR, UPDATE_SEEKBAR_DELAY);
                        mHandler.sendEmptyMessageDelayed(UPDATE_SIZE, 0);
                    }
                }
            });
            mPlayer.setDataSource(path);
            // Returns at once; the player may only be started after onPrepared, which is why
            // playBtnClicked returns early for a newly built player.
            mPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initReceiver() {
        receiver = new NetworkVolumeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(VOLUME_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Volume broadcasts refresh the bar. Connectivity broadcasts can release or stop the
        // player while the activity is alive.
        registerReceiver(receiver, intentFilter);
    }

    /**
     * Receives touches that no view consumed. Direction is decided on each event by comparing the
     * drag with the surface size. Example: on a 1920×1080 surface, dx 300 and dy 100 give 100/1080
     * ≈ 0.09 against 300/1920 ≈ 0.16, so the drag counts as horizontal. With a 600000 ms duration,
     * dx +480 maps to 480/1920 × 600000 = 150000 ms, added to mTouchProgress and clamped to the
     * range 0 to maximum.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (surface != null && seekbar != null) {
            AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int maxProgress = seekbar.getMax();
            float y = event.getRawY();
            float x = event.getRawX();
            float dx = Math.abs(x - mTouchX);
            // a mostly vertical drag changes the volume, a horizontal one seeks
            boolean vertical = Math.abs(mTouchY - y) / surface.getHeight() > dx / surface.getWidth();
            int progressDelta = (int) ((x - mTouchX) / surface.getWidth() * maxProgress);
            int targetProgress = Math.min(Math.max(mTouchProgress + progressDelta, 0), maxProgress);
            // On ACTION_DOWN the values computed above still use the previous gesture's origin,
            // but that case does not read them.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mTouchX = event.getRawX();
                    mTouchY = event.getRawY();
                    mVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
                    mTouchProgress = seekbar.getProgress();
                    mVoluming = false;
                    break;
                case MotionEvent.ACTION_UP:
                    // More than 50 px of horizontal travel counts as a seek, and no seek is made
                    // while loading is visible. Anything shorter is a tap that toggles the
                    // overlay, unless the gesture already changed the volume.
                    if (!vertical && Math.abs(x - mTouchX) > 50.0F
                            && loading.getVisibility() != View.VISIBLE) {
                        seekbar.setProgress(targetProgress);
                        handleSeek();
                    } else if (!mVoluming) {
                        toggleControlVisiability();
                    }
                    // Clearing isSeeking lets polling write the position again and hides the seek
                    // hint.
                    isSeeking = false;
                    seekNotifyLayout.setVisibility(View.INVISIBLE);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (vertical) {
                        // Example: with a maximum of 15, dragging up 216 px on a 1080 px surface
                        // gives 216/1080 × 15 = 3, so the volume becomes mVolume + 3, clamped to
                        // the range 0 to 15.
                        int volumeDelta = (int) ((mTouchY - y) / surface.getHeight() * maxVolume);
                        int volume = Math.min(Math.max(mVolume + volumeDelta, 0), maxVolume);
                        if (volumeDelta != 0) {
                            if (!controlVisiable) {
                                toggleControlVisiability();
                            }
                            am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                            mVoluming = true;
                        }
                        isSeeking = false;
                    } else {
                        // The bar only previews the target here, and the hint appears because
                        // isSeeking is set. The seek itself happens on ACTION_UP.
                        isSeeking = true;
                        if (Math.abs(x - mTouchX) > 50.0F && loading.getVisibility() != View.VISIBLE) {
                            seekbar.setProgress(targetProgress);
                        }
                    }
                    return true;
                default:
                    break;
            }
            return true;
        }
        // Unhandled only before initView has set the surface and the seek bar.
        return false;
    }

    /**
     * A new instance is created in each onStart on the main thread, so its messages are discarded
     * with it in onStop.
     */
    class PlayerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Polling loop that keeps the played time, the seek bar and the hide countdown in
                // step with the player. It reschedules itself only while the player is playing, so
                // onPrepared, onSeekComplete or playBtnClicked have to restart it.
                case UPDATE_SEEKBAR:
                    if (mPlayer == null) {
                        return;
                    }
                    if (mPlayer.isPlaying() && !isSeeking) {
                        int p = mPlayer.getCurrentPosition();
                        String time = DateUtil.formatTime(p);
                        playedTime.setText(time);
                        int progress = seekbar.getProgress();
                        if (progress != p) {
                            // Example: with the bar at 0 and the first poll reading 240, the
                            // difference 240 < 500 hides the loading indicator, unless buffering
                            // is in progress.
                            if (Math.abs(p - progress) < 500 && !mBuffering) {
                                hideProgressBar();
                            }
                            seekbar.setProgress(p);
                        }

                        // The countdown advances only while playing, not seeking and not adjusting
                        // volume; at 0 the overlay hides once.
                        if (timeToHide <= 0 && controlVisiable) {
                            toggleControlVisiability();
                        } else if (!isVolumeSeeking) {
                            timeToHide--;
                        }
                    }

                    if (mPlayer.isPlaying()) {
                        // 0 is the value of UPDATE_SEEKBAR.
                        sendEmptyMessageDelayed(0, UPDATE_SEEKBAR_DELAY);
                    }
                    break;
                // Fits the video into the frame while keeping its aspect ratio, and centres it.
                // Cross-multiplying compares the two ratios in integers. Example: for a 1280×720
                // video in a 1920×1200 frame, 1280×1200 = 1536000 > 1920×720 = 1382400, so the
                // height becomes 1920×720/1280 = 1080. In the first two branches the other
                // dimension keeps its layout value.
                case UPDATE_SIZE:
                    if (mPlayer == null) {
                        return;
                    }
                    int sw = mPlayer.getVideoWidth();
                    int sh = mPlayer.getVideoHeight();
                    int fw = frame.getWidth();
                    int fh = frame.getHeight();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surface
                            .getLayoutParams();
                    if (sw * fh > fw * sh) {
                        params.height = fw * sh / sw;
                    } else if (sw * fh < fw * sh) {
                        params.width = fh * sw / sh;
                    } else {
                        params.height = fh;
                        params.width = fw;
                    }
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    surface.setLayoutParams(params);
                    break;
            }
        }
    }

    /**
     * onStop releases the player, so on return the recreated surface's surfaceCreated is what
     * builds a new one.
     */
    private class SurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            boolean isScreenOn = pm.isScreenOn();
            // Builds the player only when the surface is wider than tall and the screen is on.
            if (surface.getHeight() < surface.getWidth() && isScreenOn) {
                checkNetworkAndInitData();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mPlayer != null) {
                // Detaches the player from the surface being destroyed; the player itself is kept.
                mPlayer.setDisplay(null);
            }
        }
    }

    private void hideProgressBar() {
        if (loading != null) {
            loading.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Raises the indicator above the rest of the frame, with the same relayout as in
     * toggleControlVisiability.
     */
    private void showProgressBar() {
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
            loading.bringToFront();
            frame.requestLayout();
            frame.invalidate();
        }
    }

    @Override
    public boolean onInfo(MediaPlayer player, int infoType, int extra) {
        switch (infoType) {
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                mBuffering = true;
                showProgressBar();
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                hideProgressBar();
                mBuffering = false;
                break;
            default:
                break;
        }
        // Returning false reports the info events as not handled.
        return false;
    }

    class NetworkVolumeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The receiver gets only the two registered actions, so the action is never null here.
            if (action.equals(VOLUME_CHANGED_ACTION)) {
                refreshVolume();
            } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                boolean noConnectivity = intent.getBooleanExtra(
                        ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
                // Losing connectivity releases the player and switches the icon to play.
                if (noConnectivity) {
                    if (mPlayer != null) {
                        ToastUtil.show(context, R.string.check_connection, Toast.LENGTH_LONG);
                        // The player is released, so the next play tap builds and prepares a new
                        // one. Only the icon is changed here.
                        releasePlayer();
                        playBtn.setImageResource(R.drawable.player_play_btn);
                    }
                } else {
                    boolean failover = intent.getBooleanExtra(
                            ConnectivityManager.EXTRA_IS_FAILOVER, false);
                    // On failover the system has moved to another network. If it is not Wi‑Fi and
                    // the preference forbids mobile data, a running player is stopped; with no
                    // player, paused is set so that the next initData starts the player paused.
                    if (failover) {
                        boolean lastIsWifi = NetworkUtils.isWifiConnected(context);
                        if (!lastIsWifi) {// 3G
                            if (mPlayer != null) {
                                boolean allow = preference.isMobileDataAllowed();
                                if (allow) {
                                    String str = getString(R.string.user_using3G_tips);
                                    ToastUtil.show(context, str, 0);
                                } else {
                                    ToastUtil.show(context, R.string.dl_3G_hint_second,
                                            Toast.LENGTH_LONG);
                                    mPlayer.stop();
                                    playBtn.setImageResource(R.drawable.player_play_btn);
                                }
                            } else if (!preference.isMobileDataAllowed()) {
                                paused = true;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A fresh handler is needed because onStop removes and discards the previous one.
        mHandler = new PlayerHandler();
    }

    /**
     * Resumes only when a player survived, which is not the case after onStop, and the user had
     * not paused. playBtnClicked also repeats the network check.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mPlayer != null) {
            if(!paused) {
                playBtnClicked();
            }

        }
    }

    @Override
    protected void onPause() {
        if (mPlayer != null) {
            // Records a user pause before playBtnClicked pauses the player, so onResume and
            // initData can tell a user pause from a lifecycle pause.
            paused = !mPlayer.isPlaying();
            if(mPlayer.isPlaying())
                playBtnClicked();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if (mHandler != null) {
            // The handler is cleared before the player is released, so no queued poll can reach
            // the released player.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mPlayer != null) {
            // Every stop releases the player, so each return rebuilds and prepares it again from
            // the start.
            mPlayer.release();
            mPlayer = null;
        }
        super.onStop();
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Undoes onCreate's receiver registration and releases anything that onStop has not already
     * released.
     */
    @Override
    public void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        super.onDestroy();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved so that a recreated activity keeps the user's pause. The restored value is read by
        // initData when surfaceCreated builds the new player.
        outState.putBoolean("paused",paused);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        paused = savedInstanceState.getBoolean("paused",false);
        super.onRestoreInstanceState(savedInstanceState);
    }
}
