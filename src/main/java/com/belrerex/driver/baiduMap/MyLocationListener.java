/*
 * Receives each location result from the Baidu location SDK and writes a multi-line diagnostic
 * summary of it to the Android log. It then copies the result's coordinates and address into the
 * static fields of Const. The summary always carries time, type code, latitude, longitude and
 * radius, plus extras chosen by the location type. Const is overwritten in place on every
 * qualifying callback, so anything reading it sees only the latest accepted fix and no history.
 */
package com.belrerex.driver.baiduMap;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.Poi;

import java.util.List;

/**
 * 实现定位监听
 */
public class MyLocationListener implements BDLocationListener {
    @Override
    public void onReceiveLocation(BDLocation location) {
        // 256 is only an initial capacity; the buffer grows if POI entries push the text past it.
        StringBuffer sb = new StringBuffer( 256 );
        sb.append( "time : " );
        sb.append( location.getTime() );
        sb.append( "\nerror code : " );
        sb.append( location.getLocType() );
        sb.append( "\nlatitude : " );
        sb.append( location.getLatitude() );
        sb.append( "\nlontitude : " );
        sb.append( location.getLongitude() );
        sb.append( "\nradius : " );
        sb.append( location.getRadius() );
        // At most one branch runs per callback. A type code that matches none of them adds no
        // describe line but still falls through to the common tail below.
        if (location.getLocType() == BDLocation.TypeGpsLocation) {
            sb.append( "\nspeed : " );
            sb.append( location.getSpeed() );// 单位：公里每小时
            sb.append( "\nsatellite : " );
            sb.append( location.getSatelliteNumber() );
            sb.append( "\nheight : " );
            sb.append( location.getAltitude() );// 单位：米
            sb.append( "\ndirection : " );
            sb.append( location.getDirection() );// 单位度
            sb.append( "\naddr : " );
            sb.append( location.getAddrStr() );
            sb.append( "\ndescribe : " );
            sb.append( "gps定位成功" );

        } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
            sb.append( "\naddr : " );
            sb.append( location.getAddrStr() );
            //运营商信息
            sb.append( "\noperationers : " );
            sb.append( location.getOperators() );
            sb.append( "\ndescribe : " );
            sb.append( "网络定位成功" );
        } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
            sb.append( "\ndescribe : " );
            sb.append( "离线定位成功，离线定位结果也是有效的" );
        } else if (location.getLocType() == BDLocation.TypeServerError) {
            sb.append( "\ndescribe : " );
            sb.append( "服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因" );
        } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
            sb.append( "\ndescribe : " );
            sb.append( "网络不同导致定位失败，请检查网络是否通畅" );
        } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
            sb.append( "\ndescribe : " );
            sb.append( "无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机" );
        }
        sb.append( "\nlocationdescribe : " );
        sb.append( location.getLocationDescribe() );// 位置语义化信息
        // A null POI list skips the whole POI section; an empty list still logs a size of 0.
        List<Poi> poiList = location.getPoiList();// POI数据
        if (poiList != null) {
            sb.append( "\npoilist size = : " );
            sb.append( poiList.size() );
            for (Poi p : poiList) {
                sb.append( "\npoi= : " );
                sb.append( p.getId() + " " + p.getName() + " " + p.getRank() );
            }
        }
        Log.i( "BaiduLocationApiDem", sb.toString() );

        // A failed fix (the three failure types above) keeps the last good coordinates and address.
        if (location.getLocType() != BDLocation.TypeServerError && location.getLocType() != BDLocation.TypeNetWorkException
                && location.getLocType() != BDLocation.TypeCriteriaException) {
            // Offline results, and any type code outside the three failure types, also land here,
            // so Const can receive them too.
            Const.LONGITUDE = location.getLongitude();
            Const.LATITUDE = location.getLatitude();
            Const.ADDRESS = location.getAddrStr();
        }

    }
}
