package com.drarinor.utils;

import java.util.Collection;
import java.util.Vector;

import com.jsbsoft.jtf.exception.ErreurApplicative;

/**
 * Stand-in for the host: string helpers. A "braces" list is stored as {@code {a}{b}}, a
 * "semicolons" list as {@code a;b}.
 */
public class Chaine {

    private static final int LONGUEUR_MAX_CODE = 20;

    /** Throws when the code is empty, longer than 20 characters or has characters other than letters, digits, '_' and '-'. */
    public static void controlerCodeMetier(String code) throws ErreurApplicative {
        if (code == null || code.isEmpty()) {
            throw new ErreurApplicative("Le code est obligatoire.");
        }
        if (code.length() > LONGUEUR_MAX_CODE) {
            throw new ErreurApplicative("Le code ne doit pas dépasser " + LONGUEUR_MAX_CODE + " caractères.");
        }
        if (!code.matches("[A-Za-z0-9_-]+")) {
            throw new ErreurApplicative("Le code ne doit contenir que des lettres, des chiffres, '_' et '-'.");
        }
    }

    /** True for a time of day written "HH:MM" (00-23, 00-59). */
    public static boolean controlerHoraire(String horaire) {
        return horaire != null && horaire.matches("([01][0-9]|2[0-3]):[0-5][0-9]");
    }

    public static String convertirAccolades(Collection<String> valeurs) {
        StringBuilder resultat = new StringBuilder();
        if (valeurs != null) {
            for (String valeur : valeurs) {
                resultat.append('{').append(valeur).append('}');
            }
        }
        return resultat.toString();
    }

    public static String convertirPointsVirgules(Collection<String> valeurs) {
        return valeurs == null ? "" : String.join(";", valeurs);
    }

    /** Items of a braces list; empty for null or "". Text outside braces is ignored. */
    public static Vector<String> getVecteurAccolades(String chaine) {
        Vector<String> resultat = new Vector<>();
        if (chaine == null) {
            return resultat;
        }
        int debut = chaine.indexOf('{');
        while (debut >= 0) {
            int fin = chaine.indexOf('}', debut + 1);
            if (fin < 0) {
                break;
            }
            resultat.add(chaine.substring(debut + 1, fin));
            debut = chaine.indexOf('{', fin + 1);
        }
        return resultat;
    }

    /** Items of a semicolons list; empty for null, empty items skipped. */
    public static Vector<String> getVecteurPointsVirgules(String chaine) {
        Vector<String> resultat = new Vector<>();
        if (chaine == null) {
            return resultat;
        }
        for (String item : chaine.split(";")) {
            if (!item.isEmpty()) {
                resultat.add(item);
            }
        }
        return resultat;
    }
}
