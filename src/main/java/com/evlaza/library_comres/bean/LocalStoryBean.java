/*
 * Plain mutable record with a getter and setter for each field; storyId and uid stay null and
 * contentCount stays 0 until they are set.
 */
package com.evlaza.library_comres.bean;

/**
 * The local draft record: which story a user is writing and its word count.
 */
public class LocalStoryBean {
    private String storyId;
    private String uid;
    private int contentCount;

    public String getStoryId() {
        return storyId;
    }

    public void setStoryId(String storyId) {
        this.storyId = storyId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getContentCount() {
        return contentCount;
    }

    public void setContentCount(int contentCount) {
        this.contentCount = contentCount;
    }
}
