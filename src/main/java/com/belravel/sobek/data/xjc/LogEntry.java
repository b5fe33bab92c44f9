/*
 * Serializable log record holding a timestamp, optional section and group strings, and a lazily
 * created list of Tag pairs. The isSet methods report presence: strings when non-null, the tag
 * list only when non-null and non-empty.
 */
package com.belravel.sobek.data.xjc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LogEntry implements Serializable{
    private static final long serialVersionUID = -6480835010588604198L;

    protected long timestamp;
    protected String section;
    protected String group;
    protected List<Tag> tag;

    public LogEntry() {
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long value) {
        this.timestamp = value;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String value) {
        this.section = value;
    }

    public boolean isSetSection() {
        return (this.section!= null);
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String value) {
        this.group = value;
    }

    public boolean isSetGroup() {
        return (this.group!= null);
    }

    /**
     * Creates the list on first call and returns the live list, which callers add tags to
     * directly.
     */
    public List<Tag> getTag() {
        if (tag == null) {
            tag = new ArrayList<>();
        }

        return this.tag;
    }

    public boolean isSetTag() {
        return ((this.tag!= null)&&(!this.tag.isEmpty()));
    }

    public void unsetTag() {
        this.tag = null;
    }

    /**
     * A primitive long always holds a value, so this is always true.
     */
    public boolean isSetTimestamp() {
        return true;
    }

}
