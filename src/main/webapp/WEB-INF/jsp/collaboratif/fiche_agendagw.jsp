<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" import="java.sql.Time, com.drarinor.collaboratif.om.Agendagw,
    com.drarinor.collaboratif.services.ServiceDossiergw, com.drarinor.collaboratif.utils.CollaboratifUtils,
    com.jsbsoft.jtf.core.ApplicationContextManager, org.apache.commons.lang3.StringEscapeUtils" %><%!
    /* "HH:MM" as a time of day, null when not entered. */
    private static Time heure(String horaire) {
        return horaire != null && horaire.matches("\\d\\d:\\d\\d") ? Time.valueOf(horaire + ":00") : null;
    }
%><%
    // Page d'un événement : dossier, dates, description et contact.
    Agendagw fiche = (Agendagw) request.getAttribute("fiche");
    ServiceDossiergw serviceDossiergw = ApplicationContextManager.getBean("collaboratif", "serviceDossiergw", ServiceDossiergw.class);
%><!DOCTYPE html>
<html><head><meta charset="UTF-8"><title><%= StringEscapeUtils.escapeHtml4(fiche.getTitre()) %></title></head><body>
<h1><%= StringEscapeUtils.escapeHtml4(fiche.getTitre()) %></h1>
<p class="dossier"><%= StringEscapeUtils.escapeHtml4(serviceDossiergw.getFilDossier(fiche.getDossier())) %></p>
<p class="dates"><%= CollaboratifUtils.formaterDateEvt(fiche.getDateDebut(), fiche.getDateFin(), heure(fiche.getHoraireDebut()), heure(fiche.getHoraireFin())) %></p>
<div class="corps"><%= fiche.getFormatedCorps() %></div>
<div class="contact"><%= fiche.getFormatedContact() %></div>
</body></html>
