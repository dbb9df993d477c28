package com.jsbsoft.jtf.exception;

/**
 * Stand-in for the host: functional error whose message is shown to the user.
 */
public class ErreurApplicative extends Exception {

    private static final long serialVersionUID = 1L;

    public ErreurApplicative(String message) {
        super(message);
    }
}
