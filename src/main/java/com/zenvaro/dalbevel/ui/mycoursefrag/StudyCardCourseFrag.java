/*
 * Shows the study-card course list, loading it with a GET request and keeping it in CourseManager
 * under course type 3, and switches among loading, error, expired and list layouts. onCreateView
 * inflates the layout, initView wires the list, retry text and item clicks, then
 * getDataFromServer(false) shows the loading layout and sends the request. A reply that passes
 * validateToken goes to handleSuccess, which either hands parsed courses to saveData or, when the
 * server reports failure, clears stored type-3 courses and shows the expired layout. onResume
 * refills the list from the local store, and onDestroy cancels the pending request and save chain.
 * Every view field is set in initView, so the update methods rely on it having run.
 */
package com.zenvaro.dalbevel.ui.mycoursefrag;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.adapter.CourseListAdapter3;
import com.zenvaro.dalbevel.event.EventMessage;
import com.zenvaro.dalbevel.bean.Course;
import com.zenvaro.dalbevel.db.CourseManager;
import com.zenvaro.dalbevel.net.HttpClient;
import com.zenvaro.dalbevel.net.error.HttpError;
import com.zenvaro.dalbevel.net.request.HttpResponse;
import com.zenvaro.dalbevel.net.request.RequestHandle;
import com.zenvaro.dalbevel.net.request.RequestParams;
import com.zenvaro.dalbevel.net.request.callback.ResponseCallback;
import com.zenvaro.dalbevel.net.request.constants.HttpConstants;
import com.zenvaro.dalbevel.ui.BaseFragment;
import com.zenvaro.dalbevel.ui.CourseDetailActivity;
import com.zenvaro.dalbevel.util.DateUtil2;
import com.zenvaro.dalbevel.util.ToastUtil;
import com.zenvaro.dalbevel.view.XListView;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 刷学卡列表
 */
public class StudyCardCourseFrag extends BaseFragment {

    /**
     * 10 * 1000 = 10000, passed to setTimeout on every request.
     */
    private final int CONNECT_TIMEOUT = 10 * 1000;

    /**
     * Root view from onCreateView; each findViewById in initView goes through it, so initView must
     * run after inflation.
     */
    private View view;
    private CourseListAdapter3 adapter;

    // 播放动画部分数据
    private View loadLayout;
    private View errorLayout;
    private View expiredLayout;
    private AnimationDrawable animationDrawable;
    private TextView refreshTv;

    /**
     * Handle of the latest request; replaced on each call, then cancelled and nulled in onDestroy.
     */
    private RequestHandle<String> httpHandler;
    /**
     * Subscription created in saveData, disposed in onDestroy.
     */
    private Disposable saveDisposable;
    private TextView courseInstruction;
    private XListView xListView;
    // 初始化控件
    @Override
    public void initView()
    {
        xListView = (XListView) view.findViewById(R.id.course_xlv);
        // 初始化下拉刷新相关操作
        adapter = new CourseListAdapter3(getActivity(), false);
        adapter.setShowFooter(true);
        xListView.setAdapter(adapter);
        // Only pull-to-refresh is enabled; load-more stays off, which fits the empty onLoadMore.
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Passing true skips the full-screen loading layout, since the pull header is
                // already showing progress.
                getDataFromServer(true);
            }

            @Override
            public void onLoadMore() {

            }
        });

        // 初始化点击事件
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
                // "3" is the same course type this fragment uses for every CourseManager call.
                intent.putExtra("CTYPE", "3");
                intent.putExtra("bean", (Course) adapter.getItem((int) id));
                startActivity(intent);
            }
        });

        // 初始化动画界面布局
        loadLayout = view.findViewById(R.id.loading_box);
        // The loading image's background must be an AnimationDrawable in the layout, or this cast
        // throws ClassCastException.
        animationDrawable = (AnimationDrawable) view.findViewById(R.id.loading_image)
                .getBackground();
        errorLayout = view.findViewById(R.id.error_layout);
        expiredLayout = view.findViewById(R.id.course_expired_layout);
        courseInstruction = (TextView) view.findViewById(R.id.course_instrcuction);

        refreshTv = (TextView) view.findViewById(R.id.refresh_tv);
        refreshTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry also passes true, so the error layout stays visible until the reply
                // switches views.
                getDataFromServer(true);
            }
        });
    }

    @Override
    public void getDataFromServer()
    {
    }

    public void getDataFromServer(boolean reflush)
    {
        // 判断是否有网络
        if (!hasInternetConnected()) {
            // With no network no request is sent; the error layout and toast appear at once.
            updateErrorView();
            return;
        }

        if (!reflush) {
            // Only the first load, reflush false, hides the list behind the animated loading
            // layout.
            updateLoadingView();
        }
        // 初始化请求参数
        RequestParams params = new RequestParams();
        params.put("REQUESTTYPE", "UR_GetStudyCardList");
        httpHandler = HttpClient.getInstance()
                .setTimeout(CONNECT_TIMEOUT)
                .request(HttpConstants.HttpMethod.GET, "https://service.lessons.example/cgi-bin/phone/",
                        params, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(HttpResponse<String> response)
                    {
                        // When the token check fails the reply is dropped and no view in this
                        // fragment changes.
                        if (!validateToken(response.result)) {
                            return;
                        }
                        handleSuccess(response.result);
                    }

                    @Override
                    public void onFailure(HttpError error, String msg)
                    {
                        // Every failure leads to the same error layout; msg is not shown.
                        updateErrorView();
                    }
                });
    }

    /**
     * json解析之后存入数据库
     */
    private void handleSuccess(String object)
    {
        Gson mGson = new Gson();
        // The anonymous subclass keeps the generic List<Course> type so Gson builds Course objects
        // rather than maps.
        TypeToken<List<Course>> token = new TypeToken<List<Course>>() {};

        try {
            JSONObject jsonObject = new JSONObject(object);
            // A reply like {"success":true,"data":[...]} takes this branch; a missing "success" or
            // "data" key throws JSONException and ends in the catch.
            if (jsonObject.getBoolean("success")) {
                List<Course> courseList = mGson.fromJson(
                        jsonObject.getJSONArray("data").toString(), token.getType());
                // Gson turns "data":[] into an empty list, not null, so that case still reaches
                // saveData, where size 0 shows the expired layout.
                if (courseList != null) {
                    saveData(courseList);
                } else {
                    updateErrorView();
                }
            } else {
                // success false is treated as expired: stored type-3 courses are cleared and the
                // adapter is refilled from the cleared store.
                updateSuccessView(true);
                CourseManager.getInstance().clearCourses(3);
                adapter.updateData(CourseManager.getInstance().queryCourses(3, null, null, null), true);
            }
        } catch (Exception e) {
            // JSON and Gson parse errors, and any other exception here, all end in the error
            // layout.
            updateErrorView();
        }
    }

    /**
     * 更新加载界面
     */
    private void updateLoadingView()
    {
        courseInstruction.setVisibility(View.GONE);
        expiredLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);

        // stopRefresh keeps the pull header from spinning once the list is hidden.
        xListView.stopRefresh();
        xListView.setVisibility(View.GONE);
        loadLayout.setVisibility(View.VISIBLE);
        animationDrawable.start();
    }



    /**
     * 更新失败界面
     */
    private void updateErrorView()
    {
        courseInstruction.setVisibility(View.GONE);
        expiredLayout.setVisibility(View.GONE);

        animationDrawable.stop();
        loadLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        xListView.stopRefresh();
        xListView.setVisibility(View.GONE);

        // The toast shows on every error path, including the no-network case.
        ToastUtil.show(getActivity(), "哎呀，出错了，请稍后重试");
    }

    /**
     * 更新拉取界面
     */
    private void updateSuccessView(boolean isExpired)
    {
        // Both branches stop the animation and stamp the refresh time; they differ only in showing
        // the expired layout (true) or the instruction text (false).
        if (isExpired) {
            courseInstruction.setVisibility(View.GONE);
            expiredLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            animationDrawable.stop();
            loadLayout.setVisibility(View.GONE);
            xListView.setVisibility(View.VISIBLE);
            xListView.stopRefresh();

            xListView.setRefreshTime(DateUtil2.format(new Date(), "kk:mm:ss"));
        } else {
            courseInstruction.setVisibility(View.VISIBLE);
            expiredLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            animationDrawable.stop();
            loadLayout.setVisibility(View.GONE);
            xListView.setVisibility(View.VISIBLE);
            xListView.stopRefresh();

            xListView.setRefreshTime(DateUtil2.format(new Date(), "kk:mm:ss"));
        }
    }

    /**
     * 数据初始化
     */
    @Override
    public void initData() {
    }

    // 创建视图并加载数据
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A null parent means the container's layout params are not applied to the XML root.
        view = inflater.inflate(R.layout.study_card_course_frag, null);
        initView();
        // false, so the first display shows the loading layout.
        getDataFromServer(false);
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Shows what is already stored before the network reply arrives; onResume follows
        // onCreateView, so adapter is set.
        List<Course> courseList = CourseManager.getInstance().
                queryCourses(3, null, null, null);
        adapter.updateData(courseList, true);
    }

    // 视图创建完毕，进行消息订阅
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The isRegistered check means the next call runs only while this fragment is not yet
        // registered with the default EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().a(this);
        }
    }

    // 页面销毁，关闭网络请求，退出消息订阅
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the callback from touching views after the fragment is destroyed.
        if (httpHandler != null) {
            httpHandler.cancel();
            httpHandler = null;
        }
        if (saveDisposable != null) {
            saveDisposable.dispose();
            saveDisposable = null;
        }
        EventBus.getDefault().c(this);
    }

    /**
     * 将解析到的列表数据保存并显示
     */
    private void saveData(List<Course> res)
    {

        // res goes to CourseManager.saveCourses with type 3, and the list saveCourses returns, not
        // res itself, is what the Consumer shows; the chain's Disposable is kept for onDestroy.
        saveDisposable = a.a.d_2.b(res).b(Schedulers.b()).
                a(new Function<List<Course>, List<Course>> () {
            @Override
            public List<Course> apply(List<Course> courseList)
            {
                return CourseManager.getInstance().saveCourses(courseList, 3);
            }
        }).a(AndroidSchedulers.mainThread()).a(new Consumer<List<Course>>() {
            @Override
            public void accept(List<Course> courseList)
            {
                // A non-empty saved list replaces the adapter data and shows the instruction text;
                // an empty one shows the expired layout and leaves the adapter with what onResume
                // loaded.
                if (courseList.size() > 0) {
                    adapter.updateData(courseList, true);
                    updateSuccessView(false);
                } else {
                    updateSuccessView(true);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event)
    {
        // Only event type 9 is acted on, through the no-argument getDataFromServer; every other
        // type is ignored.
        switch (event.getType()) {
            case 9:
                getDataFromServer();
                break;
            default:break;
        }
    }
}
