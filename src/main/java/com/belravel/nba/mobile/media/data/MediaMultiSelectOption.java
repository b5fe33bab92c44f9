package com.belravel.nba.mobile.media.data;

import java.io.Serializable;

/**
 * One choice of a media type picker: its label and the app link it opens.
 */
public class MediaMultiSelectOption implements Serializable {

    private static final long serialVersionUID = -3095184657716243349L;

    public String title;
    public String url;
}
