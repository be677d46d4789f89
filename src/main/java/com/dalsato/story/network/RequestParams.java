/*
 * Collects string key-value pairs and turns them into one JSON object string with the Gson
 * instance from ApiClient. toJsonString puts the map into a one-element list, serializes that list
 * and strips the outer brackets, so the list field is only scratch space that each call refills.
 * After reset, put, remove and toJsonString throw NullPointerException until the setters supply
 * new values.
 */
package com.dalsato.story.network;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求参数
 */

public class RequestParams {

    private List<Map<String, String>> paramList = new ArrayList<>();
    private HashMap<String, String> params = new HashMap<>();
    private Gson gson;

    public RequestParams() {
        gson = ApiClient.getGson();
    }

    /**
     * 释放内存
     */
    public void reset() {
        // Clearing before nulling also empties the map for any caller that took it from getParams.
        if (params != null) {
            params.clear();
            params = null;
        }
        if (paramList != null) {
            paramList.clear();
            paramList = null;
        }
        gson = null;
    }

    public void put(String key, String param) {
        // A repeated key overwrites the earlier value.
        this.params.put(key, param);
    }

    public void remove(String key, String param) {
        // Only the key is used, and the param argument has no effect.
        this.params.remove(key);
    }

    public String toJsonString() {

        // For params {a=1}, Gson gives [{"a":"1"}] and the substring gives {"a":"1"}, while an
        // empty map yields {}.
        paramList.clear();
        paramList.add(params);
        String data = gson.toJson(paramList);
        //去掉数组中括号
        return data.substring(1, data.length() - 1);
    }

    public List<Map<String, String>> getParamList() {
        return paramList;
    }

    public void setParamList(List<Map<String, String>> paramList) {
        this.paramList = paramList;
    }

    public HashMap<String, String> getParams() {
        // Returns the live map, so changes made through it show in the next toJsonString.
        return params;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public Gson getGson() {
        return gson;
    }

    public void setGson(Gson gson) {
        this.gson = gson;
    }

}
