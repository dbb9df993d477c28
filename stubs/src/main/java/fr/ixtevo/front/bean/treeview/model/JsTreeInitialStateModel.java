package fr.ixtevo.front.bean.treeview.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host: initial state of a tree view (ids of the selected and opened nodes).
 */
public class JsTreeInitialStateModel {

    private List<String> selected = new ArrayList<>();

    private List<String> opened = new ArrayList<>();

    public List<String> getSelected() {
        return selected;
    }

    public void setSelected(List<String> selected) {
        this.selected = selected;
    }

    public List<String> getOpened() {
        return opened;
    }

    public void setOpened(List<String> opened) {
        this.opened = opened;
    }
}
