package com.drarinor.utils.sql.condition;

/** Stand-in for the host: a piece of WHERE clause; an empty text means "no condition". */
public interface Condition {

    /** @return the SQL text of the condition, or "" when there is no condition. */
    String formaterSQL();
}
