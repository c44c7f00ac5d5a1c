package com.belrerex.driver.util;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads values out of the backend's JSON answers and push messages. A nested object or array
 * comes back as its JSON text, so it can be read again with these methods.
 */
public class JsonUtil {

    /**
     * 根据名称获取json中的值，没有该值时抛出异常
     */
    public static String throughNameGetValueThrows(Context context, String json, String name) throws JSONException {
        if (json == null) {
            throw new JSONException("no json for " + name);
        }
        return new JSONObject(json).getString(name);
    }

    /**
     * 根据名称获取json中的值
     * Returns null when the text is no JSON object or has no such name; callers check for null
     * (for example the order id of a push).
     */
    public static String throughNameGetValue(Context context, String json, String name) {
        try {
            return throughNameGetValueThrows(context, json, name);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * json数组转为字符串数组，每个元素为其json文本
     * Text that is no JSON array (for example an empty or null "data") gives an empty array.
     */
    public static String[] jsonArrayToStringArray(String jsonArray) {
        if (jsonArray == null) {
            return new String[0];
        }
        try {
            JSONArray array = new JSONArray(jsonArray);
            String[] result = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                result[i] = array.getString(i);
            }
            return result;
        } catch (JSONException e) {
            return new String[0];
        }
    }
}
