package com.drarinor.tree.mapper;

import com.drarinor.objetspartages.om.AutorisationBean;

/**
 * Stand-in for the host: context passed to node mappers, holding the user's authorisations.
 */
public class NodeMapperContext {

    protected AutorisationBean autorisations;

    public AutorisationBean getAutorisations() {
        return autorisations;
    }
}
