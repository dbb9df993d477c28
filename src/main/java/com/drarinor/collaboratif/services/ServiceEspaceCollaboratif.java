package com.drarinor.collaboratif.services;

import com.jsbsoft.jtf.exception.ErreurApplicative;
import com.ixtevo.service.impl.AbstractServiceBean;
import com.kportal.core.config.MessageHelper;
import com.drarinor.collaboratif.bean.EspaceCollaboratifBean;
import com.drarinor.collaboratif.bean.UserRolesCollaboratifBean;
import com.drarinor.collaboratif.dao.impl.EspaceCollaboratifDAO;
import com.drarinor.collaboratif.dao.impl.UserRolesCollaboratifDAO;
import com.drarinor.collaboratif.om.Agendagw;
import com.drarinor.collaboratif.service.CacheEspaceManager;
import com.drarinor.collaboratif.utils.CollaboratifUtils;
import com.drarinor.objetspartages.bean.GroupeDsiBean;
import com.drarinor.objetspartages.bean.MetatagBean;
import com.drarinor.objetspartages.bean.UtilisateurBean;
import com.drarinor.objetspartages.om.AutorisationBean;
import com.drarinor.objetspartages.om.EtatFiche;
import com.drarinor.objetspartages.om.FicheUniv;
import com.drarinor.objetspartages.om.InfosRole;
import com.drarinor.objetspartages.om.Perimetre;
import com.drarinor.objetspartages.om.PermissionBean;
import com.drarinor.objetspartages.om.ReferentielObjets;
import com.drarinor.objetspartages.services.ServiceGroupeDsi;
import com.drarinor.objetspartages.services.ServiceGroupeUtilisateur;
import com.drarinor.objetspartages.services.ServiceMetatag;
import com.drarinor.objetspartages.services.ServiceUser;
import com.drarinor.objetspartages.util.InfosRolesUtils;
import com.drarinor.objetspartages.util.LabelUtils;
import com.drarinor.objetspartages.util.MetatagUtils;
import com.drarinor.utils.Chaine;
import com.drarinor.utils.ContexteDao;
import com.drarinor.utils.ContexteUniv;
import com.drarinor.utils.ContexteUtil;
import com.drarinor.utils.FicheUnivHelper;
import com.drarinor.utils.sql.RequeteSQL;
import com.drarinor.utils.sql.clause.ClauseLimit;
import com.drarinor.utils.sql.clause.ClauseOrderBy;
import com.drarinor.utils.sql.clause.ClauseWhere;
import com.drarinor.utils.sql.criterespecifique.ConditionHelper;
import com.drarinor.utils.sql.operande.TypeOperande;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implémentation du service lié au {@link EspaceCollaboratifBean}.
 */
public class ServiceEspaceCollaboratif extends AbstractServiceBean<EspaceCollaboratifBean, EspaceCollaboratifDAO> {

    /**
     * This permission both finds the roles of space managers and checks whether a given user
     * manages a space, so changing it changes both.
     */
    private static final PermissionBean PERMISSION_GESTIONNAIRE = new PermissionBean("TECH", "ges", "");
    private static final Logger LOG = LoggerFactory.getLogger(ServiceEspaceCollaboratif.class);
    /**
     * Le DAO utilisé pour accéder à la table correspondant aux membres directs des espaces collaboratifs.
     */
    private UserRolesCollaboratifDAO userRolesCollaboratifDAO;
    /**
     * Accesseur au service {@link ServiceGroupeUtilisateur}.
     */
    private ServiceGroupeUtilisateur serviceGroupeUtilisateur;
    /**
     * Accesseur au service {@link ServiceGroupeDsi}.
     */
    private ServiceGroupeDsi serviceGroupeDsi;
    /**
     * Accesseur au service {@link ServiceUser}.
     */
    private ServiceUser serviceUser;
    /**
     * Accesseur au service {@link ServiceDossiergw}.
     */
    private ServiceDossiergw serviceDossiergw;
    /**
     * Accesseur au service {@link ServiceMetatag}.
     */
    private ServiceMetatag serviceMetatag;

    /**
     * Fourni la liste des membres directs d'un espace collaboratif.
     *
     * @param idEspace
     *     l'id de l'espace
     *
     * @return une collection d'objet UserRolesCollaboratifBean ayant pour id d'espace collaboratif le paramètre
     * idEspace. La liste peut être vide si aucun membre direct n'appartient à l'espace ou si l'espace est
     * inexistant. NE PAS INCLURE LES MEMBRES présent dans les groupes participant l'espace collaboratif.
     */
    public Collection<UserRolesCollaboratifBean> getDirectMembers(final Long idEspace) {
        return userRolesCollaboratifDAO.getByIdCollaboratif(idEspace);
    }

    /**
     * Fourni les rôles des utilisateurs directements liés à l'espace collaboratif.
     *
     * @param codeMembre
     *     l'id utilisateur
     * @param idEspace
     *     l'id espace collaboratif
     *
     * @return l'objet UserRolesCollaboratifBean dont le code utilisateur est codeMembre et l'id du collaboratif
     * de l'espace
     */
    public UserRolesCollaboratifBean getMembreEspace(final String codeMembre, final Long idEspace) {
        return userRolesCollaboratifDAO.getByCodeUserAndIdCollab(codeMembre, idEspace);
    }

    /**
     * Récupère la liste des membres directs et indirects (ceux provenant des groupes) d'un espace collaboratif.
     *
     * @param idEspace
     *     l'id de l'espace
     *
     * @return une collection d'objet UserRolesCollaboratifBean avec tous les membres de l'espace collaboratif.
     * Pour les membres qui le sont indirectement via les groupes, le code du rôle renseigné est le rôle membre par
     * défaut de l'espace.
     */
    public Collection<UserRolesCollaboratifBean> getAllMembers(final Long idEspace) {
        // Direct members are read outside the try, so a failure there propagates. A failure while
        // adding group users is only logged, and the direct members collected so far are returned.
        final Collection<UserRolesCollaboratifBean> results = getDirectMembers(idEspace);

        try {
            final EspaceCollaboratifBean espace = dao.getById(idEspace);
            if (espace != null) {
                List<String> groups = Chaine.getVecteurAccolades(espace.getGroupesMembres());
                // A set, so a user belonging to several member groups is added once.
                Set<String> groupsUsers = new HashSet<>();
                for (String currentGroup : groups) {
                    groupsUsers.addAll(serviceGroupeUtilisateur.getAllUserCodeByGroup(currentGroup));
                }

                // Pour les utilisateurs provenant des groupes membres de l'espace,
                // on s'assure de ne pas être présent dans la liste en tant que membre DIRECT
                for (String groupsUser : groupsUsers) {
                    // Group users who are already direct members keep their own row and role and
                    // are not duplicated with the default role. Each check reads the direct
                    // members again from the DAO.
                    if (!isAlreadyMember(espace, groupsUser)) {
                        UserRolesCollaboratifBean groupRole = new UserRolesCollaboratifBean();
                        groupRole.setCodeRole(espace.getRolesMembre());
                        groupRole.setCodeUser(groupsUser);
                        groupRole.setIdCollaboratif(idEspace);
                        results.add(groupRole);
                    }
                }
            }
        } catch (Exception e) {
            LOG.error("Impossible de récupérer la liste des membres d'un espace", e);
        }

        return results;
    }

    /**
     * Sauvegarde d'un {@link EspaceCollaboratifBean} dans la BdD.
     *
     * @param espace
     *     l'espace en question
     */
    @Override
    public void save(EspaceCollaboratifBean espace) {
        // A null or zero id marks a new space. Only then is the root folder created, keyed by the
        // space code, after the row is inserted.
        if (espace.getId() == null || espace.getId() == 0) {
            dao.add(espace);
            serviceDossiergw
                .createDossierGw(espace.getCode(), StringUtils.EMPTY, CollaboratifUtils.getMessage("NOM_DOSSIER_RACINE"));
        } else {
            dao.update(espace);
        }
        // The cache is flushed by code after both insert and update, so later reads reload the
        // saved state.
        CacheEspaceManager.getInstance().flushItem(espace.getCode());
    }

    /**
     * Renvoie, pour un espace donné, une chaîne de caractère correspondant au(x) nom(s) et prénom(s) des utilisateurs
     * possédant la permission de gestion de cet espace.<br/>
     * La chaîne est sous la forme {@code NOMUTILISATEUR PRENOM / NOMUTILISATEUR2 PRENOM2}
     *
     * @param code
     *     le code de l'espace
     *
     * @return l'objet, la liste des gestionnaires de l'espace
     *
     * @throws Exception
     *     exception levée quand il est impossible de récupérer les gestionnaires de l'espace
     */
    public String getChaineResponsable(final String code) throws Exception {
        String res = StringUtils.EMPTY;

        // On recherche l'ensemble des utilisateurs possédant la permission de gérer cet espace
        Collection<String> gestionnaires = getGestionnairesEspace(code);

        // Managers come from a TreeSet, so names follow user-code order, for instance "DUPONT Jean
        // / MARTIN Anne". Unknown users are skipped, and no manager gives an empty string.
        for (String codeGestionnaire : gestionnaires) {
            UtilisateurBean user = serviceUser.getByCode(codeGestionnaire);
            if (user != null) {
                // On ajoute un séparateur si on a déja au moins un gestionnaire dans la liste
                if (res.length() > 0) {
                    res += " / ";
                }
                res += user.getNom() + ' ' + user.getPrenom();
            }
        }
        return res;
    }

    /**
     * Récupère le nombre de membres d'un espace collaboratif.
     *
     * @param idEspace
     *     l'id de l'espace
     *
     * @return le nombre de membres
     *
     * @throws Exception
     *     Exception levée si il est impossible de récupérer le nombre de membre de la table.
     */
    public int getNombreMembres(final long idEspace) throws Exception {
        // Counts direct members plus group users who are not direct members, so each user is
        // counted once.
        return getAllMembers(idEspace).size();
    }

    /**
     * Fourni les utilisateurs gestionnaires d'un espace collaboratif le critère de récupération étant le code de
     * l'espace collaboratif.
     *
     * @param codeEspace
     *     code de l'espace dont on veut la liste des gestionnaires
     *
     * @return Une collection de codes utilisateurs de gestionnaires de l'espace collaboratif ayant pour code espace
     * collaboratif le paramètre "codeEspace".
     *
     * @throws Exception
     *     Exception levée si impossible de récupérer les codes utilisateurs de gestionnaires des espaces collaboratifs
     */
    public Collection<String> getGestionnairesEspace(final String codeEspace) throws Exception {
        return getUserAllowedForSpace(PERMISSION_GESTIONNAIRE, codeEspace, false);
    }

    /**
     * Renvoie true si un utilisateur (dont les infos sont contenues dans l'objet ctx) a accès à l'espace collaboratif
     * donné en paramètre.
     *
     * @param ctx
     *     le contexte du front.
     * @param espace
     *     l'espace sur lequel porte le contrôle
     *
     * @return true si l'utilisateur a accès à l'espace, false sinon.
     */
    public boolean isUserAllowedToAccess(final ContexteUniv ctx, final EspaceCollaboratifBean espace) {
        // Only the user code comes from ctx. The membership and visitor checks read the current
        // thread context through ContexteUtil, so the two must describe the same user. The checks
        // are short-circuited, so an inactive space triggers no membership query.
        return StringUtils.isNotEmpty(ctx.getCode())
            && espace != null
            && isActive(espace)
            && (isSpaceMember(espace) || isVisitor(espace));
    }

    /**
     * Renvoie true si un utilisateur a accès à l'espace collaboratif donné en paramètre.
     *
     * @param spaceCode
     *     le code de l'espace collaboratif
     * @param autorisationBean
     *     les informations de l'utilisateur
     *
     * @return true si l'utilisateur a accès à l'espace, false sinon.
     */
    public boolean isUserAllowedToAccess(final String spaceCode, final AutorisationBean autorisationBean) {
        // The lambda gets the space, the user code and the groups with ascendants built by
        // checkRights. Access is granted to an active space for members or visitors.
        Function<RightsCheckDto, Boolean> function = rightsCheckDto ->
            isActive(rightsCheckDto.getSpace())
                && (isSpaceMember(rightsCheckDto.getSpace(), rightsCheckDto.getUserCode(), rightsCheckDto.getDsiGroupsWithAscendants())
                || isVisitor(rightsCheckDto.getSpace(), rightsCheckDto.getDsiGroupsWithAscendants()));
        return checkRights(spaceCode, autorisationBean, function);
    }

    /**
     * Renvoie true si un utilisateur est membre de l'espace collaboratif donné en paramètre.
     *
     * @param spaceCode
     *     le code de l'espace collaboratif
     * @param autorisationBean
     *     les informations de l'utilisateur
     *
     * @return true si l'utilisateur fait partie de l'espace, false sinon.
     */
    public boolean isMember(final String spaceCode, final AutorisationBean autorisationBean) {
        // Same as isUserAllowedToAccess, without the visitor branch: consultation groups do not
        // make a user a member.
        Function<RightsCheckDto, Boolean> function = rightsCheckDto ->
            isActive(rightsCheckDto.getSpace())
                && isSpaceMember(rightsCheckDto.getSpace(), rightsCheckDto.getUserCode(), rightsCheckDto.getDsiGroupsWithAscendants());
        return checkRights(spaceCode, autorisationBean, function);
    }

    /**
     * Détermine si l'utilisateur courant peut s'inscrire à l'espace collaboratif passé en paramètre.
     *
     * @param ctx
     *     la contexte du front
     * @param espace
     *     l'espace courant
     *
     * @return vrai si l'utilisateur peut s'y inscrire
     */
    public boolean isUserAllowedToRegister(final ContexteUniv ctx, final EspaceCollaboratifBean espace) {
        boolean isAutoriseASinscrire = false;
        // getInscriptionFront must not be null here. Only the values "1" and "2" allow
        // registration.
        if (espace != null
            && isActive(espace)
            && (espace.getInscriptionFront().equals("1") || espace.getInscriptionFront().equals("2"))) {
            final Vector<String> groupesInscription = Chaine.getVecteurAccolades(espace.getGroupesInscription());
            // With no registration groups, any user can register to an active space with
            // registration open. Otherwise one of the session's groups or their ascendants must be
            // listed.
            if (groupesInscription.size() > 0) {
                // on récupère les groupes et leurs ascendants de l'utilisateur ayant ouvert la session
                for (String groupeDsi : ctx.getGroupesDsiAvecAscendants()) {
                    if (groupesInscription.contains(groupeDsi)) {
                        isAutoriseASinscrire = true;
                        break;
                    }
                }
            } else {
                isAutoriseASinscrire = true;
            }
        }
        return isAutoriseASinscrire;
    }

    /**
     * Suppression d'un espace collaboratif :
     * <p>
     * - lecture de l'espace courant avec contrôle de l'existence,
     * </p>
     * <p>
     * - parcours de toutes les contributions publiées liées à l'espace et passage à l'état "A supprimer",
     * </p>
     * <p>
     * - suppression des membres de l'espace collaboratif.
     * </p>
     *
     * @param idEspace
     *     l'id de l'espace attendu.
     */
    @Override
    public void delete(final Long idEspace) {
        // Steps run in this order: fiches are moved to the new state with their metatags and
        // history, then member rows, then the space row, then the cache entry. Any exception stops
        // the sequence where it is. It is only logged, and the caller is not told.
        final EspaceCollaboratifBean espace = dao.getById(idEspace);
        if (espace != null) {
            LOG.info("Suppression de l'espace '" + espace.getIntitule() + "' (" + espace.getCode() + ")");
            try {
                // An empty state filter means fiches of every state linked to the space are taken,
                // not only published ones.
                TreeSet<FicheUniv> fichesEspace = getListeFichesCollaboratives(espace.getCode(), StringUtils.EMPTY);
                for (FicheUniv ficheUniv : fichesEspace) {
                    ficheUniv.setEtatObjet(EtatFiche.A_SUPPRIMER.getEtat());
                    ficheUniv.setDateModification(new Date(System.currentTimeMillis()));
                    ficheUniv.update();
                    MetatagBean meta = MetatagUtils.lireMeta(ficheUniv);
                    serviceMetatag.synchroniser(meta, ficheUniv.getPersistanceBean(), true);
                    serviceMetatag.save(meta);
                    // The history entry records the user of the current thread context, so a
                    // ContexteUniv must be set when delete is called.
                    serviceMetatag.addHistory(meta, "SUPPRESSION", ContexteUtil.getContexteUniv().getCode(), EtatFiche.A_SUPPRIMER
                        .getEtat());
                }
                userRolesCollaboratifDAO.deleteByIdCollaboratif(espace.getId());
                dao.delete(idEspace);
                CacheEspaceManager.getInstance().flushItem(espace.getCode());
            } catch (Exception e) {
                LOG.error(String.format("Une erreur est survenue lors de la suppression de l'espace portant l'id %d", idEspace), e);
            }
        }
    }

    /**
     * Ajoute une inscription en cours. Le format est: {codeUser/date d'inscription aaaammjj}
     *
     * @param espace
     *     l'espace collaboratif.
     * @param codeMembre
     *     le code membre de l'utilisateur.
     */
    public void ajouterDemandeInscription(final EspaceCollaboratifBean espace, final String codeMembre) throws Exception {
        // Pending requests are checked before direct membership, so a user in both states gets the
        // pending-request error. Group-only members pass both checks and can file a request.
        if (isSubscriber(espace, codeMembre)) {
            throw new ErreurApplicative(CollaboratifUtils.getMessage("ST_COLLABORATIF_ERREUR_INSCRIPTION_EN_COURS"));
        }

        if (isAlreadyMember(espace, codeMembre)) {
            throw new ErreurApplicative(CollaboratifUtils.getMessage("ST_COLLABORATIF_ERREUR_INSCRIPTION_DEJA_INSCRIT"));
        }

        // Entries are "userCode/yyyyMMdd". The date uses the server's default time zone.
        final SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");
        final String date = sf.format(new Date(System.currentTimeMillis()));

        final Vector<String> listeInscriptions = Chaine.getVecteurAccolades(espace.getInscriptionsEnCours());
        // User codes must not contain "/": readers match on the part before the first "/".
        listeInscriptions.addElement(codeMembre + "/" + date);
        espace.setInscriptionsEnCours(Chaine.convertirAccolades(listeInscriptions));
        update(espace);
        CacheEspaceManager.getInstance().flushItem(espace.getCode());
    }

    /**
     * Vérifie si l'utilisateur fait partie de la liste des utilisateurs en attente de confirmation d'inscription
     *
     * @param collabSpace
     *     l'espace collaboratif
     * @param userCode
     *     le code de l'utilisateur
     *
     * @return vrai si l'utilisateur fait partie de la liste des utilisateurs en attente
     */
    private boolean isSubscriber(final EspaceCollaboratifBean collabSpace, final String userCode) {
        boolean isRegistered = false;

        // Vérification que l'inscription n'est pas déjà en cours
        Vector<String> listeInscriptions = Chaine.getVecteurAccolades(collabSpace.getInscriptionsEnCours());
        for (final String inscriptionEnCours : listeInscriptions) {
            // An entry without "/" yields the whole entry as champ[0], so it still matches an
            // equal user code.
            final String[] champ = inscriptionEnCours.split("/");
            if (champ[0].equals(userCode)) {
                isRegistered = true;
                break;
            }
        }
        return isRegistered;
    }

    /**
     * Supprime une inscription en cours.
     *
     * @param espace
     *     l'espace collaboratif.
     * @param codeMembre
     *     l'id de l'utilisateur.
     */
    public void supprimerDemandeInscription(final EspaceCollaboratifBean espace, final String codeMembre) {
        final Vector<String> listeInscriptions = Chaine.getVecteurAccolades(espace.getInscriptionsEnCours());
        // Every entry for the user is removed, not just the first. The space is written and
        // flushed even when nothing matched.
        for (Iterator<String> inscriptionIterator = listeInscriptions.iterator(); inscriptionIterator.hasNext(); ) {
            final String inscriptionEnCours = inscriptionIterator.next();
            final String[] champ = inscriptionEnCours.split("/");
            if (champ[0].equals(codeMembre)) {
                inscriptionIterator.remove();
            }
        }
        espace.setInscriptionsEnCours(Chaine.convertirAccolades(listeInscriptions));
        update(espace);
        CacheEspaceManager.getInstance().flushItem(espace.getCode());
    }

    /**
     * Précise si un utilisateur appartient déjà à un espace collaboratif.
     *
     * @param espace
     *     l'espace collaboratif
     * @param codeMembre
     *     le code membre à contrôler
     *
     * @return true s'il y est déjà ou false dans le cas contraire.
     */
    public boolean isAlreadyMember(final EspaceCollaboratifBean espace, final String codeMembre) {
        // Controle d'appartenance directe à un espace
        Collection<UserRolesCollaboratifBean> membres = getDirectMembers(espace.getId());
        for (UserRolesCollaboratifBean membre : membres) {
            if (membre.getCodeUser().equals(codeMembre)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Ajoute un membre à l'espace collaboratif courant.
     *
     * @param espace
     *     l'espace collaboratif.
     * @param codeMembre
     *     le code membre à ajouter.
     * @param codeRole
     *     le code du rôle à lui affecter.
     */
    public void ajouterMembreEspace(final EspaceCollaboratifBean espace, final String codeMembre, final String codeRole) throws Exception {
        // Only a direct membership blocks the add. A user already present through a group can
        // still be given a direct row with its own role.
        if (isAlreadyMember(espace, codeMembre)) {
            throw new ErreurApplicative(CollaboratifUtils.getMessage("ST_COLLABORATIF_ERREUR_AJOUT_MEMBRE"));
        } else {
            UserRolesCollaboratifBean membreDirect = new UserRolesCollaboratifBean();
            membreDirect.setIdCollaboratif(espace.getId());
            membreDirect.setCodeUser(codeMembre);
            membreDirect.setCodeRole(codeRole);

            userRolesCollaboratifDAO.add(membreDirect);

            // Suppression de l'inscription en cours
            Vector<String> listeInscriptions = Chaine.getVecteurAccolades(espace.getInscriptionsEnCours());
            for (Iterator<String> itInscription = listeInscriptions.iterator(); itInscription.hasNext(); ) {
                String inscriptionEnCours = itInscription.next();
                String[] champ = inscriptionEnCours.split("/");
                if (champ[0].equals(codeMembre)) {
                    itInscription.remove();
                }
            }
            espace.setInscriptionsEnCours(Chaine.convertirAccolades(listeInscriptions));
            dao.update(espace);
            CacheEspaceManager.getInstance().flushItem(espace.getCode());
        }
    }

    /**
     * Mise à jour du rôle d'un membre de l'espace.
     *
     * @param espace
     *     l'espace collaboratif.
     * @param codeMembre
     *     le numéro du membre.
     * @param roleMembre
     *     le nouveau rôle.
     */
    public void updateRoleMembreEspace(final EspaceCollaboratifBean espace, final String codeMembre, final String roleMembre)
        throws Exception {
        // Acts as an upsert: an existing direct row gets the new role, otherwise a direct row is
        // created. No membership check is done first.
        UserRolesCollaboratifBean membreDirect = getMembreEspace(codeMembre, espace.getId());
        if (membreDirect != null) {
            membreDirect.setCodeRole(roleMembre);
            userRolesCollaboratifDAO.update(membreDirect);
        } else {
            membreDirect = new UserRolesCollaboratifBean();
            membreDirect.setIdCollaboratif(espace.getId());
            membreDirect.setCodeUser(codeMembre);
            membreDirect.setCodeRole(roleMembre);
            userRolesCollaboratifDAO.add(membreDirect);
        }
    }

    /**
     * Suppression d'un membre de l'espace collaboratif.
     *
     * @param espace
     *     l'espace collaboratif.
     * @param codeMembre
     *     le code membre du membre à supprimer.
     *
     * @return l'indicatif d'appartenance directe à cet espace collaboratif du membre.
     */
    public boolean supprimerMembreEspace(final EspaceCollaboratifBean espace, final String codeMembre) throws Exception {
        boolean membreDirect = false;

        // Three outcomes: a direct member has the row deleted and true is returned. A member only
        // through a group gets false and nothing is changed, because the group link is not per
        // user. Anyone else causes an ErreurApplicative.
        if (getMembreEspace(codeMembre, espace.getId()) == null) {
            // L'utilisateur n'est pas membre direct de l'espace
            // On vérifie qu'il ne soit pas membre via les groupes
            Vector<String> listeMembreGroupes = new Vector<>();
            final Vector<String> groupes = Chaine.getVecteurAccolades(espace.getGroupesMembres());
            for (String codeGroupe : groupes) {
                listeMembreGroupes.addAll(serviceGroupeUtilisateur.getAllUserCodeByGroup(codeGroupe));
            }
            if (! listeMembreGroupes.contains(codeMembre)) {
                // L'utilisateur ne fait pas partie de l'espace collab (ni inscrit, ni membre de groupe)
                throw new ErreurApplicative(CollaboratifUtils.getMessage("ST_COLLABORATIF_ERREUR_SUPPRESSION_MEMBRE_NON_INSCRIT"));
            }
        } else {
            // L'utilisateur est membre direct de l'espace
            membreDirect = true;
            userRolesCollaboratifDAO.deleteByCodeUserAndIdCollab(codeMembre, espace.getId());
            CacheEspaceManager.getInstance().flushItem(espace.getCode());
        }

        return membreDirect;
    }

    /**
     * Suppression des données liées à un membre supprimé.
     *
     * @param userCode
     *     le code du membre supprimé.
     */
    public void deleteMember(final String userCode) {
        // Removes the user's role rows in every space first, then scans all spaces to drop pending
        // requests. Each space holding one is updated and flushed separately.
        userRolesCollaboratifDAO.deleteByCodeUser(userCode);

        // On recherche les espaces collaboratifs dont l'utilisateur a fait la demande d'inscription
        // afin de supprimer cette demande
        List<EspaceCollaboratifBean> collabSpaces = dao.getAll();
        for (final EspaceCollaboratifBean collabSpace : collabSpaces) {
            if (isSubscriber(collabSpace, userCode)) {
                supprimerDemandeInscription(collabSpace, userCode);
            }
        }
    }

    /**
     * Retourne la liste des fiches associées à l'espace collaboratif transmis en paramètre. Si l'état de la fiche est
     * transmis, les fiches retournées sont restreintes à cet état d'objet, si non les fiches retournées n'ont pas
     * d'état d'objet restrictif. Si le code de l'espace est transmis dans la requête, seulement les fiches de cet
     * espace sont prises en compte, si non toutes les fiches collab sont retournées peu importe leur espace.
     *
     * @param codeEspace
     *     le code de l'espace
     * @param etatObjet
     *     l'état de l'objet
     *
     * @return les fiches de l'espace collaboratif triées; vide si aucune fiche n'a été trouvée.
     */
    public TreeSet<FicheUniv> getListeFichesCollaboratives(final String codeEspace, final String etatObjet) throws Exception {
        // FicheUniv is stored in a TreeSet with natural ordering, so fiches comparing equal are
        // kept once and the result follows that ordering.
        TreeSet<FicheUniv> result = new TreeSet<>();
        RequeteSQL requeteSelect = new RequeteSQL();

        ClauseWhere where = new ClauseWhere();
        if (StringUtils.isNotEmpty(etatObjet)) {
            where.setPremiereCondition(ConditionHelper.egalVarchar("T1.META_ETAT_OBJET", etatObjet));
        }
        where.and(ConditionHelper.egalVarchar("T1.META_DIFFUSION_MODE_RESTRICTION", "4"));
        // Si un code d'espace est transmis, la requête ne s'applique qu'à cet espace
        if (StringUtils.isNotEmpty(codeEspace)) {
            where.and(ConditionHelper.egalVarchar("T1.META_DIFFUSION_PUBLIC_VISE_RESTRICTION", codeEspace));
        }
        requeteSelect.where(where);

        final List<MetatagBean> metas = serviceMetatag.getFromRequest(requeteSelect);

        // A fiche that fails to load is logged and skipped. The result is never partially filled
        // with a fiche that failed retrieve.
        for (final MetatagBean currentMeta : metas) {
            Long idFiche = currentMeta.getMetaIdFiche();
            String codeObjet = currentMeta.getMetaCodeObjet();
            FicheUniv ficheUniv = ReferentielObjets.instancierFiche(ReferentielObjets.getNomObjet(codeObjet));
            if (ficheUniv != null) {
                // The ContexteDao is closed when this block exits, so each returned fiche keeps a
                // reference to a closed context.
                try (ContexteDao ctx = new ContexteDao()) {
                    ficheUniv.init();
                    ficheUniv.setCtx(ctx);
                    ficheUniv.setIdFiche(idFiche);
                    ficheUniv.retrieve();
                    result.add(ficheUniv);
                } catch (Exception e) {
                    LOG.error("Impossible de récupérer la fiche collab ayant pour ID " + ficheUniv.getIdFiche(), e);
                }
            }
        }

        return result;
    }

    /**
     * Permet une recherche dans la table des collaboratifs en personnalisant la requête
     *
     * @param requeteEspaceCollab
     *     la requête SQL.
     *
     * @return une collection d'EspaceCollaboratifBean.
     */
    public List<EspaceCollaboratifBean> getFromRequest(final RequeteSQL requeteEspaceCollab) {
        return dao.select(requeteEspaceCollab.formaterRequete());
    }

    /**
     * Indique si l'espace collaboratif est actif ou pas.
     *
     * @param espace
     *     l'espace collaboratif
     *
     * @return true si l'espace est actif
     */
    public boolean isActive(final EspaceCollaboratifBean espace) {
        // Only the exact value "1" is active. A null value is inactive.
        return "1".equals(espace.getActif());
    }

    /**
     * Retourne le label associé au code du thème de l'espace collaboratif.
     *
     * @param espace
     *     l'espace en question
     * @param locale
     *     la locale
     *
     * @return le thème de l'espace
     */
    public String getLibelleTheme(final EspaceCollaboratifBean espace, final Locale locale) {
        return LabelUtils.getLibelle("0110", espace.getTheme(), locale);
    }

    ///////// Accesseurs à service ///////////

    /**
     * Retourne l'espace collaboratif correspondant au code.
     *
     * @param code
     *     le code à trouver
     *
     * @return l'espace collaboratif
     */
    public EspaceCollaboratifBean getByCode(final String code) {
        return dao.getByCode(code);
    }

    /**
     * Mise à jour d'un espace collaboratif dans la BdD.
     *
     * @param espace
     *     l'espace à mettre à jour.
     */
    public void update(final EspaceCollaboratifBean espace) {
        dao.update(espace);
    }

    /**
     * Retourne la liste des espaces en fonction d'une whereClause SQL.
     *
     * @param clauseWhere
     *     la clause WHERE
     *
     * @return la liste des espaces collab vérifiant cette clause
     */
    public List<EspaceCollaboratifBean> getFromWhere(final ClauseWhere clauseWhere) {
        return dao.select(clauseWhere.formaterSQL());
    }

    ///////// Combinaison membres & groupes ///////////

    /**
     * Retourne les rôles d'un utilisateur sur les espaces auxquels il participe, y compris ceux auxquels il participe
     * par le biais d'un groupe
     *
     * @param userCode
     *     le matricule de l'utilisateur
     * @param groupCodes
     *     les codes des groupes administratifs de l'utilisateur
     *
     * @return Map au format [CODE_ESPACE (String), UserRolesCollaboratifBean] avec les données associées à
     * l'utilisateur pour cet espace collab
     */
    public Map<String, UserRolesCollaboratifBean> getRolesEspacesForUserAndGroup(
        final String userCode,
        final Collection<String> groupCodes
    ) {
        Map<String, UserRolesCollaboratifBean> results = new HashMap<>();

        // Recherche des données utilisateurs spécifiques associées aux espaces auxquels l'utilisateur participe directement
        List<UserRolesCollaboratifBean> userRoles = userRolesCollaboratifDAO.getByCodeUser(userCode);
        for (UserRolesCollaboratifBean currentUserRoles : userRoles) {
            EspaceCollaboratifBean espace = getById(currentUserRoles.getIdCollaboratif());
            // A user who is both a direct member and in a member group keeps the direct role.
            results.put(espace.getCode(), currentUserRoles);
        }

        // Recherche des données utilisateurs par groupes
        for (EspaceCollaboratifBean espace : dao.getAll()) {
            // The member groups are parsed again for every group code. Only an exact match on the
            // parsed list gives the group-derived role.
            for (String codeGroupe : groupCodes) {
                Collection<String> groupesMembres = Chaine.getVecteurAccolades(espace.getGroupesMembres());

                // On s'assure que le groupe soit un groupe membre de l'espace
                if (groupesMembres.contains(codeGroupe)) {
                    UserRolesCollaboratifBean currentRoleEspace = new UserRolesCollaboratifBean();
                    currentRoleEspace.setCodeUser(userCode);
                    currentRoleEspace.setIdCollaboratif(espace.getId());
                    currentRoleEspace.setCodeRole(espace.getRolesMembre());
                    results.putIfAbsent(espace.getCode(), currentRoleEspace);
                }
            }
        }

        return results;
    }

    /**
     * Indique si l'utilisateur fait parti de l'espace, en prennant en compte les groupes dsi des contextes (droits
     * front notament).
     *
     * @param espace
     *     l'espace à contrôler
     *
     * @return vrai si l'utilisateur est membre de l'espace
     *
     * @see #isSpaceMember(EspaceCollaboratifBean, String, Collection)
     */
    public boolean isSpaceMember(final EspaceCollaboratifBean espace) {
        final ContexteUniv ctx = ContexteUtil.getContexteUniv();
        return isSpaceMember(espace, ctx.getCode(), ctx.getGroupesDsiAvecAscendants());
    }

    /**
     * Indique si l'utilisateur fait parti de l'espace.
     *
     * @param espace
     *     l'espace à contrôler
     *
     * @return vrai si l'utilisateur est membre de l'espace
     */
    public boolean isSpaceMember(final EspaceCollaboratifBean espace, final String userCode, final Collection<String> groups) {
        // A direct row is checked first. Groups are only looked at when none exists, so groups
        // must not be null unless the user is a direct member.
        boolean isMembre = false;
        if (userRolesCollaboratifDAO.getByCodeUserAndIdCollab(userCode, espace.getId()) != null) {
            isMembre = true;
        }

        //On vérifie la présence du groupe membres  dans le champ groupes membres de l'espace collaboratif
        if (! isMembre) {
            final Vector<String> groupesMembresEspace = Chaine.getVecteurAccolades(espace.getGroupesMembres());
            for (final String groupeUtilisateur : groups) {
                if (groupesMembresEspace.contains(groupeUtilisateur)) {
                    isMembre = true;
                    break;
                }
            }
        }

        return isMembre;
    }

    /**
     * Indique si l'utilisateur possède les droits de visite de l'espace, en prennant en compte les groupes dsi des
     * contextes (droits front notament).
     *
     * @param espace
     *     l'espace véhiculé
     *
     * @return vrai si l'utilisateur connecté (via le contexte) dispose des droits en consultation.
     *
     * @see #isVisitor(EspaceCollaboratifBean, Collection)
     */
    public boolean isVisitor(final EspaceCollaboratifBean espace) {
        final ContexteUniv ctx = ContexteUtil.getContexteUniv();
        return isVisitor(espace, ctx.getGroupesDsiAvecAscendants());
    }

    /**
     * Indique si l'utilisateur possède les droits de visite de l'espace.
     *
     * @param espace
     *     l'espace véhiculé
     * @param groups
     *     la liste des groupes DSI véhiculé
     *
     * @return vrai si les groupes dsi dont fait parti l'utilisateur a des droits sur l'espace.
     */
    public boolean isVisitor(final EspaceCollaboratifBean espace, final Collection<String> groups) {
        boolean isVisitor = false;
        // Matching is exact against the parsed consultation groups. Callers pass groups with
        // ascendants so that rights given to a parent group apply.
        Vector<String> groupesConsultationEspace = Chaine.getVecteurAccolades(espace.getGroupesConsultation());
        for (final String groupeUtilisateur : groups) {
            if (groupesConsultationEspace.contains(groupeUtilisateur)) {
                isVisitor = true;
                break;
            }
        }
        return isVisitor;
    }

    /**
     * Vérifie si l'utilisateur a les droits de gestion de l'espace ou non.
     *
     * @param espace
     *     l'espace vérifié
     * @param autorisation
     *     Le bean contenant les autorisations de l'utilisateur.
     *
     * @return vrai si l'utilisateur a le droit de gérer cet espace
     */
    public boolean isGestionnaireEspace(final EspaceCollaboratifBean espace, final AutorisationBean autorisation) {
        boolean isManager = false;
        if (autorisation != null
            && autorisation.possedePermission(PERMISSION_GESTIONNAIRE, new Perimetre("", "", "", "", espace.getCode()))) {
            isManager = true;
        }
        return isManager;
    }

    /**
     * Vérifie si l'utilisateur est modérateur de l'espace ou non.
     *
     * @param espace
     *     l'espace vérifié
     * @param autorisation
     *     Le bean contenant les autorisations de l'utilisateur.
     *
     * @return vrai si l'utilisateur est modérateur de cet espace
     */
    public boolean isModerateurEspace(final EspaceCollaboratifBean espace, final AutorisationBean autorisation) {
        boolean isModerator = false;
        if (autorisation != null) {
            Hashtable<String, Vector<Perimetre>> listePermissions = autorisation.getListePermissions();
            for (final String key : listePermissions.keySet()) {
                PermissionBean permission = new PermissionBean(key);
                // A user counts as moderator only when they hold a FICHE/V permission scoped to
                // this space for an object type that the space's default member role does not
                // already validate. Validation rights every member gets anyway do not make someone
                // a moderator.
                if (permission.getType().equals("FICHE") && permission.getAction().equals("V")) {
                    // The list is fetched again with the serialized form rebuilt from the key.
                    // This relies on PermissionBean(key) serializing back to the same key; if it
                    // does not, the lookup returns null and the key is skipped.
                    Vector<Perimetre> listePerimetres = listePermissions.get(permission.getChaineSerialisee());
                    if (listePerimetres != null) {
                        for (final Perimetre perimetreCourant : listePerimetres) {
                            if (perimetreCourant.getCodeEspaceCollaboratif().equals(espace.getCode())) {
                                // On regarde si les délégués de l'espaces peuvent valider
                                //L'utilisateur possède la permission de valider sur l'espace
                                // Vérification des droits des membres de l'espace
                                boolean validationParMembres = false;
                                String codeRole = espace.getRolesMembre();
                                InfosRole role = InfosRolesUtils.renvoyerItemRole(codeRole);
                                Vector<PermissionBean> permissionsMembres = role.getVecteurPermissions();
                                for (final PermissionBean permissionMembre : permissionsMembres) {
                                    if (permissionMembre.getAction().equals("V")
                                        && permissionMembre.getType().equals("FICHE")
                                        && permissionMembre.getObjet().equals(permission.getObjet())) {
                                        validationParMembres = true;
                                    }
                                }
                                // This break only leaves the perimeter loop. The permission loop
                                // keeps running, but isModerator can no longer go back to false.
                                if (!validationParMembres) {
                                    isModerator = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return isModerator;
    }

    /**
     * Construit la liste des services actifs pour l'espace collaboratif
     *
     * @param espace
     *     : l'espace concerné
     *
     * @return collection de String contenant les codes des services fils
     */
    public Collection<String> getServices(final EspaceCollaboratifBean espace) {
        Collection<String> servicesEspace = new ArrayList<>();
        // The semicolon list keeps its order. Names unknown to ReferentielObjets are dropped
        // silently.
        Vector<String> services = Chaine.getVecteurPointsVirgules(espace.getServices());
        for (final String service : services) {
            if (ReferentielObjets.getObjetByNom(service) != null) {
                servicesEspace.add(service);
            }
        }
        return servicesEspace;
    }

    /**
     * Fourni la liste des espaces collaboratifs stockés en base de données.
     *
     * @return une liste d'EspaceCollaboratifBean
     */
    public List<EspaceCollaboratifBean> getAllSpaces() {
        return dao.getAll();
    }

    /**
     * Fourni l'intitulé correspondant, BO_ESPACE_COLLAB_INEXISTANT si le code est vide, si l'espace n'existe pas ou
     * si son intitulé est vide
     *
     * @param code
     *     le code
     *
     * @return l'intitulé de l'espace
     */
    public String getIntitule(final String code) {
        // The same message is returned for an empty code, an unknown code and a blank label.
        final String res = MessageHelper.getCoreMessage("BO_ESPACE_COLLAB_INEXISTANT");
        if (StringUtils.isEmpty(code)) {
            return res;
        }
        final EspaceCollaboratifBean espace = getByCode(code);
        if (espace == null) {
            return res;
        }
        return StringUtils.defaultIfBlank(espace.getIntitule(), MessageHelper.getCoreMessage("BO_ESPACE_COLLAB_INEXISTANT"));
    }

    /**
     * Retourne la liste des utilisateurs ayant la permission associée à l'espace collaboratif
     *
     * @param permissionBean
     *     : permission à vérifier
     * @param codeEspace
     *     : code de l'espace collaboratif
     * @param renvoyerMails
     *     : boolean qui, si false, renvoie une collection de codes utilisateurs et si true une collection de mails sous
     *     la forme mail;nomUtilisateur;matricule
     *
     * @return une listeUtilisateurs soit sous la forme de :<br/>
     * [String]<br/>
     * [String]<br/>
     * ...<br/>
     * soit sous la forme de <br/>
     * [String,String,String] (adresseMail, libelleUtilisateur,codeUtilisateur)<br/>
     * [String,String,String]<br/>
     * ...
     */
    //TODO: clean et gerer renvoyerMail
    public Collection<String> getUserAllowedForSpace(
        final PermissionBean permissionBean,
        final String codeEspace,
        final boolean renvoyerMails
    ) {
        // A sorted set, so a user found both as a direct member and through a group appears once,
        // and results come out ordered by user code.
        final TreeSet<String> listeUtilisateurs = new TreeSet<>();

        // On passe par une map pour avoir des rôles uniques.
        EspaceCollaboratifBean infosEspace = getByCode(codeEspace);
        // codeEspace must name an existing space: infosEspace is dereferenced without a null
        // check.
        String roleEspaceParDefaut = infosEspace.getRolesMembre();
        Map<String, String> rolesCollab = InfosRolesUtils.getListeRolesEspaceCollaboratif();
        for (String codeRole : rolesCollab.keySet()) {
            boolean roleOk = false;
            InfosRole infosRole = InfosRolesUtils.renvoyerItemRole(codeRole);
            Vector<PermissionBean> permissions = infosRole.getVecteurPermissions();
            for (final PermissionBean permissionRole : permissions) {
                // Roles are matched on the exact serialized permission string, so the perimeter
                // part of permissionBean must match too.
                if (permissionRole.getChaineSerialisee().equals(permissionBean.getChaineSerialisee())) {
                    roleOk = true;
                    break;
                }
            }

            if (roleOk) {
                // Recherche des utilisateurs associés au rôle courant
                List<UserRolesCollaboratifBean> userRoles = userRolesCollaboratifDAO.getByCodeRoleAndIdCollab(codeRole, infosEspace.getId());
                for (UserRolesCollaboratifBean currentUserRoles : userRoles) {
                    listeUtilisateurs.add(currentUserRoles.getCodeUser());
                }

                // Le rôle utilisé est le rôle par défaut de l'espace, on récupère donc
                // la liste des utilisateurs des groupes participants l'espace
                if (codeRole.equals(roleEspaceParDefaut)) {
                    Collection<String> groupesMembres = Chaine.getVecteurAccolades(infosEspace.getGroupesMembres());
                    try {
                        listeUtilisateurs.addAll(serviceGroupeUtilisateur.getAllUserCodeByGroup(groupesMembres));
                    } catch (Exception e) {
                        LOG.error("Une erreur est survenur lors de la récupération des utilisateur par code de groupe", e);
                    }
                }
            }
        }

        final TreeSet<String> res = new TreeSet<>();
        if (renvoyerMails) {
            for (String codeUtilisateur : listeUtilisateurs) {
                final UtilisateurBean user = serviceUser.getByCode(codeUtilisateur);
                if (user != null) {
                    // format mail;libelle;code
                    res.add(user.getAdresseMail() + ";" + serviceUser.getLibelle(user) + ";" + codeUtilisateur);
                }
            }
        }

        // In mail mode the TreeSet is sorted by the whole "mail;libelle;code" string, so by mail
        // address first. Users that no longer resolve are dropped there but still counted in code
        // mode.
        return renvoyerMails ? res : listeUtilisateurs;
    }

    /**
     * Récupère les dernières contributions d'un espace collaboratif.
     *
     * @param espace
     *     l'espace collaboratif
     * @param nbMax
     *     le nombre de contributions désirées
     *
     * @return la liste des fiches dernièrement contribuées en majeur dans l'espace collaboratif (par date de
     * modification)
     */
    public Collection<FicheUniv> getDernieresContributionsEspace(final EspaceCollaboratifBean espace, final int nbMax) {
        return getDernieresContributions(espace, null, nbMax);
    }

    /**
     * Récupère les dernières contributions d'un espace collaboratif pour un service en particulier.
     *
     * @param espace
     *     l'espace collaboratif
     * @param nomService
     *     le code service pour lequel on veut des contributions
     * @param nbMax
     *     le nombre de contributions désirées
     *
     * @return la liste des fiches dernièrement contribuées en majeur dans l'espace collaboratif (par date de
     * modification)
     */
    public Collection<FicheUniv> getDernieresContributionsService(
        final EspaceCollaboratifBean espace,
        final String nomService,
        final int nbMax
    ) {
        Collection<String> listeServices = new ArrayList<>();
        // Wraps the single service so the query filters on that one object type.
        listeServices.add(nomService);
        return getDernieresContributions(espace, listeServices, nbMax);
    }

    /**
     * Fourni une liste de fiches répondant aux critères suivants :<br> - Fiches avec un état en ligne (en majeur donc) -
     * les services passés en paramètre le cas échéant.
     *
     * @param espace
     *     l'espace collaboratif.
     * @param servicesList
     *     la liste de services.
     * @param nbMax
     *     le nombre maximal de résultats
     *
     * @return Une collection de fiches.
     */
    public Collection<FicheUniv> getDernieresContributions(
        final EspaceCollaboratifBean espace,
        final Collection<String> servicesList,
        final int nbMax) {
        final Collection<FicheUniv> listeDernieresContrib = new ArrayList<>();
        if (espace != null) {
            try {
                final RequeteSQL requeteSelect = new RequeteSQL();
                final ClauseWhere where = new ClauseWhere();
                where.setPremiereCondition(ConditionHelper.egalVarchar("T1.META_ETAT_OBJET", EtatFiche.EN_LIGNE.getEtat()));
                // A null or empty service list applies no object-type filter, so contributions of
                // every type are returned.
                if (CollectionUtils.isNotEmpty(servicesList)) {
                    Set<String> codesObjets = new HashSet<>();
                    for (final String service : servicesList) {
                        codesObjets.add(ReferentielObjets.getCodeObjet(service));
                    }
                    where.and(ConditionHelper.in("T1.META_CODE_OBJET", codesObjets));
                }
                where.and(ConditionHelper.egalVarchar("T1.META_DIFFUSION_MODE_RESTRICTION", "4"));
                where.and(ConditionHelper.egalVarchar("T1.META_DIFFUSION_PUBLIC_VISE_RESTRICTION", espace.getCode()));
                where.and(ConditionHelper.lessEquals("T1.META_DATE_MISE_EN_LIGNE", new Date(System.currentTimeMillis()), TypeOperande.DATE));
                requeteSelect.where(where);
                requeteSelect.orderBy(new ClauseOrderBy("META_DATE_MODIFICATION", ClauseOrderBy.SensDeTri.DESC));
                // Limit counts metatags, not fiches. Fiches that fail to load are skipped, so
                // fewer than nbMax may be returned.
                requeteSelect.limit(new ClauseLimit(0, nbMax));

                List<MetatagBean> listeFiches = serviceMetatag.getFromRequest(requeteSelect);
                for (final MetatagBean meta : listeFiches) {
                    FicheUniv ficheUniv = FicheUnivHelper.getFicheParIdMeta(meta.getId());
                    if (ficheUniv != null) {
                        listeDernieresContrib.add(ficheUniv);
                    }
                }
            } catch (Exception e) {
                LOG.warn(
                    "Impossible de récupérer les dernières contributions de l'espace " + espace.getIntitule(),
                    e);
            }
        }
        return listeDernieresContrib;
    }

    /**
     * Récupère les prochains événements contribués dans un espace collaboratif.
     *
     * @param espace
     *     l'espace collaboratif
     * @param nbMax
     *     le nombre de contributions désirées
     *
     * @return la liste des fiches Agenda dont l'évènement est à venir
     */
    public Collection<Agendagw> getProchainsEvenements(final EspaceCollaboratifBean espace, final int nbMax) {
        final Collection<Agendagw> listeProchainsEvenements = new ArrayList<>();
        if (espace != null) {
            try {
                Agendagw agenda = new Agendagw();
                // Vérification que l'agenda est sélectionné dans les fiches autorisées à être créées 
                // dans l'espace
                if (getServices(espace).contains(ReferentielObjets.getNomObjet(agenda))) {
                    agenda.selectProchains(espace.getCode(), nbMax);
                } else {
                    return listeProchainsEvenements;
                }

                // agenda is advanced in place by nextItem, so each row's values are copied into a
                // new Agendagw before the next call.
                while (agenda.nextItem()) {
                    Agendagw evenement = new Agendagw();
                    evenement.setIdFiche(agenda.getIdFiche());
                    evenement.setCode(agenda.getCode());
                    evenement.setTitre(agenda.getTitre());
                    evenement.setLangue(agenda.getLangue());
                    evenement.setDateDebut(agenda.getDateDebut());
                    evenement.setDateFin(agenda.getDateFin());
                    evenement.setHoraireDebut(agenda.getHoraireDebut());
                    evenement.setHoraireFin(agenda.getHoraireFin());

                    listeProchainsEvenements.add(evenement);
                }
            } catch (Exception e) {
                LOG.error(
                    "Erreur lors de la récupération des prochains événements de l'espace " + espace.getIntitule(),
                    e);
            }
        }
        return listeProchainsEvenements;
    }

    /**
     * Vérifie les droits sur l'espace.
     *
     * @param spaceCode
     *     le code de l'espace collaboratif
     * @param autorisationBean
     *     les informations de l'utilisateur
     * @param function
     *     contrôle à executer
     *
     * @return true si l'utilisateur a accès à l'espace, false sinon.
     */
    private boolean checkRights(final String spaceCode, final AutorisationBean autorisationBean,
                                final Function<RightsCheckDto, Boolean> function) {
        // A null autorisation, an empty code or an unknown space all give false without running
        // the check.
        if (autorisationBean != null && !StringUtils.isEmpty(spaceCode)) {
            final EspaceCollaboratifBean space = getByCode(spaceCode);
            if (space == null) {
                return false;
            }

            // On récupère les codes des groupes de l'utilisateur et leurs ascendants.
            List<String> dsiGroupsWithAscendants = autorisationBean.getListeGroupes().stream()
                .flatMap(groupCode -> serviceGroupeDsi.getAllAscendant(groupCode).stream())
                .map(GroupeDsiBean::getCode)
                .collect(Collectors.toList());

            dsiGroupsWithAscendants.addAll(autorisationBean.getListeGroupes());

            RightsCheckDto rightsCheckDto = new RightsCheckDto(space, autorisationBean.getCode(), dsiGroupsWithAscendants);
            return function.apply(rightsCheckDto);
        }
        return false;
    }

    /**
     * Setter de userRolesCollaboratifDAO.
     *
     * @param userRolesCollaboratifDAO
     *     le DAO permetant d'accéder à la table UserRolesCollaboratifBean
     */
    public void setUserRolesCollaboratifDAO(final UserRolesCollaboratifDAO userRolesCollaboratifDAO) {
        this.userRolesCollaboratifDAO = userRolesCollaboratifDAO;
    }

    /**
     * Set le service groupe utilisateur.
     *
     * @param serviceGroupeUtilisateur
     *     l'implémentation du service groupe utilisateur
     */
    public void setServiceGroupeUtilisateur(final ServiceGroupeUtilisateur serviceGroupeUtilisateur) {
        this.serviceGroupeUtilisateur = serviceGroupeUtilisateur;
    }

    /**
     * Set le service utilisateur.
     *
     * @param serviceUser
     *     l'implémentation du service utilisateur
     */
    public void setServiceUser(final ServiceUser serviceUser) {
        this.serviceUser = serviceUser;
    }

    /**
     * Mutateur pour le service dossier GW.
     *
     * @param serviceDossiergw
     *     le service de dossier GW à setter
     */
    public void setServiceDossiergw(ServiceDossiergw serviceDossiergw) {
        this.serviceDossiergw = serviceDossiergw;
    }

    /**
     * Mutateur pour le service metatag.
     *
     * @param serviceMetatag
     *     le service de metatag à setter
     */
    public void setServiceMetatag(ServiceMetatag serviceMetatag) {
        this.serviceMetatag = serviceMetatag;
    }

    /**
     * Mutateur pour le service groupe dsi.
     *
     * @param serviceGroupeDsi
     *     le service de groupe dsi à setter
     */
    public void setServiceGroupeDsi(final ServiceGroupeDsi serviceGroupeDsi) {
        this.serviceGroupeDsi = serviceGroupeDsi;
    }
}
