/*
 * Holds the data of one news item as a serializable bean extending AbstractRestrictionFicheBean: a
 * theme, a folder code and the body text. All three fields start as null and pass through their
 * getters and setters unchanged.
 */
package com.drarinor.collaboratif.bean;

import com.kportal.cms.objetspartages.annotation.GetterAnnotation;
import com.kportal.cms.objetspartages.annotation.SetterAnnotation;
import com.drarinor.objetspartages.bean.AbstractRestrictionFicheBean;

import java.io.Serializable;

/**
 * POJO des actualités
 */
public class NewsgwBean extends AbstractRestrictionFicheBean implements Serializable {

	private static final long serialVersionUID = 7242992554827277282L;

	/**
	 * theme actualité
	 */
	private String theme = null;

	/**
	 * code de dossier
	 */
	private String dossier = null;

	/**
	 * corps de l'actualité
	 */
	private String corps = null;

	// GETTERS

	public String getTheme() {
		return theme;
	}

	public String getDossier() {
		return dossier;
	}

	/**
	 * Only the body accessors carry isToolbox = true.
	 */
	@GetterAnnotation ( isToolbox = true )
	public String getCorps() {
		return corps;
	}

	// SETTERS
	public void setTheme(String theme) {
		this.theme = theme;
	}

	public void setDossier(String dossier) {
		this.dossier = dossier;
	}

	@SetterAnnotation ( isToolbox = true )
	public void setCorps(String corps) {
		this.corps = corps;
	}
}
