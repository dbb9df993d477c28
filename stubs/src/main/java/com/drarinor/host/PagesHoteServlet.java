package com.drarinor.host;

import com.drarinor.objetspartages.om.AutorisationBean;
import com.drarinor.utils.ContexteUtil;
import com.drarinor.utils.SessionUtil;
import com.drarinor.utils.UnivWebFmt;
import com.drarinor.utils.json.CodecJSon;
import com.ixtevo.toolbox.bean.TagValue;
import com.ixtevo.toolbox.provider.impl.tag.AbstractKTagDataProvider;
import com.jsbsoft.jtf.core.ApplicationContextManager;
import com.kportal.core.config.PropertyHelper;
import com.kportal.extension.module.composant.ComposantAdministration;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the host: plain pages for what the host itself would call (/hote/...):
 * tags (the template tags of TEXTE interpreted for the signed-in user and the space ESPACE),
 * donneesTag (the toolbox data of the tag TAG, from the provider of the extension EXT, as JSON),
 * menu (the back-office components visible to the signed-in user).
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
            } else {
                reponse.sendError(HttpServletResponse.SC_NOT_FOUND);
            }
        } catch (Exception e) {
            throw new ServletException(e);
        }
    }
}
