// Stand-in for CityPicker's LocatedCity: the city the device is in, shown first in the picker (province and code are not shown).
package com.zaaach.citypicker.model;

public class LocatedCity extends City {

    public LocatedCity(String name, String province, String code) {
        super(name);
    }
}
