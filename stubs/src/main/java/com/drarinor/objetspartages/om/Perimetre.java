package com.drarinor.objetspartages.om;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Stand-in for the host: the scope of a permission, five codes (structure, section, profile, group,
 * collaborative space), "" meaning any; stored as "structure/rubrique/profil/groupe/espace".
 */
public class Perimetre implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String[] codes;

    public Perimetre(String codeStructure, String codeRubrique, String codeProfil, String codeGroupe, String codeEspaceCollaboratif) {
        codes = new String[] {codeStructure, codeRubrique, codeProfil, codeGroupe, codeEspaceCollaboratif};
        for (int i = 0; i < codes.length; i++) {
            codes[i] = codes[i] == null ? "" : codes[i];
        }
    }

    /** Parses "a/b/c/d/e"; missing fields are "" (null or "" gives the perimeter of everything). */
    public static Perimetre parser(String chaineSerialisee) {
        final String[] parts = (chaineSerialisee == null ? "" : chaineSerialisee).split("/", 5);
        final String[] fields = new String[5];
        for (int i = 0; i < 5; i++) {
            fields[i] = i < parts.length ? parts[i] : "";
        }
        return new Perimetre(fields[0], fields[1], fields[2], fields[3], fields[4]);
    }

    public String getCodeEspaceCollaboratif() {
        return codes[4];
    }

    /** True when this (held) perimeter covers the asked one: each field is "" or equal. */
    public boolean couvre(Perimetre demande) {
        for (int i = 0; i < codes.length; i++) {
            if (!codes[i].isEmpty() && !codes[i].equals(demande.codes[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Perimetre && Arrays.equals(codes, ((Perimetre) other).codes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(codes);
    }
}
