package com.drarinor.collaboratif.bean;

import com.drarinor.objetspartages.bean.AbstractPersistenceBean;

import java.io.Serializable;

/**
 * POJO des dossiers d'un espace collaboratif (table DOSSIERGW).
 */
public class DossiergwBean extends AbstractPersistenceBean implements Serializable {

	/**
	 * Changing this value breaks deserialization of instances serialized before the change.
	 */
	private static final long serialVersionUID = -2476180535713381762L;

	/**
	 * code du dossier (les fiches le référencent dans leur champ dossier)
	 */
	private String code;

	/**
	 * code de l'espace collaboratif du dossier
	 */
	private String codeEspace;

	/**
	 * code du dossier parent, "" pour le dossier racine de l'espace
	 */
	private String codeParent;

	/**
	 * nom du dossier
	 */
	private String nomDossier;

	// GETTERS

	public String getCode() {
		return code;
	}

	public String getCodeEspace() {
		return codeEspace;
	}

	public String getCodeParent() {
		return codeParent;
	}

	public String getNomDossier() {
		return nomDossier;
	}

	// SETTERS

	public void setCode(String code) {
		this.code = code;
	}

	public void setCodeEspace(String codeEspace) {
		this.codeEspace = codeEspace;
	}

	public void setCodeParent(String codeParent) {
		this.codeParent = codeParent;
	}

	public void setNomDossier(String nomDossier) {
		this.nomDossier = nomDossier;
	}
}
