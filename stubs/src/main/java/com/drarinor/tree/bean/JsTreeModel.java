package com.drarinor.tree.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host: legacy jsTree model, the list of root nodes.
 */
public class JsTreeModel {

    private final List<JsTreeNodeModel> nodes = new ArrayList<>();

    public List<JsTreeNodeModel> getNodes() {
        return nodes;
    }
}
