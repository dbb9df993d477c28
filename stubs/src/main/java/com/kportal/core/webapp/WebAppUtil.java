package com.kportal.core.webapp;

import com.kportal.core.config.PropertyHelper;

/**
 * Stand-in for the host: web application URLs.
 */
public class WebAppUtil {

    /** The stand-in's sign-in page. */
    public static String getBoConnectionUrl() {
        return PropertyHelper.getCoreProperty("url.base") + "/login";
    }
}
