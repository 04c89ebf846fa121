/*
 * Holds a response with a success flag and a Data payload made of a list of CoverImage entries and
 * a list of Segment entries. The Segment list is stored in a field named segmentInfo. CoverImage
 * pairs an image string with a level and a guid through plain getters and setters. Nothing is
 * computed here, so absent lists or strings stay null.
 */
package com.zenvaro.dalbevel.bean.threeinone;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class, Data and CoverImage are declared Serializable, and as non-static inner
 * classes they also hold a reference to their enclosing object.
 */
public class NewCourse implements Serializable{


    private boolean success;
    private Data data;

    public boolean isSuccess() {
        return success;
    }

    public Data getData() {
        return data;
    }

    public class Data implements Serializable{
        private ArrayList<CoverImage> coverImage;
        private ArrayList<Segment> segmentInfo;

        public ArrayList<CoverImage> getCoverImage() {
            return coverImage;
        }

        public ArrayList<Segment> getSegmentInfo() {
            return segmentInfo;
        }


    }

    /**
     * Serializing a CoverImage also serializes the NewCourse it belongs to, because the enclosing
     * reference is part of the object.
     */
    public class CoverImage implements Serializable{

        private String coverImage;
        private String level;
        private String guid;


        public String getGuid() {
            return guid;
        }

        public void setGuid(String guid) {
            this.guid = guid;
        }

        public String getCoverImage() {
            return coverImage;
        }

        public void setCoverImage(String coverImage) {
            this.coverImage = coverImage;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

    }
}
