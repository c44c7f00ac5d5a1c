// Stand-in for CityPicker's City: a city as the picker shows it (only its name is read).
package com.zaaach.citypicker.model;

public class City {

    private final String name;

    public City(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
