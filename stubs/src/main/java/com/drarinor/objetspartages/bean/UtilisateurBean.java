package com.drarinor.objetspartages.bean;

/**
 * Stand-in for the host: a user (table UTILISATEUR).
 */
public class UtilisateurBean extends AbstractPersistenceBean {

    private static final long serialVersionUID = 1L;

    private String code;

    private String nom;

    private String prenom;

    private String adresseMail;

    private String codeRattachement;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public String getPrenom() {
        return prenom;
    }

    public void setPrenom(String prenom) {
        this.prenom = prenom;
    }

    public String getAdresseMail() {
        return adresseMail;
    }

    public void setAdresseMail(String adresseMail) {
        this.adresseMail = adresseMail;
    }

    public String getCodeRattachement() {
        return codeRattachement;
    }

    public void setCodeRattachement(String codeRattachement) {
        this.codeRattachement = codeRattachement;
    }
}
