package com.drarinor.objetspartages.util;

import com.drarinor.objetspartages.bean.GroupeUtilisateurBean;
import com.drarinor.objetspartages.bean.UtilisateurRoleBean;
import com.drarinor.objetspartages.dao.UtilisateurRoleDAO;
import com.drarinor.objetspartages.om.AutorisationBean;
import com.drarinor.objetspartages.om.Perimetre;
import com.drarinor.objetspartages.om.PermissionBean;
import com.drarinor.objetspartages.services.ServiceGroupeUtilisateur;
import com.drarinor.objetspartages.services.ServiceUser;
import com.drarinor.utils.SessionUtil;
import com.jsbsoft.jtf.core.ApplicationContextManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the host: the authorisations of the signed-in user (built at sign-in from the user's
 * groups and roles, kept in the session infos under "AUTORISATIONS").
 */
public class AutorisationUtils {

    /** The authorisations of the request's session, null when nobody is signed in. */
    public static AutorisationBean getAuth(HttpServletRequest request) {
        final Map<String, Object> infos = SessionUtil.getInfosSession(request);
        final Object autorisations = infos == null ? null : infos.get("AUTORISATIONS");
        return autorisations instanceof AutorisationBean ? (AutorisationBean) autorisations : null;
    }

    /**
     * The authorisations of a user: the direct DSI groups (GROUPEUTILISATEUR) and, for each role row
     * (UTILISATEUR_ROLE), the role's permissions with that row's perimeter. Null for an unknown user.
     */
    public static AutorisationBean creer(String codeUtilisateur) {
        final ServiceUser serviceUser = ApplicationContextManager.getCoreContextBean("serviceUser", ServiceUser.class);
        if (serviceUser.getByCode(codeUtilisateur) == null) {
            return null;
        }
        final ServiceGroupeUtilisateur serviceGroupeUtilisateur = ApplicationContextManager.getCoreContextBean("serviceGroupeUtilisateur",
            ServiceGroupeUtilisateur.class);
        final List<String> groupes = new ArrayList<>();
        for (GroupeUtilisateurBean groupe : serviceGroupeUtilisateur.getByUserCode(codeUtilisateur)) {
            groupes.add(groupe.getCodeGroupe());
        }
        final AutorisationBean autorisation = new AutorisationBean(codeUtilisateur, groupes);
        final UtilisateurRoleDAO utilisateurRoleDao = ApplicationContextManager.getCoreContextBean("utilisateurRoleDao", UtilisateurRoleDAO.class);
        for (UtilisateurRoleBean role : utilisateurRoleDao.getByCodeUtilisateur(codeUtilisateur)) {
            final Perimetre perimetre = Perimetre.parser(role.getPerimetre());
            for (PermissionBean permission : InfosRolesUtils.renvoyerItemRole(role.getCodeRole()).getVecteurPermissions()) {
                autorisation.ajouterPermission(permission, perimetre);
            }
        }
        return autorisation;
    }
}
