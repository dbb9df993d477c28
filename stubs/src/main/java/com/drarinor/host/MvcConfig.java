package com.drarinor.host;

import com.kportal.core.config.PropertyHelper;

import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.tiles.Attribute;
import org.apache.tiles.AttributeContext;
import org.apache.tiles.BasicAttributeContext;
import org.apache.tiles.Definition;
import org.apache.tiles.definition.digester.DigesterDefinitionsReader;
import org.apache.tiles.preparer.ViewPreparer;
import org.apache.tiles.request.Request;
import org.apache.tiles.request.servlet.ServletApplicationContext;
import org.apache.tiles.request.servlet.ServletRequest;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.support.PropertySourcesPlaceholderConfigurer;
import org.springframework.core.io.ClassPathResource;
import org.springframework.validation.BindingResult;
import org.springframework.web.servlet.View;
import org.springframework.web.servlet.ViewResolver;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;
import org.springframework.web.servlet.view.RedirectView;

/**
 * Stand-in for the host: Spring MVC for the plug-in's controllers, placeholders resolved from the
 * plug-in's settings, and a plain view that runs the preparers that the extensions' Tiles definitions
 * (&lt;ext&gt;-tiles.xml) give the view, then writes the view name, the model and the attributes.
 */
@Configuration
@EnableWebMvc
@ComponentScan({"com.drarinor.collaboratif.tree.controller", "com.drarinor.collaboratif.query.servlet"})
public class MvcConfig {

    @Bean
    public static PropertySourcesPlaceholderConfigurer placeholders() {
        final PropertySourcesPlaceholderConfigurer configurer = new PropertySourcesPlaceholderConfigurer();
        configurer.setLocation(new ClassPathResource("collaboratif.properties"));
        configurer.setFileEncoding("UTF-8");
        return configurer;
    }

    @Bean
    public ViewResolver vuesSimples() throws Exception {
        final Map<String, Definition> definitions = new HashMap<>();
        for (String extension : PropertyHelper.getCoreProperty("extensions").split(",")) {
            final ClassPathResource fichier = new ClassPathResource(extension + "-tiles.xml");
            if (fichier.exists()) {
                try (InputStream in = fichier.getInputStream()) {
                    definitions.putAll(new DigesterDefinitionsReader().read(in));
                }
            }
        }
        return (nom, locale) -> nom.startsWith("redirect:") ? new RedirectView(nom.substring("redirect:".length())) : new VueSimple(nom, definitions);
    }

    static class VueSimple implements View {

        private final String nom;

        private final Map<String, Definition> definitions;

        VueSimple(String nom, Map<String, Definition> definitions) {
            this.nom = nom;
            this.definitions = definitions;
        }

        @Override
        public String getContentType() {
            return "text/html;charset=UTF-8";
        }

        /** The names, sorted; Tiles gives null for none. */
        private static Set<String> noms(Collection<String> noms) {
            return noms == null ? new TreeSet<>() : new TreeSet<>(noms);
        }

        /** Runs the definition's preparer, then those of its attributes that are definitions. */
        private void preparer(String definition, Request requete, AttributeContext attributs) throws Exception {
            final Definition tiles = definitions.get(definition);
            if (tiles == null) {
                return;
            }
            if (tiles.getPreparer() != null) {
                ((ViewPreparer) Class.forName(tiles.getPreparer()).newInstance()).execute(requete, attributs);
            }
            for (String attribut : noms(tiles.getLocalAttributeNames())) {
                if ("definition".equals(tiles.getLocalAttribute(attribut).getRenderer())) {
                    preparer((String) tiles.getLocalAttribute(attribut).getValue(), requete, attributs);
                }
            }
        }

        @Override
        public void render(Map<String, ?> modele, HttpServletRequest requete, HttpServletResponse reponse) throws Exception {
            final AttributeContext attributs = new BasicAttributeContext();
            preparer(nom, new ServletRequest(new ServletApplicationContext(requete.getServletContext()), requete, reponse), attributs);
            final StringBuilder corps = new StringBuilder("<p>Vue : <span id=\"vue\">" + Pages.echapper(nom) + "</span></p><dl>");
            for (Map.Entry<String, ?> entree : modele.entrySet()) {
                if (!entree.getKey().startsWith(BindingResult.MODEL_KEY_PREFIX)) {
                    corps.append("<dt>").append(Pages.echapper(entree.getKey())).append("</dt><dd>").append(Pages.texte(entree.getValue())).append("</dd>");
                }
            }
            corps.append("</dl><dl class=\"attributs\">");
            final Set<String> noms = noms(attributs.getLocalAttributeNames());
            noms.addAll(noms(attributs.getCascadedAttributeNames()));
            for (String attribut : noms) {
                final Attribute valeur = attributs.getAttribute(attribut);
                corps.append("<dt>").append(Pages.echapper(attribut)).append("</dt><dd>").append(Pages.texte(valeur.getValue())).append("</dd>");
            }
            Pages.ecrire(reponse, nom, corps.append("</dl>").toString());
        }
    }
}
