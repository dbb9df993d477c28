package com.drarinor.collaboratif.dao.impl;

import com.jsbsoft.jtf.datasource.dao.impl.mysql.AbstractLegacyDAO;
import com.jsbsoft.jtf.datasource.exceptions.DataSourceException;
import com.drarinor.collaboratif.bean.EspaceCollaboratifBean;

import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;

public class EspaceCollaboratifDAO extends AbstractLegacyDAO<EspaceCollaboratifBean> {

	public EspaceCollaboratifDAO() {
		super();
		tableName = "ESPACECOLLABORATIF";
	}

	/**
	 * Returns the space of that code, or null when no row has it (CODE is unique). Any data access
	 * error is rethrown as DataSourceException.
	 */
	public EspaceCollaboratifBean getByCode(final String code) {
		try {
			final MapSqlParameterSource params = new MapSqlParameterSource("code", code);
			final List<EspaceCollaboratifBean> results = namedParameterJdbcTemplate.query(
					"SELECT * FROM ESPACECOLLABORATIF WHERE CODE = :code", params, rowMapper);
			return results.isEmpty() ? null : results.get(0);
		} catch (DataAccessException dae) {
			throw new DataSourceException(String.format("Une erreur est survenue lors de la récupération de l'espace collaboratif portant le code %s", code), dae);
		}
	}
}
