/*
 * Holds the data of one shared document as a serializable bean extending
 * AbstractRestrictionFicheBean: theme, summary, folder id, file type, a modification permission
 * and a code marking a modification in progress. Unlike the other beans in this package, every
 * field starts as an empty string, so a fresh instance returns "" rather than null until a setter
 * runs; the setters still accept null.
 */
package com.drarinor.collaboratif.bean;

import com.kportal.cms.objetspartages.annotation.Aggregation;
import com.kportal.cms.objetspartages.annotation.GetterAnnotation;
import com.kportal.cms.objetspartages.annotation.Label;
import com.kportal.cms.objetspartages.annotation.SetterAnnotation;
import com.drarinor.objetspartages.bean.AbstractRestrictionFicheBean;

import java.io.Serializable;

/**
 * POJO des documents GW
 */
public class DocumentgwBean extends AbstractRestrictionFicheBean implements Serializable {

	/**
	 * Fixed serialization version for stored or transferred instances.
	 */
	private static final long serialVersionUID = 5804370167087349118L;

	/**
	 * theme fiche
	 */
	private String theme = "";

	/**
	 * résumé fiche
	 */
	private String resume = "";

	/**
	 * id du niveau 1
	 */
	private String dossier = "";

	/**
	 * type fichier (libellé agrégation)
	 */
	@Label ( contexte = "collaboratif", type = "0102" )
	@Aggregation ( name = "typeFichier" )
	private String typeFichier = "";

	/**
	 * autorisation de la modification
	 */
	private String autorisationModification = "";

	/**
	 * code si modification en cours
	 */
	private String modificationEnCours = "";

	// GETTERS

	public String getTheme() {
		return theme;
	}

	/**
	 * Only the summary accessors in this bean carry isToolbox = true.
	 */
	@GetterAnnotation ( isToolbox = true )
	public String getResume() {
		return resume;
	}

	public String getDossier() {
		return dossier;
	}

	/**
	 * Returns the field annotated with Label for context collaboratif and with Aggregation named
	 * typeFichier.
	 */
	public String getTypeFichier() {
		return typeFichier;
	}

	public String getAutorisationModification() {
		return autorisationModification;
	}

	public String getModificationEnCours() {
		return modificationEnCours;
	}

	// SETTERS

	public void setTheme(String theme) {
		this.theme = theme;
	}

	@SetterAnnotation ( isToolbox = true )
	public void setResume(String resume) {
		this.resume = resume;
	}

	public void setDossier(String dossier) {
		this.dossier = dossier;
	}

	public void setTypeFichier(String typeFichier) {
		this.typeFichier = typeFichier;
	}

	public void setAutorisationModification(String autorisationModification) {
		this.autorisationModification = autorisationModification;
	}

	public void setModificationEnCours(String modificationEnCours) {
		this.modificationEnCours = modificationEnCours;
	}
}
