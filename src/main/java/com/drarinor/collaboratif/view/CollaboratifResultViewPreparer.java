/*
 * Prepares the Tiles attributes for the collaborative search results page. It lets the parent
 * search preparer fill the context first, then adds the ESPACE request parameter (only when
 * non-empty) and the configured search URL. Both go in as cascaded attributes.
 * getComplementaryAttributes turns the same ESPACE parameter into a one-entry map.
 */
package com.drarinor.collaboratif.view;

import com.ixtevo.search.query.view.preparer.SearchViewPreparer;
import com.kportal.core.config.PropertyHelper;
import com.drarinor.collaboratif.query.servlet.CollaboratifSearchServlet;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.tiles.Attribute;
import org.apache.tiles.AttributeContext;
import org.apache.tiles.request.Request;

public class CollaboratifResultViewPreparer extends SearchViewPreparer {

    @Override
    public void execute(Request tilesContext, AttributeContext attributeContext) {
        // The parent runs first, so the attributes put below are added on top of what it set.
        super.execute(tilesContext, attributeContext);
        String espace = tilesContext.getParam().get("ESPACE");
        if (StringUtils.isNotEmpty(espace)) {
            // The true flag cascades the attribute, so nested templates can also read the space
            // code.
            attributeContext.putAttribute("ESPACE", new Attribute(espace), true);
        }
        attributeContext.putAttribute("searchUrl", new Attribute(getSearchUrl()), true);
    }

    protected Map<String, String> getComplementaryAttributes(final Request request) {
        String espace = request.getParam().get("ESPACE");
        if (StringUtils.isNotEmpty(espace)) {
            final Map<String, String> retour = new HashMap<>();
            retour.put("ESPACE", espace);
            return retour;
        }

        // When there is no space code, the shared immutable empty map is returned, so callers must
        // not add entries to it.
        return Collections.emptyMap();
    }

    protected String getSearchUrl() {
        // The URL comes from the "collaboratif" configuration, under the key named by the search
        // servlet's URL_PROPERTY.
        return PropertyHelper.getProperty("collaboratif", CollaboratifSearchServlet.URL_PROPERTY);
    }

    protected String getIdExtension() {
        return "collaboratif";
    }

}
