package com.drarinor.objetspartages.dao;

import com.drarinor.objetspartages.om.InfosRole;
import com.jsbsoft.jtf.datasource.dao.impl.mysql.AbstractLegacyDAO;

import java.util.List;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;

/**
 * Stand-in for the host: DAO of table ROLE.
 */
public class RoleDAO extends AbstractLegacyDAO<InfosRole> {

    public RoleDAO() {
        tableName = "ROLE";
    }

    /** The role of that code, null if none. */
    public InfosRole getByCode(String code) {
        final List<InfosRole> found = namedParameterJdbcTemplate.query("SELECT * FROM ROLE WHERE CODE = :code",
            new MapSqlParameterSource("code", code), rowMapper);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The roles usable in collaborative spaces (ESPACE_COLLABORATIF = '1'), ordered by code. */
    public List<InfosRole> getRolesEspaceCollaboratif() {
        return namedParameterJdbcTemplate.query("SELECT * FROM ROLE WHERE ESPACE_COLLABORATIF = :collaboratif ORDER BY CODE",
            new MapSqlParameterSource("collaboratif", "1"), rowMapper);
    }
}
