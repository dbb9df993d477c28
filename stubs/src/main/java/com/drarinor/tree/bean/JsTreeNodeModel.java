package com.drarinor.tree.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Stand-in for the host: legacy jsTree node, serialised as {data, attr, metadata, state, children}.
 */
@JsonPropertyOrder({"data", "attr", "metadata", "state", "children"})
public class JsTreeNodeModel {

    private final Map<String, String> attr = new HashMap<>();

    private final Map<String, String> metadata = new HashMap<>();

    private final List<JsTreeNodeModel> children = new ArrayList<>();

    private JsTreeDataModel data;

    private String state;

    public Map<String, String> getAttr() {
        return attr;
    }

    public Map<String, String> getMetadata() {
        return metadata;
    }

    public List<JsTreeNodeModel> getChildren() {
        return children;
    }

    public JsTreeDataModel getData() {
        return data;
    }

    public void setData(JsTreeDataModel data) {
        this.data = data;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
