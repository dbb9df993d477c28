package com.jsbsoft.jtf.core;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the host: the site languages, "0" = français (default), "1" = English.
 */
public class LangueUtil {

    public static String getIndiceLocaleDefaut() {
        return "0";
    }

    /** Language code to its name; the names are the languages' own, whatever the locale. */
    public static Map<String, String> getListeLangues(Locale locale) {
        Map<String, String> langues = new LinkedHashMap<>();
        langues.put("0", "Français");
        langues.put("1", "English");
        return langues;
    }
}
