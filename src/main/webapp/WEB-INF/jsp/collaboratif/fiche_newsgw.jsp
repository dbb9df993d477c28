<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" import="com.drarinor.collaboratif.om.Newsgw,
    com.drarinor.collaboratif.services.ServiceDossiergw, com.jsbsoft.jtf.core.ApplicationContextManager,
    org.apache.commons.lang3.StringEscapeUtils" %><%
    // Page d'une actualité : dossier et corps.
    Newsgw fiche = (Newsgw) request.getAttribute("fiche");
    ServiceDossiergw serviceDossiergw = ApplicationContextManager.getBean("collaboratif", "serviceDossiergw", ServiceDossiergw.class);
%><!DOCTYPE html>
<html><head><meta charset="UTF-8"><title><%= StringEscapeUtils.escapeHtml4(fiche.getTitre()) %></title></head><body>
<h1><%= StringEscapeUtils.escapeHtml4(fiche.getTitre()) %></h1>
<p class="dossier"><%= StringEscapeUtils.escapeHtml4(serviceDossiergw.getFilDossier(fiche.getDossier())) %></p>
<div class="corps"><%= fiche.getFormatedCorps() %></div>
</body></html>
