/*
 * Builds the list of streams from each "Stream" child of a node and keeps a map from each stream's
 * Id for lookups. If a "YinzNode" child carries an "InHomeMarket" attribute, its value is stored
 * and passed to YinzMenuActivity.setRadioMarket. The other methods scan the list for enabled
 * streams or ones flagged for the home button.
 */
package com.belravel.common.android.radio;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A parsed list of the radio streams in a data node.
 */
public class RadioData extends ArrayList<Stream> {

    private static final long serialVersionUID = -1790602697478758550L;
    //streams indexed by ID attribute
    private HashMap<String, Stream> map = new HashMap<>();
    private String mInHomeMarket;

    public RadioData(Node source) {
        List<Node> nodeList = source.getChildrenWithName("Stream");
        for (Node streamNode: nodeList) {
            Stream s = new Stream(streamNode);
            super.add(new Stream(streamNode));
            // With duplicate ids the later stream replaces the earlier one in the map, while the
            // list keeps both.
            map.put(s.id, s);
        }
        if (source.hasChildWithName("YinzNode")) {
            if (source.getChildWithName("YinzNode").hasAttributeWithName("InHomeMarket")) {
                mInHomeMarket = source.getChildWithName("YinzNode").getAttributeWithName("InHomeMarket");
                YinzMenuActivity.setRadioMarket(mInHomeMarket);
            }
        }
    }

    public Stream streamForId(String id) {
        return map.get(id);
    }

    /**
     * Searches the list passed in, not this one, and returns 0 when no id matches or the list is
     * empty.
     */
    public int indexForId(RadioData stream, String id) {
        for (int i = 0; i < stream.size(); i++) {
            if (stream.get(i).id.equals(id)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Will instruct if any stream needs to be shown in home button
     */
    public boolean hasStreamShowOnHome() {
        for (Stream stream: this) {
            if (stream.showInHomeButton) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first enabled stream in list order, or null when none is enabled or the list is
     * empty.
     */
    public Stream getFirstEnabledStream() {
        for (Stream stream: this) {
            if (stream.is_enabled == true) {
                return stream;
            }
        }
        return null;
    }

    public boolean hasEnabledStream() {
        return getEnabledStreamCount() > 0;
    }

    public int getEnabledStreamCount() {
        int enabled = 0;
        for (Stream stream: this) {
            if (stream.is_enabled) {
                enabled++;
            }
        }
        return enabled;
    }

    public ArrayList<Stream> getEnabledStreams() {
        ArrayList<Stream> enabled = new ArrayList<>();
        for (Stream stream: this) {
            if (stream.is_enabled) {
                enabled.add(stream);
            }
        }
        return enabled;
    }
}
