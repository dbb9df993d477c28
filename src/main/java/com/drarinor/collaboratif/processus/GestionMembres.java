/*
 * Runs the web workflow for managing the members of a collaborative space. It lists members page
 * by page, edits one member's role, adds or removes members, and mails every member. traiterAction
 * checks that session authorizations exist, loads the space named by the ESPACE parameter and
 * checks access to it. It then dispatches on the current logical screen and the user action: a
 * null screen means a first display, and a set screen means a form posted from that screen.
 * Handlers write their output into the shared infoBean and set ecranLogique, which traiterAction
 * copies back at the end. Every handler except preparerLISTE and preparerENVOI calls
 * verifierSiGestionnaire before it acts.
 */
package com.drarinor.collaboratif.processus;

import com.jsbsoft.jtf.core.InfoBean;
import com.jsbsoft.jtf.core.LangueUtil;
import com.jsbsoft.jtf.database.ProcessusBean;
import com.jsbsoft.jtf.email.JSBMailbox;
import com.jsbsoft.jtf.exception.ErreurApplicative;
import com.ixtevo.service.impl.ServiceManager;
import com.kportal.core.config.PropertyHelper;
import com.kportal.core.webapp.WebAppUtil;
import com.drarinor.collaboratif.bean.EspaceCollaboratifBean;
import com.drarinor.collaboratif.bean.UserRolesCollaboratifBean;
import com.drarinor.collaboratif.services.ServiceEspaceCollaboratif;
import com.drarinor.collaboratif.utils.CollaboratifUtils;
import com.drarinor.objetspartages.bean.UtilisateurBean;
import com.drarinor.objetspartages.om.AutorisationBean;
import com.drarinor.objetspartages.om.StructureModele;
import com.drarinor.objetspartages.services.ServiceStructure;
import com.drarinor.objetspartages.services.ServiceUser;
import com.drarinor.objetspartages.util.InfosRolesUtils;
import com.drarinor.utils.ContexteUtil;
import com.drarinor.utils.URLResolver;

import java.util.Collection;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Uses the inherited infoBean, ecranLogique, action and etat fields as the state shared between
 * traiterAction and the private handlers.
 */
public class GestionMembres extends ProcessusBean {

    // Gestion des états
    private static final String        ECRAN_LISTE               = "LISTE";
    /**
     * The screen names must match the values posted back as the logical screen, because
     * traiterAction compares them with equals to pick the branch; CONFIRMATION is only set after a
     * group mail and has no branch of its own.
     */
    private static final String        ECRAN_DETAIL              = "DETAIL";
    private static final String        ECRAN_ENVOI_MAIL          = "ENVOI_MAIL";
    private static final String        ECRAN_CONFIRMATION        = "CONFIRMATION";
    private static final Logger        LOG                       = LoggerFactory.getLogger(GestionMembres.class);
    /**
     * Assigned in the constructor, while serviceUser is obtained at field initialisation; both
     * come from ServiceManager by bean class.
     */
    private final ServiceEspaceCollaboratif  serviceCollab;
    private final ServiceUser          serviceUser               = ServiceManager.getServiceForBean(UtilisateurBean.class);

    /**
     * Constructeur
     */
    public GestionMembres(final InfoBean infoBean) {
        super(infoBean);
        this.serviceCollab = ServiceManager.getServiceForBean(EspaceCollaboratifBean.class);
    }

    /**
     * Aiguille l'action de l'utilisateur selon l'écran courant, ou redirige
     * vers la page de connexion si l'utilisateur n'est pas identifié
     * @return true s'il faut quitter le processus après le traitement
     */
    public boolean traiterAction() throws Exception {
        // The absence of the AUTORISATIONS entry in the session is treated as "not logged in", so
        // the cast below is only reached when the entry exists.
        final Object objetAutorisations = getGp().getSessionUtilisateur().getInfos().get("AUTORISATIONS");
        if (objetAutorisations == null) {
            // Si l'utilisateur n'est pas identifié dans le BO,
            // redirection vers la page de connexion
            infoBean.setEcranRedirection(WebAppUtil.getBoConnectionUrl());
            infoBean.setEcranLogique("LOGIN");
        } else {
            try {
                final AutorisationBean autorisations = (AutorisationBean) objetAutorisations;

                // etat is set to 1 before dispatch, and the method returns true only when etat
                // equals 2 once processing ends.
                this.ecranLogique = this.infoBean.getEcranLogique();
                this.action = this.infoBean.getActionUtilisateur();
                this.etat = 1;

                // récupération de l'objet bean de l'espace
                if (this.infoBean.get("ESPACE") == null) {
                    // Without an ESPACE parameter no space can be resolved, so the request is
                    // refused before any screen logic runs.
                    throw new ErreurApplicative(CollaboratifUtils.getMessage("BO_OPERATION_INTERDITE"));
                }

                final EspaceCollaboratifBean espace = this.serviceCollab.getByCode(this.infoBean.getString("ESPACE"));

                // Vérification que la ref_espace existe
                if (espace == null) {
                    throw new ErreurApplicative(CollaboratifUtils.getMessage("ST_COLLABORATIF_ERREUR_ESPACE_INEXISTANT"));
                }
                // This call may throw, and the catch below turns the exception into an error
                // message instead of a screen change.
                CollaboratifUtils.controlerAccesEspace(ContexteUtil.getContexteUniv(), espace);

                // A null logical screen means the process is being entered, so the action selects
                // which screen to prepare; actions not listed leave ecranLogique null.
                if (this.ecranLogique == null) {
                    switch (this.action) {
                        case "LISTER":
                            preparerLISTE(espace, autorisations);
                            break;
                        case "DETAIL":
                            preparerDETAIL(autorisations);
                            break;
                        case "ENVOYER_MSG":
                            preparerENVOI();
                            break;
                        default:
                            break;
                    }
                } else if (this.ecranLogique.equals(ECRAN_LISTE)) {
                    switch (this.action) {
                        case "SUPPRIMER":
                            traiterSUPPRESSION_MEMBRE(espace, autorisations);
                            break;
                        case "AJOUTER":
                            traiterAJOUT_MEMBRE(espace, autorisations);
                            break;
                        default:
                            break;
                    }
                } else if (this.ecranLogique.equals(ECRAN_DETAIL)) {
                    if ("ENREGISTRER".equals(this.action)) {
                        traiterDETAIL(espace, autorisations);
                    }
                } else if (this.ecranLogique.equals(ECRAN_ENVOI_MAIL) && "ENVOYER".equals(this.action)) {
                    traiterENVOI(espace, autorisations);
                }

                // Skipped when a handler throws, so in that case the logical screen in the
                // infoBean keeps the value it had on entry.
                this.infoBean.setEcranLogique(this.ecranLogique);
            } catch (final Exception e) {
                // Every failure, including the rights and missing-space ErreurApplicative, ends up
                // here, is logged, and is shown through its toString text.
                GestionMembres.LOG.error("Erreur sur l'affichage des membres d'un espace", e);
                this.infoBean.addMessageErreur(e.toString());
            }
        }

        // tester les cas renvoyant true
        if (this.etat == 2) {
            return true;
        } else {
            return false;
        }
    }
    // Gestion de la liste
    private void preparerLISTE(final EspaceCollaboratifBean espace, final AutorisationBean autorisations) throws Exception {
        final ServiceStructure serviceStructure = ServiceManager.getServiceForBean(StructureModele.class);
        // Reloads the space by its code to decide whether management controls are shown; MODE is
        // set to GESTION only for a manager.
        final boolean modeGestionnaire = this.serviceCollab.isGestionnaireEspace(this.serviceCollab.getByCode(espace.getCode()), autorisations);
        // FROM is the zero-based index of the first member shown; a value that is not numeric
        // throws NumberFormatException, which traiterAction catches.
        final int indexDebut = this.infoBean.getString("FROM") == null ? 0 : Integer.parseInt(this.infoBean.getString("FROM"));
        final int increment = 10;
        int indiceItem = 0;


        final Collection<UserRolesCollaboratifBean> membres = this.serviceCollab.getAllMembers(espace.getId());
        for (UserRolesCollaboratifBean currentUserRoleCollaboratif : membres) {

            // Members before FROM are skipped but still counted, so infoBean keys use the absolute
            // index: with FROM=20 the page fills the keys #20 to #29.
            if (indiceItem >= indexDebut) {
                final UtilisateurBean membre = serviceUser.getByCode(currentUserRoleCollaboratif.getCodeUser());
                // A membership whose user code no longer resolves to a user fills no keys, which
                // leaves a gap in the indices while still using up a slot on the page.
                if (membre != null) {
                    this.infoBean.set("CODE_MEMBRE#" + indiceItem, membre.getCode());
                    this.infoBean.set("NOM#" + indiceItem, membre.getNom());
                    this.infoBean.set("PRENOM#" + indiceItem, membre.getPrenom());
                    this.infoBean.set("EMAIL#" + indiceItem, membre.getAdresseMail());
                    this.infoBean.set("STRUCTURE#" + indiceItem, serviceStructure.getDisplayableLabel(membre.getCodeRattachement(), LangueUtil.getIndiceLocaleDefaut()));
                    this.infoBean.set("ROLE#" + indiceItem, InfosRolesUtils.renvoyerItemRole(currentUserRoleCollaboratif.getCodeRole()).getIntitule());
                }
            }

            indiceItem++;

            // Stops once ten indices have been passed: with FROM=20 the loop breaks when
            // indiceItem reaches 30; with 25 members it ends naturally at 25.
            if (indiceItem >= indexDebut + increment) {
                break;
            }
        }

        final int nbItemsTotal = membres.size();

        this.infoBean.setTitreEcran(CollaboratifUtils.getMessage("FO.GESTION_MEMBRES.LISTE.TITRE"));
        if (modeGestionnaire) {
            this.infoBean.set("MODE", "GESTION");
        }
        this.infoBean.setInt("NB_TOTAL", nbItemsTotal);
        // NB_RES holds the absolute index one past the last member visited, not the number of rows
        // on the page: 30 in the first example above, 25 in the second.
        this.infoBean.setInt("NB_RES", indiceItem);
        // Example: FROM=20 with increment 10 gives page 3.
        this.infoBean.setInt("NUM_PAGE", (indexDebut / increment) + 1);
        // Rounds the page count up: 25 members gives 24/10+1 = 3 pages; 0 members gives -1/10+1 =
        // 1, because Java integer division truncates toward zero.
        this.infoBean.setInt("NB_PAGES", ((nbItemsTotal - 1) / increment) + 1);
        this.infoBean.setInt("FROM", indexDebut);

        this.ecranLogique = ECRAN_LISTE;
    }
    // Gestion du détail
    private void preparerDETAIL(final AutorisationBean autorisations) throws Exception {
        // Reads the space code from the request again instead of taking the bean already loaded by
        // traiterAction.
        final String codeEspace = this.infoBean.getString("ESPACE");
        // Vérification que l'utilisateur peut administrer les membres de l'espace
        verifierSiGestionnaire(codeEspace, autorisations);

        final EspaceCollaboratifBean espace = this.serviceCollab.getByCode(codeEspace);

        final String codeMembre = this.infoBean.getString("CODE_MEMBRE");
        final UtilisateurBean utilisateur = this.serviceUser.getByCode(codeMembre);
        // When the user has no direct membership record in the space, the form is preselected with
        // the space's default member role.
        final UserRolesCollaboratifBean membreDirect = this.serviceCollab.getMembreEspace(codeMembre, espace.getId());

        this.infoBean.setTitreEcran("Modification du rôle d'un membre");
        this.infoBean.set("NOM", utilisateur.getNom());
        this.infoBean.set("PRENOM", utilisateur.getPrenom());
        this.infoBean.set("LISTE_ROLES", InfosRolesUtils.getListeRolesEspaceCollaboratif());

        if (membreDirect != null) {
            this.infoBean.set("CODE_ROLE", membreDirect.getCodeRole());
        } else {
            this.infoBean.set("CODE_ROLE", espace.getRolesMembre());
        }

        this.ecranLogique = ECRAN_DETAIL;
    }




    // Gestion de l'envoi de message
    private void preparerENVOI() throws Exception {
        this.infoBean.setTitreEcran(CollaboratifUtils.getMessage("FO.GESTION_MEMBRES.ENVOI_MAIL.TITRE"));
        this.ecranLogique = ECRAN_ENVOI_MAIL;
    }

    // Traitement de l'ajout d'un membre
    private void traiterAJOUT_MEMBRE(final EspaceCollaboratifBean espace, final AutorisationBean autorisations) throws Exception {
        // NEW_MEMBRE carries the user code chosen in the add form on the list screen.
        final String codeMembre = this.infoBean.getString("NEW_MEMBRE");

        try {
            // If the rights check fails, the outer catch records the error and the list is still
            // redisplayed below.
            verifierSiGestionnaire(espace.getCode(), autorisations);

            final UtilisateurBean utilisateur = this.serviceUser.getByCode(codeMembre);

            // Ajout du membre
            this.serviceCollab.ajouterMembreEspace(espace, codeMembre, espace.getRolesMembre());

            // Envoi d'un mail à l'utilisateur pour le prévenir
            try {
                // Mise en forme du message
                String message = CollaboratifUtils.getMessage("ST_MEMBRE_ESPACE_MAIL_SUJET1") + "<br /><br />";
                // Builds an absolute link to the space home page for the current page's section,
                // so the link in the mail works outside the site.
                message += "<a href=\"" + URLResolver.getAbsoluteUrl(CollaboratifUtils.getUrlAccueilEspace(espace.getCode(), ContexteUtil.getContexteUniv().getCodeRubriquePageCourante()), this) + "\">" + espace.getIntitule() + "</a><br /><br />";
                message += CollaboratifUtils.getMessage("ST_EQUIPE_WEB").replaceAll("\\n", "<br />");
                // Envoi du mail
                final JSBMailbox mailbox = new JSBMailbox(false);
                // The sender is the core mail.from property, unlike group mails, which are sent
                // from the acting user's own address.
                final String from = PropertyHelper.getCoreProperty("mail.from");
                mailbox.sendHtmlMsg(from, utilisateur.getAdresseMail(), CollaboratifUtils.getMessage("ST_MEMBRE_ESPACE_MAIL_OBJET"), message);
            } catch (final Exception e) {
                // A mail failure is only logged; the member has already been added and the
                // confirmation message is still set.
                LOG.error("Impossible d'envoyer le mail de confirmation d'ajout à l'espace pour l'utilisateur " + codeMembre, e);
            }

            String message = CollaboratifUtils.getMessage("ST_COLLABORATIF_CONFIRMATION_MEMBRE_AJOUT");
            message = StringUtils.replace(message, "[utilisateur]", this.serviceUser.getLibelle(utilisateur));
            this.infoBean.set("MESSAGE", message);
        } catch (final Exception e) {
            // Errors from adding are shown as messages rather than propagated, so the list below
            // is rebuilt either way.
            this.infoBean.addMessageErreur(e.getMessage());
        }

        preparerLISTE(espace, autorisations);
    }

    // Traitement de la suppression du membre
    private void traiterSUPPRESSION_MEMBRE(final EspaceCollaboratifBean espace, final AutorisationBean autorisations) throws Exception {
        final String codeMembre = this.infoBean.getString("CODE_MEMBRE");

        // Vérification que l'utilisateur peut administrer les membres de l'espace
        verifierSiGestionnaire(espace.getCode(), autorisations);

        // A false result means nothing was removed, and an error message is shown in place of the
        // confirmation.
        final boolean suppression = this.serviceCollab.supprimerMembreEspace(espace, codeMembre);

        if (suppression) {
            String message = CollaboratifUtils.getMessage("ST_COLLABORATIF_CONFIRMATION_MEMBRE_SUPPRESSION");
            message = StringUtils.replace(message, "[utilisateur]", this.serviceUser.getLibelle(codeMembre));
            this.infoBean.set("MESSAGE", message);
        } else {
            this.infoBean.addMessageErreur(CollaboratifUtils.getMessage("FO.GESTION_MEMBRES.ERREUR_SUPPRESSION_MEMBRE_GROUPE"));
        }

        // After either outcome the list is rebuilt with the same FROM offset still taken from the
        // request.
        preparerLISTE(espace, autorisations);
    }

    // Traitement de la modification d'un rôle
    private void traiterDETAIL(final EspaceCollaboratifBean espace, final AutorisationBean autorisations) throws Exception {
        // Vérification que l'utilisateur peut administrer les membres de l'espace
        verifierSiGestionnaire(espace.getCode(), autorisations);
        final String codeMembre = this.infoBean.getString("CODE_MEMBRE");
        final String codeRole = this.infoBean.getString("CODE_ROLE");
        // The role code comes straight from the CODE_ROLE field of the detail form, whose choices
        // were filled from LISTE_ROLES.
        this.serviceCollab.updateRoleMembreEspace(espace, codeMembre, codeRole);

        final String message = CollaboratifUtils.getMessage("ST_COLLABORATIF_CONFIRMATION_MEMBRE_MODIFICATION");
        this.infoBean.set("MESSAGE", message);
        preparerLISTE(espace, autorisations);
    }

    // Traitement de l'envoi de message
    private void traiterENVOI(final EspaceCollaboratifBean espace, final AutorisationBean autorisations) throws Exception {
        // Vérification que l'utilisateur peut administrer les membres de l'espace
        verifierSiGestionnaire(espace.getCode(), autorisations);
        final String objetMail = this.infoBean.getString("OBJET");
        final String messageMail = this.infoBean.getString("MESSAGE");
        // Mails go out from the acting user's own address, looked up by the code held in the
        // session authorizations.
        final String from = this.serviceUser.getAdresseMail(autorisations.getCode());

        final JSBMailbox mailbox = new JSBMailbox(false);

        final Collection<UserRolesCollaboratifBean> membresEspace = this.serviceCollab.getAllMembers(espace.getId());
        // Sends one plain-text message per member and skips members whose address is empty; an
        // exception stops the loop midway and is caught by traiterAction.
        for (UserRolesCollaboratifBean membre : membresEspace) {
            final String to = this.serviceUser.getAdresseMail(membre.getCodeUser());
            if (StringUtils.isNotEmpty(to)) {
                mailbox.sendTxtMsg(from, to, objetMail, messageMail);
            }
        }

        String message = CollaboratifUtils.getMessage("FO.GESTION_MEMBRES.ENVOI_MAIL.CONFIRMATION_ENVOI");
        // The count placed in the confirmation is the number of memberships, including members
        // skipped for having no address.
        message = StringUtils.replace(message, "[nb_membres]", Integer.toString(membresEspace.size()));
        this.infoBean.setTitreEcran(CollaboratifUtils.getMessage("FO.PROCESSUS.CONFIRMATION.TITRE"));
        this.infoBean.set("MESSAGE_CONFIRMATION", message);

        this.ecranLogique = ECRAN_CONFIRMATION;
    }

    /**
     * Vérification que l'utilisateur peut administrer les membres de l'espace
     */
    private void verifierSiGestionnaire(final String codeEspace, final AutorisationBean autorisations) throws Exception {
        // Reloads the space by code so the check uses the current stored state, and throws
        // ErreurApplicative to stop the calling handler.
        if (!this.serviceCollab.isGestionnaireEspace(this.serviceCollab.getByCode(codeEspace), autorisations)) {
            String message = CollaboratifUtils.getMessage("ST_COLLABORATIF_ERREUR_MEMBRE_DROITS");
            // Falls back to a fixed French text when the message key resolves to an empty string.
            if (message.length() == 0) {
                message = "Vous n'avez pas les droits suffisants pour administrer les membres";
            }
            throw new ErreurApplicative(message);
        }
    }
}
