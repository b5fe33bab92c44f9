/*
 * Holds one element of a parsed XML tree as a mutable, serializable node made of a name, its text,
 * string attributes, and children grouped by element name. Lookups never return null for a missing
 * child or attribute. Instead they fall back to an empty Node, an empty list or an empty string,
 * so typed getters such as getIntChildWithName can parse that value and return the caller's
 * default. toNetworkString walks the same structure recursively to write it back out as compact
 * markup.
 */
package com.belravel.common.android.xml;

import com.belravel.common.android.util.DLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class Node implements Serializable {
	private Map<String, String> attributes;
	/**
	 * Children are keyed by name. Each list keeps insertion order for that name, but lists for
	 * different names come back in HashMap order.
	 */
	private Map<String, ArrayList<Node>> children;
	public String name;
	public String text;
	
	public Node(String name, String text) {
		this.name = name;
		this.text = text;
		this.children = new HashMap<String, ArrayList<Node>>();
		this.attributes = new HashMap<String, String>();
	}
	
	public Node(String name){
		this(name, "");
	}
	public Node(){
		this("");
	}
	
	/**
	 * A missing name or an empty list yields a new blank Node rather than null, so chained calls
	 * like getTextForChild("x") give "" instead of failing.
	 */
	public Node getChildWithName(String name) {
		ArrayList<Node> tmp_children = children.get(name);
		if (tmp_children == null || tmp_children.size() == 0){return new Node();}
		return tmp_children.get(0);
	}

	/**
	 * Returns the stored list itself when the name exists, so adding to it changes this node, and
	 * addChild relies on this. For an unknown name the new list is detached, and anything added to
	 * it is lost.
	 */
	public ArrayList<Node> getChildrenWithName(String name) {
		if (children.containsKey(name)) return children.get(name);
		return new ArrayList<Node>();  
	}
	
	public int countChildrenWithName(String name){
		return this.getChildrenWithName(name).size();
	}
	
	public boolean hasChildWithName(String name){
		return (countChildrenWithName(name) > 0);
	}
	
	public String getTextForChild(String name) {
		return this.getChildWithName(name).text;
	}

	public String getAttributeWithName(String name) {
		if (attributes.containsKey(name)) return attributes.get(name);
		return "";
	}
	
	public boolean hasAttributeWithName(String name){return attributes.containsKey(name);}
	
	public void addChild(Node child) {
		// The list must exist before the add below, because getChildrenWithName would otherwise
		// hand back a detached list and the child would be dropped.
		if(!children.containsKey(child.name)) children.put(child.name, new ArrayList<Node>());
		getChildrenWithName(child.name).add(child);
	}
	
	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}
	
	/**
	 * A missing child reads as "", which Integer.valueOf rejects, so the default is returned. For
	 * example, text "12" gives 12, while "12.5" or an absent child gives default_value.
	 */
	public int getIntChildWithName(String name, int default_value){
		try{
			return Integer.valueOf(this.getTextForChild(name));
		}catch(NumberFormatException e){
			DLog.v("Unable to parse ("+this.getTextForChild(name)+") as integer");
			return default_value;
		}
	}
	
	public int getIntAttributeWithName(String name, int default_value){
		try{
			return Integer.valueOf(this.getAttributeWithName(name));
		}catch(NumberFormatException e){
			DLog.v("Unable to parse ("+this.getAttributeWithName(name)+") as integer");
			return default_value;
		}
	}
	
	public long getLongChildWithName(String name, long default_value) {
		String str = this.getTextForChild(name);
		try {
			return Long.valueOf(str);
		}catch(NumberFormatException e){
			DLog.e("Unable to parse (" + str+") as long", e);
			return default_value;
		}
	}

	public float getFloatChildWithName(String name, float default_value){
		try{
			return Float.valueOf(this.getTextForChild(name));
		}catch(NumberFormatException e){
			DLog.v("Unable to parse ("+this.getTextForChild(name)+") as float");
			return default_value;
		}
	}
	
	/**
	 * Matches the exact text "true" without regard to case. "TRUE" gives true, while " true", "1"
	 * or a missing child give false.
	 */
	public boolean getBooleanChildWithName(String name){
		return this.getTextForChild(name).toLowerCase().equals("true");
	}
	public boolean getBooleanAttributeWithName(String name){
		return this.getAttributeWithName(name).toLowerCase().equals("true");
	}
	
	public float getFloatAttributeWithName(String name, float default_value){
		String t = "";
		try{
			t = this.getAttributeWithName(name);
			return Float.valueOf(t);
		}catch(NumberFormatException e){
			DLog.e("Unable to parse attribute (" + name + ") of node (" + this.name + ") as float", e);
			return default_value;
		}
	}
	
	public float getFloatAttributeWithName(String name){
		return getFloatAttributeWithName(name, 0);
	}
	
	public ArrayList<String> getCSVText(){
		// StringTokenizer drops empty fields, so text "a,,b," yields [a, b]. Whitespace around
		// items is kept.
		StringTokenizer st = new StringTokenizer(text,",");
		ArrayList<String> encoded_url_args = new ArrayList<String>();
		while(st.hasMoreTokens()) encoded_url_args.add(st.nextToken());
		return encoded_url_args;
	}
	
	public ArrayList<String> getCSVTextForChild(String name){
		return this.getChildWithName(name).getCSVText();
	}
	
	public boolean hasChildren() {
		for(String name: children.keySet()){
			ArrayList<Node> children_list = children.get(name);
			if (children_list != null && children_list.size() > 0) return true;
		}
		return false;
	}
	
	public ArrayList<Node> getAllChildren(){
		ArrayList<Node> nodes = new ArrayList<Node>();
		for(String name: children.keySet()){
			ArrayList<Node> children_list = children.get(name);
			if (children_list != null && children_list.size() > 0) nodes.addAll(children_list);
		}
		return nodes;
	}
	
	public boolean hasAttributes(){return !attributes.isEmpty();}
	public boolean hasText(){return (text != null && text.length() > 0);}
	
	public String toNetworkString(){
		StringBuffer s = new StringBuffer();
		printNetworkString(this, s);
		return s.toString();	
	}
	
	/**
	 * Writes <name attr="v">text then children</name>, or <name attr="v"/> when there is neither
	 * text nor a child. For example, node a with x=1 and text hi becomes <a x="1">hi</a>. Text is
	 * written before all the children.
	 */
	private static void printNetworkString(Node n, StringBuffer b){
		b.append('<');
		b.append(n.name);
		if(n.hasAttributes()){
			for(String a: n.attributes.keySet()){
				b.append(' ');
				b.append(a);
				b.append("=\"");
				b.append(n.attributes.get(a));
				b.append('"');
			}
		}
		if(n.hasChildren() || n.hasText()){
			b.append('>');
			if(n.hasText())b.append(n.text);
			for(Node node: n.getAllChildren()){
				printNetworkString(node, b);
			}
			b.append("</");
			b.append(n.name);
			b.append('>');
		}else{
			b.append("/>");
		}
	}
}
