package com.drarinor.objetspartages.dao;

import com.drarinor.objetspartages.bean.UtilisateurRoleBean;
import com.jsbsoft.jtf.datasource.dao.impl.mysql.AbstractLegacyDAO;

import java.util.List;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;

/**
 * Stand-in for the host: DAO of table UTILISATEUR_ROLE (roles of the users, with their perimeters).
 */
public class UtilisateurRoleDAO extends AbstractLegacyDAO<UtilisateurRoleBean> {

    public UtilisateurRoleDAO() {
        tableName = "UTILISATEUR_ROLE";
    }

    /** The role rows of a user. */
    public List<UtilisateurRoleBean> getByCodeUtilisateur(String codeUtilisateur) {
        return namedParameterJdbcTemplate.query("SELECT * FROM UTILISATEUR_ROLE WHERE CODE_UTILISATEUR = :code ORDER BY ID_UTILISATEUR_ROLE",
            new MapSqlParameterSource("code", codeUtilisateur), rowMapper);
    }
}
