package com.drarinor.host;

import com.drarinor.utils.SessionUtil;
import com.jsbsoft.jtf.core.InfoBean;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Stand-in for the host's controller servlet (core setting SGcontroller.mapping):
 * ?EXT=ext&amp;PROC=NAME&amp;ACTION=... runs the processus the extension registers under NAME and renders its
 * screen with the extension's view when it ships one (WEB-INF/jsp/EXT/PROC_SCREEN.jsp), else plainly.
 */
public class ControleurServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    @Override
    protected void doGet(HttpServletRequest requete, HttpServletResponse reponse) throws ServletException, IOException {
        final String proc = requete.getParameter("PROC");
        if ("RENDER_MODELE_MAIL".equals(proc)) {
            Pages.ecrire(reponse, "Modèle de mail", "<p>" + Pages.echapper(requete.getParameter("ACTION")) + "</p>");
            return;
        }
        final String extension = requete.getParameter("EXT");
        final Map<String, String> parametres = new LinkedHashMap<>();
        for (Enumeration<String> noms = requete.getParameterNames(); noms.hasMoreElements(); ) {
            final String nom = noms.nextElement();
            parametres.put(nom, requete.getParameter(nom));
        }
        final HttpSession session = requete.getSession();
        InfoBean infoBean;
        synchronized (session) {
            try {
                infoBean = Controleur.traiter(session, SessionUtil.getInfosSession(requete), extension, proc, parametres);
            } catch (Exception e) {
                infoBean = new InfoBean();
                infoBean.addMessageErreur(e.getMessage() == null ? e.toString() : e.getMessage());
            }
        }
        final String vue = "/WEB-INF/jsp/" + extension + "/" + proc + "_" + infoBean.getEcranLogique() + ".jsp";
        requete.setAttribute("infoBean", infoBean);
        if ("true".equals(requete.getAttribute("EXCLUSION_ESPACE"))) {
            // the space refused the user: its message is HTML (it may hold the registration link)
            Pages.ecrire(reponse, "Accès refusé", "<p class=\"erreur\">" + String.join("<br />", infoBean.getMessagesErreur()) + "</p>");
        } else if (new File(getServletContext().getRealPath(vue)).isFile()) {
            getServletContext().getRequestDispatcher(vue).forward(requete, reponse);
        } else {
            Pages.ecrireEcran(reponse, infoBean);
        }
    }

    @Override
    protected void doPost(HttpServletRequest requete, HttpServletResponse reponse) throws ServletException, IOException {
        doGet(requete, reponse);
    }
}
