/*
 * Builds a tweet of at most 140 characters by formatting twice: formatParameters go into
 * twitterFormat, then contents go into the resulting template. Contents are cut first, and the
 * template itself only when it alone exceeds 140.
 */
package com.belravel.common.android.social.twitter;

public class TwitterFormatter
{
	public static String formatTweet(String twitterFormat, String contents, Object... formatParameters)
	{
		final int MAX_LENGTH = 140;
		String tmp = String.format(twitterFormat, formatParameters);
		String full = String.format(tmp, contents);
		String substituted = String.format(tmp, "");
		int full_len = full.length();
		int sub_len = substituted.length();
		
		if(full_len <= MAX_LENGTH)
		{
			return full;
		}
		else if(sub_len <= MAX_LENGTH)
		{
			// Example: a 100-character template leaves 40 characters, so only the first 40
			// characters of contents are kept.
			String short_contents = contents.substring(0, MAX_LENGTH - sub_len);
			return String.format(tmp, short_contents);
		}
		else
		{
			return substituted.substring(0, MAX_LENGTH);
		}
	}
}
