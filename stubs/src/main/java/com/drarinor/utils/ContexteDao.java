package com.drarinor.utils;

/**
 * Stand-in for the host: database context handed to a record. Records of the stand-in persist
 * through Spring DAOs, so this context holds nothing.
 */
public class ContexteDao implements AutoCloseable {

    @Override
    public void close() {
        // nothing to release
    }
}
