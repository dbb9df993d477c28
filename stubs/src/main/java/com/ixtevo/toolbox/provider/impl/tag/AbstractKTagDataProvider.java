package com.ixtevo.toolbox.provider.impl.tag;

import com.drarinor.objetspartages.bean.RubriqueBean;
import com.drarinor.objetspartages.services.ServiceRubrique;
import com.ixtevo.service.impl.ServiceManager;
import com.ixtevo.toolbox.bean.TagValue;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Stand-in for the host: fills the toolbox form data (key to value) of a tag.
 */
public abstract class AbstractKTagDataProvider {

    /** Puts the form data of the tag into data. */
    public abstract void populateData(Map<String, String> data, TagValue tagValue);

    /**
     * Puts each "KEY=value" pair of a "#" separated parameter text (e.g. "CODE_THEME=t#MODE=13")
     * into data; a pair without "=" gets the value "".
     */
    protected void splitValues(Map<String, String> data, String value) {
        for (String paire : StringUtils.split(StringUtils.defaultString(value), '#')) {
            final int egal = paire.indexOf('=');
            final String cle = egal < 0 ? paire : paire.substring(0, egal);
            if (!cle.isEmpty()) {
                data.put(cle, egal < 0 ? "" : paire.substring(egal + 1));
            }
        }
    }

    /** Puts LIBELLE_CODE_RUBRIQUE, the label of the section CODE_RUBRIQUE, unless it is DYNAMIK or unknown. */
    protected void retrieveSectionInfosExceptDynamik(Map<String, String> data) {
        final String codeRubrique = data.get("CODE_RUBRIQUE");
        if (StringUtils.isNotEmpty(codeRubrique) && !"DYNAMIK".equals(codeRubrique)) {
            final ServiceRubrique serviceRubrique = ServiceManager.getServiceForBean(RubriqueBean.class);
            final RubriqueBean rubrique = serviceRubrique.getRubriqueByCode(codeRubrique);
            if (rubrique != null) {
                data.put("LIBELLE_CODE_RUBRIQUE", rubrique.getIntitule());
            }
        }
    }
}
