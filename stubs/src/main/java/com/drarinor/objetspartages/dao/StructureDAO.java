package com.drarinor.objetspartages.dao;

import com.drarinor.objetspartages.om.StructureModele;
import com.jsbsoft.jtf.datasource.dao.impl.mysql.AbstractLegacyDAO;

import java.util.List;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;

/**
 * Stand-in for the host: DAO of table STRUCTURE.
 */
public class StructureDAO extends AbstractLegacyDAO<StructureModele> {

    public StructureDAO() {
        tableName = "STRUCTURE";
    }

    /** The structure of that code, null if none. */
    public StructureModele getByCode(String code) {
        final List<StructureModele> found = namedParameterJdbcTemplate.query("SELECT * FROM STRUCTURE WHERE CODE = :code",
            new MapSqlParameterSource("code", code), rowMapper);
        return found.isEmpty() ? null : found.get(0);
    }
}
