/*
 * Plain mutable record for one chat entry, with the same field set as CallRecord. Public fields
 * and the getter and setter pairs reach the same state. Strings default to "", numbers to 0 and
 * the id to null.
 */
package com.ixdarix.whenchat.entity.nimcall;

public class ChatRecord {
    public String title = "";
    public int status = 0;
    public int duration = 0;
    public String avatarUrl = "";
    public String coverUrl = "";
    public String content = "";
    public String location = "";
    public String remark = "";
    public String tag = "";
    public int level = 0;
    public String extra = "";
    public String note = "";
    /**
     * Boxed Long with no default. It is null until set, unlike the other fields.
     */
    public Long id;

    /**
     * Keeps every default: "" strings, zero numbers and a null id.
     */
    public ChatRecord() {
    }

    /**
     * Copies each argument as given with no checks, so nulls passed here overwrite the "" defaults
     * and are returned unchanged by the getters.
     */
    public ChatRecord(Long id, String title, int status, int duration, String avatarUrl, String coverUrl, 
                String content, String location, String remark, String tag, int level, String extra, String note) {
        this.id = id;
        this.title = title;
        this.status = status;
        this.duration = duration;
        this.avatarUrl = avatarUrl;
        this.coverUrl = coverUrl;
        this.content = content;
        this.location = location;
        this.remark = remark;
        this.tag = tag;
        this.level = level;
        this.extra = extra;
        this.note = note;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
