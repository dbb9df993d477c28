/*
 * Service for DocumentgwBean records on the generic ServiceFiche base; getReferences returns the
 * document's summary, or an empty string when it is null.
 */
package com.drarinor.collaboratif.services;

import com.ixtevo.service.impl.ServiceFiche;
import com.drarinor.collaboratif.bean.DocumentgwBean;
import com.drarinor.collaboratif.dao.impl.DocumentGwDAO;
import com.drarinor.objetspartages.view.model.FicheDefaultViewModel;

import org.apache.commons.lang3.StringUtils;

public class ServiceDocumentgw extends ServiceFiche<DocumentgwBean, DocumentGwDAO, FicheDefaultViewModel> {

    @Override
    public String getReferences(DocumentgwBean fiche) {
        return StringUtils.defaultString(fiche.getResume());
    }

}
