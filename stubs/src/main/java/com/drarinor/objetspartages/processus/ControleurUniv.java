package com.drarinor.objetspartages.processus;

import com.drarinor.objetspartages.bean.AbstractRestrictionFicheBean;
import com.drarinor.objetspartages.om.EtatFiche;
import com.drarinor.objetspartages.om.FicheUniv;
import com.drarinor.utils.ContexteUniv;
import com.drarinor.utils.ContexteUtil;
import com.jsbsoft.jtf.core.InfoBean;

import java.util.Date;

/**
 * Stand-in for the host: the common part of the record entry screens.
 */
public class ControleurUniv {

    /** Puts the common fields: code, language, state, section and the space. */
    public static void preparerPRINCIPAL(InfoBean infoBean, FicheUniv fiche, SaisieFiche processus) {
        final AbstractRestrictionFicheBean bean = (AbstractRestrictionFicheBean) fiche.getPersistanceBean();
        infoBean.set("CODE", fiche.getCode());
        infoBean.set("LANGUE", fiche.getLangue());
        infoBean.set("ETAT_FICHE", fiche.getEtatObjet());
        infoBean.set("CODE_RUBRIQUE", fiche.getCodeRubrique());
        if (bean.getDiffusionPublicViseRestriction() != null) {
            infoBean.set("ESPACE", bean.getDiffusionPublicViseRestriction());
        }
    }

    /**
     * ENREGISTRER saves the record online, restricted to the space ESPACE, and SUPPRIMER deletes it: both
     * answer "" (the processus is over). Any other action stays on PRINCIPAL; without a signed-in user
     * nothing is saved and the answer is LOGIN.
     */
    public static String traiterPRINCIPAL(InfoBean infoBean, FicheUniv fiche, SaisieFiche processus) throws Exception {
        final ContexteUniv ctx = ContexteUtil.getContexteUniv();
        final String action = infoBean.getActionUtilisateur();
        if (!"ENREGISTRER".equals(action) && !"SUPPRIMER".equals(action)) {
            return "PRINCIPAL";
        }
        if (ctx.getAutorisation() == null) {
            return "LOGIN";
        }
        if ("SUPPRIMER".equals(action)) {
            fiche.delete();
            return "";
        }
        final AbstractRestrictionFicheBean bean = (AbstractRestrictionFicheBean) fiche.getPersistanceBean();
        final Date maintenant = new Date();
        bean.setEtatObjet(EtatFiche.EN_LIGNE.getEtat());
        bean.setDiffusionModeRestriction("4");
        bean.setDiffusionPublicViseRestriction(infoBean.getString("ESPACE"));
        bean.setDateModification(maintenant);
        if (fiche.getIdFiche() == null || fiche.getIdFiche() == 0) {
            bean.setCodeRedacteur(ctx.getCode());
            bean.setDateCreation(maintenant);
            fiche.add();
        } else {
            fiche.update();
        }
        return "";
    }
}
