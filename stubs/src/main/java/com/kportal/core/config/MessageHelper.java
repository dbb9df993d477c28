package com.kportal.core.config;

/**
 * Stand-in for the host: messages. Core messages come from host-messages.properties, an
 * extension's from "&lt;idExtension&gt;-messages.properties" (classpath, UTF-8). A missing key gives "".
 */
public class MessageHelper {

    public static String getCoreMessage(String key) {
        return lire("host-messages.properties", key);
    }

    public static String getMessage(String idExtension, String key) {
        return lire(idExtension + "-messages.properties", key);
    }

    private static String lire(String fichier, String key) {
        String message = PropertyHelper.charger(fichier).getProperty(key);
        return message == null ? "" : message;
    }
}
