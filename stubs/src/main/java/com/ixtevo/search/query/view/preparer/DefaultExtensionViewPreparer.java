package com.ixtevo.search.query.view.preparer;

import com.ixtevo.tiles.BaseViewPreparer;

/**
 * Stand-in for the host: Tiles view preparer of an extension's search form, passing the extension id
 * on to the view.
 */
public class DefaultExtensionViewPreparer extends BaseViewPreparer {
}
