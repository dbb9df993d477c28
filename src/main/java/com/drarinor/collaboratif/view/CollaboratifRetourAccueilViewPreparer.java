/*
 * Adds "back to collaborative space" data to a Tiles page. When the ESPACE parameter is non-blank
 * and a space with that code exists, it puts four attributes into the context: the space title,
 * the label of the space home link, the home URL built from the space code and rubric code, and
 * the return label. It then hands over to the parent preparer.
 */
package com.drarinor.collaboratif.view;

import com.ixtevo.service.impl.ServiceManager;
import com.drarinor.collaboratif.bean.EspaceCollaboratifBean;
import com.drarinor.collaboratif.services.ServiceEspaceCollaboratif;
import com.drarinor.collaboratif.utils.CollaboratifUtils;

import org.apache.commons.lang3.StringUtils;
import org.apache.tiles.Attribute;
import org.apache.tiles.AttributeContext;
import org.apache.tiles.request.Request;

public class CollaboratifRetourAccueilViewPreparer extends CollaboratifViewPreparer {

    /**
     * These are the attribute names under which the view finds the space link data.
     */
    private static final String LINK_ESPACE_ATTRIBUTE_NAME = "lienVersEspace";
    private static final String LIBELLE_ESPACE_ATTRIBUTE_NAME = "libelleEspace";
    private static final String LIBELLE_LIEN_ACCUEIL_ATTRIBUTE_NAME = "libelleLienAccueil";
    private static final String LIBELLE_RETOUR_ESPACE_COLLAB_ATTRIBUTE_NAME = "libelleRetourEspaceCollab";

    @Override
    public void execute(final Request tilesContext, final AttributeContext attributeContext) {

        String codeEspace = tilesContext.getParam().get("ESPACE");

        // isNotBlank skips the lookup for a code made only of whitespace.
        if (StringUtils.isNotBlank(codeEspace)) {
            ServiceEspaceCollaboratif serviceEspaceCollaboratif = ServiceManager.getService(ServiceEspaceCollaboratif.class);
            EspaceCollaboratifBean espaceCollab = serviceEspaceCollaboratif.getByCode(codeEspace);
            // An unknown code sets no attributes, so the page gets none of the four attributes.
            if (espaceCollab != null) {
                // These use the two-argument putAttribute, so unlike the results preparer they are
                // not cascaded.
                attributeContext.putAttribute(LIBELLE_ESPACE_ATTRIBUTE_NAME, new Attribute(espaceCollab.getIntitule()));
                attributeContext.putAttribute(LIBELLE_LIEN_ACCUEIL_ATTRIBUTE_NAME, new Attribute(CollaboratifUtils.getMessage("FO.MENU_COLLAB.ACCUEIL_ESPACE")));
                attributeContext.putAttribute(LINK_ESPACE_ATTRIBUTE_NAME, new Attribute(CollaboratifUtils.getUrlAccueilEspace(espaceCollab.getCode(), espaceCollab.getCodeRubrique())));
                attributeContext.putAttribute(LIBELLE_RETOUR_ESPACE_COLLAB_ATTRIBUTE_NAME, new Attribute(CollaboratifUtils.getMessage("SEARCH_RETOUR_ESPACE_COLLABORATIF")));
            }
        }

        // The parent runs last, after the space attributes are already in the context.
        super.execute(tilesContext, attributeContext);

    }

}
