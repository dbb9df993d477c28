<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" import="com.drarinor.collaboratif.om.Forumgw,
    com.drarinor.collaboratif.services.ServiceDossiergw, com.jsbsoft.jtf.core.ApplicationContextManager,
    org.apache.commons.lang3.StringEscapeUtils" %><%
    // Page d'une question du forum : dossier et description.
    Forumgw fiche = (Forumgw) request.getAttribute("fiche");
    ServiceDossiergw serviceDossiergw = ApplicationContextManager.getBean("collaboratif", "serviceDossiergw", ServiceDossiergw.class);
%><!DOCTYPE html>
<html><head><meta charset="UTF-8"><title><%= StringEscapeUtils.escapeHtml4(fiche.getTitre()) %></title></head><body>
<h1><%= StringEscapeUtils.escapeHtml4(fiche.getTitre()) %></h1>
<p class="dossier"><%= StringEscapeUtils.escapeHtml4(serviceDossiergw.getFilDossier(fiche.getDossier())) %></p>
<div class="description"><%= fiche.getFormatedDescription() %></div>
</body></html>
