/*
 * Records the logged-in user's request to join a collaborative space. traiterAction sends a
 * session without an AUTORISATIONS entry to the back-office login. Otherwise, on action
 * DEMANDER_INSCRIPTION, it loads the space from the ESPACE field, checks through the service that
 * the user may register, adds the request for the user's code and switches to the confirmation
 * screen with etat 2. A refused check becomes an error message on the current screen, and the
 * method answers true only when etat is 2.
 */
package com.drarinor.collaboratif.processus;

import com.jsbsoft.jtf.core.InfoBean;
import com.jsbsoft.jtf.database.ProcessusBean;
import com.jsbsoft.jtf.exception.ErreurApplicative;
import com.ixtevo.service.impl.ServiceManager;
import com.kportal.core.webapp.WebAppUtil;
import com.drarinor.collaboratif.bean.EspaceCollaboratifBean;
import com.drarinor.collaboratif.services.ServiceEspaceCollaboratif;
import com.drarinor.collaboratif.utils.CollaboratifUtils;
import com.drarinor.utils.ContexteUniv;
import com.drarinor.utils.ContexteUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Demande d'inscription de l'utilisateur connecté à un espace collaboratif (lien de
 * {@link CollaboratifUtils#getUrlInscriptionEspace(String, String)}).
 */
public class InscriptionEspacecollaboratif extends ProcessusBean {

    private static final Logger LOG = LoggerFactory.getLogger(InscriptionEspacecollaboratif.class);

    private static final String ECRAN_CONFIRMATION = "CONFIRMATION";

    /**
     * Looked up once per processus instance, from the bean class of the spaces.
     */
    private final ServiceEspaceCollaboratif serviceEspaceCollaboratif = ServiceManager.getServiceForBean(EspaceCollaboratifBean.class);

    public InscriptionEspacecollaboratif(InfoBean infoBean) {
        super(infoBean);
    }

    public boolean traiterAction() throws Exception {
        Object autorisations = getGp().getSessionUtilisateur().getInfos().get("AUTORISATIONS");
        if (autorisations == null) {
            // Both the redirect URL and the LOGIN logical screen are set, and etat is left as it
            // was.
            infoBean.setEcranRedirection(WebAppUtil.getBoConnectionUrl());
            infoBean.setEcranLogique("LOGIN");
        } else if ("DEMANDER_INSCRIPTION".equals(infoBean.getActionUtilisateur())) {
            try {
                ContexteUniv ctx = ContexteUtil.getContexteUniv();
                EspaceCollaboratifBean espace = serviceEspaceCollaboratif.getByCode(infoBean.getString("ESPACE"));
                // Seul un utilisateur autorisé à s'inscrire dépose une demande ; elle est refusée
                // si une demande est en cours ou s'il est déjà membre direct.
                if (!serviceEspaceCollaboratif.isUserAllowedToRegister(ctx, espace)) {
                    // Thrown inside the try so that the catch below turns the refusal into a
                    // screen error rather than a failed request.
                    throw new ErreurApplicative(CollaboratifUtils.getMessage(CollaboratifUtils.ERREUR_INSCRIPTION_DROITS));
                }
                serviceEspaceCollaboratif.ajouterDemandeInscription(espace, ctx.getCode());
                infoBean.setTitreEcran(CollaboratifUtils.getMessage("FO.PROCESSUS.CONFIRMATION.TITRE"));
                infoBean.set("MESSAGE_CONFIRMATION", CollaboratifUtils.getMessage(CollaboratifUtils.CONFIRMATION_DEMANDE_INSCRIPTION));
                infoBean.setEcranLogique(ECRAN_CONFIRMATION);
                etat = 2;
            } catch (ErreurApplicative e) {
                // Only ErreurApplicative is caught; any other exception leaves traiterAction,
                // which declares throws Exception.
                LOG.debug("Demande d'inscription refusée", e);
                infoBean.addMessageErreur(e.getMessage());
            }
        }
        return etat == 2;
    }
}
