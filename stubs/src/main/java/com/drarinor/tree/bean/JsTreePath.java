package com.drarinor.tree.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host: path of node codes, in the order they were added (node first, then its ancestors).
 */
public class JsTreePath {

    private final List<String> childPath = new ArrayList<>();

    public void addChild(String code) {
        childPath.add(code);
    }

    public List<String> getChildPath() {
        return childPath;
    }
}
