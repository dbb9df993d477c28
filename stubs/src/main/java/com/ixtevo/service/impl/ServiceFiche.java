package com.ixtevo.service.impl;

import com.drarinor.objetspartages.bean.AbstractRestrictionFicheBean;
import com.drarinor.objetspartages.dao.AbstractFicheDAO;

import org.apache.commons.lang3.StringUtils;

/**
 * Stand-in for the host: service of a record type.
 */
public class ServiceFiche<B extends AbstractRestrictionFicheBean, D extends AbstractFicheDAO<B>, V> extends AbstractServiceBean<B, D> {

    public String getLibelleAffichable(B fiche) {
        return StringUtils.defaultString(fiche.getTitre());
    }

    public String getReferences(B fiche) {
        return StringUtils.EMPTY;
    }
}
