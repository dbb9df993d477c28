package com.drarinor.objetspartages.services;

import com.drarinor.objetspartages.bean.GroupeDsiBean;
import com.drarinor.objetspartages.bean.GroupeUtilisateurBean;
import com.drarinor.objetspartages.dao.GroupeUtilisateurDAO;
import com.drarinor.objetspartages.om.RequeteGroupeDynamiqueSynchronisable;
import com.ixtevo.service.impl.AbstractServiceBean;
import com.ixtevo.service.impl.ServiceManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Stand-in for the host: service of the links between users and DSI groups.
 */
public class ServiceGroupeUtilisateur extends AbstractServiceBean<GroupeUtilisateurBean, GroupeUtilisateurDAO> {

    /** Codes of the users of a group: those its dynamic query gives for a dynamic group, else its members. */
    public Collection<String> getAllUserCodeByGroup(String codeGroupe) throws Exception {
        final RequeteGroupeDynamiqueSynchronisable requete = RequeteGroupeDynamiqueSynchronisable.getRequete(
            ServiceManager.<ServiceGroupeDsi>getServiceForBean(GroupeDsiBean.class).getByCode(codeGroupe));
        if (requete != null) {
            return requete.getVecteurUtilisateurs(codeGroupe);
        }
        return StringUtils.isEmpty(codeGroupe) ? new ArrayList<>() : dao.getCodesUtilisateur(codeGroupe);
    }

    /** Distinct codes of the users of any of the groups. */
    public Collection<String> getAllUserCodeByGroup(Collection<String> codesGroupe) throws Exception {
        final Set<String> codes = new LinkedHashSet<>();
        for (String codeGroupe : codesGroupe) {
            codes.addAll(getAllUserCodeByGroup(codeGroupe));
        }
        return codes;
    }

    /** The group memberships of a user. */
    public Collection<GroupeUtilisateurBean> getByUserCode(String codeUtilisateur) {
        return StringUtils.isEmpty(codeUtilisateur) ? new ArrayList<>() : dao.getByCodeUtilisateur(codeUtilisateur);
    }
}
