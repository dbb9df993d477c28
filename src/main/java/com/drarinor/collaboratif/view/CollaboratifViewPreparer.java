/*
 * Base Tiles view preparer for the collaborative module, reporting extension "collaboratif".
 */
package com.drarinor.collaboratif.view;

import com.ixtevo.tiles.BaseViewPreparer;

public class CollaboratifViewPreparer extends BaseViewPreparer {

    protected String getIdExtension() {
        return "collaboratif";
    }
}
