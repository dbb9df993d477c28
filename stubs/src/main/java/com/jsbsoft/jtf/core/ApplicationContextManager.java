package com.jsbsoft.jtf.core;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Stand-in for the host: access to the running Spring context (core and extensions share it). Declared
 * as the first bean of the host's bean definitions.
 */
public class ApplicationContextManager implements ApplicationContextAware {

    private static ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        context = applicationContext;
    }

    public static ApplicationContext getContext() {
        return context;
    }

    public static <T> T getBean(String idExtension, String idBean, Class<T> type) {
        return context.getBean(idBean, type);
    }

    public static <T> T getCoreContextBean(String idBean, Class<T> type) {
        return context.getBean(idBean, type);
    }
}
