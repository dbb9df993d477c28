package com.drarinor.host;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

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
 * plug-in's settings, and a plain view that writes the view name and the model.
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
    public ViewResolver vuesSimples() {
        return (nom, locale) -> nom.startsWith("redirect:") ? new RedirectView(nom.substring("redirect:".length())) : new VueSimple(nom);
    }

    /** Writes the view name and every model entry. */
    static class VueSimple implements View {

        private final String nom;

        VueSimple(String nom) {
            this.nom = nom;
        }

        @Override
        public String getContentType() {
            return "text/html;charset=UTF-8";
        }

        @Override
        public void render(Map<String, ?> modele, HttpServletRequest requete, HttpServletResponse reponse) throws Exception {
            final StringBuilder corps = new StringBuilder("<p>Vue : <span id=\"vue\">" + Pages.echapper(nom) + "</span></p><dl>");
            for (Map.Entry<String, ?> entree : modele.entrySet()) {
                if (entree.getKey().startsWith(BindingResult.MODEL_KEY_PREFIX)) {
                    continue;
                }
                corps.append("<dt>").append(Pages.echapper(entree.getKey())).append("</dt><dd>").append(Pages.texte(entree.getValue())).append("</dd>");
            }
            Pages.ecrire(reponse, nom, corps.append("</dl>").toString());
        }
    }
}
