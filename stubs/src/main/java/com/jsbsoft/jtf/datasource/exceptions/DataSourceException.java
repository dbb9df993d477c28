package com.jsbsoft.jtf.datasource.exceptions;

/**
 * Stand-in for the host: unchecked data access error.
 */
public class DataSourceException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public DataSourceException(String message, Throwable cause) {
        super(message, cause);
    }
}
