package com.drarinor.objetspartages.dao;

import com.drarinor.objetspartages.bean.MetatagBean;
import com.jsbsoft.jtf.datasource.dao.impl.mysql.AbstractLegacyDAO;

import java.util.List;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;

/**
 * Stand-in for the host: DAO of the METATAG table.
 */
public class MetatagDAO extends AbstractLegacyDAO<MetatagBean> {

    public MetatagDAO() {
        tableName = "METATAG";
    }

    public MetatagBean getByFiche(String codeObjet, Long idFiche) {
        final MapSqlParameterSource params = new MapSqlParameterSource("codeObjet", codeObjet).addValue("idFiche", idFiche);
        final List<MetatagBean> metas = namedParameterJdbcTemplate.query(
            "SELECT * FROM METATAG WHERE META_CODE_OBJET = :codeObjet AND META_ID_FICHE = :idFiche", params, rowMapper);
        return metas.isEmpty() ? null : metas.get(0);
    }
}
