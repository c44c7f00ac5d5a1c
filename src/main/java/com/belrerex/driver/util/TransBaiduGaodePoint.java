/*
 * Converts points between Baidu map coordinates and Gaode coordinates with a closed-form offset
 * formula, rounding each result to six decimals. Plain GPS points are converted to Baidu through
 * the map SDK's CoordinateConverter instead.
 */
package com.belrerex.driver.util;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.math.BigDecimal;

/**
 * 百度与高德地图经纬度相互转换工具类
 */
public class TransBaiduGaodePoint {
    /**
     * Pi scaled by 3000/180; it sets the frequency of the small sine and cosine corrections in
     * both formulas.
     */
    private static double x_pi = 3.14159265358979324 * 3000.0 / 180.0;


    /**
     * @param point gps
     * @return baidu
     */
    public static LatLng GoogleGps_to_BaiduGps(LatLng point) {
        // The SDK's converter handles GPS input; the formula methods below only translate between
        // Baidu and Gaode.
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(point);
        return converter.convert();
    }


    static double roundToSixPlaces(int precison, double x) {
        // Rounds half up at six decimals, e.g. 116.4039876 becomes 116.403988; new
        // BigDecimal(double) works on the exact binary value of x.
        return (new BigDecimal(x)).setScale(6,
                BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 百度地图 转成 高德地图
     */
    public static LatLng baidu_to_gaode(LatLng point) {
        // Removes the constant shift first, then undoes the small radius and angle corrections in
        // polar form, reversing the steps of gaode_to_baidu in the opposite order.
        double x = point.longitude - 0.0065, y = point.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        double gg_lat = z * Math.sin(theta);
        double gg_lng = z * Math.cos(theta);
        // LatLng takes latitude first, so the values are passed in the order latitude, longitude.
        return new LatLng(roundToSixPlaces(6, gg_lat), roundToSixPlaces(6, gg_lng));
    }

    /**
     * 高德地图 转成 百度地图
     */
    public static LatLng gaode_to_baidu(LatLng point) {
        double x = point.longitude, y = point.latitude;
        // Here the radius and angle are perturbed first and the constant shift is added last, the
        // mirror image of baidu_to_gaode.
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        double bd_lng = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;

        return new LatLng(roundToSixPlaces(6, bd_lat), roundToSixPlaces(6, bd_lng));
    }
}
