package com.jsbsoft.jtf.exception;

/**
 * Stand-in for the host: unchecked error of an AJAX call, whose message is shown to the user.
 */
public class ErreurAsyncException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ErreurAsyncException(String message) {
        super(message);
    }
}
