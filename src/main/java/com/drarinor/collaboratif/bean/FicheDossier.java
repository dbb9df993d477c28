/*
 * Immutable holder for a label, a URL and a CSS class, all set once in the constructor and exposed
 * only through getters.
 */
package com.drarinor.collaboratif.bean;

public class FicheDossier {

	private String libelle;
	private String url;
	private String cssClass;

	public FicheDossier(String libelle, String url, String cssClass) {
		this.libelle = libelle;
		this.url = url;
		this.cssClass = cssClass;
	}

	public String getLibelle() {
		return libelle;
	}

	public String getUrl() {
		return url;
	}

	public String getCssClass() {
		return cssClass;
	}
}
