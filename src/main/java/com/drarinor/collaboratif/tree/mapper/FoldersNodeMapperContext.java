package com.drarinor.collaboratif.tree.mapper;

import com.ixtevo.service.impl.ServiceManager;
import com.drarinor.collaboratif.bean.DossiergwBean;
import com.drarinor.collaboratif.services.ServiceEspaceCollaboratif;
import com.drarinor.objetspartages.om.AutorisationBean;
import com.drarinor.tree.mapper.NodeMapperContext;

import org.apache.commons.lang3.StringUtils;

/**
 * Mapper context for folders node.
 */
public class FoldersNodeMapperContext extends NodeMapperContext {
    private final String collaborativeSpaceCode;

    /**
     * Default constructor.
     *
     * @param collaborativeSpace the collaborative space code
     * @param autorisationBean the autorisationBean
     */
    public FoldersNodeMapperContext(final String collaborativeSpace, final AutorisationBean autorisationBean) {
        this.collaborativeSpaceCode = collaborativeSpace;
        this.autorisations = autorisationBean;
    }

    /**
     * Checks if the user can access the current space.
     *
     * @return true if the user can access the space, false otherwise
     */
    boolean canAccessSpace() {
        // The service is looked up on every call, and canSeeFolder calls this for each visible
        // folder.
        final ServiceEspaceCollaboratif serviceEspaceCollaboratif = ServiceManager.getService(ServiceEspaceCollaboratif.class);
        return serviceEspaceCollaboratif.isUserAllowedToAccess(collaborativeSpaceCode, this.autorisations);
    }

    /**
     * Checks if the given folder is in the space.
     *
     * @param dossiergwBean the folder
     * @return true if the folder is in the space, false otherwise
     */
    boolean isInSpace(final DossiergwBean dossiergwBean) {
        // Null-safe: two null space codes count as equal. The folder itself must not be null.
        return StringUtils.equals(this.collaborativeSpaceCode, dossiergwBean.getCodeEspace());
    }

    /**
     * Checks if the given folder can be seen by the current user.
     *
     * @param dossiergwBean the folder
     * @return true if the folder can be seen by the current user, false otherwise
     */
    boolean canSeeFolder(final DossiergwBean dossiergwBean) {
        // Membership is tested first, so folders from another space never trigger the access
        // lookup.
        return isInSpace(dossiergwBean) && canAccessSpace();
    }

    public String getCollaborativeSpaceCode() {
        return collaborativeSpaceCode;
    }
}
