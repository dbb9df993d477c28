/*
 * Reads folder rows from the DOSSIERGW table with the inherited named-parameter JDBC template and
 * row mapper. Folders form a tree through CODE_PARENT, and the root of a space is the row of that
 * space whose parent code is empty. The two single-row lookups return null when no row or several
 * rows match, and wrap any other DataAccessException in DataSourceException. The list lookups wrap
 * failures the same way, while countChildren lets them propagate unwrapped.
 */
package com.drarinor.collaboratif.dao.impl;

import com.jsbsoft.jtf.datasource.dao.impl.mysql.AbstractLegacyDAO;
import com.jsbsoft.jtf.datasource.exceptions.DataSourceException;
import com.drarinor.collaboratif.bean.DossiergwBean;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.dao.IncorrectResultSizeDataAccessException;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;

public class DossierGwDAO extends AbstractLegacyDAO<DossiergwBean> {


	public static final String ID_BEAN = "espaceCollaboratifDao";

	private static final Logger LOG = LoggerFactory.getLogger(DossierGwDAO.class);

	public DossierGwDAO() {
		super();
		// Sets the inherited table name; in this class it only feeds log messages, since every
		// query here names DOSSIERGW directly.
		tableName = "DOSSIERGW";
	}

	public DossiergwBean getByCode(final String code) {
		DossiergwBean result = null;
		try {
			final MapSqlParameterSource params = new MapSqlParameterSource("code", code);
			// queryForObject throws EmptyResultDataAccessException for zero rows and
			// IncorrectResultSizeDataAccessException for several; the narrower catch must stay
			// first because the former extends the latter, which in turn extends
			// DataAccessException.
			result = namedParameterJdbcTemplate.queryForObject(
					"SELECT * FROM DOSSIERGW WHERE CODE = :code", params, rowMapper);
		} catch (EmptyResultDataAccessException e) {
			LOG.debug(String.format("empty resultset size for code  %s on table %s", code, tableName), e);
		} catch (IncorrectResultSizeDataAccessException e) {
			LOG.debug("incorrect result size for query", e);
			LOG.info(String.format("incorrect resultset size for code %s", code));
		} catch (DataAccessException dae) {
			throw new DataSourceException(String.format("Une erreur est survenue lors de la récupération du dossier portant le code %s", code), dae);
		}
		return result;
	}

	public DossiergwBean getSpaceRoot(String codeEspace) {
		DossiergwBean result = null;
		try {
			final MapSqlParameterSource params = new MapSqlParameterSource("codeEspace", codeEspace);
			// An empty CODE_PARENT marks the root; a row whose parent is SQL NULL does not match
			// this equality.
			params.addValue("codeParent", "");
			result = namedParameterJdbcTemplate.queryForObject(
					"SELECT * FROM DOSSIERGW WHERE CODE_PARENT = :codeParent AND CODE_ESPACE = :codeEspace", params, rowMapper);
		} catch (EmptyResultDataAccessException e) {
			LOG.debug(String.format("empty resultset size for code  %s on table %s", codeEspace, tableName), e);
		} catch (IncorrectResultSizeDataAccessException e) {
			LOG.debug("incorrect result size for query", e);
			LOG.info(String.format("incorrect resultset size for code %s", codeEspace));
		} catch (DataAccessException dae) {
			throw new DataSourceException(String.format("Une erreur est survenue lors de la récupération du dossier racine de l'espace %s", codeEspace), dae);
		}
		return result;
	}
	
	public List<DossiergwBean> getChildren(final String code) {
		try {
			final MapSqlParameterSource params = new MapSqlParameterSource("codeParent", code);
			// Returns direct children only, possibly an empty list; deeper levels need repeated
			// calls.
			return namedParameterJdbcTemplate.query("SELECT * FROM DOSSIERGW WHERE CODE_PARENT = :codeParent", params, rowMapper);
		} catch (DataAccessException dae) {
			throw new DataSourceException(String.format("Une erreur est survenue lors de la récupération des enfants du dossier portant le code %s", code), dae);
		}
	}

	public List<DossiergwBean> getByIntitule(final String codeEspace, final String query) {
		try {
			final MapSqlParameterSource params = new MapSqlParameterSource("codeEspace", codeEspace);
			// The search text is wrapped as %text%, so "plan" matches any NOM_DOSSIER of the space
			// containing it; a % or _ typed by the user also acts as a LIKE wildcard.
			params.addValue("query", new StringBuilder("%").append(query).append("%").toString());
			return namedParameterJdbcTemplate.query("SELECT * FROM DOSSIERGW WHERE CODE_ESPACE = :codeEspace AND NOM_DOSSIER like :query",
					params, rowMapper);
		} catch (DataAccessException dae) {
			throw new DataSourceException(String.format("Une erreur est survenue lors de la récupération des dossiers de l'espace %s", codeEspace), dae);
		}
	}

	public int countChildren(final String folderCode) {
		MapSqlParameterSource namedParameters = new MapSqlParameterSource("folderCode", folderCode);
		String request = "SELECT count(1) FROM DOSSIERGW WHERE CODE_PARENT = :folderCode";
		// count(1) yields 0 for a folder without children.
		return this.namedParameterJdbcTemplate.queryForObject(request, namedParameters, Integer.class);
	}


}
