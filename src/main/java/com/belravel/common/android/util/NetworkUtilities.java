/*
 * Splits a URL query string on '&' and '=' into a map of keys to values, without percent-decoding,
 * and looks up a single parameter through that map.
 */
package com.belravel.common.android.util;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class NetworkUtilities {

	public static String getQueryParameterValue(URL url, String param_key) {
		Map<String, String> query_map = NetworkUtilities.getQueryMap(url.getQuery());		
				
		for(String key : query_map.keySet()) {
			if (key.equals(param_key))
				return query_map.get(param_key);
		}
		
		return null;
	}
	
	/**
	 * query_string is everything that comes after the ?
	 */
    public static Map<String, String> getQueryMap(String query_string)  
    {  
    	// Check for null query string
    	if (query_string == null) {
    		return new HashMap<String, String>();
    	}
    	
        String[] params = query_string.split("&");  
        Map<String, String> map = new HashMap<String, String>();  
        for (String param : params)  
        {  
            String[] name_value = param.split("=");
            // For "a=b=c" only "b" is kept, a key with no '=' maps to "", and a repeated key keeps
            // its last value.
            map.put(name_value[0], name_value.length > 1 ? name_value[1] : "");  
        }  
        
        return map;  
    }
}
