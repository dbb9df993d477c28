/*
 * Tests the collaborative newsletter job, the dynamic groups built per space, the clean-up done
 * when a user is deleted, and the slug migration. Each test resets the host and adds group GM and
 * three users: direct, and groupe and invalide, both in GM, invalide with a malformed address. The
 * espace helper makes GM the member group and adds direct as a direct member. envoyer and page
 * reach the host through PagesHoteServlet with a Navigateur that is not logged in.
 */
package com.drarinor.collaboratif;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drarinor.collaboratif.batch.EnvoiNewsletterCollab;
import com.drarinor.collaboratif.bean.EspaceCollaboratifBean;
import com.drarinor.collaboratif.om.Newsgw;
import com.drarinor.host.LoginServlet;
import com.drarinor.host.PagesHoteServlet;
import com.drarinor.utils.ContexteUniv;
import com.ixtevo.collaboratif.migration.V1_7_0_1__alimentation_slug;
import com.jsbsoft.jtf.core.ApplicationContextManager;

import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.sql.DataSource;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.datasource.DataSourceUtils;

class NewsletterEtGroupesTest {

    /**
     * Dates are compared by day only, so the time of day stored by the job does not matter.
     */
    private static final SimpleDateFormat JOUR = new SimpleDateFormat("yyyy-MM-dd");

    @BeforeEach
    void demarrer() throws Exception {
        Hote.demarrer();
        Hote.groupe("GM", "");
        Hote.utilisateur("direct", "direct@test.fr");
        Hote.utilisateur("groupe", "groupe@test.fr", "GM");
        Hote.utilisateur("invalide", "pas une adresse", "GM");
    }

    private static EspaceCollaboratifBean espace(String code, Date dernierEnvoi, String contenu) throws Exception {
        final EspaceCollaboratifBean espace = Hote.espace(code, "newsgw", "{GM}", "");
        // Sets periodicity "2", the given content and last sending date, and saves them with
        // update. Adding direct as MEMBRE means each space reaches both direct and the GM members.
        espace.setPeriodiciteNewsletter("2");
        espace.setContenuNewsletter(contenu);
        espace.setDateDernierEnvoiNewsletter(dernierEnvoi);
        Hote.service().update(espace);
        Hote.service().ajouterMembreEspace(espace, "direct", "MEMBRE");
        return espace;
    }

    /** Runs the job through the host's page, then waits for the mails that its mail thread writes. */
    private static List<String> envoyer(int attendus) throws Exception {
        final Hote.Navigateur navigateur = new Hote.Navigateur();
        // Runs the envoiNewsletterCollab bean through /hote/job, then polls up to 50 × 100 ms = 5
        // s for the expected number of mails. A last 200 ms wait lets extra mails also show up in
        // the count.
        navigateur.requete(new PagesHoteServlet(), "/hote/job", "BEAN=envoiNewsletterCollab");
        for (int i = 0; i < 50 && Hote.mails().size() < attendus; i++) {
            Thread.sleep(100);
        }
        Thread.sleep(200);
        return Hote.mails();
    }

    @Test
    void laLettreDUnEspaceDueEtAlimentee() throws Exception {
        Hote.servir();
        // CODE_INCONNU's content code is not a known one. DU was last sent two days ago and has a
        // record from yesterday; RECENT was sent today with a record from today; VIDE only has a
        // record older than its last sending. Only DU's two mails, to direct and groupe, are
        // expected, none to the malformed address.
        espace("CODE_INCONNU", Hote.jours(-2), "9999/0100");
        espace("DU", Hote.jours(-2), "0004/0100");
        final EspaceCollaboratifBean recent = espace("RECENT", Hote.jours(0), "0004/0100");
        final EspaceCollaboratifBean vide = espace("VIDE", Hote.jours(-2), "0004/0100");
        Hote.fiche(new Newsgw(), "nouvelle", "DU", "0003", Hote.jours(-1));
        Hote.fiche(new Newsgw(), "nouvelle", "RECENT", "0003", Hote.jours(0));
        Hote.fiche(new Newsgw(), "ancienne", "VIDE", "0003", Hote.jours(-5));

        final List<String> mails = envoyer(2);
        assertEquals(2, mails.size());
        assertTrue(mails.stream().anyMatch(m -> m.contains("To: direct@test.fr")));
        assertTrue(mails.stream().anyMatch(m -> m.contains("To: groupe@test.fr")));
        // DU's last sending moves to today, RECENT's stays the same to the second, and VIDE's
        // stays on the same day.
        assertEquals(JOUR.format(new Date()), JOUR.format(Hote.service().getByCode("DU").getDateDernierEnvoiNewsletter()));
        assertEquals(recent.getDateDernierEnvoiNewsletter().getTime() / 1000, Hote.service().getByCode("RECENT").getDateDernierEnvoiNewsletter().getTime() / 1000);
        assertEquals(JOUR.format(vide.getDateDernierEnvoiNewsletter()), JOUR.format(Hote.service().getByCode("VIDE").getDateDernierEnvoiNewsletter()));
    }

    @Test
    void lesDatesDeSelectionEtLaSelectionVide() throws Exception {
        final EnvoiNewsletterCollab envoi = ApplicationContextManager.getCoreContextBean("envoiNewsletterCollab", EnvoiNewsletterCollab.class);
        final EspaceCollaboratifBean espace = espace("E1", Hote.jours(-3), "");
        final Calendar lundi = Calendar.getInstance();
        // Goes back (dayOfWeek − MONDAY + 7) % 7 days to this week's Monday: a Sunday gives (1 − 2
        // + 7) % 7 = 6, and a Monday gives 0.
        lundi.add(Calendar.DAY_OF_MONTH, -((lundi.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY + 7) % 7));
        final Calendar premier = Calendar.getInstance();
        premier.set(Calendar.DAY_OF_MONTH, 1);
        // The expected selection dates per code are "0001" today, "0002" Monday, "0003" the first
        // of the month, "0004" the last sending, and "0005" the creation date. An unknown or empty
        // code gives null.
        assertEquals(JOUR.format(new Date()), JOUR.format(envoi.renvoyerDateSelectionEspace(espace, "0001")));
        assertEquals(JOUR.format(lundi.getTime()), JOUR.format(envoi.renvoyerDateSelectionEspace(espace, "0002")));
        assertEquals(JOUR.format(premier.getTime()), JOUR.format(envoi.renvoyerDateSelectionEspace(espace, "0003")));
        assertEquals(espace.getDateDernierEnvoiNewsletter(), envoi.renvoyerDateSelectionEspace(espace, "0004"));
        assertEquals(espace.getDateCreation(), envoi.renvoyerDateSelectionEspace(espace, "0005"));
        assertNull(envoi.renvoyerDateSelectionEspace(espace, "9999"));
        assertNull(envoi.renvoyerDateSelectionEspace(espace, ""));
        Hote.fiche(new Newsgw(), "nouvelle", "E1", "0003", Hote.jours(0));
        // With empty content there is nothing to send, even though a record from today exists;
        // with content "0004/0100" the same record counts.
        assertFalse(envoi.existeFichesPourNewsletter(espace));
        espace.setContenuNewsletter("0004/0100");
        assertTrue(envoi.existeFichesPourNewsletter(espace));
    }

    private static String page(String chemin, String requete) throws Exception {
        final Hote.Navigateur navigateur = new Hote.Navigateur();
        navigateur.requete(new PagesHoteServlet(), chemin, requete);
        // Returns the body of the response for an anonymous request.
        return navigateur.derniereReponse.getContentAsString();
    }

    @Test
    void lesGroupesDynamiquesParEspace() throws Exception {
        espace("E1", Hote.jours(0), "");
        espace("E2", Hote.jours(0), "");
        // The sync creates one group per space, named after it, with REQUETE_GROUPE req_espace and
        // the space code as REQUETE_LDAP. GM is filtered out because its REQUETE_GROUPE is empty.
        page("/hote/groupes/synchroniser", "");
        assertEquals(Arrays.asList("E1:req_espace:E1", "E2:req_espace:E2"), Hote.jdbc().queryForList(
            "SELECT CONCAT(CODE, ':', REQUETE_GROUPE, ':', REQUETE_LDAP) FROM GROUPEDSI WHERE REQUETE_GROUPE <> '' ORDER BY CODE", String.class));
        // Group E1 resolves to all three users: direct as a direct member, and groupe and invalide
        // through GM.
        final String utilisateurs = page("/hote/groupes/utilisateurs", "GROUPE=E1");
        for (String code : new String[] {"direct", "groupe", "invalide"}) {
            assertTrue(utilisateurs.contains("<li>" + code + "</li>"), code);
        }
        assertTrue(page("/hote/groupes/formulaire", "GROUPE=E1").contains("<dt>REQUETE_LDAP_req_espace</dt><dd>E1</dd>"));

        final ContexteUniv ctx = new ContexteUniv();
        LoginServlet.connecter(ctx, "groupe");
        // A login as groupe brings both space groups in among its groups with ascendants.
        assertTrue(ctx.getGroupesDsiAvecAscendants().containsAll(Arrays.asList("E1", "E2")));
    }

    @Test
    void laSuppressionDUnUtilisateurNettoieLesEspaces() throws Exception {
        final EspaceCollaboratifBean e1 = espace("E1", Hote.jours(0), "");
        final EspaceCollaboratifBean e2 = espace("E2", Hote.jours(0), "");
        // direct is a member of both spaces and has a pending request in E2, and groupe becomes
        // GESTIONNAIRE in E1. After direct is deleted, only groupe's role row and pending request
        // remain.
        e2.setInscriptionsEnCours("{direct/20261201}{groupe/20261202}");
        Hote.service().update(e2);
        Hote.service().ajouterMembreEspace(e1, "groupe", "GESTIONNAIRE");
        page("/hote/utilisateur/supprimer", "CODE=direct");
        assertEquals(Arrays.asList("groupe"), Hote.jdbc().queryForList("SELECT CODE_USER FROM USER_ROLES_COLLABORATIF", String.class));
        assertEquals("{groupe/20261202}", Hote.service().getByCode("E2").getInscriptionsEnCours());
    }

    @Test
    void laMigrationDesSlugs() throws Exception {
        // Rows with a null slug, an empty slug, a slug already filled, and a fourth with another
        // object code. The first two must get slugs, the third keeps its own, and the fourth stays
        // null.
        Hote.jdbc().update("INSERT INTO METATAG (META_CODE_OBJET, META_LIBELLE_FICHE, META_SLUG) VALUES "
            + "('0100', 'Fête d''été', NULL), ('0105', 'Compte rendu', ''), ('0101', 'Déjà', 'deja-fait'), ('0200', 'Autre objet', NULL)");
        final DataSource dataSource = Hote.jdbc().getDataSource();
        final Connection connexion = DataSourceUtils.getConnection(dataSource);
        try {
            new V1_7_0_1__alimentation_slug().migrate(connexion);
        } finally {
            DataSourceUtils.releaseConnection(connexion, dataSource);
        }
        // Rows are read by ID_METATAG, taken to follow the insert order above.
        final List<String> slugs = Hote.jdbc().queryForList("SELECT META_SLUG FROM METATAG ORDER BY ID_METATAG", String.class);
        assertTrue(!slugs.get(0).isEmpty() && !slugs.get(1).isEmpty());
        assertEquals(Arrays.asList("deja-fait", null), slugs.subList(2, 4));
    }
}
