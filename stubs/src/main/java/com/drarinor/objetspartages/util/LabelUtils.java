package com.drarinor.objetspartages.util;

import com.drarinor.objetspartages.bean.LibelleBean;
import com.drarinor.objetspartages.dao.LibelleDAO;
import com.jsbsoft.jtf.core.ApplicationContextManager;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Stand-in for the host: label lists (table LIBELLE, read through the bean libelleDao). Languages are
 * "0" (French, the default) and "1" (English).
 */
public class LabelUtils {

    private static LibelleDAO getDao() {
        return ApplicationContextManager.getCoreContextBean("libelleDao", LibelleDAO.class);
    }

    /** The language code of a locale: "1" for English, "0" otherwise. */
    private static String getLangue(Locale locale) {
        return locale != null && Locale.ENGLISH.getLanguage().equals(locale.getLanguage()) ? "1" : "0";
    }

    private static String getLangue(String langue) {
        return StringUtils.isBlank(langue) ? "0" : langue;
    }

    private static Map<String, String> getCombo(String type, String langue) {
        final Map<String, String> combo = new LinkedHashMap<>();
        for (LibelleBean libelle : getDao().getByTypeEtLangue(type, langue)) {
            combo.put(libelle.getCode(), libelle.getLibelle());
        }
        return combo;
    }

    /** Code to label of a list type in the locale's language, ordered by label. */
    public static Map<String, String> getLabelCombo(String type, Locale locale) {
        return getCombo(type, getLangue(locale));
    }

    /** Same list as {@link #getLabelCombo(String, Locale)} (the stand-in has no restrictions). */
    public static Map<String, String> getLabelComboWithRestrictionInformation(String type, Locale locale) {
        return getLabelCombo(type, locale);
    }

    /** Code to label of a list type in a language; the section does not restrict the list. */
    public static Map<String, String> getLabelForComboForSection(String type, String langue, String codeRubrique) {
        return getCombo(type, getLangue(langue));
    }

    public static String getLibelle(String type, String code, Locale locale) {
        return getLibelle(type, code, getLangue(locale));
    }

    /** The label of a code, the code itself when it has none ("" for a blank code). */
    public static String getLibelle(String type, String code, String langue) {
        if (StringUtils.isBlank(code)) {
            return "";
        }
        final LibelleBean libelle = getDao().getByTypeCodeEtLangue(type, code, getLangue(langue));
        return libelle == null ? code : StringUtils.defaultIfEmpty(libelle.getLibelle(), code);
    }

    /** Same as {@link #getLibelle(String, String, String)}; the section does not matter. */
    public static String getLibelleWithSection(String type, String code, String langue, String codeRubrique) {
        return getLibelle(type, code, langue);
    }
}
