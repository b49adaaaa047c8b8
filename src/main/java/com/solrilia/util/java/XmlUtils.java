/*
 * Reads text from DOM nodes with fallbacks: getNodeText takes the first child's value, or the
 * node's own value when it has no children, and getAttributeText looks up a named attribute.
 */
package com.solrilia.util.java;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlUtils {
	public static String getNodeText(Node node, String defaultValue) {
		String result;
		
		NodeList childNodes = node.getChildNodes();
		if (childNodes.getLength() > 0) {
			// Only the first child counts, so an element as first child, whose DOM value is null,
			// yields the default.
			result = childNodes.item(0).getNodeValue();
		} else {
			result = node.getNodeValue();
		}
		if (result == null) {
			result = defaultValue;
		}
		return result;
	}
	
	public static String getAttributeText(Node node, String attributeName, String defaultValue) {
		String result;
		
		Node attributeNode = node.getAttributes().getNamedItem(attributeName);
		if (attributeNode != null) {
			result = attributeNode.getNodeValue();
		} else {
			result = defaultValue;
		}
		return result;
	}
}
