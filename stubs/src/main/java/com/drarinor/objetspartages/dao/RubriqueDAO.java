package com.drarinor.objetspartages.dao;

import com.drarinor.objetspartages.bean.RubriqueBean;
import com.jsbsoft.jtf.datasource.dao.impl.mysql.AbstractLegacyDAO;

import java.util.List;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;

/**
 * Stand-in for the host: DAO of table RUBRIQUE (sections).
 */
public class RubriqueDAO extends AbstractLegacyDAO<RubriqueBean> {

    public RubriqueDAO() {
        tableName = "RUBRIQUE";
    }

    /** The section of that code, null if none. */
    public RubriqueBean getByCode(String code) {
        final List<RubriqueBean> found = namedParameterJdbcTemplate.query("SELECT * FROM RUBRIQUE WHERE CODE = :code",
            new MapSqlParameterSource("code", code), rowMapper);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The direct children of a section, ordered by code. */
    public List<RubriqueBean> getByCodeRubriqueMere(String codeRubriqueMere) {
        return namedParameterJdbcTemplate.query("SELECT * FROM RUBRIQUE WHERE CODE_RUBRIQUE_MERE = :code ORDER BY CODE",
            new MapSqlParameterSource("code", codeRubriqueMere), rowMapper);
    }
}
