/*
 * Looks up the space held by the current ContexteUniv and turns its title into the tag's output,
 * while getReferenceTag contributes no reference.
 */
package com.drarinor.collaboratif.tag;

import com.kportal.tag.interpreteur.impl.AbstractInterpreteurTag;
import com.drarinor.collaboratif.utils.CollaboratifUtils;
import com.drarinor.utils.ContexteUniv;
import com.drarinor.utils.ContexteUtil;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Cette classe gère le Tag [intitule_espace] qui affiche l'intitule
 * de l'espace collaboratif courant.
 */
public class TagIntituleEspace extends AbstractInterpreteurTag {

    public String interpreterTag(String texteAInterpreter, String baliseOuvrante, String baliseFermante) throws Exception {
        ContexteUniv ctx = ContexteUtil.getContexteUniv();
        // Stays empty when there is no context or no current space, so the tag then renders
        // nothing.
        String resultat = "";
        
        if(ctx != null && ctx.getEspace() != null) {
           String intitule = ctx.getEspace().getIntitule();
           // A blank title yields the BO_ESPACE_COLLAB_INEXISTANT message, and a non-blank one is
           // HTML-escaped, so "A & B" becomes "A &amp; B".
           resultat = StringUtils.isNotBlank(intitule) ? StringEscapeUtils.escapeHtml4(intitule) : CollaboratifUtils.getMessage("BO_ESPACE_COLLAB_INEXISTANT");
        }

            
        return resultat;
    }
    
    @Override
    public String getReferenceTag(String texteAInterpreter, String baliseOuvrante, String baliseFermante) {
        return "";
    }
}
