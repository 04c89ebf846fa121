/*
 * Main screen: a three-page pager of paid courses, free trials and the user centre, switched by
 * tab clicks. It also holds message and history buttons, a short-lived "play last" banner and a
 * press-back-twice-to-exit rule. onCreate binds the views, creates or restores the pages, then
 * picks the start page from the user's formal status and an intent extra; onResumeFragments
 * reapplies that page and refreshes the message badge. The tabs, underlines, fragmentList and
 * currentIndex are package fields that the page listener and adapter read and write directly. Push
 * is resumed in onCreate and stopped in finish and onDestroy, which also cancels the timer and
 * clears the handler.
 */
package com.zenvaro.dalbevel.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zenvaro.dalbevel.MainApplication;
import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.bean.Lesson;
import com.zenvaro.dalbevel.bean.UserBean;
import com.zenvaro.dalbevel.ui.message.MessageActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主界面 
 */
public class MainActivity extends ActivitySupport implements OnClickListener, dy
  {
    
    private static final String TAG = "MainActivity";
    private Context context = this;
    ViewPager mPager;
    ArrayList<Fragment> fragmentList;
    View paidTabLine;
    View freeTabLine;
    View userTabLine;
    TextView paidTab;
    TextView freeTab;
    TextView userTab;
    TextView playLast;
    View play_last_line;
    /**
     * Lesson shown in the play-last banner and passed to PlayerActivity; it is set only in
     * initView, on the from_login path.
     */
    Lesson bean;
    int currentIndex = 0;// 当前页面默认的索引值，0即paidFrag所在索引
    private PaidCourseFrag paidFrag;
    private FreeTrialFrag freeFrag;
    private UserCenterFrag userFrag;// 我的fragment
    private com.zenvaro.dalbevel.d.aa dao;
    private UserBean userBean;
    /**
     * Static and set from the timer thread. It is true from a first back press until the scheduled
     * task resets it 2000 ms later.
     */
    static Boolean isQuit = false;
    /**
     * Set true in onCreate and false at the end of onDestroy.
     */
    public static boolean active = false;
    private View messageBtn;// 消息
    private View historyBtn;// 播放记录
    private TextView userMsgCountV;// 消息数量
    private ImageView iv_user_tab;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
      {
        super.onCreate(savedInstanceState);
        // Push is resumed before the layout is set; finish and onDestroy stop it again.
        initJpush();
        setContentView(R.layout.main);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenvaro.dalbevel.new_msg");
        active = true;
        initView();
        dao = com.zenvaro.dalbevel.d.aa.a(this);
        userBean = dao.a();
        
        // init textview
        InitTextView();
        
        // List order fixes pager positions (paid 0, free 1, user 2). The page listener casts
        // position 2 to UserCenterFrag, so this order must be kept.
        fragmentList = new ArrayList<Fragment>();
        if (savedInstanceState == null) {
          paidFrag = (PaidCourseFrag)PaidCourseFrag.instantiate(this,PaidCourseFrag.class.getName());
          freeFrag = (FreeTrialFrag)FreeTrialFrag.instantiate(this,FreeTrialFrag.class.getName());
          userFrag = (UserCenterFrag)UserCenterFrag.instantiate(this,UserCenterFrag.class.getName());
        } else {
          paidFrag = (PaidCourseFrag)getSupportFragmentManager().a(savedInstanceState, PaidCourseFrag.class.getName());
          freeFrag = (FreeTrialFrag)getSupportFragmentManager().a(savedInstanceState, FreeTrialFrag.class.getName());
          userFrag = (UserCenterFrag)getSupportFragmentManager().a(savedInstanceState, UserCenterFrag.class.getName());
        }
        fragmentList.add(paidFrag);
        fragmentList.add(freeFrag);
        fragmentList.add(userFrag);
        
        mPager.setAdapter(new MainActivity$MyViewPagerAdapter(this, getSupportFragmentManager()));
        mPager.setOnPageChangeListener(new MainActivity$MyOnPageChangeListener(this));
        // A limit of 3 is more than three pages need, so every page stays alive once created.
        mPager.setOffscreenPageLimit(3);
        // Formal users start on 0 and others on 1, and 0 stays when there is no user. A FRAG_WHICH
        // extra overrides either; for example, a formal user opened with FRAG_WHICH=2 starts on
        // the user page.
        if(userBean!=null){
          currentIndex = userBean.isFormal()?0:1;
        }
        currentIndex = this.getIntent().getIntExtra("FRAG_WHICH", currentIndex);
        mPager.setCurrentItem(currentIndex);
      }
    
    @Override
    protected void onResume()
      {
        super.onResume();
      }
    
    public void initView()
      {
        mPager = (ViewPager)findViewById(R.id.vPager);
        paidTabLine = findViewById(R.id.paid_tab_line);
        freeTabLine = findViewById(R.id.free_tab_line);
        userTabLine = findViewById(R.id.user_tab_line);
        paidTab = (TextView)findViewById(R.id.paid_tab);
        freeTab = (TextView)findViewById(R.id.free_tab);
        userTab = (TextView)findViewById(R.id.user_tab);
        iv_user_tab = (ImageView)findViewById(R.id.iv_user_tab);
        
        messageBtn = findViewById(R.id.btn_message);
        messageBtn.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View view)
            {
              if (spUtil.getAchivedMsgStatus()) {
                startActivity(new Intent(context, ArchivedMsgActivity.class));
              } else {
                startActivity(new Intent(context, MsgActivity.class));
              }
            }
        });
        historyBtn = findViewById(R.id.btn_history);
        
        userMsgCountV = (TextView)findViewById(R.id.user_message_new);
        // This activity becomes the click listener for both the message button and the badge, and
        // its onClick sends both to MessageActivity.
        messageBtn.setOnClickListener(this);
        userMsgCountV.setOnClickListener(this);
        historyBtn.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v)
            {
            // The archived-message status flag picks the archived or the normal history screen.
            if (spUtil.getAchivedMsgStatus()) {
              
              startActivity(new Intent(context, ArchivedHistoryActivity.class));
            } else {
              startActivity(new Intent(context, HistoryActivity.class));
            }
            }
        });
        
        // 播放上次课程
        playLast = (TextView)findViewById(R.id.play_last);
        play_last_line = findViewById(R.id.play_last_line);
        playLast.setOnClickListener(new OnClickListener() {
          
          @Override
          public void onClick(View v)
            {
              // Opening the lesson hides the banner at once and drops any queued handler messages,
              // so the delayed hide no longer fires.
              Intent intent = new Intent(context, PlayerActivity.class);
              intent.putExtra("LAST_BEAN", bean);
              startActivity(intent);
              playLast.setVisibility(View.GONE);
              play_last_line.setVisibility(View.GONE);
              if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
              }
            }
        });
        // The banner shows only after login, when spUtil.l() is non-empty and the lookup returns
        // at least one lesson; the first lesson is used.
        if (getIntent().getBooleanExtra("from_login", false)
            && !spUtil.l().isEmpty()) {
          List<Lesson> beans = com.zenvaro.dalbevel.d.d.a(this)
              .c(spUtil.l());
          if (beans.size() > 0) {
            bean = beans.get(0);
            playLast.setText(getString(R.string.play_last) + "\t"
                + bean.getName());
            playLast.setVisibility(View.VISIBLE);
            play_last_line.setVisibility(View.VISIBLE);
            // mHandler is a field initialiser, so it exists before onCreate calls initView. Its
            // message 0 hides the banner after 10000 ms.
            mHandler.sendEmptyMessageDelayed(0, 10000);
          }
        }
      }
    
    @Override
    public void initData()
      {
        
      }
    
    @Override
    public void getDataFromServer()
      {
        
      }
    
    private void initJpush()
      {
        JPushInterface.resumePush(this);
        // Any exception from setting the alias is caught and ignored, so push setup does not abort
        // onCreate.
        try {
          if (MainApplication.f().g() != null)
            JPushInterface.setAliasAndTags(this, MainApplication.f().g().getUserId(), null);
        } catch (Exception e) {
          
        }
      }
    
    @Override
    public void finish()
      {
        // Push is stopped before the activity finishes; onDestroy stops it again.
        JPushInterface.stopPush(this);
        super.finish();
      }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
      {
        super.onWindowFocusChanged(hasFocus);
      }
    
    @Override
    protected void onSaveInstanceState(Bundle outState)
      {
        super.onSaveInstanceState(outState);
        // Each page is passed with its class-name key, the same key onCreate uses on restore; an
        // exception here is caught and ignored.
        try {
          getSupportFragmentManager().a(outState, PaidCourseFrag.class.getName(), paidFrag);
          getSupportFragmentManager().a(outState, FreeTrialFrag.class.getName(), freeFrag);
          getSupportFragmentManager().a(outState, UserCenterFrag.class.getName(), userFrag);
        } catch (Exception e) {
          
        }
        
      }
    
    @Override
    protected void onResumeFragments()
      {
        // Reapplies currentIndex each time fragments resume, then refreshes the message badge.
        mPager.setCurrentItem(currentIndex);
        updateMsgCount();
        super.onResumeFragments();
      }
    
    @Override
    public void onDestroy()
      {
        com.zenvaro.dalbevel.d.w.a(this).a();
        // Cancelling the timer stops any pending back-press reset. The handler's queued messages
        // are dropped and its reference cleared so the banner callbacks cannot run after destroy.
        timer.cancel();
        JPushInterface.stopPush(this);
        if (mHandler != null) {
          mHandler.removeCallbacksAndMessages(null);
          mHandler = null;
        }
        super.onDestroy();
        active = false;
      }
    
    private void InitTextView()
      {
        // Tab indexes match fragmentList order. The paid tab is marked selected, with its
        // underline visible, before onCreate chooses the start page.
        paidTab.setOnClickListener(new MyOnClickListener(0));
        freeTab.setOnClickListener(new MyOnClickListener(1));
        userTab.setOnClickListener(new MyOnClickListener(2));
        
        paidTab.setSelected(true);
        paidTabLine.setVisibility(View.VISIBLE);
      }
    
    /**
     * Hides every underline and clears every tab's selection, leaving the page listener to mark
     * just one.
     */
    final void resetBottomColor()
      {
        paidTabLine.setVisibility(View.INVISIBLE);
        freeTabLine.setVisibility(View.INVISIBLE);
        userTabLine.setVisibility(View.INVISIBLE);
        
        paidTab.setSelected(false);
        freeTab.setSelected(false);
        userTab.setSelected(false);
        
      }
    
    /** tab 点击监听 */
    public class MyOnClickListener implements OnClickListener {
      private int index = 0;
      
      public MyOnClickListener(int i)
        {
          index = i;
        }
      
      @Override
      public void onClick(View v)
        {
          // The click only moves the pager; tab state follows from the page listener.
          mPager.setCurrentItem(index);
        }
      
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
      {
        // A first press shows a hint and arms a 2000 ms window. A second press inside it calls
        // mainApplication.a() at once when the download check returns 0, and otherwise opens the
        // confirm dialog. For example, presses 1.5 s apart reach the check, while presses 2.5 s
        // apart only re-arm the window.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
          if (!isQuit) {
            isQuit = true;
            com.zenvaro.dalbevel.util.v.a(getApplicationContext(), "再次点击返回退出");
            TimerTask task = new TimerTask() {
              
              @Override
              public void run()
                {
                  isQuit = false;
                }
            };
            timer.schedule(task, 2000);
          } else {
            // 检查下载
            if (com.zenvaro.dalbevel.dl.db.b.a(MainActivity.this).c() == 0) {
              mainApplication.a();
              return false;
            }
            showDownloadTipsDialog();
          }
        }
        return false;
      }
    
    /**
     * Shared by every back press; after onDestroy cancels it, it accepts no more tasks.
     */
    private Timer timer = new Timer();
    
    private Handler mHandler = new Handler() {
      
      @Override
      public void handleMessage(Message msg)
        {
          // Only message 0 is handled; it hides the play-last banner and its divider.
          switch (msg.what) {
          case 0:
            playLast.setVisibility(View.GONE);
            play_last_line.setVisibility(View.GONE);
            break;
          
          default:
            break;
          }
        }
      
    };
    
    private void showDownloadTipsDialog()
      {
        // Cancel only dismisses. Confirm dismisses and then calls mainApplication.a(), the same
        // call a back press makes when the download check returns 0.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.custom_dialog);
        TextView dialog_message = (TextView)dialog.findViewById(R.id.message);
        dialog_message.setText(getString(R.string.exit_download_tips));
        Button no_update_btn = (Button)dialog.findViewById(R.id.no_update_btn);
        no_update_btn.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v)
            {
              dialog.dismiss();
            }
        });
        Button yes_update_btn = (Button)dialog.findViewById(R.id.yes_update_btn);
        yes_update_btn.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v)
            {
              dialog.dismiss();
              mainApplication.a();
            }
        });
        dialog.show();
      }
    
    public void updateMsgCount()
      {// 消息数量统计
        // Reads the current user on each call rather than the userBean field, and leaves the badge
        // unchanged when there is none. A count of 0 hides the badge, 5 shows "5" and 12 shows
        // "9+".
        UserBean bean = com.zenvaro.dalbevel.d.aa.a(this).a();
        if (bean != null) {
          int count = com.zenvaro.dalbevel.d.s.a(this).c(bean.getUserName());
          if (count == 0) {
            // 设置为不可见
            userMsgCountV.setVisibility(View.GONE);
          } else {
            userMsgCountV.setVisibility(View.VISIBLE);
            if (count > 9) {
              userMsgCountV.setText("9+");
            } else {
              userMsgCountV.setText(String.valueOf(count));
            }
          }
        }
      }
    
    @Override
    public void onClick(View view)
      {
        // Both the message button and the badge open MessageActivity; other ids are ignored.
        switch (view.getId()) {
        case R.id.btn_message:
        case R.id.user_message_new:
          startActivity(new Intent(MainActivity.this, MessageActivity.class));
          break;
        default:
          break;
        }
      }
    
    @Override
    public void updateMessageAndDownloadCount(int msgCount, int downloadCount)
      {// 消息数量统计
      
      // With no messages the badge hides, and the user-tab icon shows only when downloadCount is
      // non-zero. With messages the icon is left as it was, and the badge shows the count capped
      // at "9+".
      if (msgCount == 0) {
        // 设置为不可见
        userMsgCountV.setVisibility(View.GONE);
        if (downloadCount == 0) {
          iv_user_tab.setVisibility(View.GONE);
        } else {
          iv_user_tab.setVisibility(View.VISIBLE);
        }
        
      } else {
        userMsgCountV.setVisibility(View.VISIBLE);
        if (msgCount > 9) {
          userMsgCountV.setText("9+");
        } else {
          userMsgCountV.setText(String.valueOf(msgCount));
        }
      }
        
      }
    
  }
