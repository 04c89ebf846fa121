/*
 * Shows a course's lesson list under a header holding the course description, close time and
 * teacher names. setData parses a JSON object and fills the header and the list adapter, so it
 * needs the views created by onCreateView and initView to exist first. Tapping a lesson opens the
 * course detail screen for published lessons and shows a toast otherwise. As the list scrolls, it
 * records whether the first row is visible. It passes that state to the hosting
 * LargeCourseActivity's float title layout, but only while the activity's static indexFragment is
 * 0.
 */
package com.zenvaro.dalbevel.ui.couresdetail.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.adapter.CourseListAdapter2;
import com.zenvaro.dalbevel.bean.ComboCourse;
import com.zenvaro.dalbevel.bean.SalesCourse;
import com.zenvaro.dalbevel.ui.BaseFragment;
import com.zenvaro.dalbevel.ui.CourseDetailActivity;
import com.zenvaro.dalbevel.ui.couresdetail.LargeCourseActivity;
import com.zenvaro.dalbevel.util.ToastUtil;
import com.zenvaro.dalbevel.view.XListView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程详情界面的课节列表
 */
@SuppressLint("InflateParams")
public class LargeCourseVideo extends BaseFragment {

    /**
     * Assigned in onActivityCreated; setUserVisibleHint null-checks it, but the scroll listener
     * does not.
     */
    private LargeCourseActivity mainActivity;
    public boolean isChildOnTop;
    private TextView courseDesc;
    private TextView teacherName;
    private TextView closeTime;
    private XListView xListView;
    private CourseListAdapter2 adapter;
    public List<ComboCourse> salesCourseList;
    protected View rootView;
    protected View headerView;
    /**
     * Whether the description is currently expanded; flipped by the description's click listener.
     */
    boolean isExpend = false;
    public LinearLayout teacherNameLl;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainActivity = (LargeCourseActivity) getActivity();

    }

    @Override
    public void initView() {

        xListView = (XListView) rootView.findViewById(R.id.xlv);
        // The header is added before setAdapter, so it sits above the lessons in the list.
        xListView.addHeaderView(headerView);
        adapter = new CourseListAdapter2(getActivity());

        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(false);
        xListView.setAdapter(adapter);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Position 1 is ignored. From position 2 on, the adapter index is the position
                // minus two; for example, tapping position 5 opens adapter item 3.
                if (arg2 == 1) {
                    return;
                }
                ComboCourse comboCourse = (ComboCourse) adapter.getItem(arg2 - 2);
                // Only a publish code of 1 opens the detail screen, with a SalesCourse built from
                // six of the lesson's fields and passed as the "SalesCourse" extra; any other code
                // shows a toast.
                if (comboCourse.getPublishCode() == 1) {
                    SalesCourse salesCourse = new SalesCourse();
                    salesCourse.setName(comboCourse.getName());
                    salesCourse.setId(comboCourse.getId());
                    salesCourse.setStructType(comboCourse.getStructType());
                    salesCourse.setPrice(comboCourse.getPrice());
                    salesCourse.setIsForSale(comboCourse.getIsForSale());
                    salesCourse.setCoverImage(comboCourse.getCoverImage());
                    Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
                    intent.putExtra("SalesCourse", salesCourse);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(getActivity(), "课程完善中,敬请期待.");
                }
            }
        });
        xListView.setOnScrollListener(new ListScrollListener());
        courseDesc = (TextView) findView(headerView, R.id.coursedesc);
        closeTime = (TextView) findView(headerView, R.id.closetime);
        teacherNameLl = (LinearLayout) findView(headerView, R.id.teacher_name_ll);
        teacherName = (TextView) findView(headerView, R.id.teachername);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView, with its header and list, is reused across recreation and detached from any
        // old parent; the header is inflated and attached by initView only with a new rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_game_before_score, null);
            headerView = inflater.inflate(R.layout.large_course_video, null);
            // initView runs only with a newly inflated rootView. The header must be attached only
            // once, and a reused rootView already holds it.
            initView();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Expects the keys "list", "courseDesc", "closeTime" and a "teacherName" array with at least
     * two entries. Fields are set in order, so a JSONException partway through leaves the earlier
     * fields updated. For example, with a one-entry teacherName array, get(1) throws, the error
     * toast shows, and the parsed list never reaches the adapter.
     */
    public void setData(String jsonData) {
        try {
            Gson gson = new Gson();
            JSONObject json = new JSONObject(jsonData);
            TypeToken<List<ComboCourse>> typeToken = new TypeToken<List<ComboCourse>>() {
            };
            salesCourseList = gson.fromJson(json.getJSONArray("list").toString(),
                    typeToken.getType());
            // Only the uppercase <P> and </P> tags are stripped; any other markup is kept in the
            // text.
            String desc = json.getString("courseDesc").replace("<P>", "").replace("</P>", "");
            courseDesc.setText(desc);
            // Only descriptions longer than 75 characters become tappable. Each tap toggles
            // between unlimited lines and a fixed 3 lines.
            if (!TextUtils.isEmpty(desc) && desc.length() > 75) {
                courseDesc.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        if (!isExpend) {
                            courseDesc.setMinLines(0);
                            courseDesc.setMaxLines(Integer.MAX_VALUE);
                            isExpend = true;
                        } else {
                            courseDesc.setLines(3);
                            isExpend = false;
                        }
                    }
                });
            }
            closeTime.setText(json.getString("closeTime"));
            JSONArray array = json.getJSONArray("teacherName");
            String name0 = (String) array.get(0);
            String name1 = (String) array.get(1);
            teacherNameLl.setVisibility(View.VISIBLE);
            // Given ["A", "B"], the text becomes "A", a newline, then the teacher label and the
            // formatted "B". An empty second entry shows just "A".
            if (!TextUtils.isEmpty(name1)) {
                teacherName.setText(name0 + "\n老师:" + formatTeacherName(name1));
            } else {
                teacherName.setText(name0);
            }
            adapter.setList(salesCourseList, true);
        } catch (JSONException e) {
            ToastUtil.showToast(getActivity(), getParseErrorStr());
        }

    }

    @Override
    public void onDestroyView() {
        // rootView is kept, unlike on the web page, so a recreated view reuses these views and
        // skips initView.
        super.onDestroyView();
        if (null != rootView) {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {

            // Runs only when this page becomes visible and the activity reports it as the current
            // one (index 0).
            if (LargeCourseActivity.indexFragment == 0) {//当前界面是课节列表的时候再设置是否显示title
                if (mainActivity != null && mainActivity.getFloatTitleLayout() != null) {
                    mainActivity.getFloatTitleLayout().setIsChildOnTop(isChildOnTop);
                }
            }
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void getDataFromServer() {
    }

    private final class ListScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {

            // The first row counts as top whenever it is visible at all, even partly scrolled; for
            // example, with firstVisibleItem 2 this is false.
            isChildOnTop = firstVisibleItem == 0;

            if (LargeCourseActivity.indexFragment == 0) {

                mainActivity.getFloatTitleLayout().setIsChildOnTop(isChildOnTop);

            }
        }

        @Override
        public void onScrollStateChanged(AbsListView arg0, int arg1) {
        }

    }

}
