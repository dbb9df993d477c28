package com.drarinor.utils.sql.clause;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the host: ORDER BY clause, rendered "ORDER BY a ASC, b DESC". */
public class ClauseOrderBy {

    /** Sort direction. */
    public enum SensDeTri {
        ASC, DESC
    }

    private final List<String> tris = new ArrayList<>();

    public ClauseOrderBy() {
    }

    public ClauseOrderBy(String colonne, SensDeTri sens) {
        orderBy(colonne, sens);
    }

    public ClauseOrderBy orderBy(String colonne, SensDeTri sens) {
        tris.add(colonne + " " + (sens == null ? SensDeTri.ASC : sens).name());
        return this;
    }

    /** @return "ORDER BY a ASC, b DESC", or "" when no column is set. */
    public String formaterSQL() {
        if (tris.isEmpty()) {
            return "";
        }
        return "ORDER BY " + String.join(", ", tris);
    }
}
