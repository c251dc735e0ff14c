/*
 * Stand-in for the outside lightxml library, which no registry serves: an XML element with
 * attributes and, in order, child elements and text; toString writes it as XML. A null attribute
 * value or text is left out.
 */
package se.digitman.lightxml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class XmlNode {

    private final String name;
    private final Map<String, String> attributes = new LinkedHashMap<String, String>();
    private final List<Object> content = new ArrayList<Object>();

    XmlNode(String name) {
        this.name = name;
    }

    public void addChild(XmlNode child) {
        content.add(child);
    }

    public void addAttribute(String attributeName, Object value) {
        if (value != null) {
            attributes.put(attributeName, value.toString());
        }
    }

    public void addText(String text) {
        if (text != null) {
            content.add(text);
        }
    }

    @Override
    public String toString() {
        StringBuilder xml = new StringBuilder("<").append(name);
        for (Map.Entry<String, String> attribute : attributes.entrySet()) {
            xml.append(' ').append(attribute.getKey()).append("=\"").append(escape(attribute.getValue()).replace("\"", "&quot;")).append('"');
        }
        if (content.isEmpty()) {
            return xml.append("/>").toString();
        }
        xml.append('>');
        for (Object part : content) {
            xml.append(part instanceof XmlNode ? part.toString() : escape((String) part));
        }
        return xml.append("</").append(name).append('>').toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
