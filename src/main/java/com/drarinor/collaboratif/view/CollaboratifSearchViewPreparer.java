/*
 * Prepares the Tiles search view for the collaboratif extension: after the inherited preparation
 * it adds the search URL, the language, the current section code and an optional site code.
 */
package com.drarinor.collaboratif.view;

import com.ixtevo.search.query.view.preparer.DefaultExtensionViewPreparer;
import com.kportal.core.config.PropertyHelper;
import com.kportal.ihm.utils.FrontUtil;
import com.drarinor.utils.ContexteUtil;
import com.drarinor.utils.URLResolver;

import org.apache.tiles.Attribute;
import org.apache.tiles.AttributeContext;
import org.apache.tiles.request.Request;

public class CollaboratifSearchViewPreparer extends DefaultExtensionViewPreparer {

    @Override
    public void execute(Request tilesContext, AttributeContext attributeContext) {
        // The parent preparation runs first, so any same-named attributes it set are overwritten
        // below.
        super.execute(tilesContext, attributeContext);
        // Turns the core property search.mapping into an absolute URL for the current context.
        attributeContext.putAttribute("TILES_SEARCH_URL", new Attribute(URLResolver.getAbsoluteUrl(PropertyHelper.getCoreProperty("search.mapping"), ContexteUtil.getContexteUniv())));
        attributeContext.putAttribute("LANGUE", new Attribute(ContexteUtil.getContexteUniv().getLangue()));
        attributeContext.putAttribute("rh", new Attribute(ContexteUtil.getContexteUniv().getCodeRubriquePageCourante()));
        // The value is an empty string, not null, when search is not restricted to the current
        // site.
        attributeContext.putAttribute("codeSiteCourant", new Attribute(FrontUtil.isRechercheRestreinteSiteCourant() ? FrontUtil.getCodeRubriqueSiteCourant() : ""));
    }

    public String getIdExtension() {
        return "collaboratif";
    }
}
