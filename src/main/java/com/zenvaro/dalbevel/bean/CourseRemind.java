/*
 * Lists what changed in a course: the guids of updated lessons as a string array and the updated
 * segments as TeachingId pairs of segment id and level. Course stores one of these as JSON text
 * through its Course_Converter.
 */
package com.zenvaro.dalbevel.bean;

import java.io.Serializable;
import java.util.List;

public class CourseRemind implements Serializable{
    private String[] updatedLessonGuids;
    private List<TeachingId> updatedSegmentGuids;

    public String[] getUpdatedLessonGuids() {
        return updatedLessonGuids;
    }

    public void setUpdatedLessonGuids(String[] updatedLessonGuids) {
        this.updatedLessonGuids = updatedLessonGuids;
    }

    public List<TeachingId> getUpdatedSegmentGuids() {
        return updatedSegmentGuids;
    }

    public void setUpdatedSegmentGuids(List<TeachingId> updatedSegmentGuids) {
        this.updatedSegmentGuids = updatedSegmentGuids;
    }

    /**
     * Non-static inner class, so code outside CourseRemind can create one only through an
     * instance, as in remind.new TeachingId().
     */
    public class TeachingId implements Serializable{
        private int segmentid;
        private int level;


        public int getSegmentid() {
            return segmentid;
        }

        public void setSegmentid(int segmentid) {
            this.segmentid = segmentid;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }
}
