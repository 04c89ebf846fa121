/*
 * Lets the user enter an activation code, checks it with the server, shows a bottom popup of what
 * the code covers, and applies the code on confirmation. requestActivateCourse sends the code as
 * UR_CheckActiveCode. handleSuccess then picks the popup from isStudy: a single-choice list of
 * StudyCardCourse for 1, or the whole Course list from data.buy for 0. The popup's confirm button
 * calls confirmActivateHttp, which sends the code with courseId as UR_ApplyActiveCode;
 * confirmHandleSuccess closes the popup, posts an EventMessage and opens the success dialog. The
 * popup view, PopupWindow and Dialog are built once and reused, while courseId, the two lists and
 * defaultCheckPosition carry state between the check, the selection and the confirm.
 */
package com.zenvaro.dalbevel.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.adapter.CourseAdapter;
import com.zenvaro.dalbevel.adapter.StudyCardAdapter;
import com.zenvaro.dalbevel.event.EventMessage;
import com.zenvaro.dalbevel.bean.Course;
import com.zenvaro.dalbevel.bean.StudyCardCourse;
import com.zenvaro.dalbevel.http.HttpClient;
import com.zenvaro.dalbevel.http.error.HttpError;
import com.zenvaro.dalbevel.http.request.RequestHandle;
import com.zenvaro.dalbevel.http.request.RequestParams;
import com.zenvaro.dalbevel.http.request.HttpResponse;
import com.zenvaro.dalbevel.http.request.callback.ResponseCallback;
import com.zenvaro.dalbevel.http.request.constant.HttpConstants;
import com.zenvaro.dalbevel.util.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程激活页面
 */
public class CourseActivateActivity extends ActivitySupport implements View.OnClickListener {
    /**
     * initedPopupWindow compares its flag with the literals 0 and 1, so these values must stay 0
     * for the course list and 1 for the study card list.
     */
    public static final int COURSE_POPUP_WINDOW_FLAG = 0;
    public static final int STUDY_CARD_POPUP_WINDOW_FLAG = 1;
    /**
     * Result code passed to setResult when the success dialog's 去听课 button finishes this screen.
     */
    public static final int GO_TO_MAIN_ACTIVITY = 4;
    
    private Button immediatelyActivateButton;
    private EditText activateCodeEditText;
    private PopupWindow popupWindow;
    private ListView courseActivateListView;
    private List<Course> courseList;
    private View popupView;
    /**
     * Index of the study card row marked enabled; a row tap clears this one before marking the new
     * one.
     */
    private int defaultCheckPosition;
    private List<StudyCardCourse> studyCardCourseList;
    private Dialog dialog;
    /**
     * Sent as the courses parameter on confirm: the tapped study card's GUID, or an empty string
     * in the course-list popup.
     */
    private String courseId;
    private TextView confirmActivate;

    /**
     * Both request handles are kept so onDestroy can cancel whichever request is still pending.
     */
    private RequestHandle<String> httpHandler;
    private RequestHandle<String> confirmActivateHttpHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_activate);
        initView();
        initData();
    }

    @Override
    public void initData() {
    }

    @Override
    public void getDataFromServer() {
    }

    @Override
    public void initView() {
        ImageView backImage = (ImageView) findViewById(R.id.back);
        ImageView activateHistoryImageView = (ImageView) findViewById(R.id.activate_history_img);
        activateCodeEditText = (EditText) findViewById(R.id.edit_activate_code);
        immediatelyActivateButton = (Button) findViewById(R.id.immediately_activate);

        backImage.setOnClickListener(this);
        activateHistoryImageView.setOnClickListener(this);
        immediatelyActivateButton.setOnClickListener(this);

        // The watcher keeps the activate button disabled while the code field is empty.
        activateCodeEditText.addTextChangedListener( new ActivateCodeWatcher());
    }

    /**
     * @param flag  课程:0     学习卡:1
     */
    private void initedPopupWindow(int flag) {
        // The popup layout is inflated once, but its views are looked up again on every call, and
        // its adapter and click listeners are replaced each time.
        if(popupView == null) {
            popupView = getLayoutInflater().inflate( R.layout.popup_window_course_activate, null);
        }
        courseActivateListView = (ListView) popupView.findViewById(R.id.activate_course_list);
        confirmActivate = (TextView)popupView.findViewById(R.id.confirm_activate);

        if (flag == 1) {
            final StudyCardAdapter studyCardAdapter = new StudyCardAdapter();
            TextView textView = (TextView) popupView.findViewById(R.id.title);
            textView.setText("请确认要激活的课程（单选）");

            courseActivateListView.setAdapter(studyCardAdapter);
            studyCardAdapter.setData(studyCardCourseList, true);
            // Selection starts at row 0, which is the row the first tap will clear.
            defaultCheckPosition = 0;

            // The confirm button starts with the immediately_activate_no_put background and gets
            // textbg_color_state_selcet after a row is tapped.
            confirmActivate.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.immediately_activate_no_put));
            confirmActivate.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm sends the request only if at least one study card course reports
                    // isEnable(); with none enabled the tap does nothing.
                    boolean isEnable = false;
                    for (int i = 0; i < studyCardCourseList.size(); i++) {
                        if (studyCardCourseList.get(i).isEnable()) {
                            isEnable = true;
                        }
                    }

                    if (isEnable){
                        confirmActivateHttp();
                    }
                }
            });

            courseActivateListView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Single choice: with row 0 marked and row 2 tapped, row 0 is cleared, row 2
                    // is marked, courseId becomes row 2's GUID and defaultCheckPosition becomes 2,
                    // then the adapter is refreshed.
                    studyCardCourseList.get(defaultCheckPosition).setEnable(false);
                    studyCardCourseList.get(position).setEnable(true);

                    courseId = studyCardCourseList.get(position).getGuid();
                    defaultCheckPosition = position;
                    studyCardAdapter.setData(studyCardCourseList, true);

                    confirmActivate.setBackgroundDrawable(ContextCompat.getDrawable(CourseActivateActivity.this, R.drawable.textbg_color_state_selcet));
                }
            });

        } else if (flag == 0) {
            TextView textView = (TextView) popupView.findViewById(R.id.title);
            // The title puts the number of parsed courses into activate_course_tip.
            textView.setText(getString(R.string.activate_course_tip, "" + courseList.size()));
            final CourseAdapter courseAdapter = new CourseAdapter();

            confirmActivate.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.textbg_color_state_selcet));
            // No choice is made in this branch: courseId is emptied and the confirm button works
            // at once, sending the code with an empty courses value.
            courseId = "";
            confirmActivate.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmActivateHttp();
                }
            });

            courseActivateListView.setAdapter(courseAdapter);
            courseAdapter.setData(courseList, true);
        }

        // Built once; its dismiss listener restores full window alpha however the popup is closed.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(this);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setAnimationStyle(R.style.BottomWimdowAnimation_PlayLevel);
            popupWindow.setOnDismissListener( new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    setBgAlpha(1.0f);
                }
            });
        }
        popupWindow.setContentView(popupView);

        // The window is dimmed to 0.45 while the popup shows at the bottom of the content view;
        // the dismiss listener sets it back to 1.0.
        setBgAlpha(0.45f);
        popupWindow.showAtLocation(findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 改变背景色透明度
     */
    protected void setBgAlpha(float alpha) {
        // Changes the alpha of the whole activity window, not just its background, by writing it
        // into the window's layout attributes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Both flags show result as a toast; any other flag value shows nothing.
     */
    public void handleFail(String result, int flag){
        if (flag == 1) {
            ToastUtil.show(this, result);
        } else if (flag == 0) {
            ToastUtil.show(this, result);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Here and in the activate case, the soft keyboard is hidden using the code
                // field's window token before finishing or sending.
                InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(activateCodeEditText.getWindowToken(), 0);
                finish();
                break;

            case R.id.activate_history_img:
                startActivity(new Intent(CourseActivateActivity.this, CourseActivateHistoryActivity.class));
                break;

            case R.id.immediately_activate:
                InputMethodManager inputMethodManager2 = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager2.hideSoftInputFromWindow(activateCodeEditText.getWindowToken(), 0);
                requestActivateCourse();
                break;

            default:
                break;
        }
    }

    /**
     * 激活码
     */
    private void requestActivateCourse(){
        // Nothing is sent when hasInternetConnected() is false.
        if(!hasInternetConnected()) return;
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.setTimeout(10000);
        RequestParams params = new RequestParams();
        // The code is sent as typed, without trimming, in the code body field, with type and the
        // REQUESTTYPE header naming the check.
        params.addBodyParameter("code", activateCodeEditText.getText().toString());
        params.addBodyParameter("type", "M_ANDROID ");
        params.addHeader("REQUESTTYPE", "UR_CheckActiveCode");
        httpHandler = httpClient.request(HttpConstants.HttpMethod.POST, "https://service.lessons.example/cgi-bin/phone/", params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                // A response that fails validateToken is dropped here, with no toast or popup.
                if (!validateToken(response.data)){
                    return;
                }
                handleSuccess(response.data);
            }

            @Override
            public void onFailure(HttpError error, String msg) {
                handleFail(msg, 0);
            }
        });
    }

    /**
     * 激活码 确认
     */
    private void confirmActivateHttp() {
        if(!hasInternetConnected()) return;
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.setTimeout(10000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("code", activateCodeEditText.getText().toString());
        params.addBodyParameter("courses", courseId);
        params.addHeader("REQUESTTYPE", "UR_ApplyActiveCode");
        confirmActivateHttpHandler = httpClient.request(HttpConstants.HttpMethod.POST, "https://service.lessons.example/cgi-bin/phone/", params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                if (!validateToken(response.data)){
                    return;
                }
                confirmHandleSuccess(response.data);
            }

            @Override
            public void onFailure(HttpError error, String msg) {
                handleFail(msg, 0);
            }
        });
    }

    private void confirmHandleSuccess(String result) {
        // The popup is dismissed before parsing, so it closes whether the response reports
        // success, failure or bad JSON.
        popupWindow.dismiss();
        try {
            JSONObject resJson = new JSONObject(result);
            // A missing or non-boolean success field throws JSONException, which ends in the
            // load_error toast.
            boolean isSuccess = resJson.getBoolean("success");
            if(isSuccess){
                String courseType = resJson.getString("courseType");
                // courseType study posts EventMessage(9) and any other value posts
                // EventMessage(12); either way the success dialog opens next.
                if(TextUtils.equals(courseType, "study")) {
                    org.greenrobot.eventbus.c_2.a().d(new EventMessage(9));
                } else {
                    org.greenrobot.eventbus.c_2.a().d(new EventMessage(12));
                }
                initActivateDialog();
            } else {
                // On success false the server's failDesc text is toasted; the popup is already
                // closed.
                String str = resJson.getString("failDesc");
                handleFail(str, 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            handleFail(getString(R.string.load_error), 1);
        }
    }

    private void handleSuccess(String result) {
        try {
            JSONObject resJson = new JSONObject(result);
            boolean isSuccess = resJson.getBoolean("success");
            if(isSuccess){
                // isStudy 1 means data is an array of study card courses, 0 means data is an
                // object whose buy array holds the courses, and any other number toasts 解析异常.
                if (resJson.getInt("isStudy") == 1) {
                    Gson gson = new Gson();
                    TypeToken<List<StudyCardCourse>> token = new TypeToken<List<StudyCardCourse>>() {};
                    studyCardCourseList = gson.fromJson(resJson.getJSONArray("data").toString(), token.getType());
                    initedPopupWindow(STUDY_CARD_POPUP_WINDOW_FLAG);

                } else if (resJson.getInt("isStudy") == 0) {
                    Gson gson = new Gson();
                    TypeToken<List<Course>> token = new TypeToken<List<Course>>() {};
                    courseList = gson.fromJson(resJson.getJSONObject("data").getJSONArray("buy").toString(), token.getType());
                    initedPopupWindow(COURSE_POPUP_WINDOW_FLAG);

                }else {
                    handleFail("解析异常", 1);
                }

            }else {
                String str = resJson.getString("failDesc");
                handleFail(str, 1);
            }

        } catch (JSONException e) {
            // A malformed JSON body or a missing field shows the load_error text, and no popup
            // opens.
            handleFail(getString(R.string.load_error), 1 );
        }
    }

    public void initActivateDialog() {
        String msg = getString( R.string.activate_success);
        // The dialog is created once, but its layout, texts and button listeners are set again on
        // every call.
        if (dialog == null) {
            dialog = new Dialog(this,  R.style.dialog);
        }

        dialog.setContentView( R.layout.hotline_dialog);
        ((TextView) dialog.findViewById( R.id.hotline_number)).setText(msg);
        Button no_btn = (Button) dialog.findViewById(R.id.no_update_btn);
        no_btn.setText("关闭");
        no_btn.setTextColor(getResources().getColor(R.color.hint_text));
        no_btn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        Button yes_btn = (Button) dialog.findViewById(R.id.yes_update_btn);
        yes_btn.setText("去听课");
        yes_btn.setTextColor(getResources().getColor(R.color.blue_text));
        yes_btn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) { // 跳转到首页
                dialog.dismiss();
                // GO_TO_MAIN_ACTIVITY goes back to whichever activity started this one for a
                // result, before this screen closes.
                setResult(GO_TO_MAIN_ACTIVITY);
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A popup still showing when the activity resumes or stops is dismissed, which also
        // restores the window alpha through its dismiss listener.
        if(popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Cancels the check and confirm requests if their handles are set, and clears the handles.
        if(httpHandler != null ) {
            httpHandler.cancel();
            httpHandler = null;
        }

        if(confirmActivateHttpHandler != null ) {
            confirmActivateHttpHandler.cancel();
            confirmActivateHttpHandler = null;
        }
    }

    class ActivateCodeWatcher implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any non-empty text, even spaces, enables the button with the
            // textbg_color_state_selcet background; emptying the field disables it and restores
            // the no_put background.
            if(!s.toString().equals("")){
                immediatelyActivateButton.setEnabled(true);
                immediatelyActivateButton.setBackgroundDrawable(ContextCompat.getDrawable(CourseActivateActivity.this, R.drawable.textbg_color_state_selcet));
            }else {
                immediatelyActivateButton.setEnabled(false);
                immediatelyActivateButton.setBackgroundDrawable(ContextCompat.getDrawable(CourseActivateActivity.this, R.drawable.immediately_activate_no_put));
            }
        }
    }
}
