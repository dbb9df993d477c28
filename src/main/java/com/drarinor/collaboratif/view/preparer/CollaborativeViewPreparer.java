/*
 * Also reports extension "collaboratif", but exposes getIdExtension publicly.
 */
package com.drarinor.collaboratif.view.preparer;

import com.ixtevo.tiles.BaseViewPreparer;

public class CollaborativeViewPreparer extends BaseViewPreparer{
	public String getIdExtension() {
        return "collaboratif";
    }
}
