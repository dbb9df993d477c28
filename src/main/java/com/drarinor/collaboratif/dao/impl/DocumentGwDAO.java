/*
 * Data access for DocumentgwBean records; the constructor points the inherited AbstractFicheDAO at
 * table DOCUMENTGW.
 */
package com.drarinor.collaboratif.dao.impl;

import com.drarinor.collaboratif.bean.DocumentgwBean;
import com.drarinor.objetspartages.dao.AbstractFicheDAO;

public class DocumentGwDAO extends AbstractFicheDAO<DocumentgwBean> {

    public DocumentGwDAO() {
        tableName = "DOCUMENTGW";
    }
}
