/*
 * Serializable record for a stored message, holding a title, description and link plus an optional
 * id and timestamp. addMessageToFile keeps lists of these in private files.
 */
package com.belravel.common.integration.proximityintegrations;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;

public class Message implements Serializable {
    public String title;
    public String description;
    public String timestamp;
    public String id;
    public String yc_url;
    public String date_formatted = "";
    public String time_formatted = "";

    /**
     * Keeping this value fixed lets lists written earlier be deserialized. Changing it makes
     * readObject fail, and addMessageToFile then starts from an empty list.
     */
    private static final long serialVersionUID = -1572859978407038018L;

    public Message(String title, String description, String url){
        this.title = title;
        this.description = description;
        this.yc_url = url;
    }

    /**
     * For two Messages, returns true only when title, description and yc_url are non-null on both
     * sides and each pair is equal. A null field on either side gives false.
     */
    public boolean equals(Object other) {
        if(other instanceof Message) {
            Message otherMessage = (Message)other;
            if(title != null && otherMessage.title != null) {
                if(!title.equals(otherMessage.title)) {
                    return false;
                }
                if(description != null && otherMessage.description != null) {
                    if(!description.equals(otherMessage.description)) {
                        return false;
                    }
                    if(yc_url != null && otherMessage.yc_url != null) {
                        if(!yc_url.equals(otherMessage.yc_url)) {
                            return false;
                        }
                        return true;
                    }
                }
            }
            return false;
        }

        return true;

    }

    public void setId(String id){
        this.id = id;
    }

    /**
     * Stores epoch milliseconds as a decimal string, then fills the formatted strings using the
     * default locale's date and time formats.
     */
    public void setDate(Date date){
        this.timestamp = date.getTime()+"";
        DateFormat date_format = DateFormat.getDateInstance();
        DateFormat time_format = DateFormat.getTimeInstance();
        this.date_formatted = date_format.format(date);
        this.time_formatted = time_format.format(date);
    }
}
