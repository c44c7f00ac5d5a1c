// Stand-in for the Baidu Location SDK's BDLocation: one location fix, as LocationClient reports it.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    int locType = TypeGpsLocation;
    double latitude, longitude;
    float radius;
    String time, province, city, district, street, cityCode, adCode, locationDescribe;

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy in metres. */
    public float getRadius() {
        return radius;
    }

    /** "yyyy-MM-dd HH:mm:ss". */
    public String getTime() {
        return time;
    }

    /**
     * Speed, satellites, altitude, direction and operator are fixed at 0 in this stub; the real
     * SDK reports them from each fix.
     */
    public float getSpeed() {
        return 0f;
    }

    public int getSatelliteNumber() {
        return 0;
    }

    public double getAltitude() {
        return 0;
    }

    public float getDirection() {
        return 0f;
    }

    public int getOperators() {
        return 0;
    }

    /** The full address, country first, e.g. "中国北京市东城区东长安街". */
    public String getAddrStr() {
        return "中国" + province + (province.equals(city) ? "" : city) + district + street;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    /**
     * Always empty here; the real SDK lists nearby places when they are requested.
     */
    public List<Poi> getPoiList() {
        return new ArrayList<>();
    }
}
