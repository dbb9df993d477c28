/*
 * Service for NewsgwBean records on the generic ServiceFiche base; getReferences returns the news
 * body, or an empty string when it is null.
 */
package com.drarinor.collaboratif.services;

import com.ixtevo.service.impl.ServiceFiche;
import com.drarinor.collaboratif.bean.NewsgwBean;
import com.drarinor.collaboratif.dao.impl.NewsGwDAO;
import com.drarinor.objetspartages.view.model.FicheDefaultViewModel;

import org.apache.commons.lang3.StringUtils;

public class ServiceNewsgw extends ServiceFiche<NewsgwBean, NewsGwDAO, FicheDefaultViewModel> {

    @Override
    public String getReferences(NewsgwBean fiche) {
        return StringUtils.defaultString(fiche.getCorps());
    }
}
