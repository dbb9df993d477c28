/*
 * Drives the front-office screens of one collaborative space, named by the ESPACE request value.
 * Each request first requires AUTORISATIONS in the session, an existing space and access rights
 * checked by CollaboratifUtils. When there is no current screen, the action then picks the home,
 * service home, information, folder tree or settings screen. preparerPARAMETRES fills the settings
 * screen from the espace field; when the form is submitted, traiterPARAMETRES writes it back,
 * saves the space, flushes its cache entry and shows a confirmation. Settings are reserved to
 * space managers, checked both when the form is opened and when it is submitted.
 */
package com.drarinor.collaboratif.processus;

import com.jsbsoft.jtf.core.InfoBean;
import com.jsbsoft.jtf.database.ProcessusBean;
import com.jsbsoft.jtf.exception.ErreurApplicative;
import com.ixtevo.service.impl.ServiceManager;
import com.kportal.cms.objetspartages.Objetpartage;
import com.kportal.core.webapp.WebAppUtil;
import com.drarinor.collaboratif.bean.EspaceCollaboratifBean;
import com.drarinor.collaboratif.service.CacheEspaceManager;
import com.drarinor.collaboratif.services.ServiceEspaceCollaboratif;
import com.drarinor.collaboratif.tree.controller.FolderTreeController;
import com.drarinor.collaboratif.tree.view.model.FolderTreeViewModel;
import com.drarinor.collaboratif.utils.CollaboratifUtils;
import com.drarinor.objetspartages.om.AutorisationBean;
import com.drarinor.objetspartages.om.ReferentielObjets;
import com.drarinor.utils.ContexteUtil;

import java.util.Hashtable;
import java.util.List;

public class GestionEspacecollaboratif extends ProcessusBean {

    private static final String ECRAN_ACCUEIL = "ACCUEIL";
    private static final String ECRAN_ACCUEIL_SERVICE = "ACCUEIL_SERVICE";
    private static final String ECRAN_INFOS = "INFOS";
    private static final String ECRAN_PARAMETRES = "PARAMETRES";
    private static final String ECRAN_ARBO_DOSSIERS = "ARBO_DOSSIERS";
    private static final String ECRAN_CONFIRMATION = "CONFIRMATION";
    /**
     * Space loaded by traiterAction on each request; both PARAMETRES helpers read and modify it,
     * so they must run only after it is set.
     */
    private EspaceCollaboratifBean espace;
    /**
     * Service for collaborative space beans, obtained from ServiceManager once per processus
     * instance.
     */
    private final ServiceEspaceCollaboratif serviceEspaceCollaboratif = ServiceManager.getServiceForBean(EspaceCollaboratifBean.class);

    public GestionEspacecollaboratif(InfoBean infoBean) {
        super(infoBean);
    }

    public boolean traiterAction() throws Exception {
        Object autorisations = getGp().getSessionUtilisateur().getInfos().get("AUTORISATIONS");
        if (autorisations == null) {
            infoBean.setEcranRedirection(WebAppUtil.getBoConnectionUrl());
            infoBean.setEcranLogique("LOGIN");
        } else {
            // An unknown space code raises ErreurApplicative before any screen is chosen; errors
            // here are not caught and reach the caller.
            EspaceCollaboratifBean espaceCollaboratifBean = serviceEspaceCollaboratif.getByCode(infoBean.getString("ESPACE"));
            if (espaceCollaboratifBean == null) {
                throw new ErreurApplicative(CollaboratifUtils.getMessage("BO_OPERATION_INTERDITE"));
            }
            CollaboratifUtils.controlerAccesEspace(ContexteUtil.getContexteUniv(), espaceCollaboratifBean);
            this.ecranLogique = infoBean.getEcranLogique();
            this.action = infoBean.getActionUtilisateur();
            this.etat = 1;
            // The space is read again by the same code into the espace field that the helpers use.
            espace = serviceEspaceCollaboratif.getByCode(infoBean.getString("ESPACE"));
            infoBean.setTitreEcran(espace.getIntitule());
            // Only a request without a current screen dispatches on the action; an action that
            // matches no case leaves ecranLogique null.
            if (this.ecranLogique == null) {
                switch (action) {
                    case "INFOS":
                        ecranLogique = ECRAN_INFOS;
                        break;

                    case "PARAMETRES":
                        // A non-manager gets an error message and ecranLogique stays null, so no
                        // settings screen is shown.
                        if (serviceEspaceCollaboratif.isGestionnaireEspace(espaceCollaboratifBean, (AutorisationBean) autorisations)) {
                            ecranLogique = ECRAN_PARAMETRES;
                            infoBean.setTitreEcran(CollaboratifUtils.getMessage("FO.GESTION_ESPACE.PARAMETRES.PARAMETRES"));
                            preparerPARAMETRES();
                        } else {
                            infoBean.addMessageErreur(CollaboratifUtils.getMessage("ST_COLLABORATIF_ERREUR_PAS_GESTIONNAIRE"));
                        }
                        break;

                    case "ACCUEIL":
                        ecranLogique = ECRAN_ACCUEIL;
                        break;

                    case "ACCUEIL_SERVICE":
                        ecranLogique = ECRAN_ACCUEIL_SERVICE;
                        // The title is the label of the service named by OBJET.
                        infoBean.setTitreEcran(CollaboratifUtils.getLibelleServiceCollab(infoBean.getString("OBJET")));
                        break;

                    case "CONSULTER_DOSSIERS":
                        ecranLogique = ECRAN_ARBO_DOSSIERS;
                        FolderTreeViewModel folderTreeViewModel = new FolderTreeViewModel();
                        // The tree view receives the URL from which it loads the folder nodes of
                        // this space.
                        folderTreeViewModel.setFolderTreeViewUrl(FolderTreeController.getGetTreeNodeUrl(espaceCollaboratifBean.getCode()));
                        infoBean.set("modelView", folderTreeViewModel);
                        infoBean.setTitreEcran(CollaboratifUtils.getMessage("COLLAB_ARBRE_DOSSIERS"));
                        break;

                    default:
                        break;
                }
            } else if (this.ecranLogique.equals(ECRAN_PARAMETRES)) {
                // The manager check is repeated on submission, so the settings form cannot be
                // saved by a user who is not a manager of the space.
                if (serviceEspaceCollaboratif.isGestionnaireEspace(espaceCollaboratifBean, (AutorisationBean) autorisations)) {
                    traiterPARAMETRES();
                } else {
                    infoBean.addMessageErreur(CollaboratifUtils.getMessage("ST_COLLABORATIF_ERREUR_PAS_GESTIONNAIRE"));
                }
            }

            infoBean.setEcranLogique(this.ecranLogique);
        }
        if (this.etat == 2) {
            return true;
        }
        return false;

    }

    /** Prépare l'écran de la page PARAMETRES. */
    private void preparerPARAMETRES() throws Exception {

        infoBean.set("ESPACE", this.espace.getCode());
        infoBean.set("INTITULE", espace.getIntitule());
        infoBean.set("CORPS", espace.getDescription());
        infoBean.set("ENTETE_ESPACE", espace.getEnteteEspace());
        infoBean.set("PIED_ESPACE", espace.getPiedEspace());

        // recuperation des services disponibles
        Hashtable<String, String> listeServices = new Hashtable<String, String>();
        List<Objetpartage> servicesCollab = ReferentielObjets.getAllObjetCollaboratif();

        for (Objetpartage service : servicesCollab) {
            listeServices.put(service.getNomObjet(), CollaboratifUtils.getLibelleServiceCollab(service.getNomObjet()));
        }
        infoBean.set("SERVICES", espace.getServices());
        infoBean.set("LISTE_SERVICES", listeServices);

        // Gestion anonyme
        infoBean.set("INSCRIPTION_FRONT", espace.getInscriptionFront());

        // gestion de la Newsletter
        infoBean.set("PERIODICITE", espace.getPeriodiciteNewsletter());
        // Fixed labels for the four newsletter periodicity choices, indexed 0 to 3.
        infoBean.set("RADIO0", "Jamais");
        infoBean.set("RADIO1", "Tous les jours");
        infoBean.set("RADIO2", "Toutes les semaines");
        infoBean.set("RADIO3", "Tous les mois");
    }

    /** Enregistre en BDD les modifications. */
    private void traiterPARAMETRES() throws Exception {
        String codeEspace = infoBean.getString("ESPACE");

        espace.setIntitule(infoBean.getString("INTITULE"));

        espace.setDescription(infoBean.getString("CORPS"));

        espace.setEnteteEspace(infoBean.getString("ENTETE_ESPACE"));

        espace.setPiedEspace(infoBean.getString("PIED_ESPACE"));

        // SERVICES is stored as the single string the form submits.
        espace.setServices(infoBean.getString("SERVICES"));

        espace.setInscriptionFront(infoBean.getString("INSCRIPTION_FRONT"));

        // The newsletter content is cleared on every settings save, whatever its previous value.
        espace.setContenuNewsletter("");
        espace.setPeriodiciteNewsletter(infoBean.getString("PERIODICITE"));

        serviceEspaceCollaboratif.update(espace);

        // Flushes the cache entry keyed by the space code once the update is done.
        CacheEspaceManager.getInstance().flushItem(codeEspace);
        // Page de confirmation
        infoBean.setTitreEcran(CollaboratifUtils.getMessage("FO.PROCESSUS.CONFIRMATION.TITRE"));
        infoBean.set("MESSAGE_CONFIRMATION", CollaboratifUtils.getMessage("FO_GESTION_ESPACE.MSG_CONFIRMATION"));
        // ESPACE is set again so the confirmation screen still knows which space it belongs to.
        infoBean.set("ESPACE", codeEspace);

        ecranLogique = ECRAN_CONFIRMATION;
    }

}
