// Stand-in for PLDroidPlayer's AVOptions (player options by name).
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {
    private final Map<String, Object> values = new HashMap<>();

    public void setInteger(String key, int value) { values.put(key, value); }

    public void setString(String key, String value) { values.put(key, value); }

    public int getInteger(String key, int defaultValue) {
        Object v = values.get(key);
        return v instanceof Integer ? (Integer) v : defaultValue;
    }
}
