package com.jsbsoft.jtf.exception;

/**
 * Stand-in for the host: validation error whose message is shown to the user.
 */
public class JsbException extends Exception {

    private static final long serialVersionUID = 1L;

    public JsbException(String message) {
        super(message);
    }
}
