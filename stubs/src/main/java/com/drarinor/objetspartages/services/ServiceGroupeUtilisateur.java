package com.drarinor.objetspartages.services;

import com.drarinor.objetspartages.bean.GroupeUtilisateurBean;
import com.drarinor.objetspartages.dao.GroupeUtilisateurDAO;
import com.ixtevo.service.impl.AbstractServiceBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.apache.commons.lang3.StringUtils;

/**
 * Stand-in for the host: service of the links between users and DSI groups.
 */
public class ServiceGroupeUtilisateur extends AbstractServiceBean<GroupeUtilisateurBean, GroupeUtilisateurDAO> {

    /** Codes of the users of a group. */
    public Collection<String> getAllUserCodeByGroup(String codeGroupe) {
        return StringUtils.isEmpty(codeGroupe) ? new ArrayList<>() : dao.getCodesUtilisateur(Collections.singletonList(codeGroupe));
    }

    /** Distinct codes of the users of any of the groups. */
    public Collection<String> getAllUserCodeByGroup(Collection<String> codesGroupe) {
        return dao.getCodesUtilisateur(codesGroupe);
    }

    /** The group memberships of a user. */
    public Collection<GroupeUtilisateurBean> getByUserCode(String codeUtilisateur) {
        return StringUtils.isEmpty(codeUtilisateur) ? new ArrayList<>() : dao.getByCodeUtilisateur(codeUtilisateur);
    }
}
