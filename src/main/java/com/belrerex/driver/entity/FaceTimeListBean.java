package com.belrerex.driver.entity;

import java.util.List;

/**
 * Gson envelope of the face-to-face quick time list: data[].{puahtime}.
 */
public class FaceTimeListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String puahtime;
        /**
         * Local selection state of the chip, not sent by the server.
         */
        private boolean select;

        public String getPuahtime() {
            return puahtime;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
