package com.drarinor.host;

import com.drarinor.objetspartages.bean.AbstractRestrictionFicheBean;
import com.drarinor.objetspartages.om.FicheUniv;
import com.drarinor.objetspartages.om.ReferentielObjets;
import com.drarinor.utils.sql.criterespecifique.ConditionHelper;
import com.kportal.cms.objetspartages.Objetpartage;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the host's record page (the URL given by UrlProvider): /fiche?OBJET=name&amp;ID_FICHE=id shows
 * one record through the view its extension ships (WEB-INF/jsp/EXT/fiche_name.jsp, request attribute
 * "fiche"). A record restricted to a space is shown only to users with a perimeter on that space.
 */
public class FicheServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    @Override
    protected void doGet(HttpServletRequest requete, HttpServletResponse reponse) throws ServletException, IOException {
        final Objetpartage objet = ReferentielObjets.getObjetByNom(requete.getParameter("OBJET"));
        final FicheUniv fiche = objet == null ? null : ReferentielObjets.instancierFiche(objet.getNomObjet());
        try {
            fiche.init();
            fiche.setIdFiche(Long.valueOf(requete.getParameter("ID_FICHE")));
            fiche.retrieve();
        } catch (Exception e) {
            reponse.setStatus(HttpServletResponse.SC_NOT_FOUND);
            Pages.ecrire(reponse, "Fiche inexistante", "");
            return;
        }
        final AbstractRestrictionFicheBean bean = (AbstractRestrictionFicheBean) fiche.getPersistanceBean();
        if ("4".equals(bean.getDiffusionModeRestriction()) && !ConditionHelper.getEspacesAutorises().contains(bean.getDiffusionPublicViseRestriction())) {
            reponse.setStatus(HttpServletResponse.SC_FORBIDDEN);
            Pages.ecrire(reponse, "Accès refusé", "");
            return;
        }
        final String vue = "/WEB-INF/jsp/" + objet.getIdExtension() + "/fiche_" + objet.getNomObjet() + ".jsp";
        requete.setAttribute("fiche", fiche);
        if (new File(getServletContext().getRealPath(vue)).isFile()) {
            getServletContext().getRequestDispatcher(vue).forward(requete, reponse);
        } else {
            Pages.ecrire(reponse, fiche.getLibelleAffichable(), "");
        }
    }
}
