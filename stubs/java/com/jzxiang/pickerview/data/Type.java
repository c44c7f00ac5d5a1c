// Stand-in for jzxiang TimePickerDialog's Type: which time fields the dialog shows wheels for.
package com.jzxiang.pickerview.data;

import java.util.Calendar;

public enum Type {
    HOURS_MINS(Calendar.HOUR_OF_DAY, Calendar.MINUTE);

    /** java.util.Calendar fields, in wheel order. */
    public final int[] fields;

    Type(int... fields) {
        this.fields = fields;
    }
}
