package com.drarinor.objetspartages.util;

import com.drarinor.objetspartages.dao.RoleDAO;
import com.drarinor.objetspartages.om.InfosRole;
import com.jsbsoft.jtf.core.ApplicationContextManager;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Stand-in for the host: the roles (table ROLE, read through the bean roleDao).
 */
public class InfosRolesUtils {

    private static RoleDAO getDao() {
        return ApplicationContextManager.getCoreContextBean("roleDao", RoleDAO.class);
    }

    /** The label of a role, "" if unknown. */
    public static String getIntitule(String code) {
        return StringUtils.defaultString(renvoyerItemRole(code).getIntitule());
    }

    /** The roles usable in collaborative spaces: code to label, ordered by code. */
    public static Map<String, String> getListeRolesEspaceCollaboratif() {
        final Map<String, String> roles = new LinkedHashMap<>();
        for (InfosRole role : getDao().getRolesEspaceCollaboratif()) {
            roles.put(role.getCode(), StringUtils.defaultString(role.getIntitule()));
        }
        return roles;
    }

    /** The role of that code; an unknown code gives a role with no permission and an empty label. */
    public static InfosRole renvoyerItemRole(String code) {
        final InfosRole role = StringUtils.isEmpty(code) ? null : getDao().getByCode(code);
        if (role != null) {
            return role;
        }
        final InfosRole inconnu = new InfosRole();
        inconnu.setCode(StringUtils.defaultString(code));
        return inconnu;
    }
}
