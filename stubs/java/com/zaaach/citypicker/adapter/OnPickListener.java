// Stand-in for CityPicker's OnPickListener: the picked city, a cancel, or a request to locate the device.
package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

public interface OnPickListener {

    void onPick(int position, City data);

    /** Called when the picker opens without a located city; answer with CityPicker.locateComplete. */
    void onLocate();

    void onCancel();
}
