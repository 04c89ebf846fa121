/*
 * Fragment that lists paid courses, filters them by subject, grade and year, and shows badges for
 * new messages and downloads. onCreateView inflates the layout and the list header, initView wires
 * the views, and initData attaches the adapter and calls loadData(0), which sends a GET request
 * with REQUESTTYPE UR_GetPaidCourseList. handleSuccess parses the reply, stores the filter options
 * per user in SharedPreferences, rebuilds the filter grids and hands the course list to a
 * background save task. loadLocalData reads the selected filter entries back from the grid tags
 * and queries the local course store. Pending network, handler and save work is cancelled in
 * onDestroy.
 */
package com.zenvaro.dalbevel.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.bean.Course;
import com.zenvaro.dalbevel.bean.Lesson;
import com.zenvaro.dalbevel.bean.UserBean;
import com.zenvaro.dalbevel.f.c_2;
import com.zenvaro.dalbevel.view.XListView;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class PaidCourseFrag extends BaseFragment {
    XListView list;
    TextView playLast;
    TextView filterBtn;
    GridLayout subjectLayout;
    /**
     * Each grid has an "H" twin that lives in filterView, the list header, while the plain one
     * lives in filterLayer; initFilter fills both alike, but loadLocalData reads its selections
     * only from the plain ones.
     */
    GridLayout subjectLayoutH;
    GridLayout gradeLayout;
    GridLayout gradeLayoutH;
    GridLayout yearLayout;
    GridLayout yearLayoutH;
    Lesson bean;
    View loadBox;
    View filterLayer;
    View empty;
    View play_last_line;
    FrameLayout frameBox;
    AnimationDrawable animationDrawable;
    private View filterView;
    private View view;

    private dy activityListener;
    private ImageView loadingImageView;
    /**
     * Cleared by loadData before each request; onResume reloads local data only while it is true.
     */
    boolean inited = false;
    private TextView newCount, downloadCount;
    private int msgCount;
    private BroadcastReceiver receiver;
    private com.zenvaro.dalbevel.f.d.c<String> httpHandler;
    /**
     * Holds message 0, which initView posts with a 10000 ms delay after showing the play-last row;
     * onDestroy removes it.
     */
    private Handler mHandler = new el(this);
    com.zenvaro.dalbevel.a.a_2 adapter;
    private AsyncTask saveTask;
    
    /**
     * Download total from updateDownloadCount, passed to the activity with msgCount in onResume.
     */
    int count = 0;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	creatBroadcast();
    	
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Only a MainActivity_New host sets the listener; any other host just logs the
            // exception and leaves it null, which onResume checks before use.
            activityListener = (MainActivity_New) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header view is inflated here, before initView, because initView looks up the H grids
        // inside it.
        view = inflater.inflate(R.layout.paid_course_frag, null);
        filterView = View.inflate(getActivity(), R.layout.filter_view, null);
        initView();
        initData();
        return view;
    }

    @Override
    public void initView() {
    	newCount = (TextView) v(view, R.id.new_count);
    	downloadCount = (TextView) v(view, R.id.download_count);
    	RelativeLayout reLay_news = (RelativeLayout) v(view, R.id.news);
    	RelativeLayout reLay_download = (RelativeLayout)v(view, R.id.download);
    	RelativeLayout reLay_history = (RelativeLayout)v(view, R.id.history);
    	reLay_news.setOnClickListener(new ew(this));
    	reLay_download.setOnClickListener(new ey(this));
    	reLay_history.setOnClickListener(new ez(this));
    	
        playLast = (TextView) view.findViewById(R.id.main_play_last);
        play_last_line = view.findViewById(R.id.main_play_last_line);
        list = (XListView) view.findViewById(R.id.course_list);
    	loadingImageView = (ImageView) view.findViewById(R.id.loading_image);
        animationDrawable = (AnimationDrawable) loadingImageView.getBackground();
        loadBox = view.findViewById(R.id.loading_box);

        frameBox = (FrameLayout) view.findViewById(R.id.frame_box);
        
        filterBtn = (TextView) view.findViewById(R.id.filter_btn);
        
        filterLayer = view.findViewById(R.id.filter_layer);
        subjectLayout = (GridLayout) filterLayer.findViewById(R.id.subject_layout);
        subjectLayoutH = (GridLayout) filterView.findViewById(R.id.subject_layout);
        gradeLayout = (GridLayout) filterLayer.findViewById(R.id.grade_layout);
        gradeLayoutH = (GridLayout) filterView.findViewById(R.id.grade_layout);
        yearLayout = (GridLayout) filterLayer.findViewById(R.id.year_layout);
        yearLayoutH = (GridLayout) filterView.findViewById(R.id.year_layout);
        playLast.setOnClickListener(new fa(this));

        // The play-last row appears only when the activity was opened with from_login true and
        // spUtil.l() is non-empty. It then shows the first lesson the local lesson store returns.
        if (getActivity().getIntent().getBooleanExtra("from_login", false)
                && !spUtil.l().isEmpty()) {
            if (getActivity() == null) return;
            List<Lesson> tempList = com.zenvaro.dalbevel.d.d.a(getActivity()).b();
            if (tempList.size() > 0) {
                bean = tempList.get(0);

                playLast.setText(getString(R.string.play_last) + "\t" + bean.getName());
                playLast.setVisibility(View.VISIBLE);
                play_last_line.setVisibility(View.VISIBLE);
                mHandler.sendEmptyMessageDelayed(0, 10000);
            }
        }

        filterLayer.setOnClickListener(new fb(this));
        filterBtn.setOnClickListener(new fc(this));

        empty = view.findViewById(R.id.empty_text);

        // Adding filterView as a header means it scrolls with the rows; refresh by pulling is on
        // and loading more by pulling is off.
        list.addHeaderView(filterView);
        list.setPullLoadEnable(false);
        list.setPullRefreshEnable(true);

        list.setOnItemClickListener(new fd(this));

        list.setXListViewListener(new fe(this));

        list.setOnScrollListener(new em(this));
    }


    final void showActiveTipsDialog() {
        com.zenvaro.dalbevel.dl.f.a_2 dialog = new com.zenvaro.dalbevel.dl.f.a_2(getActivity(), R.style.dialog);
        dialog.setContentView(R.layout.dialog_activie_tips);
        dialog.a(getActivity());

        View btn2 = dialog.findViewById(R.id.no_update_btn);
        btn2.setOnClickListener(new en(this, dialog));

        dialog.show();
    }

    /**
     * loadFlag 0 hides the list behind the loading animation; other values leave the list in
     * place. Without a connection the list and spinner are both hidden and error view type 1 is
     * shown with no text.
     */
    protected void loadData(final int loadFlag) {
        c_2 client;

        if (!hasInternetConnected()) {
            list.b();
            list.a();
            animationDrawable.stop();
            loadBox.setVisibility(View.GONE);
            list.setVisibility(View.GONE);
            errorShow(null, 1);
            return;
        }
        if (loadFlag == 0) {
            list.setVisibility(View.GONE);
            loadBox.setVisibility(View.VISIBLE);
            animationDrawable.start();
        }
        client = c_2.a();
        client.a(10*1000);
        com.zenvaro.dalbevel.f.d.g params = new com.zenvaro.dalbevel.f.d.g();
        params.a("REQUESTTYPE", "UR_GetPaidCourseList");

        inited = false;
        // The returned handle is kept so onDestroy can call a() on it; loadFlag travels into the
        // callback.
        httpHandler = client.a(com.zenvaro.dalbevel.f.d.b.d.GET, "http://api.example/cgi-bin/phone/", params, new eo(this, loadFlag));

    }

    /**
     * Three outcomes reach handleFail. A false success flag passes failDesc with type 0, an empty
     * data array passes the empty_list text with type 2, and any parse error passes load_error
     * with type 0. A non-empty list stores the filters and starts the save task instead. The
     * adapter's second argument is true for loadFlag 0 and 1.
     */
    public void handleSuccess(String content, final int loadFlag) {
        Gson gson = new Gson();
        final TypeToken<List<Course>> type = new ep(this);
        JSONObject object;

        try {
            object = new JSONObject(content);
            if (object.getBoolean("success")) {
                List<Course> list = gson.fromJson(object.getJSONArray("data").toString(), type.getType());
                if (list != null && list.size() > 0) {
                    getFilter(object);
                    saveData(list);

                } else if (list != null && list.size() == 0) { //列表为空
                	this.adapter.a(list, loadFlag < 2);
                    handleFail(getString(R.string.empty_list), loadFlag, 2);
                }
            } else {
                String failDesc = object.getString("failDesc");
                this.adapter.a(null, loadFlag < 2);
                handleFail(failDesc, loadFlag, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            handleFail(getString(R.string.load_error), loadFlag, 0);
        }
    }
    
    /**
     * Runs eq on an AsyncTask with no arguments; the handle is kept so onDestroy can cancel it.
     */
    private void saveData(final List<Course> list){
    	saveTask = new eq(this, list).execute(new String[0]);
    }

    /**
     * The prefs file name is the user name plus "filter", so each user keeps separate options and
     * selections. Nothing happens if no user is stored. If any of the three arrays is missing, the
     * exception is thrown before apply(), so none of the three values is written and initFilter is
     * skipped.
     */
    private void getFilter(JSONObject object) {
        UserBean bean = com.zenvaro.dalbevel.d.aa.a(getActivity()).a();
        if (bean == null)
            return;
        String studentID = bean.getUserName();

        SharedPreferences sp = getActivity().getSharedPreferences(studentID + "filter", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        try {
            edit.putString("subject", object.getJSONArray("subject").toString());
            edit.putString("grades", object.getJSONArray("grades").toString());
            edit.putString("year", object.getJSONArray("year").toString());
            edit.apply();
            initFilter(studentID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The same editor goes to all three click listeners, so a tap and the fallbacks below write
     * into one prefs file.
     */
    private void initFilter(String studentID) {

        SharedPreferences sp = getActivity().getSharedPreferences(studentID + "filter", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        Gson gson = new Gson();
        TypeToken<List<String>> type = new er(this);

        // Subject taps are handled by es; grades use et and years use eu, built the same way.
        View.OnClickListener onClickListener = new es(this, edit);

        List<String> subject = gson.fromJson(sp.getString("subject", ""), type.getType());
        String subjectView = sp.getString("subjectNow", "全部");
        // The membership test is an exact match against the parsed list. A saved choice that no
        // longer appears there falls back to "全部", and commit() writes that at once.
        if (!subject.contains(subjectView) && !subjectView.equals("全部")) {
            subjectView = "全部";
            edit.putString("subjectNow", subjectView).commit();
        }
        subjectLayout.removeAllViews();
        subjectLayoutH.removeAllViews();
        // "全部" is always added first, ahead of the server's entries, and it is the value that
        // loadLocalData treats as no filter.
        updateView(subjectLayout, "全部", onClickListener, subjectView);
        updateView(subjectLayoutH, "全部", onClickListener, subjectView);
        // Each option is added to both twin grids so the header and the overlay show the same
        // choices and the same selection.
        for (int j = 0; j < subject.size(); j++) {
            updateView(subjectLayout, subject.get(j), onClickListener, subjectView);
            updateView(subjectLayoutH, subject.get(j), onClickListener, subjectView);
        }


        View.OnClickListener onClickListener2 = new et(this, edit);

        List<String> grades = gson.fromJson(sp.getString("grades", ""), type.getType());
        String gradesView = sp.getString("gradeNow", "全部");
        // Same fallback as for subject, applied to the grade selection stored under gradeNow.
        if (!grades.contains(gradesView) && !gradesView.equals("全部")) {
            gradesView = "全部";
            edit.putString("gradeNow", gradesView).commit();
        }
        gradeLayout.removeAllViews();
        gradeLayoutH.removeAllViews();
        updateView(gradeLayout, "全部", onClickListener2, gradesView);
        updateView(gradeLayoutH, "全部", onClickListener2, gradesView);
        for (int j = 0; j < grades.size(); j++) {
            updateView(gradeLayout, grades.get(j), onClickListener2, gradesView);
            updateView(gradeLayoutH, grades.get(j), onClickListener2, gradesView);
        }


        View.OnClickListener onClickListener3 = new eu(this, edit);

        List<String> year = gson.fromJson(sp.getString("year", ""), type.getType());
        String yearView = sp.getString("yearNow", "全部");
        // Same fallback for yearNow; after these checks each selection is either "全部" or an exact
        // member of its list.
        if (!year.contains(yearView) && !yearView.equals("全部")) {
            yearView = "全部";
            edit.putString("yearNow", yearView).commit();
        }
        yearLayout.removeAllViews();
        yearLayoutH.removeAllViews();
        updateView(yearLayout, "全部", onClickListener3, yearView);
        updateView(yearLayoutH, "全部", onClickListener3, yearView);
        for (int j = 0; j < year.size(); j++) {
            updateView(yearLayout, year.get(j), onClickListener3, yearView);
            updateView(yearLayoutH, year.get(j), onClickListener3, yearView);
        }
    }

    /**
     * The entry whose text equals the current selection is marked selected and stored as the
     * grid's tag; loadLocalData later reads that tag. Because initFilter always resolves the
     * selection to "全部" or a list member, each rebuilt grid gets a tagged entry.
     */
    private void updateView(GridLayout layout, String text, View.OnClickListener onClickListener, String textView) {
        View tv = View.inflate(getActivity(), R.layout.filter_text, null);
        TextView temp = (TextView) tv.findViewById(R.id.text);
        temp.setText(text);
        if (text.equals(textView)) {
            temp.setSelected(true);
            layout.setTag(temp);
        }
        tv.setOnClickListener(onClickListener);
        layout.addView(tv);
    }

    /**
     * Flags 0 and 1 replace the list with the error view and turn off pull refresh and pull load.
     * Higher flags only show a toast, so the current rows stay. Every path ends with onStopLoad.
     */
    public void handleFail(String failDesc, final int loadFlag, int errorTypeLoadLocal) {
        animationDrawable.stop();
        loadBox.setVisibility(View.GONE);

        if (loadFlag == 0 || loadFlag == 1) {
            list.setPullLoadEnable(false);
            list.setPullRefreshEnable(false);
            errorShow(failDesc, errorTypeLoadLocal);
        } else {
            showToast(failDesc);
        }
        onStopLoad();
    }

    final void onStopLoad() {
        list.b();
        list.a();
        // "kk" is the 1–24 hour field, so a refresh at 2:05:09 pm shows 14:05:09.
        list.setRefreshTime(com.zenvaro.dalbevel.util.h.a(new Date(), "kk:mm:ss"));
    }
    @Override
    public void initData() {
    	adapter = new com.zenvaro.dalbevel.a.a_2(getActivity());
    	list.setAdapter(adapter);
    	// Flag 0 makes the first load show the full-screen loading animation.
    	loadData(0);
    }

    /**
     * A missing tag or a "全部" tag leaves that filter null. For example, subject tag X with the
     * other two on "全部" labels the button "X-全部" plus the grade string, then "-全部" plus the year
     * string, and it queries a(0, X, null, null).
     */
    final void loadLocalData(boolean init) {

        String year = null, grades = null, subject = null;
        TextView subjectTV = (TextView) subjectLayout.getTag();
        TextView gradeTV = (TextView) gradeLayout.getTag();
        TextView yearTV = (TextView) yearLayout.getTag();
        StringBuilder text = new StringBuilder();
        if (subjectTV != null && !subjectTV.getText().equals("全部")) {
            subject = subjectTV.getText().toString();
            text.append(subjectTV.getText() + "-");
        } else {
            text.append("全部" + getString(R.string.subject) + "-");
        }

        if (gradeTV != null && !gradeTV.getText().equals("全部")) {
            grades = gradeTV.getText().toString();
            text.append(gradeTV.getText() + "-");
        } else {
            text.append("全部" + getString(R.string.grade) + "-");
        }

        if (yearTV != null && !yearTV.getText().equals("全部")) {
            year = yearTV.getText().toString();
            text.append(yearTV.getText());
        } else {
            text.append("全部" + getString(R.string.year));
        }
        filterBtn.setText(text);

        List<Course> list = com.zenvaro.dalbevel.d.a_2.a(getActivity())
                .a(0, subject, grades, year);
        // The empty text shows only when the filtered query returns zero rows; the adapter is
        // refilled either way.
        if (list.size() == 0)
            empty.setVisibility(View.VISIBLE);
        else
            empty.setVisibility(View.GONE);
        this.adapter.a(list, true);

        // init scrolls back to the top; onResume passes false so the scroll position is kept.
        if (init)
            this.list.setSelection(0);
    }

    @Override
    public void getDataFromServer() {
    }

    private void errorShow(String text, int errorType) {
        showCourseExceptionView(frameBox,  text, errorType, new ev(this));
    }
    
    @Override
    public void onResume() {
    	// The analytics event is logged before super.onResume().
    	youMengTongJiOnEvent(getActivity(), "PaidCourseFrag_select");
    	super.onResume();
    	if (inited) {
    		loadLocalData(false);
    	}
    	if(activityListener != null)
    		activityListener.updateMessageAndDownloadCount(msgCount, count);
    }
	/**
	 * Cancels everything that could call back into this fragment after it is gone: the receiver,
	 * the HTTP handle, the delayed handler message and the save task. Each field is then set to
	 * null.
	 */
	@Override
	public void onDestroy() {
		android.support.v4.content.m.a(getActivity()).a(receiver);
		if(httpHandler != null){
			httpHandler.a();
			httpHandler = null;
		}
		if(mHandler != null){
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		if(saveTask != null){
			saveTask.cancel(true);
			saveTask = null;
		}
		super.onDestroy();
	}
	

	
	/**
	 * Any earlier receiver is unregistered before the new one is made, so repeated calls keep one
	 * registration. The receiver listens for the purchase-result refresh action and the
	 * new-message action.
	 */
	public void creatBroadcast() {
		
		if (receiver != null) {
			android.support.v4.content.m.a(getActivity()).a(receiver);
		}
		receiver = new ex(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("PurchaseResultActivity_refreshCourseList");
		filter.addAction("com.zenvaro.dalbevel.new_msg");
		android.support.v4.content.m.a(getActivity()).a(receiver, filter);
	}
	
	/**
	 * The badge hides at zero, shows the exact count from 1 to 9, and caps at "9+"; 12 unread
	 * shows "9+". The count is also kept for onResume.
	 */
	public void updateMsgCount() {
		msgCount = com.zenvaro.dalbevel.d.s.a(getActivity()).c(spUtil.n());
		if (msgCount == 0) {
			newCount.setVisibility(View.GONE);
		} else {
			newCount.setVisibility(View.VISIBLE);
			if (msgCount > 9) {
				newCount.setText("9+");
			} else {
				newCount.setText(String.valueOf(msgCount));
			}
		}
	}
	@Override
	public void onStart() {
		// Both badges are recounted from local storage every time the fragment starts.
		updateMsgCount();
		updateDownloadCount();
		super.onStart();
	}
	/**
	 * Uses the same badge rules as updateMsgCount, based on the download store's b() total, and
	 * stores the result in count.
	 */
	public void updateDownloadCount() {
		count = com.zenvaro.dalbevel.dl.db.b.a(getActivity()).b();
		if (count == 0) {
			downloadCount.setVisibility(View.GONE);
		} else {
			downloadCount.setVisibility(View.VISIBLE);
			if (count > 9) {
				downloadCount.setText("9+");
			} else {

				downloadCount.setText(String.valueOf(count));

			}
		}
	}
}
