/*
 * Static helpers for the collaborative-space extension: message and property keys, lookups scoped
 * to the "collaboratif" extension id, and a space access check that turns a refusal into a login
 * or not-accessible exception. Other helpers build controller and search URLs and format event
 * date ranges as HTML. Property and message lookups go through PropertyHelper and MessageHelper
 * under ID_EXTENSION, so the keys used here must exist in that extension's configuration. The only
 * shared state is the month map, which is filled once in the static block and only read
 * afterwards.
 */
package com.drarinor.collaboratif.utils;

import com.jsbsoft.jtf.core.Formateur;
import com.ixtevo.service.impl.ServiceManager;
import com.kportal.core.config.MessageHelper;
import com.kportal.core.config.PropertyHelper;
import com.drarinor.collaboratif.bean.EspaceCollaboratifBean;
import com.drarinor.collaboratif.om.Espacecollaboratif;
import com.drarinor.collaboratif.query.servlet.CollaboratifSearchServlet;
import com.drarinor.collaboratif.services.ServiceEspaceCollaboratif;
import com.drarinor.utils.ContexteUniv;
import com.drarinor.utils.ExceptionFicheNonAccessible;
import com.drarinor.utils.ExceptionLogin;
import com.drarinor.utils.URLResolver;

import java.sql.Time;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

/**
 * Classe Utils de l'espace collaboratif.
 */
public class CollaboratifUtils {
    /**
     * Name of the space parameter written into every URL built here.
     */
    public static final String ESPACE_ATTRIBUTE_NAME = "ESPACE";
    /**
     * Extension id used for every property and message lookup here and as the EXT value of the
     * controller URLs.
     */
    public static final String ID_EXTENSION = "collaboratif";
    /**
     * Message keys for getMessage; of this group, only ERREUR_ACCES_MESSAGE and
     * ERREUR_ACCES_INSCRIPTION are read in this class, both by controlerAccesEspace.
     */
    public static final String ERREUR_ESPACE_INEXISTANT = "ST_COLLABORATIF_ERREUR_ESPACE_INEXISTANT";
    public static final String ERREUR_AJOUT_MEMBRE = "ST_COLLABORATIF_ERREUR_AJOUT_MEMBRE";
    public static final String ERREUR_SUPPRESSION_MEMBRE_NON_INSCRIT = "ST_COLLABORATIF_ERREUR_SUPPRESSION_MEMBRE_NON_INSCRIT";
    public static final String ERREUR_INSCRIPTION_EN_COURS = "ST_COLLABORATIF_ERREUR_INSCRIPTION_EN_COURS";
    public static final String ERREUR_INSCRIPTION_DEJA_INSCRIT = "ST_COLLABORATIF_ERREUR_INSCRIPTION_DEJA_INSCRIT";
    public static final String CONFIRMATION_DOCUMENTGW_VERROU_ON = "ST_COLLABORATIF_CONFIRMATION_DOCUMENTGW_VERROU_ON";
    public static final String CONFIRMATION_DOCUMENTGW_VERROU_OFF = "ST_COLLABORATIF_CONFIRMATION_DOCUMENTGW_VERROU_OFF";
    public static final String CONFIRMATION_MEMBRE_AJOUT = "ST_COLLABORATIF_CONFIRMATION_MEMBRE_AJOUT";
    public static final String CONFIRMATION_MEMBRE_SUPPRESSION = "ST_COLLABORATIF_CONFIRMATION_MEMBRE_SUPPRESSION";
    public static final String CONFIRMATION_MEMBRE_MODIFICATION = "ST_COLLABORATIF_CONFIRMATION_MEMBRE_MODIFICATION";
    public static final String ERREUR_MEMBRE_DROITS = "ST_COLLABORATIF_ERREUR_MEMBRE_DROITS";
    public static final String ALERTE_DESINSCRIPTION = "ST_COLLABORATIF_ALERTE_DESINSCRIPTION";
    public static final String CONFIRMATION_DEMANDE_INSCRIPTION = "ST_COLLABORATIF_CONFIRMATION_DEMANDE_INSCRIPTION";
    public static final String CONFIRMATION_INSCRIPTION = "ST_COLLABORATIF_CONFIRMATION_INSCRIPTION";
    public static final String ERREUR_INSCRIPTION_DROITS = "ST_COLLABORATIF_ERREUR_INSCRIPTION_DROITS";
    public static final String CONFIRMATION_VALIDATION_INSCRIPTION = "ST_COLLABORATIF_CONFIRMATION_VALIDATION_INSCRIPTION";
    public static final String CONFIRMATION_REFUS_INSCRIPTION = "ST_COLLABORATIF_CONFIRMATION_REFUS_INSCRIPTION";
    public static final String CONFIRMATION_DESINSCRIPTION = "ST_COLLABORATIF_CONFIRMATION_DESINSCRIPTION";
    /**
     * Mail keys come in OBJET and MESSAGE pairs sharing the same suffix.
     */
    public static final String MAIL_OBJET_DEMANDE_INSCRIPTION = "ST_COLLABORATIF_MAIL_OBJET_DEMANDE_INSCRIPTION";
    public static final String MAIL_MESSAGE_DEMANDE_INSCRIPTION = "ST_COLLABORATIF_MAIL_MESSAGE_DEMANDE_INSCRIPTION";
    public static final String MAIL_OBJET_INSCRIPTION = "ST_COLLABORATIF_MAIL_OBJET_INSCRIPTION";
    public static final String MAIL_MESSAGE_INSCRIPTION = "ST_COLLABORATIF_MAIL_MESSAGE_INSCRIPTION";
    public static final String MAIL_OBJET_DESINSCRIPTION = "ST_COLLABORATIF_MAIL_OBJET_DESINSCRIPTION";
    public static final String MAIL_MESSAGE_DESINSCRIPTION = "ST_COLLABORATIF_MAIL_MESSAGE_DESINSCRIPTION";
    public static final String MAIL_OBJET_VALIDATION_INSCRIPTION = "ST_COLLABORATIF_MAIL_OBJET_VALIDATION_INSCRIPTION";
    public static final String MAIL_MESSAGE_VALIDATION_INSCRIPTION = "ST_COLLABORATIF_MAIL_MESSAGE_VALIDATION_INSCRIPTION";
    public static final String MAIL_OBJET_REFUS_INSCRIPTION = "ST_COLLABORATIF_MAIL_OBJET_REFUS_INSCRIPTION";
    public static final String MAIL_MESSAGE_REFUS_INSCRIPTION = "ST_COLLABORATIF_MAIL_MESSAGE_REFUS_INSCRIPTION";
    public static final String ERREUR_ACCES_MESSAGE = "ST_COLLABORATIF_ERREUR_ACCES_MESSAGE";
    public static final String ERREUR_ACCES_INSCRIPTION = "ST_COLLABORATIF_ACCES_INSCRIPTION";
    /**
     * Sent as the beanKey parameter by getUrlToutesContributions.
     */
    public static final String COLLAB_SEARCH_KEY = "1b9b23ee-1f82-06e7-a10-b753bed3adf2";

    /**
     * Maps month number 1 to 12 to the French abbreviation printed by formaterDateEvt.
     */
    private static final Map<Integer, String> MAP_MOIS = new HashMap<>();

    static {
        // Calendar month constants start at zero, so each key adds one. formaterDateEvt adds one
        // to Calendar.MONTH the same way, so a March date gives MONTH 2, key 3 and the text "mar".
        MAP_MOIS.put(Calendar.JANUARY + 1, "jan");
        MAP_MOIS.put(Calendar.FEBRUARY + 1, "fév");
        MAP_MOIS.put(Calendar.MARCH + 1, "mar");
        MAP_MOIS.put(Calendar.APRIL + 1, "avr");
        MAP_MOIS.put(Calendar.MAY + 1, "mai");
        MAP_MOIS.put(Calendar.JUNE + 1, "juin");
        MAP_MOIS.put(Calendar.JULY + 1, "juil");
        MAP_MOIS.put(Calendar.AUGUST + 1, "août");
        MAP_MOIS.put(Calendar.SEPTEMBER + 1, "sept");
        MAP_MOIS.put(Calendar.OCTOBER + 1, "oct");
        MAP_MOIS.put(Calendar.NOVEMBER + 1, "nov");
        MAP_MOIS.put(Calendar.DECEMBER + 1, "déc");
    }

    /**
     * Reads a property of this extension, unlike the URL builders below, which read the core
     * property SGcontroller.mapping.
     */
    public static String getProperty(final String key) {
        return PropertyHelper.getProperty(ID_EXTENSION, key);
    }

    public static String getMessage(final String key) {
        return MessageHelper.getMessage(ID_EXTENSION, key);
    }

    /**
     * Builds the key from the upper-cased service code, so "agenda" looks up
     * "COLLABORATIF.SERVICE_AGENDA"; service must not be null.
     */
    public static String getLibelleServiceCollab(final String service) {
        return CollaboratifUtils.getMessage("COLLABORATIF.SERVICE_" + service.toUpperCase());
    }

    /**
     * Returns normally only when the user is logged in and allowed into the space. Without an
     * authorization, an ExceptionLogin carries the current page URL as callback. When access is
     * refused, the request is flagged and an ExceptionFicheNonAccessible carries an HTML message
     * naming the space, with a registration link when registration is allowed.
     */
    public static void controlerAccesEspace(final ContexteUniv ctx, final EspaceCollaboratifBean espace) throws ExceptionLogin, ExceptionFicheNonAccessible {
        final ServiceEspaceCollaboratif serviceEspaceCollaboratif = ServiceManager.getServiceForBean(EspaceCollaboratifBean.class);
        if (ctx.getAutorisation() == null) {
            // A blank current-page URL is passed on as "" rather than as null or whitespace.
            String callbackUrl = "";
            if (StringUtils.isNotBlank(ctx.getUrlPageCourante())) {
                callbackUrl = ctx.getUrlPageCourante();
            }
            throw new ExceptionLogin(callbackUrl);
        }

        if (!serviceEspaceCollaboratif.isUserAllowedToAccess(ctx, espace)) {
            // Set before throwing, so the flag is already on the request when the exception
            // propagates.
            ctx.getRequeteHTTP().setAttribute("EXCLUSION_ESPACE", "true");
            String message = getMessage(ERREUR_ACCES_MESSAGE);
            // Replaces every "[espace]" placeholder with the space title; a message without the
            // placeholder is left as is.
            message = StringUtils.replace(message, "[espace]", espace.getIntitule());
            if (serviceEspaceCollaboratif.isUserAllowedToRegister(ctx, espace)) {
                // The link targets getUrlInscriptionEspace for the current section, made absolute
                // through URLResolver, and its text is the ERREUR_ACCES_INSCRIPTION message.
                message += "<br /><a href=\"" + URLResolver.getAbsoluteUrl(CollaboratifUtils.getUrlInscriptionEspace(espace.getCode(), ctx.getCodeRubriquePageCourante()), ctx)
                    + "\">"
                    + getMessage(ERREUR_ACCES_INSCRIPTION)
                    + "</a>";
            }
            throw new ExceptionFicheNonAccessible(message);
        }
    }

    /**
     * Starts from this extension's search servlet URL property and appends beanKey, ESPACE from
     * the current space, an optional types and RH from the current section. The parameters are
     * joined with plain "&" and are not URL-encoded. For nomObjet "actualite" the result reads
     * "<url>?beanKey=<key>&ESPACE=<space>&types=actualite&RH=<section>".
     */
    public static String getUrlToutesContributions(final ContexteUniv ctx, final String nomObjet) {
        String urlResultat = PropertyHelper.getProperty(ID_EXTENSION, CollaboratifSearchServlet.URL_PROPERTY);
        urlResultat += "?beanKey=" + CollaboratifUtils.COLLAB_SEARCH_KEY;
        // Espace
        urlResultat += "&" + CollaboratifUtils.ESPACE_ATTRIBUTE_NAME + "=" + ctx.getEspaceCourant();
        // Type de contenu
        if (StringUtils.isNotEmpty(nomObjet)) {
            urlResultat += "&types=" + nomObjet;
        }
        // Rubrique
        urlResultat += "&RH=" + ctx.getCodeRubriquePageCourante();
        return urlResultat;
    }

    /**
     * Separators are written as "&amp;", so the result is in HTML-escaped form for embedding in
     * markup.
     */
    public static String getUrlAccueilEspace(final String codeEspace, final String codeRubriqueRH) {
        // With codeEspace "E1" and codeRubriqueRH "R1" this gives
        // "<mapping>?EXT=collaboratif&amp;PROC=GESTION_ESPACE&amp;ACTION=ACCUEIL&amp;ESPACE=E1&amp;RH=R1";
        // a null code becomes the text "null" through concatenation.
        return PropertyHelper.getCoreProperty("SGcontroller.mapping") + "?EXT=" + CollaboratifUtils.ID_EXTENSION
                + "&amp;PROC=GESTION_ESPACE&amp;ACTION=ACCUEIL&amp;"
                + CollaboratifUtils.ESPACE_ATTRIBUTE_NAME
                + "="
                + codeEspace
                + "&amp;"
                + "RH"
                + "="
                + codeRubriqueRH;
    }

    /**
     * Same base and parameters as the space home URL, with ACTION=ACCUEIL_SERVICE and the service
     * code in OBJET.
     */
    public static String getUrlAccueilService(final String codeEspace, final String codeService, final String codeRubriqueRH) {
        return PropertyHelper.getCoreProperty("SGcontroller.mapping") + "?EXT=" + CollaboratifUtils.ID_EXTENSION
                + "&amp;PROC=GESTION_ESPACE&amp;ACTION=ACCUEIL_SERVICE&amp;" + CollaboratifUtils.ESPACE_ATTRIBUTE_NAME + "=" + codeEspace
                + "&amp;OBJET=" + codeService + "&" + "RH" + "=" + codeRubriqueRH;
    }

    /**
     * Points to the registration request action; controlerAccesEspace turns it into an absolute
     * URL for its refusal message.
     */
    public static String getUrlInscriptionEspace(final String codeEspace, final String codeRubriqueRH) {
        return PropertyHelper.getCoreProperty("SGcontroller.mapping") + "?EXT=" + CollaboratifUtils.ID_EXTENSION
                + "&amp;PROC=INSCRIPTION_ESPACE&amp;ACTION=DEMANDER_INSCRIPTION&amp;"
                + CollaboratifUtils.ESPACE_ATTRIBUTE_NAME
                + "="
                + codeEspace
                + "&"
                + "RH"
                + "="
                + codeRubriqueRH;
    }

    /**
     * Points to the space information action, using the same base path and ESPACE and RH
     * parameters as the other controller URLs.
     */
    public static String getUrlInfosEspace(final String codeEspace, final String codeRubriqueRH) {
        return PropertyHelper.getCoreProperty("SGcontroller.mapping") + "?EXT=" + CollaboratifUtils.ID_EXTENSION
                + "&amp;PROC=GESTION_ESPACE&amp;ACTION=INFOS&amp;" + CollaboratifUtils.ESPACE_ATTRIBUTE_NAME + "=" + codeEspace + "&" + "RH" + "="
                + codeRubriqueRH;
    }

    /**
     * Returns an empty string when dateDebut is not entered, whatever the other arguments.
     * Otherwise it writes a span with the day, month abbreviation and optional time. After "-", it
     * adds a second span for the end, but only when dateFin is entered and differs from dateDebut.
     * For 5 March at 14:30 to 7 March with no end time, the spans read 5, mar and à 14:30, then 7
     * and mar.
     */
    public static String formaterDateEvt(final Date dateDebut, final Date dateFin, final Time heureDebut, final Time heureFin) {
        final StringBuilder result = new StringBuilder();
        if (Formateur.estSaisie(dateDebut)) {
            Calendar calendarDebut = Calendar.getInstance();
            calendarDebut.setTime(dateDebut);
            result.append("<span>");
            result.append("<span class=\"jour\">").append(calendarDebut.get(Calendar.DAY_OF_MONTH)).append("</span>");
            result.append(" <span class=\"mois\">").append(MAP_MOIS.get(calendarDebut.get(Calendar.MONTH) + 1)).append("</span>");
            if (heureDebut != null) {
                // Only the hour and minute of heureDebut are read, through a fresh Calendar, so
                // its date part is ignored.
                calendarDebut = Calendar.getInstance();
                calendarDebut.setTime(heureDebut);
                // Exactly 00:00 counts as no time and is not printed, so an event starting at
                // midnight shows no hour.
                if (!(calendarDebut.get(Calendar.HOUR_OF_DAY) == 0 && calendarDebut.get(Calendar.MINUTE) == 0)) {
                    result.append(" <span class=\"heure\">à ")
                        .append(afficheHeure(calendarDebut.get(Calendar.HOUR_OF_DAY)))
                        .append(":")
                        .append(afficheHeure(calendarDebut.get(Calendar.MINUTE)))
                        .append("</span>");
                }
            }
            result.append("</span>");

            // Date.equals compares the full instant, so the same day stored with different times
            // still prints an end part.
            if (Formateur.estSaisie(dateFin) && !dateDebut.equals(dateFin)) {
                Calendar calendarFin = Calendar.getInstance();
                calendarFin.setTime(dateFin);
                result.append("-");
                result.append("<span>");
                result.append("<span class=\"jour\">").append(calendarFin.get(Calendar.DAY_OF_MONTH)).append("</span>");
                result.append(" <span class=\"mois\">").append(MAP_MOIS.get(calendarFin.get(Calendar.MONTH) + 1)).append("</span>");
                if (heureFin != null) {
                    calendarFin = Calendar.getInstance();
                    calendarFin.setTime(heureFin);
                    if (!(calendarFin.get(Calendar.HOUR_OF_DAY) == 0 && calendarFin.get(Calendar.MINUTE) == 0)) {
                        result.append(" <span class=\"heure\">à ")
                            .append(afficheHeure(calendarFin.get(Calendar.HOUR_OF_DAY)))
                            .append(":")
                            .append(afficheHeure(calendarFin.get(Calendar.MINUTE)))
                            .append("</span>");
                    }
                }
                result.append("</span>");
            }
        }
        return result.toString();
    }

    /**
     * Pads hours and minutes to two digits: 7 gives "07" and 45 stays "45".
     */
    public static String afficheHeure(final int heureEnInt) {
        return heureEnInt < 10 ? "0" + Integer.toString(heureEnInt) : Integer.toString(heureEnInt);
    }

    /**
     * Retourne le code de la rubrique d'arborescence rattachée à l'espace collaboratif.
     *
     * @param spaceCode le code de l'espace collaboratif
     */
    public static Optional<String> getCollabSpaceSectionCode(final String spaceCode) {
        // Empty when spaceCode is null or empty, when no space is found for it, or when its
        // section code is empty.
        String sectionCode = null;
        if (StringUtils.isNotEmpty(spaceCode)) {
            final EspaceCollaboratifBean espaceCollaboratifBean = Espacecollaboratif.renvoyerItemEspace(spaceCode);
            if (espaceCollaboratifBean != null) {
                sectionCode = espaceCollaboratifBean.getCodeRubrique();
            }
        }
        // isEmpty covers both null and "", so Optional.of never receives null and the result never
        // holds an empty string.
        if (StringUtils.isEmpty(sectionCode)) {
            return Optional.empty();
        } else {
            return Optional.of(sectionCode);
        }
    }
}
