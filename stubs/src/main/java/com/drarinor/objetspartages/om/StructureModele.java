package com.drarinor.objetspartages.om;

import com.drarinor.objetspartages.bean.AbstractPersistenceBean;

/**
 * Stand-in for the host: a structure (organisation unit), the bean of table STRUCTURE.
 */
public class StructureModele extends AbstractPersistenceBean {

    private static final long serialVersionUID = 1L;

    private String code;

    private String libelle;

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
}
