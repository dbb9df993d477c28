/*
 * Handles the front-office locking and unlocking of a groupware document in two requests. The
 * first request has no logical screen and the VALIDER action; it picks a confirmation message from
 * VERROU and shows the VALIDATION screen. The second request comes from that screen; it loads the
 * document by ID_DOCUMENT, locks it under the user's authorisation code or unlocks it, saves it
 * and moves to CONFIRMATION. Both steps run only when the session holds AUTORISATIONS, and both
 * rely on the ecranLogique and action values that traiterAction sets first.
 */
package com.drarinor.collaboratif.processus;

import com.jsbsoft.jtf.core.InfoBean;
import com.jsbsoft.jtf.database.ProcessusBean;
import com.kportal.core.webapp.WebAppUtil;
import com.drarinor.collaboratif.om.Documentgw;
import com.drarinor.collaboratif.utils.CollaboratifUtils;
import com.drarinor.objetspartages.om.AutorisationBean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gestion des documents groupware.
 */
public class GestionDocumentgw extends ProcessusBean {

    private static final String ECRAN_VALIDATION = "VALIDATION";
    private static final String ECRAN_CONFIRMATION = "CONFIRMATION";

    private static final Logger LOG = LoggerFactory.getLogger(GestionDocumentgw.class);

    /**
     * Constructeur de la classe.
     *
     * @param infoBean
     *            le bean général utilisateur
     */
    public GestionDocumentgw(InfoBean infoBean) {
        super(infoBean);
    }

    @Override
    public boolean traiterAction() throws Exception {
        // Without AUTORISATIONS in the session the user is sent to the back-office login URL and
        // neither step runs.
        Object autorisations = getGp().getSessionUtilisateur().getInfos().get("AUTORISATIONS");
        if (autorisations == null) {
            infoBean.setEcranRedirection(WebAppUtil.getBoConnectionUrl());
            infoBean.setEcranLogique("LOGIN");
        } else {
            try {
                infoBean.set("SAISIE_FRONT", "true");
                ecranLogique = infoBean.getEcranLogique();
                this.action = infoBean.getActionUtilisateur();
                etat = 1;
                if (ecranLogique == null) {
                    if (this.action.equals("VALIDER")) {
                        preparerVALIDATION();
                    }
                } else if (ecranLogique.equals(ECRAN_VALIDATION)) {
                    traiterVALIDATION((AutorisationBean) autorisations);
                }

                infoBean.setEcranLogique(ecranLogique);
            } catch (Exception e) {
                // Any failure, such as a non-numeric ID_DOCUMENT, is logged and turned into an
                // error message, and the logical screen is then not written back to the infoBean.
                LOG.error("erreur lors du traitement du processus", e);

                infoBean.addMessageErreur(e.toString());
            }
        }
        // Returns true only when etat is 2; the steps in this class set it to 1.
        if (etat == 2) {
            return true;
        }
        return false;
    }

    /**
     * Préparation de l'écran de validation.
     */
    protected void preparerVALIDATION() throws Exception {
        // A VERROU value other than ON or OFF leaves MESSAGE_VALIDATION unset but still moves to
        // the VALIDATION screen.
        if (infoBean.get("VERROU").equals("ON")) {
            infoBean.set("MESSAGE_VALIDATION", CollaboratifUtils.getMessage("ST_COLLABORATIF_CONFIRMATION_DOCUMENTGW_VERROU_ON"));
        } else if (infoBean.get("VERROU").equals("OFF")) {
            infoBean.set("MESSAGE_VALIDATION", CollaboratifUtils.getMessage("ST_COLLABORATIF_CONFIRMATION_DOCUMENTGW_VERROU_OFF"));
        }
        ecranLogique = ECRAN_VALIDATION;
    }

    /**
     * Traitement de l'écran de validation.
     */
    protected void traiterVALIDATION(AutorisationBean autorisations) throws Exception {
        //traitement du bouton valider
        if (this.action.equals("VALIDER")) {
            String idDocumentgw = infoBean.getString("ID_DOCUMENT");
            Documentgw documentgw = new Documentgw();
            documentgw.init();
            // The id is parsed as a Long, so a non-numeric value throws NumberFormatException,
            // which traiterAction catches.
            documentgw.setIdFiche(new Long(idDocumentgw));
            documentgw.retrieve();

            //Specifique collaboratif : verrouillage ou deverrouillage du document
            if (infoBean.get("VERROU").equals("ON")) {
                documentgw.verrouiller(autorisations.getCode());
                documentgw.update();
            } else if (infoBean.get("VERROU").equals("OFF")) {
                documentgw.deverrouiller();
                documentgw.update();
            }
            //passage à blanc du bean utilisateur
            infoBean.set("ETAT", "FIN");
            ecranLogique = ECRAN_CONFIRMATION;
        }
    }
}
