package com.kportal.cms.objetspartages;

/**
 * Stand-in for the host: descriptor of a record type, declared as a bean by the extension that brings it.
 */
public class Objetpartage {

    private String codeObjet;
    private String nomObjet;
    private String libelleObjet;
    private Class<?> classe;
    private boolean collaboratif;
    private String idExtension;

    public String getCodeObjet() {
        return codeObjet;
    }

    public void setCodeObjet(String codeObjet) {
        this.codeObjet = codeObjet;
    }

    public String getNomObjet() {
        return nomObjet;
    }

    public void setNomObjet(String nomObjet) {
        this.nomObjet = nomObjet;
    }

    public String getLibelleObjet() {
        return libelleObjet;
    }

    public void setLibelleObjet(String libelleObjet) {
        this.libelleObjet = libelleObjet;
    }

    public Class<?> getClasse() {
        return classe;
    }

    public void setClasse(Class<?> classe) {
        this.classe = classe;
    }

    public boolean isCollaboratif() {
        return collaboratif;
    }

    public void setCollaboratif(boolean collaboratif) {
        this.collaboratif = collaboratif;
    }

    public String getIdExtension() {
        return idExtension;
    }

    public void setIdExtension(String idExtension) {
        this.idExtension = idExtension;
    }
}
