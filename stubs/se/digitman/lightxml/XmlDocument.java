/*
 * Stand-in for the outside lightxml library, which no registry serves: an XML document over a root
 * node, readable as a stream in a given encoding.
 */
package se.digitman.lightxml;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class XmlDocument {

    private final XmlNode root;

    public XmlDocument(XmlNode root) {
        this.root = root;
    }

    public InputStream asInputStream(String encoding) throws UnsupportedEncodingException {
        return new ByteArrayInputStream(("<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>\n" + root).getBytes(encoding));
    }
}
