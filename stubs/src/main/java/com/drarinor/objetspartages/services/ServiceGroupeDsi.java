package com.drarinor.objetspartages.services;

import com.drarinor.objetspartages.bean.GroupeDsiBean;
import com.drarinor.objetspartages.dao.GroupeDsiDAO;
import com.ixtevo.service.impl.AbstractServiceBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Stand-in for the host: service of the DSI groups.
 */
public class ServiceGroupeDsi extends AbstractServiceBean<GroupeDsiBean, GroupeDsiDAO> {

    /** The group of that code, null if unknown. */
    public GroupeDsiBean getByCode(String code) {
        return StringUtils.isEmpty(code) ? null : dao.getByCode(code);
    }

    /** The ancestors of a group through CODE_GROUPE_PERE, nearest first (the group itself excluded). */
    public Collection<GroupeDsiBean> getAllAscendant(String code) {
        final List<GroupeDsiBean> ascendants = new ArrayList<>();
        final Set<String> vus = new HashSet<>();
        vus.add(code);
        GroupeDsiBean groupe = getByCode(code);
        while (groupe != null && StringUtils.isNotEmpty(groupe.getCodeGroupePere()) && vus.add(groupe.getCodeGroupePere())) {
            groupe = getByCode(groupe.getCodeGroupePere());
            if (groupe != null) {
                ascendants.add(groupe);
            }
        }
        return ascendants;
    }

    /** The groups whose LDAP request (a ';' list) holds that space code. */
    public Collection<GroupeDsiBean> getByLdapRequest(String codeEspace) {
        return dao.getByRequeteLdap(codeEspace);
    }

    /** Labels of a ';' list of group codes, joined with ';'; an unknown code stays as it is. */
    public String getIntitules(String codes) {
        final List<String> libelles = new ArrayList<>();
        for (String code : StringUtils.split(StringUtils.defaultString(codes), ';')) {
            final GroupeDsiBean groupe = getByCode(code);
            libelles.add(groupe == null ? code : StringUtils.defaultIfBlank(groupe.getLibelle(), code));
        }
        return String.join(";", libelles);
    }
}
