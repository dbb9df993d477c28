/*
 * Handles entry of a document record inside a collaborative space. traiterAction creates a fresh
 * Documentgw, tags the request with object code "0105" and passes the record to
 * traiterActionParDefaut. preparerPRINCIPAL checks access to the space and copies the record into
 * the infoBean for the form. traiterPRINCIPAL reloads or resets the record, applies submitted
 * values through alimenterDonneesFiche on save, and lets ControleurUniv check and store it. The
 * documentgw field carries the record between these steps.
 */
package com.drarinor.collaboratif.processus;

import com.jsbsoft.jtf.core.InfoBean;
import com.kportal.core.webapp.WebAppUtil;
import com.drarinor.collaboratif.bean.EspaceCollaboratifBean;
import com.drarinor.collaboratif.om.Documentgw;
import com.drarinor.collaboratif.om.Espacecollaboratif;
import com.drarinor.collaboratif.utils.CollaboratifUtils;
import com.drarinor.objetspartages.processus.ControleurUniv;
import com.drarinor.objetspartages.processus.SaisieFiche;
import com.drarinor.objetspartages.util.LabelUtils;
import com.drarinor.utils.ContexteUtil;

/**
 * Gestion de la saisie des fiches du type DOCUMENTGW
 */
public class SaisieDocumentgw extends SaisieFiche {

    /**
     * Stays null until traiterAction creates it, so every hook below depends on traiterAction
     * having run first.
     */
    private Documentgw documentgw = null;

    /**
     * Constructeur
     *
     * @param infoBean the info bean
     */
    public SaisieDocumentgw(InfoBean infoBean) {
        super(infoBean);
    }

    /**
     * Initialisation des données
     *
     * @see com.drarinor.objetspartages.processus.SaisieFiche#traiterAction()
     */
    public boolean traiterAction() throws Exception {
        infoBean.set("CODE_OBJET", "0105");
        documentgw = new Documentgw();
        documentgw.init();
        traiterActionParDefaut(documentgw);
        if (etat == 2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Prépare l'écran de recherche
     */
    protected void preparerRECHERCHE() {
        // The search screen gets the full label list for type code "0102". The restricted-search
        // hook below builds the same list with restriction information.
        infoBean.set("LISTE_TYPE_FICHIERS", LabelUtils.getLabelCombo("0102", getLocale()));
    }

    /*
     * (non-Javadoc)
     * @see com.drarinor.objetspartages.processus.SaisieFiche#prepareRestrictedSearch(java.lang.String)
     */
    protected void prepareRestrictedSearch(final String sectionCode) {
        infoBean.set("LISTE_TYPE_FICHIERS", LabelUtils.getLabelComboWithRestrictionInformation("0102", getLocale()));
    }

    /**
     * Prépare l'écran de saisie des fiches
     */
    protected void preparerPRINCIPAL() throws Exception {
        // on controle l'accès à l'espace collaboratif
        EspaceCollaboratifBean espaceBean = Espacecollaboratif.renvoyerItemEspace(infoBean.getString("ESPACE"));
        // The access check runs before any record field is copied to the form.
        CollaboratifUtils.controlerAccesEspace(ContexteUtil.getContexteUniv(), espaceBean);

        // on prépare l'écran
        ecranLogique = "PRINCIPAL";
        infoBean.set("ID_DOCUMENTGW", documentgw.getIdFiche().toString());
        infoBean.set("TITRE", documentgw.getTitre());
        infoBean.set("RESUME", documentgw.getResume());
        infoBean.set("DOSSIER", documentgw.getDossier());
        infoBean.set("TYPE_FICHIER", documentgw.getTypeFichier());
        // The list and the label of the current type both use the record's language and the
        // section taken from its persistence bean, so the combo and the shown label match.
        infoBean.set("LISTE_TYPE_FICHIERS", LabelUtils.getLabelForComboForSection("0102", documentgw.getLangue(), getCurrentSection(documentgw.getPersistanceBean())));
        infoBean.set("LIBELLE_TYPE_FICHIER", LabelUtils.getLibelleWithSection("0102", documentgw.getTypeFichier(),documentgw.getLangue(), getCurrentSection(documentgw.getPersistanceBean())));
        infoBean.set("AUTORISATION_MODIFICATION", documentgw.getAutorisationModification());
        infoBean.set("MODIFICATION_EN_COURS", documentgw.getModificationEnCours());
        infoBean.set("LIBELLE_AFFICHABLE", documentgw.getLibelleAffichable());

        ControleurUniv.preparerPRINCIPAL(infoBean, documentgw, this);
    }

    protected void alimenterDonneesFiche() throws Exception {
        if (infoBean.getEtatObjet().equals("CREATION")) {
            documentgw.setLangue((String) infoBean.get("LANGUE"));
            // The code is the current time in milliseconds written as a decimal string, so a time
            // of 1700000000000 ms gives the code "1700000000000".
            documentgw.setCode(Long.toString(System.currentTimeMillis()));
        }
        documentgw.setTitre((String) infoBean.get("TITRE"));
        documentgw.setResume((String) infoBean.get("RESUME"));
        documentgw.setDossier((String) infoBean.get("DOSSIER"));
        documentgw.setTypeFichier((String) infoBean.get("TYPE_FICHIER"));
        documentgw.setAutorisationModification((String) infoBean.get("AUTORISATION_MODIFICATION"));
        // MODIFICATION_EN_COURS changes only when the action flag is present. A value of "1"
        // clears it to an empty string, and any other value copies the submitted field. Without
        // the flag, the reloaded value is kept.
        if (infoBean.get("MODIFICATION_EN_COURS_ACTION") != null) {
            if (infoBean.getString("MODIFICATION_EN_COURS_ACTION").equals("1")) {
                documentgw.setModificationEnCours("");
            } else {
                documentgw.setModificationEnCours((String) infoBean.get("MODIFICATION_EN_COURS"));
            }
        }

        // The space's section code is applied only when one is found. Otherwise the record keeps
        // the section code it already has.
        CollaboratifUtils.getCollabSpaceSectionCode(infoBean
            .getString("ESPACE"))
            .ifPresent(sectionCode -> documentgw.setCodeRubrique(sectionCode));
    }

    /**
     * Traitement de l'écran de saisie des fiches
     */
    protected void traiterPRINCIPAL() throws Exception {
        // A missing AUTORISATIONS entry in the session is treated as a logged-out user, who is
        // sent to the back-office login before the record is touched.
        Object autorisations = getGp().getSessionUtilisateur().getInfos().get("AUTORISATIONS");
        // si l'utilisateur est deconnecte, on redirige vers la page d'authentification
        if (autorisations == null) {
            infoBean.setEcranRedirection(WebAppUtil.getBoConnectionUrl());
            infoBean.setEcranLogique("LOGIN");
            return;
        }
        // si c'est une demande de création de fiche
        else if (infoBean.getEtatObjet().equals("CREATION")) {
            documentgw.init();
        }
        // si c'est une demande de consultation ou de modification
        else {
            // The id comes from the form value set in preparerPRINCIPAL. retrieve reloads the
            // stored record, so submitted values overlay persisted data. A non-numeric id makes
            // new Long throw NumberFormatException.
            documentgw.setIdFiche(new Long(infoBean.getString("ID_DOCUMENTGW")));
            documentgw.retrieve();
        }
        // si c'est une demande d'enregistrement
        if (action.equals("ENREGISTRER")) {
            // Only a save action copies the submitted fields. Any other action passes the reloaded
            // record to the controller unchanged.
            alimenterDonneesFiche();
        }
        // contrôle des données saisies et sauvegarde de la fiche si elle est valide
        ecranLogique = ControleurUniv.traiterPRINCIPAL(infoBean, documentgw, this);

        // si la fiche a été correctement sauvegardée
        if (ecranLogique.length() == 0) {
            // An empty screen name returned by the controller means the record was saved. Setting
            // etat to 2 then makes traiterAction return true.
            etat = 2;
        }
    }
}
