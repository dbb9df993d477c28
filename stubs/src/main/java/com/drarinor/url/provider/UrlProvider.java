package com.drarinor.url.provider;

import com.drarinor.objetspartages.bean.AbstractPersistenceBean;
import com.drarinor.objetspartages.om.ReferentielObjets;
import com.kportal.core.config.PropertyHelper;

/**
 * Stand-in for the host (bean urlProvider): front URL of a record, the host stand-in's record page.
 */
public class UrlProvider {

    public String provideAbsoluteUrl(AbstractPersistenceBean bean) {
        return PropertyHelper.getCoreProperty("url.base") + "/fiche?OBJET=" + ReferentielObjets.getObjetByBean(bean.getClass()).getNomObjet()
            + "&ID_FICHE=" + bean.getId();
    }
}
