/*
 * Integration tests of the collaborative contents (news, events, forum questions and documents),
 * driven through the Hote test host. demarrer runs before each test. It creates users membre and
 * intrus and space E1 with the four services and rubric R1, and makes membre a direct MEMBRE
 * member. It then reads the space's folder code into racine and connects a browser as membre. The
 * tests then exercise entry screens, record pages, refusals for non-members, lists per space, the
 * document lock and the front selections.
 */
package com.drarinor.collaboratif;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drarinor.collaboratif.bean.EspaceCollaboratifBean;
import com.drarinor.collaboratif.om.Agendagw;
import com.drarinor.collaboratif.om.Documentgw;
import com.drarinor.collaboratif.om.Forumgw;
import com.drarinor.collaboratif.om.Newsgw;
import com.drarinor.collaboratif.services.ServiceDossiergw;
import com.drarinor.host.LoginServlet;
import com.drarinor.objetspartages.om.AbstractFicheRestriction;
import com.drarinor.utils.ContexteUniv;
import com.drarinor.utils.ContexteUtil;
import com.jsbsoft.jtf.core.ApplicationContextManager;
import com.jsbsoft.jtf.core.InfoBean;
import com.jsbsoft.jtf.exception.ErreurApplicative;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ContenusTest {

    private Hote.Navigateur membre;

    private String racine;

    @BeforeEach
    void demarrer() throws Exception {
        Hote.demarrer();
        Hote.utilisateur("membre", "membre@test.fr");
        Hote.utilisateur("intrus", "intrus@test.fr");
        final EspaceCollaboratifBean espace = Hote.espace("E1", "newsgw;agendagw;forumgw;documentgw", "", "");
        espace.setCodeRubrique("R1");
        // The rubric is set after creation, so the space is saved again; saisir then checks that
        // saved records carry R1 in METATAG.
        Hote.service().update(espace);
        Hote.service().ajouterMembreEspace(espace, "membre", "MEMBRE");
        // queryForObject needs exactly one DOSSIERGW row, so at this point the space's folder is
        // the only one.
        racine = Hote.jdbc().queryForObject("SELECT CODE FROM DOSSIERGW", String.class);
        membre = new Hote.Navigateur().connecter("membre");
    }

    /** Creates a record through its entry processus, then opens it again; answers the reloaded screen. */
    private InfoBean saisir(String proc, String table, String champs) throws Exception {
        // Opening the entry processus with AJOUTER must land on the PRINCIPAL screen before the
        // save is posted.
        assertEquals("PRINCIPAL", membre.executer(proc, "ESPACE=E1&ACTION=AJOUTER").getEcranLogique());
        // The save repeats what the screen would post: logical screen PRINCIPAL, state CREATION,
        // language 0 and the folder racine, plus the record's own fields.
        final InfoBean enregistrement = membre.executer(proc, "ESPACE=E1&ECRAN_LOGIQUE=PRINCIPAL&ETAT_OBJET=CREATION&ACTION=ENREGISTRER&LANGUE=0&DOSSIER=" + racine + "&" + champs);
        assertEquals(Arrays.asList(), enregistrement.getMessagesErreur());
        // METATAG is joined to the record table on ID_<table> = META_ID_FICHE; queryForMap demands
        // a single row, so each caller saves exactly one record.
        final Map<String, Object> meta = Hote.jdbc().queryForMap("SELECT * FROM METATAG M JOIN " + table + " F ON F.ID_" + table + " = M.META_ID_FICHE");
        assertEquals("R1", meta.get("CODE_RUBRIQUE"));
        // Reopening with MODIFIER reads the record back, so the caller checks stored values rather
        // than the posted ones.
        return membre.executer(proc, "ESPACE=E1&ACTION=MODIFIER&ID_FICHE=" + meta.get("META_ID_FICHE"));
    }

    @Test
    void saisieDUneActualite() throws Exception {
        final InfoBean ecran = saisir("SAISIE_NEWSGW", "NEWSGW", "TITRE=Une actualité&CORPS=Le corps");
        assertEquals("Une actualité", ecran.getString("TITRE"));
        assertEquals("Le corps", ecran.getString("CORPS"));
        assertEquals(racine, ecran.getString("DOSSIER"));
    }

    @Test
    void saisieDUnEvenement() throws Exception {
        final InfoBean ecran = saisir("SAISIE_AGENDAGW", "AGENDAGW",
            "TITRE=Réunion&DATE_DEBUT=20/12/2026&DATE_FIN=21/12/2026&HORAIRE_DEBUT=09:30&HORAIRE_FIN=11:00&DESCRIPTION=Ordre du jour&CONTACT=Alice");
        // DATE_DEBUT is formatted before being compared with the posted 20/12/2026.
        assertEquals("2026-12-20", new SimpleDateFormat("yyyy-MM-dd").format(ecran.get("DATE_DEBUT")));
        assertEquals("09:30", ecran.getString("HORAIRE_DEBUT"));
        assertEquals("Ordre du jour", ecran.getString("DESCRIPTION"));
        assertEquals("Alice", ecran.getString("CONTACT"));
        membre.executer("SAISIE_AGENDAGW", "ESPACE=E1&ACTION=AJOUTER");
        // After a fresh AJOUTER, an hour of 25:00 is rejected with a single message naming the
        // start time field.
        assertEquals(Arrays.asList("La zone horaire de début est mal saisie"),
            membre.executer("SAISIE_AGENDAGW", "ESPACE=E1&ECRAN_LOGIQUE=PRINCIPAL&ETAT_OBJET=CREATION&ACTION=ENREGISTRER&TITRE=x&HORAIRE_DEBUT=25:00").getMessagesErreur());
    }

    @Test
    void saisieDUneQuestionDuForum() throws Exception {
        assertEquals("Une question", saisir("SAISIE_FORUMGW", "FORUMGW", "TITRE=Forum&DESCRIPTION=Une question").getString("DESCRIPTION"));
    }

    @Test
    void saisieDUnDocument() throws Exception {
        final InfoBean document = saisir("SAISIE_DOCUMENTGW", "DOCUMENTGW", "TITRE=Doc&RESUME=Un résumé&TYPE_FICHIER=pdf&AUTORISATION_MODIFICATION=1");
        assertEquals("Un résumé", document.getString("RESUME"));
        assertEquals("pdf", document.getString("TYPE_FICHIER"));
        assertEquals("1", document.getString("AUTORISATION_MODIFICATION"));
    }

    @Test
    void lesPagesDesFiches() throws Exception {
        // Creates folder Projets under racine through the Spring bean; the four records go into
        // it, so each page shows the path Racine > Projets.
        final String dossier = ApplicationContextManager.getBean("collaboratif", "serviceDossiergw", ServiceDossiergw.class).createDossierGw("E1", racine, "Projets").getCode();
        final Newsgw news = new Newsgw();
        news.setDossier(dossier);
        news.setCorps("Le corps");
        final Agendagw evenement = new Agendagw();
        evenement.setDossier(dossier);
        evenement.setDateDebut(Hote.jours(1));
        evenement.setHoraireDebut("09:30");
        evenement.setCorps("Ordre du jour");
        evenement.setContact("Alice");
        final Forumgw question = new Forumgw();
        question.setDossier(dossier);
        question.setDescription("Une question");
        final Documentgw document = new Documentgw();
        document.setDossier(dossier);
        document.setResume("Un compte rendu");
        document.setTypeFichier("pdf");
        // membre is made the document's redactor, and the document page is then expected to offer
        // the lock link VERROU=ON.
        document.getPersistanceBean().setCodeRedacteur("membre");
        // A label of type 0102 for code pdf lets the document page show Fichier PDF as its file
        // type.
        Hote.jdbc().update("INSERT INTO LIBELLE (TYPE, CODE, LANGUE, LIBELLE) VALUES ('0102', 'pdf', '0', 'Fichier PDF')");
        // Row i matches fiches[i]: the object name used in the page URL, then the fragments its
        // page must contain.
        final String[][] pages = {{"newsgw", "Le corps"}, {"agendagw", "Ordre du jour", "Alice", "<span class=\"heure\">à 09:30</span>"},
            {"forumgw", "Une question"}, {"documentgw", "Un compte rendu", "<p class=\"type\">Fichier PDF</p>", "VERROU=ON\">Verrouiller</a>"}};
        final AbstractFicheRestriction<?>[] fiches = {news, evenement, question, document};
        for (int i = 0; i < fiches.length; i++) {
            // Saves record i with title Fiche i, space E1 and state 0003.
            Hote.fiche(fiches[i], "Fiche " + i, "E1", "0003", Hote.jours(0));
            final String page = Hote.page("membre", "/fiche?OBJET=" + pages[i][0] + "&ID_FICHE=" + fiches[i].getIdFiche());
            // The > of the folder path is expected HTML-escaped as &gt;.
            Hote.contient(page, "<h1>Fiche " + i + "</h1>", "<p class=\"dossier\">Racine &gt; Projets</p>");
            // copyOfRange skips index 0, the object name, and checks the remaining fragments.
            Hote.contient(page, Arrays.copyOfRange(pages[i], 1, pages[i].length));
        }
    }

    @Test
    void unNonMembreEstRefuse() throws Exception {
        final Hote.Navigateur intrus = new Hote.Navigateur().connecter("intrus");
        // intrus is not a member of E1, so even opening a new news entry yields one error.
        assertEquals(1, intrus.executer("SAISIE_NEWSGW", "ESPACE=E1&ACTION=AJOUTER").getMessagesErreur().size());
        assertEquals(Arrays.asList("Action non autorisée"), intrus.executer("SAISIE_FORUMGW",
            "ESPACE=E1&ECRAN_LOGIQUE=PRINCIPAL&ETAT_OBJET=CREATION&ACTION=ENREGISTRER&TITRE=Intrusion").getMessagesErreur());
        // The refused save must leave FORUMGW empty.
        assertEquals(0, (int) Hote.jdbc().queryForObject("SELECT COUNT(*) FROM FORUMGW", Integer.class));
        final Newsgw news = Hote.fiche(new Newsgw(), "n1", "E1", "0003", Hote.jours(0));
        // intrus becomes a member of E2 only, then connects again.
        Hote.service().ajouterMembreEspace(Hote.espace("E2", "newsgw", "", ""), "intrus", "MEMBRE");
        final Hote.Navigateur membreE2 = new Hote.Navigateur().connecter("intrus");
        // As an E2 member, intrus tries to save the E1 news from E2; the refusal must leave its
        // title n1 and its restriction E1 unchanged.
        assertEquals(Arrays.asList("Action non autorisée"), membreE2.executer("SAISIE_NEWSGW",
            "ESPACE=E2&ECRAN_LOGIQUE=PRINCIPAL&ETAT_OBJET=MODIFICATION&ACTION=ENREGISTRER&TITRE=Déplacée&ID_NEWSGW=" + news.getIdFiche()).getMessagesErreur());
        assertEquals(Arrays.asList("n1", "E1"), Arrays.asList(Hote.jdbc().queryForObject("SELECT CONCAT(TITRE, ';', DIFFUSION_PUBLIC_VISE_RESTRICTION) FROM NEWSGW", String.class).split(";")));
        // The E1 list gives intrus no row, and the response is the access-denied page.
        assertNull(intrus.executer("GESTION_FICHES_COLLAB", "ESPACE=E1&OBJET=newsgw").get("TITRE#0"));
        assertTrue(intrus.derniereReponse.getContentAsString().contains("<title>Acc&egrave;s refus&eacute;</title>"));
    }

    @Test
    void laListeDesContenusDUnEspace() throws Exception {
        // n2 belongs to E2 and a1 is an event, so the news list of E1 holds only n1.
        Hote.fiche(new Newsgw(), "n1", "E1", "0003", Hote.jours(-1));
        Hote.fiche(new Newsgw(), "n2", "E2", "0003", Hote.jours(0));
        Hote.fiche(new Agendagw(), "a1", "E1", "0003", Hote.jours(0));
        InfoBean ecran = membre.executer("GESTION_FICHES_COLLAB", "ESPACE=E1&OBJET=newsgw");
        assertEquals(1, ecran.getInt("LISTE_NB_ITEMS"));
        assertEquals("n1", ecran.getString("TITRE#0"));
        // An event whose dates lie in the past (offsets -2 and -1) is still listed by the
        // management screen, after a1.
        final Agendagw fini = new Agendagw();
        fini.setDateDebut(Hote.jours(-2));
        fini.setDateFin(Hote.jours(-1));
        Hote.fiche(fini, "a0", "E1", "0003", Hote.jours(-1));
        ecran = membre.executer("GESTION_FICHES_COLLAB", "ESPACE=E1&OBJET=agendagw");
        assertEquals(Arrays.asList(2, "a1", "a0"), Arrays.asList(ecran.getInt("LISTE_NB_ITEMS"), ecran.getString("TITRE#0"), ecran.getString("TITRE#1")));
    }

    @Test
    void leVerrouDUnDocument() throws Exception {
        final Documentgw document = Hote.fiche(new Documentgw(), "doc", "E1", "0003", Hote.jours(0));
        // Locking takes two requests: VALIDER with VERROU=ON and the id shows the VALIDATION
        // screen, then VALIDER from that screen confirms.
        assertEquals("VALIDATION", membre.executer("GESTION_DOCUMENTGW", "ACTION=VALIDER&VERROU=ON&ID_DOCUMENT=" + document.getIdFiche()).getEcranLogique());
        assertEquals("CONFIRMATION", membre.executer("GESTION_DOCUMENTGW", "ECRAN_LOGIQUE=VALIDATION&ACTION=VALIDER").getEcranLogique());
        // The lock is stored in MODIFICATION_EN_COURS, starting with the locker's code and a
        // slash.
        assertTrue(Hote.jdbc().queryForObject("SELECT MODIFICATION_EN_COURS FROM DOCUMENTGW", String.class).startsWith("membre/"));
        membre.executer("GESTION_DOCUMENTGW", "ACTION=VALIDER&VERROU=OFF&ID_DOCUMENT=" + document.getIdFiche());
        membre.executer("GESTION_DOCUMENTGW", "ECRAN_LOGIQUE=VALIDATION&ACTION=VALIDER");
        // Unlocking empties MODIFICATION_EN_COURS.
        assertEquals("", Hote.jdbc().queryForObject("SELECT MODIFICATION_EN_COURS FROM DOCUMENTGW", String.class));
    }

    @Test
    void lesReglesDuVerrou() throws Exception {
        final Documentgw document = new Documentgw();
        document.getPersistanceBean().setCodeRedacteur("auteur");
        // Without a lock, only the redactor may modify, and unlocking an unlocked document throws.
        assertTrue(document.isUserAllowedToModify("auteur"));
        assertTrue(!document.isUserAllowedToModify("autre"));
        assertThrows(ErreurApplicative.class, document::deverrouiller);
        // A lock by autre grants autre the right, a second lock throws, and unlocking takes the
        // right away again.
        document.verrouiller("autre");
        assertTrue(document.isUserAllowedToModify("autre"));
        assertThrows(ErreurApplicative.class, () -> document.verrouiller("autre"));
        document.deverrouiller();
        assertTrue(!document.isUserAllowedToModify("autre"));
    }

    private static List<String> titres(Newsgw news) {
        final List<String> titres = new ArrayList<>();
        // nextItem advances through the selection loaded by traiterRequete and answers false after
        // the last record.
        while (news.nextItem()) {
            titres.add(news.getTitre());
        }
        return titres;
    }

    @Test
    void lesFiltresDeLaSelectionDesActualites() throws Exception {
        final ContexteUniv ctx = new ContexteUniv();
        LoginServlet.connecter(ctx, "membre");
        // The selections run for membre, whose connected context is installed as the current one.
        ContexteUtil.setContexteUniv(ctx);
        Hote.fiche(new Newsgw(), "en ligne", "E1", "0003", Hote.jours(-2));
        Hote.fiche(new Newsgw(), "brouillon", "E1", "0001", Hote.jours(-1));
        Hote.fiche(new Newsgw(), "autre espace", "E2", "0003", Hote.jours(0));
        final Newsgw news = new Newsgw();
        news.init();
        news.traiterRequete("SELECTION=LISTE_FRONT");
        // By default LISTE_FRONT keeps the E1 record in state 0003; the draft in state 0001 and
        // the E2 record are left out.
        assertEquals(Arrays.asList("en ligne"), titres(news));
        news.traiterRequete("ETAT_OBJET=0000&SELECTION=LISTE_FRONT");
        // ETAT_OBJET=0000 lifts the state filter; the draft, dated with offset -1, comes before
        // the record with offset -2.
        assertEquals(Arrays.asList("brouillon", "en ligne"), titres(news));
        news.traiterRequete("ETAT_OBJET=0000&SELECTION=LISTE_FRONT&NOMBRE=1");
        // NOMBRE=1 keeps the first record of that same order.
        assertEquals(Arrays.asList("brouillon"), titres(news));
    }

    @Test
    void laSelectionDesEvenementsAVenir() throws Exception {
        final ContexteUniv ctx = new ContexteUniv();
        LoginServlet.connecter(ctx, "membre");
        ContexteUtil.setContexteUniv(ctx);
        // Each pair gives the start and end day offsets of one event, whose title records its
        // start.
        for (int[] jours : new int[][] {{5, 6}, {-3, -2}, {-1, 1}, {1, 1}}) {
            final Agendagw evenement = new Agendagw();
            evenement.setDateDebut(Hote.jours(jours[0]));
            evenement.setDateFin(Hote.jours(jours[1]));
            Hote.fiche(evenement, "du " + jours[0], "E1", "0003", Hote.jours(0));
        }
        final Agendagw agenda = new Agendagw();
        agenda.init();
        agenda.traiterRequete("SELECTION=LISTE_FRONT");
        final List<String> titres = new ArrayList<>();
        while (agenda.nextItem()) {
            titres.add(agenda.getTitre());
        }
        // The event that ended at -2 is dropped, the running one (-1 to 1) is kept, and the rest
        // follow by start date.
        assertEquals(Arrays.asList("du -1", "du 1", "du 5"), titres);
    }
}
