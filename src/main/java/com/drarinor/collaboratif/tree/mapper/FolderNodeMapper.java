/*
 * Turns folder beans into jsTree node models, either fully built for a synchronous tree or with
 * action URLs and a children flag for an asynchronous one. Both paths first ask the context
 * whether the folder is visible, then share mapCommonAttributes for id, label, icon and li
 * attributes. A null folder stands for the root in sync mode but yields no node in async mode.
 */
package com.drarinor.collaboratif.tree.mapper;

import com.drarinor.collaboratif.bean.DossiergwBean;
import com.drarinor.collaboratif.services.ServiceDossiergw;
import com.drarinor.collaboratif.tree.bean.JsTreeAsyncFolderModel;
import com.drarinor.collaboratif.tree.bean.JsTreeSyncFolderModel;
import com.drarinor.collaboratif.tree.controller.FolderTreeController;
import com.drarinor.tree.mapper.NodeMapper;

import fr.ixtevo.front.bean.treeview.model.JsTreeAsyncModel;
import fr.ixtevo.front.bean.treeview.model.JsTreeModel;
import fr.ixtevo.front.bean.treeview.model.JsTreeSyncModel;

public class FolderNodeMapper implements NodeMapper<DossiergwBean, FoldersNodeMapperContext> {
    /**
     * Must be set through setServiceDossiergw before getAsyncNode runs, because getAsyncNode
     * queries it for each visible folder.
     */
    private ServiceDossiergw serviceDossiergw;

    @Override
    public JsTreeSyncModel getSyncNode(DossiergwBean folder, FoldersNodeMapperContext context) {
        // Filtering applies only when both are non-null: a null folder builds the root node, and a
        // null context lets every folder through.
        if (folder != null && context != null && !context.canSeeFolder(folder)) {
            return null;
        }
        JsTreeSyncFolderModel model = new JsTreeSyncFolderModel();
        model.setCreateUrl(FolderTreeController.getCreateAction());
        mapCommonAttributes(model, folder, context);
        return model;
    }

    @Override
    public JsTreeAsyncModel getAsyncNode(DossiergwBean folder, FoldersNodeMapperContext context) {
        if (folder == null || (context != null && !context.canSeeFolder(folder))) {
            return null;
        }
        final JsTreeAsyncFolderModel model = new JsTreeAsyncFolderModel();
        model.setChildren(serviceDossiergw.hasChild(folder.getCode()));
        model.setCreateUrl(FolderTreeController.getCreateAction());
        model.setEditUrl(FolderTreeController.getEditAction());
        // Only the delete URL is derived from the folder itself; the create and edit URLs are the
        // same for every node.
        model.setDeleteUrl(FolderTreeController.getDeleteAction(folder));
        mapCommonAttributes(model, folder, context);
        return model;
    }

    /**
     * The root branch gives id "root", an empty code and rel "root"; the "space" attribute is
     * added only when a context exists.
     */
    private void mapCommonAttributes(JsTreeModel model, DossiergwBean folder, FoldersNodeMapperContext context) {
        if (folder != null) {
            model.setId(String.valueOf(folder.getId()));
            model.setText(folder.getNomDossier());
            model.setIcon("jtree-dossiergw__node");
            model.getLi_attr().put("title",  folder.getNomDossier());
            model.getLi_attr().put("code", folder.getCode());
        } else {
            model.setId("root");
            model.getLi_attr().put("code", "");
            model.setIcon("jtree-dossiergw__node--root");
            model.getLi_attr().put("rel", "root");
        }
        if (context != null) {
            model.getLi_attr().put("space", context.getCollaborativeSpaceCode());
        }
    }

    public void setServiceDossiergw(ServiceDossiergw serviceDossiergw) {
        this.serviceDossiergw = serviceDossiergw;
    }
}
