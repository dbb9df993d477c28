package com.drarinor.objetspartages.dao;

import com.drarinor.objetspartages.bean.UtilisateurBean;
import com.jsbsoft.jtf.datasource.dao.impl.mysql.AbstractLegacyDAO;

import java.util.List;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;

/**
 * Stand-in for the host: DAO of table UTILISATEUR.
 */
public class UtilisateurDAO extends AbstractLegacyDAO<UtilisateurBean> {

    public UtilisateurDAO() {
        tableName = "UTILISATEUR";
    }

    /** The user of that code, null if none. */
    public UtilisateurBean getByCode(String code) {
        final List<UtilisateurBean> found = namedParameterJdbcTemplate.query("SELECT * FROM UTILISATEUR WHERE CODE = :code",
            new MapSqlParameterSource("code", code), rowMapper);
        return found.isEmpty() ? null : found.get(0);
    }
}
