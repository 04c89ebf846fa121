/*
 * Lets the user activate a course by choosing a course version and the elective modules in each
 * lesson group, then passes the result to SuccessActivationActivity. onCreate reads the course
 * name, id and activation code from the Intent and builds the views and the version popup in
 * initView. It then fetches the module list: several versions open the popup grid for a choice,
 * while a single version fills the lesson list directly. The chosen version's groups in
 * listformallessons back an OptionalChoiceAdapter, and the activate button checks each group's
 * elective count against its min and max before submitData builds the extras. Fields such as
 * pop_index, is_textbook and upData are shared between the click handlers and submitData.
 */
package com.zenvaro.dalbevel.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.adapter.ModuleGridAdapter;
import com.zenvaro.dalbevel.adapter.OptionalChoiceAdapter;
import com.zenvaro.dalbevel.bean.ModuleActivationBean;
import com.zenvaro.dalbevel.http.ApiClient;
import com.zenvaro.dalbevel.http.SchedulerProvider;
import com.zenvaro.dalbevel.http.observers.ApiCallback;
import com.zenvaro.dalbevel.util.DeviceUtil;
import com.zenvaro.dalbevel.util.toast.ToastHelper;
import com.zenvaro.dalbevel.view.CustormGridView;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ModuleActivationActivity extends ActivitySupport {

    private ListView listview1;
    private ModuleGridAdapter moduleActivationAdapter;
    private ImageView head_back;
    private RelativeLayout layout1;
    private RelativeLayout layout_version;
    private TextView tv_coursename;
    private CustormGridView gridView;
    private TextView tv_btn;
    private TextView tv_courseversion;
    private TextView tv_customer;
    private ScrollView scrollView;
    private LinearLayout linearLayout;
    private TextView tv_submit;
    private String coursename, courseId, courseName;
    private PopupWindow moduleactivationactivity_pop;
    /**
     * Every version returned by the server; set in onSuccess and searched by title when a version
     * is submitted from the popup.
     */
    private List<ModuleActivationBean.ModuleCourse> moduleCourseList;
    private OptionalChoiceAdapter moduleActivationAdapter_optionalChoose;
    private List<List<String>> upData;
    private Dialog dialog;
    private TextView header_tv_title;
    private int max, min;
    private View network_box, loading_box;
    private TextView refresh_tv;
    /**
     * Lesson groups of the chosen version; index i here is read alongside index i of the list from
     * getSelectedElectives.
     */
    private List<ModuleActivationBean.ModuleCourse.Formallessons> listformallessons;
    /**
     * Elective selections read again in submitData and sent to the next screen as a Serializable
     * extra.
     */
    private List<List<String>> electiveList;
    private ArrayList<String> requiredList, acquireList_all;
    /**
     * Copied from the chosen version; submitData sends the version title only while this is null.
     */
    private String is_textbook;
    /**
     * Grid position last tapped in the popup; starts at 0 and is re-applied whenever the popup
     * reopens so the earlier choice stays highlighted.
     */
    private int pop_index;
    private String activecode;
    private int is_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moduleactivation_activity);
        coursename = getIntent().getStringExtra("coursename");
        courseId = getIntent().getStringExtra("courseid");
        activecode = getIntent().getStringExtra("activecode");
        initView();
        // The fetch runs after initView because its callback uses the grid, popup and list created
        // there.
        getLessonModuleActiveList();
    }

    @Override
    public void initView() {
        loading_box = findViewById(R.id.loading_box);
        network_box = findViewById(R.id.network_box);
        refresh_tv = findViewById(R.id.refresh_tv);
        head_back = findViewById(R.id.head_back);
        header_tv_title = findViewById(R.id.header_tv_title);
        tv_coursename = findViewById(R.id.tv_coursename);
        tv_customer = findViewById(R.id.tv_customer);
        tv_btn = findViewById(R.id.tv_btn);
        layout1 = findViewById(R.id.layout1);
        layout_version = findViewById(R.id.layout_version);
        tv_courseversion = findViewById(R.id.tv_courseversion);
        listview1 = (ListView) findViewById(R.id.listview1);
        header_tv_title.setText("课程激活");
        tv_coursename.setText(coursename);
        // The popup has its own inflated layout, so gridView, scrollView, linearLayout and
        // tv_submit are looked up in this view rather than in the activity's content.
        View view = View.inflate(ModuleActivationActivity.this, R.layout.moduleactivation_pop, null);
        gridView = (CustormGridView) view.findViewById(R.id.gridview);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
        tv_submit = view.findViewById(R.id.tv_submit);
        refresh_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLessonModuleActiveList();
            }
        });
        // Tapping a cell records its position, highlights it in the adapter and enables the submit
        // button with its selected background.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pop_index = position;
                moduleActivationAdapter.setSelected(position);
                tv_submit.setEnabled(true);
                tv_submit.setBackgroundResource(R.drawable.textbg_color_state_selcet);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moduleactivationactivity_pop.dismiss();
                // The list is rebuilt only when the chosen title differs from the one shown, so
                // re-submitting the same version keeps the current elective choices.
                courseName = moduleActivationAdapter.getTitle(pop_index);
                if (!tv_courseversion.getText().toString().equals(courseName)) {
                    tv_courseversion.setText(courseName);
                    // All versions are scanned; if two share a title, the last match wins because
                    // each match replaces the adapter.
                    for (int i = 0; i < moduleCourseList.size(); i++) {
                        if (moduleCourseList.get(i).getTitle().equals(courseName)) {
                            is_textbook = moduleCourseList.get(i).getIs_textbook();
                            listformallessons = moduleCourseList.get(i).getItems();
                            moduleActivationAdapter_optionalChoose = new OptionalChoiceAdapter(ModuleActivationActivity.this, listformallessons);
                            listview1.setAdapter(moduleActivationAdapter_optionalChoose);
                        }
                    }
                }
            }
        });

        layout_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opens below layout1, and re-applying pop_index restores the previous
                // highlight.
                moduleactivationactivity_pop.showAsDropDown(layout1);
                moduleActivationAdapter.setSelected(pop_index);
            }
        });

        head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moduleactivationactivity_pop != null && moduleactivationactivity_pop.isShowing()) {
                    moduleactivationactivity_pop.dismiss();
                }
                finish();
            }
        });
        tv_customer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DeviceUtil.callPhone("4000000000");
            }
        });
        tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One list of chosen electives per lesson group; null is treated as nothing chosen
                // and stops here with a toast.
                upData = moduleActivationAdapter_optionalChoose.getSelectedElectives();
                if (upData == null) {
                    ToastHelper.show(ModuleActivationActivity.this, "请选择你需要激活的课程");
                    return;
                }
                // First pass: a group that has electives and fewer picks than its min shows a
                // toast naming the group by its 1-based number and stops; for example min 2 with
                // one pick in the second group reports group 2.
                for (int i = 0; i < upData.size(); i++) {
                    if (listformallessons.get(i).getElective().getData() != null && listformallessons.get(i).getElective().getData().size() > 0) {
                        max = listformallessons.get(i).getElective().getMax();
                        min = listformallessons.get(i).getElective().getMin();
                        if (upData.get(i).size() < min) {
                            ToastHelper.show(ModuleActivationActivity.this, "请在第" + (i + 1) + "组模块中选择更多课程");
                            return;
                        }
                    }
                }
                // Second pass, reached only when every group met its minimum: the first group with
                // at least min but fewer than max picks opens a confirmation dialog whose confirm
                // button calls submitData, for example min 1, max 3 with 2 picks.
                for (int i = 0; i < upData.size(); i++) {
                    if (listformallessons.get(i).getElective().getData() != null && listformallessons.get(i).getElective().getData().size() > 0) {
                        max = listformallessons.get(i).getElective().getMax();
                        min = listformallessons.get(i).getElective().getMin();
                        if (upData.get(i).size() >= min && upData.get(i).size() < max) {
                            initHotlineDialog("您第" + (i + 1) + "个分组中可以选择" + max + "个模块，您选择了" + upData.get(i).size() + "个模块,请确认没有漏选模块");
                            dialog.show();
                            return;
                        }

                    }
                }
                // Reached when no elective group is below its max, so no confirmation is needed.
                submitData();
            }
        });
        moduleactivationactivity_pop = new PopupWindow(this);
        moduleactivationactivity_pop.setContentView(view);
        moduleactivationactivity_pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // With a navigation bar the popup height is the real screen height minus the bar height,
        // e.g. 2340 minus 126 gives 2214, and the scroll view gets the same height; otherwise the
        // popup fills its parent.
        if (isNavigationBarVisible(ModuleActivationActivity.this)) {
            Point realSize = new Point();
            getWindowManager().getDefaultDisplay().getRealSize(realSize);
            int popHeight = realSize.y - getVirtualBarHeight(ModuleActivationActivity.this);
            moduleactivationactivity_pop.setHeight(popHeight);
            scrollView.getLayoutParams().height = popHeight;
        } else {
            moduleactivationactivity_pop.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        }
        moduleactivationactivity_pop.setBackgroundDrawable(null);
        moduleactivationactivity_pop.setAnimationStyle(R.style.PopWindowScaleAnimCenter);
        moduleactivationactivity_pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The window is set back to full opacity 300 ms after the popup closes.
        moduleactivationactivity_pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setBgAlpha(1f);
                    }
                }, 300);
            }
        });
        // Starts the window at full opacity.
        setBgAlpha(1f);
    }

    /**
     * Sets the alpha of the whole activity window; 1 is fully opaque.
     */
    protected void setBgAlpha(float f) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = f;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The popup and dialog are closed here so neither stays attached to the finished activity;
        // dialog is cleared afterwards.
        if (moduleactivationactivity_pop != null && moduleactivationactivity_pop.isShowing()) {
            moduleactivationactivity_pop.dismiss();
        }
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }

    /**
     * Builds a new Dialog on each call and stores it in dialog, replacing any earlier one; the
     * caller shows it. The return button only dismisses, while confirm dismisses and submits.
     */
    public void initHotlineDialog(String content) {
        dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.hotline_dialog);
        TextView tv = (TextView) dialog.findViewById(R.id.hotline_number);
        tv.setText(content);
        Button cancel_btn = (Button) dialog.findViewById(R.id.no_update_btn);
        cancel_btn.setText("返回修改");
        cancel_btn.setTextColor(getResources().getColor(R.color.blue_text));
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button confirm_btn = (Button) dialog.findViewById(R.id.yes_update_btn);
        confirm_btn.setText("确认");
        confirm_btn.setTextColor(getResources().getColor(R.color.blue_text));
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                submitData();
            }
        });

    }

    /**
     * Loads the versions for courseId; with no connection or on error the network box replaces the
     * loading box, and refresh_tv calls this method again.
     */
    public void getLessonModuleActiveList() {
        if(hasInternetConnected()) {

            ApiClient.getInstance().getModuleActive(courseId)
                    .compose(SchedulerProvider.ioToMain()).subscribe(new ApiCallback<ModuleActivationBean>() {

                @Override
                public void onSuccess(ModuleActivationBean data) {
                    loading_box.setVisibility(View.GONE);
                    network_box.setVisibility(View.GONE);
                    if (data != null && !data.getData().isEmpty()) {
                        moduleCourseList = data.getData();
                        // Several versions fill the grid, and the popup opens in a posted runnable
                        // so layout1 is laid out before it serves as the anchor.
                        if (moduleCourseList.size() > 1) {
                            moduleActivationAdapter = new ModuleGridAdapter(ModuleActivationActivity.this, moduleCourseList);
                            gridView.setAdapter(moduleActivationAdapter);
                            findViewById(R.id.layout1).post(new Runnable() {
                                @Override
                                public void run() {
                                    moduleactivationactivity_pop.showAsDropDown(layout1);
                                }
                            });

                        } else {
                            // A single version disables the selector and shows its title and
                            // lessons at once; the loop below runs exactly once.
                            layout_version.setEnabled(false);
                            tv_courseversion.setText(moduleCourseList.get(0).getTitle());
                            for (int i = 0; i < moduleCourseList.size(); i++) {
                                is_textbook = moduleCourseList.get(i).getIs_textbook();
                                listformallessons = moduleCourseList.get(i).getItems();
                                moduleActivationAdapter_optionalChoose = new OptionalChoiceAdapter(ModuleActivationActivity.this, listformallessons);
                                listview1.setAdapter(moduleActivationAdapter_optionalChoose);
                            }
                        }
                    } else {
                        // Reached when the payload is null or its course list is empty.
                        Toast.makeText(ModuleActivationActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        // A null payload or an empty course list disables both activation and the
                        // course selector.
                        tv_btn.setEnabled(false);
                        layout_version.setEnabled(false);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    network_box.setVisibility(View.VISIBLE);
                    loading_box.setVisibility(View.GONE);
                }
            });
        }else{
            network_box.setVisibility(View.VISIBLE);
            loading_box.setVisibility(View.GONE);
        }
    }

    /**
     * Gathers the name and id of every required lesson in the groups covered by upData, then
     * appends the selected elective names, so upData must already be set by the activate handler.
     * Names go to acquireList_all and ids to requiredList.
     */
    private void submitData() {
        electiveList = moduleActivationAdapter_optionalChoose.getSelectedElectives();
        requiredList = new ArrayList<String>();
        acquireList_all = new ArrayList<String>();
        for (int i = 0; i < upData.size(); i++) {
            if (listformallessons.get(i).getRequired() != null && listformallessons.get(i).getRequired().size() > 0) {
                for (int j = 0; j < listformallessons.get(i).getRequired().size(); j++) {
                    acquireList_all.add(listformallessons.get(i).getRequired().get(j).getName());
                    requiredList.add(listformallessons.get(i).getRequired().get(j).getId());
                }
            }
        }
        acquireList_all.addAll(moduleActivationAdapter_optionalChoose.getSelectedNames());
        Intent intent = new Intent(ModuleActivationActivity.this, SuccessActivationActivity.class);
        intent.putStringArrayListExtra("acquireList_all", acquireList_all);
        intent.putExtra("electiveList", (Serializable) electiveList);
        intent.putStringArrayListExtra("requiredList", requiredList);
        intent.putExtra("courseId", courseId);
        // The version title is sent only when the chosen version has no is_textbook value;
        // otherwise an empty title is sent.
        if(is_textbook==null) {
            intent.putExtra("title", tv_courseversion.getText().toString());
        }else{
            intent.putExtra("title", "");
        }
        intent.putExtra("activecode", activecode);
        startActivity(intent);
    }

    /**
     * On API 17 and above, compares the real display size with what the window gets: in landscape
     * the content view's width against the real width, in portrait the visible frame's bottom
     * against the real height. A mismatch counts as a visible bar; below 17 the result is false.
     */
    private static boolean isNavigationBarVisible(Activity activity) {
        boolean isVisible = false;
        if (Build.VERSION.SDK_INT >= 17) {
            Display display = activity.getWindow().getWindowManager().getDefaultDisplay();
            Point realSize = new Point();
            display.getRealSize(realSize);
            View decorView = activity.getWindow().getDecorView();

            if (Configuration.ORIENTATION_LANDSCAPE == activity.getResources().getConfiguration().orientation) {
                View contentView = decorView.findViewById(android.R.id.content);
                if (realSize.x != contentView.getWidth()) {
                    isVisible = true;
                }
            } else {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                if (rect.bottom != realSize.y) {
                    isVisible = true;
                }
            }
        }
        return isVisible;
    }

    /**
     * Bar height is the real metrics height minus getHeight, e.g. 2340 minus 2214 gives 126; any
     * exception from the reflective call leaves 0.
     */
    public static int getVirtualBarHeight(Context context) {
        int vh = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        @SuppressWarnings("rawtypes")
        Class c;
        try {
            // real metrics include the navigation bar, getHeight() does not
            c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            vh = dm.heightPixels - display.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vh;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the popup if it is open, then finishes the activity and returns false.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (moduleactivationactivity_pop != null && moduleactivationactivity_pop.isShowing()) {
                    moduleactivationactivity_pop.dismiss();
                }
                this.finish();
                break;
        }
        return false;
    }
}
