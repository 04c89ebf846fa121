/*
 * Shows the completed downloads as an expandable list, one group per course, and lets the user
 * play a lesson or enter edit mode to select and delete items. getDataFromDB reads completed items
 * from DownloadDbHelper and groups them with DownLoadCourse.getDownloadCourseList, and the adapter
 * renders them. A DownloadManager service is bound in onResume and unbound in onPause, and
 * DownloadServiceConnection hands its DownloadService2 interface to the fragment. Deletions update
 * the local lists and are also sent to that service when it is connected. The count field holds
 * the number of selected items and drives the edit buttons; adapter callbacks and button clicks
 * keep it in step with the adapter's selected map.
 */
package com.zenvaro.dalbevel.ui.download;

import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.adapter.DownloadCourseAdapter2;
import com.zenvaro.dalbevel.bean.DownLoadCourse;
import com.zenvaro.dalbevel.bean.Lesson;
import com.zenvaro.dalbevel.dl.db.DownloadDbHelper;
import com.zenvaro.dalbevel.dl.domain.DownloadItem;
import com.zenvaro.dalbevel.dl.util.DownloadLog;
import com.zenvaro.dalbevel.dl.util.NetworkUtils;
import com.zenvaro.dalbevel.dl.manager.DownloadManager;
import com.zenvaro.dalbevel.dl.manager.DownloadService2;
import com.zenvaro.dalbevel.storage.CourseManager;
import com.zenvaro.dalbevel.storage.LessonDao;
import com.zenvaro.dalbevel.ui.BaseFragment;
import com.zenvaro.dalbevel.ui.player.PlayerLauncher;
import com.zenvaro.dalbevel.util.CacheUtil;
import com.zenvaro.dalbevel.util.DialogHelper;
import com.zenvaro.dalbevel.util.PreferenceHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 从数据库读取所有的下载完成的数据，然后显示在页面上，点击播放或者进行管理
 *
 */
public class DownloadedFragment extends BaseFragment implements View.OnClickListener, DownloadCourseAdapter2.DownloadAdapterListener {
    private static final String TAG = "DownloadedFragment";
    View view;
    DownloadCourseAdapter2 adapter;

    private View dataView;
    private View edit_button_box;
    private TextView noDataTextView;
    private View noDataView;

    private Button edit_all_btn_downloaded;
    private Button edit_delete__btn_downloaded;

    private ExpandableListView mainlistview;

    /**
     * True while the edit box is shown; updateDeleteBtnStatus refreshes the buttons only in this
     * mode.
     */
    private boolean isEdit;

    /**
     * Flag values for showDeleteOneLocalDownloadDialog: DELETE_SELECT deletes the adapter's
     * selection, and any other value deletes the single item passed in.
     */
    private static final int DELETE_SELECT = 0;
    private static final int DELETE_EXCEPTION = 1;

    protected DownloadServiceConnection binder;
    private DownloadService2 dlService;
    /**
     * Guards bind and unbind so that each bindService is matched by exactly one unbindService
     * across resume and pause cycles.
     */
    private boolean isBound = false;

    /**
     * Starts as an empty list in onCreate and is replaced only when the database returns at least
     * one completed item.
     */
    private List<DownLoadCourse> completeCourses;
    private List<DownloadItem> completeDownloadList;
    private PreferenceHelper preference;
    /**
     * Number of selected download items; compared with completeDownloadList.size() to decide the
     * select-all label.
     */
    private int count;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preference = new PreferenceHelper(getActivity());
        completeCourses = new ArrayList<DownLoadCourse>();

        // The connection must exist before onResume calls bind(), which passes it to bindService.
        binder = new DownloadServiceConnection(this);
    }


    @Override
    public void getDataFromServer() {
    }

    @Override
    public void onResume() {
        super.onResume();
        bind();
    }

    @Override
    public void onPause() {
        super.onPause();
        unbind();
    }

    /**
     * 绑定到DownloadManager
     */
    private void bind() {
        // Returns early when already bound; without the activity nothing is bound and isBound
        // stays false, so a later bind can retry.
        if (isBound)
            return;
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), DownloadManager.class);
            getActivity().bindService(intent, binder, Service.BIND_AUTO_CREATE);
            isBound = true;
        }
    }

    private void unbind() {
        if (!isBound)
            return;
        if (getActivity() != null) {
            getActivity().unbindService(binder);
            isBound = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_downloaded, null);
        // initView must run first, because initData writes to the views and the adapter that it
        // creates.
        initView();
        initData();

        return view;
    }

    /**
     * 设置下载服务
     */
    public void setDownloadService(DownloadService2 dlService) {
        this.dlService = dlService;
    }

    public DownloadService2 getDlService() {
        return dlService;
    }


    @Override
    public void initView() {
        noDataView = view.findViewById(R.id.no_data_view);
        noDataTextView = (TextView) noDataView.findViewById(R.id.no_data_str);
        dataView = view.findViewById(R.id.data_view);

        mainlistview = (ExpandableListView) view
                .findViewById(R.id.main_expandablelistview);

        edit_button_box = view.findViewById(R.id.edit_button_box);
        edit_all_btn_downloaded = (Button) edit_button_box
                .findViewById(R.id.edit_all_btn_downloaded);
        edit_delete__btn_downloaded = (Button) edit_button_box.findViewById(R.id.edit_delete__btn_downloaded);
        edit_all_btn_downloaded.setOnClickListener(this);
        edit_delete__btn_downloaded.setOnClickListener(this);
        // Removes the default expand arrow.
        mainlistview.setGroupIndicator(null);
        adapter = new DownloadCourseAdapter2(getActivity(), this);
        mainlistview.setAdapter(adapter);
        // The adapter also handles child clicks, and it reports them back through the
        // DownloadAdapterListener callbacks on this fragment.
        mainlistview.setOnChildClickListener(adapter);

        // 点击切换时将其他全部关闭
        mainlistview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Keeps only one course open: expanding group 2 of 4 collapses groups 0, 1 and 3.
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    if (groupPosition != i) {
                        mainlistview.collapseGroup(i);
                    }
                }
            }
        });

    }

    public void showMananer(boolean isEdit) {
        // With no courses the request is ignored and isEdit keeps its previous value.
        if (completeCourses == null || completeCourses.size() == 0) {
            return;
        }
        this.isEdit = isEdit;

        // 清空已选条目
        adapter.getSelectedMap().clear();

        // Starts each mode switch with nothing selected, so the delete button begins disabled.
        count = 0;
        if (!isEdit) {
            edit_button_box.setVisibility(View.GONE);
        } else {
            edit_button_box.setVisibility(View.VISIBLE);
            updateEditDeleteBtnStatus();
        }
        // 通知adapter进入或退出编辑状态
        adapter.setEditMode(isEdit);
    }

    private void updateEditDeleteBtnStatus() {
        // Example: with 5 completed items, selecting 5 shows the reverse-select label, while
        // selecting 3 shows the select-all label and enables delete with "3".
        if (count == completeDownloadList.size()) {//全选
            edit_all_btn_downloaded.setText(getActivity().getString(R.string.edit_all_reverseselected));
        } else {
            edit_all_btn_downloaded.setText(getActivity().getString(R.string.edit_all_selected));
        }
        if (count == 0) {
            updateUnClickAbleStatus();
        } else {
            udpateClickAbleStatus(count);
        }
    }

    private void updateUnClickAbleStatus() {
        edit_delete__btn_downloaded.setText(getActivity().getString(R.string.edit_delete_no));
        edit_delete__btn_downloaded.setBackgroundResource(R.color.download_gray);
        edit_delete__btn_downloaded.setClickable(false);
    }

    private void udpateClickAbleStatus(int selected) {
        edit_delete__btn_downloaded.setText(getActivity().getString(R.string.edit_delete_tv, String.valueOf(selected)));
        edit_delete__btn_downloaded.setBackgroundResource(R.color.red_tip);
        edit_delete__btn_downloaded.setClickable(true);
    }

    @Override
    public void initData() {
        getDataFromDB();
        if (completeCourses == null || completeCourses.size() == 0) {
            emptyView();
        } else {
            dataView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            adapter.setData(completeCourses);
            // Opens the first course; this is safe here because this branch has at least one
            // course.
            mainlistview.expandGroup(0);
        }
    }

    /**
     * 更新是否因为数据库完成数据为空而显示noDataView，或者是展示出dataView
     */
    private synchronized void updateFirstDownPageUI() {
        if (completeCourses == null || completeCourses.size() == 0) {
            emptyView();
        } else {
            // The adapter can be null when this runs before onCreateView; the lists are still
            // updated, and the next initData shows them.
            if (adapter != null) {
                dataView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                adapter.setData(completeCourses);
            }
        }
    }

    private void emptyView() {
        dataView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
        noDataTextView.setText(R.string.no_download_ed);
    }

    /**
     * 从数据库中获取下载完成的条目
     */
    public void getDataFromDB() {
        // Replaces the flat list on every call; completeCourses is regrouped only when items
        // exist, so an empty result leaves the previous grouping in place.
        completeDownloadList = DownloadDbHelper.getInstance(getActivity()).getCompletedItems();
        DownloadLog.log(TAG, completeDownloadList.size() + "");
        if (completeDownloadList == null || completeDownloadList.size() == 0) {
            return;
        }
        completeCourses = DownLoadCourse.getDownloadCourseList(completeDownloadList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_all_btn_downloaded:
                // The adapter toggles its own selection state first; updateEditAllStatus then sets
                // count from it, and updateEditDeleteBtnStatus rewrites both button labels from
                // count.
                adapter.switchSelectAll();
                updateEditAllStatus();
                updateEditDeleteBtnStatus();
                break;

            case R.id.edit_delete__btn_downloaded:
                // A null item is passed because the DELETE_SELECT path reads the selection from
                // the adapter.
                showDeleteOneLocalDownloadDialog(
                        getActivity().getString(R.string.delete_msg_muti_downloaded), DELETE_SELECT, null);

                break;
        }

    }

    /**
     * Adapter callback after a selection change; it recomputes count by summing each course's
     * selected list, for example 2 items in one course and 1 in another gives 3.
     */
    @Override
    public void updateDeleteBtnStatus() {
        Iterator<Map.Entry<String, List<DownloadItem>>> it = adapter.getSelectedMap().entrySet()
                .iterator();
        count = 0;
        while (it.hasNext()) {
            Map.Entry<String, List<DownloadItem>> entry = it.next();
            List<DownloadItem> selectedList = entry.getValue();
            count += selectedList.size();
        }
        // count is updated even when detached, because the button updates below need getActivity()
        // for string resources.
        if (getActivity() == null)
            return;
        if (isEdit) {
            updateEditDeleteBtnStatus();
        }

    }

    private void updateEditAllStatus() {
        // Runs after switchSelectAll, so it sets count to every item or to none, depending on the
        // adapter's new select-all state.
        if (!adapter.isSelectAll()) {
            edit_all_btn_downloaded.setText(getActivity()
                    .getString(R.string.edit_all_reverseselected));
            count = completeDownloadList.size();
        } else {
            edit_all_btn_downloaded.setText(getActivity().getString(
                    R.string.edit_all_selected));
            count = 0;
        }
    }

    /**
     * Adds a newly completed item to both the flat list and the course grouping, then refreshes
     * the visible state.
     */
    public void refreshAdapter(DownloadItem downItem) {
        completeDownloadList.add(downItem);
        addItemToDownloadCourseList(downItem, completeCourses);
        updateFirstDownPageUI();
    }

    protected void addItemToDownloadCourseList(DownloadItem item,
                                               List<DownLoadCourse> completeCourses) {
        if (item == null)
            return;
        if (completeCourses == null) {
            return;
        }
        boolean find = false;
        for (DownLoadCourse course : completeCourses) {
            // Matches courses by id; the first match takes the item, and otherwise a new course
            // group is built from the item's id and title.
            if (course.getCourseId().equals(item.getCourseId())) {
                find = true;
                course.addDownloadItem(item);
                break;
            }
        }
        if (!find) {
            DownLoadCourse course = new DownLoadCourse();
            course.setCourseId(item.getCourseId());
            course.setCourseTile(item.getCourseTitle());
            course.getLessonList().add(item);
            completeCourses.add(course);
        }
    }


    /**
     * 绑定下载服务后把服务接口交给fragment
     */
    protected static class DownloadServiceConnection implements ServiceConnection {
        WeakReference<DownloadedFragment> fragmentRef;

        public DownloadServiceConnection(DownloadedFragment fragment) {
            this.fragmentRef = new WeakReference<DownloadedFragment>(fragment);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Converts the raw binder into the DownloadService2 interface that the delete paths
            // call.
            DownloadService2 s = DownloadService2.DownloadServiceStub.asInterface(service);
            DownloadedFragment f = fragmentRef.get();
            if (f != null) {
                f.setDownloadService(s);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            DownloadedFragment f = fragmentRef.get();
            if (f == null) {
                return;
            }
            // Clearing the service makes later deletes skip the remote call while still updating
            // the local lists.
            f.setDownloadService(null);
        }
    }

    /**
     * 弹出删除确认对话框，flag为DELETE_SELECT时删除选中的条目，否则删除单个条目
     *
     * @param text
     * @param flag
     * @param downloadItem
     */
    public void showDeleteOneLocalDownloadDialog(String text,
                                                 final int flag, final DownloadItem downloadItem) {
        // Skips the dialog when the fragment is detached, because the Dialog needs a live activity
        // context.
        if (getActivity() == null || !isAdded())
            return;
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setContentView(R.layout.custom_dialog);
        TextView msg = (TextView) dialog.findViewById(R.id.message);
        msg.setText(text);
        //删除按钮
        dialog.findViewById(R.id.no_update_btn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes after the chosen delete runs, whichever path is taken.
                        if (flag == DELETE_SELECT) {
                            deleteSelectedDownLoadItems();
                        } else {
                            deleteDownloadItem(downloadItem);
                        }
                        dialog.dismiss();
                    }
                });
        //保留按钮
        dialog.findViewById(R.id.yes_update_btn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        dialog.show();

    }

    /**
     * 点击删除多个下载条目
     */
    private void deleteSelectedDownLoadItems() {
        // Without mounted external storage nothing is deleted, and the selection and button states
        // stay as they were.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return;
        }
        Map<String, List<DownloadItem>> map = adapter.getSelectedMap();
        List<DownloadItem> list = new ArrayList<DownloadItem>();
        List<DownLoadCourse> selectedAlbums = new ArrayList<DownLoadCourse>();
        for (Map.Entry<String, List<DownloadItem>> entry : map.entrySet()) {
            String key = entry.getKey();
            List<DownloadItem> values = entry.getValue();
            // When every lesson of a course is selected, the whole course is queued for removal;
            // otherwise only the selected lessons are removed from it. Example: with 4 lessons,
            // selecting 4 drops the course, and selecting 2 leaves it with the other 2.
            for (DownLoadCourse course : completeCourses) {
                if (key.equals(course.getCourseId())) {
                    if (values.size() == course.lessonList.size()) {
                        selectedAlbums.add(course);
                    } else {
                        course.lessonList.removeAll(values);
                    }
                }
            }
            // The items are gathered across all courses so the service gets a single batch delete.
            if (values.size() > 0) {
                list.addAll(values);
            }
        }
        // The service is called before the local lists change, but the local removal below happens
        // whether or not the service is bound or the call throws.
        deleteAlbumDownloadInfo(list);
        completeCourses.removeAll(selectedAlbums);
        completeDownloadList.removeAll(list);
        // Clears the selection and count so the button labels match the now-smaller list.
        adapter.getSelectedMap().clear();
        count = 0;
        updateEditDeleteBtnStatus();
        updateFirstDownPageUI();
    }

    /**
     * 通过dlService删除下载的条目的方法
     *
     * @param list
     */
    private void deleteAlbumDownloadInfo(List<DownloadItem> list) {
        // Checks storage again because this can be called on its own; on failure the service is
        // not asked to delete anything.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return;
        }
        try {
            if (getDlService() != null) {
                getDlService().deleteItems(list);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击单个下载条目， 如果是故障则给出故障的重新删除提醒 如果是正确的就跳转到播放页面
     *
     * @param downItem
     */
    @Override
    public void clickDownloadItem(DownloadItem downItem) {
        // A completed download can be played only if its lesson still exists in LessonDao, it has
        // a file path and CacheUtil confirms the lesson is cached; every other case offers to
        // delete the entry instead.
        Lesson lesson = LessonDao.getInstance(getActivity()).findLesson(
                downItem.getCourseId(), downItem.getLessonId());
        if (lesson == null || TextUtils.isEmpty(downItem.getFilePath())) {
            // 删除单个空数据或者错误的数据
            showDeleteOneLocalDownloadDialog(
                    getActivity().getString(R.string.delete_exception_downloaded),
                    DELETE_EXCEPTION, downItem);
        } else {
            if (CacheUtil.isLessonCached(getActivity(), lesson)) {
                // Playback starts only when NetworkUtils.checkNetwork returns true; otherwise
                // DialogHelper shows its dialog and nothing is launched.
                if(NetworkUtils.checkNetwork(getActivity())){
                    goToPlayLocalVideo(lesson);
                }else{
                    DialogHelper.getInstance().showDialog(getActivity(), false);
                }

            } else {
                // 删除单个故障数据
                showDeleteOneLocalDownloadDialog(
                        getActivity().getString(R.string.delete_exception_downloaded),
                        DELETE_EXCEPTION, downItem);
            }
        }
    }

    private void goToPlayLocalVideo(Lesson lesson) {
        // Records the lesson as current in CourseManager, using its course id and order, before
        // PlayerLauncher opens it.
        CourseManager.getInstance().setCurrentLesson(lesson.getCourseId(), lesson.getLessonOrder());
        PlayerLauncher.launch(getActivity(), lesson);
    }

    /**
     * 删除单个下载条目
     *
     * @param downItem
     */
    private void deleteDownloadItem(DownloadItem downItem) {
        // Without mounted external storage the item stays in both lists and the service is not
        // called.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return;
        }
        // Local state is updated before the service call, so the page refreshes even when the
        // service is disconnected or throws.
        deleteItemFromAlbumList(downItem, completeCourses);
        completeDownloadList.remove(downItem);

        try {

            if (getDlService() != null) {
                getDlService().deleteItem(downItem);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        updateFirstDownPageUI();
    }

}
