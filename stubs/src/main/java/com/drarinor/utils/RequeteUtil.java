package com.drarinor.utils;

/**
 * Stand-in for the host: reads parameters of a {@code K=V&K2=V2} string.
 */
public class RequeteUtil {

    /** Value of the first parameter of that name, "" when absent or when the query is null. */
    public static String renvoyerParametre(String requete, String nom) {
        if (requete == null || nom == null) {
            return "";
        }
        for (String paire : requete.split("&")) {
            int egal = paire.indexOf('=');
            String cle = egal < 0 ? paire : paire.substring(0, egal);
            if (cle.equals(nom)) {
                return egal < 0 ? "" : paire.substring(egal + 1);
            }
        }
        return "";
    }
}
