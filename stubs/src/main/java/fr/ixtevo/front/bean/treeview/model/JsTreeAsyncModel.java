package fr.ixtevo.front.bean.treeview.model;

/**
 * Stand-in for the host: lazily-loaded jsTree node; "children" tells whether it has any.
 */
public class JsTreeAsyncModel extends JsTreeModel {

    private boolean children;

    public boolean isChildren() {
        return children;
    }

    public void setChildren(boolean children) {
        this.children = children;
    }
}
