/*
 * Holds one radio stream's settings, filled either from a "Stream" XML node or from a URL with
 * fixed defaults. The node constructor maps single-letter codes to the Type, FenceType and
 * StreamType enums through their fromString methods. It reads the fence centre and radius only
 * when Fenced is true and a Fence child exists.
 */
package com.belravel.common.android.radio;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * A parsed representation of a "Stream" node in XML data.
 */
public class Stream implements Serializable {

    private static final long serialVersionUID = 41924004376374563L;

    //streams have three types: those that are always on, those that are enabled only when a game is ongoing,
    //and those that are enabled during a specific stream period
    public enum Type {
        ALWAYS,
        GAME,
        EVENT;

        /**
         * "A" gives ALWAYS and "E" gives EVENT; any other string gives GAME.
         */
        public static Type fromString(String s) {
            if (s.equals("A")) {
                return ALWAYS;
            } else if (s.equals("E")){
                return EVENT;
            } else {
                return GAME;
            }
        }
    }

    public enum FenceType {
        SERVER, //server does geofence
        @Deprecated
        CLIENT; //client does geofence

        /**
         * Only "C" gives CLIENT; "S" and any other string give SERVER.
         */
        public static FenceType fromString(String s) {
            if (s.equals("S")) {
                return SERVER;
            } else if (s.equals("C")){
                return CLIENT;
            } else {
                return SERVER;
            }
        }
    }

    public enum StreamType {
        YCURL,  //url for BelraVel server
        AUDIO; //non-BelraVel url for audio

        /**
         * Only "Y" gives YCURL; every other string gives AUDIO.
         */
        public static StreamType fromString(String s) {
            if (s.equals("Y")) {
                return YCURL;
            } else {
                return AUDIO;
            }
        }
    }

    public String id;
    public Type type;
    public boolean is_enabled;
    public boolean is_fenced;
    public boolean is_playing;
    public boolean showInHomeButton;
    public FenceType fence_type;
    public StreamType streamType;
    public String label;
    public String description;
    public String url;
    /**
     * Set, along with center_long and radius, only for fenced streams with a Fence child;
     * otherwise all three stay 0.
     */
    public double center_lat;
    public double center_long;
    public int radius;

    /**
     * No constructor here sets this, so it starts false.
     */
    public boolean authorized;


    public Stream(String url, String feedId, boolean isDefault, boolean isEnabled) {
        id = feedId;
        type = Type.ALWAYS;
        is_enabled = true;
        is_fenced = false;
        label = "";
        description = "";
        this.url = url;
    }

    public Stream(String url, String feedId) {
        id = feedId;
        type = Type.ALWAYS;
        is_enabled = true;
        is_fenced = false;
        label = "";
        description = "";
        this.url = url;
    }

    /**
     * Uses the fixed id "1", and leaves streamType and fence_type null, as the other URL
     * constructors do.
     */
    public Stream(String url) {
        id = "1";
        type = Type.ALWAYS;
        is_enabled = true;
        is_fenced = false;
        label = "";
        description = "";
        this.url = url;
    }

    public Stream(Node source) {
        id = source.getAttributeWithName("Id");
        type = Type.fromString(source.getAttributeWithName("Type"));
        streamType = StreamType.fromString(source.getAttributeWithName("StreamType"));
        is_enabled = source.getBooleanAttributeWithName("Enabled");
        is_fenced = source.getBooleanAttributeWithName("Fenced");
        fence_type = FenceType.fromString(source.getAttributeWithName("FenceType"));
        showInHomeButton = source.getBooleanAttributeWithName("ShowInHomeButton");
        if (is_fenced) {
            if (source.hasChildWithName("Fence")) {
                // A malformed Lat, Long or Radius value makes parseDouble or parseInt throw
                // NumberFormatException out of this constructor.
                center_lat = Double.parseDouble(source.getChildWithName("Fence").getAttributeWithName("Lat"));
                center_long = Double.parseDouble(source.getChildWithName("Fence").getAttributeWithName("Long"));
                radius = Integer.parseInt(source.getChildWithName("Fence").getAttributeWithName("Radius"));
            }
        }
        label = source.getTextForChild("Label");
        description = source.getTextForChild("Description");
        url = source.getTextForChild("Url");
    }
}
