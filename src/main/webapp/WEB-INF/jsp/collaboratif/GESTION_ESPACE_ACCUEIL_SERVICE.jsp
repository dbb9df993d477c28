<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" import="com.drarinor.collaboratif.bean.EspaceCollaboratifBean,
    com.drarinor.collaboratif.services.ServiceEspaceCollaboratif, com.drarinor.collaboratif.utils.CollaboratifUtils,
    com.drarinor.objetspartages.om.FicheUniv, com.drarinor.url.provider.UrlProvider, com.drarinor.utils.ContexteUtil,
    com.ixtevo.service.impl.ServiceManager, com.jsbsoft.jtf.core.ApplicationContextManager, com.jsbsoft.jtf.core.InfoBean,
    org.apache.commons.lang3.StringEscapeUtils" %><%
    // Accueil d'un service de l'espace : ses dernières contributions.
    InfoBean infoBean = (InfoBean) request.getAttribute("infoBean");
    ServiceEspaceCollaboratif service = ServiceManager.getServiceForBean(EspaceCollaboratifBean.class);
    EspaceCollaboratifBean espace = service.getByCode(infoBean.getString("ESPACE"));
    String nomService = infoBean.getString("OBJET");
    UrlProvider urlProvider = ApplicationContextManager.getCoreContextBean("urlProvider", UrlProvider.class);
%><!DOCTYPE html>
<html><head><meta charset="UTF-8"><title><%= StringEscapeUtils.escapeHtml4(infoBean.getTitreEcran()) %></title></head><body>
<h1><%= StringEscapeUtils.escapeHtml4(espace.getIntitule()) %> : <%= StringEscapeUtils.escapeHtml4(infoBean.getTitreEcran()) %></h1>
<ul class="contributions">
<% for (FicheUniv fiche : service.getDernieresContributionsService(espace, nomService, 10)) { %>
    <li><a href="<%= urlProvider.provideAbsoluteUrl(fiche.getPersistanceBean()) %>"><%= StringEscapeUtils.escapeHtml4(fiche.getLibelleAffichable()) %></a></li>
<% } %>
</ul>
<p><a href="<%= CollaboratifUtils.getUrlToutesContributions(ContexteUtil.getContexteUniv(), nomService) %>">Toutes les contributions</a></p>
</body></html>
