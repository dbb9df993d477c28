package com.drarinor.objetspartages.dao;

import com.drarinor.objetspartages.bean.AbstractRestrictionFicheBean;
import com.jsbsoft.jtf.datasource.dao.impl.mysql.AbstractLegacyDAO;

/**
 * Stand-in for the host: DAO of a record table (the id column is ID_&lt;TABLE&gt;).
 */
public abstract class AbstractFicheDAO<B extends AbstractRestrictionFicheBean> extends AbstractLegacyDAO<B> {
}
