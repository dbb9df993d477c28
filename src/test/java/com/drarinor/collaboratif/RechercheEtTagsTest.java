/*
 * Tests the space search controller, the [lien_espaces] and [intitule_espace] tags, the tag data
 * for the toolbox and the visibility of the menu component. The fixture holds groups GM and GV,
 * membre in GM, visiteur in GV, and rubriques R1, R11 under R1, and R2. Spaces A to D are also
 * created: A with GM members and GV visitors, B and C with GM members, and D with no groups but
 * front registration set to "1".
 */
package com.drarinor.collaboratif;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.drarinor.collaboratif.bean.EspaceCollaboratifBean;
import com.drarinor.collaboratif.extension.ComposantCollaboratif;
import com.drarinor.collaboratif.tag.provider.CollabTagDataProvider;
import com.drarinor.collaboratif.utils.CollaboratifUtils;
import com.drarinor.host.LoginServlet;
import com.drarinor.host.PagesHoteServlet;
import com.drarinor.utils.ContexteUniv;
import com.drarinor.utils.ContexteUtil;
import com.drarinor.utils.UnivWebFmt;
import com.ixtevo.toolbox.bean.TagValue;
import com.jsbsoft.jtf.core.ApplicationContextManager;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.MvcResult;

class RechercheEtTagsTest {

    @BeforeEach
    void demarrer() throws Exception {
        Hote.demarrer();
        Hote.groupe("GM", "");
        Hote.groupe("GV", "");
        Hote.utilisateur("membre", "membre@test.fr", "GM");
        Hote.utilisateur("visiteur", "visiteur@test.fr", "GV");
        Hote.jdbc().update("INSERT INTO RUBRIQUE (CODE, INTITULE, CODE_RUBRIQUE_MERE) VALUES ('R1', 'Rubrique 1', ''), ('R11', 'Rubrique 1.1', 'R1'), ('R2', 'Rubrique 2', '')");
        espace("A", "Espace A", "T1", "R1", "{GM}", "{GV}", "0");
        espace("B", "Espace B", "T1", "R2", "{GM}", "", "0");
        espace("C", "Espace C", "T2", "R11", "{GM}", "", "0");
        espace("D", "Espace D", "T2", "R2", "", "", "1");
    }

    private static void espace(String code, String intitule, String theme, String rubrique, String membres, String visiteurs, String inscription) {
        // Builds on Hote.espace, then overwrites the title, theme, rubrique and front registration
        // flag and saves them again with update.
        final EspaceCollaboratifBean espace = Hote.espace(code, "newsgw;agendagw", membres, visiteurs);
        espace.setIntitule(intitule);
        espace.setTheme(theme);
        espace.setCodeRubrique(rubrique);
        espace.setInscriptionFront(inscription);
        Hote.service().update(espace);
    }

    private static ContexteUniv connecter(String utilisateur) throws Exception {
        final ContexteUniv ctx = new ContexteUniv();
        if (utilisateur != null) {
            // A null user leaves the context anonymous. The context is made current either way,
            // because tag formatting reads it.
            LoginServlet.connecter(ctx, utilisateur);
        }
        ContexteUtil.setContexteUniv(ctx);
        return ctx;
    }

    /** The spaces listed by the tag, and the processus each one links to. */
    private static List<String> liens(String utilisateur, String parametres) throws Exception {
        // Renders the tag and takes each PROC value with the nearest following ESPACE value, which
        // gives entries such as "A:GESTION_ESPACE" in page order.
        final Matcher lien = Pattern.compile("PROC=(\\w+).*?ESPACE=(\\w+)").matcher(UnivWebFmt.formaterEnHTML(connecter(utilisateur), "[lien_espaces" + parametres + "]"));
        final List<String> liens = new java.util.ArrayList<>();
        while (lien.find()) {
            liens.add(lien.group(2) + ":" + lien.group(1));
        }
        return liens;
    }

    @Test
    void laRechercheDesContenusDUnEspace() throws Exception {
        final ContexteUniv ctx = connecter("membre");
        ctx.setEspaceCourant("A");
        final Hote.Navigateur membre = new Hote.Navigateur().connecter("membre");

        // The URL comes from getUrlToutesContributions for current space A and is sent with
        // membre's logged-in session.
        MvcResult resultat = Hote.mvc().perform(get(CollaboratifUtils.getUrlToutesContributions(ctx, null)).session(membre.session)).andReturn();
        assertEquals("collaboratif.tiles.result_search", resultat.getModelAndView().getViewName());
        final String page = resultat.getResponse().getContentAsString();
        for (String attribut : new String[] {"searchUrl", "TILES_SEARCH_URL", "LANGUE", "rh", "codeSiteCourant", "lienVersEspace"}) {
            assertTrue(page.contains("<dt>" + attribut + "</dt>"), attribut);
        }
        assertTrue(page.contains("<dt>libelleEspace</dt><dd>Espace A</dd>"));

        // For an unknown space the page has no libelleEspace attribute but still shows the raw
        // ESPACE parameter.
        resultat = Hote.mvc().perform(get("/servlet/searchCollaboratif").param("ESPACE", "INCONNU").session(membre.session)).andReturn();
        assertFalse(resultat.getResponse().getContentAsString().contains("libelleEspace"));
        assertTrue(resultat.getResponse().getContentAsString().contains("<dt>ESPACE</dt><dd>INCONNU</dd>"));
    }

    @Test
    void leTagDeLaListeDesEspacesSelonLUtilisateur() throws Exception {
        // With MODE=13 membre gets A to C for management and D for registration. With visiteur,
        // MODE=2 gives only A and MODE=3 gives only D. An anonymous user gets nothing, even with
        // MODE=123.
        assertEquals(Arrays.asList("A:GESTION_ESPACE", "B:GESTION_ESPACE", "C:GESTION_ESPACE", "D:INSCRIPTION_ESPACE"), liens("membre", ";MODE=13"));
        assertEquals(Arrays.asList("A:GESTION_ESPACE"), liens("visiteur", ";MODE=2"));
        assertEquals(Arrays.asList("D:INSCRIPTION_ESPACE"), liens("visiteur", ";MODE=3"));
        assertEquals(Arrays.asList(), liens(null, ";MODE=123"));
    }

    @Test
    void leTagDeLIntituleDeLEspace() throws Exception {
        final Hote.Navigateur membre = new Hote.Navigateur().connecter("membre");
        // Through the host's tags page with ESPACE=A, the tag renders space A's title.
        membre.requete(new PagesHoteServlet(), "/hote/tags", "ESPACE=A&TEXTE=[intitule_espace]");
        assertTrue(membre.derniereReponse.getContentAsString().contains("<div id=\"texte\">Espace A</div>"));
        final ContexteUniv ctx = connecter("membre");
        ctx.setEspace(Hote.service().getByCode("B"));
        ctx.getEspace().setIntitule("<b>");
        // The title is HTML-escaped, and a context with no user and no space renders as an empty
        // string.
        assertEquals("&lt;b&gt;", UnivWebFmt.formaterEnHTML(ctx, "[intitule_espace]"));
        assertEquals("", UnivWebFmt.formaterEnHTML(connecter(null), "[intitule_espace]"));
    }

    @Test
    void lesFiltresDeLaListeDesEspaces() throws Exception {
        // E has theme T1 and no rubrique. Filters are joined with '#'. CODE_ESPACE=B returns B
        // even though B's theme and rubrique do not match. R1 also brings C, which sits under R11.
        // An unknown rubrique filters nothing out.
        espace("E", "Espace E", "T1", "", "{GM}", "", "0");
        assertEquals(Arrays.asList("B:GESTION_ESPACE"), liens("membre", ";CODE_ESPACE=B#CODE_THEME=T2#CODE_RUBRIQUE=R1"));
        assertEquals(Arrays.asList("A:GESTION_ESPACE"), liens("membre", ";CODE_THEME=T1#CODE_RUBRIQUE=R1#MODE=1"));
        assertEquals(Arrays.asList("A:GESTION_ESPACE", "B:GESTION_ESPACE", "E:GESTION_ESPACE"), liens("membre", ";CODE_THEME=T1#MODE=1"));
        assertEquals(Arrays.asList("A:GESTION_ESPACE", "C:GESTION_ESPACE"), liens("membre", ";CODE_RUBRIQUE=R1#MODE=1"));
        assertEquals(Arrays.asList("A:GESTION_ESPACE", "B:GESTION_ESPACE", "C:GESTION_ESPACE", "E:GESTION_ESPACE"), liens("membre", ";CODE_RUBRIQUE=INCONNUE#MODE=1"));
    }

    @Test
    void lesDonneesDesTagsPourLaBoiteAOutils() throws Exception {
        final CollabTagDataProvider fournisseur = ApplicationContextManager.getBean("collaboratif", "collabTagDataProvider", CollabTagDataProvider.class);
        final Map<String, String> donnees = new LinkedHashMap<>();
        // The tag's parameters become map entries, the rubrique also gets its label under
        // LIBELLE_CODE_RUBRIQUE, and the tag name maps to "1".
        fournisseur.populateData(donnees, new TagValue("[lien_espaces;CODE_ESPACE=A,B#CODE_RUBRIQUE=R1]"));
        assertEquals("A,B", donnees.get("CODE_ESPACE"));
        assertEquals("Rubrique 1", donnees.get("LIBELLE_CODE_RUBRIQUE"));
        assertEquals("1", donnees.get("lien_espaces"));

        final Hote.Navigateur navigateur = new Hote.Navigateur();
        navigateur.requete(new PagesHoteServlet(), "/hote/donneesTag", "EXT=collaboratif&TAG=[intitule_espace]");
        // The host endpoint returns the same kind of data as JSON.
        assertEquals("{\"intitule_espace\":\"1\"}", navigateur.derniereReponse.getContentAsString());
    }

    @Test
    void leComposantDuMenu() throws Exception {
        final ComposantCollaboratif composant = ApplicationContextManager.getBean("collaboratif", ComposantCollaboratif.ID_BEAN, ComposantCollaboratif.class);
        // admin sees the component, membre does not, and a null context gives false.
        assertTrue(composant.isVisible(LoginServlet.connecter(new ContexteUniv(), "admin")));
        assertFalse(composant.isVisible(LoginServlet.connecter(new ContexteUniv(), "membre")));
        assertFalse(composant.isVisible(null));
    }
}
