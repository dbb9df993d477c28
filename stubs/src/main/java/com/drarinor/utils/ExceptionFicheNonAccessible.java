package com.drarinor.utils;

/**
 * Stand-in for the host: the current user may not see the asked content; the message is the
 * refusal text shown to the user.
 */
public class ExceptionFicheNonAccessible extends Exception {

    private static final long serialVersionUID = 1L;

    public ExceptionFicheNonAccessible(String message) {
        super(message);
    }
}
