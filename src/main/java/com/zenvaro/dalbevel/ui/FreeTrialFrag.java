/*
 * Shows the free trial course list: it requests the list from the server, saves a non-empty result
 * in a background AsyncTask, and displays courses read from the local course database. When the
 * user arrives from login with a stored lesson key, a banner offers the last played lesson and
 * schedules message 0 on mHandler after 10000 ms, that is, 10 seconds. Unlike the lessons
 * fragment, loadData has no in-progress guard, so each call while online issues a new request.
 * onDestroy cancels the request, the pending handler messages and the save task.
 */
package com.zenvaro.dalbevel.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.bean.Course;
import com.zenvaro.dalbevel.bean.Lesson;
import com.zenvaro.dalbevel.f.c_2;
import com.zenvaro.dalbevel.util.h;
import com.zenvaro.dalbevel.view.XListView;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class FreeTrialFrag extends BaseFragment {
    private View view;

    XListView list;

    private ImageView loadingImageView;

    AnimationDrawable animationDrawable;

    View loadBox;

    FrameLayout frameBox;

    /**
     * Cleared when a request starts. onResume reloads local data only while this is true.
     */
    boolean inited = false;

    com.zenvaro.dalbevel.a.a_2 adapter;

    /**
     * Kept so onDestroy can cancel a save that is still running.
     */
    private AsyncTask saveTask;

    Lesson bean;

    public JSONObject jsonObject;

    private TextView header_title;

    private ImageView header_back;

    private com.zenvaro.dalbevel.f.d.c<String> httpHandler;

    TextView playLast;

    View play_last_line;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.free_trial_frag, null);

        initView();

        initData();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
    }

    @Override
    public void initView() {
        playLast = (TextView) view.findViewById(R.id.main_play_last);
        play_last_line = view.findViewById(R.id.main_play_last_line);

        list = (XListView) view.findViewById(R.id.course_list);

        loadingImageView = (ImageView) view.findViewById(R.id.loading_image);

        loadBox = view.findViewById(R.id.loading_box);

        frameBox = (FrameLayout) view.findViewById(R.id.frame_box);

        animationDrawable = (AnimationDrawable) loadingImageView
                .getBackground();

        list.setPullLoadEnable(false);
        list.setPullRefreshEnable(false);

        playLast.setOnClickListener(new by(this));

        // from_login and spUtil come from the base class. The banner appears only when the lesson
        // lookup returns at least one match, and it shows the first one.
        if (from_login && !spUtil.l().isEmpty()) {
            // Returning here also skips attaching the item-click and list listeners below.
            if(getActivity() ==null){
                return;
            }

            List<Lesson> lessons = com.zenvaro.dalbevel.d.d.a(getActivity()).c(
                    spUtil.l());

            if (lessons.size() > 0) {
                this.bean = lessons.get(0);
                playLast.setText(getString(R.string.play_last) + "\t"
                        + this.bean.getName());
                playLast.setVisibility(View.VISIBLE);
                play_last_line.setVisibility(View.VISIBLE);

                mHandler.sendEmptyMessageDelayed(0, 10000);
            }
        }

        list.setOnItemClickListener(new bz(this));

        list.setXListViewListener(new ca(this));
    }

    protected void loadData(final int mode) {
        if (!hasInternetConnected()) {
            list.b();
            list.a();
            animationDrawable.stop();
            loadBox.setVisibility(View.GONE);
            // The list is hidden as well, so only the error view remains visible offline.
            list.setVisibility(View.GONE);
            errorShow(null, 1);
        } else {
            if (mode == 0) {
                list.setVisibility(View.GONE);
                loadBox.setVisibility(View.VISIBLE);
                animationDrawable.start();
            }

            c_2 requestClient = c_2.a();
            requestClient.a(10000);
            com.zenvaro.dalbevel.f.d.g params = new com.zenvaro.dalbevel.f.d.g();
            params.a("REQUESTTYPE", "UR_GetFreeCourseList");
            inited = false;
            httpHandler = requestClient.a(com.zenvaro.dalbevel.f.d.b.d.GET, "http://service.example/cgi-bin/phone/",
                    params, new cb(this, mode));
        }
    }

    /**
     * Catches any Exception, so Gson parse errors also end in load_error. A non-empty list is not
     * shown directly; it goes through saveData.
     */
    public void handleSuccess(String t, final int mode) {
        Gson gson = new Gson();

        TypeToken<List<Course>> typeToken = new cc(this);

        try {
            JSONObject jsonObj = new JSONObject(t);

            boolean success = jsonObj.getBoolean("success");

            if (success) {
                List<Course> datas = gson.fromJson(jsonObj.getJSONArray(
                        "data").toString(), typeToken.getType());

                if (datas != null && datas.size() > 0) {
                    saveData(datas);
                } else if (datas != null && datas.size() == 0) {
                    adapter.a(datas, mode >= 2 ? false : true);
                    handleFail(getString(R.string.empty_list), mode, 2);
                }
            } else {

                String errMsg = jsonObj.getString("failDesc");

                adapter.a(null, mode < 2 ? true : false);

                handleFail(errMsg, mode, 0);
            }
        } catch (Exception e) {
            handleFail(getString(R.string.load_error), mode, 0);
        }
    }

    /**
     * Runs the save off the main thread through an AsyncTask and keeps the task so it can be
     * cancelled.
     */
    private void saveData(List<Course> datas) {
        this.saveTask = new cd(this, datas).execute(new String[0]);
    }

    /**
     * Mode 0 or 1 shows an error view and turns off pulling; other modes only show a toast. In
     * every case the list stops its refresh state.
     */
    public void handleFail(String t, int mode, int errorType) {

        animationDrawable.stop();

        loadBox.setVisibility(View.GONE);

        if (mode == 0 || mode == 1) {
            list.setPullLoadEnable(false);
            list.setPullRefreshEnable(false);
            errorShow(t, errorType);
        } else {

            showToast(t);
        }
        onStopLoad();
    }

    final void onStopLoad() {
        list.b();
        list.a();
        list.setRefreshTime(h.a(new Date(), "kk:mm:ss"));
    }

    @Override
    public void initData() {

        adapter = new com.zenvaro.dalbevel.a.a_2(getActivity());
        list.setAdapter(adapter);
        loadData(0);
    }

    /**
     * Replaces the adapter contents with courses queried with the arguments 1 and three nulls.
     */
    final void loadLocalData() {
        List<Course> result = com.zenvaro.dalbevel.d.a_2.a(getActivity()).a(1,
                null,null,null);
        adapter.a(result, true);
    }

    @Override
    public void getDataFromServer() {

    }

    private void errorShow(String str, int type) {
        showExceptionView(frameBox, str, type, new ce(this));
    }

    @Override
    public void onResume() {
        youMengTongJiOnEvent(getActivity(), "FreeTrialFrag_select");
        super.onResume();
        if (inited) {
            loadLocalData();
        }
    }

    @Override
    public void onDestroy() {
        if (httpHandler != null)
        {
			httpHandler.a();
			httpHandler = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (saveTask != null) {
            saveTask.cancel(true);
            saveTask = null;
        }
        super.onDestroy();
    }

    /**
     * A field initializer, so the handler exists before onCreateView and initView can post its
     * delayed message.
     */
    private Handler mHandler = new bx(this);

}
