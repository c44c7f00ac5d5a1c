/*
 * Data holder for a response made of a ret code, a msg text and one nested DataBean. Both levels
 * are Serializable, so a whole instance can be serialized together.
 */
package com.belrerex.driver.entity;

import java.io.Serializable;
import java.util.List;

public class Balance implements Serializable {

    private int ret;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getRet() {
        return ret;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * balance arrives as text while money is a list of integers, so any arithmetic on balance
     * needs parsing by the caller.
     */
    public static class DataBean implements Serializable {

        private String balance;
        private String name;
        private String payname;
        /**
         * Stays null until setMoney is called or a parser fills it.
         */
        private List<Integer> money;

        public String getBalance() {
            return balance;
        }

        public List<Integer> getMoney() {
            return money;
        }

        public String getName() {
            return name;
        }

        public String getPayname() {
            return payname;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public void setMoney(List<Integer> money) {
            this.money = money;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPayname(String payname) {
            this.payname = payname;
        }
    }
}
