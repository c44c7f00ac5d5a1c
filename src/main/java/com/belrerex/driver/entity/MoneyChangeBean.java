/*
 * Pairs a boolean change flag with an amount kept as text; the object is Serializable, so both
 * values travel together in serialized form.
 */
package com.belrerex.driver.entity;

import java.io.Serializable;

public class MoneyChangeBean implements Serializable {
    private boolean mChange;
    private String money;

    public MoneyChangeBean(boolean vernier, String money) {
        mChange = vernier;
        this.money = money;
    }

    public String getMoney() {
        return money;
    }

    public boolean ismChange() {
        return mChange;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setmChange(boolean mChange) {
        this.mChange = mChange;
    }
}
