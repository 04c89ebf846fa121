/*
 * Holds a response with a success flag and a SemesterLevel payload that splits LevelData entries
 * into a firstSemester list and a secondSemester list. Each LevelData describes one level by
 * textbook id, name, order, score, description, course level and term. Only desc and score have
 * setters, so the other fields keep whatever was set when the object was filled.
 */
package com.zenvaro.dalbevel.bean.threeinone;

import java.util.ArrayList;

public class CourseLevel {

    private boolean success;
    private SemesterLevel data;

    public boolean isSuccess() {
        return success;
    }

    public SemesterLevel getData() {
        return data;
    }


    public class SemesterLevel {
        private ArrayList<LevelData> secondSemester;
        private ArrayList<LevelData> firstSemester;

        public ArrayList<LevelData> getFirstSemester() {
            return firstSemester;
        }

        public ArrayList<LevelData> getSecondSemester() {
            return secondSemester;
        }

    }

    public class LevelData{

        private String desc;
        private String levelName;
        private int order;
        private String textBookId;
        private String score;
        private int courseLevel;
        private String term;


        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public int getCourseLevel() {
            return courseLevel;
        }
        /**
         * The accessor names getTextbookId and getLevelname differ in case from the fields
         * textBookId and levelName, so bean-name mapping sees the properties textbookId and
         * levelname.
         */
        public String getTextbookId() {
            return textBookId;
        }

        public String getLevelname() {
            return levelName;
        }

        public String getTerm() {
            return term;
        }
    }
}
