package com.drarinor.host;

import com.kportal.core.config.PropertyHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.catalina.startup.Tomcat;
import org.flywaydb.core.Flyway;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/**
 * Stand-in for the host: its start. Creates the host tables, runs the plug-in's Flyway migrations,
 * starts the Spring context (host beans and the bean definitions of each extension) and serves on 127.0.0.1.
 */
public final class HostStart {

    private HostStart() {
    }

    /** Prepares the database and starts the Spring context. */
    public static ConfigurableApplicationContext demarrer() {
        preparerBase();
        final List<String> definitions = new ArrayList<>(Arrays.asList("host-context.xml"));
        for (String extension : PropertyHelper.getCoreProperty("extensions").split(",")) {
            definitions.add(extension + "-context.xml");
        }
        return new ClassPathXmlApplicationContext(definitions.toArray(new String[0]));
    }

    /** Creates the host tables when missing, then runs the plug-in's migrations. */
    public static void preparerBase() {
        // Flyway 5 knows the MySQL family by the product name that the driver reports
        final String url = PropertyHelper.getCoreProperty("jdbc.url");
        final DriverManagerDataSource dataSource = new DriverManagerDataSource(url + (url.contains("?") ? "&" : "?") + "useMysqlMetadata=true",
            PropertyHelper.getCoreProperty("jdbc.user"), PropertyHelper.getCoreProperty("jdbc.password"));
        new ResourceDatabasePopulator(new ClassPathResource("host-schema.sql")).execute(dataSource);
        Flyway.configure().dataSource(dataSource).locations("classpath:com/ixtevo/collaboratif/migration").baselineOnMigrate(true)
            .baselineVersion("0").load().migrate();
    }

    public static void main(String[] args) throws Exception {
        final ConfigurableApplicationContext context = demarrer();
        final Tomcat tomcat = Serveur.creer(context, Integer.parseInt(PropertyHelper.getCoreProperty("http.port")), new File("target/tomcat"));
        tomcat.start();
        System.out.println("Ready: " + PropertyHelper.getCoreProperty("url.base") + "/");
        tomcat.getServer().await();
    }
}
