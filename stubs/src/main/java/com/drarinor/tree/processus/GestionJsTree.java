package com.drarinor.tree.processus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import com.drarinor.objetspartages.om.AutorisationBean;
import com.drarinor.tree.bean.JsTreeModel;
import com.drarinor.tree.bean.JsTreeNodeModel;

/**
 * Stand-in for the host: legacy jsTree request handler called by the host's jsTree endpoint.
 *
 * @param <T> the objects the tree is filtered on
 */
public abstract class GestionJsTree<T> {

    public abstract JsTreeModel traiterDepuisRequete(HttpServletRequest req);

    public abstract JsTreeModel traiterFiltreDepuisRequete(HttpServletRequest req);

    public abstract JsTreeModel traiterRechercheDepuisRequete(HttpServletRequest req);

    public abstract String traiterAction(AutorisationBean autorisations, Map<String, String[]> parametresDeLaRequete);

    protected abstract JsTreeModel filterTree(AutorisationBean autorisations, T objects, HashMap<String, String> parameters);

    /** Sets the state "open" on every node that has children, recursively. */
    protected void openAllNodes(List<JsTreeNodeModel> nodes) {
        if (nodes == null) {
            return;
        }
        for (JsTreeNodeModel node : nodes) {
            if (!node.getChildren().isEmpty()) {
                node.setState("open");
                openAllNodes(node.getChildren());
            }
        }
    }
}
