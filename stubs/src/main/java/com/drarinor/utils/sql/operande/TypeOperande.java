package com.drarinor.utils.sql.operande;

/** Stand-in for the host: type of the operand of a comparison built by ConditionHelper. */
public enum TypeOperande {
    /** Comparison on the date part of the column and of the value. */
    DATE
}
