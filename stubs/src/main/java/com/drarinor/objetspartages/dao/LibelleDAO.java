package com.drarinor.objetspartages.dao;

import com.drarinor.objetspartages.bean.LibelleBean;
import com.jsbsoft.jtf.datasource.dao.impl.mysql.AbstractLegacyDAO;

import java.util.List;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;

/**
 * Stand-in for the host: DAO of table LIBELLE (label lists by type and language).
 */
public class LibelleDAO extends AbstractLegacyDAO<LibelleBean> {

    public LibelleDAO() {
        tableName = "LIBELLE";
    }

    /** The labels of a list type in a language, ordered by label. */
    public List<LibelleBean> getByTypeEtLangue(String type, String langue) {
        final MapSqlParameterSource params = new MapSqlParameterSource("type", type);
        params.addValue("langue", langue);
        return namedParameterJdbcTemplate.query("SELECT * FROM LIBELLE WHERE TYPE = :type AND LANGUE = :langue ORDER BY LIBELLE, CODE",
            params, rowMapper);
    }

    /** The label of a code in a list type and language, null if none. */
    public LibelleBean getByTypeCodeEtLangue(String type, String code, String langue) {
        final MapSqlParameterSource params = new MapSqlParameterSource("type", type);
        params.addValue("code", code);
        params.addValue("langue", langue);
        final List<LibelleBean> found = namedParameterJdbcTemplate.query("SELECT * FROM LIBELLE WHERE TYPE = :type AND CODE = :code AND LANGUE = :langue",
            params, rowMapper);
        return found.isEmpty() ? null : found.get(0);
    }
}
