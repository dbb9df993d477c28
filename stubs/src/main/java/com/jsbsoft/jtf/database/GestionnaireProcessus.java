package com.jsbsoft.jtf.database;

/**
 * Stand-in for the host: the processus manager of a request, giving access to the user's session.
 */
public class GestionnaireProcessus {

    private final SessionUtilisateur sessionUtilisateur;

    public GestionnaireProcessus(SessionUtilisateur sessionUtilisateur) {
        this.sessionUtilisateur = sessionUtilisateur;
    }

    public SessionUtilisateur getSessionUtilisateur() {
        return sessionUtilisateur;
    }
}
