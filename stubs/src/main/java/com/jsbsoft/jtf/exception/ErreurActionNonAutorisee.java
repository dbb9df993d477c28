package com.jsbsoft.jtf.exception;

/**
 * Stand-in for the host: the user is not allowed to run the asked action.
 */
public class ErreurActionNonAutorisee extends Exception {

    private static final long serialVersionUID = 1L;

    public ErreurActionNonAutorisee() {
        super("Action non autorisée");
    }
}
