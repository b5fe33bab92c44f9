/*
 * Holds an ad's id, click-through URL, image URL and name. The constructor sets each field once,
 * and none of them can be reassigned.
 */
package com.belravel.common.android.analytics.events;

public class AnalyticsAdPageViewEvent
{
	public final String id;
	public final String clicktroughUrl;
	public final String imageUrl;
	public final String name;
	
    public AnalyticsAdPageViewEvent(String id, String click, String img, String name)
    {
        this.id = id;
        this.clicktroughUrl = click;
        this.imageUrl = img;
        this.name = name;
    }
}
