package com.drarinor.objetspartages.util;

import com.drarinor.objetspartages.bean.MetatagBean;
import com.drarinor.objetspartages.om.FicheUniv;
import com.drarinor.objetspartages.om.ReferentielObjets;
import com.drarinor.objetspartages.services.ServiceMetatag;
import com.ixtevo.service.impl.ServiceManager;

/**
 * Stand-in for the host: metadata of a record.
 */
public class MetatagUtils {

    /** The record's metadata, or a new one (no id yet) pointing at the record. */
    public static MetatagBean lireMeta(FicheUniv fiche) {
        final ServiceMetatag serviceMetatag = ServiceManager.getServiceForBean(MetatagBean.class);
        final String codeObjet = ReferentielObjets.getCodeObjet(ReferentielObjets.getNomObjet(fiche));
        MetatagBean meta = serviceMetatag.getByFiche(codeObjet, fiche.getIdFiche());
        if (meta == null) {
            meta = new MetatagBean();
            meta.setMetaCodeObjet(codeObjet);
            meta.setMetaIdFiche(fiche.getIdFiche());
        }
        return meta;
    }
}
