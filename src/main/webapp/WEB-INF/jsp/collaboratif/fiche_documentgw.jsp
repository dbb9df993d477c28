<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" import="com.drarinor.collaboratif.om.Documentgw,
    com.drarinor.collaboratif.services.ServiceDossiergw, com.drarinor.utils.ContexteUtil, com.jsbsoft.jtf.core.ApplicationContextManager,
    com.kportal.core.config.PropertyHelper, org.apache.commons.lang3.StringEscapeUtils" %><%
    // Page d'un document : dossier, type de fichier, résumé et, pour qui peut le modifier, le verrou.
    Documentgw fiche = (Documentgw) request.getAttribute("fiche");
    ServiceDossiergw serviceDossiergw = ApplicationContextManager.getBean("collaboratif", "serviceDossiergw", ServiceDossiergw.class);
    String codeUtilisateur = ContexteUtil.getContexteUniv().getCode();
    String urlVerrou = PropertyHelper.getCoreProperty("SGcontroller.mapping") + "?EXT=collaboratif&amp;PROC=GESTION_DOCUMENTGW&amp;ACTION=VALIDER&amp;ID_DOCUMENT=" + fiche.getIdFiche() + "&amp;VERROU=";
%><!DOCTYPE html>
<html><head><meta charset="UTF-8"><title><%= StringEscapeUtils.escapeHtml4(fiche.getTitre()) %></title></head><body>
<h1><%= StringEscapeUtils.escapeHtml4(fiche.getTitre()) %></h1>
<p class="dossier"><%= StringEscapeUtils.escapeHtml4(serviceDossiergw.getFilDossier(fiche.getDossier())) %></p>
<p class="type"><%= StringEscapeUtils.escapeHtml4(fiche.getLibelleTypeFichier()) %></p>
<div class="resume"><%= fiche.getFormatedResume() %></div>
<% if (codeUtilisateur != null && fiche.isUserAllowedToModify(codeUtilisateur)) { %>
<ul class="verrou">
    <li><a href="<%= urlVerrou %>ON">Verrouiller</a></li>
    <li><a href="<%= urlVerrou %>OFF">Déverrouiller</a></li>
</ul>
<% } %>
</body></html>
