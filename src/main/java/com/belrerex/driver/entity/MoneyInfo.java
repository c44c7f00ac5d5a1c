package com.belrerex.driver.entity;

/**
 * One row of the money record list. Income rows carry (amount, time, phone, pay type) and cash-out
 * rows carry (num, edittime, sort, status) in the same four slots.
 */
public class MoneyInfo {
    private String money;
    private String time;
    private String phone;
    private String status;

    public MoneyInfo(String money, String time, String phone, String status) {
        this.money = money;
        this.time = time;
        this.phone = phone;
        this.status = status;
    }

    public String getMoney() {
        return money;
    }

    public String getTime() {
        return time;
    }

    public String getPhone() {
        return phone;
    }

    public String getStatus() {
        return status;
    }
}
