package com.drarinor.utils;

import java.util.regex.Pattern;

/**
 * Stand-in for the host: e-mail address helpers.
 */
public class MailUtil {

    /** local@domain, the domain being dot-separated labels (a single label such as "localhost" is accepted). */
    private static final Pattern ADRESSE = Pattern.compile(
            "[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+(\\.[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+)*"
            + "@[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?(\\.[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?)*");

    public static boolean verifMail(String adresse) {
        return adresse != null && ADRESSE.matcher(adresse).matches();
    }
}
