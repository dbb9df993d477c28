package com.drarinor.utils;

/**
 * Stand-in for the host: turns stored rich text into HTML.
 */
public class UnivWebFmt {

    /** null gives "", each line break becomes "&lt;br /&gt;"; the text is otherwise kept as stored. */
    public static String formaterEnHTML(ContexteUniv ctx, String texte) throws Exception {
        if (texte == null) {
            return "";
        }
        return texte.replaceAll("\r\n|\r|\n", "<br />");
    }
}
