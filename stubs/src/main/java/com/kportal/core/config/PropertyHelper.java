package com.kportal.core.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the host: settings. Core settings come from host.properties (a JVM system property
 * of the same key wins), an extension's from "&lt;idExtension&gt;.properties"; both are read once
 * from the classpath as UTF-8, and {@code ${key}} in a value is replaced by the core setting key.
 */
public class PropertyHelper {

    private static final String FICHIER_CORE = "host.properties";

    private static final Pattern VARIABLE = Pattern.compile("\\$\\{([^}]+)\\}");

    private static final Map<String, Properties> FICHIERS = new ConcurrentHashMap<>();

    /** Core setting, null when unset. */
    public static String getCoreProperty(String key) {
        return getCoreProperty(key, new HashSet<>());
    }

    /** Setting of an extension, null when unset. */
    public static String getProperty(String idExtension, String key) {
        return remplacerVariables(charger(idExtension + ".properties").getProperty(key), new HashSet<>());
    }

    /** Properties of a classpath file (UTF-8), loaded once; empty when the file is absent. */
    static Properties charger(String fichier) {
        return FICHIERS.computeIfAbsent(fichier, nom -> {
            Properties properties = new Properties();
            InputStream in = PropertyHelper.class.getClassLoader().getResourceAsStream(nom);
            if (in != null) {
                try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    properties.load(reader);
                } catch (IOException e) {
                    throw new UncheckedIOException("Cannot read " + nom, e);
                }
            }
            return properties;
        });
    }

    private static String getCoreProperty(String key, Set<String> enCours) {
        String valeur = System.getProperty(key, charger(FICHIER_CORE).getProperty(key));
        Set<String> suite = new HashSet<>(enCours);
        suite.add(key);
        return remplacerVariables(valeur, suite);
    }

    /** Replaces each ${key} by the core setting; an unknown (or self-referring) key is left as written. */
    private static String remplacerVariables(String valeur, Set<String> enCours) {
        if (valeur == null) {
            return null;
        }
        Matcher matcher = VARIABLE.matcher(valeur);
        StringBuffer resultat = new StringBuffer();
        while (matcher.find()) {
            String cle = matcher.group(1);
            String remplacement = enCours.contains(cle) ? null : getCoreProperty(cle, enCours);
            matcher.appendReplacement(resultat, Matcher.quoteReplacement(remplacement == null ? matcher.group() : remplacement));
        }
        matcher.appendTail(resultat);
        return resultat.toString();
    }
}
