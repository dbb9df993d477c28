<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" import="java.sql.Time,
    com.drarinor.collaboratif.bean.EspaceCollaboratifBean, com.drarinor.collaboratif.om.Agendagw,
    com.drarinor.collaboratif.services.ServiceEspaceCollaboratif, com.drarinor.collaboratif.utils.CollaboratifUtils,
    com.drarinor.objetspartages.om.FicheUniv, com.drarinor.url.provider.UrlProvider, com.drarinor.utils.ContexteUniv,
    com.drarinor.utils.ContexteUtil, com.ixtevo.service.impl.ServiceManager, com.jsbsoft.jtf.core.ApplicationContextManager,
    com.jsbsoft.jtf.core.InfoBean, org.apache.commons.lang3.StringEscapeUtils" %><%!
    /* "HH:MM" as a time of day, null when not entered. */
    private static Time heure(String horaire) {
        return horaire != null && horaire.matches("\\d\\d:\\d\\d") ? Time.valueOf(horaire + ":00") : null;
    }
%><%
    // Accueil de l'espace : entête, services, dernières contributions, prochains événements, pied.
    InfoBean infoBean = (InfoBean) request.getAttribute("infoBean");
    ServiceEspaceCollaboratif service = ServiceManager.getServiceForBean(EspaceCollaboratifBean.class);
    EspaceCollaboratifBean espace = service.getByCode(infoBean.getString("ESPACE"));
    ContexteUniv ctx = ContexteUtil.getContexteUniv();
    UrlProvider urlProvider = ApplicationContextManager.getCoreContextBean("urlProvider", UrlProvider.class);
    String rh = ctx.getCodeRubriquePageCourante();
%><!DOCTYPE html>
<html><head><meta charset="UTF-8"><title><%= StringEscapeUtils.escapeHtml4(espace.getIntitule()) %></title></head><body>
<div class="entete"><%= espace.getEnteteEspace() %></div>
<h1><%= StringEscapeUtils.escapeHtml4(espace.getIntitule()) %></h1>
<ul class="services">
<% for (String nomService : service.getServices(espace)) { %>
    <li><a href="<%= CollaboratifUtils.getUrlAccueilService(espace.getCode(), nomService, rh) %>"><%= CollaboratifUtils.getLibelleServiceCollab(nomService) %></a></li>
<% } %>
</ul>
<h2>Dernières contributions</h2>
<ul class="contributions">
<% for (FicheUniv fiche : service.getDernieresContributionsEspace(espace, 5)) { %>
    <li><a href="<%= urlProvider.provideAbsoluteUrl(fiche.getPersistanceBean()) %>"><%= StringEscapeUtils.escapeHtml4(fiche.getLibelleAffichable()) %></a></li>
<% } %>
</ul>
<h2>Prochains événements</h2>
<ul class="evenements">
<% for (Agendagw evenement : service.getProchainsEvenements(espace, 5)) { %>
    <li><%= CollaboratifUtils.formaterDateEvt(evenement.getDateDebut(), evenement.getDateFin(), heure(evenement.getHoraireDebut()), heure(evenement.getHoraireFin())) %>
        <a href="<%= urlProvider.provideAbsoluteUrl(evenement.getPersistanceBean()) %>"><%= StringEscapeUtils.escapeHtml4(evenement.getTitre()) %></a></li>
<% } %>
</ul>
<ul class="liens">
    <li><a href="<%= CollaboratifUtils.getUrlToutesContributions(ctx, null) %>">Toutes les contributions</a></li>
    <li><a href="<%= CollaboratifUtils.getUrlInfosEspace(espace.getCode(), rh) %>">Informations sur l'espace</a></li>
</ul>
<div class="pied"><%= espace.getPiedEspace() %></div>
</body></html>
