package com.kportal.core.autorisation.util;

import com.drarinor.objetspartages.om.PermissionBean;
import com.kportal.extension.module.IModule;

/**
 * Stand-in for the host: permissions of the modules.
 */
public class PermissionUtil {

    /** The module permission (code, action), serialised "MODULE/code/action". */
    public static PermissionBean getPermissionBean(IModule module, String code, String action) {
        return new PermissionBean("MODULE", code, action);
    }
}
