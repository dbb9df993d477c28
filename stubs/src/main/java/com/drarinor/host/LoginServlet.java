package com.drarinor.host;

import com.drarinor.collaboratif.bean.EspaceCollaboratifBean;
import com.drarinor.collaboratif.bean.UserRolesCollaboratifBean;
import com.drarinor.collaboratif.services.ServiceEspaceCollaboratif;
import com.drarinor.objetspartages.bean.GroupeDsiBean;
import com.drarinor.objetspartages.om.AutorisationBean;
import com.drarinor.objetspartages.om.Perimetre;
import com.drarinor.objetspartages.om.PermissionBean;
import com.drarinor.objetspartages.om.RequeteGroupeDynamiqueSynchronisable;
import com.drarinor.objetspartages.services.ServiceGroupeDsi;
import com.drarinor.objetspartages.util.AutorisationUtils;
import com.drarinor.objetspartages.util.InfosRolesUtils;
import com.drarinor.utils.ContexteUniv;
import com.drarinor.utils.SessionUtil;
import com.ixtevo.service.impl.ServiceManager;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the host's sign-in: /login?user=CODE (no password) signs the user in, /logout signs out.
 */
public class LoginServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    @Override
    protected void doGet(HttpServletRequest requete, HttpServletResponse reponse) throws ServletException, IOException {
        final ContexteUniv ctx = (ContexteUniv) requete.getSession().getAttribute(ContexteFilter.ATTRIBUT_CONTEXTE);
        if (requete.getServletPath().equals("/logout")) {
            requete.getSession().invalidate();
            Pages.ecrire(reponse, "Déconnexion", "<p>Déconnecté.</p>");
            return;
        }
        final String code = requete.getParameter("user");
        final AutorisationBean autorisation;
        try {
            autorisation = code == null ? null : connecter(ctx, code);
        } catch (Exception e) {
            throw new ServletException(e);
        }
        if (autorisation == null) {
            Pages.ecrire(reponse, "Connexion", "<p>Indiquez un utilisateur existant : /login?user=CODE</p>");
            return;
        }
        SessionUtil.getInfosSession(requete).put("AUTORISATIONS", autorisation);
        Pages.ecrire(reponse, "Connexion", "<p>Connecté : " + Pages.echapper(code) + "</p>");
    }

    /**
     * Fills the context of a signed-in user: the permissions of the user's own roles, those of the role
     * the user holds in each collaborative space (with the space's perimeter), and the user's groups with
     * their ascendants and the groups the dynamic queries give. Null for an unknown user.
     */
    public static AutorisationBean connecter(ContexteUniv ctx, String code) throws Exception {
        final AutorisationBean autorisation = AutorisationUtils.creer(code);
        if (autorisation == null) {
            return null;
        }
        final ServiceGroupeDsi serviceGroupeDsi = ServiceManager.getServiceForBean(GroupeDsiBean.class);
        final Set<String> groupes = new LinkedHashSet<>(autorisation.getListeGroupes());
        for (String groupe : autorisation.getListeGroupes()) {
            for (GroupeDsiBean ascendant : serviceGroupeDsi.getAllAscendant(groupe)) {
                groupes.add(ascendant.getCode());
            }
        }
        for (RequeteGroupeDynamiqueSynchronisable requete : RequeteGroupeDynamiqueSynchronisable.getRequetes()) {
            groupes.addAll(requete.getGroupesUtilisateur(code));
        }
        final ServiceEspaceCollaboratif serviceEspace = ServiceManager.getServiceForBean(EspaceCollaboratifBean.class);
        for (Map.Entry<String, UserRolesCollaboratifBean> role : serviceEspace.getRolesEspacesForUserAndGroup(code, groupes).entrySet()) {
            for (PermissionBean permission : InfosRolesUtils.renvoyerItemRole(role.getValue().getCodeRole()).getVecteurPermissions()) {
                autorisation.ajouterPermission(permission, new Perimetre("", "", "", "", role.getKey()));
            }
        }
        ctx.setCode(code);
        ctx.setAutorisation(autorisation);
        ctx.setGroupesDsiAvecAscendants(groupes);
        return autorisation;
    }
}
