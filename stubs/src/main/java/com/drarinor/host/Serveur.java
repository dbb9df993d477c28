package com.drarinor.host;

import com.kportal.core.config.PropertyHelper;

import java.io.File;
import java.net.URL;

import org.apache.catalina.Context;
import org.apache.catalina.Wrapper;
import org.apache.catalina.startup.Tomcat;
import org.apache.jasper.servlet.JasperInitializer;
import org.apache.jasper.servlet.JspServlet;
import org.apache.tomcat.util.descriptor.web.FilterDef;
import org.apache.tomcat.util.descriptor.web.FilterMap;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;
import org.springframework.web.servlet.DispatcherServlet;

/**
 * Stand-in for the host: the embedded Tomcat serving the host's pages and the plug-in (the plug-in's
 * views are read from src/main/webapp).
 */
public final class Serveur {

    private Serveur() {
    }

    public static Tomcat creer(ConfigurableApplicationContext racine, int port, File repertoire) throws Exception {
        final Tomcat tomcat = new Tomcat();
        tomcat.setBaseDir(repertoire.getAbsolutePath());
        tomcat.setPort(port);
        tomcat.getConnector().setProperty("address", "127.0.0.1");
        final File vues = new File("src/main/webapp");
        vues.mkdirs();
        tomcat.setAddDefaultWebXmlToWebapp(false);
        final Context contexte = tomcat.addWebapp("", vues.getAbsolutePath());
        contexte.setParentClassLoader(Serveur.class.getClassLoader());
        contexte.addServletContainerInitializer(new JasperInitializer(), null);
        ajouter(contexte, "jsp", new JspServlet(), "*.jsp").setLoadOnStartup(1);

        final FilterDef filtre = new FilterDef();
        filtre.setFilterName("contexte");
        filtre.setFilter(new ContexteFilter());
        contexte.addFilterDef(filtre);
        final FilterMap correspondance = new FilterMap();
        correspondance.setFilterName("contexte");
        correspondance.addURLPattern("/*");
        correspondance.setDispatcher("REQUEST");
        contexte.addFilterMap(correspondance);

        ajouter(contexte, "controleur", new ControleurServlet(), new URL(PropertyHelper.getCoreProperty("SGcontroller.mapping")).getPath());
        ajouter(contexte, "login", new LoginServlet(), "/login", "/logout");
        ajouter(contexte, "fiche", new FicheServlet(), "/fiche");
        ajouter(contexte, "jstree", new JsTreeServlet(), "/servlet/jstree");
        ajouter(contexte, "hote", new PagesHoteServlet(), "/hote/*");

        final AnnotationConfigWebApplicationContext mvc = new AnnotationConfigWebApplicationContext();
        mvc.setParent(racine);
        mvc.register(MvcConfig.class);
        final Wrapper dispatcher = ajouter(contexte, "mvc", new DispatcherServlet(mvc), "/");
        dispatcher.setLoadOnStartup(1);
        return tomcat;
    }

    private static Wrapper ajouter(Context contexte, String nom, javax.servlet.Servlet servlet, String... chemins) {
        final Wrapper wrapper = Tomcat.addServlet(contexte, nom, servlet);
        for (String chemin : chemins) {
            contexte.addServletMappingDecoded(chemin, nom);
        }
        return wrapper;
    }
}
