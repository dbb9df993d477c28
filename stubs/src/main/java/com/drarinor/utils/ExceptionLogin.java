package com.drarinor.utils;

/**
 * Stand-in for the host: the user must sign in first; the message is the URL to come back to
 * after signing in.
 */
public class ExceptionLogin extends Exception {

    private static final long serialVersionUID = 1L;

    public ExceptionLogin(String urlRetour) {
        super(urlRetour);
    }
}
