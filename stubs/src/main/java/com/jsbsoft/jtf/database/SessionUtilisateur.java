package com.jsbsoft.jtf.database;

import java.util.Map;

/**
 * Stand-in for the host: the user's session as the processus see it (its info map holds
 * "AUTORISATIONS" once signed in).
 */
public class SessionUtilisateur {

    private final Map<String, Object> infos;

    public SessionUtilisateur(Map<String, Object> infos) {
        this.infos = infos;
    }

    public Map<String, Object> getInfos() {
        return infos;
    }
}
