package com.ixtevo.search.query.view.preparer;

import com.ixtevo.tiles.BaseViewPreparer;
import com.kportal.core.config.PropertyHelper;

import java.util.Collections;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.tiles.Attribute;
import org.apache.tiles.AttributeContext;
import org.apache.tiles.request.Request;

/**
 * Stand-in for the host: Tiles view preparer of the search result page.
 */
public class SearchViewPreparer extends BaseViewPreparer {

    /** Extra view attributes taken from the request (none here). */
    protected Map<String, String> getComplementaryAttributes(Request request) {
        return Collections.emptyMap();
    }

    /** URL the search form posts to. */
    protected String getSearchUrl() {
        return PropertyHelper.getCoreProperty("search.mapping");
    }

    /**
     * Puts the cascaded attributes "idExtension" (when there is one), "searchUrl", "QUERY" (the
     * request parameter, "" when absent) and the complementary attributes.
     */
    @Override
    public void execute(Request tilesContext, AttributeContext attributeContext) {
        super.execute(tilesContext, attributeContext);
        attributeContext.putAttribute("searchUrl", new Attribute(getSearchUrl()), true);
        attributeContext.putAttribute("QUERY", new Attribute(StringUtils.defaultString(tilesContext.getParam().get("QUERY"))), true);
        for (Map.Entry<String, String> attribut : getComplementaryAttributes(tilesContext).entrySet()) {
            attributeContext.putAttribute(attribut.getKey(), new Attribute(attribut.getValue()), true);
        }
    }
}
