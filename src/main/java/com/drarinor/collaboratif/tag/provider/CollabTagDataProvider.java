/*
 * Marks tag data as a space-links tag, with its parameters and section details, or otherwise as
 * the space title tag.
 */
package com.drarinor.collaboratif.tag.provider;

import com.ixtevo.toolbox.bean.TagValue;
import com.ixtevo.toolbox.provider.impl.tag.AbstractKTagDataProvider;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class CollabTagDataProvider extends AbstractKTagDataProvider {
    @Override
    public void populateData(final Map<String, String> data, final TagValue tagValue) {
        if(StringUtils.startsWith(tagValue.getValue(), "[lien_espaces;")) {
            // Takes the text between the prefix and the first closing bracket, and without a
            // bracket this is null, replaced by an empty string.
            final String value = StringUtils.substringBetween(tagValue.getValue(), "[lien_espaces;", "]");
            splitValues(data, StringUtils.defaultString(value));
            retrieveSectionInfosExceptDynamik(data);
            data.put("lien_espaces", "1");
        } else {
            data.put("intitule_espace", "1");
        }

    }
}
