/*
 * Wraps one Downloadable item so it can be shown as a list row.
 */
package com.belravel.nba.mobile.media.audio;

import com.belravel.nba.mobile.wallpapers.Downloadable;

public class AudioRow {
	
	public Downloadable item;
	
	public AudioRow(Downloadable item) {
		this.item = item;
	}
	
}
