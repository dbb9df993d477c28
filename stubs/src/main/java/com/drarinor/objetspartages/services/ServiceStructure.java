package com.drarinor.objetspartages.services;

import com.drarinor.objetspartages.dao.StructureDAO;
import com.drarinor.objetspartages.om.StructureModele;
import com.ixtevo.service.impl.AbstractServiceBean;

import org.apache.commons.lang3.StringUtils;

/**
 * Stand-in for the host: service of the structures (organisation units).
 */
public class ServiceStructure extends AbstractServiceBean<StructureModele, StructureDAO> {

    /** The label of a structure ("" if the code is blank or unknown); one label for every language. */
    public String getDisplayableLabel(String code, String langue) {
        if (StringUtils.isBlank(code)) {
            return "";
        }
        final StructureModele structure = dao.getByCode(code);
        return structure == null ? "" : StringUtils.defaultString(structure.getLibelle());
    }
}
