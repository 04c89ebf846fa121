/*
 * Shows the stored study alarms in a swipe-to-delete list and lets the user add more through
 * SetNotifyActivity. On creation it creates a default alarm if a preference flag asks for one,
 * reads every alarm from AlarmDao, and showData chooses between the list with its tips view and
 * the empty-state layout. A delete removes the row from the database and from the adapter's list,
 * then calls the reschedule service, and falls back to the empty layout when nothing is left.
 * Coming back from SetNotifyActivity with result code 1 reloads the list from the database.
 */
package com.zenvaro.dalbevel.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.adapter.AlarmAdapter;
import com.zenvaro.dalbevel.bean.Alarm;
import com.zenvaro.dalbevel.storage.AlarmDao;
import com.zenvaro.dalbevel.view.delslideListview.SwipeMenu;
import com.zenvaro.dalbevel.view.delslideListview.SwipeMenuCreator;
import com.zenvaro.dalbevel.view.delslideListview.SwipeMenuItem;
import com.zenvaro.dalbevel.view.delslideListview.SwipeMenuListView;
import com.zenvaro.dalbevel.view.delslideListview.SwipeMenuListView.OnMenuItemClickListener;

import java.util.List;

public class StudyNotifyActivity extends ActivitySupport implements OnClickListener {
    /**
     * Built on the first non-empty load only, and stays null while the database has no alarms;
     * deleteAlarm is reachable only through the swipe menu, which is attached when this adapter is
     * built.
     */
    private AlarmAdapter mAdapter;
    private RelativeLayout notify_ll;
    private SwipeMenuListView mListView;
    private AlarmDao alarmDao;
    private View notifyTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.study_notify_activity);
        initView();
        initData();
    }

    @Override
    public void initView() {
        findTypedView(R.id.notify_tv).setOnClickListener(this);
        findTypedView(R.id.notify_icon).setOnClickListener(this);
        findTypedView(R.id.back).setOnClickListener(this);
        notify_ll = (RelativeLayout) findViewById(R.id.notify_ll);
        mListView = (SwipeMenuListView) findViewById(R.id.notify_listView);
        notifyTips = findViewById(R.id.notify_tips);
    }

    /**
     * Called once, when showData first builds the adapter. Each row gets a single delete item 70dp
     * wide, so the menu index is always 0 and the position alone decides what is deleted.
     */
    private void setSwipeMenu() {
        SwipeMenuCreator mMenuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                // set item width
                deleteItem.setWidth(dp2px(70));
                deleteItem.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        };
        mListView.setMenuCreator(mMenuCreator);
        mListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                deleteAlarm(position);
                youMengTongJiOnEvent(StudyNotifyActivity.this, "deleteStudyNotify");
                return false;
            }
        });
    }

    /**
     * The position indexes the adapter's own list, so the database row and the visible row are the
     * same alarm. The list is changed in place rather than reloaded from the database.
     */
    public void deleteAlarm(int position){
        List<Alarm> list = mAdapter.getAlarms();
        Alarm alarm = list.get(position);
        AlarmDao.getInstance(this);
        AlarmDao.deleteById(alarm.getId());
        list.remove(position);

        // Runs only after the database delete, so anything it reads from storage already lacks
        // this alarm.
        callMathAlarmScheduleService();

        // With alarms left only the adapter is refreshed. When the last one goes, for example size
        // 1 to 0, the list and tips are hidden and notify_ll is shown, the same as the empty
        // branch of showData.
        if (list.size() > 0){
            mAdapter.notifyDataSetChanged();
        }else {
            mListView.setVisibility(View.GONE);
            notifyTips.setVisibility(View.GONE);
            notify_ll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getDataFromServer() {

    }

    @Override
    public void initData() {
        // Clearing the flag right after defaultAlarm means the default is created once; later
        // visits never recreate it, even after the user deletes it.
        if (spUtil.isNeedDefaultAlarm()){
            SetNotifyActivity.defaultAlarm(this);
            spUtil.setNeedDefaultAlarm(false);
        }
        // Read after the default is inserted, so the first visit already shows it.
        List<Alarm> list = getDataFromDb();
        showData(list);
    }

    /**
     * A null or empty list takes the empty branch. Otherwise the first call builds the adapter and
     * swipe menu, and later calls swap the data through setAlarms.
     */
    private void showData(List<Alarm> list) {
        if (list != null && list.size() > 0){
            if (mAdapter == null){
                mAdapter = new AlarmAdapter(list,this);
                mListView.setAdapter(mAdapter);
                setSwipeMenu();
            }else {
                mAdapter.setAlarms(list,true);
            }
            notify_ll.setVisibility(View.GONE);
            notifyTips.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.VISIBLE);
        }else {
            mListView.setVisibility(View.GONE);
            notifyTips.setVisibility(View.GONE);
            notify_ll.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The DAO is fetched lazily and cached in alarmDao for the reload in onActivityResult.
     */
    public List<Alarm> getDataFromDb(){
        if (alarmDao == null){
            alarmDao = AlarmDao.getInstance(this);
        }
        return alarmDao.queryAll();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.notify_icon:
            case R.id.notify_tv:
                // Uses request code 1, though onActivityResult checks only the result code.
                startActivityForResult(new Intent(this,SetNotifyActivity.class),1);
                youMengTongJiOnEvent(StudyNotifyActivity.this, "addStudyNotify");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 1){
            List<Alarm> list = getDataFromDb();
            showData(list);
        }
    }


    /**
     * Converts density-independent pixels to pixels for this display; for example 70dp at density
     * 2.0 gives 140, and the cast drops any fraction.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
