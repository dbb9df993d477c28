package com.kportal.ihm.utils;

import com.kportal.core.config.PropertyHelper;

import org.apache.commons.lang3.StringUtils;

/**
 * Stand-in for the host: front-office helpers about the current site (a single site, described by
 * the core settings site.code_rubrique and site.recherche_restreinte).
 */
public class FrontUtil {

    /** Root section code of the current site, "" when unset. */
    public static String getCodeRubriqueSiteCourant() {
        return StringUtils.defaultString(PropertyHelper.getCoreProperty("site.code_rubrique"));
    }

    /** Whether searches are restricted to the current site. */
    public static boolean isRechercheRestreinteSiteCourant() {
        return Boolean.parseBoolean(PropertyHelper.getCoreProperty("site.recherche_restreinte"));
    }
}
