package com.drarinor.host;

import com.drarinor.collaboratif.bean.EspaceCollaboratifBean;
import com.drarinor.collaboratif.services.ServiceEspaceCollaboratif;
import com.drarinor.objetspartages.bean.GroupeDsiBean;
import com.drarinor.objetspartages.bean.GroupeUtilisateurBean;
import com.drarinor.objetspartages.om.AutorisationBean;
import com.drarinor.objetspartages.om.RequeteGroupeDynamiqueSynchronisable;
import com.drarinor.objetspartages.services.ServiceGroupeDsi;
import com.drarinor.objetspartages.services.ServiceGroupeUtilisateur;
import com.drarinor.utils.ContexteUtil;
import com.drarinor.utils.SessionUtil;
import com.drarinor.utils.UnivWebFmt;
import com.drarinor.utils.json.CodecJSon;
import com.ixtevo.toolbox.bean.TagValue;
import com.ixtevo.toolbox.provider.impl.tag.AbstractKTagDataProvider;
import com.ixtevo.service.impl.ServiceManager;
import com.jsbsoft.jtf.core.ApplicationContextManager;
import com.jsbsoft.jtf.core.InfoBean;
import com.kportal.core.config.PropertyHelper;
import com.kportal.extension.module.composant.ComposantAdministration;
import com.kportal.scheduling.spring.quartz.LogReportJob;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.sql.DataSource;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * Stand-in for the host: plain pages for what the host itself would call (/hote/...):
 * tags (the template tags of TEXTE interpreted for the signed-in user and the space ESPACE),
 * donneesTag (the toolbox data of the tag TAG, from the provider of the extension EXT, as JSON),
 * menu (the back-office components visible to the signed-in user), job (runs the scheduled job of bean
 * BEAN), groupes/synchroniser (synchronises the dynamic groups), groupes/utilisateurs (the users of the
 * group GROUPE), groupes/formulaire (the group form of GROUPE), utilisateur/supprimer (deletes the user
 * CODE, then tells the collaborative spaces).
 */
public class PagesHoteServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    @Override
    protected void doGet(HttpServletRequest requete, HttpServletResponse reponse) throws ServletException {
        final String page = String.valueOf(requete.getPathInfo());
        try {
            if ("/tags".equals(page)) {
                Pages.ecrire(reponse, "Tags", "<div id=\"texte\">" + UnivWebFmt.formaterEnHTML(ContexteUtil.getContexteUniv(), requete.getParameter("TEXTE"))
                    + "</div>");
            } else if ("/donneesTag".equals(page)) {
                final String extension = requete.getParameter("EXT");
                final Map<String, String> donnees = new LinkedHashMap<>();
                ApplicationContextManager.getBean(extension, PropertyHelper.getProperty(extension, "toolbox.tag.provider"), AbstractKTagDataProvider.class)
                    .populateData(donnees, new TagValue(requete.getParameter("TAG")));
                reponse.setContentType("application/json;charset=UTF-8");
                reponse.getWriter().write(CodecJSon.encodeObjectToJSonInString(donnees));
            } else if ("/menu".equals(page)) {
                final AutorisationBean autorisation = (AutorisationBean) SessionUtil.getInfosSession(requete).get("AUTORISATIONS");
                final StringBuilder menu = new StringBuilder("<ul id=\"composants\">");
                for (Map.Entry<String, ComposantAdministration> composant : ApplicationContextManager.getContext().getBeansOfType(ComposantAdministration.class).entrySet()) {
                    if (composant.getValue().isVisible(autorisation)) {
                        menu.append("<li>").append(Pages.echapper(composant.getKey())).append("</li>");
                    }
                }
                Pages.ecrire(reponse, "Menu", menu.append("</ul>").toString());
            } else if ("/job".equals(page)) {
                ApplicationContextManager.getCoreContextBean(requete.getParameter("BEAN"), LogReportJob.class).perform();
                Pages.ecrire(reponse, "Traitement", "<p>" + Pages.echapper(requete.getParameter("BEAN")) + " exécuté.</p>");
            } else if ("/groupes/synchroniser".equals(page)) {
                for (RequeteGroupeDynamiqueSynchronisable requeteGroupe : RequeteGroupeDynamiqueSynchronisable.getRequetes()) {
                    requeteGroupe.synchroniser();
                }
                Pages.ecrire(reponse, "Synchronisation des groupes", "<p>Groupes dynamiques synchronisés.</p>");
            } else if ("/groupes/utilisateurs".equals(page)) {
                final ServiceGroupeUtilisateur service = ServiceManager.getServiceForBean(GroupeUtilisateurBean.class);
                final StringBuilder liste = new StringBuilder("<ul id=\"utilisateurs\">");
                for (String utilisateur : service.getAllUserCodeByGroup(requete.getParameter("GROUPE"))) {
                    liste.append("<li>").append(Pages.echapper(utilisateur)).append("</li>");
                }
                Pages.ecrire(reponse, "Utilisateurs du groupe", liste.append("</ul>").toString());
            } else if ("/groupes/formulaire".equals(page)) {
                final ServiceGroupeDsi service = ServiceManager.getServiceForBean(GroupeDsiBean.class);
                final InfoBean infoBean = new InfoBean();
                for (RequeteGroupeDynamiqueSynchronisable requeteGroupe : RequeteGroupeDynamiqueSynchronisable.getRequetes()) {
                    requeteGroupe.preparerPRINCIPAL(infoBean, service.getByCode(requete.getParameter("GROUPE")));
                }
                Pages.ecrireEcran(reponse, infoBean);
            } else if ("/utilisateur/supprimer".equals(page)) {
                final String code = requete.getParameter("CODE");
                final NamedParameterJdbcTemplate jdbc = new NamedParameterJdbcTemplate(ApplicationContextManager.getCoreContextBean("dataSource", DataSource.class));
                final MapSqlParameterSource parametres = new MapSqlParameterSource("code", code);
                jdbc.update("DELETE FROM UTILISATEUR_ROLE WHERE CODE_UTILISATEUR = :code", parametres);
                jdbc.update("DELETE FROM GROUPEUTILISATEUR WHERE CODE_UTILISATEUR = :code", parametres);
                jdbc.update("DELETE FROM UTILISATEUR WHERE CODE = :code", parametres);
                ServiceManager.<ServiceEspaceCollaboratif>getServiceForBean(EspaceCollaboratifBean.class).deleteMember(code);
                Pages.ecrire(reponse, "Suppression d'utilisateur", "<p>" + Pages.echapper(code) + " supprimé.</p>");
            } else {
                reponse.sendError(HttpServletResponse.SC_NOT_FOUND);
            }
        } catch (Exception e) {
            throw new ServletException(e);
        }
    }
}
