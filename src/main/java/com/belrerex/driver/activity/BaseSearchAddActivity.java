package com.belrerex.driver.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the address search screens. Holds the home, work and common addresses the caller passes
 * in (texts D/E/F, coordinates A/B/C) and keeps the history of picked places.
 */
public abstract class BaseSearchAddActivity extends DarkThemeTextActivity {

    private static final int MAX_HISTORY = 10;

    protected String addressA, addressB, addressC, addressD, addressE, addressF;

    /**
     * Sets the content view and fills the screen; called from onCreate.
     */
    protected abstract void initData2();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData2();
    }

    /**
     * Puts the picked place first in the "search_history" preferences (key "records", a JSON
     * array of {title, lat, lon, city}), dropping an older entry with the same title and keeping
     * the newest MAX_HISTORY.
     */
    protected void saveHisRecord(String title, double lat, double lon, String cityName) {
        SharedPreferences sp = getSharedPreferences("search_history", Context.MODE_PRIVATE);
        try {
            JSONArray old = new JSONArray(sp.getString("records", "[]"));
            JSONArray records = new JSONArray();
            records.put(new JSONObject().put("title", title).put("lat", lat).put("lon", lon).put("city", cityName));
            for (int i = 0; i < old.length() && records.length() < MAX_HISTORY; i++) {
                if (!old.getJSONObject(i).optString("title").equals(title)) {
                    records.put(old.getJSONObject(i));
                }
            }
            sp.edit().putString("records", records.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
