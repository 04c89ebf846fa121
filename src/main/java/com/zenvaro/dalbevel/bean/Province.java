/*
 * Holds a province name with its cities, where each city carries a name and a list of plain string
 * entries.
 */
package com.zenvaro.dalbevel.bean;

import java.util.List;

/**
 * 学校二级联动界面的bean
 */

public class Province {

    public String name;
    public List<City> items;

    /**
     * City is an inner, non-static class, so each instance needs an enclosing Province.
     */
    public class City{
        public String name;
        public List<String> items;
    }
}
