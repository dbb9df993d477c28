package com.drarinor.utils.sql.clause;

/** Stand-in for the host: a JOIN clause, kept as its SQL text. */
public class ClauseJoin {

    private final String jointure;

    public ClauseJoin(String jointure) {
        this.jointure = jointure;
    }

    public String formaterSQL() {
        return jointure == null ? "" : jointure.trim();
    }
}
