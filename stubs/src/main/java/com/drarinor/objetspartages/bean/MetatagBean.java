package com.drarinor.objetspartages.bean;

import java.util.Date;

/**
 * Stand-in for the host: metadata row of a record (table METATAG), one per record.
 */
public class MetatagBean extends AbstractPersistenceBean {

    private static final long serialVersionUID = 1L;

    private Long metaIdFiche;
    private String metaCodeObjet;
    private String metaLibelleFiche;
    private String metaCode;
    private String metaLangue;
    private String metaEtatObjet;
    private String metaCodeRubrique;
    private String metaCodeRedacteur;
    private String metaDiffusionModeRestriction;
    private String metaDiffusionPublicViseRestriction;
    private Date metaDateCreation;
    private Date metaDateModification;
    private Date metaDateMiseEnLigne;
    private String metaSlug;
    private String metaHistorique;

    public Long getMetaIdFiche() {
        return metaIdFiche;
    }

    public void setMetaIdFiche(Long metaIdFiche) {
        this.metaIdFiche = metaIdFiche;
    }

    public String getMetaCodeObjet() {
        return metaCodeObjet;
    }

    public void setMetaCodeObjet(String metaCodeObjet) {
        this.metaCodeObjet = metaCodeObjet;
    }

    public String getMetaLibelleFiche() {
        return metaLibelleFiche;
    }

    public void setMetaLibelleFiche(String metaLibelleFiche) {
        this.metaLibelleFiche = metaLibelleFiche;
    }

    public String getMetaCode() {
        return metaCode;
    }

    public void setMetaCode(String metaCode) {
        this.metaCode = metaCode;
    }

    public String getMetaLangue() {
        return metaLangue;
    }

    public void setMetaLangue(String metaLangue) {
        this.metaLangue = metaLangue;
    }

    public String getMetaEtatObjet() {
        return metaEtatObjet;
    }

    public void setMetaEtatObjet(String metaEtatObjet) {
        this.metaEtatObjet = metaEtatObjet;
    }

    public String getMetaCodeRubrique() {
        return metaCodeRubrique;
    }

    public void setMetaCodeRubrique(String metaCodeRubrique) {
        this.metaCodeRubrique = metaCodeRubrique;
    }

    public String getMetaCodeRedacteur() {
        return metaCodeRedacteur;
    }

    public void setMetaCodeRedacteur(String metaCodeRedacteur) {
        this.metaCodeRedacteur = metaCodeRedacteur;
    }

    public String getMetaDiffusionModeRestriction() {
        return metaDiffusionModeRestriction;
    }

    public void setMetaDiffusionModeRestriction(String metaDiffusionModeRestriction) {
        this.metaDiffusionModeRestriction = metaDiffusionModeRestriction;
    }

    public String getMetaDiffusionPublicViseRestriction() {
        return metaDiffusionPublicViseRestriction;
    }

    public void setMetaDiffusionPublicViseRestriction(String metaDiffusionPublicViseRestriction) {
        this.metaDiffusionPublicViseRestriction = metaDiffusionPublicViseRestriction;
    }

    public Date getMetaDateCreation() {
        return metaDateCreation;
    }

    public void setMetaDateCreation(Date metaDateCreation) {
        this.metaDateCreation = metaDateCreation;
    }

    public Date getMetaDateModification() {
        return metaDateModification;
    }

    public void setMetaDateModification(Date metaDateModification) {
        this.metaDateModification = metaDateModification;
    }

    public Date getMetaDateMiseEnLigne() {
        return metaDateMiseEnLigne;
    }

    public void setMetaDateMiseEnLigne(Date metaDateMiseEnLigne) {
        this.metaDateMiseEnLigne = metaDateMiseEnLigne;
    }

    public String getMetaSlug() {
        return metaSlug;
    }

    public void setMetaSlug(String metaSlug) {
        this.metaSlug = metaSlug;
    }

    public String getMetaHistorique() {
        return metaHistorique;
    }

    public void setMetaHistorique(String metaHistorique) {
        this.metaHistorique = metaHistorique;
    }
}
