/*
 * Plain holder of six text values, each with an unchecked getter and setter, so any of them may be
 * null until set.
 */
package com.obvatro.earlybirdieltslistening.bean;

public class CrmBean {
    private String time;
    private String type;
    private String content;
    /**
     * Both score fields are kept as strings, and no parsing or range check happens here.
     */
    private String oldScore;
    private String willScore;
    private String servicetime;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOldScore() {
        return oldScore;
    }

    public void setOldScore(String oldScore) {
        this.oldScore = oldScore;
    }

    public String getWillScore() {
        return willScore;
    }

    public void setWillScore(String willScore) {
        this.willScore = willScore;
    }

    public String getServicetime() {
        return servicetime;
    }

    public void setServicetime(String servicetime) {
        this.servicetime = servicetime;
    }
}
