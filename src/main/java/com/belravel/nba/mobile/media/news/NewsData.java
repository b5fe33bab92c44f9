package com.belravel.nba.mobile.media.news;

import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.model.ShareData;
import com.belravel.common.android.model.SocialShareData;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * One news article or blog post: headline, byline, the story as text and as HTML, its picture,
 * its share texts and the links to the articles before and after it (keyed "Previous" and
 * "Next").
 */
public class NewsData implements ShareData, Serializable {

    private static final long serialVersionUID = 5402268573041967815L;

    public String id;
    public String headline;
    public String subtitles;
    public String author;
    public String authorImageUrl;
    public String date;
    public String time;
    public String date_formatted;
    public String readTime;
    public String story;
    public String storyHtml;
    public String storyUrl;
    public String baseUrl;
    public String imageUrl;
    public String disclaimer;
    public SocialShareData social;
    public LinkedHashMap<String, Link> linkMap = new LinkedHashMap<>();

    /** The neighbouring items of the list the article was opened from, where the app shows them. */
    public MediaItem prevMedia, nextMedia;
    public ArrayList<MediaItem> mediaItems;

    public NewsData(Node root) {
        this.id = root.getTextForChild("Id");
        this.headline = root.getTextForChild("Headline");
        this.subtitles = root.getTextForChild("Subtitle");
        this.author = root.getTextForChild("Author");
        this.authorImageUrl = root.getTextForChild("AuthorImageUrl");
        this.date = root.getTextForChild("Date");
        this.time = root.getTextForChild("Time");
        this.date_formatted = (date + " " + time).trim();
        this.readTime = root.getTextForChild("ReadTime");
        this.story = root.getTextForChild("Story");
        this.storyHtml = root.getTextForChild("StoryHtml");
        this.storyUrl = root.getTextForChild("StoryUrl");
        this.baseUrl = root.getTextForChild("BaseUrl");
        this.imageUrl = root.getTextForChild("ImageUrl");
        this.disclaimer = root.getTextForChild("Disclaimer");
        this.social = new SocialShareData(root.getChildWithName("Social"));
        for (Node linkNode : root.getChildWithName("Links").getChildrenWithName("Link")) {
            Link link = new Link(linkNode);
            linkMap.put(link.type, link);
        }
    }

    @Override
    public String getHeadline() {
        return headline;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public SocialShareData getSocial() {
        return social;
    }

    @Override
    public String getId() {
        return id;
    }

    /** The previous-article link taken from the list item the article was opened with. */
    public void createLinkMapFromMediaItem(MediaItem item) {
        linkMap.clear();
        if (item.prevItem != null) {
            linkMap.put("Previous", new Link("Previous", item.prevItem));
        }
    }
}
