/*
 * Carries the URL from which the folder tree view loads, set and read through plain accessors.
 */
package com.drarinor.collaboratif.tree.view.model;

public class FolderTreeViewModel {
    private String folderTreeViewUrl;

    public String getFolderTreeViewUrl() {
        return folderTreeViewUrl;
    }

    public void setFolderTreeViewUrl(String folderTreeViewUrl) {
        this.folderTreeViewUrl = folderTreeViewUrl;
    }
}
