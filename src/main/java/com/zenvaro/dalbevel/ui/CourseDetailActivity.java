/*
 * Shows a course as two ViewPager pages, an intro fragment and a lesson fragment, with tab labels
 * above them. onCreate builds or restores both fragments, hands them to MyViewPagerAdapter through
 * fragmentList, and opens on the lesson page. MyOnPageChangeListener keeps the tab highlight,
 * underline and download icon in step with the page, and TabClickListener turns tab taps into page
 * changes. The fragments are saved and restored under their class names, and onResume updates a
 * cart badge from UserManager.
 */
package com.zenvaro.dalbevel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.bean.Response;
import com.zenvaro.dalbevel.storage.UserManager;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailActivity extends ActivitySupport {
    public View shoppingTips;
    private TextView introTab, lessonTab;
    private View introTabLine, lessonTabLine;
    private ViewPager mPager;
    /**
     * Page last reported by onPageSelected; onResumeFragments moves the pager back to it.
     */
    private int currentIndex = 0;

    private ArrayList<Fragment> fragmentList;
    private CourseIntroFrag introFrag;
    private CourseLessonFrag lessonFrag;

    private List<String> courseList;
    /**
     * 课程提醒，0为不显示，1为显示
     */
    private int lessonFragRemind;
    private FrameLayout fl_layout;
    private ImageView download;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_detail);

        initView();
        lessonFragRemind = getIntent().getIntExtra("lessonFragRemind", 0);
        fragmentList = new ArrayList<Fragment>();
        fl_layout = (FrameLayout) findViewById(R.id.fl_layout);
        // On a fresh start both fragments are created; after recreation the instances stored by
        // onSaveInstanceState are fetched back under the same class-name keys, so the adapter
        // reuses them.
        if (savedInstanceState == null) {
            introFrag = (CourseIntroFrag) CourseIntroFrag.instantiate(CourseDetailActivity.this,
                    CourseIntroFrag.class.getName());
            lessonFrag = (CourseLessonFrag) CourseLessonFrag.instantiate(
                    CourseDetailActivity.this, CourseLessonFrag.class.getName());
        } else {
            introFrag = (CourseIntroFrag) getSupportFragmentManager().getFragment(
                    savedInstanceState, CourseIntroFrag.class.getName());// 重建fragment
            lessonFrag = (CourseLessonFrag) getSupportFragmentManager().getFragment(
                    savedInstanceState, CourseLessonFrag.class.getName());// 重建fragment

        }
        fragmentList.add(introFrag);
        fragmentList.add(lessonFrag);
        mPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // A limit of 2 keeps both pages alive, since there are only two.
        mPager.setOffscreenPageLimit(2);
        mPager.setCurrentItem(1);
        // The reminder's visibility is set after setCurrentItem(1), so the extra decides it even
        // though selecting the lesson page hides fl_layout in onPageSelected.
        if (lessonFragRemind == 1) {
            fl_layout.setVisibility(View.VISIBLE);
        } else {
            fl_layout.setVisibility(View.GONE);
        }

        initData();

    }

    @Override
    protected void onResume() {
        // INVISIBLE rather than GONE keeps the badge's space in the layout when the cart is empty.
        if (UserManager.getInstance().getUserInfo().getCartQuantity() > 0) {
            shoppingTips.setVisibility(View.VISIBLE);
        } else {
            shoppingTips.setVisibility(View.INVISIBLE);
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initView() {
        shoppingTips = this.v(R.id.shopping_tips);
        mPager = (ViewPager) findViewById(R.id.vPager);
        download = (ImageView) findViewById(R.id.download);
        introTabLine = findViewById(R.id.intro_tab_line);
        lessonTabLine = findViewById(R.id.lesson_tab_line);
        introTab = (TextView) findViewById(R.id.intro_tab);
        lessonTab = (TextView) findViewById(R.id.lesson_tab);
        initTextView();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void getDataFromServer() {

    }

    private void getCourseList(int position, int index, List<Response> responseList) {
        // Takes the item at index inside the response at position and casts it to Response.Grade,
        // so any other item type throws ClassCastException. courseList is replaced, not added to,
        // with that grade's course titles, and an empty grade gives an empty list.
        Response.Grade gradeObj = (Response.Grade) responseList.get(position).getItem().get(index);
        List<Response.Grade.Course> courseResps = gradeObj.getItem();
        int size = courseResps.size();
        courseList = new ArrayList<String>();
        for (int i = 0; i < size; i++) {
            String id = courseResps.get(i).getTitle();
            courseList.add(id);
        }
    }

    public class MyViewPagerAdapter extends FragmentPagerAdapter {
        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instances, so the order of fragmentList fixes page 0 as intro
            // and page 1 as lessons.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // resetBottomColor clears both tabs first so that only the selected one ends up
            // highlighted; page 1 also dismisses the lesson reminder.
            currentIndex = arg0;
            resetBottomColor();
            // 根据选中的页分别执行不同操作
            switch (arg0) {
                case 0:
                    download.setVisibility(View.GONE);
                    introTab.setSelected(true); // 设置第一个textview为选中状态
                    introTabLine.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    fl_layout.setVisibility(View.GONE);
                    download.setVisibility(View.VISIBLE);
                    lessonTab.setSelected(true); // 设置第二个textview为选中状态
                    lessonTabLine.setVisibility(View.VISIBLE);
                    break;
            }

        }

    }

    private void initTextView() {// 设置标签点击事件
        // Tab indexes 0 and 1 match the intro and lesson positions in fragmentList.
        introTab.setOnClickListener(new TabClickListener(0));
        lessonTab.setOnClickListener(new TabClickListener(1));// 课程

        lessonTab.setSelected(true);// 默认选中课程标签
        introTabLine.setVisibility(View.VISIBLE);
    }

    private void resetBottomColor() {// 恢复一级标题默认的状态
        introTabLine.setVisibility(View.INVISIBLE);
        lessonTabLine.setVisibility(View.INVISIBLE);

        introTab.setSelected(false);
        lessonTab.setSelected(false);
    }

    /**
     * 一级标题 点击内容的切换
     */
    public class TabClickListener implements View.OnClickListener {
        private int tabIndex = 0;

        public TabClickListener(int tabIndex) {
            this.tabIndex = tabIndex;
        }

        @Override
        public void onClick(View v) {
            // Passing false jumps to the page without the scrolling animation; onPageSelected then
            // updates the tab highlight.
            mPager.setCurrentItem(tabIndex, false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Any exception from putFragment is caught and ignored, so it does not propagate out of
        // onSaveInstanceState.
        try {
            getSupportFragmentManager().putFragment(outState, CourseIntroFrag.class.getName(), introFrag);// 保存fragment
            getSupportFragmentManager().putFragment(outState, CourseLessonFrag.class.getName(), lessonFrag);// 保存fragment
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResumeFragments() {
        // Runs before the fragments resume, restoring the page recorded in currentIndex.
        mPager.setCurrentItem(currentIndex);
        super.onResumeFragments();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 3 from a screen started here closes this one as well.
        if (resultCode == 3) {
            finish();
        }
    }
}
