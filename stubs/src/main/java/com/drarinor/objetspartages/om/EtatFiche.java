package com.drarinor.objetspartages.om;

/**
 * Stand-in for the host: states of a record; toString() gives the state code, like getEtat().
 */
public enum EtatFiche {

    BROUILLON("0001"), A_VALIDER("0002"), EN_LIGNE("0003"), A_SUPPRIMER("0004");

    private final String etat;

    EtatFiche(String etat) {
        this.etat = etat;
    }

    public String getEtat() {
        return etat;
    }

    @Override
    public String toString() {
        return etat;
    }
}
