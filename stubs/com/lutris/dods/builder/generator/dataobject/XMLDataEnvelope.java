// Stands in for the data-object runtime that the data objects were generated against.
package com.lutris.dods.builder.generator.dataobject;

import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * The value of an XML column, held as its text; as a DOM node it is parsed from that text.
 */
public class XMLDataEnvelope implements Serializable {

    private String text = null;

    public XMLDataEnvelope() {
    }

    /** Sets the text; true when it differs from the text held. */
    public boolean compareAndSet(String value) {
        if (value == null ? text == null : value.equals(text)) {
            return false;
        }
        text = value;
        return true;
    }

    /** Sets the node (as its text); true when that text differs from the text held. */
    public boolean compareAndSet(Node value) {
        return compareAndSet(value == null ? null : toText(value));
    }

    public String getStringValue() {
        return text;
    }

    /** The text parsed as an XML document, or null when there is none. */
    public Node getValue() {
        if (text == null) {
            return null;
        }
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            return f.newDocumentBuilder().parse(new InputSource(new StringReader(text)));
        } catch (Exception e) {
            throw new IllegalStateException("The XML value can't be parsed: " + e.getMessage(), e);
        }
    }

    private static String toText(Node node) {
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter w = new StringWriter();
            t.transform(new DOMSource(node), new StreamResult(w));
            return w.toString();
        } catch (Exception e) {
            throw new IllegalStateException("The XML value can't be written: " + e.getMessage(), e);
        }
    }
}
