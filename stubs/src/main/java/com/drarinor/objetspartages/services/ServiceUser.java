package com.drarinor.objetspartages.services;

import com.drarinor.objetspartages.bean.UtilisateurBean;
import com.drarinor.objetspartages.dao.UtilisateurDAO;
import com.ixtevo.service.impl.AbstractServiceBean;

import org.apache.commons.lang3.StringUtils;

/**
 * Stand-in for the host: service of the users.
 */
public class ServiceUser extends AbstractServiceBean<UtilisateurBean, UtilisateurDAO> {

    /** The user of that code, null if unknown. */
    public UtilisateurBean getByCode(String code) {
        return StringUtils.isEmpty(code) ? null : dao.getByCode(code);
    }

    /** The e-mail address of a user, "" if unknown or not set. */
    public String getAdresseMail(String code) {
        final UtilisateurBean user = getByCode(code);
        return user == null ? "" : StringUtils.defaultString(user.getAdresseMail());
    }

    /** "Prénom Nom" of a user code, "" if unknown. */
    public String getLibelle(String code) {
        return getLibelle(getByCode(code));
    }

    /** "Prénom Nom" of a user, "" for null. */
    public String getLibelle(UtilisateurBean user) {
        if (user == null) {
            return "";
        }
        return (StringUtils.defaultString(user.getPrenom()) + " " + StringUtils.defaultString(user.getNom())).trim();
    }
}
