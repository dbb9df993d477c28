package com.drarinor.objetspartages.services;

import com.drarinor.objetspartages.bean.AbstractPersistenceBean;
import com.drarinor.objetspartages.bean.AbstractRestrictionFicheBean;
import com.drarinor.objetspartages.bean.MetatagBean;
import com.drarinor.objetspartages.dao.MetatagDAO;
import com.drarinor.objetspartages.om.EtatFiche;
import com.drarinor.objetspartages.om.ReferentielObjets;
import com.drarinor.utils.Chaine;
import com.drarinor.utils.sql.RequeteSQL;
import com.drarinor.utils.sql.clause.ClauseWhere;
import com.ixtevo.service.impl.AbstractServiceBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * Stand-in for the host: service of the records' metadata (table METATAG, alias T1 in queries).
 */
public class ServiceMetatag extends AbstractServiceBean<MetatagBean, MetatagDAO> {

    public List<MetatagBean> getFromRequest(RequeteSQL requete) {
        return dao.select(requete.formaterRequete());
    }

    public List<MetatagBean> getFromWhereClause(ClauseWhere where) {
        return dao.select(where.formaterSQL());
    }

    public MetatagBean getByFiche(String codeObjet, Long idFiche) {
        return dao.getByFiche(codeObjet, idFiche);
    }

    /** Copies the record's values into its metadata; the online date is set when it first goes online. */
    public void synchroniser(MetatagBean meta, AbstractPersistenceBean bean, boolean complet) {
        final AbstractRestrictionFicheBean fiche = (AbstractRestrictionFicheBean) bean;
        meta.setMetaIdFiche(fiche.getId());
        meta.setMetaCodeObjet(ReferentielObjets.getObjetByBean(fiche.getClass()).getCodeObjet());
        meta.setMetaLibelleFiche(fiche.getTitre());
        meta.setMetaCode(fiche.getCode());
        meta.setMetaLangue(fiche.getLangue());
        meta.setMetaEtatObjet(fiche.getEtatObjet());
        meta.setMetaCodeRubrique(fiche.getCodeRubrique());
        meta.setMetaCodeRedacteur(fiche.getCodeRedacteur());
        meta.setMetaDiffusionModeRestriction(fiche.getDiffusionModeRestriction());
        meta.setMetaDiffusionPublicViseRestriction(fiche.getDiffusionPublicViseRestriction());
        meta.setMetaDateCreation(fiche.getDateCreation());
        meta.setMetaDateModification(fiche.getDateModification());
        if (meta.getMetaDateMiseEnLigne() == null && EtatFiche.EN_LIGNE.getEtat().equals(fiche.getEtatObjet())) {
            meta.setMetaDateMiseEnLigne(fiche.getDateModification() != null ? fiche.getDateModification() : new Date());
        }
    }

    /** Appends {action/user/yyyyMMddHHmmss/state} to the metadata's history and saves it. */
    public void addHistory(MetatagBean meta, String action, String codeUtilisateur, String etat) {
        final Vector<String> historique = Chaine.getVecteurAccolades(meta.getMetaHistorique());
        historique.add(action + "/" + codeUtilisateur + "/" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "/" + etat);
        meta.setMetaHistorique(Chaine.convertirAccolades(historique));
        save(meta);
    }
}
