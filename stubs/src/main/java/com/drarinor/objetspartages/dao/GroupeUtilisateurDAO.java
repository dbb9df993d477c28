package com.drarinor.objetspartages.dao;

import com.drarinor.objetspartages.bean.GroupeUtilisateurBean;
import com.jsbsoft.jtf.datasource.dao.impl.mysql.AbstractLegacyDAO;

import java.util.List;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;

/**
 * Stand-in for the host: DAO of table GROUPEUTILISATEUR (user to DSI group links).
 */
public class GroupeUtilisateurDAO extends AbstractLegacyDAO<GroupeUtilisateurBean> {

    public GroupeUtilisateurDAO() {
        tableName = "GROUPEUTILISATEUR";
    }

    /** The memberships of a user, ordered by group code. */
    public List<GroupeUtilisateurBean> getByCodeUtilisateur(String codeUtilisateur) {
        return namedParameterJdbcTemplate.query("SELECT * FROM GROUPEUTILISATEUR WHERE CODE_UTILISATEUR = :code ORDER BY CODE_GROUPE",
            new MapSqlParameterSource("code", codeUtilisateur), rowMapper);
    }

    /** Codes of the users belonging to the group, ordered. */
    public List<String> getCodesUtilisateur(String codeGroupe) {
        return namedParameterJdbcTemplate.queryForList(
            "SELECT DISTINCT CODE_UTILISATEUR FROM GROUPEUTILISATEUR WHERE CODE_GROUPE = :code ORDER BY CODE_UTILISATEUR",
            new MapSqlParameterSource("code", codeGroupe), String.class);
    }
}
