package com.drarinor.tree.utils;

import java.util.Enumeration;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import com.drarinor.tree.bean.JsTreeNodeModel;

/**
 * Stand-in for the host: helpers for the legacy jsTree requests and nodes.
 */
public class JsTreeUtils {

    /** Depth-first search of the node whose metadata "sCode" is the code; null if absent. */
    public static JsTreeNodeModel getNodeWithCode(JsTreeNodeModel node, String code) {
        if (node == null) {
            return null;
        }
        if (code != null && code.equals(node.getMetadata().get("sCode"))) {
            return node;
        }
        for (JsTreeNodeModel child : node.getChildren()) {
            JsTreeNodeModel found = getNodeWithCode(child, code);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Every request parameter with its first value; "NIVEAU" is "1" when absent. */
    public static HashMap<String, String> getParameters(HttpServletRequest request) {
        HashMap<String, String> parameters = new HashMap<>();
        Enumeration<String> names = request.getParameterNames();
        while (names.hasMoreElements()) {
            String name = names.nextElement();
            parameters.put(name, request.getParameter(name));
        }
        if (parameters.get("NIVEAU") == null) {
            parameters.put("NIVEAU", "1");
        }
        return parameters;
    }
}
