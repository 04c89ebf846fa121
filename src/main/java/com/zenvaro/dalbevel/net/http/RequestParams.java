package com.zenvaro.dalbevel.net.http;

import java.util.LinkedHashMap;
import java.util.Map;

/** The parameters of one request: the query of a GET, the form of a POST. */
public class RequestParams {
    final Map<String, String> params = new LinkedHashMap<>();

    public void put(String name, String value) {
        params.put(name, value);
    }

    public void add(String name, String value) {
        put(name, value);
    }

    public Map<String, String> getParams() {
        return params;
    }
}
