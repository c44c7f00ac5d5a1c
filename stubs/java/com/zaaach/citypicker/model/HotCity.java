// Stand-in for CityPicker's HotCity: a city listed at the top of the picker (province and code are not shown).
package com.zaaach.citypicker.model;

public class HotCity extends City {

    public HotCity(String name, String province, String code) {
        super(name);
    }
}
