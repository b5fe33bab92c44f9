/*
 * Builds Node trees from XML held in raw Android resources, content URIs, byte arrays, strings or
 * streams, all of which pass into nodeFromStream. nodeFromStreamThrow parses the whole input into
 * a DOM document with DocumentBuilder and wraps each parser failure in XmlParseException.
 * nodeFromStream turns a null stream or any such failure into a blank Node. nodeFromW3CNode then
 * copies the document element recursively, taking each node's text from textFromW3CNode.
 */
package com.belravel.common.android.xml;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import com.belravel.common.android.util.DLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class NodeFactory {
	public static class XmlParseException extends Exception{
		private static final long serialVersionUID = -5995064265821588003L;
		public XmlParseException(String message, Throwable cause) {
			super(message, cause);
		}
	}
	
	/**
	 * Global switch read by nodeFromBytes. When it is true, the raw XML is logged before parsing.
	 */
	public static boolean PRINT_XML = false;
	
	public static Node nodeFromRawXmlResource(Context c, int resource_id){
		InputStream stream;
		
		try{
			stream = c.getResources().openRawResource(resource_id);
		}catch(Resources.NotFoundException e){
			return new Node();
		}
		
		return nodeFromStream(stream);
	}
	
	public static Node nodeFromRawXmlUri(Context c, String uri){
		InputStream stream;
		
		try{
			stream = c.getContentResolver().openInputStream(Uri.parse(uri));
		}catch(IOException e){
			return new Node();
		}
		
		return nodeFromStream(stream);
	}
	
	public static Node nodeFromBytes(byte[] xmlBytes){
		if(PRINT_XML) DLog.v("Got xml ("+new String(xmlBytes)+")");

		return nodeFromStream(new ByteArrayInputStream(xmlBytes));
	}
	
	public static Node nodeFromString(String string){
		// getBytes() encodes with the platform default charset, and the parser then decodes the
		// bytes according to the XML declaration or its own default.
		return nodeFromBytes(string.getBytes());
	}
	
	public static Node nodeFromStreamThrow(InputStream stream) throws XmlParseException{
		org.w3c.dom.Document doc;
		
		try{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// keep external entities out where the parser supports it
			try{
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}catch(ParserConfigurationException e){
				// parser without these features; its defaults apply
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			doc = builder.parse(stream);
		} catch (SAXException e) {
			throw new XmlParseException("Sax error", e);
		} catch (IOException e) {
			throw new XmlParseException("IO error", e);
		} catch (ParserConfigurationException e){
			throw new XmlParseException("Parser configuration", e);
		} catch(DOMException e){
			throw new XmlParseException("Multiple root elements", e);
		}
		
		return nodeFromW3CNode(doc.getDocumentElement());
	}
	
	public static Node nodeFromStream(InputStream stream) {
		// Failures come back as a blank Node whose name and text are "". An empty name therefore
		// marks that nothing was parsed.
		if(stream == null){return new Node();}
		try{
			return nodeFromStreamThrow(stream);
		}catch(NodeFactory.XmlParseException e){
			return new Node();
		}catch(NullPointerException e){
			return new Node();
		}
	}
	
	/**
	 * Every DOM child becomes a child Node, including text and comment nodes, which take DOM names
	 * such as #text. Their text is also joined into the parent's text. For <a>x<b/>y</a>, the
	 * result has text "xy", two children named #text and one named b.
	 */
	private static Node nodeFromW3CNode(org.w3c.dom.Node w3c_node) {
		Node node = new Node(w3c_node.getNodeName(), textFromW3CNode(w3c_node));
		
		//add attributes
		NamedNodeMap w3c_node_attr = w3c_node.getAttributes();
		// getAttributes is null for non-element nodes such as text, so those nodes get no
		// attributes.
		if(w3c_node_attr != null){
			for(int i=0; i < w3c_node_attr.getLength(); i++){
				org.w3c.dom.Node child = w3c_node_attr.item(i);
				node.setAttribute(child.getNodeName(), child.getNodeValue());
			}
		}
		
		//add children
		NodeList children = w3c_node.getChildNodes();
		for(int i=0; i < children.getLength(); i++){
			node.addChild(nodeFromW3CNode(children.item(i)));
		}
		return node;
	}
	/**
	 * Only direct text and CDATA children count, so text inside nested elements is left out of
	 * this node's text.
	 */
	private static String textFromW3CNode(org.w3c.dom.Node n){
		NodeList children = n.getChildNodes();
		StringBuffer s = new StringBuffer();
		for(int i=0; i < children.getLength(); i++){
			org.w3c.dom.Node child = children.item(i);
			if(child.getNodeType() == org.w3c.dom.Node.TEXT_NODE || child.getNodeType() == org.w3c.dom.Node.CDATA_SECTION_NODE){
				s.append(child.getNodeValue());
			}
		}
		return s.toString();
	}
}
