// Stand-in for the Lebo (hpplay) casting SDK's LelinkPlayerInfo: what to cast and where.
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.HashMap;
import java.util.Map;

public class LelinkPlayerInfo {
    private final Map<Integer, Object> options = new HashMap<>();
    private LelinkServiceInfo serviceInfo;
    private int bitRateLevel;
    private int resolutionLevel;
    private boolean mirrorAudioEnable;

    public void setOption(int option, Object value) { options.put(option, value); }

    public Object getOption(int option) { return options.get(option); }

    public void setLelinkServiceInfo(LelinkServiceInfo info) { serviceInfo = info; }

    public LelinkServiceInfo getLelinkServiceInfo() { return serviceInfo; }

    public void setBitRateLevel(int level) { bitRateLevel = level; }

    public int getBitRateLevel() { return bitRateLevel; }

    public void setResolutionLevel(int level) { resolutionLevel = level; }

    public int getResolutionLevel() { return resolutionLevel; }

    public void setMirrorAudioEnable(boolean enable) { mirrorAudioEnable = enable; }

    public boolean isMirrorAudioEnable() { return mirrorAudioEnable; }
}
