/*
 * Drives the space entry processus SAISIE_ESPACECOLLABORATIF as an admin browser: creation,
 * opening from the list and editing, deletion, code checks and permissions. It also tests the
 * service's rules for adding and removing direct members. Each test resets the host, adds alice in
 * G1, bob, and groups G1 and G2, and logs admin in on a Navigateur. That Navigateur's session
 * carries the processus screen state from one executer call to the next.
 */
package com.drarinor.collaboratif;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drarinor.collaboratif.bean.EspaceCollaboratifBean;
import com.drarinor.collaboratif.om.Newsgw;
import com.drarinor.collaboratif.utils.CollaboratifUtils;
import com.jsbsoft.jtf.core.InfoBean;
import com.jsbsoft.jtf.exception.ErreurApplicative;

import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SaisieEspacecollaboratifTest {

    private static final String PROC = "SAISIE_ESPACECOLLABORATIF";

    /**
     * Callers append the code, as in CREATION + "ESP1"; groups entered as "G1;G2" are stored as
     * "{G1}{G2}".
     */
    private static final String CREATION = "ECRAN_LOGIQUE=PRINCIPAL&ACTION=VALIDER&INTITULE=Projet&ACTIF=1&SERVICES=newsgw;agendagw"
        + "&GROUPES_MEMBRES=G1;G2&ROLE_PAR_DEFAUT=MEMBRE&INSCRIPTION_FRONT=1&PERIODICITE=2&CODE=";

    private Hote.Navigateur admin;

    @BeforeEach
    void demarrer() throws Exception {
        Hote.demarrer();
        Hote.utilisateur("alice", "alice@test.fr", "G1");
        Hote.utilisateur("bob", "bob@test.fr");
        Hote.groupe("G1", "");
        Hote.groupe("G2", "");
        admin = new Hote.Navigateur().connecter("admin");
    }

    private static int compter(String sql, Object... valeurs) {
        // Returns the single integer of a count query, with the values bound to its '?' markers.
        return Hote.jdbc().queryForObject(sql, Integer.class, valeurs);
    }

    @Test
    void unAdministrateurCreeUnEspace() throws Exception {
        // AJOUTER opens the PRINCIPAL screen, and a VALIDER of CREATION in the same session then
        // saves the space.
        assertEquals("PRINCIPAL", admin.executer(PROC, "ACTION=AJOUTER").getEcranLogique());
        assertTrue(admin.executer(PROC, CREATION + "ESP1").getMessagesErreur().isEmpty());
        assertEquals("{G1}{G2}", Hote.service().getByCode("ESP1").getGroupesMembres());
        assertEquals(1, compter("SELECT COUNT(*) FROM DOSSIERGW WHERE CODE_ESPACE = 'ESP1' AND CODE_PARENT = '' AND NOM_DOSSIER = 'Racine'"));
    }

    @Test
    void unAdministrateurOuvreEtModifieUnEspaceDeLaListe() throws Exception {
        Hote.espace("ESP1", "newsgw", "{G1}{G2}", "");
        Hote.espace("ESP2", "newsgw", "", "");
        admin.executer(PROC, "ACTION=RECHERCHER");
        admin.executer(PROC, "ECRAN_LOGIQUE=LISTE&ACTION=MODIFIER&LISTE_INDICE=0");
        InfoBean ecran = admin.executer(PROC, "ACTION=RECHERCHER");
        assertEquals("LISTE", ecran.getEcranLogique());
        // Both spaces are listed, and index 0 is ESP1.
        assertEquals(2, ecran.getInt("LISTE_NB_ITEMS"));
        assertEquals("Espace ESP1", ecran.getString("INTITULE#0"));
        ecran = admin.executer(PROC, "ECRAN_LOGIQUE=LISTE&ACTION=MODIFIER&LISTE_INDICE=0");
        assertEquals("PRINCIPAL", ecran.getEcranLogique());
        // Groups come back as "G1;G2", with labels taken from GROUPEDSI.
        assertEquals("G1;G2", ecran.getString("GROUPES_MEMBRES"));
        assertEquals("Groupe G1;Groupe G2", ecran.getString("LIBELLE_GROUPES_MEMBRES"));
        assertTrue(((Map<?, ?>) ecran.get("LISTE_ROLES")).containsKey("GESTIONNAIRE"));

        admin.executer(PROC, "ECRAN_LOGIQUE=PRINCIPAL&ACTION=AJOUTER_MEMBRE&CODE_MEMBRE=alice&ROLE_MEMBRE=GESTIONNAIRE");
        ecran = admin.executer(PROC, "ECRAN_LOGIQUE=PRINCIPAL&ACTION=AJOUTER_MEMBRE&CODE_MEMBRE=bob&ROLE_MEMBRE=MEMBRE");
        // Members are added to the screen state only. Removing index 0, alice, leaves bob at index
        // 0, and role "0000" is refused with a message. Only VALIDER writes, so bob alone ends up
        // in USER_ROLES_COLLABORATIF.
        assertEquals(2, ecran.getInt("MEMBRES_DIRECTS_NB_ITEMS"));
        // The whole "SUPPRIMER_MEMBRE#0" is the ACTION value, because Navigateur splits only on
        // '&' and '='.
        ecran = admin.executer(PROC, "ECRAN_LOGIQUE=PRINCIPAL&ACTION=SUPPRIMER_MEMBRE#0");
        assertEquals("bob", ecran.getString("MEMBRE_CODE#0"));
        assertEquals(1, ecran.getInt("MEMBRES_DIRECTS_NB_ITEMS"));
        ecran = admin.executer(PROC, "ECRAN_LOGIQUE=PRINCIPAL&ACTION=AJOUTER_MEMBRE&CODE_MEMBRE=bob&ROLE_MEMBRE=0000");
        assertEquals(Arrays.asList("Le rôle du membre doit être précisé"), ecran.getMessagesErreur());
        admin.executer(PROC, "ECRAN_LOGIQUE=PRINCIPAL&ACTION=VALIDER&INTITULE=Projet renommé");
        assertEquals("Projet renommé", Hote.service().getByCode("ESP1").getIntitule());
        assertEquals(Arrays.asList("bob"), Hote.jdbc().queryForList("SELECT CODE_USER FROM USER_ROLES_COLLABORATIF", String.class));
    }

    @Test
    void unAdministrateurSupprimeUnEspaceEtArchiveSesContenus() throws Exception {
        final EspaceCollaboratifBean espace = Hote.espace("ESP1", "newsgw", "", "");
        Hote.service().ajouterMembreEspace(espace, "bob", "MEMBRE");
        Hote.fiche(new Newsgw(), "Nouvelle", "ESP1", "0003", Hote.jours(0));
        // Deleting by id removes the space and its roles. Its record and metatag move to state
        // "0004", and the history starts with "{SUPPRESSION/admin/".
        admin.executer(PROC, "ACTION=SUPPRIMER&ID_ESPACE=" + espace.getId());
        assertNull(Hote.service().getByCode("ESP1"));
        assertEquals(0, compter("SELECT COUNT(*) FROM USER_ROLES_COLLABORATIF"));
        assertEquals("0004", Hote.jdbc().queryForObject("SELECT ETAT_OBJET FROM NEWSGW", String.class));
        assertEquals("0004", Hote.jdbc().queryForObject("SELECT META_ETAT_OBJET FROM METATAG", String.class));
        assertTrue(Hote.jdbc().queryForObject("SELECT META_HISTORIQUE FROM METATAG", String.class).startsWith("{SUPPRESSION/admin/"));
    }

    @Test
    void unCodeDejaPrisOuMalFormeEstRefuse() throws Exception {
        admin.executer(PROC, "ACTION=AJOUTER");
        admin.executer(PROC, CREATION + "ESP1");
        admin.executer(PROC, "ACTION=AJOUTER");
        // A second creation with the same code is refused with that message, and a code containing
        // a space and '!' gives one error, so only one space is stored.
        InfoBean ecran = admin.executer(PROC, CREATION + "ESP1");
        assertEquals(Arrays.asList("Ce code a déjà été saisi pour un autre espace. Veuillez saisir un autre code."), ecran.getMessagesErreur());
        ecran = admin.executer(PROC, CREATION + "mauvais code!");
        assertEquals(1, ecran.getMessagesErreur().size());
        assertEquals(1, compter("SELECT COUNT(*) FROM ESPACECOLLABORATIF"));
    }

    @Test
    void sansLaPermissionDeGestionOuSansConnexion() throws Exception {
        // alice lacks the management permission and gets an error, while a browser that is not
        // logged in is sent to the LOGIN screen.
        assertEquals(Arrays.asList("Action non autorisée"), new Hote.Navigateur().connecter("alice").executer(PROC, "ACTION=RECHERCHER").getMessagesErreur());
        assertEquals("LOGIN", new Hote.Navigateur().executer(PROC, "ACTION=RECHERCHER").getEcranLogique());
    }

    @Test
    void lAjoutDUnMembreDirectRefuseUnDoublonEtRetireSaDemande() throws Exception {
        final EspaceCollaboratifBean espace = Hote.espace("ESP1", "newsgw", "", "");
        espace.setInscriptionsEnCours("{bob/20261201}{alice/20261202}");
        Hote.service().update(espace);
        // Adding bob removes his pending request and keeps alice's. A second add of bob throws
        // with the message and leaves one role row.
        Hote.service().ajouterMembreEspace(espace, "bob", "MEMBRE");
        assertEquals("{alice/20261202}", Hote.service().getByCode("ESP1").getInscriptionsEnCours());
        final ErreurApplicative refus = assertThrows(ErreurApplicative.class, () -> Hote.service().ajouterMembreEspace(espace, "bob", "MEMBRE"));
        assertEquals(CollaboratifUtils.getMessage("ST_COLLABORATIF_ERREUR_AJOUT_MEMBRE"), refus.getMessage());
        assertEquals(1, compter("SELECT COUNT(*) FROM USER_ROLES_COLLABORATIF"));
    }

    @Test
    void laSuppressionDUnMembreDirectDeGroupeOuInconnu() throws Exception {
        final EspaceCollaboratifBean espace = Hote.espace("ESP1", "newsgw", "{G1}", "");
        Hote.service().ajouterMembreEspace(espace, "bob", "MEMBRE");
        // Gives true for the direct member bob and false for alice, who is a member only through
        // G1. Removing bob a second time throws.
        assertTrue(Hote.service().supprimerMembreEspace(espace, "bob"));
        assertNull(Hote.service().getMembreEspace("bob", espace.getId()));
        assertFalse(Hote.service().supprimerMembreEspace(espace, "alice"));
        assertNotNull(assertThrows(ErreurApplicative.class, () -> Hote.service().supprimerMembreEspace(espace, "bob")));
    }
}
