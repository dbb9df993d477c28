package com.drarinor.objetspartages.om;

import com.drarinor.objetspartages.bean.AbstractPersistenceBean;

import java.util.Vector;

import org.apache.commons.lang3.StringUtils;

/**
 * Stand-in for the host: a role, the bean of table ROLE. PERMISSIONS is a ';' list of serialised
 * permissions; ESPACE_COLLABORATIF is "1" for a role usable in collaborative spaces.
 */
public class InfosRole extends AbstractPersistenceBean {

    private static final long serialVersionUID = 1L;

    private String code = "";

    private String intitule = "";

    private String permissions = "";

    private String espaceCollaboratif = "0";

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIntitule() {
        return intitule;
    }

    public void setIntitule(String intitule) {
        this.intitule = intitule;
    }

    public String getPermissions() {
        return permissions;
    }

    public void setPermissions(String permissions) {
        this.permissions = permissions;
    }

    public String getEspaceCollaboratif() {
        return espaceCollaboratif;
    }

    public void setEspaceCollaboratif(String espaceCollaboratif) {
        this.espaceCollaboratif = espaceCollaboratif;
    }

    /** The permissions of the role, in the order of PERMISSIONS. */
    public Vector<PermissionBean> getVecteurPermissions() {
        final Vector<PermissionBean> vecteur = new Vector<>();
        for (String permission : StringUtils.split(StringUtils.defaultString(permissions), ';')) {
            if (StringUtils.isNotBlank(permission)) {
                vecteur.add(new PermissionBean(permission.trim()));
            }
        }
        return vecteur;
    }
}
