/*
 * Shows the segment list of one textbook at one course level, fetched from the server and merged
 * with locally stored play progress, and launches the player for the chosen segment. onCreateView
 * reads the textbook id, course, levels, course type and teaching-reminder list from the host
 * activity's intent, binds views, installs the row click handler and starts loadData(0). A
 * successful response is parsed with Gson, saveData merges and stores the segments on a background
 * thread, and onPostExecute fills the adapter, restores the selected-lesson label and arms the
 * play button. The last chosen row is kept in per-user shared preferences under
 * "segment_<textBookId>_<courseLevel>". Segments named by teaching reminders at the current level
 * are flagged new, and clicking one removes it from the reminder list that is posted over EventBus
 * with code 15.
 */
package com.zenvaro.dalbevel.ui.threeinone;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zenvaro.dalbevel.MainApplication;
import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.adapter.SegmentListAdapter;
import com.zenvaro.dalbevel.bean.Course;
import com.zenvaro.dalbevel.bean.CourseRemind;
import com.zenvaro.dalbevel.bean.OrderPayBean;
import com.zenvaro.dalbevel.bean.Section;
import com.zenvaro.dalbevel.bean.threeinone.NewCourse;
import com.zenvaro.dalbevel.bean.threeinone.Node;
import com.zenvaro.dalbevel.bean.threeinone.Segment;
import com.zenvaro.dalbevel.dl.util.NetworkUtils;
import com.zenvaro.dalbevel.event.EventMessage;
import com.zenvaro.dalbevel.http.ApiClient;
import com.zenvaro.dalbevel.http.SchedulerProvider;
import com.zenvaro.dalbevel.http.callback.ApiCallback;
import com.zenvaro.dalbevel.network.HttpClient;
import com.zenvaro.dalbevel.network.exception.HttpError;
import com.zenvaro.dalbevel.network.http.HttpResponse;
import com.zenvaro.dalbevel.network.http.RequestHandle;
import com.zenvaro.dalbevel.network.http.RequestParams;
import com.zenvaro.dalbevel.network.http.callback.ResponseCallback;
import com.zenvaro.dalbevel.network.http.client.HttpConstants;
import com.zenvaro.dalbevel.storage.CourseDbHelper;
import com.zenvaro.dalbevel.storage.UserManager;
import com.zenvaro.dalbevel.ui.ActivitySupport;
import com.zenvaro.dalbevel.ui.BaseFragment;
import com.zenvaro.dalbevel.ui.SettingActivity;
import com.zenvaro.dalbevel.ui.player.PlayerLauncher;
import com.zenvaro.dalbevel.util.LogUtil;
import com.zenvaro.dalbevel.util.PreferenceHelper;
import com.zenvaro.dalbevel.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ThreeInOneFrag extends BaseFragment {

    /**
     * Keys for intent extras; the first two are read in onCreateView.
     */
    public static final String THREE_IN_ONE_TEXT_BOOK_ID = "textBookId";
    public static final String THREE_IN_ONE_COURSE_LEVEL = "courseLevel";
    public static final String IS_TO_THREE_IN_ONE = "isToThreeInOne";

    private View view;
    private String textBookId;
    private ListView segmentListView;
    private SegmentListAdapter threeInOneListAdapter;
    private ImageView loadingImageView;
    private AnimationDrawable animationDrawable;
    public Animation animation;
    private RelativeLayout playLayout;
    /**
     * Built once by playLayoutListener() and reused on later calls.
     */
    private View.OnClickListener playLayoutListener;
    private TextView lessonSelected;
    private Dialog dialog;
    private int courseLevel;
    /**
     * Stays null until the first successful response is parsed; the row click handler and the play
     * button both check it.
     */
    private List<Segment> segmentList;
    private FrameLayout frameBox;
    private View loadBox;
    /**
     * Kept so onDestroy can cancel a request still in flight.
     */
    private RequestHandle httpHandler;
    /**
     * handleSuccess indexes this with courseLevel, mapping 8 to index 4, so only levels 0 to 4 and
     * 8 have an entry here.
     */
    private static final String[] courseLevel2LevelName = new String[]{"基础", "提高", "冲刺", "自动生成层次不设置值", "预习(讲新课)"};
    private Course bean;
    private int hierarchyLevel;
    private String courseType;
    /**
     * Comes from the intent and shrinks as reminded segments are clicked; onDestroy posts what is
     * left.
     */
    private List<CourseRemind.TeachingId> teachingLessonIdList;
    private String clickSegmentId;
    /**
     * Segment ids of reminders whose level equals hierarchyLevel; setLessonUpdataTag uses it to
     * mark rows as new.
     */
    private List<Integer> teachingList;
    /**
     * Kept so onDestroy can cancel the database merge in saveData.
     */
    private AsyncTask asyncTask;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_three_in_one, null);
        Intent intent = getActivity().getIntent();
        textBookId = intent.getStringExtra(THREE_IN_ONE_TEXT_BOOK_ID);
        bean = (Course) intent.getSerializableExtra("bean");
        hierarchyLevel = intent.getIntExtra("hierarchyLevel", 0);
        courseLevel = intent.getIntExtra(THREE_IN_ONE_COURSE_LEVEL, 0);
        courseType = intent.getStringExtra("CTYPE");
        // Unchecked cast; the field is null when the extra is absent, which the later null checks
        // allow for.
        teachingLessonIdList = (List<CourseRemind.TeachingId>) intent.getSerializableExtra("teachingLessonIdList");
        // Must exist before initData, which fills it, and before any row click removes from it.
        teachingList = new ArrayList<Integer>();
        // Order matters: initView binds the list and loading views that initData and loadData use.
        initView();
        initData();
        // Type 0 makes a failed load show the full error view with retry rather than a toast.
        loadData(0);
        return view;
    }

    @Override
    public void initView() {
        // These views are looked up in the host activity's layout; only the list comes from this
        // fragment's own view.
        loadingImageView = (ImageView) getActivity().findViewById(R.id.loading_image);
        loadBox = getActivity().findViewById(R.id.loading_box);
        playLayout = (RelativeLayout) getActivity().findViewById(R.id.play_layout);
        lessonSelected = (TextView) getActivity().findViewById(R.id.lesson_selected);
        frameBox = (FrameLayout) getActivity().findViewById(R.id.frame_box);
        // The loading image's background must be an AnimationDrawable, or this cast fails.
        animationDrawable = (AnimationDrawable) loadingImageView.getBackground();
        segmentListView = (ListView) view.findViewById(R.id.segment_list);
        // The adapter gets the same key that stores the selected row in preferences.
        threeInOneListAdapter = new SegmentListAdapter(getActivity(), "segment_" + textBookId + "_" + courseLevel);
        segmentListView.setAdapter(threeInOneListAdapter);
        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_alpha);
        animation.setFillAfter(true);
        initDialog();
    }

    @Override
    public void initData() {
        // A click on a row with content checks the network, stores the row, updates labels,
        // launches the player, reports the click and clears matching reminders.
        segmentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (null != segmentList) {
                    // Rows whose totalTime is 0 or less ignore clicks.
                    if (segmentList.get(position).getTotalTime() > 0) {
                        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                            ToastUtil.show(getActivity(), R.string.check_connection, Toast.LENGTH_LONG);
                            return;
                        } else if (!NetworkUtils.isWifi(getActivity())) {
                            PreferenceHelper preferenceHelper = new PreferenceHelper(getActivity());
                            if (!preferenceHelper.isAllowed3G()) {
                                dialog.show();
                                return;
                            } else {
                                ToastUtil.show(getActivity(), getString(R.string.user_using3G_tips), Toast.LENGTH_LONG);
                            }
                        }
                        lessonSelected.setText(getString(R.string.lesson_selected) + " " + segmentList.get(position).getSegmentName().trim());
                        // Stores the row index so the play button, the label restore and onResume
                        // can return to it.
                        MainApplication.getInstance().getSharedPreferences(getUserName() + "threeInOneFilter", Context.MODE_PRIVATE).edit()
                                .putInt("segment_" + textBookId + "_" + courseLevel, position)
                                .apply();
                        ((ThreeInOneCourseActivity) getActivity()).setPlayingCourseNameNew(getString(R.string.lesson_selected) + "\t" + segmentList.get(position).getSegmentName().trim());
                        threeInOneListAdapter.notifyDataSetChanged();
                        goToPlay(position);
                        clickSegmentId = segmentList.get(position).getSegmentId();
                        // Reports the click to the server; the result is ignored.
                        updateCourseNoticedInfo(bean.getId(), "segment", clickSegmentId, hierarchyLevel + "");
                        if (teachingLessonIdList != null && teachingLessonIdList.size() > 0) {
                            for (int i = 0; i < teachingLessonIdList.size(); i++) {
                                // Ids are compared as text, so a reminder segment id of 42 matches
                                // a clicked id of "42".
                                if (clickSegmentId.equals(teachingLessonIdList.get(i).getSegmentid() + "")) {
                                    teachingLessonIdList.remove(i);
                                    // Stepping back keeps the index on the element that shifted
                                    // into the removed slot, so consecutive matches are all
                                    // removed.
                                    i--;
                                }
                            }
                            // Posted whenever the list was non-empty, even if no entry matched.
                            EventBus.getDefault().post(new EventMessage(15, teachingLessonIdList));
                        }
                        if (teachingList != null && teachingList.size() > 0) {
                            for (int j = 0; j < teachingList.size(); j++) {
                                if (clickSegmentId.equals(teachingList.get(j) + "")) {
                                    teachingList.remove(j);
                                    j--;
                                }
                            }
                        }
                    }
                }
            }
        });
        // Collects only reminders at the current hierarchy level.
        if (teachingLessonIdList != null && teachingLessonIdList.size() > 0) {
            for (int i = 0; i < teachingLessonIdList.size(); i++) {
                if (teachingLessonIdList.get(i).getLevel() == hierarchyLevel) {
                    teachingList.add(Integer.valueOf(teachingLessonIdList.get(i).getSegmentid()));
                }
            }
        }
    }

    /**
     * The dialog is built once and reused; the no_update_btn button only dismisses, the
     * yes_update_btn button dismisses and opens SettingActivity.
     */
    private void initDialog() {
        String string = getString(R.string.user_3g_playorDownlaod_dl);
        dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setContentView(R.layout.custom_dialog);
        TextView messageView = (TextView) dialog.findViewById(R.id.message);
        messageView.setText(string);
        Button update_year = (Button) dialog.findViewById(R.id.no_update_btn);
        update_year.setText(getActivity().getString(R.string.cancel));
        update_year.setTextColor(getActivity().getResources().getColor(R.color.blue_text));
        update_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button update_no = (Button) dialog.findViewById(R.id.yes_update_btn);
        update_no.setText(getActivity().getString(R.string.confirm_open));
        update_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * The user name prefixes the preferences file name, so each user keeps separate saved
     * positions.
     */
    public String getUserName() {
        return UserManager.getInstance().getUserName();
    }

    /**
     * Left empty; loading goes through loadData.
     */
    @Override
    public void getDataFromServer() {

    }

    /**
     * Turns each Node of the segment into a level 2 Section, fills course, level and listen-type
     * fields on the segment itself, and hands it to the player. Returns without launching when the
     * segment has no nodes.
     */
    private void goToPlay(final int position) {
        Segment segment = segmentList.get(position);
        ArrayList<Node> node = segment.getNode();
        if (node == null || node.size() == 0) {
            return;
        }
        ArrayList<Section> sections = new ArrayList<Section>();
        StringBuilder builder = new StringBuilder();
        for (Node n : node) {
            n.setName(n.getNodeName());
            n.setLevel(2);
            String courseRealGuid = n.getCourseRealGuid();
            String lessonId = n.getLessonId();
            String sectionguid = n.getSectionguid();
            // Each guid joins three ids with File.separator, so courseRealGuid "c1", lessonId "l2"
            // and sectionguid "s3" give "c1/l2/s3".
            builder.append(courseRealGuid).append(File.separator)
                    .append(lessonId).append(File.separator).append(sectionguid);
            String nGuid = builder.toString();
            // The builder is reused, so it is cleared after each node to keep guids from running
            // together.
            builder.delete(0, builder.length());
            n.setGuid(nGuid);
            sections.add(n);
        }
        segment.setSectionCount(sections.size());
        segment.setSection(sections);
        segment.setTeachingLevel(hierarchyLevel);
        segment.setEvaluationCourseId(bean.getId());
        // courseType must be non-null here. "2" gives flag "22" and listen type 22, "6" gives "66"
        // and 66, any other value gives "" and 11.
        segment.setCourseFlag(courseType.equals("2") ? "22" : courseType.equals("6") ? "66" : "");
        segment.setListenType(courseType.equals("2") ? 22
                : courseType.equals("6") ? 66
                : 11);
        segment.setCourseId(bean.getId());
        segment.setId(segment.getSegmentId());
        segment.setName(TextUtils.isEmpty(segment.getSegmentName()) ? "" : segment.getSegmentName());
        PlayerLauncher.launch(getActivity(), segment);
    }

    /**
     * type is carried through to handleFail: 0 or 1 shows the error view, any other value only a
     * toast.
     */
    protected void loadData(int type) {
        if (hasInternetConnected()) {
            // handleNetException checks again and shows the same error view if the connection
            // dropped in between.
            if (handleNetException()) {
                return;
            }
            requestDataFromNet(type);
        } else {
            animationDrawable.stop();
            loadBox.setVisibility(View.GONE);
            // Code 1 with a null message is the no-network error view.
            errorShow(null, 1);
        }
    }

    private void requestDataFromNet(final int type) {
        HttpClient httpClient = HttpClient.getInstance();
        // Ten second timeout for this request.
        httpClient.setTimeout(10 * 1000);
        RequestParams params = new RequestParams();
        params.put("TID", textBookId);
        params.put("level", courseLevel + "");
        params.add("REQUESTTYPE", "UR_GetThreeInOnePackageLevelDetail");
        String url = "https://api.example/cgi-bin/phone/";
        httpHandler = httpClient.request(HttpConstants.HttpMethod.GET, url, params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(HttpResponse<String> response) {

                // When validateToken rejects the body, neither handleSuccess nor handleFail runs
                // here.
                if (!validateToken(response.data)) {
                    return;
                }
                handleSuccess(response.data, type);

            }

            @Override
            public void onFailure(HttpError error, String msg) {
                // Every transport failure is shown with the same server error text and code 0.
                handleFail(getString(R.string.server_net_error), type, 0);
            }
        });
    }

    /**
     * Parses the body, picks the cover image whose level text contains this level's name, keeps
     * the segments and hands them to saveData.
     */
    private void handleSuccess(String data, int type) {
        LogUtil.debug("教材目录数据-------------", data);
        try {
            NewCourse newCourse = new Gson().fromJson(data, NewCourse.class);
            // A parsed body whose success flag is false is treated like a parse failure.
            if (!newCourse.isSuccess()) {
                handleFail(getString(R.string.load_error), type, 0);
                return;
            }

            String coverImage = "";
            List<NewCourse.CoverImage> coverImages = newCourse.getData().getCoverImage();
            if (coverImages != null && coverImages.size() > 0) {
                for (NewCourse.CoverImage coverImage1 : coverImages) {
                    // courseLevel 8 looks up index 4, while courseLevel 1 looks up index 1.
                    if (coverImage1.getLevel().contains(courseLevel2LevelName[courseLevel == 8 ? 4 : courseLevel])) {
                        coverImage = coverImage1.getCoverImage();
                        ((ThreeInOneCourseActivity) getActivity()).setCoverPicUrl_new(coverImage);
                        loadingImg(((ThreeInOneCourseActivity) getActivity()).getPlayLayoutBg(),
                                coverImage1.getCoverImage(), 0);
                        // Only the first matching cover image is used.
                        break;
                    }
                }
            }
            segmentList = newCourse.getData().getSegmentInfo();
            LogUtil.debug("---------", new Gson().toJson(segmentList));
            // coverImage is still "" when no level matched.
            saveData(coverImage);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            handleFail(getString(R.string.load_error), type, 0);
        }
    }

    /**
     * Needs both the play layout and loaded segments; called after loading, it attaches the shared
     * listener, otherwise it returns or shows a toast.
     */
    public void playLayoutListener() {
        if (playLayout == null) {
            return;
        }
        if (segmentList == null) {
            showToast("数据加载中，请稍等。");
            return;
        }
        if (playLayoutListener == null) {
            playLayoutListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences threeInOnePreferences = MainApplication.getInstance().getSharedPreferences(getUserName()
                            + "threeInOneFilter", Context.MODE_PRIVATE);
                    int playSegmentPosition = threeInOnePreferences.getInt("segment_" + textBookId
                            + "_" + courseLevel, 0);
                    // A stored position of 0, or one past the end of a shorter reloaded list, means
                    // the same as "nothing saved". In that case the first segment with totalTime > 0
                    // is played, so a saved choice of row 0 can lead to a later row if row 0 has no
                    // content.
                    if (playSegmentPosition == 0 || playSegmentPosition >= segmentList.size()) {
                        // No saved position: play the first segment that has content
                        for (int i = 0; i < segmentList.size(); i++) {
                            if (segmentList.get(i).getTotalTime() > 0) {
                                goToPlay(i);
                                break;
                            }
                        }
                    } else {
                        // Reads the same stored position checked above, which is in range here.
                        goToPlay(threeInOnePreferences.getInt("segment_" + textBookId
                                + "_" + courseLevel, 0));
                    }
                }
            };
        }
        playLayout.setOnClickListener(playLayoutListener);
    }

    /**
     * Merges the new list with the stored one on a background thread, replaces the stored rows,
     * then updates the UI on the main thread.
     */
    private void saveData(final String coverImage) {
        asyncTask = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                CourseDbHelper courseDbHelper = CourseDbHelper.getInstance(getActivity());
                // Carry the local play progress over to the freshly loaded segments
                List<Segment> segments_local = courseDbHelper.getSegments(textBookId, courseLevel);
                if (segments_local != null && segments_local.size() > 0) {
                    // Stored rows are deleted first, so each branch below saves the new list in
                    // their place.
                    courseDbHelper.deleteSegments(textBookId, courseLevel);
                    // Progress is copied by index, so it is only attempted when both lists have
                    // the same length; 12 stored and 13 new rows drop all stored progress.
                    if (segments_local.size() != segmentList.size()) {
                        courseDbHelper.saveSegments(segmentList);
                    } else {
                        for (int i = 0; i < segments_local.size(); i++) {
                            segmentList.get(i).setLastestTime(segments_local.get(i).getLastestTime());
                            segmentList.get(i).setPlayState(segments_local.get(i).getPlayState());
                            segmentList.get(i).setPlayingSectionIndex(segments_local.get(i).getPlayingSectionIndex());
                            segmentList.get(i).setOffsetDurationInSection(segments_local.get(i).getOffsetDurationInSection());
                            // The cover image is set only in this branch.
                            segmentList.get(i).setCoverImage(coverImage);
                        }
                        courseDbHelper.saveSegments(segmentList);
                    }
                } else {
                    courseDbHelper.saveSegments(segmentList);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                setLessonSeletecdAndPlayListener();
                setLessonUpdataTag(segmentList);
                threeInOneListAdapter.setData(segmentList, true);
                loadBox.setVisibility(View.GONE);
                animationDrawable.stop();
            }
        }.execute();

    }

    /**
     * Applies the same rule as the play button: a stored position of 0 or past the end labels the
     * first segment with content, otherwise the stored row. It ends by arming the play button.
     */
    private void setLessonSeletecdAndPlayListener() {
        SharedPreferences threeInOnePreferences = MainApplication.getInstance().getSharedPreferences(getUserName()
                + "threeInOneFilter", Context.MODE_PRIVATE);
        int currentPlayPosition = threeInOnePreferences.getInt("segment_" + textBookId + "_" + courseLevel, 0);
        if (currentPlayPosition == 0 || currentPlayPosition >= segmentList.size()) {
            for (int i = 0; i < segmentList.size(); i++) {
                if (segmentList.get(i).getTotalTime() > 0) {
                    lessonSelected.setText(getString(R.string.lesson_selected) + " " + segmentList.get(i).getSegmentName());
                    ((ThreeInOneCourseActivity) getActivity()).setPlayingCourseNameNew(getString(R.string.lesson_selected) + "\t" + segmentList.get(i).getSegmentName().trim());
                    break;
                }
            }
        } else {
            lessonSelected.setText(getString(R.string.lesson_selected) + " "
                    + segmentList.get(threeInOnePreferences.getInt("segment_" + textBookId + "_" + courseLevel, 0))
                            .getSegmentName().trim());
            ((ThreeInOneCourseActivity) getActivity()).setPlayingCourseNameNew(getString(R.string.lesson_selected) + "\t"
                    + segmentList.get(threeInOnePreferences.getInt("segment_" + textBookId + "_" + courseLevel, 0))
                            .getSegmentName().trim());
        }
        playLayoutListener();
    }

    /**
     * Stops the loading animation in every case; type 0 or 1 shows the error view with retry, any
     * other type a toast.
     */
    public void handleFail(String msg, int type, int code) {
        animationDrawable.stop();
        loadBox.setVisibility(View.GONE);
        if (type == 0 || type == 1) {
            errorShow(msg, code);
        } else {
            showToast(msg);
        }
    }

    private void errorShow(String msg, int code) {
        // Retry removes the error view, restarts the loading animation and reloads with type 0.
        showExceptionView(frameBox, msg, code, new ActivitySupport.RetryListener() {

            @Override
            public void onRetry() {
                removeErrorView(frameBox);
                loadBox.setVisibility(View.VISIBLE);
                animationDrawable.start();
                loadData(0);
            }
        });
    }

    /**
     * Shows the error view when there is no network connection.
     * @return true if there is no network connection, false otherwise
     */
    private boolean handleNetException() {
        // Same no-network handling as the offline branch of loadData.
        boolean result = false;
        if (!hasInternetConnected()) {
            animationDrawable.stop();
            loadBox.setVisibility(View.GONE);
            errorShow(null, 1);
            result = true;
        }
        return result;
    }

    /**
     * Reloads segments from the database on every resume so progress saved by the player appears
     * in the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        // On first display these are the rows cached in the database, shown until the server
        // response replaces them.
        List<Segment> segmentsLocal = CourseDbHelper.getInstance(getActivity()).getSegments(textBookId, courseLevel);
        setLessonUpdataTag(segmentsLocal);
        threeInOneListAdapter.setData(segmentsLocal, true);
        SharedPreferences threeInOnePreferences = MainApplication.getInstance().getSharedPreferences(getUserName()
                + "threeInOneFilter", Context.MODE_PRIVATE);
        int playingSectionIndex = threeInOnePreferences.getInt("segment_" + textBookId
                + "_" + courseLevel, 0);
        // Scrolls so the row before the saved one is at the top; a saved 5 puts row 4 first.
        segmentListView.setSelection(playingSectionIndex - 1);
    }

    @Override
    public void onDestroy() {
        // Cancels background work and the pending request, then posts the remaining reminder list.
        super.onDestroy();
        if (asyncTask != null) {
            asyncTask.cancel(true);
            asyncTask = null;
        }
        if (httpHandler != null) {
            httpHandler.cancel();
            httpHandler = null;
        }
        EventBus.getDefault().post(new EventMessage(15, teachingLessonIdList));
    }


    /**
     * Each segment id is parsed as an Integer, so ids must be numeric text; rows in teachingList
     * are marked new and all others cleared.
     */
    private void setLessonUpdataTag(List<Segment> segmentList) {
        for (int i = 0; i < segmentList.size(); i++) {
            if (teachingList.contains(Integer.valueOf(segmentList.get(i).getSegmentId()))) {
                segmentList.get(i).setSegemtNew(true);
            } else {
                segmentList.get(i).setSegemtNew(false);
            }
        }
    }

    /**
     * Both callbacks are empty, so the outcome of this report does not change the screen.
     */
    public void updateCourseNoticedInfo(String CourseId, String flag, String clickSegmentId, String level) {
        ApiClient.getInstance().noticeCourse(CourseId, flag, clickSegmentId, UserManager.getInstance().getUserId()
                + "", level)
                .a(SchedulerProvider.io())
                .c(new ApiCallback<OrderPayBean>() {
                    @Override
                    public void onError(int errorCode, String msgError) {

                    }

                    @Override
                    public void onSuccess(OrderPayBean data) {

                    }
                });
    }
}
