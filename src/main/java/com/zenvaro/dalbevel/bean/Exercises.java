/*
 * Holds one exercise tied to a lesson: identifiers, a section order, a start play time and a name,
 * plus the example and same-section question data in two forms. The constructor takes that
 * question data as raw JSON strings, while the parsed SameSectionInfo fields are set separately;
 * nothing in this class converts one form into the other, so callers keep them in step. Each
 * SameSectionInfo carries its answers, question type, accuracy, two image paths and an id.
 */
package com.zenvaro.dalbevel.bean;

import java.util.List;

public class Exercises {
    private Long id;
    private String guid; //习题的guid
    private String lessonId; //课时的guid
    private int sectionOrder; //环节序号
    /**
     * Held as an int, unlike the String guid and lessonId, so only numeric values fit.
     */
    private int realCourseGuid; //真实的课程guid
    private int playTime; //开始播放时间
    private String name; //习题名称

    /**
     * Parsed form of exampleSectionJson, left null by both constructors until
     * setExampleSectionInfo is called.
     */
    private SameSectionInfo exampleSectionInfo;
    /**
     * Parsed form of sameSectionJson; null until set, so readers must check before iterating.
     */
    private List<SameSectionInfo> sameSectionInfo;

    /**
     * Sets the scalar fields and the two JSON strings but not the parsed SameSectionInfo fields;
     * the JSON arguments come before name, so positional callers must follow this order. The JSON
     * fields are declared further down the class, which Java allows for instance fields.
     */
    public Exercises(Long id, String guid, String lessonId, int sectionOrder, int realCourseGuid, int playTime, String exampleSectionJson, String sameSectionJson, String name) {
        this.id = id;
        this.guid = guid;
        this.lessonId = lessonId;
        this.sectionOrder = sectionOrder;
        this.realCourseGuid = realCourseGuid;
        this.playTime = playTime;
        this.exampleSectionJson = exampleSectionJson;
        this.sameSectionJson = sameSectionJson;
        this.name = name;
    }

    public Exercises() {
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getGuid() {
        return guid;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setSectionOrder(int sectionOrder) {
        this.sectionOrder = sectionOrder;
    }

    public int getSectionOrder() {
        return sectionOrder;
    }

    public void setRealCourseGuid(int realCourseGuid) {
        this.realCourseGuid = realCourseGuid;
    }

    public int getRealCourseGuid() {
        return realCourseGuid;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Non-static inner class, so it can only be created through an Exercises instance, as in
     * exercises.new SameSectionInfo().
     */
    public class SameSectionInfo{
        private List<Answer> answer;
        private int questionType;
        /**
         * Accuracy is kept as a string and never parsed in this class.
         */
        private String accuracy;
        private String imagePathTitle;
        private String imagePathKey;
        private int sameSectionId;

        public List<Answer> getAnswer() {
            return answer;
        }

        public void setAnswer(List<Answer> answer) {
            this.answer = answer;
        }

        public int getQuestionType() {
            return questionType;
        }

        public void setQuestionType(int questionType) {
            this.questionType = questionType;
        }

        public String getAccuracy() {
            return accuracy;
        }

        public void setAccuracy(String accuracy) {
            this.accuracy = accuracy;
        }

        public void setImagePathTitle(String imagePathTitle) {
            this.imagePathTitle = imagePathTitle;
        }

        public String getImagePathTitle() {
            return imagePathTitle;
        }

        public void setImagePathKey(String imagePathKey) {
            this.imagePathKey = imagePathKey;
        }

        public String getImagePathKey() {
            return imagePathKey;
        }

        public void setSameSectionId(int sameSectionId) {
            this.sameSectionId = sameSectionId;
        }

        public int getSameSectionId() {
            return sameSectionId;
        }
    }

    public void setExampleSectionInfo(SameSectionInfo exampleSectionInfo) {
        this.exampleSectionInfo = exampleSectionInfo;
    }

    public SameSectionInfo getExampleSectionInfo() {
        return exampleSectionInfo;
    }

    public void setSameSectionInfo(List<SameSectionInfo> sameSectionInfo) {
        this.sameSectionInfo = sameSectionInfo;
    }

    public List<SameSectionInfo> getSameSectionInfo() {
        return sameSectionInfo;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    private String exampleSectionJson;
    private String sameSectionJson;

    public String getExampleSectionJson() {
        return exampleSectionJson;
    }

    public void setExampleSectionJson(String exampleSectionJson) {
        this.exampleSectionJson = exampleSectionJson;
    }

    public String getSameSectionJson() {
        return sameSectionJson;
    }

    public void setSameSectionJson(String sameSectionJson) {
        this.sameSectionJson = sameSectionJson;
    }
}
