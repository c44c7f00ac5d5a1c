/*
 * Shared mutable slots holding the most recent accepted location fix.
 */
package com.belrerex.driver.baiduMap;

public class Const {
    public static double LONGITUDE = 0.0;
    public static double LATITUDE = 0.0;
    public static String ADDRESS = "";
}
