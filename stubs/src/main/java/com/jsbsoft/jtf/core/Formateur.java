package com.jsbsoft.jtf.core;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for the host: date checks and parsing.
 */
public class Formateur {

    private static final String[] FORMATS_DATE = {"dd/MM/yyyy", "yyyy-MM-dd"};

    /** True for a real date: not null and after 1970-01-01 (the "empty date" of the host). */
    public static boolean estSaisie(Date date) {
        if (date == null) {
            return false;
        }
        Calendar lendemain = Calendar.getInstance();
        lendemain.clear();
        lendemain.set(1970, Calendar.JANUARY, 2);
        return !date.before(lendemain.getTime());
    }

    /** Reads a dd/MM/yyyy or yyyy-MM-dd date; null when blank or not a date. */
    public static Date parserDate(String texte) {
        if (texte == null || texte.trim().isEmpty()) {
            return null;
        }
        String valeur = texte.trim();
        for (String format : FORMATS_DATE) {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            sdf.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = sdf.parse(valeur, position);
            if (date != null && position.getIndex() == valeur.length()) {
                return date;
            }
        }
        return null;
    }
}
