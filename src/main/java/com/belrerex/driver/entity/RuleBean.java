/*
 * Wraps one boolean rule flag in a Serializable object, set by the constructor and changeable
 * through setRule.
 */
package com.belrerex.driver.entity;

import java.io.Serializable;

public class RuleBean implements Serializable {
    private boolean rule;

    public RuleBean(boolean rule) {
        this.rule = rule;
    }

    public boolean isRule() {
        return rule;
    }

    public void setRule(boolean rule) {
        this.rule = rule;
    }
}
