package com.drarinor.host;

import com.drarinor.collaboratif.bean.EspaceCollaboratifBean;
import com.drarinor.collaboratif.services.ServiceEspaceCollaboratif;
import com.drarinor.utils.ContexteUniv;
import com.drarinor.utils.ContexteUtil;
import com.ixtevo.service.impl.ServiceManager;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpFilter;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;

/**
 * Stand-in for the host: binds the session's ContexteUniv to the request's thread, with the current
 * page, its section (RH) and the current space (ESPACE).
 */
public class ContexteFilter extends HttpFilter {

    static final String ATTRIBUT_CONTEXTE = "CONTEXTE_UNIV";

    private static final long serialVersionUID = 1L;

    @Override
    protected void doFilter(HttpServletRequest requete, HttpServletResponse reponse, FilterChain chaine) throws IOException, ServletException {
        requete.setCharacterEncoding("UTF-8");
        ContexteUniv ctx = (ContexteUniv) requete.getSession().getAttribute(ATTRIBUT_CONTEXTE);
        if (ctx == null) {
            ctx = new ContexteUniv();
            requete.getSession().setAttribute(ATTRIBUT_CONTEXTE, ctx);
        }
        ctx.setRequeteHTTP(requete);
        ctx.setUrlPageCourante(requete.getRequestURL() + (requete.getQueryString() == null ? "" : "?" + requete.getQueryString()));
        ctx.setCodeRubriquePageCourante(StringUtils.defaultString(requete.getParameter("RH")));
        final String espace = requete.getParameter("ESPACE");
        if (StringUtils.isNotEmpty(espace)) {
            final ServiceEspaceCollaboratif service = ServiceManager.getServiceForBean(EspaceCollaboratifBean.class);
            ctx.setEspaceCourant(espace);
            ctx.setEspace(service.getByCode(espace));
        }
        ContexteUtil.setContexteUniv(ctx);
        try {
            chaine.doFilter(requete, reponse);
        } finally {
            ContexteUtil.releaseContexteUniv();
        }
    }
}
