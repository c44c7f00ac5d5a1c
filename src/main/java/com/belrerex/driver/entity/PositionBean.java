/*
 * Holds a position's latitude, longitude, title, name, icon value and adcode as public fields set
 * by the constructor.
 */
package com.belrerex.driver.entity;

public class PositionBean {
    public double latitue;//纬度
    public double longitude;//经度
    public  String title;
    public String  name;
    public int icon;
    public String  adcode ;

    public PositionBean(double latitue, double longitude, String title, String name,int icon,String adcode)
    {
        this.latitue = latitue;
        this.longitude = longitude;
        this.title = title;
        this.name =name;
        this.icon = icon;
        // An empty adcode leaves the field null, and a null adcode throws NullPointerException
        // from equals.
        if (!adcode.equals(""))
            this.adcode = adcode;
    }
}
