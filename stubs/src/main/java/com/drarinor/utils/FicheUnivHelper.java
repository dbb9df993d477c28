package com.drarinor.utils;

import com.drarinor.objetspartages.bean.MetatagBean;
import com.drarinor.objetspartages.om.FicheUniv;
import com.drarinor.objetspartages.om.ReferentielObjets;
import com.drarinor.objetspartages.services.ServiceMetatag;
import com.ixtevo.service.impl.ServiceManager;

/**
 * Stand-in for the host: loads records from their metadata.
 */
public class FicheUnivHelper {

    /** The loaded record of a metadata id, null when the metadata or the record is missing. */
    public static FicheUniv getFicheParIdMeta(Long idMeta) throws Exception {
        final ServiceMetatag serviceMetatag = ServiceManager.getServiceForBean(MetatagBean.class);
        final MetatagBean meta = serviceMetatag.getById(idMeta);
        if (meta == null) {
            return null;
        }
        final FicheUniv fiche = ReferentielObjets.instancierFiche(ReferentielObjets.getNomObjet(meta.getMetaCodeObjet()));
        if (fiche == null) {
            return null;
        }
        fiche.init();
        fiche.setIdFiche(meta.getMetaIdFiche());
        try {
            fiche.retrieve();
        } catch (Exception e) {
            return null;
        }
        return fiche;
    }
}
