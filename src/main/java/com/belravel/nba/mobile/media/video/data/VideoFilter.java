package com.belravel.nba.mobile.media.video.data;

import androidx.core.util.Pair;

import com.belravel.common.android.xml.Node;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * One filter of the video filter screen: its name, how it is shown (type 0 or 3: text with
 * suggestions, or a dropdown; type 1: a row of buttons; type 2: a picture from url) and its items
 * (id first, label second).
 */
public class VideoFilter implements Serializable {

    private static final long serialVersionUID = -4719320852286021716L;

    public String name;
    public int filterType;
    public boolean isDropdown;
    public String placeholder;
    public String url;
    public transient ArrayList<Pair<String, String>> items = new ArrayList<>();

    public VideoFilter(Node node) {
        this.name = node.getAttributeWithName("Name");
        this.filterType = node.getIntAttributeWithName("Type", 0);
        this.isDropdown = node.getBooleanAttributeWithName("Dropdown");
        this.placeholder = node.getAttributeWithName("Placeholder");
        this.url = node.getAttributeWithName("Url");
        for (Node item : node.getChildWithName("FilterItems").getChildrenWithName("Items")) {
            items.add(new Pair<>(item.getAttributeWithName("Id"), item.getAttributeWithName("Name")));
        }
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeInt(items.size());
        for (Pair<String, String> item : items) {
            out.writeObject(item.first);
            out.writeObject(item.second);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        int size = in.readInt();
        items = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            String id = (String) in.readObject();
            String label = (String) in.readObject();
            items.add(new Pair<>(id, label));
        }
    }
}
