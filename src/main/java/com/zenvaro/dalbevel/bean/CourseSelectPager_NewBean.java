/*
 * Models a response as four levels of nested classes: a success flag and a WeakDivision, which
 * holds a modify value and a list of subjects; each subject holds terms, and each term holds
 * course entries with guid, display name, subject id, term and level. A reader walks getData, then
 * getWeakCourse, getItem and getList to reach the entries. Every list and the data field stay null
 * until set, so each step needs a null check before iterating.
 */
package com.zenvaro.dalbevel.bean;

import java.util.List;

/**
 * 弱科复习和分层教学信息实体类
 */


public class CourseSelectPager_NewBean {

    /**
     * Top-level outcome flag; getData may still be null whatever its value, since nothing in the
     * class ties the two together.
     */
    private boolean success;
    private WeakDivision data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public WeakDivision getData() {
        return data;
    }

    public void setData(WeakDivision data) {
        this.data = data;
    }

    /**
     * Non-static inner class; each nested class here can only be created through an instance of
     * the class enclosing it, as in bean.new WeakDivision().
     */
    public class WeakDivision{

        private int modify;
        private List<SubjectDtat> weakCourse;

        public int getModify() {
            return modify;
        }

        public void setModify(int modify) {
            this.modify = modify;
        }

        public List<SubjectDtat> getWeakCourse() {
            return weakCourse;
        }

        public void setWeakCourse(List<SubjectDtat> weakCourse) {
            this.weakCourse = weakCourse;
        }

        public class SubjectDtat{

            /**
             * Per-subject boolean, separate from the top-level success flag and from the
             * success_grid of each TeachingData; nothing here links the three.
             */
            private boolean success_grid;
            private String subject;
            private List<TeachingData> item;

            public boolean isSuccess_grid() {
                return success_grid;
            }

            public void setSuccess_grid(boolean success_grid) {
                this.success_grid = success_grid;
            }

            public String getSubject() {
                return subject;
            }

            public void setSubject(String subject) {
                this.subject = subject;
            }

            public List<TeachingData> getItem() {
                return item;
            }

            public void setItem(List<TeachingData> item) {
                this.item = item;
            }

            public class TeachingData{

                private boolean success_grid;
                /**
                 * A term is held both here and on each WeakDivisionCourse; nothing in these
                 * classes keeps the two equal.
                 */
                private String term;
                private List<WeakDivisionCourse> list;

                public boolean isSuccess_grid() {
                    return success_grid;
                }

                public void setSuccess_grid(boolean success_grid) {
                    this.success_grid = success_grid;
                }

                public String getTerm() {
                    return term;
                }

                public void setTerm(String term) {
                    this.term = term;
                }

                public List<WeakDivisionCourse> getList() {
                    return list;
                }

                public void setList(List<WeakDivisionCourse> list) {
                    this.list = list;
                }




                public class WeakDivisionCourse{

                    private String guid;
                    private String displayname;
                    /**
                     * Subject id as an int, while SubjectDtat names its subject as a string; these
                     * classes hold no mapping between the two.
                     */
                    private int subjectid;
                    private String term;
                    /**
                     * Level is a string here, while CourseRemind.TeachingId holds level as an int,
                     * so comparing the two needs a conversion.
                     */
                    private String level;

                    public String getGuid() {
                        return guid;
                    }

                    public void setGuid(String guid) {
                        this.guid = guid;
                    }

                    public String getDisplayname() {
                        return displayname;
                    }

                    public void setDisplayname(String displayname) {
                        this.displayname = displayname;
                    }

                    public int getSubjectid() {
                        return subjectid;
                    }

                    public void setSubjectid(int subjectid) {
                        this.subjectid = subjectid;
                    }

                    public String getTerm() {
                        return term;
                    }

                    public void setTerm(String term) {
                        this.term = term;
                    }

                    public String getLevel() {
                        return level;
                    }

                    public void setLevel(String level) {
                        this.level = level;
                    }
                }
            }
        }

    }

}
