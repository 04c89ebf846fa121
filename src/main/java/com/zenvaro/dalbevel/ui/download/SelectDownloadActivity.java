/*
 * Lets the user pick lessons of one course to queue for download, and compares the picked lessons'
 * total size against the space left on the download storage. onCreate loads the existing download
 * records, wires the views, then reads the intent extras and loads lessons from LessonDao;
 * onResume recomputes the available capacity. Selection is held twice, in each Lesson's selected
 * flag and in selectLessons, and grid clicks and the select-all box keep the two in step before
 * updateView recounts the size and enables or disables the start button. The start button passes
 * first-download, network and mobile-data checks before goToDownload turns the selection into
 * DownloadItems for DownloadController.
 */
package com.zenvaro.dalbevel.ui.download;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.adapter.LessonGridAdapter;
import com.zenvaro.dalbevel.bean.Lesson;
import com.zenvaro.dalbevel.dl.db.DownloadDbHelper;
import com.zenvaro.dalbevel.dl.domain.DownloadItem;
import com.zenvaro.dalbevel.dl.manager.DownloadManager2;
import com.zenvaro.dalbevel.dl.util.DownloadController;
import com.zenvaro.dalbevel.dl.util.NetworkUtils;
import com.zenvaro.dalbevel.dl.util.StorageUtil;
import com.zenvaro.dalbevel.storage.LessonDao;
import com.zenvaro.dalbevel.storage.UserManager;
import com.zenvaro.dalbevel.ui.ActivitySupport;
import com.zenvaro.dalbevel.util.PreferenceHelper;
import com.zenvaro.dalbevel.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择下载全部课程的界面
 */
public class SelectDownloadActivity extends ActivitySupport implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * courseId picks the lessons to load, and lessonId is used only when from is non-empty;
	 * courseName and realGuid are copied onto every DownloadItem built in goToDownload.
	 */
	private String courseId, courseName, realGuid, lessonId, from;

	private List<Lesson> lessons;

	/**
	 * Subset of lessons currently picked, mirrored by each Lesson's selected flag; its size
	 * compared with the count of selectable lessons decides whether the select-all box is checked.
	 */
	private List<Lesson> selectLessons;
	private LessonGridAdapter adptaer;
	/**
	 * Bytes: the storage total minus the bytes still to fetch for existing download records,
	 * clamped to 0 in updateAvailableCapacity.
	 */
	private double availableCapacity;

	private GridView course_gridview;
	private TextView avaiale_size;

	/**
	 * 选中的课程总文件大小
	 */
	private double selectSize;
	private TextView select_size_tv, title;
	private TextView start_down_tv;

	private RelativeLayout rl_bottom_capcity;
	private CheckBox check_all;
	private List<DownloadItem> downloadList = new ArrayList<DownloadItem>();
	/**
	 * availableCapacity in MB; it is 0 until onResume runs initCapacity, and updateSizeAndStaus
	 * compares the selected size against it.
	 */
	private double vailaleCapacity_mb;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_down);

		// Loaded before onResume, so initCapacity can subtract the bytes these records still have
		// to download.
		downloadList = DownloadDbHelper.getInstance(this).getAllItems();
		initView();
		initData();

		youMengTongJiOnEvent(SelectDownloadActivity.this, "SelectDownloadActivity_enter");

	}

	@Override
	public void initView() {
		ImageView backView = (ImageView) findViewById(R.id.select_down_back);
		title = (TextView) findViewById(R.id.title);
		select_size_tv = (TextView) findViewById(R.id.select_size_tv);
		avaiale_size = (TextView) findViewById(R.id.avaiale_size);
		start_down_tv = (TextView) findViewById(R.id.start_down_tv);
		check_all = (CheckBox) findViewById(R.id.check_all);
		rl_bottom_capcity = (RelativeLayout) findViewById(R.id.rl_bottom_capcity);
		course_gridview = (GridView) findViewById(R.id.course_gridview);
		backView.setOnClickListener(this);
		course_gridview.setOnItemClickListener(this);
		start_down_tv.setOnClickListener(this);
		check_all.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The list is cleared before getSelectedSize re-adds every selectable lesson, so
				// repeated checking does not put duplicates into selectLessons; unchecking clears
				// both the list and the flags.
				if (check_all.isChecked()) {
					if (lessons != null && lessons.size() > 0) {
						// 如果选中 添加选中课程到一开始建立的list
						selectSize = 0;
						selectLessons.clear();
						selectSize = getSelectedSize(lessons);
					}

				} else {
					selectSize = 0;
					selectLessons.clear();
					for (Lesson lesson : lessons) {
						if (isCanSelected(lesson)) {
							lesson.setSelected(false);
						}
					}

				}
				updateView();
			}
		});
		// Starting state: normal bar colours and a start button that is not clickable until a
		// lesson is picked.
		updateBottomBtnStaus(true, false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Storage info is re-read on every resume, while downloadList keeps the records read in
		// onCreate.
		initCapacity();

	}

	private void initCapacity() {
		long downlaodSize = 0;
		downlaodSize = getDownlaodSize(downloadList);

		// Example: results[1] of 2147483648 bytes minus 524288000 pending bytes leaves 1623195648
		// bytes, shown as 1548.0M.
		double[] results = StorageUtil.getStorageInfo(DownloadManager2.getInstance(this).getDownloadDir());
		double totalSize = results[1];
		availableCapacity = totalSize - downlaodSize;

		updateAvailableCapacity();

	}

	/**
	 * 更新手机剩余容量显示
	 */
	private void updateAvailableCapacity() {
		// Negative when pending downloads need more than the total; the value is clamped to 0, and
		// the bar turns red with the start button disabled.
		if (availableCapacity < 0) {
			availableCapacity = 0;
			updateBottomBtnStaus(false, false);
		}
		// Bytes to MB by dividing by 1024 twice; formatNumber keeps one decimal place.
		vailaleCapacity_mb = availableCapacity / 1024 / 1024;
		String available = DownloadController.formatNumber(vailaleCapacity_mb, 1);

		avaiale_size.setText(getString(R.string.sd_suplus_capacity,available+"M"));

	}

	/**
	 * Sums the bytes each record still has to download. Example: total 100 and downloaded 30 adds
	 * 70, while total 50 and downloaded 60 adds 0 instead of a negative amount.
	 */
	private long getDownlaodSize(List<DownloadItem> downloadItems) {
		long downlaodSize = 0;
		if (downloadItems.size() > 0) {
			for (DownloadItem item : downloadItems) {
				int downloaded = item.getDownloadedSize();
				int total = item.getTotalSize();
				int free = total - downloaded;
				if (free < 0) {
					downlaodSize = downlaodSize + 0;
				} else {
					downlaodSize = downlaodSize + free;
				}
			}

		}
		return downlaodSize;
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		courseId = intent.getStringExtra("courseId");
		courseName = intent.getStringExtra("courseName");
		realGuid = intent.getStringExtra("realGuid");
		lessonId = intent.getStringExtra("lessonId");
		from = intent.getStringExtra("from");
		title.setText(courseName == null ? "" : courseName);
		selectLessons = new ArrayList<Lesson>();
		// An empty or null from loads the whole course; otherwise only the lessons from lessonId
		// on are loaded.
		loadData(TextUtils.isEmpty(from));
	}

	/**
	 * The select-all box is checked when the selected count equals the count of selectable
	 * lessons, which also holds when both are 0.
	 */
	private void updateView() {
		// 计算可选状态的total
		int total = 0;
		for (Lesson lesson : lessons) {
			if (isCanSelected(lesson)) {
				total += 1;
			}
		}

		// 如果选中总和与list总和相等 则“全选”为选中
		if (selectLessons.size() == total) {
			check_all.setChecked(true);
		} else {
			check_all.setChecked(false);
		}

		adptaer.setLessons(lessons);
		updateSizeAndStaus();
	}

	/**
	 * 更新总大小和底部状态
	 */
	private void updateSizeAndStaus() {
		// Recomputed from selectLessons on every call, so any value left in selectSize by the
		// select-all handler is replaced.
		selectSize = 0;
		if (selectLessons.size() > 0) {
			for (Lesson lesson : selectLessons) {
				selectSize = selectSize + lesson.getTotalSize();
			}
		}
		if (selectSize < 0) {
			selectSize = 0;
		}
		double ssmb = selectSize / 1024 / 1024;

		// Example: with 0 MB available and nothing picked, 0 >= 0 still paints the bar red and
		// leaves the button disabled.
		if (ssmb >= vailaleCapacity_mb) {
			updateBottomBtnStaus(false, false);
		} else if (selectLessons.size() > 0) {
			updateBottomBtnStaus(true, true);
		} else {
			updateBottomBtnStaus(true, false);
		}

		String selectedSize = DownloadController.formatNumber(ssmb, 1);
		select_size_tv.setText(getString(R.string.sd_selected_capacity, selectedSize + "M"));
	}

	/**
	 * 设置Button状态
	 * 
	 * @param bSize
	 *            true 选中大小局域可用空间
	 * @param bClick
	 *            选中至少一个
	 */
	private void updateBottomBtnStaus(boolean bSize, boolean bClick) {
		// bSize false shows the red warning bar with white text; bClick sets both the start
		// button's look and whether it can be clicked.
		if (!bSize) {
			rl_bottom_capcity.setBackgroundDrawable(getResources().getDrawable(R.color.red_tip));
			select_size_tv.setTextColor(getResources().getColor(R.color.white));
			avaiale_size.setTextColor(getResources().getColor(R.color.white));
		} else {
			rl_bottom_capcity.setBackgroundDrawable(getResources().getDrawable(R.color.gray_bg));
			select_size_tv.setTextColor(getResources().getColor(R.color.blue2_text));
			avaiale_size.setTextColor(getResources().getColor(R.color.blue2_text));
		}

		if (bClick) {
			start_down_tv.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.select_download_selector));
		} else {
			start_down_tv.setBackgroundDrawable(getResources().getDrawable(R.color.download_gray));
		}
		// While not clickable the start button's onClick does not run, so goToDownload is not
		// reached with nothing selected.
		start_down_tv.setClickable(bClick);
	}

	protected void loadData(boolean request) {
		loadLocalData(request);
	}

	private void loadLocalData(boolean request) {
		LessonDao lessonDao = LessonDao.getInstance(this);
		// request is true when from was empty, so the full course list is queried.
		if (!request) {
			lessons = lessonDao.queryLessonsFrom(courseId, lessonId);

		} else {
			lessons = lessonDao.queryLessons(courseId);
		}

		// The adapter is created only here; a null or empty result shows a toast and closes the
		// screen.
		if (lessons != null && lessons.size() > 0) {
			adptaer = new LessonGridAdapter(SelectDownloadActivity.this);
			course_gridview.setAdapter(adptaer);
			adptaer.setLessons(lessons);
		} else {
			ToastUtil.show(this, "数据异常请重新加载");
			finish();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_down_back:
			finish();
			break;
		case R.id.start_down_tv:
			String stateWaitWIFICheck = "start_down_clickevent";
			youMengTongJiOnEvent(SelectDownloadActivity.this, stateWaitWIFICheck);
			// 网络状态检测及提醒
			PreferenceHelper preferenceHelper = new PreferenceHelper(this);
			// The first tap ever only shows a dialog, clears the flag and returns; the next tap
			// goes on to the network checks.
			if (preferenceHelper.isFirstDownload()) {
				preferenceHelper.setFirstDownload(false);
				DownloadController.showFirstDownloadDialog(SelectDownloadActivity.this);
				return;
			}
			// The storage-switch notice is shown once and does not stop the download.
			if (preferenceHelper.isSdcardSwitched()) {
				preferenceHelper.setSdcardSwitched(false);
				ToastUtil.showResource(SelectDownloadActivity.this, R.string.tips_sdcard_switch);
			}
			// Wi-Fi downloads at once; mobile data downloads only if allowed in preferences and
			// shows a dialog otherwise; a network that is neither does nothing.
			if (NetworkUtils.isNetworkAvailable(SelectDownloadActivity.this)) {
				if (NetworkUtils.isWifi(SelectDownloadActivity.this)) {
					// wifi下载
					goToDownload();
				} else if (NetworkUtils.isMobile(SelectDownloadActivity.this)) {
					// 手机网络
					if (preferenceHelper.isMobileDownloadAllowed()) {
						goToDownload();
						ToastUtil.show(SelectDownloadActivity.this,
								getString(R.string.user_using3G_tips));
					} else {
						DownloadController.showMobileNetworkDialog(SelectDownloadActivity.this);
					}
				} 
			} else {
				ToastUtil.show(SelectDownloadActivity.this,
						getString(R.string.tips_network_unreachable));
			}
		}
	}

	/**
	 * The grade comes from preferences, or from UserManager when that is empty, and is stamped on
	 * each item; one DownloadItem is built per selected lesson before the screen closes.
	 */
	private void goToDownload() {
		List<DownloadItem> beans = new ArrayList<DownloadItem>();
		PreferenceHelper preferenceHelper = new PreferenceHelper(this);
		String grade = preferenceHelper.getGrade();
		if (TextUtils.isEmpty(grade)) {
			grade = UserManager.getInstance().getGrade();
		}
		for (Lesson lesson : selectLessons) {
			DownloadItem downloadItem = new DownloadItem();
			downloadItem.setCourseId(courseId);
			downloadItem.setCourseName(courseName);
			downloadItem.setLessonId(lesson.getId());
			downloadItem.setTotalSize(lesson.getTotalSize());
			downloadItem.setLessonOrder(lesson.getLessonOrder());
			downloadItem.setSectionCount(lesson.getSectionCount());
			downloadItem.setSection(lesson.section);
			downloadItem.setLessonName(lesson.getName());
			downloadItem.setRealGuid(realGuid);
			downloadItem.setGrade(grade);// 添加年级信息
			beans.add(downloadItem);
		}
		DownloadController.addDownloads(this, beans);
		ToastUtil.show(SelectDownloadActivity.this, getString(R.string.tips_add_download_success));
		finish();
	}

	/**
	 * Clicks on lessons that cannot be selected are ignored; otherwise the flag is toggled and the
	 * lesson is added to or removed from selectLessons to match.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Lesson info = (Lesson) parent.getAdapter().getItem(position);
		if (isCanSelected(info)) {
			adptaer.setCurrentLesson(info);
			info.setSelected(info.isSelected() ? false : true);
			adptaer.updateItem(position, info);
			if (info.isSelected()) {
				selectLessons.add(info);
			} else if (selectLessons.size() > 0) {
				selectLessons.remove(info);
			}
			updateView();
		}
	}

	/**
	 * Has side effects: each selectable lesson is flagged and appended to selectLessons, so the
	 * caller clears that list first; returns the summed bytes, or 0 for a null list.
	 */
	private long getSelectedSize(List<Lesson> lessons) {
		long size = 0;
		if (lessons == null) {
			return size;
		}
		for (Lesson lesson : lessons) {
			if (isCanSelected(lesson)) {
				size = size + lesson.getTotalSize();
				lesson.setSelected(true);
				selectLessons.add(lesson);
			}
		}
		return size;
	}

	private boolean isCanSelected(Lesson info) {
		// Selectable only when isDownload is 0 and both hasHD and isPublish are 1.
		return info.getIsDownload() == 0 && info.getHasHD() == 1 && info.getIsPublish() == 1;
	}

	@Override
	public void getDataFromServer() {

	}
}
