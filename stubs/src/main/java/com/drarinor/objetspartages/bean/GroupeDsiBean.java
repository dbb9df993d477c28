package com.drarinor.objetspartages.bean;

/**
 * Stand-in for the host: a DSI group (table GROUPEDSI). The group request and LDAP request are never
 * null ("" when absent).
 */
public class GroupeDsiBean extends AbstractPersistenceBean {

    private static final long serialVersionUID = 1L;

    private String code;

    private String libelle;

    private String codeGroupePere;

    private String requeteGroupe = "";

    private String requeteLdap = "";

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLibelle() {
        return libelle;
    }

    public void setLibelle(String libelle) {
        this.libelle = libelle;
    }

    public String getCodeGroupePere() {
        return codeGroupePere;
    }

    public void setCodeGroupePere(String codeGroupePere) {
        this.codeGroupePere = codeGroupePere;
    }

    public String getRequeteGroupe() {
        return requeteGroupe;
    }

    public void setRequeteGroupe(String requeteGroupe) {
        this.requeteGroupe = requeteGroupe == null ? "" : requeteGroupe;
    }

    public String getRequeteLdap() {
        return requeteLdap;
    }

    public void setRequeteLdap(String requeteLdap) {
        this.requeteLdap = requeteLdap == null ? "" : requeteLdap;
    }
}
