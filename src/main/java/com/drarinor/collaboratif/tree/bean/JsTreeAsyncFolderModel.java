package com.drarinor.collaboratif.tree.bean;

import fr.ixtevo.front.bean.treeview.model.JsTreeAsyncModel;

/**
 * Modèle de données pour un noeud de type dossier chargé à la demande
 */
public class JsTreeAsyncFolderModel extends JsTreeAsyncModel {

    /**
     * URLs of the create, rename and delete actions carried by a folder node, alongside the
     * inherited tree node data.
     */
    private String createUrl;

    private String editUrl;

    private String deleteUrl;

    public String getCreateUrl() {
        return createUrl;
    }

    public void setCreateUrl(String createUrl) {
        this.createUrl = createUrl;
    }

    public String getEditUrl() {
        return editUrl;
    }

    public void setEditUrl(String editUrl) {
        this.editUrl = editUrl;
    }

    public String getDeleteUrl() {
        return deleteUrl;
    }

    public void setDeleteUrl(String deleteUrl) {
        this.deleteUrl = deleteUrl;
    }
}
