package com.drarinor.collaboratif.bean;

import com.drarinor.objetspartages.bean.AbstractPersistenceBean;

import java.io.Serializable;

/**
 * POJO des membres directs d'un espace collaboratif et de leur rôle (table USER_ROLES_COLLABORATIF).
 */
public class UserRolesCollaboratifBean extends AbstractPersistenceBean implements Serializable {

	/**
	 * Changing this value breaks deserialization of instances serialized before the change.
	 */
	private static final long serialVersionUID = 5129418046359270713L;

	/**
	 * code de l'utilisateur membre
	 */
	private String codeUser;

	/**
	 * code du rôle du membre dans l'espace
	 */
	private String codeRole;

	/**
	 * id de l'espace collaboratif
	 */
	private Long idCollaboratif;

	// GETTERS

	public String getCodeUser() {
		return codeUser;
	}

	public String getCodeRole() {
		return codeRole;
	}

	public Long getIdCollaboratif() {
		return idCollaboratif;
	}

	// SETTERS

	public void setCodeUser(String codeUser) {
		this.codeUser = codeUser;
	}

	public void setCodeRole(String codeRole) {
		this.codeRole = codeRole;
	}

	public void setIdCollaboratif(Long idCollaboratif) {
		this.idCollaboratif = idCollaboratif;
	}
}
