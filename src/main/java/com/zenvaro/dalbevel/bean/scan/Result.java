/*
 * Holds a response with a success flag and a Data payload whose SegmentInfo carries a textbook id,
 * a segment id, a segment name and four separate lists of Node. Only getters are declared, so the
 * fields are filled from outside by direct field access, and any field never filled stays null,
 * false or 0.
 */
package com.zenvaro.dalbevel.bean.scan;

import com.zenvaro.dalbevel.bean.threeinone.Node;

import java.util.ArrayList;

public class Result {

    private boolean success;
    private Data data;

    public boolean isSuccess() {
        return success;
    }

    public Data getData() {
        return data;
    }

    /**
     * Data and SegmentInfo are inner classes rather than static nested ones, so each instance
     * needs an enclosing Result to be created.
     */
    public class Data{

        private int isPaid;
        private SegmentInfo segmentInfo;

        public int getIsPaid() {
            return isPaid;
        }

        public SegmentInfo getSegmentInfo() {
            return segmentInfo;
        }

    }

    public class SegmentInfo{

        private String textBookId;
        private String segmentId;
        private String segmentName;
        private ArrayList<Node> preview;
        private ArrayList<Node> fullMark;
        private ArrayList<Node> syncIncrease;
        private ArrayList<Node> syncBasis;

        public String getTextBookId() {
            return textBookId;
        }

        public ArrayList<Node> getPreview() {
            return preview;
        }

        public String getSegmentId() {

            return segmentId;
        }

        public String getSegmentName() {
            return segmentName;
        }
        public ArrayList<Node> getFullMark() {
            return fullMark;
        }

        public ArrayList<Node> getSyncIncrease() {
            return syncIncrease;
        }

        public ArrayList<Node> getSyncBasis() {
            return syncBasis;
        }

    }
}
