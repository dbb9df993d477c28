package com.drarinor.objetspartages.bean;

/**
 * Stand-in for the host: membership of a user in a DSI group (table GROUPEUTILISATEUR).
 */
public class GroupeUtilisateurBean extends AbstractPersistenceBean {

    private static final long serialVersionUID = 1L;

    private String codeGroupe;

    private String codeUtilisateur;

    public String getCodeGroupe() {
        return codeGroupe;
    }

    public void setCodeGroupe(String codeGroupe) {
        this.codeGroupe = codeGroupe;
    }

    public String getCodeUtilisateur() {
        return codeUtilisateur;
    }

    public void setCodeUtilisateur(String codeUtilisateur) {
        this.codeUtilisateur = codeUtilisateur;
    }
}
