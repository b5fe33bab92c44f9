package com.belravel.nba.mobile.media.audio;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.wallpapers.Downloadable;

import java.util.ArrayList;

/**
 * The downloadable audio list (ringtones and the like): one Downloadable per Audio node.
 */
public class AudioDownloadData extends ArrayList<Downloadable> {

    private static final long serialVersionUID = 8730127565921439012L;

    public AudioDownloadData(Node root) {
        for (Node audioNode : root.getChildrenWithName("Audio")) {
            add(new Downloadable(audioNode));
        }
    }
}
