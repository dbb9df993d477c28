/*
 * Holds the data of one calendar event as a serializable bean built on
 * AbstractRestrictionFicheBean: a theme, a folder id, start and end dates with separate start and
 * end time strings, a body and a contact. Every field starts as null and is read and written only
 * through its getter and setter pair, with no checks or conversions.
 */
package com.drarinor.collaboratif.bean;

import com.kportal.cms.objetspartages.annotation.GetterAnnotation;
import com.kportal.cms.objetspartages.annotation.SetterAnnotation;
import com.drarinor.objetspartages.bean.AbstractRestrictionFicheBean;

import java.io.Serializable;
import java.util.Date;

/**
 * POJO des évenements
 */
public class AgendagwBean extends AbstractRestrictionFicheBean implements Serializable {

	/**
	 * Fixed serialization version; changing it makes previously serialized instances of this class
	 * unreadable.
	 */
	private static final long serialVersionUID = 7275502413588068984L;

	/**
	 * theme évenement pour calendrier
	 */
	private String theme = null;

	/**
	 * id dossier du niveau 1
	 */
	private String dossier = null;

	/**
	 * date de debut de l'évenement
	 */
	private Date dateDebut = null;

	/**
	 * date de fin de l'évenement
	 */
	private Date dateFin = null;

	/**
	 * horaire de debut de l'évenement
	 */
	private String horaireDebut = null;

	/**
	 * horaire de fin de l'évenement
	 */
	private String horaireFin = null;

	/**
	 * corps
	 */
	private String corps = null;

	/**
	 * contact
	 */
	private String contact = null;

	// Getters

	public String getTheme() {
		return theme;
	}

	public String getDossier() {
		return dossier;
	}

	public Date getDateDebut() {
		return dateDebut;
	}

	public Date getDateFin() {
		return dateFin;
	}

	public String getHoraireDebut() {
		return horaireDebut;
	}

	public String getHoraireFin() {
		return horaireFin;
	}

	/**
	 * Only the body and contact accessors carry isToolbox = true, on both the getter and the
	 * setter.
	 */
	@GetterAnnotation ( isToolbox = true )
	public String getCorps() {
		return corps;
	}

	@GetterAnnotation ( isToolbox = true )
	public String getContact() {
		return contact;
	}

	// Setters

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public void setDossier(String dossier) {
		this.dossier = dossier;
	}

	/**
	 * Stores the caller's Date object itself, not a copy, so later changes to that object show
	 * through getDateDebut; the same holds for setDateFin and getDateFin.
	 */
	public void setDateDebut(Date dateDebut) {
		this.dateDebut = dateDebut;
	}

	public void setDateFin(Date dateFin) {
		this.dateFin = dateFin;
	}

	public void setHoraireDebut(String horaireDebut) {
		this.horaireDebut = horaireDebut;
	}

	public void setHoraireFin(String horaireFin) {
		this.horaireFin = horaireFin;
	}

	@SetterAnnotation ( isToolbox = true )
	public void setCorps(String corps) {
		this.corps = corps;
	}

	@SetterAnnotation ( isToolbox = true )
	public void setContact(String contact) {
		this.contact = contact;
	}
}
