package com.drarinor.objetspartages.processus;

import com.drarinor.objetspartages.bean.AbstractPersistenceBean;
import com.drarinor.objetspartages.bean.AbstractRestrictionFicheBean;
import com.drarinor.objetspartages.om.FicheUniv;
import com.jsbsoft.jtf.core.InfoBean;
import com.jsbsoft.jtf.database.ProcessusBean;

import org.apache.commons.lang3.StringUtils;

/**
 * Stand-in for the host: entry process of a record. traiterActionParDefaut runs the screens: on the
 * entry call AJOUTER, MODIFIER (ID_FICHE) or RECHERCHER; a submitted PRINCIPAL screen goes to
 * traiterPRINCIPAL().
 */
public abstract class SaisieFiche extends ProcessusBean {

    public SaisieFiche(InfoBean infoBean) {
        super(infoBean);
    }

    protected void traiterActionParDefaut(FicheUniv fiche) throws Exception {
        ecranLogique = infoBean.getEcranLogique();
        action = infoBean.getActionUtilisateur();
        etat = 1;
        if (ecranLogique == null) {
            if ("AJOUTER".equals(action)) {
                infoBean.setEtatObjet("CREATION");
                preparerPRINCIPAL();
            } else if ("MODIFIER".equals(action)) {
                fiche.setIdFiche(Long.valueOf(infoBean.getString("ID_FICHE")));
                fiche.retrieve();
                infoBean.setEtatObjet("MODIFICATION");
                preparerPRINCIPAL();
            } else if ("RECHERCHER".equals(action)) {
                ecranLogique = "RECHERCHE";
                if (StringUtils.isNotEmpty(infoBean.getString("RH"))) {
                    prepareRestrictedSearch(infoBean.getString("RH"));
                } else {
                    preparerRECHERCHE();
                }
            }
        } else if ("PRINCIPAL".equals(ecranLogique)) {
            traiterPRINCIPAL();
        }
        // a processus that sends the user to the sign-in page keeps the LOGIN screen it set
        if (infoBean.getEcranRedirection() == null) {
            infoBean.setEcranLogique(ecranLogique);
        }
    }

    /** The record's section. */
    protected String getCurrentSection(AbstractPersistenceBean bean) {
        return ((AbstractRestrictionFicheBean) bean).getCodeRubrique();
    }

    protected abstract void preparerPRINCIPAL() throws Exception;

    protected abstract void preparerRECHERCHE();

    protected abstract void prepareRestrictedSearch(String codeRubrique);

    protected abstract void alimenterDonneesFiche() throws Exception;

    protected abstract void traiterPRINCIPAL() throws Exception;
}
