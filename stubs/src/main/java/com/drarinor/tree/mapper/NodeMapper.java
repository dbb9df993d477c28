package com.drarinor.tree.mapper;

import fr.ixtevo.front.bean.treeview.model.JsTreeAsyncModel;
import fr.ixtevo.front.bean.treeview.model.JsTreeSyncModel;

/**
 * Stand-in for the host: maps a bean to a tree node (null bean = root; null result = hidden node).
 *
 * @param <B> the node bean
 * @param <C> the mapper context
 */
public interface NodeMapper<B, C> {

    JsTreeSyncModel getSyncNode(B bean, C context);

    JsTreeAsyncModel getAsyncNode(B bean, C context);
}
