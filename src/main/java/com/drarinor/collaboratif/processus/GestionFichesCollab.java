/*
 * Wraps the generic content-sheet processus with collaborative-space checks: it requires
 * AUTORISATIONS in the session, loads the space named by ESPACE and checks access to it before
 * delegating to GestionFiches.
 */
package com.drarinor.collaboratif.processus;

import com.jsbsoft.jtf.core.InfoBean;
import com.kportal.core.webapp.WebAppUtil;
import com.drarinor.collaboratif.bean.EspaceCollaboratifBean;
import com.drarinor.collaboratif.om.Espacecollaboratif;
import com.drarinor.collaboratif.utils.CollaboratifUtils;
import com.drarinor.objetspartages.processus.GestionFiches;
import com.drarinor.utils.ContexteUtil;
import com.drarinor.utils.ExceptionFicheNonAccessible;
import com.drarinor.utils.ExceptionLogin;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GestionFichesCollab extends GestionFiches {

    private static final Logger LOG = LoggerFactory.getLogger(GestionFichesCollab.class);

    public GestionFichesCollab(InfoBean infoBean) {
        super(infoBean);
    }

    @Override
    public boolean traiterAction() throws Exception {
        Object autorisations = getGp().getSessionUtilisateur().getInfos().get("AUTORISATIONS");
        if (autorisations == null) {
            infoBean.setEcranRedirection(WebAppUtil.getBoConnectionUrl());
            infoBean.setEcranLogique("LOGIN");
            // With no authorisation the parent processus is not run, so the result depends only on
            // etat as it already stands.
            if (etat == 2) {
                return true;
            }
            return false;
        }
        EspaceCollaboratifBean espaceBean = Espacecollaboratif.renvoyerItemEspace(infoBean.getString("ESPACE"));
        try {
            CollaboratifUtils.controlerAccesEspace(ContexteUtil.getContexteUniv(), espaceBean);

            return super.traiterAction();
        } catch (ExceptionFicheNonAccessible | ExceptionLogin e) {
            LOG.debug("unable to find the content", e);
            if (etat == 2) {
                return true;
            }
            return false;
        }
    }
}
