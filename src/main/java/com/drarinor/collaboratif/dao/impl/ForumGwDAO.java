/*
 * Data access for ForumgwBean records, pointing the inherited AbstractFicheDAO at table FORUMGW.
 */
package com.drarinor.collaboratif.dao.impl;

import com.drarinor.collaboratif.bean.ForumgwBean;
import com.drarinor.objetspartages.dao.AbstractFicheDAO;

public class ForumGwDAO extends AbstractFicheDAO<ForumgwBean> {

    public ForumGwDAO() {
        tableName = "FORUMGW";
    }
}
