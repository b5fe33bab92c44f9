package com.belravel.common.android.ads;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds the ad data: banner, full page, inline, sponsor and game watermark ads
 */
public class AdsData implements Serializable{
	
	/**
	 * Banner Ad index
	 */
	public int bannerIndex = 0;
	
	/**
	 * Full Page Ad index
	 */
	public int fullPageIndex = 0;
	
	public Ad[] ads;
	public Ad sponsor;
	public String expiration;
	public Config config;
	public InlineAds inline_ads;
	public InlineAds slideshowAds;
	public InlineAds galleryTileAds;
	public FullPageAds fullPageAds;

	public Map<String, GameSponsor> gameSponsors;
	public GameWatermark gameWatermarks;
	
	public class Config implements Serializable {
		/**
		 * Pre-roll configurations for video player
		 */
		public PrerollConfig preroll;
		public DFP dfp;
	}

	public class DFP implements Serializable {
		/**
		 * DFP Custom targeting parameters
		 */
		public Map<String, List<String>> custom_parameters;
	}
	public class InlineAds implements Serializable {
		/**
		 * Inline Ads instances
		 */
		public Ad[] ads;
		/**
		 * Indicate where the first inline ad would show
		 */
		public int starting_index;
		/**
		 * Indicate the frequency of the inline ad.
		 */
		
		public int frequency;
		
		/**
		 * Treats a missing array and a zero-length array alike.
		 */
		public boolean isEmpty() {
			return ads == null || ads.length == 0;
		}
		
		/**
		 * Throws if ads is null; check isEmpty first.
		 */
		public void overrideDFPParameters(Map<String,String> values){
			for (Ad ad : ads){
				if (ad.dfpCustomParametersMapping != null)
					ad.overrideDFPCustomParameters(values);
			}
		}

	}
	
	public class FullPageAds implements Serializable {
		/**
		 * Full page Ad instances
		 */		
		Ad[] ads;
		
		/**
		 * Indicate how fast we should change ads
		 */
		public int interval = 60000; //1 mins by default;
		
		public int size() {
			return (ads == null) ? 0 : ads.length;
		}
		
		/**
		 * Returns null for a missing array or an index at or past the end; a negative index still
		 * throws.
		 */
		public Ad get(int index) {
	    	if (ads == null) {
	    		return null;
	    	} else if (ads.length <= index) { // Index past the last ad
	    		return null;
			} else {
	    		return ads[index];
	    	}
		}
	}
	
	public class GameWatermark implements Serializable {
		public Ad[] ads;
	}
	
	public class GameSponsor implements Serializable {
		public String id;
		public String image_url;
	}
	
	public static class Ad implements Serializable {
		public String 	id;
		public String 	title;
		public String 	clickthrough_url;
		public String	web_ad_url;
		public String[] images;
		public String 	image_url;
		public String 	doubleclick_id;
		public String 	full_page_type;
		public boolean	persistent;
		
		public String 	type;
		public String 	html;
		public String 	analytics_name;
		public int 		start_row = 1;
		public int 		height = -1;
		public int		width = -1;
		
		public DFP dfpCustomParametersMapping;
		
		public String 	configuration;

		/**
		 * Indicate if we should show the sponsor bar on the TOP or BOTTOM of the screen
		 */
		public String 	position;
		private static final String SPONSOR_POSITION_TOP = "top";
		private static final String SPONSOR_POSITION_BOTTOM = "bottom";
		
		/**
		 * Id of the game that this belongs to
		 */
		public String 	game_id;
		
		/**
		 * An ad with no id, null or empty, counts as blank.
		 */
		public boolean isBlank() {
			return TextUtils.isEmpty(id);
		}
		
		/**
		 * Height counts only when positive, while width counts whenever it differs from the -1
		 * default, so a width of 0 counts as set.
		 */
		public boolean hasNetworkHeight() {
			return (height > 0);
		}
		
		public boolean hasNetworkWidth() {
			return (width != -1);
		}
		
		/**
		 * @return true if and only if the sponsor bar is placed on the top of the screen
		 */
		public boolean isSponsorBarOnTop() {
			// Any position other than exactly "top", including null, means the bar is not on top.
			return SPONSOR_POSITION_TOP.equals(position);
		}
		
		/**
		 * Each stored value that matches a key in values is replaced by the mapped value; others
		 * are kept. Example: with values {"team":"42"}, ["team","x"] becomes ["42","x"].
		 */
		public void overrideDFPCustomParameters(Map<String,String> values){
			if (dfpCustomParametersMapping != null && dfpCustomParametersMapping.custom_parameters != null){
				for (Map.Entry<String, List<String>> entry : dfpCustomParametersMapping.custom_parameters.entrySet()){
					List<String> list = new ArrayList<String>();
					for (String s : entry.getValue()){
						if (values.containsKey(s)){
							list.add(values.get(s));
						}
						else {
							list.add(s);
						}
					}
					// Replacing the value of an existing key during entrySet iteration does not
					// change the map's structure, so iteration continues.
					dfpCustomParametersMapping.custom_parameters.put(entry.getKey(), list);
				}
			}
		}
	}
	
	/**
	 * Every banner and inline ad gets the same DFP object, so an override on one ad's mapping
	 * changes all of them and config.dfp.
	 */
	public void injectDFPCustomParameters(){
		// Only runs when config, inline ads and banner ads are all present; otherwise nothing is
		// assigned.
		if (config != null && config.dfp != null && inline_ads != null && inline_ads.ads != null && ads != null){
			for (Ad ad : inline_ads.ads){
				ad.dfpCustomParametersMapping = config.dfp;
			}
			for (Ad ad : ads){
				ad.dfpCustomParametersMapping = config.dfp;
			}
		}
	}
	
	/**
	 * Same substitution as Ad.overrideDFPCustomParameters, applied to the shared config map.
	 */
	public void overrideDFPCustomParameters(Map<String, String> values){
		if (config != null && config.dfp != null && config.dfp.custom_parameters != null){
			for (Map.Entry<String, List<String>> entry : config.dfp.custom_parameters.entrySet()){
				List<String> list = new ArrayList<String>();
				for (String s : entry.getValue()){
					if (values.containsKey(s)){
						list.add(values.get(s));
					}
					else {
						list.add(s);
					}
				}
				config.dfp.custom_parameters.put(entry.getKey(), list);
			}
		}
	}
	

}
