/*
 * Integration tests for the folder tree of a collaborative space. Each test starts the host and
 * builds space E1 with a manager and a plain member, plus a second space E2, and keeps E1's root
 * folder. Folders are created, renamed, moved and deleted in three ways: through the REST
 * endpoints under /jstree/folder, through the action protocol of JsTreeServlet, and directly
 * through ServiceDossiergw. Each change is then read back through the same service. The tests also
 * check the access rules, tree filtering and selection paths, folder content, and the node
 * mapper's visibility decisions.
 */
package com.drarinor.collaboratif;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.drarinor.collaboratif.bean.DossiergwBean;
import com.drarinor.collaboratif.bean.EspaceCollaboratifBean;
import com.drarinor.collaboratif.bean.FicheDossier;
import com.drarinor.collaboratif.om.Newsgw;
import com.drarinor.collaboratif.services.ServiceDossiergw;
import com.drarinor.collaboratif.tree.builder.FoldersTreeBuilder;
import com.drarinor.collaboratif.tree.mapper.FolderNodeMapper;
import com.drarinor.collaboratif.tree.mapper.FoldersNodeMapperContext;
import com.drarinor.collaboratif.utils.CollaboratifUtils;
import com.drarinor.host.JsTreeServlet;
import com.drarinor.host.LoginServlet;
import com.drarinor.objetspartages.om.AutorisationBean;
import com.drarinor.utils.ContexteUniv;
import com.drarinor.utils.ContexteUtil;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jsbsoft.jtf.core.ApplicationContextManager;

import fr.ixtevo.front.bean.treeview.model.JsTreeInitialStateModel;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

class DossiersTest {

    /**
     * Spring bean looked up after the host starts; it is used both to prepare folders and to
     * verify what the web layers changed.
     */
    private ServiceDossiergw service;

    private EspaceCollaboratifBean espace;

    /**
     * Root folder of E1. Every folder the tests create hangs below it, and the tree JSON is
     * expected to show it with the title "Racine".
     */
    private DossiergwBean racine;

    @BeforeEach
    void demarrer() throws Exception {
        Hote.demarrer();
        // The bean lookup must come after Hote.demarrer(), because it reads the application
        // context that call prepares.
        service = ApplicationContextManager.getBean("collaboratif", "serviceDossiergw", ServiceDossiergw.class);
        Hote.utilisateur("gerant", "gerant@test.fr");
        Hote.utilisateur("membre", "membre@test.fr");
        Hote.utilisateur("intrus", "intrus@test.fr");
        // E1 gets empty group arguments, so in these tests only the two explicit memberships added
        // next give access to it; the user "intrus" has none.
        espace = Hote.espace("E1", "newsgw", "", "");
        Hote.service().ajouterMembreEspace(espace, "gerant", "GESTIONNAIRE");
        Hote.service().ajouterMembreEspace(espace, "membre", "MEMBRE");
        // E2 is never joined by anyone. It serves as the foreign space in the cross-space checks:
        // the refused edit, and the hidden node for its root.
        Hote.espace("E2", "newsgw", "", "");
        racine = service.getRoot("E1");
    }

    private static MockHttpServletResponse rest(Hote.Navigateur navigateur, MockHttpServletRequestBuilder requete) throws Exception {
        // Attaching the navigator's session makes the MockMvc request run as whoever that
        // navigator logged in, or anonymously if it never connected.
        return Hote.mvc().perform(requete.session(navigateur.session)).andReturn().getResponse();
    }

    private static JsonNode json(String texte) throws Exception {
        return new ObjectMapper().readTree(texte);
    }

    @Test
    void unMembreConstruitEtModifieLArbreParLeServiceRest() throws Exception {
        final Hote.Navigateur membre = new Hote.Navigateur().connecter("membre");
        // Asking from the pseudo-id "root" returns a synthetic top node with id "root", whose
        // first child carries the database id of E1's root folder.
        JsonNode noeuds = json(rest(membre, get("/jstree/folder/nodes").param("space", "E1").param("FROM", "root")).getContentAsString());
        assertEquals("root", noeuds.get(0).get("id").asText());
        assertEquals(racine.getId().toString(), noeuds.get(0).get("children").get(0).get("id").asText());

        // The add endpoint answers with the new folder's code as a plain body; later calls address
        // the folder by that code.
        final String code = rest(membre, post("/jstree/folder/add").param("space", "E1").param("parent", racine.getCode()).param("libelle", "Nouveau")).getContentAsString();
        // Listing children of the root by its numeric id; the new folder is the only child, so it
        // sits at index 0.
        noeuds = json(rest(membre, get("/jstree/folder/nodes").param("space", "E1").param("FROM", racine.getId().toString())).getContentAsString());
        assertEquals("Nouveau", noeuds.get(0).get("text").asText());
        assertEquals("/jstree/folder?code=" + code, noeuds.get(0).get("deleteUrl").asText());
        // Edit and delete both answer with the literal body "true" on success.
        assertEquals("true", rest(membre, post("/jstree/folder/edit").param("code", code).param("libelle", "Renommé")).getContentAsString());
        assertEquals("Renommé", service.getByCode(code).getNomDossier());
        assertEquals("true", rest(membre, delete("/jstree/folder").param("code", code)).getContentAsString());
        assertNull(service.getByCode(code));

        // Both a logged-in user who is not in E1 and an anonymous navigator are rejected with HTTP
        // 401 before any folder is created.
        assertEquals(401, rest(new Hote.Navigateur().connecter("intrus"), post("/jstree/folder/add").param("space", "E1").param("parent", racine.getCode()).param("libelle", "x")).getStatus());
        assertEquals(401, rest(new Hote.Navigateur(), post("/jstree/folder/add").param("space", "E1").param("parent", racine.getCode()).param("libelle", "x")).getStatus());
    }

    @Test
    void laFenetreDeLArbreDesDossiers() throws Exception {
        final Hote.Navigateur membre = new Hote.Navigateur().connecter("membre");
        // Without a login the standalone tree page answers 302 instead of rendering.
        assertEquals(302, rest(new Hote.Navigateur(), get("/jstree/folder/standalone").param("ESPACE", "E1")).getStatus());
        assertTrue(rest(membre, get("/jstree/folder/standalone").param("ESPACE", "E1").param("SELECTED", racine.getCode())).getContentAsString()
            .contains("template-popin/treeFolderStandalone"));
    }

    private static String arbre(Hote.Navigateur navigateur, String requete) throws Exception {
        // Runs the servlet directly with the dossierGwJsTree tree prepended to the query. The body
        // is read from derniereReponse, so it reflects the request just made.
        navigateur.requete(new JsTreeServlet(), "/servlet/jstree", "JSTREE=dossierGwJsTree&" + requete);
        return navigateur.derniereReponse.getContentAsString();
    }

    private static String action(Hote.Navigateur navigateur, String espace, String dossier, String action) throws Exception {
        // Extra parameters of an action ride in the action string after "&". For example,
        // "AJOUTER&NOMS_DOSSIERGW[]=Projets" expands to
        // "...&ACTION=AJOUTER&NOMS_DOSSIERGW[]=Projets".
        return arbre(navigateur, "CODE_ESPACE_COURANT=" + espace + "&CODES_DOSSIERGW[]=" + dossier + "&ACTION=" + action);
    }

    @Test
    void unGestionnaireGereLesDossiersParLeGestionnaireDArbre() throws Exception {
        final Hote.Navigateur gerant = new Hote.Navigateur().connecter("gerant");
        // AJOUTER answers with a JSON object whose "code" field holds the created folder's code.
        final String projets = json(action(gerant, "E1", racine.getCode(), "AJOUTER&NOMS_DOSSIERGW[]=Projets")).get("code").asText();
        // Pauses two milliseconds so the two creations do not fall within the same millisecond;
        // the same pause appears before each later folder creation.
        Thread.sleep(2);
        final String archives = json(action(gerant, "E1", racine.getCode(), "AJOUTER&NOMS_DOSSIERGW[]=Archives")).get("code").asText();
        // DEPLACER reparents Archives under Projets, which the breadcrumb then shows as "Racine >
        // Projets > Archives".
        action(gerant, "E1", archives, "DEPLACER&CODES_MERE[]=" + projets);
        assertEquals("Racine > Projets > Archives", service.getFilDossier(archives));
        action(gerant, "E1", projets, "EDITER&NOUVEAU_NOM_DOSSIER[]=Travaux");
        assertEquals("Travaux", service.getByCode(projets).getNomDossier());
        // Deleting Travaux while it still holds Archives is refused. The message is formatted with
        // the folder's current name, the status is 500, and the folder still exists afterwards.
        assertEquals(String.format(CollaboratifUtils.getMessage("COLLAB_ARBRE_SUPPRESSION_KO"), "Travaux"), action(gerant, "E1", projets, "SUPPRIMER"));
        assertEquals(500, gerant.derniereReponse.getStatus());
        assertNotNull(service.getByCode(projets));

        final String refus = CollaboratifUtils.getMessage("COLLAB_OPERATION_NON_AUTORISEE");
        // A plain member may not edit through the tree manager. Neither may the manager when the
        // current space (E2) differs from the folder's space.
        assertEquals(refus, action(new Hote.Navigateur().connecter("membre"), "E1", projets, "EDITER&NOUVEAU_NOM_DOSSIER[]=x"));
        assertEquals(refus, action(gerant, "E2", projets, "EDITER&NOUVEAU_NOM_DOSSIER[]=x"));
    }

    @Test
    void lArbreFiltreLesDossiersParNom() throws Exception {
        final Hote.Navigateur membre = new Hote.Navigateur().connecter("membre");
        final String travaux = service.createDossierGw("E1", racine.getCode(), "Travaux").getCode();
        Thread.sleep(2);
        service.createDossierGw("E1", travaux, "Archives");
        Thread.sleep(2);
        service.createDossierGw("E1", racine.getCode(), "Autre");
        // Tree built: Racine > Travaux > Archives and Racine > Autre. The query "chiv" matches
        // only Archives, so the filtered tree keeps just its ancestor chain: Racine with the
        // single child Travaux, opened, holding Archives. Autre is dropped.
        final JsonNode filtre = json(arbre(membre, "ESPACE=E1&QUERY=chiv")).get(0);
        assertEquals("Racine", filtre.get("data").get("title").asText());
        assertEquals(1, filtre.get("children").size());
        assertEquals("Travaux", filtre.get("children").get(0).get("data").get("title").asText());
        assertEquals("Archives", filtre.get("children").get(0).get("children").get(0).get("data").get("title").asText());
        assertEquals("open", filtre.get("children").get(0).get("state").asText());
        // Without a query, level 1 shows both direct children of the root, Travaux and Autre.
        assertEquals(2, json(arbre(membre, "ESPACE=E1&NIVEAU=1")).get(0).get("children").size());
    }

    /** A node's title, "+" when open, then its children in brackets. */
    private static String noeud(JsonNode noeud) {
        // path() yields an empty text when "state" is absent, so nodes without a state get no "+".
        final StringBuilder texte = new StringBuilder(noeud.get("data").get("title").asText()).append("open".equals(noeud.path("state").asText()) ? "+" : "");
        if (noeud.has("children") && noeud.get("children").size() > 0) {
            final List<String> enfants = new java.util.ArrayList<>();
            noeud.get("children").forEach(enfant -> enfants.add(noeud(enfant)));
            // The list's toString joins siblings with ", " inside brackets, which gives strings
            // such as "Racine+[A+[B+[C]], D]".
            texte.append(enfants);
        }
        return texte.toString();
    }

    @Test
    void lArbreChargeLeCheminDesDossiersSelectionnes() throws Exception {
        final String[] codes = new String[5];
        // Each row is {index, parent index or empty for the root, name}. Rows are ordered so that
        // every parent's code is stored before its child needs it. The result is A > B > C and D >
        // E under the root.
        for (String[] dossier : new String[][] {{"0", "", "A"}, {"1", "0", "B"}, {"2", "1", "C"}, {"3", "", "D"}, {"4", "3", "E"}}) {
            Thread.sleep(2);
            codes[Integer.parseInt(dossier[0])] = service.createDossierGw("E1", dossier[1].isEmpty() ? racine.getCode() : codes[Integer.parseInt(dossier[1])], dossier[2]).getCode();
        }
        final Hote.Navigateur membre = new Hote.Navigateur().connecter("membre");
        // Selecting the root opens only the root; A and D are listed but not expanded.
        assertEquals("Racine+[A, D]", noeud(json(arbre(membre, "ESPACE=E1&NIVEAU=1&SELECTED=" + racine.getCode())).get(0)));
        // Selecting C opens every ancestor on its path (A, then B) and leaves D closed.
        assertEquals("Racine+[A+[B+[C]], D]", noeud(json(arbre(membre, "ESPACE=E1&NIVEAU=1&SELECTED=" + codes[2])).get(0)));
        // SELECTED accepts several codes separated by ";", and each one's path is opened.
        assertEquals("Racine+[A+[B+[C]], D+[E]]", noeud(json(arbre(membre, "ESPACE=E1&NIVEAU=1&SELECTED=" + codes[2] + ";" + codes[4])).get(0)));
    }

    @Test
    void leContenuDUnDossier() throws Exception {
        final String dossier = service.createDossierGw("E1", racine.getCode(), "Dossier").getCode();
        // Columns are title, folder, space and state code. Each rejected fiche differs from
        // "gardée" in exactly one column: the state code, the folder, or the space.
        for (String[] fiche : new String[][] {{"gardée", dossier, "E1", "0003"}, {"brouillon", dossier, "E1", "0001"},
            {"ailleurs", racine.getCode(), "E1", "0003"}, {"autre espace", dossier, "E2", "0003"}}) {
            final Newsgw news = new Newsgw();
            news.setDossier(fiche[1]);
            Hote.fiche(news, fiche[0], fiche[2], fiche[3], Hote.jours(0));
        }
        final List<FicheDossier> contenu = new java.util.ArrayList<>(service.getContent(espace, dossier));
        assertEquals(Arrays.asList("gardée"), contenu.stream().map(FicheDossier::getLibelle).collect(Collectors.toList()));
        // The CSS class of a content entry is the fiche's object type, here "newsgw".
        assertEquals("newsgw", contenu.get(0).getCssClass());
        assertTrue(action(new Hote.Navigateur().connecter("membre"), "E1", dossier, "AFFICHER_FICHES").contains("gardée"));
    }

    @Test
    void lEtatInitialEtLaVisibiliteDesNoeuds() throws Exception {
        final DossiergwBean a = service.createDossierGw("E1", racine.getCode(), "A");
        Thread.sleep(2);
        final DossiergwBean b = service.createDossierGw("E1", a.getCode(), "B");
        final FoldersTreeBuilder constructeur = ApplicationContextManager.getBean("collaboratif", FoldersTreeBuilder.ID_BEAN, FoldersTreeBuilder.class);
        // The unknown code is dropped from the selection. The opened set holds B's ancestors (A
        // and the root) but not B itself.
        final JsTreeInitialStateModel etat = constructeur.getInitialState(new HashSet<>(Arrays.asList(b.getCode(), "inconnu")));
        assertEquals(Arrays.asList(b.getId().toString()), etat.getSelected());
        assertEquals(new HashSet<>(Arrays.asList(a.getId().toString(), racine.getId().toString())), new HashSet<>(etat.getOpened()));

        final ContexteUniv ctx = new ContexteUniv();
        final AutorisationBean autorisation = LoginServlet.connecter(ctx, "membre");
        // The node mapper reads the logged-in context, so the member's ContexteUniv must be
        // installed before asking for nodes.
        ContexteUtil.setContexteUniv(ctx);
        final FolderNodeMapper mapper = ApplicationContextManager.getBean("collaboratif", "folderNodeMapper", FolderNodeMapper.class);
        assertNotNull(mapper.getAsyncNode(a, new FoldersNodeMapperContext("E1", autorisation)));
        // A folder of E2 viewed from E1 gets no node, and neither does any folder when the mapper
        // context has no authorisation.
        assertNull(mapper.getAsyncNode(service.getRoot("E2"), new FoldersNodeMapperContext("E1", autorisation)));
        assertNull(mapper.getAsyncNode(a, new FoldersNodeMapperContext("E1", null)));
    }
}
