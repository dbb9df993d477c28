/*
 * Holds the data of one forum question as a serializable bean extending
 * AbstractRestrictionFicheBean: a theme, a folder code and the question text in description. All
 * three fields start as null and are plain getter and setter pairs.
 */
package com.drarinor.collaboratif.bean;

import com.kportal.cms.objetspartages.annotation.GetterAnnotation;
import com.kportal.cms.objetspartages.annotation.SetterAnnotation;
import com.drarinor.objetspartages.bean.AbstractRestrictionFicheBean;

import java.io.Serializable;

/**
 * POJO des questions
 */
public class ForumgwBean extends AbstractRestrictionFicheBean implements Serializable {

	private static final long serialVersionUID = 5003114459396270202L;

	/**
	 * theme question
	 */
	private String theme = null;

	/**
	 * code de dossier
	 */
	private String dossier = null;

	/**
	 * question
	 */
	private String description = null;

	// Getters
	public String getTheme() {
		return theme;
	}

	public String getDossier() {
		return dossier;
	}

	/**
	 * Only the question text accessors are marked isToolbox = true.
	 */
	@GetterAnnotation ( isToolbox = true )
	public String getDescription() {
		return description;
	}

	// Setters

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public void setDossier(String dossier) {
		this.dossier = dossier;
	}

	@SetterAnnotation ( isToolbox = true )
	public void setDescription(String description) {
		this.description = description;
	}
}
