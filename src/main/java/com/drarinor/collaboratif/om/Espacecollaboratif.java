package com.drarinor.collaboratif.om;

import com.drarinor.collaboratif.bean.EspaceCollaboratifBean;
import com.drarinor.collaboratif.service.CacheEspaceManager;

/**
 * Accès aux espaces collaboratifs par leur code, au travers du cache des espaces.
 */
public class Espacecollaboratif {

    /**
     * Renvoie l'espace collaboratif correspondant au code.
     *
     * @param codeEspace
     *     le code de l'espace
     *
     * @return l'espace (lu dans le cache des espaces), null si le code est vide ou inconnu
     */
    public static EspaceCollaboratifBean renvoyerItemEspace(final String codeEspace) {
        return CacheEspaceManager.getInstance().getEspace(codeEspace);
    }
}
