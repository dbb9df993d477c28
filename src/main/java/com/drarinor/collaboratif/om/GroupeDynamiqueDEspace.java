/*
 * Builds dynamic groups from collaborative spaces. A group's LDAP request field holds space codes
 * separated by semicolons, and its users are the members of those spaces. In the other direction,
 * a user belongs to each group whose request matches a space where the user, or one of the user's
 * groups, holds a role. The constructor sets the request name req_espace and obtains the three
 * services that every method shares. getDataToSynchronize lists one entry per space for the
 * inherited synchronisation. preparerPRINCIPAL fills an InfoBean with a group's space codes, their
 * labels and the full list of spaces.
 */
package com.drarinor.collaboratif.om;

import com.jsbsoft.jtf.core.InfoBean;
import com.ixtevo.service.impl.ServiceManager;
import com.drarinor.collaboratif.bean.EspaceCollaboratifBean;
import com.drarinor.collaboratif.bean.UserRolesCollaboratifBean;
import com.drarinor.collaboratif.services.ServiceEspaceCollaboratif;
import com.drarinor.objetspartages.bean.GroupeDsiBean;
import com.drarinor.objetspartages.bean.GroupeUtilisateurBean;
import com.drarinor.objetspartages.om.RequeteGroupeDynamiqueSynchronisable;
import com.drarinor.objetspartages.om.SynchronisationGroupeDynamiqueData;
import com.drarinor.objetspartages.services.ServiceGroupeDsi;
import com.drarinor.objetspartages.services.ServiceGroupeUtilisateur;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Groupe dynamique utilisant les espaces comme base d'information pour les utilisateurs
 * contient deux méthodes pour obtenir la liste des utilisateurs d'un espace et la liste des
 * groupes auxquels appartient un utilisateur.
 */
public class GroupeDynamiqueDEspace extends RequeteGroupeDynamiqueSynchronisable {

    /**
     * The Constant REQUETE_GROUPE.
     */
    public static final String REQUETE_GROUPE = "req_espace";

    private static final Logger LOG = LoggerFactory.getLogger(GroupeDynamiqueDEspace.class);

    /**
     * Resolved once in the constructor through ServiceManager and reused by every lookup below.
     */
    private final ServiceEspaceCollaboratif serviceEspaceCollaboratif;
    private final ServiceGroupeUtilisateur serviceGroupeUtilisateur;
    private final ServiceGroupeDsi serviceGroupeDsi;

    public GroupeDynamiqueDEspace() {
        super();
        // preparerPRINCIPAL compares the group's request name with getNomRequete(), so this name
        // must be set before that method fills anything.
        this.setNomRequete(GroupeDynamiqueDEspace.REQUETE_GROUPE);
        this.serviceEspaceCollaboratif = ServiceManager.getServiceForBean(EspaceCollaboratifBean.class);
        this.serviceGroupeUtilisateur = ServiceManager.getServiceForBean(GroupeUtilisateurBean.class);
        this.serviceGroupeDsi = ServiceManager.getServiceForBean(GroupeDsiBean.class);
    }

    /**
     * Gets the groupes utilisateur.
     *
     * @param codeUtilisateur
     *            the code utilisateur
     *
     * @return the groupes utilisateur
     *
     * @throws Exception
     *             the exception
     */
    public Vector<String> getGroupesUtilisateur(String codeUtilisateur) throws Exception {
        GroupeDynamiqueDEspace.LOG.debug(String.format("Début de requete dynamique d'espace : getGroupesUtilisateur (%s)", codeUtilisateur));
        Vector<String> vGroupes = new Vector<>();
        try {
            // Groupes dont l'utilisateur est membre, puis espaces accessibles via l'utilisateur ou ses groupes
            Collection<GroupeUtilisateurBean> vGroupesUtilisateur = serviceGroupeUtilisateur.getByUserCode(codeUtilisateur);
            // Codes of all groups the user belongs to are collected, so spaces reached through a
            // group count as well as spaces reached directly.
            Collection<String> codesGroupe = new ArrayList<>();
            for (GroupeUtilisateurBean currentGroupe : vGroupesUtilisateur) {
                codesGroupe.add(currentGroupe.getCodeGroupe());
            }
            // Only the key set of this map is used, with each key taken as a space code; the role
            // values play no part here.
            Map<String, UserRolesCollaboratifBean> rolesEspaces = serviceEspaceCollaboratif.getRolesEspacesForUserAndGroup(codeUtilisateur, codesGroupe);
            // The set keeps a group once when several spaces lead to it. Copying the set into the
            // Vector means the result order follows the HashSet, not the order of the spaces.
            HashSet<String> hsGroupes = new HashSet<>();
            for (String codeEspace : rolesEspaces.keySet()) {
                // Groups are found by matching their LDAP request against the single space code.
                for (GroupeDsiBean currentGroup : serviceGroupeDsi.getByLdapRequest(codeEspace)) {
                    hsGroupes.add(currentGroup.getCode());
                }
            }
            vGroupes.addAll(hsGroupes);
        } catch (Exception e) {
            // The error is logged with the user code and the same exception is rethrown to the
            // caller.
            GroupeDynamiqueDEspace.LOG
                    .error(String.format(" Erreur lors de la récupération des groupes dynamiques de l'utilisateur %s", codeUtilisateur));
            throw e;
        }
        return vGroupes;
    }

    /**
     * Gets the vecteur utilisateur.
     *
     * @param codeGroupe
     *            the code groupe
     *
     * @return the vecteur utilisateur
     *
     * @throws Exception
     *             the exception
     */
    public Vector<String> getVecteurUtilisateurs(String codeGroupe) throws Exception {
        GroupeDynamiqueDEspace.LOG.debug(String.format("Debut de requete dynamique : getVecteurUtilisateur (%s)", codeGroupe));

        Vector<String> vUtilisateurs = new Vector<>();
        try {
            GroupeDsiBean groupeDsi = serviceGroupeDsi.getByCode(codeGroupe);
            // For an unknown group code the lookup gives null, and the method returns an empty
            // Vector without error.
            if (groupeDsi != null) {
                HashSet<String> hsUtilisateurs = new HashSet<>();
                // StringTokenizer skips empty tokens, so a request such as A;;B; looks up only
                // spaces A and B.
                StringTokenizer stCodesEspaces = new StringTokenizer(groupeDsi.getRequeteLdap(), ";");
                while (stCodesEspaces.hasMoreTokens()) {
                    EspaceCollaboratifBean espace = serviceEspaceCollaboratif.getByCode(stCodesEspaces.nextToken());
                    // Members are fetched by the space's id rather than its code. A user who is in
                    // two listed spaces is kept once by the set.
                    Collection<UserRolesCollaboratifBean> membres = serviceEspaceCollaboratif.getAllMembers(espace.getId());
                    for (UserRolesCollaboratifBean membre : membres) {
                        hsUtilisateurs.add(membre.getCodeUser());
                    }
                }
                vUtilisateurs.addAll(hsUtilisateurs);

            }
        } catch (Exception e) {
            GroupeDynamiqueDEspace.LOG.error(String.format(" Erreur lors de la récupération des utilisateurs du groupe %s", codeGroupe));
            throw e;
        }
        GroupeDynamiqueDEspace.LOG.debug(String.format("Fin de requete dynamique : getVecteurUtilisateur (%s)", codeGroupe));
        return vUtilisateurs;
    }

    /**
     * Est gere par req dyn.
     *
     * @param requeteGroupe
     *            the requete groupe
     *
     * @return true, if successful
     */
    protected boolean estGereParReqDyn(String requeteGroupe) {
        // Returns true for any request string without looking at the argument.
        return true;
    }

    /**
     * Gets the data to synchronize.
     *
     * @return the data to synchronize
     *
     * @throws Exception
     *             the exception
     */
    protected Map<String, SynchronisationGroupeDynamiqueData> getDataToSynchronize() throws Exception {
        Map<String, SynchronisationGroupeDynamiqueData> returnMap = new HashMap<>();
        for (EspaceCollaboratifBean espace : serviceEspaceCollaboratif.getAllSpaces()) {
            // The map is keyed by space code, with the code and label as data. If two spaces
            // shared a code, the later one would replace the earlier.
            returnMap.put(espace.getCode(), new SynchronisationGroupeDynamiqueData(espace.getCode(), espace.getIntitule()));
        }

        return returnMap;
    }

    /**
     * Preparer principal.
     *
     * @param infoBean
     *            the info bean
     * @param groupe
     *            the groupe
     *
     * @throws Exception
     *             the exception
     */
    public void preparerPRINCIPAL(InfoBean infoBean, GroupeDsiBean groupe) throws Exception {
        // Applies only when the group's request name is non-empty and equals getNomRequete(),
        // which is req_espace after construction. Because the two names are then equal, both set
        // calls below write the same key, REQUETE_LDAP_req_espace.
        if (groupe.getRequeteGroupe().length() > 0 && groupe.getRequeteGroupe().equals(getNomRequete())) {
            infoBean.set("REQUETE_LDAP_" + groupe.getRequeteGroupe(), groupe.getRequeteLdap());
            infoBean.set("REQUETE_LDAP_" + getNomRequete(), groupe.getRequeteLdap());
            // Each code's label is appended followed by a semicolon. Codes A;B labelled Alpha and
            // Beta give Alpha;Beta;, with a trailing separator. The same string is stored as both
            // the label and the tooltip.
            String libellesEspace = "";
            StringTokenizer stCodesEspaces = new StringTokenizer(groupe.getRequeteLdap(), ";");
            while (stCodesEspaces.hasMoreTokens()) {
                libellesEspace += serviceEspaceCollaboratif.getIntitule(stCodesEspaces.nextToken()) + ";";
            }
            infoBean.set("LIBELLE_REQUETE_LDAP_" + getNomRequete(), libellesEspace);
            infoBean.set("INFOBULLE_REQUETE_LDAP_" + getNomRequete(), libellesEspace);
        }
        // The full map of space codes to labels is set on every call, whether or not the group
        // matched above.
        Map<String, String> hListeEspaces = new HashMap<>();
        for (EspaceCollaboratifBean infosEspace : serviceEspaceCollaboratif.getAllSpaces()) {
            hListeEspaces.put(infosEspace.getCode(), infosEspace.getIntitule());
        }

        infoBean.set("LISTE_ESPACES_COLLABORATIFS", hListeEspaces);
    }

}
