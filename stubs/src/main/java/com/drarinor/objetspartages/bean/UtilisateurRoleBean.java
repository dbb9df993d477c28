package com.drarinor.objetspartages.bean;

/**
 * Stand-in for the host: a role held by a user on a perimeter (table UTILISATEUR_ROLE, the perimeter
 * in its serialised form "structure/rubrique/profil/groupe/espace").
 */
public class UtilisateurRoleBean extends AbstractPersistenceBean {

    private static final long serialVersionUID = 1L;

    private String codeUtilisateur;

    private String codeRole;

    private String perimetre;

    public String getCodeUtilisateur() {
        return codeUtilisateur;
    }

    public void setCodeUtilisateur(String codeUtilisateur) {
        this.codeUtilisateur = codeUtilisateur;
    }

    public String getCodeRole() {
        return codeRole;
    }

    public void setCodeRole(String codeRole) {
        this.codeRole = codeRole;
    }

    public String getPerimetre() {
        return perimetre;
    }

    public void setPerimetre(String perimetre) {
        this.perimetre = perimetre;
    }
}
