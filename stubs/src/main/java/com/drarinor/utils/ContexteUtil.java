package com.drarinor.utils;

/**
 * Stand-in for the host: the front context bound to the current thread. The host sets it at the
 * start of each request and releases it at the end.
 */
public class ContexteUtil {

    private static final ThreadLocal<ContexteUniv> CONTEXTE = ThreadLocal.withInitial(ContexteUniv::new);

    public static ContexteUniv getContexteUniv() {
        return CONTEXTE.get();
    }

    public static void setContexteUniv(ContexteUniv contexte) {
        CONTEXTE.set(contexte);
    }

    public static void releaseContexteUniv() {
        CONTEXTE.remove();
    }
}
