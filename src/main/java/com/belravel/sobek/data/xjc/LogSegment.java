/*
 * Serializable batch of log entries sharing one LogMeta header. The entry list is created lazily
 * by getEntry and returned live for callers to fill; unsetEntry discards it so the next getEntry
 * starts empty.
 */
package com.belravel.sobek.data.xjc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LogSegment implements Serializable{
    private static final long serialVersionUID = -6480835010588604198L;

    protected LogMeta meta;
    protected List<LogEntry> entry;

    public LogSegment() {
    }

    public LogMeta getMeta() {
        return meta;
    }

    public void setMeta(LogMeta value) {
        this.meta = value;
    }

    public boolean isSetMeta() {
        return (this.meta != null);
    }

    public List<LogEntry> getEntry() {
        if (entry == null) {
            entry = new ArrayList<>();
        }
        return this.entry;
    }

    /**
     * An entry list that was created but left empty still counts as unset.
     */
    public boolean isSetEntry() {
        return ((this.entry != null)&&(!this.entry.isEmpty()));
    }

    public void unsetEntry() {
        this.entry = null;
    }

}
