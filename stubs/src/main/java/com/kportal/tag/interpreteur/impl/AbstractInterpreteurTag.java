package com.kportal.tag.interpreteur.impl;

/**
 * Stand-in for the host: interpreter of a "[tag]" marker found in rich text.
 */
public abstract class AbstractInterpreteurTag {

    /** The HTML that replaces the tag found between the opening and closing markers. */
    public abstract String interpreterTag(String texteAInterpreter, String baliseOuvrante, String baliseFermante) throws Exception;

    /** The reference text of the tag. */
    public abstract String getReferenceTag(String texteAInterpreter, String baliseOuvrante, String baliseFermante);
}
