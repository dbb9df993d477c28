/*
 * Data access for AgendagwBean records, pointing the inherited AbstractFicheDAO at table AGENDAGW.
 */
package com.drarinor.collaboratif.dao.impl;

import com.drarinor.collaboratif.bean.AgendagwBean;
import com.drarinor.objetspartages.dao.AbstractFicheDAO;

public class AgendaGwDAO extends AbstractFicheDAO<AgendagwBean> {

    public AgendaGwDAO() {
        tableName = "AGENDAGW";
    }
}
