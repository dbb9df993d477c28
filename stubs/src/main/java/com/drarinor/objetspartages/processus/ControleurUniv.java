package com.drarinor.objetspartages.processus;

import com.drarinor.objetspartages.bean.AbstractRestrictionFicheBean;
import com.drarinor.objetspartages.om.EtatFiche;
import com.drarinor.objetspartages.om.FicheUniv;
import com.drarinor.objetspartages.om.Perimetre;
import com.drarinor.objetspartages.om.PermissionBean;
import com.drarinor.objetspartages.om.ReferentielObjets;
import com.drarinor.utils.ContexteUniv;
import com.drarinor.utils.ContexteUtil;
import com.jsbsoft.jtf.core.InfoBean;
import com.jsbsoft.jtf.exception.ErreurActionNonAutorisee;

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
     * ENREGISTRER saves the record online, restricted to the space ESPACE (an existing record keeps its own
     * space), and SUPPRIMER deletes it: both answer "" (the processus is over). Any other action stays on
     * PRINCIPAL; without a signed-in user nothing is saved and the answer is LOGIN; without the permission
     * FICHE/(code of the record's object)/C in the perimeter of the record's space, ErreurActionNonAutorisee.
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
        final AbstractRestrictionFicheBean bean = (AbstractRestrictionFicheBean) fiche.getPersistanceBean();
        final boolean nouvelle = fiche.getIdFiche() == null || fiche.getIdFiche() == 0;
        final String espace = nouvelle ? infoBean.getString("ESPACE") : bean.getDiffusionPublicViseRestriction();
        final PermissionBean permission = new PermissionBean("FICHE", ReferentielObjets.getCodeObjet(ReferentielObjets.getNomObjet(fiche)), "C");
        if (!ctx.getAutorisation().possedePermission(permission, new Perimetre("", "", "", "", espace))) {
            throw new ErreurActionNonAutorisee();
        }
        if ("SUPPRIMER".equals(action)) {
            fiche.delete();
            return "";
        }
        final Date maintenant = new Date();
        bean.setEtatObjet(EtatFiche.EN_LIGNE.getEtat());
        bean.setDiffusionModeRestriction("4");
        bean.setDiffusionPublicViseRestriction(espace);
        bean.setDateModification(maintenant);
        if (nouvelle) {
            bean.setCodeRedacteur(ctx.getCode());
            bean.setDateCreation(maintenant);
            fiche.add();
        } else {
            fiche.update();
        }
        return "";
    }
}
