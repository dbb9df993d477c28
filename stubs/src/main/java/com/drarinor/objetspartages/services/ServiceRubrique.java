package com.drarinor.objetspartages.services;

import com.drarinor.objetspartages.bean.RubriqueBean;
import com.drarinor.objetspartages.dao.RubriqueDAO;
import com.ixtevo.service.impl.AbstractServiceBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Stand-in for the host: service of the sections (rubriques).
 */
public class ServiceRubrique extends AbstractServiceBean<RubriqueBean, RubriqueDAO> {

    /** The section of that code, null if unknown. */
    public RubriqueBean getRubriqueByCode(String code) {
        return StringUtils.isEmpty(code) ? null : dao.getByCode(code);
    }

    /** All the descendants of a section (children, their children...), each once. */
    public Collection<RubriqueBean> getAllChilds(String code) {
        final List<RubriqueBean> descendants = new ArrayList<>();
        if (StringUtils.isNotEmpty(code)) {
            final Set<String> vus = new HashSet<>();
            vus.add(code);
            ajouterDescendants(code, descendants, vus);
        }
        return descendants;
    }

    private void ajouterDescendants(String code, List<RubriqueBean> descendants, Set<String> vus) {
        for (RubriqueBean fille : dao.getByCodeRubriqueMere(code)) {
            if (vus.add(fille.getCode())) {
                descendants.add(fille);
                ajouterDescendants(fille.getCode(), descendants, vus);
            }
        }
    }
}
