/*
 * Data access for NewsgwBean records, pointing the inherited AbstractFicheDAO at table NEWSGW.
 */
package com.drarinor.collaboratif.dao.impl;

import com.drarinor.collaboratif.bean.NewsgwBean;
import com.drarinor.objetspartages.dao.AbstractFicheDAO;

public class NewsGwDAO extends AbstractFicheDAO<NewsgwBean> {

    public NewsGwDAO() {
        tableName = "NEWSGW";
    }
}
