/*
 * Lists the user's listening records and starts playback of one when it is tapped. Records stored
 * locally are shown first from ListenRecordManager during initView. The server list is then
 * fetched on every onResume, on pull-to-refresh and on retry, saved locally and shown in their
 * place. RefreshLayout shows the loading, empty or network-error state only while the adapter is
 * empty. A tapped record is turned into a BaseLesson, a Segment for certain type codes and a
 * Lesson otherwise, and handed to PlayerManager and PlayerLauncher.
 */
package com.zenvaro.dalbevel.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.adapter.ListenRecordAdapter;
import com.zenvaro.dalbevel.bean.BaseLesson;
import com.zenvaro.dalbevel.bean.Lesson;
import com.zenvaro.dalbevel.bean.ListenRecord;
import com.zenvaro.dalbevel.bean.Section;
import com.zenvaro.dalbevel.bean.threeinone.Node;
import com.zenvaro.dalbevel.bean.threeinone.Segment;
import com.zenvaro.dalbevel.http.ApiClient;
import com.zenvaro.dalbevel.http.SchedulerProvider;
import com.zenvaro.dalbevel.http.callback.ApiCallback;
import com.zenvaro.dalbevel.http.httpresult.ListenRecordResult;
import com.zenvaro.dalbevel.storage.CourseManager;
import com.zenvaro.dalbevel.storage.ListenRecordManager;
import com.zenvaro.dalbevel.storage.UserManager;
import com.zenvaro.dalbevel.ui.player.PlayerLauncher;
import com.zenvaro.dalbevel.ui.player.PlayerManager;
import com.zenvaro.dalbevel.util.ErrorHandler;
import com.zenvaro.dalbevel.util.LogUtil;
import com.zenvaro.dalbevel.view.RefreshLayout;
import com.zenvaro.dalbevel.view.XListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 播放记录页面
 * 
 */
public class PlayRecordActivity extends ActivitySupport {
    private ListenRecordAdapter adapter;
    private RefreshLayout refreshLl;
    private XListView xListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playrecord);
        initView();
        initData();
    }

    @Override
    public void initView() {
        assignViews();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getListenHistoryFromDb();

    }

    private void assignViews() {

        refreshLl = (RefreshLayout) findViewById(R.id.refresh_ll);
        xListView = (XListView) findViewById(R.id.course_list);
        xListView.setPullRefreshEnable(true);
        // Only pull-to-refresh is wired; onLoadMore is empty because paging is off.
        xListView.setPullLoadEnable(false);//ture有上拉分页,false为没有
        adapter = new ListenRecordAdapter(this);
        xListView.setAdapter(adapter);
        xListView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onRefresh() {

                getListenHistoryFromServer();
            }

            @Override
            public void onLoadMore() {

            }
        });

        refreshLl.setRetryListener(new RefreshLayout.RetryListener() {

            @Override
            public void onRetry() {
                getListenHistoryFromServer();

            }
        });

        // XListView puts its header at position 0, so a record sits at position-1, and a tap on
        // the header is ignored.
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 减去header所占的位置
                if (position > 0) {
                    startPlay(getPlayLesson(adapter.getRecord(position-1)));
                }

            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * checkPlayable gates playback. For a lesson whose isFree is not 1, the course id and lesson
     * order are recorded with CourseManager before launch. The caller ignores the result.
     */
    private boolean startPlay(BaseLesson baseLesson) {

        PlayerManager playerManager = PlayerManager.getInstance();
        if (playerManager.checkPlayable(this, baseLesson)) {
            if (baseLesson.getIsFree() != 1) {
                CourseManager courseManager = CourseManager.getInstance();
                // 记录正在播放的课程
                courseManager.recordPlayedLesson(baseLesson.getCourseId(), baseLesson.getLessonOrder());
            }
            PlayerLauncher.launch(this, baseLesson, true);
            return true;
        }

        return true;

    }

    /**
     * 从后台获取最近播放的记录
     */
    private void getListenHistoryFromServer() {
        // Loading is shown only when nothing is listed, so records already loaded from the
        // database stay visible during a refresh.
        if (adapter.getCount() == 0) {
            refreshLl.showLoading();
        }
        // Asks for the current user's history with a limit argument of 15, passing
        // SchedulerProvider.io() and bindToLifecycle() into the call chain before subscribing with
        // the callback.
        ApiClient.getInstance().getListenHistory(UserManager.getInstance().getUser().getUserid(), 15)
                .a(SchedulerProvider.io()).b(new a.a.d.e<a.a.b.b_2>() {
                    @Override
                    public void a(a.a.b.b_2 disposable) {

                    }
                }).a(this.<ListenRecordResult> bindToLifecycle())
                .c(new ApiCallback<ListenRecordResult>() {
                    @Override
                    public void onSuccess(ListenRecordResult result) {
                        // Non-null data is saved even when it is empty; only a non-empty list
                        // replaces the adapter contents, and an empty or null list goes to
                        // showFail(3).
                        if (null != result.getData()) {
                            ListenRecordManager.getInstance().saveListenRecords(result.getData());
                            if (result.getData().size() > 0) {
                                refreshLl.showContent();
                                adapter.setData(result.getData());
                                xListView.stopLoading();
                            } else {
                                showFail(3);
                            }
                        } else {
                            showFail(3);
                        }
                    }

                    @Override
                    public void onError(int errorNo, String strMsg) {
                        // The network-error state is shown only when ErrorHandler.handle returns
                        // true. Otherwise nothing is shown and stopLoading is not called on this
                        // path.
                        if (ErrorHandler.handle(PlayRecordActivity.this, errorNo, strMsg)) {
                            showFail(2);
                        }
                    }
                });

    }

    /**
     * 
     * @param opcode
     * 1错误 2网络错误 3没有数据
     */
    private void showFail(int opcode) {
        // State screens apply only while the list is empty, so a failed refresh over existing rows
        // just stops the loading indicator. Opcode 1 shows the error view, 2 the network error and
        // 3 the empty view.
        if (adapter.getCount() == 0) {
            if (1 == opcode) {
                refreshLl.showError();
            } else if (3 == opcode) {
                refreshLl.showEmpty("小伙伴,你还没有看过课程哦!", R.drawable.playrecord_empty);
            } else if (2 == opcode) {
                refreshLl.showNetworkError();
            }
        }
        xListView.stopLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on the first resume after onCreate, so opening the screen loads both the
        // stored records and the server list.
        getListenHistoryFromServer();
    }

    /**
     * 把ListenRecord 转换成BaseLesson传递给PlayerLauncher使用
     */
    private BaseLesson getPlayLesson(ListenRecord lr) {
        LogUtil.log(lr);
        // Returns null for a missing record or one without sections.
        if (null == lr || null == lr.getSection() || lr.getSection().size() == 0) {
            return null;
        }
        BaseLesson baseLesson;
        // Types 11, 111, 22 and 66 build a Segment. Each section becomes a Node whose guid joins
        // course real guid, lesson id and section guid with File.separator, so "c1", "l2", "s3"
        // give "c1/l2/s3" on Android. The segment's course level ends up as the last node's level.
        if (11 == lr.getType() || 111 == lr.getType() || 22 == lr.getType() || 66 == lr.getType() ) {
            baseLesson = new Segment();
            ArrayList<Section> sections = new ArrayList<Section>();

            for (Section s : lr.getSection()) {
                Node node = new Node();
                // node的guid 需要拼接 格式是 courseRealGuid/lessonId/guid
                String courseRealGuid = s.getCourseRealGuidForSection();
                String lessonId = s.getLessonId();
                String sectionId = s.getGuid();
                node.setGuid(courseRealGuid + File.separator + lessonId + File.separator + sectionId);
                node.setTeacherName(s.getName());

                node.setName(s.getName());
                node.setLevel(s.getLevel());
                node.setSectionOrder(s.getSectionOrder());
                node.setSectionguid(s.getGuid());
                sections.add(node);

                ((Segment) baseLesson).setCourseLevel(node.getLevel());

            }

            ((Segment) baseLesson).setListenType(lr.getType());
            ((Segment) baseLesson).setCourseFlag(String.valueOf(lr.getType()));
            ((Segment) baseLesson).setSegmentId(lr.getLessonId());
            ((Segment) baseLesson).setId(lr.getLessonId());
            ((Segment) baseLesson).setSectionCount(lr.getSection().size());
            ((Segment) baseLesson).setTextBookId(lr.getCourseId());
            ((Segment) baseLesson).setSection(sections);
        } else {
            baseLesson = new Lesson();
            ((Lesson) baseLesson).setHasHD(lr.getHasHD());
            ((Lesson) baseLesson).setIsPublish(lr.getIsPublish());
            ((Lesson) baseLesson).setSection(lr.getSection());
            ((Lesson) baseLesson).setSectionCount(lr.getSectionCount());
            ((Lesson) baseLesson).setCourseId(lr.getCourseId());
            ((Lesson) baseLesson).setCourseRealGuid(lr.getCourseRealGuid());
            ((Lesson) baseLesson).setId(lr.getLessonId());
            ((Lesson) baseLesson).setLessonOrder(lr.getLessonOrder());
        }
        // 根据type设置isFree, type为1时是0, type为0时是1
        baseLesson.setIsFree(lr.getType());
        // Types other than 0 and 1 keep the type itself as isFree; type 11 gives isFree 11, which
        // startPlay treats as not free.
        if (lr.getType() == 1)
            baseLesson.setIsFree(0);
        else if (lr.getType() == 0)
            baseLesson.setIsFree(1);

        LogUtil.log(baseLesson.getIsFree() + "xxx" + lr.getType());
        baseLesson.setTotalTime(lr.getTotalTime());
        baseLesson.setName(lr.getLessonName());
        baseLesson.setPlayingSectionIndex(lr.getPlayingSectionIndex());
        baseLesson.setTeacherName(lr.getTeacherName());
        baseLesson.setCoverImage(lr.getCoverImage());
        return baseLesson;
    }
    
    /**
     * 
     * 从数据库获取播放列表
     */
    private void getListenHistoryFromDb(){
        // Shows whatever records are stored locally, giving the list content before the server
        // request answers.
        List<ListenRecord> lrs = ListenRecordManager.getInstance().getListenRecords();
        adapter.setData(lrs);
    }
}
