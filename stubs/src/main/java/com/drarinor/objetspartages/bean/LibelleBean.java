package com.drarinor.objetspartages.bean;

/**
 * Stand-in for the host: the label of a code in a label list, for one language (table LIBELLE).
 */
public class LibelleBean extends AbstractPersistenceBean {

    private static final long serialVersionUID = 1L;

    private String type;

    private String code;

    private String langue;

    private String libelle;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLangue() {
        return langue;
    }

    public void setLangue(String langue) {
        this.langue = langue;
    }

    public String getLibelle() {
        return libelle;
    }

    public void setLibelle(String libelle) {
        this.libelle = libelle;
    }
}
