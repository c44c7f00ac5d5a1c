/*
 * Runs AMap POI searches, either by keyword in a city or for a fixed set of place types within
 * 3000 m of a point, and pushes the hits into a RecomandAdapter. Both searches run asynchronously
 * with this object as listener, so results arrive in onPoiSearched, which converts each hit into a
 * PositionBean, passes the list to the adapter together with the flag given to the last search,
 * and refreshes it. A single process-wide instance is shared, and each getInstance call replaces
 * the adapter that later results go to.
 */
package com.belrerex.driver.activity;

import android.content.Context;
import android.util.Log;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.belrerex.driver.adapter.RecomandAdapter;
import com.belrerex.driver.entity.PositionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入搜索类，提供根据关键字的搜索和根据经纬度的搜索
 * 需要一个RecomandAdapter提供数据显示模型
 */
public class InputPoiTask implements PoiSearch.OnPoiSearchListener {
    public static final String TAG = "InputPoiTask";
    private Context mContext;
    private PoiSearch.Query mQuery;
    private PoiSearch mSearch;
    private static InputPoiTask mInstance;
    private RecomandAdapter mAdapter;
    /**
     * Stored per search call and read only when results arrive, so with two overlapping searches
     * the flag from the later call applies to both results.
     */
    private boolean isSuperposition = false;


    /**
     * Process-wide singleton. It keeps the application Context of the first getInstance call; later calls
     * only swap the adapter.
     */
    private InputPoiTask(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The context is only used on the first call; later calls just swap in the new adapter, so
     * results of a search already running go to the newest adapter.
     */
    public static InputPoiTask getInstance(Context mContext, RecomandAdapter adapter) {
        if (mInstance == null) {
            mInstance = new InputPoiTask(mContext);
        }
        mInstance.setAdapter(adapter);
        return mInstance;
    }

    private void setAdapter(RecomandAdapter adapter) {
        this.mAdapter = adapter;
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // Any result code other than 1000, or a null result, leaves the adapter unchanged.
        if (i == 1000) {
            if (poiResult != null) {
                List<PoiItem> list = poiResult.getPois();
                Log.e("Tapg", list.size() + "==================================");
                ArrayList<PositionBean> beans = new ArrayList<>();
                for (PoiItem item : list) {
                    LatLonPoint latLng = item.getLatLonPoint();
                    // Hits without a coordinate are skipped, so the list can be shorter than the
                    // POI count.
                    if (latLng != null) {

                        double lng = latLng.getLongitude();
                        double lat = latLng.getLatitude();
                        String title = item.getTitle();
                        String adName = item.getAdName();
                        String trueAddress = item.getSnippet();
                        String adCode = item.getAdCode();
                        // Prefixes the district name when it is not already present, for example
                        // district "Haidian" and title "Library" give "HaidianLibrary"; the
                        // address gets the same treatment.
                        if (!trueAddress.contains(adName)) {
                            trueAddress = adName + trueAddress;
                        }
                        if (!title.contains(adName)) {
                            title = adName + title;
                        }

                        // The constructor takes latitude before longitude, the reverse of how they
                        // were read above.
                        beans.add(new PositionBean(lat, lng, title, trueAddress, 0, adCode));
                    }
                }

                mAdapter.setBeans(beans, isSuperposition);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    public void searchPoi(String key, String city, boolean isSuperposition) {
        Log.e("Tag", key + "===========================================");
        this.isSuperposition = isSuperposition;
        // Empty type string means the search is by keyword only, limited to the given city.
        mQuery = new PoiSearch.Query(key, "", city);
        mSearch = new PoiSearch(mContext, mQuery);
        mSearch.setOnPoiSearchListener(this);
        mSearch.searchPOIAsyn();

    }

    public void searchPoiLatLng(LatLonPoint latlonPoint, String city, boolean isSuperposition) {
        this.isSuperposition = isSuperposition;
        // Searches by category with no keyword; the first page of 20 results is requested.
        mQuery = new PoiSearch.Query("", "商务住宅|学校|地铁|公交站|景区", city);
        mQuery.setPageSize(20);
        mQuery.setPageNum(0);
        // With a null point or city the query is built and the flag stored, but no search starts,
        // so the adapter keeps its current data.
        if (latlonPoint != null && city != null) {
            mSearch = new PoiSearch(mContext, mQuery);
            mSearch.setOnPoiSearchListener(this);
            // Limits results to a circle of radius 3000 metres around the given point.
            mSearch.setBound(new PoiSearch.SearchBound(latlonPoint, 3000, true));
            mSearch.searchPOIAsyn();
        }
    }
}
