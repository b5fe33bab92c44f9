/*
 * Holds one message-center push message as deserialized by Gson, using the JSON field names given
 * in the annotations. It also carries local selected and seen flags, which have no annotation.
 * getAttachedMediaURL derives an attachment link from the payload JSON on each call.
 */
package com.belravel.nba.mobile.messagecenternew;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class Message {

    /**
     * Local UI state; because these are plain fields, Gson also writes them out when the list is
     * stored.
     */
    private boolean isSelected = false;
    private boolean isSeen = false;

    @SerializedName("alert")
    private String mAlert;

    @SerializedName("app_id")
    private String mAppId;

    @SerializedName("badge")
    private String mBadge;

    @SerializedName("payload")
    private String mPayload;

    @SerializedName("receive_time")
    private long mReceiveTime;

    @SerializedName("sound")
    private String mSound;

    @SerializedName("tag")
    private String mTag;

    @SerializedName("tags")
    private List<String> mTags;

    private String attachmentURL;

    public Message() {}

    public boolean isSelected() { return isSelected; }

    public void setSelected(boolean selected) { isSelected = selected; }

    public void setSeen(boolean seen) { isSeen = seen; }

    public boolean isSeen() { return isSeen; }

    public String getAlert() {
        return mAlert;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getBadge() {
        return mBadge;
    }

    public String getPayload() {
        return mPayload;
    }

    public long getReceiveTime() {
        return mReceiveTime;
    }

    public String getSound() {
        return mSound;
    }

    public String getTag() {
        return mTag;
    }

    /**
     * Parses the payload on each call. If the payload is not JSON or lacks the key, the exception
     * is printed and the last value found, or null, is returned.
     */
    public String getAttachedMediaURL() {

        if (getPayload() != null) {

            try {
                JSONObject jsonObject = new JSONObject(getPayload());
                attachmentURL = jsonObject.getString("ycAttachmentUrl");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return attachmentURL;

    }

    /**
     * Returns mTags as is, so a message without tags gives null.
     */
    public List<String> getTags(){
        if (mTags != null){
            return mTags;
        }
        return null;
    }
}
