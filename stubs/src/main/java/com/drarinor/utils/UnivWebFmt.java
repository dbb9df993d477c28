package com.drarinor.utils;

import com.jsbsoft.jtf.core.ApplicationContextManager;
import com.kportal.core.config.PropertyHelper;
import com.kportal.tag.interpreteur.impl.AbstractInterpreteurTag;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the host: turns stored rich text into HTML. The template tags [name] and [name;params]
 * that an extension registers (setting tag.name = id of its interpreter bean) are interpreted, and each
 * line break becomes "&lt;br /&gt;".
 */
public class UnivWebFmt {

    private static final Pattern TAG = Pattern.compile("\\[([a-z_]+)(;[^\\]]*)?\\]");

    public static String formaterEnHTML(ContexteUniv ctx, String texte) throws Exception {
        if (texte == null) {
            return "";
        }
        final Matcher matcher = TAG.matcher(texte);
        final StringBuffer resultat = new StringBuffer();
        while (matcher.find()) {
            final AbstractInterpreteurTag tag = getTag(matcher.group(1));
            final String rendu = tag == null ? matcher.group()
                : tag.interpreterTag(matcher.group(), "[" + matcher.group(1) + (matcher.group(2) == null ? "" : ";"), "]");
            matcher.appendReplacement(resultat, Matcher.quoteReplacement(rendu));
        }
        matcher.appendTail(resultat);
        return resultat.toString().replaceAll("\r\n|\r|\n", "<br />");
    }

    private static AbstractInterpreteurTag getTag(String nom) {
        for (String extension : PropertyHelper.getCoreProperty("extensions").split(",")) {
            final String bean = PropertyHelper.getProperty(extension, "tag." + nom);
            if (bean != null) {
                return ApplicationContextManager.getBean(extension, bean, AbstractInterpreteurTag.class);
            }
        }
        return null;
    }
}
