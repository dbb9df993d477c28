/*
 * Form processing for a forum record that belongs to a collaborative space. Each call to
 * traiterAction builds a fresh initialised Forumgw and hands it to traiterActionParDefaut from
 * SaisieFiche. preparerPRINCIPAL checks the user's access to the space before filling the form
 * fields. traiterPRINCIPAL reinitialises or reloads the record and copies form fields into it on
 * ENREGISTRER. It then lets ControleurUniv choose the next screen, and an empty screen name ends
 * the process.
 */
package com.drarinor.collaboratif.processus;

import com.jsbsoft.jtf.core.InfoBean;
import com.kportal.core.webapp.WebAppUtil;
import com.drarinor.collaboratif.bean.EspaceCollaboratifBean;
import com.drarinor.collaboratif.om.Espacecollaboratif;
import com.drarinor.collaboratif.om.Forumgw;
import com.drarinor.collaboratif.utils.CollaboratifUtils;
import com.drarinor.objetspartages.processus.ControleurUniv;
import com.drarinor.objetspartages.processus.SaisieFiche;
import com.drarinor.utils.ContexteUtil;

public class SaisieForumgw extends SaisieFiche {

    private Forumgw forumgw = null;

    public SaisieForumgw(InfoBean infoBean) {
        super(infoBean);
    }

    public boolean traiterAction() throws Exception {
        // CODE_OBJET is set before delegating, so the shared processing sees which object type it
        // handles.
        infoBean.set("CODE_OBJET", "0102");
        forumgw = new Forumgw();
        forumgw.init();

        traiterActionParDefaut(forumgw);

        if (etat == 2) return true;
        else return false;
    }

    protected void preparerRECHERCHE() {
    }

    protected void prepareRestrictedSearch(String sectionCode) {
    }

    protected void preparerPRINCIPAL() throws Exception {
        // On contrôle l'accès à l'espace avant d'afficher la page
        EspaceCollaboratifBean espaceBean = Espacecollaboratif.renvoyerItemEspace(infoBean.getString("ESPACE"));
        CollaboratifUtils.controlerAccesEspace(ContexteUtil.getContexteUniv(), espaceBean);

        ecranLogique = "PRINCIPAL";

        infoBean.set("ID_FORUMGW", forumgw.getIdFiche().toString());

        // Récup titre, description et dossier du forum
        infoBean.set("TITRE", forumgw.getTitre());
        infoBean.set("DESCRIPTION", forumgw.getDescription());
        infoBean.set("DOSSIER", forumgw.getDossier());
        infoBean.set("LIBELLE_AFFICHABLE", forumgw.getLibelleAffichable());

        ControleurUniv.preparerPRINCIPAL(infoBean, forumgw, this);
    }

    /**
     * Language and code are set only on creation, and the code is the current time in milliseconds
     * as a decimal string; for example, a clock value of 1234 gives "1234".
     */
    protected void alimenterDonneesFiche() throws Exception {
        if (infoBean.getEtatObjet().equals("CREATION")) {
            forumgw.setLangue((String) infoBean.get("LANGUE"));
            // Code calculé via le temps actuel en millisecondes
            forumgw.setCode(Long.toString(System.currentTimeMillis()));
        }

        forumgw.setTitre((String) infoBean.get("TITRE"));
        forumgw.setDescription((String) infoBean.get("DESCRIPTION"));
        forumgw.setDossier((String) infoBean.get("DOSSIER"));
        // The section code is replaced only when the space resolves to one; otherwise the record
        // keeps its current section.
        CollaboratifUtils.getCollabSpaceSectionCode(infoBean.getString("ESPACE"))
                .ifPresent(sectionCode ->  forumgw.setCodeRubrique(sectionCode)
        );
    }

    protected void traiterPRINCIPAL() throws Exception {
        Object autorisations = getGp().getSessionUtilisateur().getInfos().get("AUTORISATIONS");
        if (autorisations == null) {
            infoBean.setEcranRedirection(WebAppUtil.getBoConnectionUrl());
            infoBean.setEcranLogique("LOGIN");
            return;
        } else {
            // On edit the record is reloaded from ID_FORUMGW, so later steps work on stored data
            // plus any form changes; a non-numeric id throws NumberFormatException.
            if (infoBean.getEtatObjet().equals("CREATION")) {
                forumgw.init();
            } else {
                forumgw.setIdFiche(new Long(infoBean.getString("ID_FORUMGW")));
                forumgw.retrieve();
            }
        }
        // Fields are copied from the form only for ENREGISTRER; other actions pass the record as
        // initialised or loaded.
        if (action.equals("ENREGISTRER")) {
            alimenterDonneesFiche();
        }
        ecranLogique = ControleurUniv.traiterPRINCIPAL(infoBean, forumgw, this);

        // ControleurUniv returns an empty screen name when processing is finished, which sets etat
        // to 2.
        if (ecranLogique.length() == 0) {
            etat = 2;
        }
    }
}
