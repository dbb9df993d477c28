/*
 * Tests of the GESTION_MEMBRES procedure and the membership queries of the space service. E1 is
 * created with the group argument "{GM}", so the two GM users count as members beside two direct
 * members, one of them the manager. The tests cover listing in pages of ten, adding, changing
 * roles, removing, mailing members, and merging direct and group memberships.
 */
package com.drarinor.collaboratif;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drarinor.collaboratif.bean.EspaceCollaboratifBean;
import com.drarinor.collaboratif.bean.UserRolesCollaboratifBean;
import com.drarinor.collaboratif.utils.CollaboratifUtils;
import com.drarinor.objetspartages.om.PermissionBean;
import com.jsbsoft.jtf.core.InfoBean;
import com.jsbsoft.jtf.exception.ErreurApplicative;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GestionMembresTest {

    /**
     * Procedure name passed to executer for each members screen.
     */
    private static final String PROC = "GESTION_MEMBRES";

    private EspaceCollaboratifBean espace;

    @BeforeEach
    void demarrer() throws Exception {
        Hote.demarrer();
        Hote.groupe("GM", "");
        Hote.utilisateur("gerant", "gerant@test.fr");
        Hote.utilisateur("alice", "alice@test.fr", "GM");
        Hote.utilisateur("bob", "bob@test.fr");
        Hote.utilisateur("carole", "carole@test.fr");
        // A GM member with an empty mail address. It accounts for the mail count falling short of
        // the member count and for the refused removal of a group-only member.
        Hote.utilisateur("sansmail", "", "GM");
        // Membership comes from group GM plus the two direct memberships added next, which makes
        // four members at the start.
        espace = Hote.espace("E1", "newsgw", "{GM}", "");
        Hote.service().ajouterMembreEspace(espace, "gerant", "GESTIONNAIRE");
        Hote.service().ajouterMembreEspace(espace, "bob", "MEMBRE");
    }

    private static Hote.Navigateur gerant() throws Exception {
        return new Hote.Navigateur().connecter("gerant");
    }

    @Test
    void unGestionnaireListeLesMembres() throws Exception {
        final InfoBean ecran = gerant().executer(PROC, "ESPACE=E1&ACTION=LISTER");
        assertEquals("LISTE", ecran.getEcranLogique());
        assertEquals("GESTION", ecran.getString("MODE"));
        // Four members: two direct and two from group GM. Index 2 is a group member shown with the
        // label "Membre".
        assertEquals(4, ecran.getInt("NB_TOTAL"));
        assertEquals("alice", ecran.getString("CODE_MEMBRE#2"));
        assertEquals("Membre", ecran.getString("ROLE#2"));
    }

    @Test
    void unGestionnaireAjouteUnMembre() throws Exception {
        final Hote.Navigateur gerant = gerant();
        // Adding one direct member raises the total to five and sends that user a mail linking to
        // the space home.
        assertEquals(5, gerant.executer(PROC, "ESPACE=E1&ECRAN_LOGIQUE=LISTE&ACTION=AJOUTER&NEW_MEMBRE=carole").getInt("NB_TOTAL"));
        final String mail = Hote.mails().get(0);
        assertTrue(mail.contains("To: carole@test.fr") && mail.contains("PROC=GESTION_ESPACE&amp;ACTION=ACCUEIL&amp;ESPACE=E1"), mail);
        // Adding the same user a second time is refused with the add error.
        assertEquals(Arrays.asList(CollaboratifUtils.getMessage("ST_COLLABORATIF_ERREUR_AJOUT_MEMBRE")),
            gerant.executer(PROC, "ESPACE=E1&ECRAN_LOGIQUE=LISTE&ACTION=AJOUTER&NEW_MEMBRE=carole").getMessagesErreur());
    }

    @Test
    void unGestionnaireChangeLeRoleDUnMembre() throws Exception {
        final Hote.Navigateur gerant = gerant();
        assertEquals("MEMBRE", gerant.executer(PROC, "ESPACE=E1&ACTION=DETAIL&CODE_MEMBRE=alice").getString("CODE_ROLE"));
        // The save request names no member. The role change lands on the member opened by the
        // previous DETAIL call in the same navigator.
        gerant.executer(PROC, "ESPACE=E1&ECRAN_LOGIQUE=DETAIL&ACTION=ENREGISTRER&CODE_ROLE=GESTIONNAIRE");
        assertEquals("GESTIONNAIRE", Hote.service().getMembreEspace("alice", espace.getId()).getCodeRole());
    }

    @Test
    void unGestionnaireRetireUnMembreDirectMaisPasUnMembreDeGroupe() throws Exception {
        final Hote.Navigateur gerant = gerant();
        gerant.executer(PROC, "ESPACE=E1&ECRAN_LOGIQUE=LISTE&ACTION=SUPPRIMER&CODE_MEMBRE=bob");
        assertNull(Hote.service().getMembreEspace("bob", espace.getId()));
        // A member who belongs only through group GM cannot be removed here and gets the
        // group-removal error.
        assertEquals(Arrays.asList(CollaboratifUtils.getMessage("FO.GESTION_MEMBRES.ERREUR_SUPPRESSION_MEMBRE_GROUPE")),
            gerant.executer(PROC, "ESPACE=E1&ECRAN_LOGIQUE=LISTE&ACTION=SUPPRIMER&CODE_MEMBRE=sansmail").getMessagesErreur());
    }

    @Test
    void unGestionnaireEcritAuxMembres() throws Exception {
        final Hote.Navigateur gerant = gerant();
        assertEquals("ENVOI_MAIL", gerant.executer(PROC, "ESPACE=E1&ACTION=ENVOYER_MSG").getEcranLogique());
        final InfoBean ecran = gerant.executer(PROC, "ESPACE=E1&ECRAN_LOGIQUE=ENVOI_MAIL&ACTION=ENVOYER&OBJET=Réunion&MESSAGE=Demain");
        assertEquals("CONFIRMATION", ecran.getEcranLogique());
        // The confirmation text contains 4, but only three mails go out; the member without an
        // address gets none.
        assertTrue(ecran.getString("MESSAGE_CONFIRMATION").contains("4"));
        assertEquals(3, Hote.mails().size());
        assertTrue(Hote.mails().stream().allMatch(m -> m.contains("From: gerant@test.fr") && m.contains("Subject: Réunion")));
        assertEquals(Arrays.asList(new ErreurApplicative(CollaboratifUtils.getMessage("ST_COLLABORATIF_ERREUR_MEMBRE_DROITS")).toString()), new Hote.Navigateur()
            .connecter("bob").executer(PROC, "ESPACE=E1&ECRAN_LOGIQUE=ENVOI_MAIL&ACTION=ENVOYER&OBJET=Autre&MESSAGE=Demain").getMessagesErreur());
        // The refused send by a plain member adds no mail.
        assertEquals(3, Hote.mails().size());
    }

    @Test
    void unMembreListeSansGererEtLesPagesFontDix() throws Exception {
        // Eight more GM users raise the total from 4 to 12.
        for (int i = 10; i < 18; i++) {
            Hote.utilisateur("u" + i, "u" + i + "@test.fr", "GM");
        }
        final Hote.Navigateur bob = new Hote.Navigateur().connecter("bob");
        InfoBean ecran = bob.executer(PROC, "ESPACE=E1&ACTION=LISTER");
        assertNull(ecran.get("MODE"));
        assertEquals(12, ecran.getInt("NB_TOTAL"));
        // Twelve members at ten per page give two pages. The first page fills indexes 0 to 9, and
        // index 10 is empty.
        assertEquals(2, ecran.getInt("NB_PAGES"));
        assertTrue(ecran.get("CODE_MEMBRE#9") != null && ecran.get("CODE_MEMBRE#10") == null);
        ecran = bob.executer(PROC, "ESPACE=E1&ACTION=LISTER&FROM=10");
        assertEquals(2, ecran.getInt("NUM_PAGE"));
        // FROM=10 opens page 2. Indexes keep their absolute numbering, so page 2 holds index 11.
        assertTrue(ecran.get("CODE_MEMBRE#11") != null);
        // A listing without FROM goes back to page 1.
        assertEquals(1, bob.executer(PROC, "ESPACE=E1&ACTION=LISTER").getInt("NUM_PAGE"));
        assertEquals(Arrays.asList(new ErreurApplicative(CollaboratifUtils.getMessage("ST_COLLABORATIF_ERREUR_MEMBRE_DROITS")).toString()),
            bob.executer(PROC, "ESPACE=E1&ACTION=DETAIL&CODE_MEMBRE=alice").getMessagesErreur());
        assertEquals(Arrays.asList(new ErreurApplicative(CollaboratifUtils.getMessage("ST_COLLABORATIF_ERREUR_ESPACE_INEXISTANT")).toString()),
            bob.executer(PROC, "ESPACE=NOPE&ACTION=LISTER").getMessagesErreur());
    }

    @Test
    void unMembreDirectEtDeGroupeNApparaitQuUneFoisAvecSonRoleDirect() throws Exception {
        Hote.service().ajouterMembreEspace(espace, "alice", "GESTIONNAIRE");
        final Map<String, String> roles = new TreeMap<>();
        for (UserRolesCollaboratifBean membre : Hote.service().getAllMembers(espace.getId())) {
            // put returns the previous value, so a non-null result would mean the user was
            // returned twice.
            assertNull(roles.put(membre.getCodeUser(), membre.getCodeRole()));
        }
        // A user who is both a direct manager and a GM member keeps the direct role.
        assertEquals("GESTIONNAIRE", roles.get("alice"));
        assertEquals("MEMBRE", roles.get("sansmail"));
    }

    @Test
    void lesUtilisateursAyantUnePermissionDansLEspace() throws Exception {
        final PermissionBean gestion = new PermissionBean("TECH", "ges", "");
        // Adds a manager row for a user code that has no user record.
        Hote.jdbc().update("INSERT INTO USER_ROLES_COLLABORATIF (CODE_USER, CODE_ROLE, ID_COLLABORATIF) VALUES ('fantome', 'GESTIONNAIRE', ?)", espace.getId());
        // Without details the query returns user codes, including the code that has no user
        // record, in code order.
        assertEquals(Arrays.asList("fantome", "gerant"), Arrays.asList(Hote.service().getUserAllowedForSpace(gestion, "E1", false).toArray()));
        // With details each entry reads "address;display name;user code", and the user without a
        // record is absent.
        assertEquals(Arrays.asList("gerant@test.fr;Prénom gerant GERANT;gerant"), Arrays.asList(Hote.service().getUserAllowedForSpace(gestion, "E1", true).toArray()));

        espace.setRolesMembre("GESTIONNAIRE");
        Hote.service().update(espace);
        // Once the member role is GESTIONNAIRE, the two GM users also hold the permission and join
        // the result.
        assertEquals(Arrays.asList("alice", "fantome", "gerant", "sansmail"), Arrays.asList(Hote.service().getUserAllowedForSpace(gestion, "E1", false).toArray()));
    }
}
