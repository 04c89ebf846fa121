package com.zenvaro.dalbevel.ui.player;

import com.zenvaro.dalbevel.bean.TimeLine;

import java.util.List;

/**
 * The old player's state that other screens read: the playing lesson's time line. No player of
 * the app fills it now (the old players are out of the build), so it stays null.
 */
public class PlayerManager {
    private static PlayerManager instance;
    private List<TimeLine> timeLines;

    public static synchronized PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    public List<TimeLine> getTimeLines() {
        return timeLines;
    }
}
