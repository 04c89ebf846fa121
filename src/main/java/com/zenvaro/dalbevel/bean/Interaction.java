/*
 * Holds one interaction point on a section's playback timeline. Together, showtime, jumptime and
 * endtime place the interaction on that timeline. pauseplay says whether playback stops there, and
 * interactiontype says what kind of interaction it is. The class keeps two ids: a nullable Long
 * _id and a separate int id. The full constructor and the individual setters fill the same fields,
 * and nothing checks or links one value to another.
 */
package com.zenvaro.dalbevel.bean;

/**
 * 课程听讲交互互动的实体类
 */

public class Interaction {


    /**
     * id : 1
     * interactioncontentid : 1
     * sectionid : 7504
     * showtime : 10000
     * jumptime : 9999
     * pauseplay : 0    	播放到互动时是否强制暂停播放（ 0: 继续, 1: 暂停)
     * interactiontype : 1  互动类型（1: 讲解类, 2:测试题, 3: 答疑题）
     */
    private Long _id;
    /**
     * Separate from _id: each has its own getter and setter, so changing one never updates the
     * other.
     */
    private int id;
    private int interactioncontentid;
    private int sectionid;
    private long showtime;
    private long jumptime;
    private long pauseplay;
    private int interactiontype;
    private long endtime; //结束时间

    /**
     * Stores every argument as given, with no range checks. A pauseplay or interactiontype outside
     * the codes listed above is kept as is.
     */
    public Interaction(Long _id, int id, int interactioncontentid, int sectionid, long showtime, long jumptime, long pauseplay, int interactiontype, long endtime) {
        this._id = _id;
        this.id = id;
        this.interactioncontentid = interactioncontentid;
        this.sectionid = sectionid;
        this.showtime = showtime;
        this.jumptime = jumptime;
        this.pauseplay = pauseplay;
        this.interactiontype = interactiontype;
        this.endtime = endtime;
    }

    /**
     * Leaves _id null and every number at 0, so interactiontype is 0 and matches none of the
     * listed types until it is set.
     */
    public Interaction(){
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getInteractioncontentid() {
        return interactioncontentid;
    }

    public void setInteractioncontentid(int interactioncontentid) {
        this.interactioncontentid = interactioncontentid;
    }

    public int getInteractiontype() {
        return interactiontype;
    }

    public void setInteractiontype(int interactiontype) {
        this.interactiontype = interactiontype;
    }

    public long getJumptime() {
        return jumptime;
    }

    public void setJumptime(long jumptime) {
        this.jumptime = jumptime;
    }

    public long getPauseplay() {
        return pauseplay;
    }

    public void setPauseplay(long pauseplay) {
        this.pauseplay = pauseplay;
    }

    public int getSectionid() {
        return sectionid;
    }

    public void setSectionid(int sectionid) {
        this.sectionid = sectionid;
    }

    public long getShowtime() {
        return showtime;
    }

    public void setShowtime(long showtime) {
        this.showtime = showtime;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    @Override
    public String toString() {
        // Starts with endtime and leaves out _id. Two objects that differ only in _id print the
        // same.
        return "Interaction{" +
                "endtime=" + endtime +
                ", id=" + id +
                ", interactioncontentid=" + interactioncontentid +
                ", sectionid=" + sectionid +
                ", showtime=" + showtime +
                ", jumptime=" + jumptime +
                ", pauseplay=" + pauseplay +
                ", interactiontype=" + interactiontype +
                '}';
    }

    /**
     * The accessor names keep the underscore to match _id. The value is a Long and may be null.
     */
    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }
}
