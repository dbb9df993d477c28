package com.drarinor.objetspartages.bean;

import java.io.Serializable;

/**
 * Stand-in for the host: base of the persisted beans, carrying the technical id (column ID_&lt;TABLE&gt;).
 */
public abstract class AbstractPersistenceBean implements Serializable {

    private static final long serialVersionUID = 1L;

    protected Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
