/*
 * Turns a scanned code into a course segment and lets the user pick lessons from it to play.
 * onCreate takes the code from the intent or from saved state. initView binds the views and starts
 * a loading animation. initData then sends a GET request, and handleSuccess parses the response
 * with Gson into either a not-paid view or a paid lesson list. The paid list alist joins up to
 * four level lists, each headed by an inserted title node, and it holds the same Node objects as
 * those lists, so a check made through one shows in the other. goToPlay builds a Segment from the
 * checked non-title nodes and starts the player.
 */
package com.zenvaro.dalbevel.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.adapter.NodeAdapter;
import com.zenvaro.dalbevel.bean.Section;
import com.zenvaro.dalbevel.bean.scan.Result;
import com.zenvaro.dalbevel.bean.threeinone.Node;
import com.zenvaro.dalbevel.bean.threeinone.Segment;
import com.zenvaro.dalbevel.dl.util.NetworkUtils;
import com.zenvaro.dalbevel.net.HttpClient;
import com.zenvaro.dalbevel.net.exception.HttpError;
import com.zenvaro.dalbevel.net.http.HttpResponse;
import com.zenvaro.dalbevel.net.http.RequestHandle;
import com.zenvaro.dalbevel.net.http.RequestParams;
import com.zenvaro.dalbevel.net.http.callback.ResponseCallback;
import com.zenvaro.dalbevel.net.http.client.HttpConstants;
import com.zenvaro.dalbevel.ui.player.PlayerLauncher;
import com.zenvaro.dalbevel.util.DateUtil;
import com.zenvaro.dalbevel.util.PreferenceHelper;
import com.zenvaro.dalbevel.util.ToastUtil;

import android.support.v4.content.LocalBroadcastManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * alistLevel3, alistLevel0, alistLevel1 and alistLevel2 hold the preview, sync-basis,
 * sync-increase and full-mark lists. alist is built from them in that order, so a ListView
 * position indexes straight into alist.
 */
public class ScanResultActivity extends ActivitySupport implements View.OnClickListener {

    private TextView tvSegmentName;
    private ListView lv;
    private ImageView checkBoxAll;
    private TextView goToPlay;
    private NodeAdapter adapter;
    private String scanResult;
    /**
     * Kept so that onDestroy can cancel the request started in initData.
     */
    private RequestHandle<String> httpHandler;
    private ArrayList<Node> alist;
    private ArrayList<Node> alistLevel0;
    private ArrayList<Node> alistLevel1;
    private ArrayList<Node> alistLevel2;
    private ArrayList<Node> alistLevel3;
    private View loadingView;
    private AnimationDrawable animationDrawable;
    private View errorView;
    private View resultNotPaidView;
    private View resultPaidView;
    private Dialog dialog;
    private String textBookId;
    private String segmentName;
    private TextView timeCount;

    private String segmentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scan_reuslt);
        // On first creation the code comes from the "result" extra and is trimmed. After
        // recreation, the already-trimmed value saved under "scanResult" is reused, so trimming
        // happens only once. For example, "a/b/XYZ" becomes "XYZ", and text with no slash stays
        // whole because lastIndexOf returns -1.
        if (savedInstanceState == null) {
            scanResult = getIntent().getStringExtra("result");
            // keep only the code after the last slash of the scanned text
            scanResult = scanResult.substring(scanResult.lastIndexOf("/") + 1);
        } else {
            scanResult = savedInstanceState.getString("scanResult");
        }
        initView();
        initData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("scanResult", scanResult);
    }

    /**
     * Both save overloads write the same key that onCreate reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putString("scanResult", scanResult);
    }

    @Override
    public void initView() {
        loadingView = findViewById(R.id.loading_box);
        // The loading image's background must be an AnimationDrawable, or this cast throws. It
        // must be assigned before showLoadingView, which starts it.
        animationDrawable = (AnimationDrawable) ((ImageView) findViewById(R.id.loading_image)).getBackground();
        showLoadingView();

        errorView = findViewById(R.id.error_msg);
        errorView.setVisibility(View.GONE);
        resultNotPaidView = findViewById(R.id.result_not_paid);
        resultNotPaidView.setVisibility(View.GONE);
        resultPaidView = findViewById(R.id.result_paid);
        resultPaidView.setVisibility(View.GONE);

        findViewById(R.id.back).setOnClickListener(this);

        tvSegmentName = (TextView) findViewById(R.id.scan_result_segment_name);

        ImageButton learnCourse = (ImageButton) findViewById(R.id.learn_course);
        learnCourse.setOnClickListener(this);
        PreferenceHelper preferenceHelper = new PreferenceHelper(this);
        // A stored preference can hide the learn-course button for good.
        if (preferenceHelper.isLearnCourseHidden()) {
            learnCourse.setVisibility(View.GONE);
        }

        lv = (ListView) findViewById(R.id.scan_result_lv);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes alist directly because the adapter was built from alist. Taps
                // are routed by course level: level 0 falls back to the preview list when the
                // basis list is empty, and level 8 falls back the other way. Nodes with any level
                // other than 0, 1, 2 or 8 ignore the tap.
                Node node = alist.get(position);
                boolean checked = node.isChecked();
                switch (node.getCourseLevel()) {
                    case 0:
                        clickListItem(node, checked, (alistLevel0 != null && alistLevel0.size() > 0) ? alistLevel0 : alistLevel3);
                        break;
                    case 1:
                        clickListItem(node, checked, alistLevel1);
                        break;
                    case 2:
                        clickListItem(node, checked, alistLevel2);
                        break;
                    case 8:
                        clickListItem(node, checked, (alistLevel3 != null && alistLevel3.size() > 0) ? alistLevel3 : alistLevel0);
                        break;
                    default:
                        break;
                }
            }
        });

        timeCount = (TextView) findViewById(R.id.time_count);
        checkBoxAll = (ImageView) findViewById(R.id.check_box_all);
        // The enabled state of checkBoxAll works as the "everything selected" flag; clickListItem
        // and doCheckAll read and set it. The play button stays disabled until some play time is
        // selected.
        checkBoxAll.setEnabled(false);

        findViewById(R.id.ll_check_box_all).setOnClickListener(this);
        goToPlay = (TextView) findViewById(R.id.go_to_play);
        goToPlay.setOnClickListener(this);
        goToPlay.setEnabled(false);

        initDialog();
    }

    private void initDialog() {
        // Builds the dialog that goToPlay shows when the device is not on Wi-Fi and mobile data
        // use is not allowed. Cancel just dismisses it, and confirm dismisses it and opens
        // SettingActivity.
        String userI3g_PlayOrDown = getString(R.string.user_3g_playorDownlaod_dl);
        dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.custom_dialog);
        TextView message = (TextView) dialog.findViewById(R.id.message);
        message.setText(userI3g_PlayOrDown);
        Button no_update_btn = (Button) dialog.findViewById(R.id.no_update_btn);
        no_update_btn.setText(getString(R.string.cancel));
        no_update_btn.setTextColor(getResources().getColor(R.color.blue_text));
        no_update_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button yesuser3g_btn = (Button) dialog.findViewById(R.id.yes_update_btn);
        yesuser3g_btn.setText(getString(R.string.confirm_open));
        yesuser3g_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(ScanResultActivity.this,
                        SettingActivity.class));
            }
        });
    }

    /**
     * checked is the node's state before the tap. Tapping a title sets every node in its group,
     * the title included, to the opposite of the title's old state. Tapping an item flips only
     * that node, then marks the group title (index 0 of nodeList) checked only if every item after
     * it is checked. Both paths recompute the total play time over all of alist and enable play
     * only when it is non-zero, so selecting only zero-length items keeps play disabled.
     */
    private void clickListItem(Node node, boolean checked, List<Node> nodeList) {
        if (node.isTitle()) {
            for (Node node2 : nodeList) {
                node2.setChecked(!checked);
            }
            long totalPlayTime = 0;
            for (Node node2 : alist) {
                if (node2.isChecked())
                    totalPlayTime += node2.getPlayTime();
            }
            String playTimeFormat = DateUtil.formatDuration(totalPlayTime);
            timeCount.setText("已选课程时长 " + playTimeFormat);
            goToPlay.setEnabled(!(totalPlayTime == 0));
        } else {
            node.setChecked(!checked);
            long totalPlayTime = 0;
            for (Node node2 : alist) {
                if (node2.isChecked())
                    totalPlayTime += node2.getPlayTime();
            }
            String playTimeFormat = DateUtil.formatDuration(totalPlayTime);
            timeCount.setText("已选课程时长 " + playTimeFormat);
            goToPlay.setEnabled(!(totalPlayTime == 0));
            // Index 0 is the inserted title node, so the scan starts at 1. This early return skips
            // the shared refresh below, so it clears the select-all flag and refreshes the adapter
            // itself.
            for (int i = 1; i < nodeList.size(); i++) {
                if (!nodeList.get(i).isChecked()) {
                    nodeList.get(0).setChecked(false);
                    checkBoxAll.setEnabled(false);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
            nodeList.get(0).setChecked(true);
        }

        adapter.notifyDataSetChanged();
        // Select-all turns on only when every node in alist, titles included, is checked.
        for (Node node2 : alist) {
            if (!node2.isChecked()) {
                checkBoxAll.setEnabled(false);
                return;
            }
        }
        checkBoxAll.setEnabled(true);
    }

    @Override
    public void getDataFromServer() {
    }

    @Override
    public void initData() {
        alist = new ArrayList<>();
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.setTimeout(10000);
        RequestParams params = new RequestParams();
        params.addQueryParameter("Scode", scanResult);
        params.put("REQUESTTYPE", "UR_ScanCode");
        httpHandler = httpClient.request(HttpConstants.HttpMethod.GET, "https://service.courses.example/cgi-bin/phone/", params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                String responseContent = response.result;
                handleSuccess(responseContent);
            }

            @Override
            public void onFailure(HttpError error, String msg) {
                handleFail();
            }
        });
    }

    private void handleFail() {
        errorView.setVisibility(View.VISIBLE);
        dismissLoadingView();
        resultPaidView.setVisibility(View.GONE);
        resultNotPaidView.setVisibility(View.GONE);
        ToastUtil.show(this, "网络繁忙，请稍后重新扫描");
    }

    /**
     * Every failure along the way goes to handleFail, which shows the error view and a toast. The
     * failures are an empty body, a Gson exception, isSuccess false, missing segment info on a
     * paid result, and a paid result with no nodes in any level.
     */
    private void handleSuccess(String responseContent) {
        if (TextUtils.isEmpty(responseContent)) {
            handleFail();
            return;
        }

        Gson gson = new Gson();
        Result result;
        try {
            result = gson.fromJson(responseContent, Result.class);
        } catch (Exception e) {
            handleFail();
            return;
        }

        if (!result.isSuccess()) {
            handleFail();
            return;
        }

        // Only an isPaid value of 1 counts as paid. Any other value shows the not-paid view.
        if (result.getData().getIsPaid() == 1) {
            Result.SegmentInfo segmentInfo = result.getData().getSegmentInfo();
            if (segmentInfo == null) {
                handleFail();
                return;
            }
            textBookId = segmentInfo.getTextBookId();
            segmentName = segmentInfo.getSegmentName();
            segmentId = segmentInfo.getSegmentId();
            // Each non-empty level list gets a title node inserted at index 0. The title is named
            // after the first item's level name and tagged with the level the click handler routes
            // on, with 8 for preview. The list is then appended to alist. For example, a preview
            // list of 2 items and a basis list of 3 give an alist of 7, with titles at positions 0
            // and 3.
            alistLevel3 = segmentInfo.getPreview();
            if (alistLevel3 != null && alistLevel3.size() > 0) {
                Node previewNode = new Node();
                previewNode.setCourseLevel(8);
                previewNode.setTitle(true);
                String levelName = alistLevel3.get(0).getLevelName();
                previewNode.setNodeName(levelName);
                // The insertion changes the list taken from segmentInfo itself, so alistLevel3 and
                // alist share the same Node objects.
                alistLevel3.add(0, previewNode);
                alist.addAll(alistLevel3);
            }

            alistLevel0 = segmentInfo.getSyncBasis();
            if (alistLevel0 != null && alistLevel0.size() > 0) {
                Node previewNode = new Node();
                previewNode.setCourseLevel(0);
                previewNode.setTitle(true);
                String levelName = alistLevel0.get(0).getLevelName();
                previewNode.setNodeName(levelName);
                alistLevel0.add(0, previewNode);
                alist.addAll(alistLevel0);
            }
            alistLevel1 = segmentInfo.getSyncIncrease();
            if (alistLevel1 != null && alistLevel1.size() > 0) {
                Node previewNode = new Node();
                previewNode.setCourseLevel(1);
                previewNode.setTitle(true);
                String levelName = alistLevel1.get(0).getLevelName();
                previewNode.setNodeName(levelName);
                alistLevel1.add(0, previewNode);
                alist.addAll(alistLevel1);
            }
            alistLevel2 = segmentInfo.getFullMark();
            if (alistLevel2 != null && alistLevel2.size() > 0) {
                Node previewNode = new Node();
                previewNode.setCourseLevel(2);
                previewNode.setTitle(true);
                String levelName = alistLevel2.get(0).getLevelName();
                previewNode.setNodeName(levelName);
                alistLevel2.add(0, previewNode);
                alist.addAll(alistLevel2);
            }

            // The paid list appears only when at least one level had nodes; otherwise the scan is
            // treated as a failure.
            if (alist.size() > 0) {
                tvSegmentName.setText(result.getData().getSegmentInfo().getSegmentName());
                adapter = new NodeAdapter(alist);
                lv.setAdapter(adapter);
                errorView.setVisibility(View.GONE);
                resultNotPaidView.setVisibility(View.GONE);
                dismissLoadingView();
                resultPaidView.setVisibility(View.VISIBLE);
            } else {
                handleFail();
            }
        } else {
            errorView.setVisibility(View.GONE);
            resultPaidView.setVisibility(View.GONE);
            dismissLoadingView();
            resultNotPaidView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.ll_check_box_all:
                doCheckAll();
                break;

            case R.id.go_to_play:
                // goToPlay runs only while the play button is enabled, that is, after some play
                // time has been selected.
                if (goToPlay.isEnabled())
                    goToPlay();
                break;

            // Sends a local broadcast with this action, then returns RESULT_OK and closes the
            // screen.
            case R.id.learn_course:
                Intent intent = new Intent();
                intent.setAction("com.zenvaro.dalbevel.ui.CourseStoreFrag");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                this.setResult(RESULT_OK);
                this.finish();
                break;

            default:
                break;
        }
    }

    private void goToPlay() {
        // A connection is required. Off Wi-Fi, playback continues with a tip toast only when
        // mobile data use is allowed; otherwise the confirm dialog is shown and nothing plays.
        if (!NetworkUtils.isConnected(this)) {
            ToastUtil.show(this, R.string.check_connection, 1);
            return;
        }

        youMengTongJiOnEvent(this, "qr_code_scan_listener");

        //当网络不是wifi的情况下，需要用户确认 才可以进行下一步操作
        if (!NetworkUtils.isWifi(this)) {
            PreferenceHelper preferenceHelper = new PreferenceHelper(this);
            boolean isOpen = preferenceHelper.isAllowUsing3G();
            if (!isOpen) {
                dialog.show();
                return;
            } else {
                ToastUtil.show(this, getString(R.string.user_using3G_tips), 1);
            }
        }

        ArrayList<Section> sections = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        // Titles are skipped, so sections holds only the checked lesson nodes, in alist order.
        // Adding a Node to a list of Section means Node is a Section type.
        for (Node node : alist) {
            if (node.isChecked() && !node.isTitle()) {

                node.setName(node.getNodeName());
                node.setParentName(node.getLevelName());
                node.setLevel(2); //在组装成课程的时候 设置为二级
                String courseRealGuid = node.getCourseRealGuid();
                String lessonId = node.getLessonId();
                String sectionguid = node.getSectionguid();
                builder.append(courseRealGuid);
                builder.append(File.separator);
                builder.append(lessonId);
                builder.append(File.separator);
                builder.append(sectionguid);
                // The guid is the three ids joined by File.separator. For example, "c", "l" and
                // "s" give "c/l/s" where the separator is "/". The builder is cleared after each
                // node so one guid never carries over into the next.
                String guid = builder.toString();
                builder.delete(0, builder.length());
                node.setGuid(guid);

                sections.add(node);
            }
        }
        // Both the id and the segment id get segmentId, and a missing segment name becomes "".
        Segment segment = new Segment();
        segment.setSectionCount(sections.size());
        segment.setSection(sections);
        segment.setId(segmentId);
        segment.setName(TextUtils.isEmpty(segmentName) ? "" : segmentName);
        segment.setListenType(111);
        segment.setSegmentId(segmentId);
        segment.setTextBookId(textBookId);

        PlayerLauncher.start(ScanResultActivity.this, segment);
    }

    /**
     * Inverts the select-all flag and gives every node, titles included, the new state.
     * totalPlayTime sums every node whatever its new state, so when deselecting, the label shows
     * "00:00" instead of that sum. The play button's enabled state follows the flag.
     */
    private void doCheckAll() {
        boolean isChecked = checkBoxAll.isEnabled();
        checkBoxAll.setEnabled(!isChecked);

        long totalPlayTime = 0;
        for (Node node : alist) {
            node.setChecked(!isChecked);
            totalPlayTime += node.getPlayTime();
        }
        adapter.notifyDataSetChanged();
        goToPlay.setEnabled(checkBoxAll.isEnabled());
        String playTimeFormat = DateUtil.formatDuration(totalPlayTime);
        timeCount.setText("已选课程时长 " + (!checkBoxAll.isEnabled() ? "00:00" : playTimeFormat));
    }

    /**
     * Visibility and the animation are switched together so the animation runs only while the
     * loading box is visible.
     */
    private void showLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        animationDrawable.start();
    }

    private void dismissLoadingView() {
        animationDrawable.stop();
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the request handle kept from initData and drops the reference.
        if (httpHandler != null) {
            httpHandler.cancel();
            httpHandler = null;
        }
    }

}
