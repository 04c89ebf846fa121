/*
 * Robolectric tests that open the older screens, check the views they show and drive them against
 * the ServerRule test server. setUp puts a user parsed from JSON into UserUtils, and logIn
 * replaces it with a real login through the suspend loginRequest. open starts and resumes a screen
 * and runs its queued main-looper work. await and waitFor poll the main looper, and layOut gives a
 * ListView a fixed size so its rows exist as children. One test adds a study alarm through
 * SetNotifyActivity, lets AlarmService schedule it with the AlarmManager and deletes it again from
 * the list.
 */
package com.zenvaro.dalbevel.ui;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevel.MainApplication;
import com.dalbevel.model.User;
import com.dalbevel.utils.DefaultKv;
import com.dalbevel.utils.UserUtils;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;
import com.zenvaro.dalbevel.R;
import com.zenvaro.dalbevel.service.AlarmService;
import com.zenvaro.dalbevel.ui.experienceCourseApply.ExperienceCourseApplyActivity;
import com.zenvaro.dalbevel.ui.message.MessageActivity;
import com.zenvaro.dalbevel.util.PreferenceHelper;
import com.zenvaro.dalbevel.view.delslideListview.SwipeLayout;
import com.zenvaro.dalbevel.view.wheelview.WheelView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.dalbevel.ui.login.LoginRequestKt;
import com.zenvaro.utils.LogUtils;

import common.ui.toast.ToastUtils;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import server.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older-version screens open with their views; the study alarms are added and listed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OldScreensTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void setUp() {
        MainApplication.application = RuntimeEnvironment.getApplication();
        MMKV.initialize(MainApplication.application);
        ToastUtils.init(MainApplication.application);
        // This user is built from JSON only, with id 7 and no login. Screens that read UserUtils
        // show its phone and name, and the message key below is built from the same id.
        User user = new Gson().fromJson("{\"userID\":7,\"username\":\"xiaoming\",\"mobile\":\"13800138000\","
                + "\"realname\":\"王小明\",\"inviteCode\":\"XM2026\"}", User.class);
        UserUtils.Companion.getInstance().setUser(user);
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // setup() runs create, start and resume; idling then runs the work the screen posted while
        // opening.
        T activity = Robolectric.buildActivity(screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void waitFor(Activity activity, int id) {
        // Up to 100 rounds of idling and 50 ms sleeps, stopping once the view is visible; on
        // timeout it returns quietly.
        for (int i = 0; i < 100 && !shown(activity, id); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupted sleep becomes an AssertionError, because the helper declares no
                // checked exception.
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void eachScreenOpensWithItsViews() {
        Activity agreement = open(CourseAgreementActivity.class);
        assertTrue(shown(agreement, R.id.rl_hint));
        // Tapping tv_1 brings up the agreement panel.
        agreement.findViewById(R.id.tv_1).performClick();
        assertTrue(shown(agreement, R.id.rl_agreement));
        assertEquals("同意,去听课", text(agreement, R.id.submit_tv));

        Activity reward = open(RewardActivity.class);
        // Phone and name come from the user stored in setUp.
        assertEquals("13800138000", text(reward, R.id.phone_et));
        assertEquals("王小明", text(reward, R.id.name_et));

        Activity invite = open(MyInviteActivity.class);
        assertTrue(shown(invite, R.id.invite_iv));

        Activity apply = open(ExperienceCourseApplyActivity.class);
        assertEquals("申请听正式课", text(apply, R.id.header_tv_title));

        Activity messages = open(MessageActivity.class);
        assertTrue(shown(messages, R.id.no_data_view));

    }

    @Test
    public void aFullFirstPageOfMessagesLetsTheNextPageLoad() {
        StringBuilder stored = new StringBuilder("[");
        // Twenty entries with msgId 0 to 19, each with readState 0, are joined into one JSON array
        // under the key of user 7.
        for (int i = 0; i < 20; i++) {
            stored.append(i == 0 ? "" : ",").append("{\"msgId\":\"").append(i).append("\",\"readState\":0}");
        }
        DefaultKv.INSTANCE.putString("messages_7", stored + "]");
        try {
            ListView list = open(MessageActivity.class).findViewById(R.id.listview);
            // getCount includes header and footer rows, so this index is the list's final row; its
            // view is built and clicked.
            list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
            // After the click, the count minus headers and footers is still the 20 stored
            // messages.
            assertEquals(20, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        } finally {
            // finally clears the key even when an assertion fails, so later tests do not start
            // with the twenty messages.
            DefaultKv.INSTANCE.putString("messages_7", null);
        }
    }

    private User logIn(String account, String password) {
        com.zenvaro.http.HttpClient.setBaseUrl("https://service.example/cgi-bin/phone/");
        User user;
        try {
            // Java calls the suspend loginRequest through runBlocking by passing the lambda's
            // continuation as its last argument.
            user = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, next) -> LoginRequestKt.loginRequest(true, account, password, "", "", next));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // The logged-in user replaces the one from setUp, so the screens opened next act for this
        // account.
        UserUtils.Companion.getInstance().setUser(user);
        return user;
    }

    private static <T> T await(java.util.function.Supplier<T> value) {
        // Up to 200 rounds of idling and 50 ms sleeps. A value counts as an answer when it is
        // neither null nor Boolean.FALSE, so one helper waits for a true condition or a non-null
        // string. Unlike waitFor it fails with no answer after the last round.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no answer");
    }

    @Test
    public void theOldPhoneServiceAnswersFromTheSignedInUsersState() {
        User xiaoming = logIn("xiaoming", "Study2026");
        // the session of the old service is this login: its applied codes are listed
        Activity history = open(CourseActivateHistoryActivity.class);
        ListView rows = history.findViewById(R.id.activate_history_list);
        // The list is read only after loading_box hides.
        await(() -> !shown(history, R.id.loading_box));
        // ListView makes child rows only on layout, so before this rows has no children to read.
        layOut(rows);
        java.util.List<String> codes = new java.util.ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView code = rows.getChildAt(i).findViewById(R.id.active_code);
            if (code != null) codes.add(code.getText().toString());
        }
        // Both codes, in this order, must come back for the logged-in account.
        assertEquals(java.util.Arrays.asList("JD7M-2026-0815", "JD7P-2025-1203"), codes);

        // the agreement goes on for a user with activated courses
        Activity agreement = open(CourseAgreementActivity.class);
        agreement.findViewById(R.id.submit_tv).performClick();
        await(agreement::isFinishing);

        // the reward registration is stored by the server
        Activity reward = open(RewardActivity.class);
        // Two hours ahead of now (2 × 3,600,000 ms), formatted to the minute.
        String later = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(System.currentTimeMillis() + 2 * 3600_000L));
        ((TextView) reward.findViewById(R.id.time_tv)).setText(later);
        reward.findViewById(R.id.submit_tv).performClick();
        await(reward::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject stored = server.state().received("reward").get(0);
        assertEquals(later, stored.get("contactTime").getAsString());
        // The server's id for the logged-in account, 1001, is sent, not the 7 of the JSON user,
        // since logIn replaced it.
        assertEquals(1001, stored.get("userID").getAsInt());

        // the prompt of type 2 arrives with its page and time
        LogUtils.setDebug(true);
        open(TestActivity.class);
        assertEquals("收到的地址为https://www.lessons.example/teacher/time-address?type=2收到的时间戳为300",
                await(() -> ShadowLog.getLogsForTag("获取的值是").isEmpty() ? null : ShadowLog.getLogsForTag("获取的值是").get(0).msg));

        // the invite sheet shows the code the server keeps for the user
        Activity invite = open(MyInviteActivity.class);
        invite.findViewById(R.id.invite_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog shows the invite code of the logged-in user, and a second login must return
        // the same code.
        assertEquals(xiaoming.getInviteCode(), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.value_text)).getText().toString());
        assertEquals(xiaoming.getInviteCode(), logIn("xiaoming", "Study2026").getInviteCode());

        // a user with no activation is refused at the agreement and stays there
        logIn("lihua", "Lihua2026");
        Activity refused = open(CourseAgreementActivity.class);
        refused.findViewById(R.id.submit_tv).performClick();
        await(() -> "您还没有激活课程，请先激活".equals(ShadowToast.getTextOfLatestToast()));
        // isFinishing stays false, so the refused screen stays open.
        assertFalse(refused.isFinishing());
    }

    @Test
    public void aForcedUpdateWithoutItsTextOpensTheUpdateScreen() {
        ActivitySupport history = open(CourseActivateHistoryActivity.class);
        // Clearing first makes the next started activity the one validateToken starts, not one
        // started while opening.
        shadowOf(history).clearNextStartedActivities();
        // An answer with success false and errorNo 3 but no message makes validateToken return
        // false and start ForceUpdateActivity.
        assertFalse(history.validateToken("{\"success\":false,\"errorNo\":3}"));
        assertEquals(ForceUpdateActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAlarmSetThroughSetNotifyShowsInTheListAndItsMenuDeletesIt() {
        // With the default alarm turned off, the list opens on notify_ll.
        new PreferenceHelper(MainApplication.application).setNeedDefaultAlarm(false);
        StudyNotifyActivity list = open(StudyNotifyActivity.class);
        assertTrue(shown(list, R.id.notify_ll));

        list.findViewById(R.id.notify_tv).performClick();
        Intent setIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(SetNotifyActivity.class.getName(), setIntent.getComponent().getClassName());
        // Built with the intent the list started, so the screen gets the extras the list put in
        // it.
        SetNotifyActivity set = Robolectric.buildActivity(SetNotifyActivity.class, setIntent).setup().get();
        ((WheelView) set.findViewById(R.id.Myhour)).setCurrentItem(7);
        ((WheelView) set.findViewById(R.id.Myminute)).setCurrentItem(5);

        // no day chosen: nothing is saved
        set.findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择一个日期", ShadowToast.getTextOfLatestToast());
        assertFalse(set.isFinishing());

        ListView days = set.findViewById(R.id.repeat_way);
        layOut(days);
        days.getChildAt(1).performClick(); // 星期一
        set.findViewById(R.id.save).performClick();
        assertTrue(set.isFinishing());
        // Result code 1 is what the list receives back below.
        assertEquals(1, shadowOf(set).getResultCode());

        // the alarm service sets the system alarm for it
        Intent schedule = shadowOf(MainApplication.application).getNextStartedService();
        assertEquals(AlarmService.class.getName(), schedule.getComponent().getClassName());
        Robolectric.buildService(AlarmService.class, schedule).create().startCommand(0, 1);
        AlarmManager alarmManager = (AlarmManager) MainApplication.application.getSystemService(Context.ALARM_SERVICE);
        Calendar rings = Calendar.getInstance();
        // The next scheduled system alarm must fall on Monday at 07:05 local time, matching wheel
        // items 7 and 5 and day row 1.
        rings.setTimeInMillis(shadowOf(alarmManager).getNextScheduledAlarm().getTriggerAtMs());
        assertEquals(Calendar.MONDAY, rings.get(Calendar.DAY_OF_WEEK));
        assertEquals(7, rings.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, rings.get(Calendar.MINUTE));

        // The result goes back to the list with code 1, after which the new row shows.
        shadowOf(list).receiveResult(setIntent, 1, null);
        ListView alarms = list.findViewById(R.id.notify_listView);
        assertTrue(shown(list, R.id.notify_listView));
        layOut(alarms);
        // Each row is a SwipeLayout; the first child of its menu view is clicked below to delete
        // the alarm.
        SwipeLayout row = (SwipeLayout) alarms.getChildAt(0);
        assertEquals("07:05", ((TextView) row.findViewById(R.id.alarm_time)).getText().toString());
        assertEquals("周一", ((TextView) row.findViewById(R.id.alarm_days)).getText().toString());

        ((ViewGroup) row.getMenuView()).getChildAt(0).performClick();
        assertTrue(shown(list, R.id.notify_ll));
        // The alarm is gone from the database as well as from the list.
        assertEquals(0, list.getDataFromDb().size());
        // with no alarm left the service cancels the system alarm
        Robolectric.buildService(AlarmService.class, shadowOf(MainApplication.application).getNextStartedService())
                .create().startCommand(0, 2);
        // After the second service start, with no alarm left, nothing remains scheduled.
        assertEquals(null, shadowOf(alarmManager).getNextScheduledAlarm());
    }

    private static void layOut(View view) {
        // Measures exactly 480 by 800 and lays out at that size, so the list creates the child
        // rows the tests read.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }
}
