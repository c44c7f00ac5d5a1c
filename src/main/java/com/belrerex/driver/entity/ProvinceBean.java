package com.belrerex.driver.entity;

import com.google.gson.Gson;

import java.util.List;

/**
 * Gson envelope of a region list (provinces, cities or districts): ret and data[].{name, number}.
 */
public class ProvinceBean {

    private int ret;
    private List<DataBean> data;

    public static ProvinceBean objectFromData(String str) {
        return new Gson().fromJson(str, ProvinceBean.class);
    }

    public int getRet() {
        return ret;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String number;

        public String getName() {
            return name;
        }

        public String getNumber() {
            return number;
        }
    }
}
