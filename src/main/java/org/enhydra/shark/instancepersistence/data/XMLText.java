package org.enhydra.shark.instancepersistence.data;

/**
 * Text of the data structs' XML row sets: a string value written as column text has its markup
 * characters escaped, so that the row set stays well-formed. A null value stays null.
 */
final class XMLText {

    private XMLText() {
    }

    static String escape(String s) {
        if (null == s) {
            return null;
        }
        // The ampersand is replaced first. Otherwise the "&" in "&lt;" would be escaped again,
        // giving "&amp;lt;".
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
