/*
 * Shows the current user's stored messages from MessageManager in a paged list with
 * pull-to-refresh and load-more. Every reload path (refresh, tapping the new-message banner,
 * mark-all-read) sets pageNum back to 1 and calls initData. initData reads one page of pageSize
 * entries and hands it to the adapter, with different handling for the first page and later pages.
 * onLoadMore raises pageNum before calling initData. An EventBus subscription, registered in
 * onCreate and removed in onDestroy, reacts to events of type 8 by refreshing an empty list or
 * showing the new-message banner.
 */
package com.zenvaro.dalbevel.ui.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.adapter.MessageAdapter;
import com.zenvaro.dalbevel.event.EventMessage;
import com.zenvaro.dalbevel.bean.MessageBean;
import com.zenvaro.dalbevel.storage.MessageManager;
import com.dalbevel.utils.UserUtils;
import com.zenvaro.dalbevel.ui.ActivitySupport;
import com.zenvaro.utils.TimeUtils;
import com.zenvaro.dalbevel.view.XListView;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageActivity extends ActivitySupport implements View.OnClickListener,
        XListView.XListViewListener {
    private String TAG = MessageActivity.class.getSimpleName();
    
    private ImageView backImg;

    private XListView listView;
    MessageAdapter adapter;
    private TextView newMsgView;
	private View noDataView;
	private View readAllBtn;
    
    private int userId;
    /**
     * One-based page index. A value of 1 selects the first-page branch in initData, which also
     * resets the empty-state views and hides the banner.
     */
    private int pageNum = 1;
    /**
     * This is both the page size requested from storage and the threshold that decides whether
     * load-more stays enabled.
     */
    private int pageSize = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        userId = UserUtils.Companion.getInstance().getUserId();
        initView();
        initData();
        
        // This pairs with the unregister call in onDestroy. Without that call the activity would
        // stay subscribed after it is destroyed.
        EventBus.getDefault().register(this);
    }
    
    @Override
    public void onDestroy(){
    	super.onDestroy();
    	EventBus.getDefault().unregister(this);
    }
    @Override
    public void initView() {
        backImg = (ImageView) findViewById(R.id.back);
        backImg.setOnClickListener(this);
        
        readAllBtn = findViewById(R.id.read_all);
        readAllBtn.setOnClickListener(this);
        
		noDataView = findViewById(R.id.no_data_view);
		newMsgView = (TextView) findViewById(R.id.new_msg);
        newMsgView.setOnClickListener(this);
        listView = (XListView) findViewById(R.id.listview);
        adapter = new MessageAdapter(this);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
    }

    @Override
    public void initData() {
        List<MessageBean> msgList = MessageManager.getInstance().getMessages(userId, pageNum, pageSize);
        listView.setPullRefreshEnable(true);
        // On the first page the banner is hidden, because this read already includes any new
        // messages. An empty or null result swaps the list for noDataView. The adapter gets true
        // on the first page and false on later pages.
        if (pageNum == 1) {
        	newMsgView.setVisibility(View.GONE);
        	if(msgList == null || msgList.size() == 0) {
        		noDataView.setVisibility(View.VISIBLE);
        		listView.setVisibility(View.GONE);
        	} else {
        		noDataView.setVisibility(View.GONE);
        		listView.setVisibility(View.VISIBLE);
        		adapter.addMessages(msgList, true);
        	}
        } else {
            adapter.addMessages(msgList,false);
        }
        // Load-more stays enabled only when the returned page holds a full pageSize (15)
        // entries. A null or shorter list turns it off.
        if(null!=msgList&&msgList.size()>=pageSize){
            listView.setPullLoadEnable(true);
        }else{
            listView.setPullLoadEnable(false);
        }
        // Both the refresh and the load-more indicators are stopped whichever one triggered the
        // load.
        onStopLoad();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.read_all:
            	// The messages are marked read in storage first, so that reloading page 1 shows
            	// their updated state.
            	MessageManager.getInstance().markAllRead(userId);
            	pageNum = 1;
            	this.initData();
            	break;
            case R.id.new_msg:
            	pageNum = 1;
                this.initData();
                break;
            default:
                break;
        }
    }

    @Override
    public void getDataFromServer() {
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        this.initData();
    }

    private void onStopLoad(){
        listView.stopRefresh();
        listView.stopLoadMore();
        // The "kk" pattern formats the hour as 1 to 24, so a refresh at 14:05:09 shows "14:05:09".
        listView.setRefreshTime(TimeUtils.format(new Date(),"kk:mm:ss"));
    }
    @Override
    public void onLoadMore() {
        // The page number is incremented before the read. For example, after the first page has
        // loaded, pageNum goes from 1 to 2 and initData appends the second page.
        pageNum+=1;
        this.initData();
    }
    
    /**
     * EventBus msg 方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage) {
    	// Only events of type 8 are handled. If the list is empty it is reloaded at once;
    	// otherwise only the banner is shown, and the reload waits until the banner is tapped.
    	if(eventMessage.getType() == 8) {
    		if(adapter.getCount() == 0) {
    			onRefresh();
    		} else {
    			newMsgView.setVisibility(View.VISIBLE);
    		}
    	}
    }
}
