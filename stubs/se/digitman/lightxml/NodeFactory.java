/*
 * Stand-in for the outside lightxml library, which no registry serves: creates XML element nodes.
 */
package se.digitman.lightxml;

public final class NodeFactory {

    private NodeFactory() {
    }

    public static XmlNode createNode(String name) {
        return new XmlNode(name);
    }

    public static XmlNode createNode(String name, String text) {
        XmlNode node = new XmlNode(name);
        node.addText(text);
        return node;
    }
}
