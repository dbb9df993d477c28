package com.drarinor.objetspartages.processus;

import com.drarinor.objetspartages.bean.AbstractRestrictionFicheBean;
import com.drarinor.objetspartages.om.AbstractFicheRestriction;
import com.drarinor.objetspartages.om.ReferentielObjets;
import com.drarinor.utils.ContexteDao;
import com.jsbsoft.jtf.core.InfoBean;
import com.jsbsoft.jtf.database.ProcessusBean;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Stand-in for the host: the list of the records of one type (OBJET, or CODE_OBJET) restricted to the
 * space ESPACE, read through the record's own traiterRequete (every state, no front selection), latest change first.
 */
public class GestionFiches extends ProcessusBean {

    public GestionFiches(InfoBean infoBean) {
        super(infoBean);
    }

    @Override
    public boolean traiterAction() throws Exception {
        etat = 1;
        String nomObjet = infoBean.getString("OBJET");
        if (StringUtils.isEmpty(nomObjet)) {
            nomObjet = ReferentielObjets.getNomObjet(infoBean.getString("CODE_OBJET"));
        }
        final AbstractFicheRestriction<?> fiche = (AbstractFicheRestriction<?>) ReferentielObjets.instancierFiche(nomObjet);
        final String espace = infoBean.getString("ESPACE");
        final List<AbstractRestrictionFicheBean> beans = new ArrayList<>();
        try (ContexteDao ctx = new ContexteDao()) {
            fiche.init();
            fiche.setCtx(ctx);
            fiche.traiterRequete("ETAT_OBJET=0000");
            while (fiche.nextItem()) {
                final AbstractRestrictionFicheBean bean = fiche.getPersistanceBean();
                if ("4".equals(bean.getDiffusionModeRestriction()) && StringUtils.equals(espace, bean.getDiffusionPublicViseRestriction())) {
                    beans.add(bean);
                }
            }
        }
        beans.sort(Comparator.comparing(AbstractRestrictionFicheBean::getDateModification, Comparator.nullsLast(Comparator.reverseOrder())));
        int i = 0;
        for (AbstractRestrictionFicheBean bean : beans) {
            infoBean.set("TITRE#" + i, bean.getTitre());
            infoBean.set("ID_FICHE#" + i, bean.getId());
            i++;
        }
        infoBean.setInt("LISTE_NB_ITEMS", i);
        ecranLogique = "LISTE";
        infoBean.setEcranLogique(ecranLogique);
        return false;
    }
}
