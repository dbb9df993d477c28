package com.drarinor.utils.sql.condition;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the host: conditions joined with OR, rendered "(a OR b)". */
public class ConditionList implements Condition {

    private final List<Condition> conditions = new ArrayList<>();

    public ConditionList(Condition condition) {
        conditions.add(condition);
    }

    public ConditionList or(Condition condition) {
        conditions.add(condition);
        return this;
    }

    /** An empty member ("no condition", always true) makes the whole OR empty. */
    @Override
    public String formaterSQL() {
        List<String> textes = new ArrayList<>();
        for (Condition condition : conditions) {
            String texte = condition == null ? "" : condition.formaterSQL();
            if (texte == null || texte.isEmpty()) {
                return "";
            }
            textes.add(texte);
        }
        return "(" + String.join(" OR ", textes) + ")";
    }
}
