package com.drarinor.collaboratif.bean;

import com.drarinor.objetspartages.bean.AbstractPersistenceBean;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * POJO des espaces collaboratifs (table ESPACECOLLABORATIF).
 * Les propriétés de type String ne sont jamais nulles : elles valent "" à la création du bean et leurs
 * setters stockent "" à la place de null (formulaire soumis ou ligne lue en base).
 */
public class EspaceCollaboratifBean extends AbstractPersistenceBean implements Serializable {

	/**
	 * Changing this value breaks deserialization of instances serialized before the change.
	 */
	private static final long serialVersionUID = 3861945317262716154L;

	/**
	 * code de l'espace
	 */
	private String code = "";

	/**
	 * intitulé de l'espace
	 */
	private String intitule = "";

	/**
	 * espace actif ("1") ou non
	 */
	private String actif = "";

	/**
	 * thème de l'espace (libellé de type 0110)
	 */
	private String theme = "";

	/**
	 * code de la rubrique de l'espace
	 */
	private String codeRubrique = "";

	/**
	 * code de la structure de l'espace
	 */
	private String codeStructure = "";

	/**
	 * langue de l'espace
	 */
	private String langue = "";

	/**
	 * description de l'espace
	 */
	private String description = "";

	/**
	 * entête de l'espace
	 */
	private String enteteEspace = "";

	/**
	 * pied de page de l'espace
	 */
	private String piedEspace = "";

	/**
	 * services (noms d'objets) actifs dans l'espace, séparés par des points-virgules
	 */
	private String services = "";

	/**
	 * périodicité de la lettre d'information
	 */
	private String periodiciteNewsletter = "";

	/**
	 * contenu de la lettre d'information (code de sélection par date puis codes objets, séparés par des /)
	 */
	private String contenuNewsletter = "";

	/**
	 * inscription en front office ("1" ou "2" : ouverte)
	 */
	private String inscriptionFront = "";

	/**
	 * inscriptions en cours, sous la forme {codeUtilisateur/aaaammjj}
	 */
	private String inscriptionsEnCours = "";

	/**
	 * groupes autorisés à s'inscrire, sous la forme {GROUPE1}{GROUPE2}
	 */
	private String groupesInscription = "";

	/**
	 * groupes membres de l'espace, sous la forme {GROUPE1}{GROUPE2}
	 */
	private String groupesMembres = "";

	/**
	 * groupes ayant accès à l'espace en consultation, sous la forme {GROUPE1}{GROUPE2}
	 */
	private String groupesConsultation = "";

	/**
	 * code du rôle attribué par défaut aux membres de l'espace
	 */
	private String rolesMembre = "";

	/**
	 * date du dernier envoi de la lettre d'information (à la création : la date de création)
	 */
	private Date dateDernierEnvoiNewsletter;

	/**
	 * date de création de l'espace
	 */
	private Date dateCreation;

	/**
	 * Un nouvel espace est daté de sa création, et la période de sa lettre d'information court à partir de
	 * cette date.
	 */
	public EspaceCollaboratifBean() {
		final long maintenant = System.currentTimeMillis();
		dateCreation = new Date(maintenant);
		dateDernierEnvoiNewsletter = new Date(maintenant);
	}

	// GETTERS

	public String getCode() {
		return code;
	}

	public String getIntitule() {
		return intitule;
	}

	public String getActif() {
		return actif;
	}

	public String getTheme() {
		return theme;
	}

	public String getCodeRubrique() {
		return codeRubrique;
	}

	public String getCodeStructure() {
		return codeStructure;
	}

	public String getLangue() {
		return langue;
	}

	public String getDescription() {
		return description;
	}

	public String getEnteteEspace() {
		return enteteEspace;
	}

	public String getPiedEspace() {
		return piedEspace;
	}

	public String getServices() {
		return services;
	}

	public String getPeriodiciteNewsletter() {
		return periodiciteNewsletter;
	}

	public String getContenuNewsletter() {
		return contenuNewsletter;
	}

	public String getInscriptionFront() {
		return inscriptionFront;
	}

	public String getInscriptionsEnCours() {
		return inscriptionsEnCours;
	}

	public String getGroupesInscription() {
		return groupesInscription;
	}

	public String getGroupesMembres() {
		return groupesMembres;
	}

	public String getGroupesConsultation() {
		return groupesConsultation;
	}

	public String getRolesMembre() {
		return rolesMembre;
	}

	public Date getDateDernierEnvoiNewsletter() {
		return dateDernierEnvoiNewsletter;
	}

	public Date getDateCreation() {
		return dateCreation;
	}

	// SETTERS

	public void setCode(String code) {
		this.code = StringUtils.defaultString(code);
	}

	public void setIntitule(String intitule) {
		this.intitule = StringUtils.defaultString(intitule);
	}

	public void setActif(String actif) {
		this.actif = StringUtils.defaultString(actif);
	}

	public void setTheme(String theme) {
		this.theme = StringUtils.defaultString(theme);
	}

	public void setCodeRubrique(String codeRubrique) {
		this.codeRubrique = StringUtils.defaultString(codeRubrique);
	}

	public void setCodeStructure(String codeStructure) {
		this.codeStructure = StringUtils.defaultString(codeStructure);
	}

	public void setLangue(String langue) {
		this.langue = StringUtils.defaultString(langue);
	}

	public void setDescription(String description) {
		this.description = StringUtils.defaultString(description);
	}

	public void setEnteteEspace(String enteteEspace) {
		this.enteteEspace = StringUtils.defaultString(enteteEspace);
	}

	public void setPiedEspace(String piedEspace) {
		this.piedEspace = StringUtils.defaultString(piedEspace);
	}

	public void setServices(String services) {
		this.services = StringUtils.defaultString(services);
	}

	public void setPeriodiciteNewsletter(String periodiciteNewsletter) {
		this.periodiciteNewsletter = StringUtils.defaultString(periodiciteNewsletter);
	}

	public void setContenuNewsletter(String contenuNewsletter) {
		this.contenuNewsletter = StringUtils.defaultString(contenuNewsletter);
	}

	public void setInscriptionFront(String inscriptionFront) {
		this.inscriptionFront = StringUtils.defaultString(inscriptionFront);
	}

	public void setInscriptionsEnCours(String inscriptionsEnCours) {
		this.inscriptionsEnCours = StringUtils.defaultString(inscriptionsEnCours);
	}

	public void setGroupesInscription(String groupesInscription) {
		this.groupesInscription = StringUtils.defaultString(groupesInscription);
	}

	public void setGroupesMembres(String groupesMembres) {
		this.groupesMembres = StringUtils.defaultString(groupesMembres);
	}

	public void setGroupesConsultation(String groupesConsultation) {
		this.groupesConsultation = StringUtils.defaultString(groupesConsultation);
	}

	public void setRolesMembre(String rolesMembre) {
		this.rolesMembre = StringUtils.defaultString(rolesMembre);
	}

	public void setDateDernierEnvoiNewsletter(Date dateDernierEnvoiNewsletter) {
		this.dateDernierEnvoiNewsletter = dateDernierEnvoiNewsletter;
	}

	public void setDateCreation(Date dateCreation) {
		this.dateCreation = dateCreation;
	}
}
