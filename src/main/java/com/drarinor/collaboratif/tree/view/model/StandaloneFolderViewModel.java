package com.drarinor.collaboratif.tree.view.model;

import fr.ixtevo.front.bean.treeview.model.JsTreeInitialStateModel;

/**
 * Contains data needed to render a full folder tree view.
 */
public class StandaloneFolderViewModel {
    /**
     * Both fields are final and set only in the constructor. The initial state model object itself
     * can still be changed through its reference.
     */
    private final JsTreeInitialStateModel initialStateModel;
    private final String treeviewUrl;

    /**
     * Values are stored as given, without null checks.
     */
    public StandaloneFolderViewModel(final JsTreeInitialStateModel initialStateModel, final String treeviewUrl) {
        this.initialStateModel = initialStateModel;
        this.treeviewUrl = treeviewUrl;
    }

    /**
     * Returns the initial state model for the treeview.
     *
     * @return the initial state model
     */
    public JsTreeInitialStateModel getInitialStateModel() {
        return initialStateModel;
    }

    public String getTreeviewUrl() {
        return treeviewUrl;
    }
}
