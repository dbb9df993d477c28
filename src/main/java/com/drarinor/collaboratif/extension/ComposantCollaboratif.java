/*
 * Administration component for the collaborative space that shows itself, and every one of its
 * actions, only to back-office users holding the management permission. On each visibility check,
 * that permission is looked up anew from the module registered under "collaboratif" with this
 * component's Spring id.
 */
package com.drarinor.collaboratif.extension;

import com.kportal.core.autorisation.util.PermissionUtil;
import com.kportal.extension.module.IModule;
import com.kportal.extension.module.ModuleHelper;
import com.kportal.extension.module.composant.ComposantAdministration;
import com.drarinor.objetspartages.om.AutorisationBean;
import com.drarinor.objetspartages.om.PermissionBean;

public class ComposantCollaboratif extends ComposantAdministration {

    // id spring du composant
    public final static String ID_BEAN           = "composantCollaboratif";

    // id permission colaboratif à définir dans les droits utilisateurs
    public final static String ID_PERMISSION     = "COLLAB";

    // code permission gestion de l'espace collaboratif
    public final static String CODE_PERMISSION   = "gestion";

    // code action gestion de l'espace collaboratif
    public final static String CODE_ACTION_GESTION = "G";

    public static IModule getModule() {
        return ModuleHelper.getModule("collaboratif", ComposantCollaboratif.ID_BEAN);
    }

    public static PermissionBean getPermissionGestion() {
        return PermissionUtil.getPermissionBean(ComposantCollaboratif.getModule(), CODE_PERMISSION, CODE_ACTION_GESTION);
    }

    /**
     * Visible only when the back office is accessible and the authorization holds the management
     * permission; a null authorization yields false without any permission lookup.
     */
    public boolean isVisible(AutorisationBean autorisation) {
        boolean isVisible = false;
        if (isAccessibleBO() && autorisation != null) {
            isVisible = autorisation.possedePermission(getPermissionGestion());
        }
        return isVisible;
    }

    /**
     * The action code is ignored, so every action shares the component's own visibility.
     */
    public boolean isActionVisible(AutorisationBean autorisation, String code) {
        return isVisible(autorisation);
    }
}
