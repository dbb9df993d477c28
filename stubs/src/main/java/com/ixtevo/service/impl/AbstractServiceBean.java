package com.ixtevo.service.impl;

import com.drarinor.objetspartages.bean.AbstractPersistenceBean;
import com.jsbsoft.jtf.datasource.dao.impl.mysql.AbstractLegacyDAO;

/**
 * Stand-in for the host: CRUD service of one bean type over its DAO.
 */
public abstract class AbstractServiceBean<B extends AbstractPersistenceBean, D extends AbstractLegacyDAO<B>> {

    protected D dao;

    public D getDao() {
        return dao;
    }

    public void setDao(D dao) {
        this.dao = dao;
    }

    /** Inserts a bean whose id is null or 0, updates the others. */
    public void save(B bean) {
        if (bean.getId() == null || bean.getId() == 0) {
            dao.add(bean);
        } else {
            dao.update(bean);
        }
    }

    public void update(B bean) {
        dao.update(bean);
    }

    public void delete(Long id) {
        dao.delete(id);
    }

    public B getById(Long id) {
        return dao.getById(id);
    }
}
