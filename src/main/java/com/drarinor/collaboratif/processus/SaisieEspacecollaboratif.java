/*
 * Back-office processing for collaborative spaces: searching them, creating, editing and deleting
 * them, and adding or removing their direct members. traiterAction checks the session
 * authorizations and the management permission before doing anything else. A request with no
 * logical screen is an entry point, where the user action chooses the search list, a blank form, a
 * loaded form or an immediate delete. Otherwise the request goes to traiterLISTE or
 * traiterPRINCIPAL, depending on the screen shown last. Those methods read espace, mode and
 * listeIdentifiant, which the preparer methods must have set on this same instance. Repeated rows
 * go through infoBean as KEY#index entries with a separate item count.
 */
package com.drarinor.collaboratif.processus;

import com.jsbsoft.jtf.core.InfoBean;
import com.jsbsoft.jtf.core.LangueUtil;
import com.jsbsoft.jtf.database.ProcessusBean;
import com.jsbsoft.jtf.exception.ErreurActionNonAutorisee;
import com.jsbsoft.jtf.exception.ErreurApplicative;
import com.ixtevo.service.impl.ServiceManager;
import com.kportal.cms.objetspartages.Objetpartage;
import com.kportal.core.webapp.WebAppUtil;
import com.drarinor.collaboratif.bean.EspaceCollaboratifBean;
import com.drarinor.collaboratif.bean.UserRolesCollaboratifBean;
import com.drarinor.collaboratif.extension.ComposantCollaboratif;
import com.drarinor.collaboratif.services.ServiceEspaceCollaboratif;
import com.drarinor.collaboratif.utils.CollaboratifUtils;
import com.drarinor.objetspartages.bean.GroupeDsiBean;
import com.drarinor.objetspartages.bean.RubriqueBean;
import com.drarinor.objetspartages.bean.UtilisateurBean;
import com.drarinor.objetspartages.om.AutorisationBean;
import com.drarinor.objetspartages.om.ReferentielObjets;
import com.drarinor.objetspartages.om.StructureModele;
import com.drarinor.objetspartages.services.ServiceGroupeDsi;
import com.drarinor.objetspartages.services.ServiceRubrique;
import com.drarinor.objetspartages.services.ServiceStructure;
import com.drarinor.objetspartages.services.ServiceUser;
import com.drarinor.objetspartages.util.InfosRolesUtils;
import com.drarinor.objetspartages.util.LabelUtils;
import com.drarinor.utils.Chaine;
import com.drarinor.utils.sql.RequeteSQL;
import com.drarinor.utils.sql.clause.ClauseOrderBy;
import com.drarinor.utils.sql.clause.ClauseWhere;
import com.drarinor.utils.sql.criterespecifique.ConditionHelper;

import java.util.Collection;
import java.util.Hashtable;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SaisieEspacecollaboratif extends ProcessusBean {

    private static final Logger LOG = LoggerFactory.getLogger(SaisieEspacecollaboratif.class);

    private static final int MODE_AJOUT = 0;
    private static final int MODE_MODIFICATION = 1;

    private static final String ECRAN_PRINCIPAL = "PRINCIPAL";
    private static final String ECRAN_LISTE = "LISTE";

    /**
     * Stays -1 until AJOUTER or MODIFIER sets it; traiterPRINCIPAL restricts actions only when it
     * equals MODE_AJOUT.
     */
    private int mode = -1;
    private final ServiceEspaceCollaboratif serviceEspaceCollaboratif;
    private final ServiceUser serviceUser;

    /**
     * The space the form works on: a new empty bean for AJOUTER, a loaded one for MODIFIER or a
     * list selection.
     */
    EspaceCollaboratifBean espace = null;
    /**
     * Ids of the last search results, in the same order as the INTITULE#i rows, so a LISTE_INDICE
     * posted from the list maps back to an id.
     */
    Long[] listeIdentifiant = null;

    public SaisieEspacecollaboratif(InfoBean infoBean) {
        super(infoBean);
        this.serviceEspaceCollaboratif = ServiceManager.getServiceForBean(EspaceCollaboratifBean.class);
        this.serviceUser = ServiceManager.getServiceForBean(UtilisateurBean.class);
    }

    /**
     * With no AUTORISATIONS in the session, the method sends the user to the login screen and does
     * no work. Inside the try, any exception is logged and its message is added as a user-facing
     * error instead of propagating. The result is true only when a save or delete has set etat to
     * 2.
     */
    public boolean traiterAction() throws Exception {
        AutorisationBean autorisations = (AutorisationBean) getGp().getSessionUtilisateur().getInfos().get("AUTORISATIONS");
        if (autorisations == null) {
            infoBean.setEcranRedirection(WebAppUtil.getBoConnectionUrl());
            infoBean.setEcranLogique("LOGIN");
        } else if (!autorisations.possedePermission(ComposantCollaboratif.getPermissionGestion())) {
            throw new ErreurActionNonAutorisee();
        } else {
            try {
                ecranLogique = infoBean.getEcranLogique();
                this.action = infoBean.getActionUtilisateur();
                if (ecranLogique == null) {
                    etat = 1;

                    // A switch on a null String throws NullPointerException, which the catch below
                    // logs and reports; an unknown action matches no case and leaves ecranLogique
                    // null.
                    switch (this.action) {
                        case "RECHERCHER":
                            preparerLISTE();
                            break;
                        case "AJOUTER":
                            mode = MODE_AJOUT;
                            infoBean.setEtatObjet("CREATION");
                            espace = new EspaceCollaboratifBean();
                            preparerPRINCIPAL();
                            break;
                        case "MODIFIER":
                            String idEspace = infoBean.getString("ID_ESPACE");

                            // A missing or non-numeric ID_ESPACE makes Long.valueOf throw, so it
                            // gets the same "space does not exist" message as a failed lookup.
                            try {
                                espace = serviceEspaceCollaboratif.getById(Long.valueOf(idEspace));
                            } catch (Exception e) {
                                throw new ErreurApplicative(CollaboratifUtils.getMessage("ESPACE.ERREUR.ESPACE_INEXISTANT"));
                            }
                            mode = MODE_MODIFICATION;
                            infoBean.setEtatObjet("MODIFICATION");
                            preparerPRINCIPAL();
                            break;
                        case "SUPPRIMER":
                            // Deletes at once, without setting etat or a screen.
                            serviceEspaceCollaboratif.delete(Long.valueOf(infoBean.getString("ID_ESPACE")));
                            break;
                    }
                } else if (ecranLogique.equals(ECRAN_LISTE)) {
                    traiterLISTE();
                } else if (ecranLogique.equals(ECRAN_PRINCIPAL)) {
                    traiterPRINCIPAL();
                }
                // Writes the screen chosen by a preparer back, so the next request is routed to
                // the matching traiter method.
                infoBean.setEcranLogique(ecranLogique);
            } catch (Exception e) {
                LOG.error("Erreur lors du traitement du processus", e);
                infoBean.addMessageErreur(e.getMessage());
            }
        }
        if (etat == 2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the search from optional filters, skipping each one that is empty. Example: RUBRIQUE
     * "R1" with THEME "0000" gives only the CODE_RUBRIQUE condition, because "0000" means no theme
     * filter. Results are ordered by INTITULE ascending.
     */
    private void preparerLISTE() throws Exception {
        ecranLogique = ECRAN_LISTE;

        RequeteSQL requeteEspaceCollab = new RequeteSQL();
        ClauseWhere where = new ClauseWhere();

        ClauseOrderBy orderByIntitule = new ClauseOrderBy("INTITULE", ClauseOrderBy.SensDeTri.ASC);

        //recherche sur la rubrique
        String rubrique = infoBean.getString("RUBRIQUE");
        if (StringUtils.isNotEmpty(rubrique)) {
            where.setPremiereCondition(ConditionHelper.egalVarchar("CODE_RUBRIQUE", rubrique));
        }

        //recherche sur l'intitule
        String intitule = infoBean.getString("INTITULE");
        if (StringUtils.isNotEmpty(intitule)) {
            where.and(ConditionHelper.rechercheMots("INTITULE", intitule));
        }

        //recherche sur le theme
        String theme = infoBean.getString("THEME");
        if (StringUtils.isNotEmpty(theme) && !"0000".equals(theme)) {
            where.and(ConditionHelper.egalVarchar("THEME", theme));
        }

        //recherche sur la langue
        String langue = infoBean.getString("LANGUE");
        // isNotBlank also rejects a language made only of whitespace.
        if (StringUtils.isNotEmpty(langue) && StringUtils.isNotBlank(langue)) {
            where.and(ConditionHelper.egalVarchar("LANGUE", langue));
        }

        requeteEspaceCollab.where(where).orderBy(orderByIntitule);

        // On inscrit chaque resultat dans le InfoBean
        List<EspaceCollaboratifBean> espaces = serviceEspaceCollaboratif.getFromRequest(requeteEspaceCollab);
        // After the loop i equals the result count, so LISTE_NB_ITEMS is the number of rows, and
        // row i's id is listeIdentifiant[i].
        listeIdentifiant = new Long[espaces.size()];
        int i = 0;
        for (EspaceCollaboratifBean currentEspace : espaces) {
            infoBean.set("INTITULE#" + i, currentEspace.getIntitule());
            listeIdentifiant[i] = currentEspace.getId();
            i++;
        }
        infoBean.set("ESPACES_COLLABS", espaces);
        infoBean.set("LISTE_NB_ITEMS", i);
    }

    /**
     * Copies every field of espace into infoBean for the edit form and loads the option lists it
     * needs, so espace must be set first. The section label is set only when the section code
     * resolves to a section.
     */
    private void preparerPRINCIPAL() throws Exception {
        ServiceStructure serviceStructure = ServiceManager.getServiceForBean(StructureModele.class);
        ServiceRubrique serviceRubrique = ServiceManager.getServiceForBean(RubriqueBean.class);

        ecranLogique = ECRAN_PRINCIPAL;
        infoBean.set("ACTIF", espace.getActif());

        infoBean.set("CODE", espace.getCode());
        infoBean.set("LANGUE", espace.getLangue());
        infoBean.set("LISTE_LANGUES", LangueUtil.getListeLangues(getLocale()));

        infoBean.set("INTITULE", espace.getIntitule());

        infoBean.set("CODE_RUBRIQUE", espace.getCodeRubrique());
        RubriqueBean rubriqueBean = serviceRubrique.getRubriqueByCode(espace.getCodeRubrique());
        if (rubriqueBean != null) {
            infoBean.set("LIBELLE_CODE_RUBRIQUE", rubriqueBean.getIntitule());
        }

        infoBean.set("CODE_STRUCTURE", espace.getCodeStructure());
        infoBean.set("LIBELLE_CODE_STRUCTURE", serviceStructure.getDisplayableLabel(espace.getCodeStructure(), ""));

        ServiceGroupeDsi serviceGroupeDsi = ServiceManager.getServiceForBean(GroupeDsiBean.class);

        infoBean.set("THEME", espace.getTheme());
        // The theme choices depend on the space's language and section, so they are rebuilt each
        // time the form is prepared.
        infoBean.set("LISTE_THEMES", LabelUtils.getLabelForComboForSection("0110", espace.getLangue(), espace.getCodeRubrique()));

        infoBean.set("CORPS", espace.getDescription());
        infoBean.set("ENTETE_ESPACE", espace.getEnteteEspace());
        infoBean.set("PIED_ESPACE", espace.getPiedEspace());

        // Maps each collaborative object's name to its label for the service choices; Hashtable
        // rejects null keys and values, so a null name or label throws NullPointerException.
        Hashtable<String, String> listeServices = new Hashtable<>();
        Collection<Objetpartage> servicesCollab = ReferentielObjets.getAllObjetCollaboratif();

        for (Objetpartage service : servicesCollab) {
            listeServices.put(service.getNomObjet(), service.getLibelleObjet());
        }

        infoBean.set("SERVICES", espace.getServices());
        infoBean.set("LISTE_SERVICES", listeServices);

        // Liste des périodicités de lettres d'informations
        infoBean.set("RADIO0", "Jamais");
        infoBean.set("RADIO1", "Tous les jours");
        infoBean.set("RADIO2", "Toutes les semaines");
        infoBean.set("RADIO3", "Tous les mois");
        infoBean.set("PERIODICITE", espace.getPeriodiciteNewsletter());

        infoBean.set("INSCRIPTION_FRONT", espace.getInscriptionFront());
        // The Chaine calls convert the stored group list into the form's semicolon-separated form,
        // and traiterPRINCIPAL converts it back on save.
        String groupesInscription = Chaine.convertirPointsVirgules(Chaine.getVecteurAccolades(espace.getGroupesInscription()));
        infoBean.set("GROUPES_INSCRIPTION", groupesInscription);
        infoBean.set("LIBELLE_GROUPES_INSCRIPTION", serviceGroupeDsi.getIntitules(groupesInscription));
        String groupesMembres = Chaine.convertirPointsVirgules(Chaine.getVecteurAccolades(espace.getGroupesMembres()));
        infoBean.set("GROUPES_MEMBRES", groupesMembres);
        infoBean.set("LIBELLE_GROUPES_MEMBRES", serviceGroupeDsi.getIntitules(groupesMembres));
        String groupesConsultation = Chaine.convertirPointsVirgules(Chaine.getVecteurAccolades(espace.getGroupesConsultation()));
        infoBean.set("GROUPES_CONSULTATION", groupesConsultation);
        infoBean.set("LIBELLE_GROUPES_CONSULTATION", serviceGroupeDsi.getIntitules(groupesConsultation));

        infoBean.set("ROLE_PAR_DEFAUT", espace.getRolesMembre());
        infoBean.set("LIBELLE_ROLE_PAR_DEFAUT", InfosRolesUtils.getIntitule(espace.getRolesMembre()));
        infoBean.set("LISTE_ROLES", InfosRolesUtils.getListeRolesEspaceCollaboratif());

        // Members whose user code finds no user are skipped without using an index, so rows stay
        // contiguous. Example: three members with the second unknown give rows #0 and #1 and a
        // count of 2.
        Collection<UserRolesCollaboratifBean> membresDirects = serviceEspaceCollaboratif.getDirectMembers(espace.getId());
        int i = 0;
        for (UserRolesCollaboratifBean currentUserRole : membresDirects) {
            UtilisateurBean membre = serviceUser.getByCode(currentUserRole.getCodeUser());
            if (membre != null) {
                infoBean.set("MEMBRE_CODE#" + i, membre.getCode());
                infoBean.set("MEMBRE_INTITULE#" + i, serviceUser.getLibelle(membre));
                infoBean.set("MEMBRE_EMAIL#" + i, membre.getAdresseMail());
                infoBean.set("MEMBRE_STRUCTURE#" + i, serviceStructure.getDisplayableLabel(membre.getCodeRattachement(), LangueUtil.getIndiceLocaleDefaut()));
                infoBean.set("MEMBRE_CODE_ROLE#" + i, currentUserRole.getCodeRole());
                infoBean.set("MEMBRE_INTITULE_ROLE#" + i, InfosRolesUtils.getIntitule(currentUserRole.getCodeRole()));
                i++;
            }
        }
        infoBean.setInt("MEMBRES_DIRECTS_NB_ITEMS", i);

        // The screen title is set only when the space has a non-blank title.
        if (StringUtils.isNotBlank(espace.getIntitule())) {
            infoBean.setTitreEcran(espace.getIntitule());
        }
    }

    /**
     * LISTE_INDICE indexes the listeIdentifiant built by preparerLISTE. An index out of range
     * throws and is reported through traiterAction. MODIFIER reloads the form without changing
     * mode or etat. SUPPRIMER finishes with etat 2. Any other action does nothing, and the screen
     * stays LISTE.
     */
    private void traiterLISTE() throws Exception {
        if (action.equals("MODIFIER")) {
            int indice = infoBean.getInt("LISTE_INDICE");

            espace = serviceEspaceCollaboratif.getById(listeIdentifiant[indice]);
            preparerPRINCIPAL();

        } else if (action.equals("SUPPRIMER")) {
            int indice = infoBean.getInt("LISTE_INDICE");
            serviceEspaceCollaboratif.delete(listeIdentifiant[indice]);
            etat = 2;
        }
    }

    /**
     * In creation mode only VALIDER is allowed, because the member actions need a space that has
     * already been saved. The session authorizations are checked again before any action runs.
     */
    private void traiterPRINCIPAL() throws Exception {
        ServiceStructure serviceStructure = ServiceManager.getServiceForBean(StructureModele.class);

        if (mode == MODE_AJOUT && !action.equals("VALIDER")) {
            throw new ErreurApplicative("Cette action ne peut être exécutée qu'une fois l'espace créé");
        }

        String code;
        Object autorisations = getGp().getSessionUtilisateur().getInfos().get("AUTORISATIONS");
        if (autorisations == null) {
            infoBean.setEcranRedirection(WebAppUtil.getBoConnectionUrl());
            infoBean.setEcranLogique("LOGIN");
        } else if (action.equals("VALIDER")) {
            code = infoBean.getString("CODE");

            // The code's format and uniqueness are checked only when adding.
            if (mode == MODE_AJOUT) {
                Chaine.controlerCodeMetier(code);
                if (serviceEspaceCollaboratif.getByCode(code) != null) {
                    throw new ErreurApplicative("Ce code a déjà été saisi pour un autre espace. Veuillez saisir un autre code.");
                }
            }

            espace.setCode(code);
            espace.setActif(infoBean.getString("ACTIF"));

            espace.setIntitule(infoBean.getString("INTITULE"));

            espace.setTheme(infoBean.getString("THEME"));

            espace.setCodeStructure(infoBean.getString("CODE_STRUCTURE"));
            espace.setCodeRubrique(infoBean.getString("CODE_RUBRIQUE"));
            espace.setLangue(infoBean.getString("LANGUE"));

            espace.setDescription(infoBean.getString("CORPS"));
            espace.setEnteteEspace(infoBean.getString("ENTETE_ESPACE"));
            espace.setPiedEspace(infoBean.getString("PIED_ESPACE"));
            espace.setServices(infoBean.getString("SERVICES"));

            espace.setPeriodiciteNewsletter(infoBean.getString("PERIODICITE"));

            espace.setInscriptionFront(infoBean.getString("INSCRIPTION_FRONT"));
            // Reverses the conversion done in preparerPRINCIPAL, turning the semicolon lists back
            // into the stored group format.
            espace.setGroupesInscription(Chaine.convertirAccolades(Chaine.getVecteurPointsVirgules(infoBean.getString("GROUPES_INSCRIPTION"))));
            espace.setGroupesConsultation(Chaine.convertirAccolades(Chaine.getVecteurPointsVirgules(infoBean.getString("GROUPES_CONSULTATION"))));
            espace.setGroupesMembres(Chaine.convertirAccolades(Chaine.getVecteurPointsVirgules(infoBean.getString("GROUPES_MEMBRES"))));

            espace.setRolesMembre(infoBean.getString("ROLE_PAR_DEFAUT"));

            // Saving ends the process through etat 2.
            serviceEspaceCollaboratif.save(espace);
            etat = 2;
        } else if (action.equals("SUPPRIMER")) {
            serviceEspaceCollaboratif.delete(espace.getId());
            etat = 2;
        } else if (action.equals("AJOUTER_MEMBRE")) {
            // The member must have a code and a role, where "0000" means no role was chosen. The
            // membership is saved through the service, and a row is appended at index
            // MEMBRES_DIRECTS_NB_ITEMS without reloading the list. Example: count 2 adds row #2
            // and sets the count to 3.
            String codeMembre = infoBean.getString("CODE_MEMBRE");
            String roleMembre = infoBean.getString("ROLE_MEMBRE");

            if (StringUtils.isEmpty(codeMembre)) {
                throw new ErreurApplicative("Aucun utilisateur sélectionné");
            }
            if (StringUtils.isEmpty(roleMembre) || "0000".equals(roleMembre)) {
                throw new ErreurApplicative("Le rôle du membre doit être précisé");
            }

            serviceEspaceCollaboratif.ajouterMembreEspace(espace, codeMembre, roleMembre);

            int nbItems = infoBean.getInt("MEMBRES_DIRECTS_NB_ITEMS");
            UtilisateurBean membre = serviceUser.getByCode(infoBean.getString("CODE_MEMBRE"));
            infoBean.set("MEMBRE_CODE#" + nbItems, membre.getCode());
            infoBean.set("MEMBRE_INTITULE#" + nbItems, serviceUser.getLibelle(membre.getCode()));
            infoBean.set("MEMBRE_EMAIL#" + nbItems, membre.getAdresseMail());
            infoBean.set("MEMBRE_STRUCTURE#" + nbItems, serviceStructure.getDisplayableLabel(membre.getCodeRattachement(), LangueUtil.getIndiceLocaleDefaut()));
            infoBean.set("MEMBRE_CODE_ROLE#" + nbItems, infoBean.getString("ROLE_MEMBRE"));
            infoBean.set("MEMBRE_INTITULE_ROLE#" + nbItems, InfosRolesUtils.getIntitule(infoBean.getString("ROLE_MEMBRE")));
            infoBean.setInt("MEMBRES_DIRECTS_NB_ITEMS", nbItems + 1);

        } else if (action.contains("SUPPRIMER_MEMBRE")) {
            // l'action est de la forme SUPPRIMER_MEMBRE#<indice>
            int indice = Integer.parseInt(action.substring(action.indexOf("#") + 1));
            // The index comes from the action suffix: "SUPPRIMER_MEMBRE#1" gives 1. With no '#',
            // substring(0) returns the whole action, and parseInt throws.
            String codeMembre = infoBean.getString("MEMBRE_CODE#" + indice);
            serviceEspaceCollaboratif.supprimerMembreEspace(espace, codeMembre);
            // Shifts each row after the removed one down by one to close the gap, then decrements
            // the count. Example: count 3 with index 0 copies rows 1 and 2 to 0 and 1, and the
            // count becomes 2. The last row's old keys stay set but lie beyond the count.
            for (int j = indice; j < infoBean.getInt("MEMBRES_DIRECTS_NB_ITEMS") - 1; j++) {
                infoBean.set("MEMBRE_CODE#" + j, infoBean.get("MEMBRE_CODE#" + (j + 1)));
                infoBean.set("MEMBRE_INTITULE#" + j, infoBean.get("MEMBRE_INTITULE#" + (j + 1)));
                infoBean.set("MEMBRE_EMAIL#" + j, infoBean.get("MEMBRE_EMAIL#" + (j + 1)));
                infoBean.set("MEMBRE_STRUCTURE#" + j, infoBean.get("MEMBRE_STRUCTURE#" + (j + 1)));
                infoBean.set("MEMBRE_CODE_ROLE#" + j, infoBean.get("MEMBRE_CODE_ROLE#" + (j + 1)));
                infoBean.set("MEMBRE_INTITULE_ROLE#" + j, infoBean.get("MEMBRE_INTITULE_ROLE#" + (j + 1)));
            }
            infoBean.setInt("MEMBRES_DIRECTS_NB_ITEMS", infoBean.getInt("MEMBRES_DIRECTS_NB_ITEMS") - 1);
        }
    }
}
