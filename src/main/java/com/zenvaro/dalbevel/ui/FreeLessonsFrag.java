/*
 * Shows free lessons filtered by grade and subject, fetching the list from the server and then
 * showing lessons read back from the local lesson database. onCreateView must run initView,
 * initData, initVaule and initListener in that order: initData sets userName, which initVaule uses
 * to name the per-user SharedPreferences file. A successful response goes to handleSuccess, which
 * stores the server's grade and subject lists through parseResponse and hands the lessons to
 * taskHandler on a worker looper. displayCourseData then queries the database with currentGrade
 * and currentSubject. The isLoadComplete flag keeps a second request from starting while one is
 * pending.
 */
package com.zenvaro.dalbevel.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvaro.dalbevel.MainApplication;
import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.bean.Lesson;
import com.zenvaro.dalbevel.bean.UserBean;
import com.zenvaro.dalbevel.f.c_2;
import com.zenvaro.dalbevel.util.h;
import com.zenvaro.dalbevel.view.ExpandFilterTabView;
import com.zenvaro.dalbevel.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FreeLessonsFrag extends BaseFragment
{
    XListView list;

    View loadBox;

    FrameLayout frameBox;

    private View view;

    /**
     * Holds the grade view at index 0 and the subject view at index 1. getPositon turns a view
     * into a tab index from this order, so the order must match the tab texts built in initVaule.
     */
    private ArrayList<View> mViewArray = new ArrayList<View>();

	private String userName;
    
    private ExpandFilterTabView expandFilterTabView;

    com.zenvaro.dalbevel.a.y adapter;

    private ImageView loadingImageView;

    AnimationDrawable animationDrawable;

    private String currentGrade,currentSubject;

    com.zenvaro.dalbevel.view.v gradesList;

    com.zenvaro.dalbevel.view.v subjectList;

    private bw taskHandler;

    bw mUIHandler;

    private Looper threadLopper;

    /**
     * Also compared against in loadLocalData, where a subject equal to this value is cleared
     * before the database query.
     */
    public static final String DEFAULT_ALL="全部";

    private static final String DEFAULT_SUBJECT="全部";

    private static final String DEFAULT_SUBJECT_HEADER="学科";

    private static final String DEFAULT_GRADE_HEADER="年级";

    private com.zenvaro.dalbevel.f.d.c<String> httpHandler;

    private boolean inited = false;

    private static final int MESSAGE_SAVE_DB=2;

    private static final int MESSAGE_SAVE_SUCCES=3;
    
    private static final int ADDED_POSITION=1;

    /**
     * Set false when a request starts and set true again by handleFail, displayCourseData and the
     * parse failure in parseResponse. It is volatile because the fragment also runs code on a
     * worker thread, and a write from one thread must be visible to the other.
     */
    volatile boolean isLoadComplete = true;
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.formal_course_frag, null);
        initView();
        initData();
        initVaule();
        initListener();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
    }

    @Override
    public void initView() {
        list = (XListView) view.findViewById(R.id.course_list);

        loadingImageView = (ImageView) view.findViewById(R.id.loading_image);

        loadBox = view.findViewById(R.id.loading_box);

        frameBox = (FrameLayout) view.findViewById(R.id.frame_box);

        animationDrawable = (AnimationDrawable) loadingImageView.getBackground();
        expandFilterTabView=(ExpandFilterTabView) view .findViewById(R.id.expandtab_view);
        gradesList=new com.zenvaro.dalbevel.view.v(getActivity().getApplicationContext());
        subjectList=new com.zenvaro.dalbevel.view.v(getActivity().getApplicationContext());

        list.setPullLoadEnable(false);
        list.setPullRefreshEnable(true);

        list.setOnItemClickListener(new bo(this));

        list.setXListViewListener(new bp(this));
    }

    /**
     * Does nothing while a request is pending or when offline. Only mode 0 shows the loading box
     * and animation.
     */
    protected void loadData(final int mode) {
            if (isLoadComplete && !handleNetException()) {
                if (mode == 0) {
                    loadBox.setVisibility(View.VISIBLE);
                    animationDrawable.start();
                }
                isLoadComplete = false;
                requestDataFromNet(mode);
            }
    }

    private void requestDataFromNet(final int mode) {
        c_2 requestClient = c_2.a();
        requestClient.a(10000);
        com.zenvaro.dalbevel.f.d.g params = new com.zenvaro.dalbevel.f.d.g();
		params.a("REQUESTTYPE", "UR_GetQualityFreeCourseList");
        // Cleared so that onResume does not reload local data while this request is still in
        // flight; displayCourseData sets it again.
        inited = false;
		httpHandler = requestClient.a(com.zenvaro.dalbevel.f.d.b.d.GET, "http://service.example/cgi-bin/phone/", params,
                new bq(this, mode));
    }

    /**
     * Returns true when there is no connection, after stopping the loading animation and showing
     * error view type 1. It returns false and changes nothing when online.
     */
    private boolean handleNetException() {
        if (!hasInternetConnected()) {
            list.b();
            list.a();
            animationDrawable.stop();
            loadBox.setVisibility(View.GONE);
            errorShow(null, 1);
        } else {
            return false;
        }
        return true;
    }

    /**
     * There are three outcomes: a non-empty lesson list is saved through the worker handler, an
     * empty list clears the adapter and reports the empty-list error type 2, and success false
     * reports the server's failDesc. A malformed body reports load_error.
     */
    public void handleSuccess(String t, final int mode) {
        Gson gson = new Gson();

        TypeToken<List<Lesson>> typeToken = new br(this);

        try {
            JSONObject jsonObj = new JSONObject(t);

            boolean success = jsonObj.getBoolean("success");

            if (success) {
                List<Lesson> datas = gson.fromJson(jsonObj.getJSONArray("data").toString(), typeToken.getType());

                if (datas != null && datas.size() > 0) {

                        // Runs on the calling thread before the save message is posted, so the
                        // filter preferences and tab texts are updated first.
                        parseResponse(jsonObj);
                        Message message = taskHandler.obtainMessage();
                        message.what = MESSAGE_SAVE_DB;
                        message.obj = datas;
                        taskHandler.sendMessage(message);

                } else if (datas != null && datas.size() == 0) {
                    // The second argument is true for modes 0 and 1 and false for mode 2 and
                    // above; the same mapping appears in the failure branch below.
                    adapter.a(datas, mode >= 2 ? false : true);
                    handleFail(getString(R.string.empty_list), mode, 2);
                }
            } else {

                String errMsg = jsonObj.getString("failDesc");

                adapter.a(null, mode < 2 ? true : false);

                handleFail(errMsg, mode, 0);
            }
        } catch (JSONException e) {
            handleFail(getString(R.string.load_error), mode, 0);
        }
    }


	/**
	 * Maps some grade labels onto others and returns any unmatched label unchanged. For example
	 * "八年级" becomes "初二", and "高中" becomes "高三".
	 */
	public String selcetGrades(String grade)
	{
		switch (grade) {
		case "六年级":
		case "小六":
		case "七年级":
			grade = "初一";
			break;
		case "八年级":
			grade = "初二";
			break;
		case "九年级":
		case "初中":
			grade = "初三";
			break;
		case "高中":
			grade = "高三";
			break;
		}
		return grade;
	}

    /**
     * The parameters shadow the view fields of the same names, so this.gradesList and
     * this.subjectList below refer to the filter views. The grade is chosen in this order: the
     * saved grades_free value; then the saved grades value after selcetGrades, but only if it
     * appears in the server list; then the first server grade or the grade header. For example,
     * with grades_free empty and grades equal to "七年级", the value becomes "初一" and is used only if
     * the server list contains "初一". Otherwise currentGrade keeps its earlier value.
     */
    private void initFilterConditionByDefalut(List<String> subjectList, List<String> gradesList) {
		SharedPreferences sharedPreferences = MainApplication.b().getSharedPreferences(this.userName + "com.zenvaro.dalbevel.salesfilter", Activity.MODE_PRIVATE);
		SharedPreferences.Editor preferences = sharedPreferences.edit();
		String grades = selcetGrades(sharedPreferences.getString("grades", ""));
		String FreeGrades = sharedPreferences.getString("grades_free", "");
		String FreeSubject = sharedPreferences.getString("subject_free", "");
		if (!TextUtils.isEmpty(FreeGrades))
		{
			this.currentGrade = FreeGrades;
		}
		else if (!TextUtils.isEmpty(grades))
		{
			int size = gradesList.size();
			for (int i = 0; i < size; i++)
			{
				String grade = gradesList.get(i);
				if (grades.equals(grade))
				{
					this.currentGrade = grades;
					break;
				}
			}
		}
		else
		{
			this.currentGrade = (gradesList != null && gradesList.size() > 0) ? gradesList.get(0) : DEFAULT_GRADE_HEADER;
		}

		// The subject is replaced only when a saved value exists. Otherwise it keeps what
		// initFilterCondition read.
		if (!TextUtils.isEmpty(FreeSubject))
		{
			this.currentSubject = FreeSubject;
		}

		
		// Writes the chosen values back, so the next launch reads them as grades_free and
		// subject_free.
		preferences.putString("grades_free", currentGrade).apply();
		preferences.putString("subject_free", currentSubject).apply();
		boolean isFirst = sharedPreferences.getBoolean("firstLogin", true);
		// While firstLogin is unset or true, the subject tab shows DEFAULT_ALL instead of the
		// saved subject.
		if (isFirst)
		{
			onRefresh(this.subjectList, DEFAULT_ALL);
			onRefresh(this.gradesList, TextUtils.isEmpty(this.currentGrade) ? DEFAULT_GRADE_HEADER : this.currentGrade);
		}
		else
		{
			onRefresh(this.subjectList, TextUtils.isEmpty(this.currentSubject) ? DEFAULT_SUBJECT_HEADER : this.currentSubject);
			onRefresh(this.gradesList, TextUtils.isEmpty(this.currentGrade) ? DEFAULT_GRADE_HEADER : this.currentGrade);
		}
		this.gradesList.a(gradesList, 0);
		this.subjectList.a(subjectList, 1);
	}

    /**
     * Reached after a successful load. It reloads the list from the database and sets inited, so
     * later onResume calls refresh from local data.
     */
    final void displayCourseData() {
        isLoadComplete = true;
        loadLocalData();
        animationDrawable.stop();
        loadBox.setVisibility(View.GONE);
        onStopLoad();
        inited = true;
    }

    /**
     * Returns early when the fragment is detached, because getString and the database need an
     * attached activity.
     */
    final void loadLocalData() {
        if (getActivity() == null || !isAdded()) {
            return;
        }

        com.zenvaro.dalbevel.d.d lessonDb = com.zenvaro.dalbevel.d.d
                .a(getActivity());

        if (DEFAULT_ALL.equals(currentSubject)) {
            // Changes the field itself, so later reads of currentSubject also see the empty
            // string.
            currentSubject = "";
        }

        List<Lesson> lessonList = lessonDb.a(currentGrade,
                currentSubject);
        // An empty result is reported as mode 0, error type 2, which also turns off
        // pull-to-refresh in handleFail.
        if (lessonList.size() == 0) {
            handleFail(getString(R.string.empty_list), 0, 2);
        } else {
            removeErrorView(frameBox);
            adapter.a(lessonList, true);
            onStopLoad();
        }
    }

    /**
     * Stores the raw subject and grades JSON arrays under subjectlist and gradeslist and then
     * applies them as filter defaults. If either array is missing, nothing is stored or applied,
     * and isLoadComplete is released here.
     */
    private void parseResponse(JSONObject jsonObj) {
		Gson gson = new Gson();

		TypeToken<List<String>> typeToken = new bs(this);

		SharedPreferences sharedPreferences = MainApplication.b().getSharedPreferences(this.userName + "com.zenvaro.dalbevel.salesfilter", Activity.MODE_PRIVATE);
		SharedPreferences.Editor preferences = sharedPreferences.edit();
		try
		{
			String subjectJson = jsonObj.getJSONArray("subject").toString();
			String gradesJson = jsonObj.getJSONArray("grades").toString();
			List<String> listSubject = gson.fromJson(subjectJson, typeToken.getType());
			List<String> listGrades = gson.fromJson(gradesJson, typeToken.getType());

			preferences.putString("subjectlist", subjectJson).apply();
			preferences.putString("gradeslist", gradesJson).apply();

			initFilterConditionByDefalut(listSubject, listGrades);

		}
		catch (JSONException e)
		{
			isLoadComplete = true;
			e.printStackTrace();
		}
	}

    /**
     * Reads the saved filter for this user. When no grades_free value exists, it falls back to the
     * grades value without the selcetGrades mapping that initFilterConditionByDefalut applies.
     */
    final void initFilterCondition() {
        SharedPreferences df = getActivity()
                .getSharedPreferences(this.userName + "com.zenvaro.dalbevel.salesfilter",
                        Activity.MODE_PRIVATE);
        this.currentGrade = df.getString("grades_free", "");
        this.currentSubject = df.getString("subject_free", "");

        if (TextUtils.isEmpty(currentGrade)) {
            String grades = df.getString("grades", "");
            if (!TextUtils.isEmpty(grades)) {
                this.currentGrade = grades;
            }
        }
    }

    /**
     * Error type 1 means offline and type 2 means an empty list; other failures pass 0. Modes 0
     * and 1 replace the list with an error view and turn off pulling. Any other mode only shows a
     * toast.
     */
    public void handleFail(String t, int mode, int errorType) {
		isLoadComplete = true;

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

    private void onStopLoad() {
        list.b();
        list.a();
        list.setRefreshTime(h.a(new Date(), "kk:mm:ss"));
    }

    /**
     * The worker looper is created only once per fragment instance. The two handlers share one
     * class but are bound to different loopers: one to the worker and one to the main thread.
     */
    @Override
    public void initData() {
        if (threadLopper == null) {
            HandlerThread handlerThread = new HandlerThread("free_data_handle_thread");
            handlerThread.start();
            threadLopper = handlerThread.getLooper();
        }
        taskHandler = new bw(this, threadLopper);
        mUIHandler = new bw(this, Looper.getMainLooper());

        adapter = new com.zenvaro.dalbevel.a.y(getActivity());

        UserBean userBean = com.zenvaro.dalbevel.d.aa.a(
                getActivity()).a();

        // Without a logged-in user, the adapter is never attached and no load starts.
        if (userBean != null) {
            userName = userBean.getUserName();

		    list.setAdapter(adapter);

            loadData(0);
        }
    }

    @Override
    public void getDataFromServer() {

    }

    private void errorShow(String str, int type) {
        showExceptionView(frameBox, str, type, new bt(this));
    }

    /**
     * Reloads only after a load has completed, so returning to the fragment picks up database
     * changes without a network call.
     */
    @Override
    public void onResume() {
		youMengTongJiOnEvent(getActivity(), "FormalCourseFrag_select");
        super.onResume();
        if (inited) {
            loadLocalData();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels any pending request and quits the worker looper, so no queued save message runs
        // after the fragment is gone.
        if (httpHandler != null) {
            httpHandler.a();
            httpHandler = null;
        }

        if(threadLopper!=null){
            threadLopper.quit();
        }
        super.onDestroy();
    }

    /**
     * Tab texts are added grade first and then subject, matching mViewArray. An empty value shows
     * DEFAULT_ALL.
     */
    private void initVaule() {
        mViewArray.clear();
        mViewArray.add(gradesList);
        mViewArray.add(subjectList);
        ArrayList<String> mTextArray = new ArrayList<String>();
        initFilterCondition();
        if(!TextUtils.isEmpty(currentGrade)){
            mTextArray.add(currentGrade);
        }else{
            mTextArray.add(DEFAULT_ALL);
        }

        if(!TextUtils.isEmpty(currentSubject)){
            mTextArray.add(currentSubject);
        }else{
            mTextArray.add(DEFAULT_ALL);
        }
        expandFilterTabView.a(mTextArray, mViewArray);
    }

    private void initListener() {
        gradesList.setOnSelectListener(new bu(this));
        subjectList.setOnSelectListener(new bv(this));

    }

    /**
     * Views not found in mViewArray are ignored. The tab text is rewritten only when it differs
     * from showText.
     */
    final void onRefresh(View view, String showText) {
        expandFilterTabView.a();
        int tabPosition = getPositon(view);
        if (tabPosition < 0) {
            return;
        }
        if (!expandFilterTabView.a(tabPosition).equals(showText)) {
            expandFilterTabView.a(showText, tabPosition);
        }
    }

    /**
     * Matches by reference, not equals, and returns -1 when the view is absent.
     */
    private int getPositon(View view) {
        for (int i = 0; i < mViewArray.size(); i++) {
            if (mViewArray.get(i) == view) {
                return i;
            }
        }
        return -1;
    }

    public void onBackPressed() {
        expandFilterTabView.a();
    }

    public boolean isOnBackPressed() {
        return expandFilterTabView.a();
    }
}
