package com.drarinor.objetspartages.om;

import java.io.Serializable;

/**
 * Stand-in for the host: a permission (type, object, action), serialised as "TYPE/OBJET/ACTION".
 */
public class PermissionBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String type;

    private final String objet;

    private final String action;

    public PermissionBean(String type, String objet, String action) {
        this.type = type == null ? "" : type;
        this.objet = objet == null ? "" : objet;
        this.action = action == null ? "" : action;
    }

    /** Parses what {@link #getChaineSerialisee()} produces; missing parts are "". */
    public PermissionBean(String chaineSerialisee) {
        final String[] parts = (chaineSerialisee == null ? "" : chaineSerialisee).split("/", 3);
        this.type = parts[0];
        this.objet = parts.length > 1 ? parts[1] : "";
        this.action = parts.length > 2 ? parts[2] : "";
    }

    public String getType() {
        return type;
    }

    public String getObjet() {
        return objet;
    }

    public String getAction() {
        return action;
    }

    public String getChaineSerialisee() {
        return type + "/" + objet + "/" + action;
    }
}
