// Stand-in for Android-PickerView's OnTimeSelectChangeListener: the time wheels' date after each scroll.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {

    void onTimeSelectChanged(Date date);
}
