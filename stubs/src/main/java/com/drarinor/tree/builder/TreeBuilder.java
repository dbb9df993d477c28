package com.drarinor.tree.builder;

import java.util.Collections;
import java.util.List;

import com.drarinor.tree.mapper.NodeMapper;
import com.drarinor.tree.mapper.NodeMapperContext;

import fr.ixtevo.front.bean.treeview.model.JsTreeModel;
import fr.ixtevo.front.bean.treeview.model.JsTreeSyncModel;

/**
 * Stand-in for the host: builds the nodes of a tree for the tree endpoints.
 *
 * @param <B> the node bean
 * @param <C> the mapper context
 */
public abstract class TreeBuilder<B, C extends NodeMapperContext> {

    protected abstract NodeMapper<B, C> getNodeMapper();

    protected abstract JsTreeModel handleRoot(C context);

    protected abstract List<JsTreeModel> handleNode(B bean, C context);

    protected abstract JsTreeSyncModel handleSearchNode(B bean, C context);

    /** A fresh root node. */
    protected JsTreeSyncModel getRootNode(C context) {
        return getNodeMapper().getSyncNode(null, context);
    }

    /** The root (with its first level) for a null bean, else the children of the bean. */
    public List<JsTreeModel> getTreeNodes(B bean, C context) {
        if (bean == null) {
            return Collections.singletonList(handleRoot(context));
        }
        return handleNode(bean, context);
    }
}
