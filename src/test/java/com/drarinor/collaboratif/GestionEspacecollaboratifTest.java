/*
 * Tests of the GESTION_ESPACE procedure and the space service behind it. The setup builds groups
 * GM, PARENT and ENFANT (ENFANT under PARENT) and users in them. It creates space E1 with the
 * newsgw and agendagw services, the group arguments "{GM}" and "{PARENT}", front registration
 * switched on, and one direct manager. Tests cover the rendered space pages, the folder view
 * model, manager-only settings, access refusals and the registration link, registration requests,
 * and the queries for recent contributions and upcoming events.
 */
package com.drarinor.collaboratif;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drarinor.collaboratif.bean.EspaceCollaboratifBean;
import com.drarinor.collaboratif.om.Agendagw;
import com.drarinor.collaboratif.om.Espacecollaboratif;
import com.drarinor.collaboratif.om.Newsgw;
import com.drarinor.collaboratif.tree.view.model.FolderTreeViewModel;
import com.drarinor.collaboratif.utils.CollaboratifUtils;
import com.drarinor.objetspartages.om.FicheUniv;
import com.jsbsoft.jtf.core.InfoBean;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GestionEspacecollaboratifTest {

    /**
     * Procedure name passed to the navigator's executer for every screen of this test class.
     */
    private static final String PROC = "GESTION_ESPACE";

    private EspaceCollaboratifBean espace;

    @BeforeEach
    void demarrer() throws Exception {
        Hote.demarrer();
        Hote.groupe("GM", "");
        Hote.groupe("PARENT", "");
        Hote.groupe("ENFANT", "PARENT");
        Hote.utilisateur("gerant", "gerant@test.fr", "GM");
        Hote.utilisateur("membre", "membre@test.fr", "GM");
        // This user reaches E1 only through ENFANT, a child of the PARENT group named in the
        // space's second group argument.
        Hote.utilisateur("visiteur", "visiteur@test.fr", "ENFANT");
        // This user's group "G" is not created in this setup, and the user gets no membership; the
        // user serves as the outsider.
        Hote.utilisateur("intrus", "intrus@test.fr", "G");
        espace = Hote.espace("E1", "newsgw;agendagw", "{GM}", "{PARENT}");
        // Front registration is switched on and saved before the manager is added; the access and
        // registration tests depend on it being on.
        espace.setInscriptionFront("1");
        Hote.service().update(espace);
        Hote.service().ajouterMembreEspace(espace, "gerant", "GESTIONNAIRE");
    }

    private static InfoBean page(String utilisateur, String requete) throws Exception {
        final Hote.Navigateur navigateur = new Hote.Navigateur();
        // A null user leaves the navigator anonymous, which the access test uses to reach the
        // LOGIN screen.
        if (utilisateur != null) {
            navigateur.connecter(utilisateur);
        }
        return navigateur.executer(PROC, requete);
    }

    /**
     * Changes the two flags that the access and registration tests toggle. Calls such as
     * modifier("1", "0") keep the space active but close front registration.
     */
    private void modifier(String actif, String inscriptionFront) {
        espace.setActif(actif);
        espace.setInscriptionFront(inscriptionFront);
        Hote.service().save(espace);
    }

    @Test
    void lesPagesDeLEspace() throws Exception {
        espace.setEnteteEspace("<p>Bienvenue</p>");
        espace.setPiedEspace("<p>Au revoir</p>");
        espace.setDescription("Un projet");
        espace.setTheme("T1");
        Hote.service().update(espace);
        // Registers a label for theme code T1, so the INFOS page can print "Thème : Recherche"
        // instead of the raw code.
        Hote.jdbc().update("INSERT INTO LIBELLE (TYPE, CODE, LANGUE, LIBELLE) VALUES ('0110', 'T1', '0', 'Recherche')");
        // The ampersand in the title is later expected HTML-escaped as "&amp;" in the links.
        Hote.fiche(new Newsgw(), "Nouvelle & co", "E1", "0003", Hote.jours(0));
        Hote.fiche(evenement(1), "Reunion", "E1", "0003", Hote.jours(-1));
        final String pages = "/servlet/controleur?EXT=collaboratif&PROC=GESTION_ESPACE&ESPACE=E1&ACTION=";
        final String accueil = Hote.page("membre", pages + "ACCUEIL");
        Hote.contient(accueil, "200 ", "<title>Espace E1</title>", "<div class=\"entete\"><p>Bienvenue</p></div>", "<h1>Espace E1</h1>",
            "ACCUEIL_SERVICE&amp;ESPACE=E1&amp;OBJET=agendagw&RH=\">Agenda</a>", ">Nouvelle &amp; co</a>", "searchCollaboratif?", "ACTION=INFOS",
            "<div class=\"pied\"><p>Au revoir</p></div>");
        // The search starts at "evenements" so that the day and the title are matched inside the
        // events block; the day is the day of the month of tomorrow, when the meeting starts.
        Hote.contient(accueil.substring(accueil.indexOf("evenements")), "<span class=\"jour\">" + new java.text.SimpleDateFormat("d").format(Hote.jours(1)), ">Reunion</a>");
        Hote.contient(Hote.page("membre", pages + "INFOS"), "<div class=\"description\">Un projet</div>", "Thème : Recherche", "Gestionnaires : GERANT Pr&eacute;nom gerant", "Membres : 2");
        Hote.contient(Hote.page("membre", pages + "ACCUEIL_SERVICE&OBJET=newsgw"), "<h1>Espace E1 : Actualit&eacute;s</h1>", ">Nouvelle &amp; co</a>", "OBJET=newsgw");
    }

    @Test
    void laConsultationDesDossiers() throws Exception {
        final InfoBean dossiers = page("gerant", "ESPACE=E1&ACTION=CONSULTER_DOSSIERS");
        // The folder screen only carries a view model pointing at the REST nodes endpoint, with
        // the space code as its "space" parameter.
        assertEquals("/jstree/folder/nodes?space=E1", ((FolderTreeViewModel) dossiers.get("modelView")).getFolderTreeViewUrl());
    }

    @Test
    void lesParametresDeLEspace() throws Exception {
        final Hote.Navigateur gerant = new Hote.Navigateur().connecter("gerant");
        InfoBean ecran = gerant.executer(PROC, "ESPACE=E1&ACTION=PARAMETRES");
        assertEquals("PARAMETRES", ecran.getEcranLogique());
        // The settings screen offers forumgw even though E1 does not use it, so the list covers
        // the available services rather than the active ones.
        assertTrue(((Map<?, ?>) ecran.get("LISTE_SERVICES")).containsKey("forumgw"));
        // Saving from the PARAMETRES screen renames the space and replaces its service list
        // entirely: "newsgw;agendagw" becomes "forumgw".
        ecran = gerant.executer(PROC, "ESPACE=E1&ECRAN_LOGIQUE=PARAMETRES&ACTION=ENREGISTRER&INTITULE=Renommé&SERVICES=forumgw");
        assertEquals("CONFIRMATION", ecran.getEcranLogique());
        assertEquals("Renommé", Espacecollaboratif.renvoyerItemEspace("E1").getIntitule());
        assertEquals("forumgw", Hote.service().getByCode("E1").getServices());

        ecran = page("membre", "ESPACE=E1&ACTION=PARAMETRES");
        assertEquals(Arrays.asList(CollaboratifUtils.getMessage("ST_COLLABORATIF_ERREUR_PAS_GESTIONNAIRE")), ecran.getMessagesErreur());
        // A non-manager's save is refused with the same error, and the service list stays as the
        // manager left it.
        ecran = page("membre", "ESPACE=E1&ECRAN_LOGIQUE=PARAMETRES&ACTION=ENREGISTRER&INTITULE=Pirate&SERVICES=newsgw");
        assertEquals(Arrays.asList(CollaboratifUtils.getMessage("ST_COLLABORATIF_ERREUR_PAS_GESTIONNAIRE")), ecran.getMessagesErreur());
        assertEquals("forumgw", Hote.service().getByCode("E1").getServices());
    }

    @Test
    void leControleDAccesALEspace() throws Exception {
        assertTrue(page("membre", "ESPACE=E1&ACTION=ACCUEIL").getMessagesErreur().isEmpty());
        // Both a GM member and a member of ENFANT reach the home page without errors.
        assertTrue(page("visiteur", "ESPACE=E1&ACTION=ACCUEIL").getMessagesErreur().isEmpty());
        final String refus = page("intrus", "ESPACE=E1&ACTION=ACCUEIL").getMessagesErreur().get(0);
        // The refusal starts with the access message, with "[espace]" replaced by the space title,
        // and it links to the INSCRIPTION_ESPACE procedure.
        assertTrue(refus.startsWith(CollaboratifUtils.getMessage("ST_COLLABORATIF_ERREUR_ACCES_MESSAGE").replace("[espace]", "Espace E1")));
        assertTrue(refus.contains("PROC=INSCRIPTION_ESPACE"));

        modifier("1", "0");
        // With front registration off, the refusal no longer offers the registration link.
        assertFalse(page("intrus", "ESPACE=E1&ACTION=ACCUEIL").getMessagesErreur().get(0).contains("INSCRIPTION_ESPACE"));
        modifier("0", "1");
        // With the space inactive, even a member gets exactly one error.
        assertEquals(1, page("membre", "ESPACE=E1&ACTION=ACCUEIL").getMessagesErreur().size());
        assertEquals("LOGIN", page(null, "ESPACE=E1&ACTION=ACCUEIL").getEcranLogique());
        // An unknown space code gives the generic forbidden-operation error.
        assertEquals(Arrays.asList(CollaboratifUtils.getMessage("BO_OPERATION_INTERDITE")), page("membre", "ESPACE=INCONNU&ACTION=ACCUEIL").getMessagesErreur());
    }

    @Test
    void laDemandeDInscription() throws Exception {
        final Hote.Navigateur intrus = new Hote.Navigateur().connecter("intrus");
        assertEquals("CONFIRMATION", intrus.executer("INSCRIPTION_ESPACE", "ESPACE=E1&ACTION=DEMANDER_INSCRIPTION").getEcranLogique());
        // The pending request is stored in the space's inscriptionsEnCours string, starting with
        // "{" and the user code followed by "/".
        assertTrue(Hote.service().getByCode("E1").getInscriptionsEnCours().startsWith("{intrus/"));
        assertEquals(Arrays.asList(CollaboratifUtils.getMessage("ST_COLLABORATIF_ERREUR_INSCRIPTION_EN_COURS")),
            intrus.executer("INSCRIPTION_ESPACE", "ESPACE=E1&ACTION=DEMANDER_INSCRIPTION").getMessagesErreur());
        assertEquals(Arrays.asList(CollaboratifUtils.getMessage("ST_COLLABORATIF_ERREUR_INSCRIPTION_DEJA_INSCRIT")),
            new Hote.Navigateur().connecter("gerant").executer("INSCRIPTION_ESPACE", "ESPACE=E1&ACTION=DEMANDER_INSCRIPTION").getMessagesErreur());
        modifier("1", "0");
        // Once front registration is off, a user who is not yet registered receives the rights
        // error instead of a confirmation.
        assertEquals(Arrays.asList(CollaboratifUtils.getMessage("ST_COLLABORATIF_ERREUR_INSCRIPTION_DROITS")),
            new Hote.Navigateur().connecter("visiteur").executer("INSCRIPTION_ESPACE", "ESPACE=E1&ACTION=DEMANDER_INSCRIPTION").getMessagesErreur());
    }

    private static List<String> titres(Collection<? extends FicheUniv> fiches) {
        // Titles are compared through getLibelleAffichable, so lists keep the service's order.
        return fiches.stream().map(FicheUniv::getLibelleAffichable).collect(Collectors.toList());
    }

    @Test
    void lesDernieresContributions() throws Exception {
        Hote.fiche(new Newsgw(), "ancienne", "E1", "0003", Hote.jours(-3));
        Hote.fiche(new Newsgw(), "récente", "E1", "0003", Hote.jours(-2));
        Hote.fiche(new Newsgw(), "brouillon", "E1", "0001", Hote.jours(-1));
        Hote.fiche(new Newsgw(), "autre espace", "E2", "0003", Hote.jours(-1));
        final Newsgw publique = new Newsgw();
        // This news is created with add() rather than the helper. Its diffusion restriction mode
        // is "0" and its targeted audience is E1, and it appears in neither result.
        publique.getPersistanceBean().setDiffusionModeRestriction("0");
        publique.setTitre("publique");
        publique.getPersistanceBean().setEtatObjet("0003");
        publique.getPersistanceBean().setDiffusionPublicViseRestriction("E1");
        publique.add();
        Hote.fiche(new Agendagw(), "événement", "E1", "0003", Hote.jours(-1));

        // Space-wide contributions span services, come newest first, and are capped at the count.
        // The agenda fiche from one day ago beats "récente" from two days ago, and the draft and
        // the E2 fiche are excluded.
        assertEquals(Arrays.asList("événement", "récente"), titres(Hote.service().getDernieresContributionsEspace(espace, 2)));
        // Restricting to newsgw with room for ten still returns only the two E1 news with state
        // "0003", newest first.
        assertEquals(Arrays.asList("récente", "ancienne"), titres(Hote.service().getDernieresContributionsService(espace, "newsgw", 10)));
    }

    private static Agendagw evenement(int debut) {
        final Agendagw evenement = new Agendagw();
        // The event starts at the given day offset and ends one day later, so evenement(-1) began
        // yesterday and ends today.
        evenement.setDateDebut(Hote.jours(debut));
        evenement.setDateFin(Hote.jours(debut + 1));
        return evenement;
    }

    @Test
    void lesProchainsEvenements() throws Exception {
        Hote.fiche(evenement(7), "semaine prochaine", "E1", "0003", Hote.jours(-1));
        Hote.fiche(evenement(-1), "en cours", "E1", "0003", Hote.jours(-1));
        Hote.fiche(evenement(1), "demain", "E1", "0003", Hote.jours(-1));
        Hote.fiche(evenement(0), "aujourd'hui", "E1", "0003", Hote.jours(-1));
        Hote.fiche(evenement(2), "brouillon", "E1", "0001", Hote.jours(-1));
        Hote.fiche(evenement(3), "sans agenda", "E2", "0003", Hote.jours(-1));

        // Ordered by start date: "en cours", which started yesterday, is left out, while the one
        // starting today is kept. The draft and the E2 event are excluded.
        assertEquals(Arrays.asList("aujourd'hui", "demain", "semaine prochaine"),
            Hote.service().getProchainsEvenements(espace, 10).stream().map(Agendagw::getTitre).collect(Collectors.toList()));
        // E2, whose only service is newsgw, yields an empty list even though an event was filed
        // under it.
        assertTrue(Hote.service().getProchainsEvenements(Hote.espace("E2", "newsgw", "", ""), 10).isEmpty());
    }
}
