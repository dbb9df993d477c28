package com.drarinor.objetspartages.bean;

import java.util.Objects;

/**
 * Stand-in for the host: a section (table RUBRIQUE). Two beans are equal when their codes are.
 */
public class RubriqueBean extends AbstractPersistenceBean {

    private static final long serialVersionUID = 1L;

    private String code;

    private String intitule;

    private String codeRubriqueMere;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIntitule() {
        return intitule;
    }

    public void setIntitule(String intitule) {
        this.intitule = intitule;
    }

    public String getCodeRubriqueMere() {
        return codeRubriqueMere;
    }

    public void setCodeRubriqueMere(String codeRubriqueMere) {
        this.codeRubriqueMere = codeRubriqueMere;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof RubriqueBean && Objects.equals(code, ((RubriqueBean) other).code);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(code);
    }
}
