/*
 * Contract for any object exposing its dossier as a String.
 */
package com.drarinor.collaboratif.om;

public interface AccesDossier {

    public String getDossier();

}
