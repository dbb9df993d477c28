package fr.ixtevo.front.bean.treeview.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host: jsTree node (id, text, icon, li_attr).
 */
public class JsTreeModel {

    private String id;

    private String text;

    private String icon;

    private final Map<String, String> li_attr = new HashMap<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Map<String, String> getLi_attr() {
        return li_attr;
    }
}
