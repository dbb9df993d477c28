/*
 * Starts the shared application context once per JVM, on a test database whose tables were all
 * dropped first. Before every test it flushes cached spaces, empties the fixture tables and the
 * mail outbox, and installs a new ContexteUniv. Tests build fixtures with the static helpers,
 * which write users and groups by JDBC and spaces and records through the plug-in's own objects.
 * Tests then drive the code three ways: real HTTP to an embedded Tomcat through page, a MockMvc
 * whose web context is a child of the shared context, or a Navigateur that sends mock requests
 * through ContexteFilter into a servlet while keeping one session. The context, MockMvc and server
 * are static, created lazily and reused, so demarrer must run before any helper that reads the
 * context.
 */
package com.drarinor.collaboratif;

import com.drarinor.collaboratif.bean.EspaceCollaboratifBean;
import com.drarinor.collaboratif.service.CacheEspaceManager;
import com.drarinor.collaboratif.services.ServiceEspaceCollaboratif;
import com.drarinor.host.ContexteFilter;
import com.drarinor.host.ControleurServlet;
import com.drarinor.host.HostStart;
import com.drarinor.host.LoginServlet;
import com.drarinor.host.MvcConfig;
import com.drarinor.host.Serveur;
import com.drarinor.objetspartages.om.AbstractFicheRestriction;
import com.drarinor.utils.ContexteUniv;
import com.drarinor.utils.ContexteUtil;
import com.ixtevo.service.impl.ServiceManager;
import com.jsbsoft.jtf.core.InfoBean;
import com.kportal.core.config.PropertyHelper;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.sql.DataSource;

import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;

/**
 * The host stand-in started as the start does, on the test database, with fixtures and a browser-like
 * session that goes through the host's filter and servlets.
 */
public final class Hote {

    /**
     * Emptied in this order by demarrer on every call. UTILISATEUR and UTILISATEUR_ROLE are absent
     * because they keep the admin rows and are cleared separately.
     */
    private static final List<String> TABLES = Arrays.asList("ESPACECOLLABORATIF", "USER_ROLES_COLLABORATIF", "DOSSIERGW", "NEWSGW",
        "AGENDAGW", "FORUMGW", "DOCUMENTGW", "METATAG", "GROUPEDSI", "GROUPEUTILISATEUR", "RUBRIQUE", "STRUCTURE", "LIBELLE");

    /**
     * Null until the first demarrer call; its non-null value is what makes later calls skip the
     * database drop and the start.
     */
    private static ConfigurableApplicationContext contexte;

    /**
     * Built by the first mvc() call and reused by every later test.
     */
    private static MockMvc mvc;

    /**
     * Created and started once by servir; nothing here stops it, so it serves every later page
     * call.
     */
    private static org.apache.catalina.startup.Tomcat serveur;

    /**
     * Resolves resources under src/main/webapp on the file system. The MockMvc web context, every
     * Navigateur session and every servlet config share it, so its attributes are seen by all of
     * them.
     */
    static final MockServletContext SERVLETS = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());

    private Hote() {
    }

    /** Starts once, on an emptied test database; then empties the data of every test. */
    static synchronized void demarrer() {
        // The properties are set before viderBase and HostStart.demarrer run, and only on the
        // first call, so the start uses the test database URL and the outbox directory.
        if (contexte == null) {
            System.setProperty("jdbc.url", "jdbc:mariadb://127.0.0.1:3306/collaboratif_test");
            System.setProperty("mail.outbox", "target/test-outbox");
            viderBase();
            contexte = HostStart.demarrer();
        }
        // Each space code is read and flushed from CacheEspaceManager before ESPACECOLLABORATIF is
        // emptied below; otherwise the cache could still serve spaces of an earlier test whose
        // rows are gone.
        for (String code : jdbc().queryForList("SELECT CODE FROM ESPACECOLLABORATIF", String.class)) {
            CacheEspaceManager.getInstance().flushItem(code);
        }
        for (String table : TABLES) {
            jdbc().update("DELETE FROM " + table);
        }
        // The admin rows are kept in both tables so that connecter("admin") and other admin logins
        // still work after the reset.
        jdbc().update("DELETE FROM UTILISATEUR WHERE CODE <> 'admin'");
        jdbc().update("DELETE FROM UTILISATEUR_ROLE WHERE CODE_UTILISATEUR <> 'admin'");
        // listFiles returns null while the directory does not exist yet, so an empty array is used
        // instead; the results of delete are ignored.
        final File[] mails = new File("target/test-outbox").listFiles();
        for (File mail : mails == null ? new File[0] : mails) {
            mail.delete();
        }
        // A fresh context keeps a login or a current space set by an earlier test from reaching
        // the next one.
        ContexteUtil.setContexteUniv(new ContexteUniv());
    }

    /** Drops every table of the test database. */
    static void viderBase() {
        // Opens its own DriverManagerDataSource from the core properties jdbc.url, jdbc.user and
        // jdbc.password. It cannot use the context's pool, because on the first start the context
        // does not exist yet.
        final JdbcTemplate jdbc = new JdbcTemplate(new org.springframework.jdbc.datasource.DriverManagerDataSource(
            PropertyHelper.getCoreProperty("jdbc.url"), PropertyHelper.getCoreProperty("jdbc.user"), PropertyHelper.getCoreProperty("jdbc.password")));
        for (String table : jdbc.queryForList("SHOW TABLES", String.class)) {
            // Backquotes around the name let tables of any name be dropped, including
            // flyway_schema_history. The database then has no tables until something such as
            // HostStart.preparerBase creates them again.
            jdbc.update("DROP TABLE `" + table + "`");
        }
    }

    /** The mails written to the outbox, in sending order. */
    static List<String> mails() throws java.io.IOException {
        // Returns an empty list when the outbox is missing. Arrays.sort orders the files by path
        // name, and each file is read whole as UTF-8 text.
        final File[] fichiers = new File("target/test-outbox").listFiles();
        final List<String> mails = new java.util.ArrayList<>();
        if (fichiers != null) {
            Arrays.sort(fichiers);
            for (File fichier : fichiers) {
                mails.add(new String(java.nio.file.Files.readAllBytes(fichier.toPath()), java.nio.charset.StandardCharsets.UTF_8));
            }
        }
        return mails;
    }

    /** Serves the host's pages on a free port of this machine (the settings point at it), once. */
    static synchronized void servir() throws Exception {
        if (serveur == null) {
            // Port 0 makes the system pick a free port. The socket is closed when the try ends so
            // the server can bind that port, which is kept in http.port for the line below and for
            // page.
            try (java.net.ServerSocket libre = new java.net.ServerSocket(0)) {
                System.setProperty("http.port", String.valueOf(libre.getLocalPort()));
            }
            // Serves the shared context on that port, with target/tomcat-test as the server's
            // working directory.
            serveur = Serveur.creer(contexte, Integer.parseInt(System.getProperty("http.port")), new File("target/tomcat-test"));
            serveur.start();
        }
    }

    /** A page of the start's own server as a browser signed in as that user gets it (null: signed out). */
    static String page(String utilisateur, String chemin) throws Exception {
        // Starts the server if needed, so page can be the first call a test makes.
        servir();
        final String adresse = "http://127.0.0.1:" + System.getProperty("http.port");
        String cookie = "";
        if (utilisateur != null) {
            // Signs in with a GET on /login?user=... and keeps only the name=value part of the
            // first Set-Cookie header, the text before the first ';'. With utilisateur null, the
            // Cookie header goes out empty.
            cookie = new java.net.URL(adresse + "/login?user=" + utilisateur).openConnection().getHeaderField("Set-Cookie").split(";")[0];
        }
        final java.net.HttpURLConnection connexion = (java.net.HttpURLConnection) new java.net.URL(adresse + chemin).openConnection();
        connexion.setRequestProperty("Cookie", cookie);
        // Status 400 and above is read from the error stream so the body is still returned. The
        // "\\A" delimiter makes next() return the whole stream, giving results such as "200
        // <html>…".
        try (java.util.Scanner texte = new java.util.Scanner(connexion.getResponseCode() < 400 ? connexion.getInputStream() : connexion.getErrorStream(), "UTF-8")) {
            return connexion.getResponseCode() + " " + texte.useDelimiter("\\A").next();
        }
    }

    static void contient(String page, String... textes) {
        for (String texte : textes) {
            // The failure message carries both the missing text and the whole page.
            org.junit.jupiter.api.Assertions.assertTrue(page.contains(texte), texte + " in " + page);
        }
    }

    /** Spring MVC of the plug-in's controllers, wired as the start wires it. */
    static synchronized MockMvc mvc() {
        if (mvc == null) {
            final AnnotationConfigWebApplicationContext web = new AnnotationConfigWebApplicationContext();
            // Making the web context a child of the shared context lets MvcConfig's controllers
            // reach its beans; demarrer must have run, or the parent is null. ContexteFilter wraps
            // each request as the host does.
            web.setParent(contexte);
            web.setServletContext(SERVLETS);
            web.register(MvcConfig.class);
            web.refresh();
            mvc = MockMvcBuilders.webAppContextSetup(web).addFilters(new ContexteFilter()).build();
        }
        return mvc;
    }

    static JdbcTemplate jdbc() {
        // Builds a new template on every call over the context's "dataSource" bean; no state is
        // kept between calls.
        return new JdbcTemplate(contexte.getBean("dataSource", DataSource.class));
    }

    static ServiceEspaceCollaboratif service() {
        return ServiceManager.getServiceForBean(EspaceCollaboratifBean.class);
    }

    static void utilisateur(String code, String mail, String... groupes) {
        // NOM is the code in upper case and PRENOM is "Prénom " plus the code, so
        // utilisateur("alice", "a@x", "G1") stores ALICE and one GROUPEUTILISATEUR row (G1,
        // alice). The groups are not checked against GROUPEDSI.
        jdbc().update("INSERT INTO UTILISATEUR (CODE, NOM, PRENOM, ADRESSE_MAIL, CODE_RATTACHEMENT) VALUES (?, ?, ?, ?, '')", code,
            code.toUpperCase(), "Prénom " + code, mail);
        for (String groupe : groupes) {
            jdbc().update("INSERT INTO GROUPEUTILISATEUR (CODE_GROUPE, CODE_UTILISATEUR) VALUES (?, ?)", groupe, code);
        }
    }

    static void groupe(String code, String pere) {
        // REQUETE_GROUPE and REQUETE_LDAP are left empty, which keeps these groups out of queries
        // on REQUETE_GROUPE <> ''.
        jdbc().update("INSERT INTO GROUPEDSI (CODE, LIBELLE, CODE_GROUPE_PERE, REQUETE_GROUPE, REQUETE_LDAP) VALUES (?, ?, ?, '', '')", code,
            "Groupe " + code, pere);
    }

    /** A saved active space with its root folder. */
    static EspaceCollaboratifBean espace(String code, String services, String groupesMembres, String groupesConsultation) {
        final EspaceCollaboratifBean espace = new EspaceCollaboratifBean();
        espace.setCode(code);
        espace.setIntitule("Espace " + code);
        espace.setActif("1");
        espace.setServices(services);
        espace.setGroupesMembres(groupesMembres);
        espace.setGroupesConsultation(groupesConsultation);
        // Every space built here gives MEMBRE as the members' role; service().save writes the
        // bean, and callers change fields afterwards and then call update.
        espace.setRolesMembre("MEMBRE");
        service().save(espace);
        return espace;
    }

    /** Adds a record (built and filled by the caller) restricted to a space, in that state, modified at that date. */
    static <F extends AbstractFicheRestriction<?>> F fiche(F fiche, String titre, String espace, String etat, Date modification) throws Exception {
        fiche.setTitre(titre);
        fiche.getPersistanceBean().setEtatObjet(etat);
        // The diffusion restriction mode is "4" and the space code is the target public. The state
        // and modification date are stored exactly as given, so tests can place a record before or
        // after a space's last sending.
        fiche.getPersistanceBean().setDiffusionModeRestriction("4");
        fiche.getPersistanceBean().setDiffusionPublicViseRestriction(espace);
        fiche.getPersistanceBean().setDateModification(modification);
        fiche.add();
        return fiche;
    }

    static Date jours(int decalage) {
        // One day counts as 86 400 000 ms, and the long literal avoids int overflow. For example,
        // jours(-2) is now minus 172 800 000 ms, keeping the current time of day.
        return new Date(System.currentTimeMillis() + decalage * 86400000L);
    }

    /** A browser: its HTTP session goes through the host's context filter and servlets. */
    static final class Navigateur {

        /**
         * One session per browser, reused by every request, so a login done by connecter holds for
         * later executer calls.
         */
        final MockHttpSession session = new MockHttpSession(SERVLETS);

        /**
         * Replaced on each requete, so it only ever holds the response to the latest call.
         */
        MockHttpServletResponse derniereReponse;

        Navigateur connecter(String code) throws Exception {
            // Returns this, which allows chains such as new Navigateur().connecter("admin").
            requete(new LoginServlet(), "/login", "user=" + code);
            return this;
        }

        /** Runs a processus of the plug-in; the query is "K=V&K2=V2". */
        InfoBean executer(String proc, String requete) throws Exception {
            // EXT=collaboratif and PROC are put in front of the caller's query: executer("P",
            // "ACTION=AJOUTER") sends "EXT=collaboratif&PROC=P&ACTION=AJOUTER". The result is the
            // "infoBean" attribute that the controller leaves on the request.
            return (InfoBean) requete(new ControleurServlet(), "/servlet/controleur", "EXT=collaboratif&PROC=" + proc + "&" + requete).getAttribute("infoBean");
        }

        MockHttpServletRequest requete(HttpServlet servlet, String chemin, String requete) throws Exception {
            // Initialised on every call, because each call usually gets a new servlet instance.
            servlet.init(new MockServletConfig(SERVLETS));
            final MockHttpServletRequest http = new MockHttpServletRequest(SERVLETS, "GET", chemin);
            // "/hote/job" becomes servlet path "/hote" with path info "/job"; any other path
            // becomes the servlet path whole.
            if (chemin.startsWith("/hote/")) {
                http.setServletPath("/hote");
                http.setPathInfo(chemin.substring("/hote".length()));
            } else {
                http.setServletPath(chemin);
            }
            http.setSession(session);
            // Pieces are split on '&', with the name taken before the first '='. Pieces with no
            // '=', or with '=' first, are dropped, so an empty query adds nothing and
            // "ACTION=SUPPRIMER_MEMBRE#0" stays one parameter. Values are not URL-decoded, so
            // "Projet renommé" arrives as written.
            for (String parametre : requete.split("&")) {
                final int egal = parametre.indexOf('=');
                if (egal > 0) {
                    http.addParameter(parametre.substring(0, egal), parametre.substring(egal + 1));
                }
            }
            derniereReponse = new MockHttpServletResponse();
            // The filter chain calls the servlet directly. The request is returned so callers can
            // read the attributes the servlet set.
            new ContexteFilter().doFilter(http, derniereReponse, (rq, rs) -> servlet.service(rq, rs));
            return http;
        }
    }
}
