package com.drarinor.utils.sql.clause;

import java.util.ArrayList;
import java.util.List;

import com.drarinor.utils.sql.condition.Condition;

/** Stand-in for the host: WHERE clause made of conditions joined with AND. */
public class ClauseWhere {

    private Condition premiereCondition;

    private final List<Condition> conditions = new ArrayList<>();

    public ClauseWhere() {
    }

    public ClauseWhere(Condition condition) {
        premiereCondition = condition;
    }

    /** Sets the condition rendered first (replaces a previous first condition). */
    public void setPremiereCondition(Condition condition) {
        premiereCondition = condition;
    }

    public ClauseWhere and(Condition condition) {
        conditions.add(condition);
        return this;
    }

    /** @return "WHERE c1 AND c2 ...", or "" when no condition renders any text. */
    public String formaterSQL() {
        List<String> textes = new ArrayList<>();
        ajouter(textes, premiereCondition);
        for (Condition condition : conditions) {
            ajouter(textes, condition);
        }
        if (textes.isEmpty()) {
            return "";
        }
        return "WHERE " + String.join(" AND ", textes);
    }

    private static void ajouter(List<String> textes, Condition condition) {
        if (condition != null) {
            String texte = condition.formaterSQL();
            if (texte != null && !texte.isEmpty()) {
                textes.add(texte);
            }
        }
    }
}
