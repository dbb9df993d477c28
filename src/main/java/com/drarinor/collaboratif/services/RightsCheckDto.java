/*
 * Immutable, package-private holder for the inputs of a rights check: the collaborative space, the
 * current user's code, and the user's DSI groups including ascendant groups. Each field is set
 * once in the constructor.
 */
package com.drarinor.collaboratif.services;

import com.drarinor.collaboratif.bean.EspaceCollaboratifBean;

import java.util.List;

/**
 * Object d'informations permettant de vérifier les droits d'un utilisateur
 */
class RightsCheckDto {

    private final EspaceCollaboratifBean space;
    private final String userCode;
    private final List<String> dsiGroupsWithAscendants;

    RightsCheckDto(final EspaceCollaboratifBean space, final String codeUtilisateurCourant, final List<String> groupesDSIAvecAscendants) {
        this.space = space;
        this.userCode = codeUtilisateurCourant;
        // The list reference is stored as given, so later changes made by the caller remain
        // visible here.
        this.dsiGroupsWithAscendants = groupesDSIAvecAscendants;
    }

    EspaceCollaboratifBean getSpace() {
        return space;
    }

    String getUserCode() {
        return userCode;
    }

    List<String> getDsiGroupsWithAscendants() {
        return dsiGroupsWithAscendants;
    }

}
