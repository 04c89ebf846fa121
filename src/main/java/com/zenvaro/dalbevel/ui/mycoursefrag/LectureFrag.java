/*
 * Shows lecture courses from the server in a pull-to-refresh list and opens the course detail
 * screen on a click. onCreateView runs initView before getData because the response callbacks use
 * the list, the expired layout and the adapter created there. A non-null response goes through
 * CourseManager.updateCourses with type 4, and the returned list fills the adapter; a null
 * response shows the expired layout and clears the type 4 courses. The saveData subscription is
 * kept so onDestroy can dispose it.
 */
package com.zenvaro.dalbevel.ui.mycoursefrag;

import a.a.d_2;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.adapter.CourseAdapter2;
import com.zenvaro.dalbevel.bean.CathedraBean;
import com.zenvaro.dalbevel.bean.Course;
import com.zenvaro.dalbevel.data.CourseManager;
import com.zenvaro.dalbevel.http.ApiClient;
import com.zenvaro.dalbevel.http.SchedulerProvider;
import com.zenvaro.dalbevel.http.observers.ApiCallback;
import com.zenvaro.dalbevel.ui.BaseFragment;
import com.zenvaro.dalbevel.ui.CourseDetailActivity;
import com.zenvaro.dalbevel.view.XListView;

import java.util.List;

public class LectureFrag extends BaseFragment {

    private CourseAdapter2 adapter;
    private XListView xListView;
    private View view;
    private LinearLayout course_expired_layout;
    /**
     * Holds the latest saveData subscription; onDestroy disposes it so a pending update stops
     * before it reaches the adapter.
     */
    private Disposable saveDisposable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.cathedra_course_frag, null);
        initView();
        getData();
        return view;
    }

    @Override
    public void getDataFromServer() {

    }

    @Override
    public void initView() {
        xListView = (XListView) view.findViewById(R.id.course_xlv);
        course_expired_layout = (LinearLayout) view
                .findViewById(R.id.course_expired_layout);
        adapter = new CourseAdapter2(getActivity());
        xListView.setAdapter(adapter);
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(true);

        xListView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh repeats the whole fetch, and both callbacks stop the refresh
                // indicator.
                getData();
            }

            @Override
            public void onLoadMore() {
            }
        });

        // The row id is used directly as the adapter position, and CTYPE "4" is the same value as
        // the type this class passes to CourseManager.
        xListView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
            intent.putExtra("CTYPE", "4");
            intent.putExtra("bean", (Course) adapter.getItem((int) id));
            startActivity(intent);
        });
    }

    @Override
    public void initData() {}

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (saveDisposable != null) {
            saveDisposable.dispose();
            saveDisposable = null;
        }
    }

    private void getData() {

        ApiClient.getInstance().getCathedraCourses()
                .a(SchedulerProvider.applySchedulers())
                .c(new ApiCallback<CathedraBean>() {
                    @Override
                    public void onSuccess(CathedraBean bean) {
                        xListView.stopRefresh();

                        // A null bean counts as no courses: the expired layout is shown and the
                        // stored type 4 courses are cleared.
                        if (bean != null) {
                            course_expired_layout.setVisibility(View.GONE);
                            saveData(bean.getData());
                        } else {
                            course_expired_layout.setVisibility(View.VISIBLE);
                            CourseManager.getInstance().clearCourses(4);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // A failure only stops the refresh indicator, and the list keeps its
                        // current data.
                        xListView.stopRefresh();
                    }
                });
    }

    /**
     * 在后台线程处理课程数据，并更新ui
     */
    private void saveData(List<Course> data) {
        // The adapter shows the list returned by updateCourses, not the raw response, and each
        // call replaces saveDisposable.
        saveDisposable = d_2.b(data)
                .b(Schedulers.b())
                .a((Function<List<Course>, List<Course>>) datas ->
                        CourseManager.getInstance().updateCourses(datas, 4))
                .a(AndroidSchedulers.mainThread())
                .a((Consumer<List<Course>>) lessons ->
                        adapter.setData(lessons, true));
    }

}
