package com.drarinor.objetspartages.bean;

import java.util.Date;

/**
 * Stand-in for the host: common columns of a record ("fiche") with its access restriction.
 */
public abstract class AbstractRestrictionFicheBean extends AbstractPersistenceBean {

    private static final long serialVersionUID = 1L;

    private String code;
    private String titre;
    private String langue;
    private String etatObjet;
    private String codeRubrique;
    private String codeRedacteur;
    private Date dateCreation;
    private Date dateModification;
    private String diffusionModeRestriction;
    private String diffusionPublicViseRestriction;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitre() {
        return titre;
    }

    public void setTitre(String titre) {
        this.titre = titre;
    }

    public String getLangue() {
        return langue;
    }

    public void setLangue(String langue) {
        this.langue = langue;
    }

    public String getEtatObjet() {
        return etatObjet;
    }

    public void setEtatObjet(String etatObjet) {
        this.etatObjet = etatObjet;
    }

    public String getCodeRubrique() {
        return codeRubrique;
    }

    public void setCodeRubrique(String codeRubrique) {
        this.codeRubrique = codeRubrique;
    }

    public String getCodeRedacteur() {
        return codeRedacteur;
    }

    public void setCodeRedacteur(String codeRedacteur) {
        this.codeRedacteur = codeRedacteur;
    }

    public Date getDateCreation() {
        return dateCreation;
    }

    public void setDateCreation(Date dateCreation) {
        this.dateCreation = dateCreation;
    }

    public Date getDateModification() {
        return dateModification;
    }

    public void setDateModification(Date dateModification) {
        this.dateModification = dateModification;
    }

    public String getDiffusionModeRestriction() {
        return diffusionModeRestriction;
    }

    public void setDiffusionModeRestriction(String diffusionModeRestriction) {
        this.diffusionModeRestriction = diffusionModeRestriction;
    }

    public String getDiffusionPublicViseRestriction() {
        return diffusionPublicViseRestriction;
    }

    public void setDiffusionPublicViseRestriction(String diffusionPublicViseRestriction) {
        this.diffusionPublicViseRestriction = diffusionPublicViseRestriction;
    }
}
