package fr.ixtevo.front.bean.treeview.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host: jsTree node sent with its children.
 */
public class JsTreeSyncModel extends JsTreeModel {

    private final List<JsTreeModel> children = new ArrayList<>();

    public List<JsTreeModel> getChildren() {
        return children;
    }
}
