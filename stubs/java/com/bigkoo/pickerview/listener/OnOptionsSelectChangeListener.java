// Stand-in for Android-PickerView's OnOptionsSelectChangeListener: the option wheels' positions after each scroll.
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {

    void onOptionsSelectChanged(int options1, int options2, int options3);
}
