package com.drarinor.collaboratif.tag;

import com.ixtevo.service.impl.ServiceManager;
import com.kportal.tag.interpreteur.impl.AbstractInterpreteurTag;
import com.drarinor.collaboratif.bean.EspaceCollaboratifBean;
import com.drarinor.collaboratif.services.ServiceEspaceCollaboratif;
import com.drarinor.collaboratif.utils.CollaboratifUtils;
import com.drarinor.objetspartages.bean.RubriqueBean;
import com.drarinor.objetspartages.services.ServiceRubrique;
import com.drarinor.utils.ContexteUniv;
import com.drarinor.utils.ContexteUtil;
import com.drarinor.utils.RequeteUtil;
import com.drarinor.utils.URLResolver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.TreeMap;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Tag DYNAMIK
 * Cette balise est utilisee pour afficher une liste d'espaces collaboratif en fonction d'un theme ou des codes d'espace souhaites
 *
 */

public class TagListeEspace extends AbstractInterpreteurTag {

    /**
     * Service espace collaboratif.
     */
    private ServiceEspaceCollaboratif serviceEspaceCollaboratif;

    /**
     * @param serviceEspaceCollaboratif the serviceEspaceCollaboratif to set
     */
    public void setServiceEspaceCollaboratif(ServiceEspaceCollaboratif serviceEspaceCollaboratif) {
        this.serviceEspaceCollaboratif = serviceEspaceCollaboratif;
    }

    /**
     * Rapatriement de tous les espaces puis filtrage selon les codes d'espace, le theme ou la rubrique demandes,
     * et selon le mode (membre, visiteur, inscription possible).
     */
    public String interpreterTag(String texteAInterpreter, String baliseOuvrante, String baliseFermante)  throws Exception {
        // The result stays empty when there is no context or no context code, and when no space
        // survives filtering.
        String resultat = StringUtils.EMPTY;

        ContexteUniv ctx = ContexteUtil.getContexteUniv();
        // Without a current context that carries a code, the tag renders nothing.
        if (ctx != null && StringUtils.isNotEmpty(ctx.getCode())) {
            // Parameters between the tags use '#' as a separator and are turned into '&' so
            // RequeteUtil can read them like a query string. For example, "CODE_THEME=x#MODE=13"
            // becomes "CODE_THEME=x&MODE=13".
            final String parametres = StringUtils.replace(StringUtils.substringBetween(texteAInterpreter, baliseOuvrante, baliseFermante), "#", "&"); // parametres passes a la balise

            final String chaineCodeEspace = RequeteUtil.renvoyerParametre(parametres, "CODE_ESPACE");
            final String codeTheme = RequeteUtil.renvoyerParametre(parametres, "CODE_THEME"); // code de theme demandee
            String codeRubrique = RequeteUtil.renvoyerParametre(parametres, "CODE_RUBRIQUE");
            // The value DYNAMIK stands for the section of the current page.
            if (codeRubrique.equals("DYNAMIK")) {
                codeRubrique = ctx.getCodeRubriquePageCourante();
            }

            // Récuperation de la rubrique demandee et de ses descendantes.
            final ServiceRubrique serviceRubrique = ServiceManager.getServiceForBean(RubriqueBean.class);
            final Collection<RubriqueBean> rubriquesDemandees = new ArrayList<>();
            // An unknown section code leaves rubriquesDemandees empty. That turns section
            // filtering off rather than matching nothing.
            if (StringUtils.isNotEmpty(codeRubrique)) {
                final RubriqueBean rubriqueBean = serviceRubrique.getRubriqueByCode(codeRubrique);
                if (rubriqueBean != null) {
                    rubriquesDemandees.add(rubriqueBean);
                    rubriquesDemandees.addAll(serviceRubrique.getAllChilds(rubriqueBean.getCode()));
                }
            }

            List<String> listeCodeEspace = new ArrayList<>();
            if (StringUtils.isNotBlank(chaineCodeEspace)) {
                // CODE_ESPACE is a comma-separated list, so "A,B" gives [A, B]. Codes are not
                // trimmed, so "A, B" gives " B". Adjacent commas yield no empty code.
                listeCodeEspace = Arrays.asList(StringUtils.split(chaineCodeEspace, ","));
            }

            //list des elements correspondants au theme define
            final List<EspaceCollaboratifBean> listeEspaces = new ArrayList<>();
            for (final EspaceCollaboratifBean espace : serviceEspaceCollaboratif.getAllSpaces()) {
                // The filters are exclusive and checked in priority order. Explicit codes override
                // everything else. Theme plus section requires both. Then theme alone is used,
                // then section alone. With no criterion at all, every space is kept.
                if (CollectionUtils.isNotEmpty(listeCodeEspace)) {
                    if (listeCodeEspace.contains(espace.getCode())) {
                        listeEspaces.add(espace);
                    }
                } else if (StringUtils.isNotEmpty(codeTheme) && CollectionUtils.isNotEmpty(rubriquesDemandees)) {
                    // On recherche si on cherche un theme specifique et que l'espace en fait partie.
                    final RubriqueBean rubriqueEspace = serviceRubrique.getRubriqueByCode(espace.getCodeRubrique());
                    // The section match relies on RubriqueBean equality between the looked-up
                    // section and the collected ones.
                    if (StringUtils.isNotEmpty(espace.getTheme()) && codeTheme.equals(espace.getTheme()) && rubriquesDemandees.contains(rubriqueEspace)) {
                        listeEspaces.add(espace);
                    }
                } else if (StringUtils.isNotEmpty(codeTheme)) {
                    if (StringUtils.isNotEmpty(espace.getTheme()) && codeTheme.equals(espace.getTheme())) {
                        listeEspaces.add(espace);
                    }
                } else if (CollectionUtils.isNotEmpty(rubriquesDemandees)) {
                    // On recherche si on cherche un espace dans une rubrique particulière et que l'espace en fait partie.
                    final RubriqueBean rubriqueEspace = serviceRubrique.getRubriqueByCode(espace.getCodeRubrique());
                    if (rubriquesDemandees.contains(rubriqueEspace)) {
                        listeEspaces.add(espace);
                    }
                } else {
                    // No code, theme or section was given, so the space is kept unfiltered.
                    listeEspaces.add(espace);
                }
            }

            // Classe la liste par intitule, puis par code : deux espaces peuvent porter le même intitulé
            final TreeMap<String, EspaceCollaboratifBean> tListeEspaces = new TreeMap<>();
            final String mode = RequeteUtil.renvoyerParametre(parametres, "MODE"); // mode de generation de liste (1 : membre, 2 : visiteur, 3 : inscription possible)

            for (final EspaceCollaboratifBean espace : listeEspaces) {
                final String cle = espace.getIntitule() + "\0" + espace.getCode();
                // Spaces named explicitly by code skip the MODE filter and are listed whatever the
                // user's membership.
                if (CollectionUtils.isNotEmpty(listeCodeEspace)) {
                    tListeEspaces.put(cle, espace);
                } else {
                    // MODE digits combine, so "13" lists member spaces plus spaces the user may
                    // register for. A MODE with none of 1, 2 or 3 lists nothing unless codes were
                    // given.
                    if (mode.contains("1")) {
                        if (serviceEspaceCollaboratif.isSpaceMember(espace)) {
                            tListeEspaces.put(cle, espace);
                        }
                    }
                    if (mode.contains("2")) {
                        if (!serviceEspaceCollaboratif.isSpaceMember(espace) && serviceEspaceCollaboratif.isVisitor(espace)) {
                            tListeEspaces.put(cle, espace);
                        }
                    }
                    if (mode.contains("3")) {
                        if (serviceEspaceCollaboratif.isUserAllowedToRegister(ctx, espace) && !serviceEspaceCollaboratif.isSpaceMember(espace)) {
                            tListeEspaces.put(cle, espace);
                        }
                    }
                }
            }

            // rapatriement des espaces sous forme de condensé sans présentation
            for (final EspaceCollaboratifBean espace : tListeEspaces.values()) {
                String urlEspace;
                // Members and visitors are linked to the space home. Everyone else is linked to
                // the registration page.
                if (serviceEspaceCollaboratif.isSpaceMember(espace) || serviceEspaceCollaboratif.isVisitor(espace)) {
                    urlEspace = CollaboratifUtils.getUrlAccueilEspace(espace.getCode(), ctx.getCodeRubriquePageCourante());
                } else {
                    urlEspace = CollaboratifUtils.getUrlInscriptionEspace(espace.getCode(), ctx.getCodeRubriquePageCourante());
                }
                // The title is HTML-escaped because it is inserted as link text.
                resultat += "<li><a href=\"" + URLResolver.getAbsoluteUrl(urlEspace, ctx) + "\">" + StringEscapeUtils.escapeHtml4(espace.getIntitule()) + "</a></li>";
            }

            // The list wrapper is added only when at least one item was produced.
            if (StringUtils.isNotEmpty(resultat)) {
                resultat = "<ul class=\"liste_espaces\">" + resultat + "</ul>";
            }
        }
        return resultat;
    }

    /**
     * Ref tag.
     */
    @Override
    public String getReferenceTag(String texteAInterpreter, String baliseOuvrante, String baliseFermante) {
        // This tag has no reference, so it returns an empty string.
        return StringUtils.EMPTY;
    }
}
