/*
 * Holds one grade group: its type, its name and its list of grade entries, each with code, name,
 * alias and grade strings.
 */
package com.zenvaro.dalbevel.bean;

import java.util.List;

/**
 * 学部与年纪在线选择的bean
 */

public class GradeBean {

    public String gradetype;
    public String name;
    public List<GradeDetail> items;

    public class GradeDetail{
        public String code;
        public String name;
        public String alias;
        public String grade;
    }

}
