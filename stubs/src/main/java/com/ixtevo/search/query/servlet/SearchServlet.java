package com.ixtevo.search.query.servlet;

import com.drarinor.objetspartages.bean.MetatagBean;
import com.drarinor.objetspartages.om.EtatFiche;
import com.drarinor.objetspartages.om.ReferentielObjets;
import com.drarinor.objetspartages.services.ServiceMetatag;
import com.drarinor.utils.sql.RequeteSQL;
import com.drarinor.utils.sql.clause.ClauseOrderBy;
import com.drarinor.utils.sql.clause.ClauseWhere;
import com.drarinor.utils.sql.criterespecifique.ConditionHelper;
import com.ixtevo.service.impl.ServiceManager;
import com.kportal.core.config.PropertyHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.servlet.ModelAndView;

/**
 * Stand-in for the host: the search over the online records (their METATAG rows), base of the
 * extensions' search controllers. Parameters: QUERY (words of the title), types (record type names
 * separated by ',' or ';'), ESPACE (collaborative space code).
 */
public class SearchServlet {

    /** Diffusion mode of a record restricted to a collaborative space. */
    private static final String MODE_ESPACE = "4";

    /** Tiles definition of the result page. */
    protected String getResultTilesTemplate() {
        return "search.tiles.result_search";
    }

    /**
     * Runs the search; the model holds QUERY, ESPACE, types (the parameters, "" when absent) and
     * resultats, a list of {titre, url, objet}, latest modification first.
     */
    protected ModelAndView doGet(HttpServletRequest request, HttpServletResponse response) {
        final String query = StringUtils.defaultString(request.getParameter("QUERY"));
        final String espace = StringUtils.defaultString(request.getParameter("ESPACE"));
        final String types = StringUtils.defaultString(request.getParameter("types"));

        final ClauseWhere where = new ClauseWhere(ConditionHelper.egalVarchar("T1.META_ETAT_OBJET", EtatFiche.EN_LIGNE.getEtat()));
        if (StringUtils.isNotBlank(query)) {
            where.and(ConditionHelper.rechercheMots("T1.META_LIBELLE_FICHE", query));
        }
        if (StringUtils.isNotBlank(types)) {
            final List<String> codes = new ArrayList<>();
            for (String nom : StringUtils.split(types, ",;")) {
                final String code = ReferentielObjets.getCodeObjet(nom.trim());
                if (code != null) {
                    codes.add(code);
                }
            }
            // No known type: no result.
            where.and(ConditionHelper.in("T1.META_CODE_OBJET", codes));
        }
        if (StringUtils.isNotBlank(espace)) {
            where.and(ConditionHelper.egalVarchar("T1.META_DIFFUSION_MODE_RESTRICTION", MODE_ESPACE));
            where.and(ConditionHelper.egalVarchar("T1.META_DIFFUSION_PUBLIC_VISE_RESTRICTION", espace));
        }
        final RequeteSQL requete = new RequeteSQL().where(where)
            .orderBy(new ClauseOrderBy("T1.META_DATE_MODIFICATION", ClauseOrderBy.SensDeTri.DESC));
        final ServiceMetatag serviceMetatag = ServiceManager.getServiceForBean(MetatagBean.class);

        final Set<String> espacesAutorises = ConditionHelper.getEspacesAutorises();
        final String urlBase = StringUtils.defaultString(PropertyHelper.getCoreProperty("url.base"));
        final List<Map<String, String>> resultats = new ArrayList<>();
        for (MetatagBean meta : serviceMetatag.getFromRequest(requete)) {
            if (MODE_ESPACE.equals(meta.getMetaDiffusionModeRestriction()) && !espacesAutorises.contains(meta.getMetaDiffusionPublicViseRestriction())) {
                continue;
            }
            final String nomObjet = ReferentielObjets.getNomObjet(meta.getMetaCodeObjet());
            final Map<String, String> resultat = new LinkedHashMap<>();
            resultat.put("titre", meta.getMetaLibelleFiche());
            resultat.put("url", urlBase + "/fiche?OBJET=" + nomObjet + "&ID_FICHE=" + meta.getMetaIdFiche());
            resultat.put("objet", nomObjet);
            resultats.add(resultat);
        }

        final ModelAndView modelAndView = new ModelAndView(getResultTilesTemplate());
        modelAndView.addObject("QUERY", query);
        modelAndView.addObject("ESPACE", espace);
        modelAndView.addObject("types", types);
        modelAndView.addObject("resultats", resultats);
        return modelAndView;
    }
}
