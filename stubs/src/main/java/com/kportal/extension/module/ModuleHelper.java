package com.kportal.extension.module;

import com.jsbsoft.jtf.core.ApplicationContextManager;

/**
 * Stand-in for the host: access to the modules of the extensions.
 */
public class ModuleHelper {

    /** The module registered under that bean id in the extension's context. */
    public static IModule getModule(String idExtension, String idBean) {
        return ApplicationContextManager.getBean(idExtension, idBean, IModule.class);
    }
}
