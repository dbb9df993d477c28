package com.drarinor.objetspartages.om;

/**
 * Stand-in for the host: one dynamic group to synchronise (its code and label).
 */
public class SynchronisationGroupeDynamiqueData {

    private final String code;

    private final String libelle;

    public SynchronisationGroupeDynamiqueData(String code, String libelle) {
        this.code = code;
        this.libelle = libelle;
    }

    public String getCode() {
        return code;
    }

    public String getLibelle() {
        return libelle;
    }
}
