package com.drarinor.host;

import com.jsbsoft.jtf.core.InfoBean;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringEscapeUtils;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Stand-in for the host: plain pages in place of the host's page templates.
 */
final class Pages {

    private Pages() {
    }

    static String echapper(Object valeur) {
        return StringEscapeUtils.escapeHtml4(String.valueOf(valeur));
    }

    /** A value as text: strings, numbers and dates as they are, other objects as JSON. */
    static String texte(Object valeur) throws IOException {
        return echapper(valeur == null || valeur instanceof CharSequence || valeur instanceof Number || valeur instanceof java.util.Date ? valeur
            : new ObjectMapper().writeValueAsString(valeur));
    }

    static void ecrire(HttpServletResponse reponse, String titre, String corps) throws IOException {
        reponse.setContentType("text/html;charset=UTF-8");
        reponse.getWriter().write("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + echapper(titre) + "</title></head><body><h1>"
            + echapper(titre) + "</h1>" + corps + "</body></html>");
    }

    /** The generic screen: screen name, errors, redirection and every value of the InfoBean. */
    static void ecrireEcran(HttpServletResponse reponse, InfoBean infoBean) throws IOException {
        final StringBuilder corps = new StringBuilder("<p>ECRAN_LOGIQUE: <span id=\"ECRAN_LOGIQUE\">" + echapper(infoBean.getEcranLogique()) + "</span></p>");
        for (String message : infoBean.getMessagesErreur()) {
            corps.append("<p class=\"erreur\">").append(echapper(message)).append("</p>");
        }
        if (infoBean.getEcranRedirection() != null) {
            corps.append("<p>Redirection: <a href=\"").append(echapper(infoBean.getEcranRedirection())).append("\">")
                .append(echapper(infoBean.getEcranRedirection())).append("</a></p>");
        }
        corps.append("<dl>");
        for (Map.Entry<String, Object> valeur : infoBean.getValeurs().entrySet()) {
            corps.append("<dt>").append(echapper(valeur.getKey())).append("</dt><dd>").append(texte(valeur.getValue())).append("</dd>");
        }
        corps.append("</dl>");
        ecrire(reponse, infoBean.getTitreEcran() == null ? "" : infoBean.getTitreEcran(), corps.toString());
    }
}
