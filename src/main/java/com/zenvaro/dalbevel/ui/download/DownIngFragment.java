/*
 * Shows the downloads still in progress, grouped by course in an expandable list, and drives them
 * through a bound download service. Items are read from the database into a flat downloadList and
 * grouped by course id into courseList. The service callback merges state changes into both lists
 * and posts updateUI to the UI thread. Buttons pause or start everything, and an edit mode lets
 * the user multi-select through the adapter's selection map and delete. onCreate starts the
 * service, onResume binds and onPause unbinds, and the host activity must implement
 * DownloadCompleteListener.
 */
package com.zenvaro.dalbevel.ui.download;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.adapter.DownloadCourseAdapter;
import com.zenvaro.dalbevel.bean.DownLoadCourse;
import com.zenvaro.dalbevel.dl.remote.callback.DownloadCallback;
import com.zenvaro.dalbevel.dl.db.DownloadDbHelper;
import com.zenvaro.dalbevel.dl.domain.DownloadItem;
import com.zenvaro.dalbevel.dl.util.DownloadController;
import com.zenvaro.dalbevel.dl.util.NetworkUtils;
import com.zenvaro.dalbevel.dl.manager.DownloadManager;
import com.zenvaro.dalbevel.dl.manager.DownloadService2;
import com.zenvaro.dalbevel.ui.BaseFragment;
import com.zenvaro.dalbevel.util.LogUtil;
import com.zenvaro.dalbevel.util.PreferenceHelper;
import com.zenvaro.dalbevel.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks for the four bottom buttons itself and receives per-item callbacks from
 * DownloadCourseAdapter, such as clickDownloadItem, downloadComplete and updateDeleteBtnStaus.
 */
public class DownIngFragment extends BaseFragment implements android.view.View.OnClickListener, DownloadCourseAdapter.DownloadItemClickListener {



    protected static final String TAG = "DownIngFragment";
    //记录按键最后一次点击的时间，处理用户重复点击的情况
    private long lastClickTime = 0;

    private View noDataView;
    private TextView noDataTextView;
    private View dataView;
    DownloadCourseAdapter adapter;
    private ExpandableListView mainListview;
    /**
     * Assigned in onAttach from the host activity; downloadComplete calls it after the item has
     * been removed locally.
     */
    private DownloadCompleteListener listener;

    /**
     * Flat list of items in the same order as the database result; courseList holds the same items
     * grouped by course id, and the callback, downloadComplete and deletion all change both under
     * the fragment lock.
     */
    private List<DownloadItem> downloadList;
    private Button deleteBtn;  //全部暂停按钮
    private Button checkAllBtn;//全部下载按钮
    private Button edit_all_btn; //编辑页面全选／全部不选 按钮
    private Button edit_delete__btn; //编辑页面删除按钮
    private boolean isEdit;  //记录窗口是否处于编辑状态
    /**
     * Recomputed from the selection map in updateDeleteBtnStaus, set to downloadList.size() or 0
     * by the select-all toggle, and reset to 0 by showMananer and after deletion; it is compared
     * with downloadList.size() to pick the select-all label.
     */
    private int count ;   //记录编辑状态下选中的需要删除的个数
    private View buttonBox;  //正常按钮的布局
    private View edit_button_box; //编辑按钮
    private PreferenceHelper preference; //读取配置文件
    /**
     * Null until onServiceConnected and again after a disconnect; every method that calls the
     * service checks it for null first, so those calls do nothing while unbound.
     */
    private DownloadService2 dlService;

    //是否为首次显示
    private boolean active=true;

    private List<DownLoadCourse> courseList; //下载的课程列表
    View view;
    /**
     * Created once in onCreate and reused for each bindService/unbindService pair, so both calls
     * use the same connection object.
     */
    protected DownloadServiceConnection binder;
    /**
     * Set as soon as bindService is called, before the connection arrives, so a second onResume
     * cannot bind twice and onPause only unbinds after a real bind.
     */
    private boolean isBound = false;

    /**
     * 通知宿主Activity下载完成
     */
    public interface DownloadCompleteListener {
        /**
         * Receives the completed item after it has been removed from both lists.
         */
        void downloadCompleteNotify(DownloadItem item);
    }

    /**
     * 用于Binder，访问DownIngFragment
     * 使用弱引用，防止内存泄漏问题
     */
    protected static class DownloadServiceConnection implements ServiceConnection {
        /**
         * The connection holds the fragment only weakly, so if the fragment is collected the
         * service is still used but the fragment setter is skipped.
         */
        WeakReference<DownIngFragment> fragmentRef;
        DownloadCallback callback;

        public DownloadServiceConnection(DownIngFragment fragment, DownloadCallback callback) {
            this.fragmentRef = new WeakReference<DownIngFragment>(fragment);
            this.callback = callback;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Turns the raw binder into the service interface that the fragment stores and calls.
            DownloadService2 dlService = DownloadService2.DownloadServiceStub.asInterface(service);
            LogUtil.d(TAG, "onServiceConnected: remoteService=" + dlService);

            DownIngFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.setDownloadService(dlService);
            }

            try {
                // Registers mCallback with type 2; unbind passes the same callback and value to
                // unregisterCallback so the two calls match up.
                dlService.registerCallback(callback, 2);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            DownIngFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            // Clearing the reference makes start, pause and delete requests silent no-ops until
            // the service reconnects.
            fragment.setDownloadService(null);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preference = new PreferenceHelper(getActivity());
        courseList = new ArrayList<DownLoadCourse>();

        // mCallback is a field initializer, so it is already assigned when onCreate runs and can
        // be handed to the connection here.
        binder = new DownloadServiceConnection(this, mCallback);
        Intent intent = new Intent(getActivity(), DownloadManager.class);
        // On Android O and later the foreground variant of the start call is used; earlier
        // versions use a plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().startForegroundService(intent);
        } else {
            getActivity().startService(intent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDataFromDB must run before initView and initData, because initData decides between
        // the empty page and the list by reading courseList.
        view = inflater.inflate(R.layout.frag_download, null);
        getDataFromDB();  //从数据库读取数据
        initView();
        this.initData();
        LogUtil.d(TAG, "onCreateView: " + DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the DownloadCompleteListener so we can send events to the host
            listener = (DownloadCompleteListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement ActivityListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // active is true only on the first resume, when onCreateView has just loaded the data;
        // each later resume reloads from the database and refreshes before binding again.
        if(!active){
            getDataFromDB();
            updateUI();
        }
        active=false;
        bind();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Unbinding on pause means the service callback is registered only while the fragment is
        // in the foreground.
        unbind();
    }

    @Override
    public void initView() {
        noDataView = view.findViewById(R.id.no_data_view);
        noDataTextView = (TextView) noDataView.findViewById(R.id.no_data_str);
        dataView = view.findViewById(R.id.data_view);
        buttonBox = view.findViewById(R.id.button_box);
        edit_button_box = view.findViewById(R.id.edit_button_box);
        deleteBtn = (Button) buttonBox.findViewById(R.id.delete__btn);
        checkAllBtn = (Button) buttonBox.findViewById(R.id.check_all_btn);
        edit_all_btn = (Button) edit_button_box.findViewById(R.id.edit_all_btn);
        edit_delete__btn = (Button) edit_button_box.findViewById(R.id.edit_delete__btn);
        edit_all_btn.setOnClickListener(this);
        edit_delete__btn.setOnClickListener(this);
        mainListview = (ExpandableListView) view.findViewById(R.id.main_expandablelistview);
        deleteBtn.setOnClickListener(this);
        checkAllBtn.setOnClickListener(this);
        // Passing null removes the default group arrow.
        mainListview.setGroupIndicator(null);

        // The adapter gets this fragment as its DownloadItemClickListener and also handles child
        // clicks, so item taps come back through clickDownloadItem.
        adapter = new DownloadCourseAdapter(getActivity(),this);
        mainListview.setAdapter(adapter);
        mainListview.setOnChildClickListener(adapter);  //添加点击事件

        //设置一个　ExpandableList 一次只展开同一组中的一个列表组
        mainListview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // Accordion behaviour: expanding group 2 out of 4 collapses groups 0, 1 and 3.
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    if (groupPosition != i) {
                        mainListview.collapseGroup(i);
                    }
                }
            }
        });

    }

    /**
     * 更新全部开始和全部暂停按钮的状态
     */

    private void updateAllStartAndAllPauseStatus() {
        // Skips the update when detached, because the edit branch reads string resources through
        // the activity.
        if(getActivity()==null){
            return;
        }
        if (!isEdit) {
            // Example: with items in states 2 and 1, both start-all and pause-all become
            // clickable; with an empty list both checks return true, so both stay clickable.
            if (isHasPauseDownloadStatus()) {
                udpateAllStartClickAbleStatus();
            } else {
                updateAllStartBtnUnClickAbleStatus();
            }

            if (checkAllTaskDownloadStatus()) {
                updateAllPauseClickAbleStatus();
            } else {
                updateAllPauseBtnUnClickAbleStatus();
            }
        } else {
            updateEditDeleteBtnStatus();
        }

    }




    /**
     * 用于控制下载编辑按钮显示管理，当填写的是true，则包含编辑全选按钮及对应的删除此案按钮
     *
     * @param isEdit
     */
    public void showMananer(boolean isEdit) {
        // With no courses, edit mode cannot be entered and isEdit keeps its old value.
        if(courseList==null||courseList.size()==0){
            return;
        }
        this.isEdit = isEdit;
        /**清空所有已选择的内容**/
        adapter.getSelectedMap().clear();

        // Selection and count are cleared on every switch, so the delete button label starts from
        // zero.
        count = 0;
        if (!isEdit) {

            buttonBox.setVisibility(View.VISIBLE);
            edit_button_box.setVisibility(View.GONE);
        } else { //显示编辑按钮
            buttonBox.setVisibility(View.GONE);
            edit_button_box.setVisibility(View.VISIBLE);
            updateEditDeleteBtnStatus();
        }

        adapter.setEditMode(isEdit);

    }


    /**
     * 初始化界面中的数据
     */
    @Override
    public void initData() {
        // courseList is null or empty only when the database returned nothing; otherwise the
        // adapter gets the grouped list and the first course is opened.
        if (courseList == null||courseList.size()==0) {
            emptyView();
        } else {
            dataView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            adapter.setCourseList(courseList);
            // Expanding group 0 goes through the group expand listener, so any other open group is
            // collapsed.
            mainListview.expandGroup(0);
        }
    }

    private void emptyView(){
        dataView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
        noDataTextView.setText(R.string.no_download_ing);
    }


    /**
     * 从数据库查询列表数据
     *
     * 如果下载列表为空，则课程列表置为空
     */
    public void getDataFromDB() {
        // A null or empty result becomes an empty courseList; otherwise
        // DownLoadCourse.getDownloadCourseList groups the items by course.
        downloadList = DownloadDbHelper.getInstance(getActivity()).getDownloadingList(); //读取需要下载的列表
        if(downloadList==null||downloadList.size()==0){
            courseList = new ArrayList<DownLoadCourse>();
        }else {
            courseList = DownLoadCourse.getDownloadCourseList(downloadList);
        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.delete__btn:  //全部暂停

                long currentTime = System.currentTimeMillis();
                // A second pause-all or start-all press within 2000 ms of the last accepted one
                // only shows a toast; both buttons share lastClickTime.
                if(currentTime-lastClickTime<2000){
                    ToastUtil.show(getActivity(), R.string.tips_userclick_quickly, Toast.LENGTH_SHORT);
                }else{
                    lastClickTime = currentTime;
                    // The buttons are flipped right away instead of waiting for the service
                    // callback to report the new states.
                    DownloadController.pauseAll(getActivity(),2, 0);

                    updateAllPauseBtnUnClickAbleStatus();
                    udpateAllStartClickAbleStatus();
                }

                break;
            case R.id.check_all_btn: //全部开始
                // The first start-all press after the tip flag is set only shows the tip dialog
                // and clears the flag; the next press continues.
                if (preference.isShowDownloadTip()) {
                    preference.setShowDownloadTip(false);
                    DownloadController.showDownloadTipDialog(getActivity());
                    return;
                }
                // 如果SD卡可用，通知用户可用空间的方式已经切换回内存
                if (preference.isSdcardSwitched()) {
                    preference.setSdcardSwitched(false);
                    ToastUtil.show(getActivity(), R.string.tips_sdcard_switch,Toast.LENGTH_SHORT);
                }

                // Checks run in order: tip, SD-card notice, network reachability, then Wi-Fi and
                // mobile branches.
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    ToastUtil.show(getActivity(), R.string.tips_network_unreachable,Toast.LENGTH_SHORT);
                    return ;
                }
                // 当前为wifi的状态
                if (NetworkUtils.isWifi(getActivity())) {
                    long currentTime0 = System.currentTimeMillis();
                    if(currentTime0-lastClickTime<2000){
                        ToastUtil.show(getActivity(), R.string.tips_userclick_quickly, Toast.LENGTH_SHORT);
                        return;
                    }
                    lastClickTime = currentTime0;
                    DownloadController.startAll(getActivity(), 0);//全部开始

                    updateAllPauseClickAbleStatus();
                    updateAllStartBtnUnClickAbleStatus();
                }
                // 当前是移动网络，3G，4G等，不是wifi
                if (NetworkUtils.isMobileNetwork(getActivity())) {
                    // Start-all on mobile only acts when getMobileNetworkState returns 0; for any
                    // other value the press does nothing.
                    if (NetworkUtils.getMobileNetworkState(getActivity()) ==0 ) {
                        // If mobile download is allowed, a warning toast is shown and everything
                        // starts; if not, the mobile network dialog is shown instead.
                        if (preference.isAllowMobileDownload()) {
                            ToastUtil.show(getActivity(), getString(R.string.user_using3G_tips),Toast.LENGTH_SHORT);

                            DownloadController.startAll(getActivity(), 0);  //全部开始
                            updateAllPauseClickAbleStatus();
                            updateAllStartBtnUnClickAbleStatus();
                        } else {
                            DownloadController.showMobileNetworkDialog(getActivity());
                        }
                    }

                }

                break;
            case R.id.edit_delete__btn:  //删除选中之类
                showDeleteOneLocalDownloadDialog();
                break;

            case R.id.edit_all_btn:  // 全不选／全选
                // toggleSelectAll runs first, updateEditAllStatus then sets count from the result,
                // and updateEditDeleteBtnStatus relabels both buttons from that count.
                adapter.toggleSelectAll();
                updateEditAllStatus();
                updateEditDeleteBtnStatus();
                break;

        }

    }

    /**
     * 绑定当前的fragment使其成为回调
     */
    private void bind() {
        if (isBound) {
            return;
        }

        if (getActivity() != null) {
            Intent i = new Intent(getActivity(), DownloadManager.class);
            // BIND_AUTO_CREATE creates the service if it is not running; dlService is only set
            // later, when onServiceConnected runs.
            getActivity().bindService(i, binder, Context.BIND_AUTO_CREATE);
            isBound = true;
        }
    }

    /**
     * 移除当前的fragment回调
     */
    private void unbind() {
        if (!isBound) {
            return;
        }

        try {
            if (dlService != null) {
                // The callback is unregistered before unbindService, while dlService still refers
                // to a live connection; any failure is caught so unbinding still happens.
                dlService.unregisterCallback(mCallback,2);
                LogUtil.d(TAG, "unbind: " + mCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without an activity, the fragment stays marked as bound so a later unbind can try again.
        if (getActivity() != null) {
            getActivity().unbindService(binder);
            isBound = false;
        }
    }

    /**
     * 得到service
     */
    public void setDownloadService(DownloadService2 dlService) {
        this.dlService = dlService;
    }

    public DownloadService2 getDlService() {
        return dlService;
    }



    /**
     * 强制更新界面
     */
    protected synchronized void updateUI() {
        // Refreshes the list first, then the button states, and in edit mode recounts the
        // selection so the delete label matches.
        updateFirstDownPageUI();
        updateAllStartAndAllPauseStatus();
        if (isEdit) {
            updateDeleteBtnStaus();
        }

    }

    /**
     * 更新下载列表界面
     */
    private synchronized void updateFirstDownPageUI() {
        // A non-null empty courseList shows the empty page; otherwise the adapter, once created,
        // gets the current courseList again.
        if (courseList!=null&&courseList.size() == 0) {
            emptyView(); //如果列表为空，则显示空白页面
            return;
        }

        if (adapter != null) {
            dataView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            adapter.setCourseList(courseList);

        }
    }

    /**
     * 把item对象添加到courseList里面
     * 先查找相同的courseId的DownLoadCourse ，然后再往里面添加DownloadItem，
     * 如果没有找到，则创建新的DownLoadCourse对象后，再添加DownloadItem。
     */

    protected void addItemToDownloadCourseList(DownloadItem item,List<DownLoadCourse> courseList){
        // The first course with an equal course id receives the item; if none matches, a new
        // course is appended.
        if(item==null)  return;
        if(courseList==null) return;
        for(DownLoadCourse  course :courseList){
            if( course.getCourseId().equals(item.getCourseId())){
                course.addDownloadItem(item);
                return;
            }
        }

        // A course that is not found is created, taking its title from the item's course name.
        DownLoadCourse course = new DownLoadCourse();
        course.setCourseId(item.getCourseId());
        course.setCourseTile(item.getCourseName());
        course.getLessonList().add(item);
        courseList.add(course);
    }




    /**
     * 监听下载状态的变化
     */
    private DownloadCallback mCallback = new DownloadCallback.DownloadCallbackAdapter() {
        @Override
        public void onDownloadUpdate(final List<DownloadItem> items, int downloadType) {
            // Inside this anonymous class, this is the callback object rather than the fragment.
            // So the fragment itself is locked, which excludes the fragment's own synchronized
            // methods.
            synchronized (DownIngFragment.this) {
                // The class lock is also held, so the merge blocks of two fragment instances
                // cannot run at the same time.
                synchronized (DownIngFragment.class) {
                    for (DownloadItem item : items) {
                        // An unknown item is added to both lists only when its state is 2; an
                        // unknown item in any other state falls into the else loop, matches
                        // nothing and is ignored.
                        if (!downloadList.contains(item)&&item.getDownloadState()==2) {

                            downloadList.add(item);
                            addItemToDownloadCourseList(item,courseList);

                        } else {
                            for (DownloadItem course : downloadList) {
                                if (course.equals(item)) {
                                    // An incoming timestamp of 0 overwrites the stored one;
                                    // otherwise the larger value wins, e.g. stored 500 with
                                    // incoming 300 keeps 500.
                                    if (item.getTimestamp() == 0) {
                                        course.setTimestamp(item.getTimestamp());
                                    } else {
                                        course.setTimestamp(item.getTimestamp() > course.getTimestamp() ? item.getTimestamp() : course.getTimestamp());
                                    }
                                    course.setLessonId(item.getLessonId());
                                    course.setDownloadState(item.getDownloadState());
                                    course.setSupportBreak(item.getSupportBreak());
                                    course.setResumeFlag(item.getResumeFlagValue());
                                    course.setErrorCode(item.getErrorCode());
                                    course.setCourseName(item.getCourseName());
                                    course.setPriority(item.getPriority());

                                }

                            }
                        }
                    }
                }

                // View changes have to happen on the UI thread, so updateUI is posted there and
                // takes the fragment lock again when it runs.
                if(getActivity()!=null){
                        getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateUI();
                        }
                    });
                }
            }
        }
    };


    @Override
    public void clickDownloadItem(DownloadItem item) {

        // States 0, 1 and 5 start the item, states 2 and 4 pause it, and any other state is
        // ignored.
        switch (item.getDownloadState()) {

            case 0:
                startDownload(item);
                break;
            case 1:
                startDownload(item);
                break;
            case 2: //正在下载
            case 4:
                pauseDownload(item);

                break;
            case 5:
                startDownload(item);
                break;
            default:
                break;
        }
    }

    /**
     * 启动下载
     */
    private void startDownload(DownloadItem item) {
        // Ignores taps once the fragment is detached, since the dialogs and toasts need the
        // activity.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // The first tap after the tip flag is set only shows the tip dialog and clears the flag;
        // it does not start the download.
        if (preference.isShowDownloadTip()) {
            preference.setShowDownloadTip(false);
            DownloadController.showDownloadTipDialog(getActivity());
            return;
        }

        // On mobile, the download starts only if the preference allows it, otherwise a dialog is
        // shown; on any other connection, including none, the request goes straight to the
        // service.
        if (NetworkUtils.isMobileNetwork(getActivity())) {

            if (preference.isAllowMobileDownload()) {
                startDownloadAfterCheckNet(item);
                ToastUtil.show(getActivity(), getString(R.string.user_using3G_tips),Toast.LENGTH_SHORT);

            } else {
                DownloadController.showMobileNetworkDialog(getActivity());
            }

        } else {

            startDownloadAfterCheckNet(item);
        }

    }

    /**
     * 联网检查以后，由网络状况，开始下载
     */
    private void startDownloadAfterCheckNet(DownloadItem item) {
        if(item == null) {
            return;
        }
        try {
            if (getDlService() != null) {
                /**
                 * 开始下载
                 */
                getDlService().startDownload(item);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * 暂停下载
     */
    private void pauseDownload(DownloadItem item) {
        // Single-item pauses all go through pauseDownload2, which forwards to the service when it
        // is bound.
        pauseDownload2(item); //单个下载暂停方法
    }

    /**
     * 暂停下载2 通过下载服务暂停单个下载
     */
    private void pauseDownload2(DownloadItem item) {

        try {
            if (getDlService() != null) {
                getDlService().pauseDownload(item);

            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * 检测是否有任务是在下载过程中，如果有返回TRUE
     */
    public boolean checkAllTaskDownloadStatus() {
        // An empty list returns true, which keeps pause-all clickable when nothing is listed.
        if (downloadList.size() == 0) {
            return true;

        }
        boolean hasStart = false;
        for (DownloadItem item : downloadList) {
            if (item.getDownloadState() == 2) {
                hasStart = true;
                break;
            }
        }
        return hasStart;
    }



    /**
     * 检测是否有任务是在暂停状态、失败状态等状态，只要有一个则返回真，则都要显示，否则按钮一直是灰色的
     */
    public boolean isHasPauseDownloadStatus() {
        if (downloadList.size() == 0) {
            return true;
        }
        boolean hasPause = false;
        for (DownloadItem item : downloadList) {
            // Only states 1 and 5 count; an empty list also returns true, which keeps start-all
            // clickable.
            if (item.getDownloadState() == 1 ||item.getDownloadState() == 5 ) {
                hasPause = true;
                break;
            }
        }

        return hasPause;
    }


    /**
     * 删除下载
     */
    private void deleteAlbumDownloadInfo(  List<DownloadItem> itemList) {
        // When external storage is not mounted nothing is sent to the service, but the caller
        // still removes the items from the local lists.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        try {
            if (getDlService() != null) {
                getDlService().deleteDownloads(itemList);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    public void showDeleteOneLocalDownloadDialog() {
        if (getActivity() == null || !isAdded())
            return;
        // Builds the confirmation from the custom_dialog layout with the dialog style.
        final Dialog dialog = new Dialog(getActivity(),R.style.dialog);
        dialog.setContentView(R.layout.custom_dialog);
        TextView message = (TextView) dialog.findViewById(R.id.message);
        message.setText(getActivity().getString(R.string.delete_msg_muti_download));

        // The no_update_btn button performs the deletion and then dismisses; yes_update_btn only
        // dismisses.
        dialog.findViewById(R.id.no_update_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteSelectedDownLoadItems();
                dialog.dismiss();
            }


        });
        dialog.findViewById(R.id.yes_update_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Left empty: this list is filled only from the database and from service callbacks.
     */
    @Override
    public void getDataFromServer() {
    }



    @Override
    public void downloadComplete(DownloadItem item) {
        // Removes the item from the flat list, from its course and from that course's selection,
        // then refreshes before notifying the host.
        synchronized(this) {
            downloadList.remove(item);
            deleteItemFromAlbumList(item,courseList);
           // The selection map is keyed by course id, so only the completed item's course list is
           // searched.
           List<DownloadItem> list =  adapter.getSelectedMap().get(item.getCourseId());
           if(list!=null&&list.size()>0) {
               for (int i = 0; i < list.size(); i++) {
                   if (list.get(i).equals(item)) {
                       list.remove(i);
                   }
               }
           }
            updateUI();
            listener.downloadCompleteNotify(item);
        }
    }


    @Override
    public void updateDeleteBtnStaus() {
        // Sums the selected items over all courses, e.g. 2 in one course and 3 in another gives
        // count 5.
        Map<String, List<DownloadItem>> selectedMap = adapter.getSelectedMap();
        Iterator<Map.Entry<String, List<DownloadItem>>> i = selectedMap.entrySet().iterator();
        count = 0; //查看选中的课程个数
        while(i.hasNext()){
            List<DownloadItem> list = i.next().getValue();
            count += list.size();
        }

        if(getActivity()==null){
            return;
        }
        if (isEdit) {
            updateEditDeleteBtnStatus();
        }
    }

    /**
     * 编辑页面全选功能
     */
    private void updateEditAllStatus() {
        // If anything is still selected after the toggle, everything is treated as selected and
        // count becomes the full list size; otherwise count is 0.
        if (!adapter.isNoneSelected()) {
            edit_all_btn.setText(getActivity().getString(R.string.edit_all_reverseselected));
            count = downloadList.size();
        } else {
            edit_all_btn.setText(getActivity().getString(R.string.edit_all_selected));
            count = 0;
        }
    }

    /**
     * 更新编辑下载页面删除按钮的状态
     */
    private void updateEditDeleteBtnStatus() {
        // When count equals the list size, e.g. 3 of 3, the button offers deselect-all; otherwise
        // it offers select-all.
        if (count == downloadList.size()) {
            edit_all_btn.setText(getString(R.string.edit_all_reverseselected));
        } else {
            edit_all_btn.setText(getString(R.string.edit_all_selected));
        }

        // A count of 0 greys the delete button out; any other count enables it with the count
        // shown in its label.
        if (count == 0) {
            updateUnClickAbleStatus();
        } else {
            udpateClickAbleStatus(count);
        }
    }


    /**
     * 设置删除按钮为不可点击的状态,并且按钮的颜色设置成灰色
     */
    private void updateUnClickAbleStatus() {

        // Shows the no-selection text and sets the grey background.
        edit_delete__btn.setText(getActivity().getString(R.string.edit_delete_no));
        edit_delete__btn.setBackgroundResource(R.color.download_gray);
        edit_delete__btn.setClickable(false);
    }

    /**
     * 设置全选（开始下载所有的下载任务）按钮为灰色不可点击的状态,并且按钮的颜色设置成灰色
     */
    private void updateAllStartBtnUnClickAbleStatus() {
        checkAllBtn.setBackgroundResource(R.color.download_gray);
        checkAllBtn.setClickable(false);
    }

    /**
     * 设置全选（开始下载所有的下载任务）按钮为可以点击的状态，并且按钮的颜色设置成淡蓝色
     */

    private void udpateAllStartClickAbleStatus() {
        checkAllBtn.setBackgroundResource(R.drawable.blue_backgroud_selector);
        checkAllBtn.setClickable(true);
    }


    /**
     * 设置全部删除（暂停所有的下载任务）按钮为不可点击的状态,并且按钮的颜色设置成灰色
     */
    private void updateAllPauseBtnUnClickAbleStatus() {
        deleteBtn.setBackgroundResource(R.color.download_gray);
        deleteBtn.setClickable(false);
    }

    /**
     * 设置全部删除（暂停所有的下载任务）按钮为可以点击的状态，并且按钮的颜色设置成橙色
     */

    private void updateAllPauseClickAbleStatus() {
        deleteBtn.setBackgroundResource(R.drawable.orange_backgroud_selector);
        deleteBtn.setClickable(true);
    }

    /**
     * 设置编辑的删除按钮为可以点击的状态，并且按钮的颜色设置成红色
     */
    private void udpateClickAbleStatus(int size) {
        // The selected count is formatted into the edit_delete_tv string resource.
        edit_delete__btn.setText(getActivity().getString(R.string.edit_delete_tv, String.valueOf(size)));
        edit_delete__btn.setBackgroundResource(R.drawable.red_backgroud_selector);
        edit_delete__btn.setClickable(true);
    }



    /**
     * 删除选中的下载项目
     */
    private void deleteSelectedDownLoadItems() {
        synchronized(this){
            Map<String, List<DownloadItem>> selectedMap = adapter.getSelectedMap();
            List<DownloadItem> itemList = new ArrayList<DownloadItem>();
            List<DownLoadCourse> courseAll = new ArrayList<DownLoadCourse>();

            Iterator<Map.Entry<String, List<DownloadItem>>> i = selectedMap.entrySet().iterator();
            while(i.hasNext()){
                Map.Entry<String, List<DownloadItem>> entry = i.next();
                String courseId = entry.getKey();
                List<DownloadItem> list = entry.getValue();

                // If every lesson of a course is selected, the whole course is queued for removal;
                // otherwise only the selected lessons are removed, e.g. 2 of 3 selected leaves 1
                // lesson.
                for (DownLoadCourse course : courseList) { //删除courseList数据
                 if(courseId.equals(course.getCourseId())){
                    if(list.size()==course.lessonList.size()){ //全部选中删除课程
                        courseAll.add(course);

                    }else{ //部分选择，删除对应的知识点
                        course.lessonList.removeAll(list);
                    }

                 }
                }
                if(list.size()>0){
                    itemList.addAll(list);
                }

            }
            /**delete the download info **/
            deleteAlbumDownloadInfo(itemList);
            // Whole courses are removed only after the loop, so courseList is not changed while it
            // is being iterated.
            courseList.removeAll(courseAll); //删除全部选择的课程
            downloadList.removeAll(itemList);
            // Selection and count are cleared before updateUI, so the refreshed buttons show an
            // empty selection.
            adapter.getSelectedMap().clear(); //清空选择数据
            count = 0;
            updateUI();
        }

    }

}
