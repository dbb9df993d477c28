/*
 * Queries and deletes the rows of USER_ROLES_COLLABORATIF through the inherited named-parameter
 * JDBC template and row mapper. Each method binds its keys (user code, space id, role code) as
 * named parameters, every select sorts by ID_USER_ROLES_COLLABORATIF, and the single-row lookup
 * keeps the first match. Each method catches Spring's DataAccessException and rethrows it as
 * DataSourceException with a French message naming the keys, so callers get one exception type for
 * any database failure.
 */
package com.drarinor.collaboratif.dao.impl;

import com.jsbsoft.jtf.datasource.dao.impl.mysql.AbstractLegacyDAO;
import com.jsbsoft.jtf.datasource.exceptions.DataSourceException;
import com.drarinor.collaboratif.bean.UserRolesCollaboratifBean;

import java.util.ArrayList;
import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;

/**
 * Direct members of the collaborative spaces: one row per user and space, with the user's role in
 * that space. Lists come in insertion order.
 */
public class UserRolesCollaboratifDAO extends AbstractLegacyDAO<UserRolesCollaboratifBean> {

	/**
	 * The inherited operations work on tableName, while the queries below spell the table out, so
	 * a rename has to change both.
	 */
	public UserRolesCollaboratifDAO() {
		super();
		tableName = "USER_ROLES_COLLABORATIF";
	}

	/**
	 * The returned list is mutable (callers add the members coming from groups to it) and empty when
	 * the space has no direct member. A null id (space not saved yet) gives an empty list without any
	 * query.
	 */
	public List<UserRolesCollaboratifBean> getByIdCollaboratif(final Long idCollaboratif) {
		if (idCollaboratif == null) {
			return new ArrayList<>();
		}
		try {
			final MapSqlParameterSource params = new MapSqlParameterSource("idCollaboratif", idCollaboratif);
			// The template's result is copied into an ArrayList, which keeps the list mutable for
			// callers that add group members to it, whatever list the template hands back.
			return new ArrayList<>(namedParameterJdbcTemplate.query(
					"SELECT * FROM USER_ROLES_COLLABORATIF WHERE ID_COLLABORATIF = :idCollaboratif ORDER BY ID_USER_ROLES_COLLABORATIF", params, rowMapper));
		} catch (DataAccessException dae) {
			// idCollaboratif cannot be null here because of the early return, so %d always gets a
			// number.
			throw new DataSourceException(String.format("Une erreur est survenue lors de la récupération des membres de l'espace d'id %d", idCollaboratif), dae);
		}
	}

	/**
	 * Returns null when the user is not a direct member of the space.
	 */
	public UserRolesCollaboratifBean getByCodeUserAndIdCollab(final String codeUser, final Long idCollaboratif) {
		try {
			final MapSqlParameterSource params = new MapSqlParameterSource("codeUser", codeUser);
			// Both parameter names must match the :codeUser and :idCollaboratif placeholders of
			// the query.
			params.addValue("idCollaboratif", idCollaboratif);
			final List<UserRolesCollaboratifBean> results = namedParameterJdbcTemplate.query(
					"SELECT * FROM USER_ROLES_COLLABORATIF WHERE CODE_USER = :codeUser AND ID_COLLABORATIF = :idCollaboratif ORDER BY ID_USER_ROLES_COLLABORATIF",
					params, rowMapper);
			// Should several rows exist for the same user and space, the ORDER BY makes the one
			// with the lowest id the answer.
			return results.isEmpty() ? null : results.get(0);
		} catch (DataAccessException dae) {
			throw new DataSourceException(String.format("Une erreur est survenue lors de la récupération du membre %s de l'espace d'id %d", codeUser, idCollaboratif), dae);
		}
	}

	/**
	 * Every row of a user, one per space where the user is a direct member.
	 */
	public List<UserRolesCollaboratifBean> getByCodeUser(final String codeUser) {
		try {
			final MapSqlParameterSource params = new MapSqlParameterSource("codeUser", codeUser);
			// Unlike getByIdCollaboratif, the template's list is returned as is, without a copy;
			// an empty list means the user is a direct member of no space.
			return namedParameterJdbcTemplate.query(
					"SELECT * FROM USER_ROLES_COLLABORATIF WHERE CODE_USER = :codeUser ORDER BY ID_USER_ROLES_COLLABORATIF", params, rowMapper);
		} catch (DataAccessException dae) {
			throw new DataSourceException(String.format("Une erreur est survenue lors de la récupération des espaces du membre %s", codeUser), dae);
		}
	}

	/**
	 * The direct members holding that role in the space.
	 */
	public List<UserRolesCollaboratifBean> getByCodeRoleAndIdCollab(final String codeRole, final Long idCollaboratif) {
		try {
			final MapSqlParameterSource params = new MapSqlParameterSource("codeRole", codeRole);
			params.addValue("idCollaboratif", idCollaboratif);
			// Gives an empty list when no member of the space holds the role.
			return namedParameterJdbcTemplate.query(
					"SELECT * FROM USER_ROLES_COLLABORATIF WHERE CODE_ROLE = :codeRole AND ID_COLLABORATIF = :idCollaboratif ORDER BY ID_USER_ROLES_COLLABORATIF",
					params, rowMapper);
		} catch (DataAccessException dae) {
			throw new DataSourceException(String.format("Une erreur est survenue lors de la récupération des membres de rôle %s de l'espace d'id %d", codeRole, idCollaboratif), dae);
		}
	}

	public void deleteByIdCollaboratif(final Long idCollaboratif) {
		try {
			final MapSqlParameterSource params = new MapSqlParameterSource("idCollaboratif", idCollaboratif);
			// All direct members of the space go at once; with a null id, ID_COLLABORATIF = NULL
			// is never true in SQL, so no row is deleted.
			namedParameterJdbcTemplate.update("DELETE FROM USER_ROLES_COLLABORATIF WHERE ID_COLLABORATIF = :idCollaboratif", params);
		} catch (DataAccessException dae) {
			throw new DataSourceException(String.format("Une erreur est survenue lors de la suppression des membres de l'espace d'id %d", idCollaboratif), dae);
		}
	}

	public void deleteByCodeUserAndIdCollab(final String codeUser, final Long idCollaboratif) {
		try {
			final MapSqlParameterSource params = new MapSqlParameterSource("codeUser", codeUser);
			params.addValue("idCollaboratif", idCollaboratif);
			// Matching no row is not an error: the update affects zero rows and the method returns
			// normally.
			namedParameterJdbcTemplate.update("DELETE FROM USER_ROLES_COLLABORATIF WHERE CODE_USER = :codeUser AND ID_COLLABORATIF = :idCollaboratif", params);
		} catch (DataAccessException dae) {
			throw new DataSourceException(String.format("Une erreur est survenue lors de la suppression du membre %s de l'espace d'id %d", codeUser, idCollaboratif), dae);
		}
	}

	public void deleteByCodeUser(final String codeUser) {
		try {
			final MapSqlParameterSource params = new MapSqlParameterSource("codeUser", codeUser);
			// Removes the user's rows for every space at once; the spaces themselves are
			// untouched.
			namedParameterJdbcTemplate.update("DELETE FROM USER_ROLES_COLLABORATIF WHERE CODE_USER = :codeUser", params);
		} catch (DataAccessException dae) {
			throw new DataSourceException(String.format("Une erreur est survenue lors de la suppression des espaces du membre %s", codeUser), dae);
		}
	}
}
