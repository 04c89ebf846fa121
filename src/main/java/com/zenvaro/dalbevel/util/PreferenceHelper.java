package com.zenvaro.dalbevel.util;

import android.content.Context;

import com.dalbevel.model.User;
import com.dalbevel.utils.DefaultKv;
import com.dalbevel.utils.UserUtils;

/**
 * The old screens' settings, kept in the app's DefaultKv store; the user comes from UserUtils.
 */
public class PreferenceHelper {

    public PreferenceHelper(Context context) {
    }

    public String getString(String key) {
        return DefaultKv.INSTANCE.getString(key, null);
    }

    /** The key under which the current user's head image path is stored. */
    public String getUserKey() {
        return headImageKey(getUserId());
    }

    public String getHeadImagePath(int userId) {
        return getString(headImageKey(userId));
    }

    private static String headImageKey(int userId) {
        return "headImagePath_" + userId;
    }

    public int getUserId() {
        return UserUtils.Companion.getInstance().getUserId();
    }

    /** A user is stored and has not logged out. */
    public boolean isLoggedIn() {
        User user = UserUtils.Companion.getInstance().getUser();
        return user != null && !Boolean.TRUE.equals(user.getLogout());
    }

    /** The course-listening agreement was accepted. */
    public void setAgreed(boolean agreed) {
        DefaultKv.INSTANCE.putBoolean("courseAgreementAgreed", agreed);
    }

    /** True until the default study alarm has been added once. */
    public boolean isNeedDefaultAlarm() {
        return DefaultKv.INSTANCE.getBoolean("needDefaultAlarm", true);
    }

    public void setNeedDefaultAlarm(boolean need) {
        DefaultKv.INSTANCE.putBoolean("needDefaultAlarm", need);
    }
}
