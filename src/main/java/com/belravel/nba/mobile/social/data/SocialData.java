/*
 * Turns an XML configuration node into the Twitter feeds the social screens can show, plus a list
 * of compose-text strings. The constructor walks the Item children of TwitterKitItems and wraps
 * each "collection" or "search" item in a SocialCollection. It then collects the text of every
 * ComposeText child into hashtags. getDefaultCollection picks which feed to open from
 * twitterCollections, so it relies on the constructor having filled that list.
 */
package com.belravel.nba.mobile.social.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SocialData implements Serializable{

    private static final long serialVersionUID = 5988029686894819772L;

    public static enum SocialDataType {
        SEARCH, COLLECTION
    }
    /**
     * Non-static, so each instance holds a reference to the SocialData that built it, and
     * serializing one also serializes that outer object.
     */
    public class SocialCollection implements Serializable {
    	public long id;
    	public String title;
    	public SocialDataType type;
    	public boolean isDefault = false;
    	
    	public String query = "";
    	
    	public SocialCollection(Node node, SocialDataType type){
    		// Without an Id attribute the id keeps its default of 0.
    		if (node.hasAttributeWithName("Id")){
    			this.id = Long.valueOf(node.getAttributeWithName("Id"));
    		}
    		
    		this.title = node.getAttributeWithName("Title");
    		this.type = type;
    		// Checking that the attribute exists first means a missing Default attribute counts as
    		// false.
    		this.isDefault = node.hasAttributeWithName("Default") && node.getBooleanAttributeWithName("Default");
    		
    		//Populate query
    		if (type == SocialDataType.SEARCH){
    			// Joins the text of each Term under Terms with " OR "; the first flag keeps the
    			// separator off the front, so terms "a", "b", "c" give "a OR b OR c". Collection
    			// items leave query empty.
    			boolean first = true;
    			Node termsParent = node.getChildWithName("Terms");
    			List<Node> terms = termsParent.getChildrenWithName("Term");
    			for (Node n: terms){
    				if (first){
    					first = false;
    				}else{
    					query += " OR ";
    				}
    				query += n.text;
    			}
    		}
    	}
    }
    
    public ArrayList<String> hashtags ;
    public ArrayList<SocialCollection> twitterCollections;
    
    /**
     * Returns the first collection marked default; if none is marked, the first in the list; if
     * the list is empty, null.
     */
    public SocialCollection getDefaultCollection(){
    	for (SocialCollection col: twitterCollections){
    		if (col.isDefault){
    			return col;
    		}
    	}
    	
    	//If there is no default then return the first
        if (twitterCollections.size()>0){
            return twitterCollections.get(0);
        }
    	return null;
    }

    public SocialData(Node data) {
    	hashtags = new ArrayList<String>();
    	twitterCollections = new ArrayList<SocialCollection>();
    	
    	Node twitterKitNode = data.getChildWithName("TwitterKitItems");
    	List<Node> items = twitterKitNode.getChildrenWithName("Item");
    	for (Node item: items){
    		// Items whose Type is neither "collection" nor "search" are skipped.
    		if (item.getAttributeWithName("Type").equals("collection")){
    			twitterCollections.add(new SocialCollection(item, SocialDataType.COLLECTION));
    		}else if (item.getAttributeWithName("Type").equals("search")){
    			twitterCollections.add(new SocialCollection(item, SocialDataType.SEARCH));
    		}
    	}
    	
        for (Node n : data.getChildrenWithName("ComposeText")) {
            hashtags.add(n.text);
        }
    }

}
