package com.drarinor.host;

import com.drarinor.objetspartages.om.AutorisationBean;
import com.drarinor.tree.processus.GestionJsTree;
import com.drarinor.utils.SessionUtil;
import com.drarinor.utils.json.CodecJSon;
import com.jsbsoft.jtf.core.ApplicationContextManager;
import com.jsbsoft.jtf.exception.ErreurAsyncException;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the host's jsTree endpoint: /servlet/jstree?JSTREE=beanId calls that GestionJsTree bean:
 * traiterAction (when ACTION is given) with the session's authorisation and the request's parameters,
 * traiterFiltreDepuisRequete (when QUERY is given), else traiterDepuisRequete; it writes the JSON
 * result, or the message of an ErreurAsyncException with status 500.
 */
public class JsTreeServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    @Override
    protected void doGet(HttpServletRequest requete, HttpServletResponse reponse) throws IOException {
        final GestionJsTree<?> arbre = ApplicationContextManager.getCoreContextBean(requete.getParameter("JSTREE"), GestionJsTree.class);
        reponse.setContentType("application/json;charset=UTF-8");
        try {
            if (requete.getParameter("ACTION") != null) {
                reponse.getWriter().write(arbre.traiterAction((AutorisationBean) SessionUtil.getInfosSession(requete).get("AUTORISATIONS"),
                    requete.getParameterMap()));
            } else if (requete.getParameter("QUERY") != null) {
                reponse.getWriter().write(CodecJSon.encodeObjectToJSonInString(arbre.traiterFiltreDepuisRequete(requete).getNodes()));
            } else {
                reponse.getWriter().write(CodecJSon.encodeObjectToJSonInString(arbre.traiterDepuisRequete(requete).getNodes()));
            }
        } catch (ErreurAsyncException e) {
            reponse.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            reponse.setContentType("text/plain;charset=UTF-8");
            reponse.getWriter().write(e.getMessage());
        }
    }

    @Override
    protected void doPost(HttpServletRequest requete, HttpServletResponse reponse) throws IOException {
        doGet(requete, reponse);
    }
}
