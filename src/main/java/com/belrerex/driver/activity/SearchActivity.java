/*
 * Turns typed text into place suggestions and a tapped suggestion into a result for the caller.
 * Every text change starts a new search through InputPoiTask, which is handed the same adapter
 * that backs the list. The chosen row is converted to Baidu coordinates before the activity
 * returns.
 */
package com.belrerex.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.belrerex.driver.R;
import com.belrerex.driver.adapter.RecomandAdapter;
import com.belrerex.driver.entity.PositionBean;
import com.belrerex.driver.util.TransBaiduGaodePoint;

/**
 * Destination search for PlanActivity. Places are searched in the current city through
 * InputPoiTask; the picked one is returned with result code 200 as "addr" and Baidu "lat"/"lon".
 */
public class SearchActivity extends DarkThemeTextActivity implements TextWatcher, AdapterView.OnItemClickListener {
    private RecomandAdapter mAdapter;
    private String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_start);
        ((TextView) findViewById(R.id.mTitleTv)).setText("请选择目的地");
        findViewById(R.id.mBackLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The city is read once when the screen opens and used for every search.
        city = MainActivity.instance.city;
        mAdapter = new RecomandAdapter(this);
        ListView listView = (ListView) findViewById(R.id.jianyi_lv);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        ((EditText) findViewById(R.id.search_cet)).addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The city name is put in front of the typed text, so in city "X" typing "park" searches
        // "Xpark"; the same city is also passed on its own.
        InputPoiTask.getInstance(getApplicationContext(), mAdapter).searchPoi(city + s.toString(), city, false);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * The search gives AMap coordinates; PlanActivity draws on the Baidu map, so they are
     * converted first.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast assumes the adapter holds PositionBean items.
        PositionBean bean = (PositionBean) mAdapter.getItem(position);
        LatLng latLng = TransBaiduGaodePoint.gaode_to_baidu(new LatLng(bean.latitue, bean.longitude));
        Intent intent = new Intent();
        intent.putExtra("addr", bean.title);
        intent.putExtra("lat", latLng.latitude);
        intent.putExtra("lon", latLng.longitude);
        // The caller must check for 200, not RESULT_OK, to pick up the address and coordinates.
        setResult(200, intent);
        finish();
    }
}
