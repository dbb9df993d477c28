/*
 * Handles the entry form for a Newsgw record. traiterAction tags the request with object code
 * "0100", creates and initialises a fresh record, and passes it to the inherited default action
 * handling. The newsgw field is the state that preparerPRINCIPAL and traiterPRINCIPAL share. Both
 * check access to the space named by ESPACE. preparerPRINCIPAL copies the record into the form,
 * and traiterPRINCIPAL loads or initialises the record, applies the form on save, and marks
 * processing finished when the controller asks for no further screen.
 */
package com.drarinor.collaboratif.processus;

import com.jsbsoft.jtf.core.InfoBean;
import com.kportal.core.webapp.WebAppUtil;
import com.drarinor.collaboratif.bean.EspaceCollaboratifBean;
import com.drarinor.collaboratif.om.Espacecollaboratif;
import com.drarinor.collaboratif.om.Newsgw;
import com.drarinor.collaboratif.utils.CollaboratifUtils;
import com.drarinor.objetspartages.processus.ControleurUniv;
import com.drarinor.objetspartages.processus.SaisieFiche;
import com.drarinor.utils.ContexteUtil;

public class SaisieNewsgw extends SaisieFiche {

    /**
     * Replaced with a new instance on every traiterAction call, so the other methods only see a
     * record once that call has run.
     */
    private Newsgw newsgw = null;

    public SaisieNewsgw(final InfoBean infoBean) {
        super(infoBean);
    }

    @Override
    public boolean traiterAction() throws Exception {
        infoBean.set("CODE_OBJET", "0100");
        newsgw = new Newsgw();
        newsgw.init();
        traiterActionParDefaut(newsgw);
        // True only when traiterPRINCIPAL has set state 2, meaning the controller returned an
        // empty logical screen.
        return etat == 2;
    }

    @Override
    protected void preparerRECHERCHE() {}

    @Override
    protected void prepareRestrictedSearch(final String sectionCode) {}

    @Override
    protected void preparerPRINCIPAL() throws Exception {
        final EspaceCollaboratifBean espaceBean = Espacecollaboratif.renvoyerItemEspace(infoBean.getString("ESPACE"));
        // Access is checked before any field of the record is copied into the form.
        CollaboratifUtils.controlerAccesEspace(ContexteUtil.getContexteUniv(), espaceBean);

        ecranLogique = "PRINCIPAL";

        infoBean.set("ID_NEWSGW", newsgw.getIdFiche().toString());
        infoBean.set("TITRE", newsgw.getTitre());
        infoBean.set("DOSSIER", newsgw.getDossier());
        infoBean.set("CORPS", newsgw.getCorps());
        infoBean.set("LIBELLE_AFFICHABLE", newsgw.getLibelleAffichable());
        ControleurUniv.preparerPRINCIPAL(infoBean, newsgw, this);
    }

    @Override
    protected void alimenterDonneesFiche() throws Exception {
        // Language and code are set only on creation, and the code is the current time in
        // milliseconds; a creation at millisecond 1234 gets code "1234".
        if (infoBean.getEtatObjet().equals("CREATION")) {
            newsgw.setLangue((String) infoBean.get("LANGUE"));
            newsgw.setCode(Long.toString(System.currentTimeMillis()));
        }
        newsgw.setTitre(infoBean.getString("TITRE"));
        newsgw.setDossier((String) infoBean.get("DOSSIER"));
        newsgw.setCorps(infoBean.getString("CORPS"));
        // The section code is only set when the space yields one; otherwise the record keeps its
        // current section code.
        CollaboratifUtils.getCollabSpaceSectionCode(infoBean.getString("ESPACE")).ifPresent(sectionCode -> newsgw.setCodeRubrique(sectionCode));
    }

    @Override
    protected void traiterPRINCIPAL() throws Exception {
        final Object autorisations = getGp().getSessionUtilisateur().getInfos().get("AUTORISATIONS");

        // With no AUTORISATIONS entry in the session information, the user is sent to the
        // back-office connection URL instead of touching the record.
        if (autorisations == null) {
            infoBean.setEcranRedirection(WebAppUtil.getBoConnectionUrl());
            infoBean.setEcranLogique("LOGIN");
        } else {
            final EspaceCollaboratifBean espaceBean = Espacecollaboratif.renvoyerItemEspace(infoBean.getString("ESPACE"));
            CollaboratifUtils.controlerAccesEspace(ContexteUtil.getContexteUniv(), espaceBean);

            // Edits start from the stored record, loaded by the ID_NEWSGW form value, so fields
            // that the form does not set keep their saved values.
            if (infoBean.getEtatObjet().equals("CREATION")) {
                newsgw.init();
            } else {
                newsgw.setIdFiche(new Long(infoBean.getString("ID_NEWSGW")));
                newsgw.retrieve();
            }

            // Form values are copied only for ENREGISTRER; other actions pass the record to the
            // controller as loaded.
            if (action.equals("ENREGISTRER")) {
                alimenterDonneesFiche();
            }

            ecranLogique = ControleurUniv.traiterPRINCIPAL(infoBean, newsgw, this);

            // An empty screen name means nothing remains to display, so state 2 ends processing.
            if (ecranLogique.length() == 0) {
                etat = 2;
            }
        }
    }
}
