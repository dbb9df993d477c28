package com.kportal.extension.module.composant;

import com.drarinor.objetspartages.om.AutorisationBean;
import com.kportal.extension.module.IModule;

/**
 * Stand-in for the host: a back-office administration component of an extension.
 */
public class ComposantAdministration implements IModule {

    private boolean accessibleBO = true;

    /** Whether the component is offered in the back office (true unless the bean definition says otherwise). */
    public boolean isAccessibleBO() {
        return accessibleBO;
    }

    public void setAccessibleBO(boolean accessibleBO) {
        this.accessibleBO = accessibleBO;
    }

    /** Visible to any signed-in user. */
    public boolean isVisible(AutorisationBean autorisation) {
        return autorisation != null;
    }

    /** An action is visible when the component is. */
    public boolean isActionVisible(AutorisationBean autorisation, String code) {
        return isVisible(autorisation);
    }
}
