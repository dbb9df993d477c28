package com.drarinor.tree.bean;

/**
 * Stand-in for the host: "data" part of a legacy jsTree node (its title).
 */
public class JsTreeDataModel {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
