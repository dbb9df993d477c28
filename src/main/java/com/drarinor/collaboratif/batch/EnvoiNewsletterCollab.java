/*
 * Runs as a scheduled job, or standalone through main, to send each collaborative space's
 * newsletter to its members. run selects spaces by their last newsletter date. For each space it
 * first checks whether the configured period has passed since that date, and only then checks
 * whether online content matches the space's newsletter settings. When both hold, envoyerMailing
 * gathers valid member addresses, starts a mail thread and stamps a new last-send date, which also
 * restarts the period for the next pass.
 */
package com.drarinor.collaboratif.batch;

import com.ixtevo.service.impl.ServiceManager;
import com.kportal.core.config.PropertyHelper;
import com.kportal.scheduling.spring.quartz.LogReportJob;
import com.drarinor.collaboratif.bean.EspaceCollaboratifBean;
import com.drarinor.collaboratif.bean.UserRolesCollaboratifBean;
import com.drarinor.collaboratif.services.ServiceEspaceCollaboratif;
import com.drarinor.collaboratif.utils.CollaboratifUtils;
import com.drarinor.objetspartages.bean.MetatagBean;
import com.drarinor.objetspartages.bean.UtilisateurBean;
import com.drarinor.objetspartages.om.EtatFiche;
import com.drarinor.objetspartages.services.ServiceMetatag;
import com.drarinor.objetspartages.services.ServiceUser;
import com.drarinor.utils.MailUtil;
import com.drarinor.utils.ThreadMail;
import com.drarinor.utils.sql.clause.ClauseWhere;
import com.drarinor.utils.sql.criterespecifique.ConditionHelper;
import com.drarinor.utils.sql.operande.TypeOperande;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EnvoiNewsletterCollab extends LogReportJob implements Runnable {

    private static final Logger LOG = LoggerFactory.getLogger(EnvoiNewsletterCollab.class);
    private final ServiceEspaceCollaboratif serviceEspaceCollaboratif;
    private final ServiceUser serviceUser;
    /**
     * Each service, like the two set in the constructor, is looked up from ServiceManager by bean
     * class.
     */
    private final ServiceMetatag serviceMetatag = ServiceManager.getServiceForBean(MetatagBean.class);

    public EnvoiNewsletterCollab() {
        serviceUser = ServiceManager.getServiceForBean(UtilisateurBean.class);
        serviceEspaceCollaboratif = ServiceManager.getServiceForBean(EspaceCollaboratifBean.class);
    }

    /**
     * Runs the job on a separate thread outside the scheduler; perform and this path both end in
     * run.
     */
    public static void main(final String[] args) {
        final EnvoiNewsletterCollab envoi = new EnvoiNewsletterCollab();
        final Thread thread = new Thread(envoi);
        thread.start();
    }

    @Override
    public void perform() {
        run();
    }

    @Override
    public void run() {
        LOG.info("***** Traitement d'envoi des newsletters d'espaces collaboratifs *****");

        // One try wraps the whole loop, so an exception on any space is logged and ends the pass
        // for the spaces after it.
        try {
            final ClauseWhere clauseWhere = new ClauseWhere();
            // Picks spaces whose last-send date is on or before now and not NULL;
            // isNewsletterReadyToSend reads that date as the base for the next send.
            clauseWhere.setPremiereCondition(ConditionHelper.lessEquals("DATE_DERNIER_ENVOI_NEWSLETTER", new Date(), TypeOperande.DATE));
            clauseWhere.and(ConditionHelper.notEgal("DATE_DERNIER_ENVOI_NEWSLETTER", "NULL", TypeOperande.DATE));
            List<EspaceCollaboratifBean> espaces = serviceEspaceCollaboratif.getFromWhere(clauseWhere);
            for (EspaceCollaboratifBean currentEspace : espaces) {
                // The && skips the content query for spaces whose period has not yet passed.
                if (isNewsletterReadyToSend(currentEspace) && existeFichesPourNewsletter(currentEspace)) {
                    LOG.debug("Envoi de la newsletter sur l'espace " + currentEspace.getIntitule() + "...");
                    envoyerMailing(currentEspace);
                } else {
                    LOG.info(
                        "Espace '" + currentEspace.getCode() + "' : envoi de la newsletter repoussé, aucun nouveaux contenus depuis le dernier envoi");
                }
            }
        } catch (Exception e) {
            LOG.error("Erreur d'envoi de la newsletter des espaces collaboratifs", e);
        }
        LOG.debug("*** Fin de l'envoi de la newsletter ***");
    }

    private void envoyerMailing(final EspaceCollaboratifBean espace) throws Exception {
        // on récupère la liste des membres de l'espace
        final Collection<UserRolesCollaboratifBean> destinataires = serviceEspaceCollaboratif.getAllMembers(espace.getId());
        final ArrayList<String> mailDestinataires = new ArrayList<>();
        String adresseMail;
        // Each member code is resolved to an address; addresses failing MailUtil.verifMail are
        // logged and dropped rather than failing the run.
        for (UserRolesCollaboratifBean membre : destinataires) {
            adresseMail = serviceUser.getAdresseMail(membre.getCodeUser());
            if (MailUtil.verifMail(adresseMail)) {
                mailDestinataires.add(adresseMail);
            } else {
                LOG.info("Adresse email invalide : " + adresseMail);
            }
        }

        if (mailDestinataires.size() > 0) {
            String objet;
            String contenu;
            // The subject comes from a message key, with the [intitule_espace] marker replaced by
            // the space title.
            objet = CollaboratifUtils.getMessage("MAIL.NOTIFICATIONS.OBJET");
            // personnalisation du texte
            objet = StringUtils.replace(objet, "[intitule_espace]", espace.getIntitule());
            contenu = "[traitement;liste_fiches]";

            // The page address is the core controller mapping plus the newsletter render
            // parameters; its lines are joined with no separator.
            final String urlNewsletter = PropertyHelper.getCoreProperty("SGcontroller.mapping") + "?PROC=RENDER_MODELE_MAIL&ACTION=NEWSLETTER";
            URL url = new URL(urlNewsletter);
            InputStream is = url.openStream();
            StringBuilder buffer = new StringBuilder();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(is))) {
                String line = "";
                while ((line = in.readLine()) != null) {
                    buffer.append(line);
                }
            }
            // Mail goes out on its own thread, so this method does not wait for sending to finish.
            final ThreadMail tm = new ThreadMail(mailDestinataires, objet, contenu);
            final Thread th = new Thread(tm);
            th.start();
        }

        // Stamped even when no valid address was found, so the space waits a full period before it
        // is tried again.
        espace.setDateDernierEnvoiNewsletter(new Date(System.currentTimeMillis()));
        serviceEspaceCollaboratif.update(espace);
    }

    public boolean existeFichesPourNewsletter(final EspaceCollaboratifBean espace) throws Exception {
        int count = 0;

        // An empty setting leaves count at 0, so the space is skipped. The setting reads as a date
        // code, then object codes, separated by slashes, for example "0004/0100/0101" giving a
        // date filter from the last send and objects 0100 and 0101.
        if (espace.getContenuNewsletter().length() > 0) {
            // The -1 limit keeps trailing empty fields, so "0002/" yields an empty object code in
            // the list.
            final String[] contenuNewsletter = espace.getContenuNewsletter().split("/", -1);
            final ClauseWhere clauseWhere = new ClauseWhere();
            // Only online sheets restricted to this space's code, through diffusion mode "4", are
            // counted.
            clauseWhere.setPremiereCondition(ConditionHelper.egalVarchar("META_ETAT_OBJET", EtatFiche.EN_LIGNE.getEtat()));
            clauseWhere.and(ConditionHelper.egalVarchar("META_DIFFUSION_MODE_RESTRICTION", "4"));
            clauseWhere.and(ConditionHelper.egalVarchar("META_DIFFUSION_PUBLIC_VISE_RESTRICTION", espace.getCode()));
            // Traitement par date
            if (contenuNewsletter.length > 0) {
                final String selection = contenuNewsletter[0];
                // An unrecognised code or a missing stored date gives no date, so no date filter.
                final Date dateSelection = renvoyerDateSelectionEspace(espace, selection);
                if (dateSelection != null) {
                    // Only the day part of the date is passed to the filter, so sheets modified
                    // earlier on the same day still match.
                    clauseWhere.and(ConditionHelper.greaterEquals("META_DATE_MODIFICATION",
                        new SimpleDateFormat("yyyy-MM-dd").format(dateSelection),
                        TypeOperande.DATE));
                }
            }
            // Traitement par objet
            if (contenuNewsletter.length > 1) {
                // Everything after the date code is matched as an object code.
                final Collection<String> criteresObjet = Arrays.asList(contenuNewsletter).subList(1, contenuNewsletter.length);
                if (CollectionUtils.isNotEmpty(criteresObjet)) {
                    clauseWhere.and(ConditionHelper.in("META_CODE_OBJET", criteresObjet));
                }
            }
            count = serviceMetatag.getFromWhereClause(clauseWhere).size();
        }

        if (count > 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns the start of the content window for a selection code, or null for an empty or
     * unknown code. "0001" is now, "0002" this week's Monday, "0003" the first of the month,
     * "0004" the last send date and "0005" the space's creation date.
     */
    public Date renvoyerDateSelectionEspace(final EspaceCollaboratifBean espace, final String code) {
        Date dateSelection = null;
        if (code.length() > 0) {
            final Date dateAujourdhui = new Date(System.currentTimeMillis());
            final GregorianCalendar cal = new GregorianCalendar();
            cal.setTime(dateAujourdhui);
            if ("0001".equals(code)) {
                dateSelection = dateAujourdhui;
            } else if ("0002".equals(code)) {
                // recuperation du premier jour de la semaine
                int offset = (cal.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY + 7) % 7;
                // The time of day is kept from now. With the default lenient calendar, a day of
                // year below 1 rolls back into the previous year.
                cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) - offset);
                dateSelection = new Date(cal.getTimeInMillis());
            } else if ("0003".equals(code)) {
                // recuperation du premier jour du mois
                int offset = cal.get(Calendar.DAY_OF_MONTH) - 1;
                cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) - offset);
                dateSelection = new Date(cal.getTimeInMillis());
            } else if ("0004".equals(code)) {
                dateSelection = espace.getDateDernierEnvoiNewsletter();
            } else if ("0005".equals(code)) {
                dateSelection = espace.getDateCreation();
            }
        }
        return dateSelection;
    }

    /**
     * Periodicity "2", "3" and "4" add 1, 7 and 30 days to the last send date, and the space is
     * ready once that point is strictly before now. For example, a last send on day 10 with "3"
     * gives day 17. Any other value never sends.
     */
    private static boolean isNewsletterReadyToSend(final EspaceCollaboratifBean espace) {
        boolean readyToSend = false;
        final String periodicite = espace.getPeriodiciteNewsletter();
        if (periodicite.equals("2") || periodicite.equals("3") || periodicite.equals("4")) {
            final GregorianCalendar cal = new GregorianCalendar();
            cal.setTime(espace.getDateDernierEnvoiNewsletter());
            Date dateEnvoi = null;
            if (periodicite.equals("2")) {
                cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) + 1);
                dateEnvoi = new Date(cal.getTimeInMillis());
            } else if (periodicite.equals("3")) {
                cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) + 7);
                dateEnvoi = new Date(cal.getTimeInMillis());
            } else if (periodicite.equals("4")) {
                cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) + 30);
                dateEnvoi = new Date(cal.getTimeInMillis());
            }
            readyToSend = dateEnvoi != null && dateEnvoi.before(new Date(System.currentTimeMillis()));
        }
        return readyToSend;
    }
}
