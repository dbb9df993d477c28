package com.drarinor.utils;

import java.text.SimpleDateFormat;

/**
 * Stand-in for the host: date formats.
 */
public class DateUtil {

    /** A new format each call, as SimpleDateFormat is not thread-safe. */
    public static SimpleDateFormat getDateForSql() {
        return new SimpleDateFormat("yyyy-MM-dd");
    }
}
