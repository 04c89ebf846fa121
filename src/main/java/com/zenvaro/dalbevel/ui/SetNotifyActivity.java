/*
 * Lets the user pick a reminder time on two cyclic wheels and the weekdays it repeats on, then
 * builds an Alarm from those choices and stores it through AlarmDao. onCreate sets the wheel
 * offset first, then initView wires the wheels and list, then initData fills the weekday labels
 * and maps each one to an Alarm.Day. The save click reads the wheels and then the adapter's
 * selections back through createAlarm and getDay. Static helpers also store a default Saturday
 * 19:30 alarm, name today's weekday, and find the first alarm tone a MediaPlayer can prepare.
 */
package com.zenvaro.dalbevel.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.dalbevel.MainApplication;
import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.adapter.RepeatWayAdapter;
import com.zenvaro.dalbevel.bean.Alarm;
import com.zenvaro.dalbevel.bean.RepeatChoose;
import com.zenvaro.dalbevel.storage.AlarmDao;
import com.zenvaro.utils.ScreenUtils;
import com.zenvaro.dalbevel.util.TimeOptions;
import common.ui.toast.ToastUtils;
import com.zenvaro.dalbevel.view.wheelview.WheelView;
import com.zenvaro.dalbevel.view.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

/***
 * 设置学习提醒页面。
 */

@TargetApi(Build.VERSION_CODES.KITKAT)
public class SetNotifyActivity extends ActivitySupport implements
		View.OnClickListener {

	private WheelView hour; // 小时WheelView
	private WheelView minute; // 分钟WheelView
	private RepeatWayAdapter notifyRepeatWayAdapter;
	
	private ListView repeatWayLv;//重复天数
	/**
	 * Horizontal offset for the wheels, set in onCreate to 15% of the screen density; for example,
	 * 480 dpi gives 72. The hour wheel gets it positive and the minute wheel negative.
	 */
	private int POSITON = 0;
	private List<String> day = new ArrayList<String>();
	private List<RepeatChoose> RepeatChooseList = new ArrayList<RepeatChoose>();
	/**
	 * Maps each weekday label shown in the list to its Alarm.Day, so getDay can turn a selected
	 * row back into an enum value.
	 */
	private TreeMap<String, Alarm.Day> string_enum = new TreeMap<String, Alarm.Day>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置页面布局
		setContentView(R.layout.setnotify_activity);
	 	int DensityDpi = ScreenUtils.getDensityDpi(MainApplication.getInstance());
		// Must run before initView, which reads POSITON when placing the wheels.
		POSITON = (int) (DensityDpi * 0.15);
		// 初始化视图
		initView();
		
		// 获取数据
		initData();
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void initView() {

		// hour
		int curHours, curMinutes;
		Calendar cal = Calendar.getInstance();
		curHours = cal.get(Calendar.HOUR_OF_DAY);
		curMinutes = cal.get(Calendar.MINUTE);
		findTypedView(R.id.cancel).setOnClickListener(this);
		findTypedView(R.id.save).setOnClickListener(this);
		hour = (WheelView) findViewById(R.id.Myhour);
		hour.setItemPosition(POSITON);
		hour.setCyclic(true);
		hour.setVisibleItems(3);
		hour.invalidate();
		hour.setViewAdapter(new ArrayWheelAdapter<String>(this,
				TimeOptions.HOURS));
		// The wheel index is taken as the hour itself, here and in createAlarm, so item i of the
		// adapter stands for hour i; for example, 14:05 selects hour item 14 and minute item 5.
		hour.setCurrentItem(curHours);
		// minute
		minute = (WheelView) findViewById(R.id.Myminute);
		minute.setItemPosition(-POSITON);
		minute.setCyclic(true);
		minute.setVisibleItems(3);
		minute.invalidate();
		minute.setViewAdapter(new ArrayWheelAdapter<String>(this,
				TimeOptions.MINUTES));
		minute.setCurrentItem(curMinutes);

		repeatWayLv = (ListView) findViewById(R.id.repeat_way);

	}

	@Override
	public void initData() {
		day.add("星期天");
		day.add("星期一");
		day.add("星期二");
		day.add("星期三");
		day.add("星期四");
		day.add("星期五");
		day.add("星期六");
		 
		// 使用 treemap 把星期的文字和 Alarm.Day 枚举对应起来
		Alarm.Day[] days;
		days = Alarm.Day.values();
		for (int i = 0; i < day.size(); i++) {
			// Pairs label i with enum constant i, so Alarm.Day must declare at least seven
			// constants, Sunday first and in the same order as the labels; fewer constants throws,
			// and another order maps the wrong day.
			string_enum.put(day.get(i), days[i]);
			// Every day starts unselected, so saving without ticking one is rejected in
			// createAlarm.
			RepeatChooseList.add(new RepeatChoose(day.get(i), false));
		}
		notifyRepeatWayAdapter = new RepeatWayAdapter(RepeatChooseList, this);
				
		repeatWayLv.setAdapter(notifyRepeatWayAdapter);
	 
	}

	public Handler handler = new Handler() {
	};

	// 各种点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.save:

			/**
			 * 增加alarm 闹钟录入数据库
			 */
			Alarm alarm = createAlarm();
			// createAlarm has already shown a toast; returning keeps the page open so the user can
			// pick a day.
			if (alarm == null) {
				return;
			}
			AlarmDao.getInstance(SetNotifyActivity.this).addAlarm(alarm);
			ToastUtils.showToast(getApplicationContext(),
					alarm.getTimeUntilNextAlarmMessage()); // 显示还剩多少到闹钟的时间
			// The result code is set before finish so the calling activity receives it.
			setResult(1);
			youMengTongJiOnEvent(SetNotifyActivity.this, "addStudyNotify");
			callMathAlarmScheduleService();
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * create alarm
	 */
	public Alarm createAlarm() {
		int setHour = hour.getCurrentItem();
		int setMinute = minute.getCurrentItem();
		Alarm alarm = new Alarm();
		alarm.setAlarmActive(true);
		alarm.setAlarmVibrate(false);
		alarm.setAlarmName("学习提醒");
		alarm.setAlarmTime(getTime(setHour, setMinute));
		alarm.setDifficulty(Alarm.Difficulty.HARD);
		alarm = getDay(alarm);
		// A reminder with no repeat day is refused, and nothing is stored.
		if (alarm == null || alarm.getDays().length == 0) {
			ToastUtils.showToast(SetNotifyActivity.this, "请选择一个日期");
			return null;
		}
		return alarm;
	}

	/**
	 * 获取 闹钟对应的枚举 Alarm.Day,通过key 拿到 day 类型 String 属于 Alarm.Day
	 */
	@SuppressLint("ResourceAsColor")
	public Alarm getDay(Alarm alarm) {
		List<RepeatChoose> list = notifyRepeatWayAdapter.getRepeatChooseList();
		for (int i = 0; i < list.size(); i++) {
			RepeatChoose repeatChoose = list.get(i);
			// Looks up the enum by the row's label, so the label must be one that initData put
			// into string_enum; otherwise key is null.
			Alarm.Day key = string_enum.get(repeatChoose.getDay());
			if (repeatChoose.isdaySelect) {
				alarm.addDay(key);
			}
			else{
				// Unticked days are removed explicitly, so any day the Alarm already carried is
				// cleared as well.
				alarm.removeDay(key);
			}
		}

		return alarm;
	}

	/**
	 * Keeps today's date and sets only the time; for example, getTime(19, 30) yields today at
	 * 19:30:00.
	 */
	public static Calendar getTime(int Hour, int minute) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, Hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		return calendar;
	}

	@Override
	public void getDataFromServer() {

	}

	public static void defaultAlarm(Context context) {

		AlarmDao alarmDao = AlarmDao.getInstance(context);

		Alarm alarm = new Alarm();
		alarm.setAlarmActive(true);
		alarm.setAlarmVibrate(false);
		alarm.setAlarmName("学习提醒");
		alarm.setAlarmTime(getTime(19, 30));
		alarm.setDifficulty(Alarm.Difficulty.HARD);
		alarm.setAlarmTonePath("");

		alarm.addDay(Alarm.Day.SATURDAY);
		// 只保留星期六
		if (alarm.getDays().length > 1) {
			alarm.removeDay(Alarm.Day.SUNDAY);
			alarm.removeDay(Alarm.Day.MONDAY);
			alarm.removeDay(Alarm.Day.TUESDAY);
			alarm.removeDay(Alarm.Day.WEDNESDAY);
			alarm.removeDay(Alarm.Day.THURSDAY);
			alarm.removeDay(Alarm.Day.FRIDAY);
		}
		alarmDao.addAlarm(alarm);
	}

	public static String getWeekOfDate() {
		String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		Calendar cal = Calendar.getInstance();
		Date date = new Date(System.currentTimeMillis());
		cal.setTime(date);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes
		// weekDays; for example, Wednesday is 4, giving index 3.
		int dayIndex = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (dayIndex < 0)
			dayIndex = 0;

		return weekDays[dayIndex];
	}

	/**
	 * 扫描闹钟铃声，返回第一个可以播放的铃声路径
	 */
	public static String getTonesPath(Context context) {

		final RingtoneManager ringtoneManager = new RingtoneManager(context);

		ringtoneManager.setType(RingtoneManager.TYPE_ALARM);

		final Cursor alarmsCursor = ringtoneManager.getCursor();

		List<String> AlarmsList = new ArrayList<String>();

		String AlarmPath = "";

		if (alarmsCursor.moveToFirst()) {

			do {

				// Each row's cursor position gives its ringtone URI, which is collected as a
				// string for the playability test below.
				AlarmsList.add(ringtoneManager.getRingtoneUri(alarmsCursor.getPosition()).toString());

			} while (alarmsCursor.moveToNext());

		}

		alarmsCursor.close();

		int num = AlarmsList.size();

		if (num > 0) {

			for (int i = 0; i < num; i++) {
				// 判断每个铃声是否可以播放
				if (play(context, AlarmsList.get(i))) {
					AlarmPath = AlarmsList.get(i);
					break;
				}

			}
			return AlarmPath;
		}

		else
			return "";

	}

	/**
	 * 判断铃声是否可以播放
	 */
	private static boolean play(Context context, String strRingtonePath) {
		boolean res = false; 
		final MediaPlayer mp = new MediaPlayer();
		try {
			mp.setDataSource(context, Uri.parse(strRingtonePath));
			mp.setVolume(0, 0);
			mp.setAudioStreamType(AudioManager.STREAM_ALARM);
			// A tone counts as playable only if prepare succeeds; the volume is zero so the test
			// is silent, and the player is released either way.
			mp.prepare();
			res = true;
		} catch (Exception e) {    
			mp.release();
		} finally {
			mp.release();
		}
		return res;
	}
}
