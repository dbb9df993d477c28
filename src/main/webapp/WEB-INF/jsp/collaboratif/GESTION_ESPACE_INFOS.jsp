<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" import="com.drarinor.collaboratif.bean.EspaceCollaboratifBean,
    com.drarinor.collaboratif.services.ServiceEspaceCollaboratif, com.drarinor.utils.ContexteUtil,
    com.ixtevo.service.impl.ServiceManager, com.jsbsoft.jtf.core.InfoBean, org.apache.commons.lang3.StringEscapeUtils" %><%
    // Informations sur l'espace : description, thème, gestionnaires, nombre de membres.
    InfoBean infoBean = (InfoBean) request.getAttribute("infoBean");
    ServiceEspaceCollaboratif service = ServiceManager.getServiceForBean(EspaceCollaboratifBean.class);
    EspaceCollaboratifBean espace = service.getByCode(infoBean.getString("ESPACE"));
%><!DOCTYPE html>
<html><head><meta charset="UTF-8"><title><%= StringEscapeUtils.escapeHtml4(espace.getIntitule()) %></title></head><body>
<h1><%= StringEscapeUtils.escapeHtml4(espace.getIntitule()) %></h1>
<div class="description"><%= espace.getDescription() %></div>
<ul class="infos">
    <li>Thème : <%= StringEscapeUtils.escapeHtml4(service.getLibelleTheme(espace, ContexteUtil.getContexteUniv().getLocale())) %></li>
    <li>Gestionnaires : <%= StringEscapeUtils.escapeHtml4(service.getChaineResponsable(espace.getCode())) %></li>
    <li>Membres : <%= service.getNombreMembres(espace.getId()) %></li>
</ul>
</body></html>
