package com.drarinor.objetspartages.dao;

import com.drarinor.objetspartages.bean.GroupeDsiBean;
import com.jsbsoft.jtf.datasource.dao.impl.mysql.AbstractLegacyDAO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;

/**
 * Stand-in for the host: DAO of table GROUPEDSI.
 */
public class GroupeDsiDAO extends AbstractLegacyDAO<GroupeDsiBean> {

    public GroupeDsiDAO() {
        tableName = "GROUPEDSI";
    }

    /** The group of that code, null if none. */
    public GroupeDsiBean getByCode(String code) {
        final List<GroupeDsiBean> found = namedParameterJdbcTemplate.query("SELECT * FROM GROUPEDSI WHERE CODE = :code",
            new MapSqlParameterSource("code", code), rowMapper);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Groups whose REQUETE_LDAP, a ';' list, holds that exact value as one of its items. */
    public List<GroupeDsiBean> getByRequeteLdap(String valeur) {
        final List<GroupeDsiBean> groupes = new ArrayList<>();
        if (StringUtils.isEmpty(valeur)) {
            return groupes;
        }
        // INSTR narrows the rows, the exact item match is done here.
        for (GroupeDsiBean groupe : namedParameterJdbcTemplate.query("SELECT * FROM GROUPEDSI WHERE INSTR(REQUETE_LDAP, :valeur) > 0 ORDER BY CODE",
            new MapSqlParameterSource("valeur", valeur), rowMapper)) {
            if (Arrays.asList(StringUtils.split(groupe.getRequeteLdap(), ';')).contains(valeur)) {
                groupes.add(groupe);
            }
        }
        return groupes;
    }
}
