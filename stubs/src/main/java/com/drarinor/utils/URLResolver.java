package com.drarinor.utils;

import com.kportal.core.config.PropertyHelper;

/**
 * Stand-in for the host: makes URLs absolute against the core property "url.base".
 */
public class URLResolver {

    /** The URL unchanged when it already has a scheme, else prefixed with the site base URL. The context is not used. */
    public static String getAbsoluteUrl(String url, Object contexte) {
        String chemin = url == null ? "" : url;
        if (chemin.contains("://")) {
            return chemin;
        }
        String base = PropertyHelper.getCoreProperty("url.base");
        return (base == null ? "" : base) + (chemin.startsWith("/") ? chemin : "/" + chemin);
    }
}
