package com.drarinor.objetspartages.om;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Stand-in for the host: the authorisations of a signed-in user (code, direct DSI groups, permissions
 * with their perimeters keyed by serialised permission). Built by AutorisationUtils.creer.
 */
public class AutorisationBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String code;

    private final List<String> listeGroupes;

    private final Hashtable<String, Vector<Perimetre>> listePermissions = new Hashtable<>();

    public AutorisationBean(String code, Collection<String> groupes) {
        this.code = code;
        this.listeGroupes = groupes == null ? new ArrayList<>() : new ArrayList<>(groupes);
    }

    public String getCode() {
        return code;
    }

    public Collection<String> getListeGroupes() {
        return listeGroupes;
    }

    public Hashtable<String, Vector<Perimetre>> getListePermissions() {
        return listePermissions;
    }

    /** Grants the permission on the perimeter (a perimeter already held for it is not repeated). */
    public void ajouterPermission(PermissionBean permission, Perimetre perimetre) {
        Vector<Perimetre> perimetres = listePermissions.get(permission.getChaineSerialisee());
        if (perimetres == null) {
            perimetres = new Vector<>();
            listePermissions.put(permission.getChaineSerialisee(), perimetres);
        }
        if (!perimetres.contains(perimetre)) {
            perimetres.add(perimetre);
        }
    }

    /** True when the permission is held with any perimeter. */
    public boolean possedePermission(PermissionBean permission) {
        return listePermissions.containsKey(permission.getChaineSerialisee());
    }

    /** True when the permission is held with a perimeter covering the asked one. */
    public boolean possedePermission(PermissionBean permission, Perimetre perimetre) {
        final Vector<Perimetre> perimetres = listePermissions.get(permission.getChaineSerialisee());
        if (perimetres != null) {
            for (Perimetre held : perimetres) {
                if (held.couvre(perimetre)) {
                    return true;
                }
            }
        }
        return false;
    }
}
