package com.ixtevo.search.query.view.preparer;

import org.apache.tiles.Attribute;
import org.apache.tiles.AttributeContext;
import org.apache.tiles.preparer.ViewPreparer;
import org.apache.tiles.request.Request;

/**
 * Stand-in for the host: Tiles view preparer of an extension's search form, passing the extension id
 * on to the view.
 */
public class DefaultExtensionViewPreparer implements ViewPreparer {

    /** Id of the extension the view belongs to, null for the core. */
    protected String getIdExtension() {
        return null;
    }

    /** Puts the cascaded attribute "idExtension" when there is one. */
    @Override
    public void execute(Request tilesContext, AttributeContext attributeContext) {
        final String idExtension = getIdExtension();
        if (idExtension != null) {
            attributeContext.putAttribute("idExtension", new Attribute(idExtension), true);
        }
    }
}
