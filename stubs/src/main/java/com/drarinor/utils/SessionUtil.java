package com.drarinor.utils;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Stand-in for the host: the information map kept in the HTTP session (the sign-in puts the
 * user's AutorisationBean there under "AUTORISATIONS").
 */
public class SessionUtil {

    public static final String ATTRIBUT_INFOS_SESSION = "INFOS_SESSION";

    /** The session's map, created empty and stored in the session when absent. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> getInfosSession(HttpServletRequest requete) {
        HttpSession session = requete.getSession();
        synchronized (session) {
            Map<String, Object> infos = (Map<String, Object>) session.getAttribute(ATTRIBUT_INFOS_SESSION);
            if (infos == null) {
                infos = new HashMap<>();
                session.setAttribute(ATTRIBUT_INFOS_SESSION, infos);
            }
            return infos;
        }
    }
}
