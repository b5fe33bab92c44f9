/*
 * Serializable metadata for a log segment: an application id plus a tag list created on first
 * access to getTag. isSetTag is true only when that list exists and holds at least one tag.
 */
package com.belravel.sobek.data.xjc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LogMeta implements Serializable{
    private static final long serialVersionUID = -6480835010588604198L;

    protected String appId;
    protected List<Tag> tag;

    public LogMeta() {
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String value) {
        this.appId = value;
    }

    public boolean isSetAppId() {
        return (this.appId != null);
    }

    public List<Tag> getTag() {
        if (tag == null) {
            tag = new ArrayList<>();
        }
        return this.tag;
    }

    public boolean isSetTag() {
        return ((this.tag != null)&&(!this.tag.isEmpty()));
    }

    /**
     * Drops the list; the next getTag call starts an empty one.
     */
    public void unsetTag() {
        this.tag = null;
    }

}
