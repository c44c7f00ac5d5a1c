// Stand-in for adlibrary's AdInfo: one ad page, an image URL.
package com.uuch.adlibrary.bean;

public class AdInfo {

    private String activityImg;

    public String getActivityImg() {
        return activityImg;
    }

    public void setActivityImg(String activityImg) {
        this.activityImg = activityImg;
    }
}
