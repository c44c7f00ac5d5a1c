/*
 * Lists the demos in DEMOS (one entry here) and, on any item click, opens the AMap built-in
 * navigation page for a driving route between two fixed coordinates. The activity passes itself as
 * the INaviInfoCallback for that page, but every callback is empty and both custom-view hooks
 * return null. Pressing Back ends the whole process, not just this screen.
 */
package com.belrerex.driver.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapPageType;
import com.amap.api.navi.CheckPermissionsActivity;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.belrerex.driver.R;
import com.belrerex.driver.view.FeatureView;

public class IndexActivity extends CheckPermissionsActivity implements INaviInfoCallback{

    /**
     * Each entry supplies a title string resource, a description resource and a target activity
     * class; the adapter reads only the title and whether the class is non-null.
     */
    private static final DemoDetails[] DEMOS = {
            new DemoDetails(R.string.navi_ui_navi_title, R.string.navi_ui_navi_desc, IndexActivity.class)
    };
    /**
     * Fixed route endpoints in latitude, longitude order; the click listener labels this one as
     * the destination POI.
     */
    LatLng endLatLng = new LatLng(39.773801,116.368984);
    LatLng startLatLng = new LatLng(40.041986,116.414496);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_index);
        initView();
    }

    private void initView() {
        ListView listView = (ListView)findViewById(R.id.list);
        setTitle("导航SDK " + AMapNavi.getVersion());
        // The application context is enough here because the adapter only inflates and fills list
        // rows.
        adapter = new CustomArrayAdapter(getApplicationContext(), DEMOS);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(mItemClickListener);
    }

    /**
     * Renders each DemoDetails as a FeatureView instead of the default text row set up in the
     * super constructor.
     */
    private static class CustomArrayAdapter extends ArrayAdapter<DemoDetails> {

        public CustomArrayAdapter(final Context context, final DemoDetails[] demos) {
            super(context, R.layout.feature, R.id.title, demos);
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            final FeatureView featureView;
            // Reuses the recycled row only when it is already a FeatureView; any other or null
            // convertView gets a fresh FeatureView.
            if (convertView instanceof FeatureView) {
                featureView = (FeatureView) convertView;
            } else {
                featureView = new FeatureView(getContext());
            }

            final DemoDetails demo = getItem(position);
            // The second argument is true only when the entry has a target class; every entry in
            // DEMOS has one.
            featureView.setTitleId(demo.titleId, demo.activityClass != null);

            return featureView;
        }
    }

    private static class DemoDetails {
        private final int titleId;
        private final int descriptionId;
        private final Class<? extends Activity> activityClass;

        public DemoDetails(final int titleId, final int descriptionId, final Class<? extends Activity> activityClass) {
            super();
            this.titleId = titleId;
            this.descriptionId = descriptionId;
            this.activityClass = activityClass;
        }
    }

    /**
     * Ignores position, so every row opens the same route.
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

            Poi startPoi = new Poi("立水桥(北5环)", startLatLng, "");
            Poi endPoi = new Poi("新三余公园(南5环)", endLatLng, "");
            // 起点、无途经点、终点，驾车导航，打开导航页面
            AmapNaviParams param = new AmapNaviParams(startPoi, null, endPoi, AmapNaviType.DRIVER, AmapPageType.NAVI);
            param.setUseInnerVoice(true);
            // Passing this activity as the callback routes the navigation page's events to the
            // empty overrides below.
            AmapNaviPage.getInstance().showRouteActivity(getApplicationContext(), param, IndexActivity.this);
        }
    };
    /**
     * Assigned in initView, before the listener can fire.
     */
    ListAdapter adapter;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // Exiting the process after finish also ends any other activities and services running
            // in it.
            System.exit(0);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onGetNavigationText(String arg0) {

    }

    @Override
    public void onLocationChange(AMapNaviLocation arg0) {

    }

    @Override
    public void onArriveDestination(boolean arg0) {

    }

    @Override
    public void onArrivedWayPoint(int arg0) {

    }

    @Override
    public void onStartNavi(int arg0) {

    }

    @Override
    public void onCalculateRouteSuccess(int[] arg0) {

    }

    @Override
    public void onCalculateRouteFailure(int arg0) {

    }

    @Override
    public void onStopSpeaking() {

    }

    @Override
    public void onReCalculateRoute(int arg0) {

    }

    @Override
    public void onExitPage(int arg0) {

    }

    @Override
    public void onStrategyChanged(int arg0) {

    }

    /**
     * Returning null supplies no custom bottom view to the navigation page; getCustomNaviView does
     * the same for the main view.
     */
    @Override
    public View getCustomNaviBottomView() {

        return null;
    }

    @Override
    public View getCustomNaviView() {

        return null;
    }
}
