package com.kportal.cms.objetspartages.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the host: where the host offers a record type (internal links, query links,
 * search boxes, back office).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface FicheAnnotation {

    boolean isLienInterne();

    boolean isLienRequete();

    boolean isEncadreRecherche();

    boolean isEncadreRechercheEmbarquable();

    boolean isAccessibleBo();
}
