package com.drarinor.collaboratif.tree.bean;

import fr.ixtevo.front.bean.treeview.model.JsTreeSyncModel;

/**
 * Modèle de données pour un noeud de type dossier
 */
public class JsTreeSyncFolderModel extends JsTreeSyncModel {

    /**
     * Creation URL carried by a folder node, alongside the inherited tree node data.
     */
    private String createUrl;

    public String getCreateUrl() {
        return createUrl;
    }

    public void setCreateUrl(String createUrl) {
        this.createUrl = createUrl;
    }
}
