package com.drarinor.collaboratif.service;

import com.ixtevo.service.impl.ServiceManager;
import com.drarinor.collaboratif.bean.EspaceCollaboratifBean;
import com.drarinor.collaboratif.services.ServiceEspaceCollaboratif;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * Cache des espaces collaboratifs, indexés par code. Un espace absent du cache est lu en base au
 * premier accès ; un code inconnu n'est pas mis en cache. Toute écriture d'un espace doit appeler
 * {@link #flushItem(String)} pour que la lecture suivante voie la ligne enregistrée.
 */
public class CacheEspaceManager {

    private static final CacheEspaceManager INSTANCE = new CacheEspaceManager();

    /**
     * Espaces lus, par code.
     */
    private final Map<String, EspaceCollaboratifBean> espaces = new ConcurrentHashMap<>();

    private CacheEspaceManager() {
    }

    public static CacheEspaceManager getInstance() {
        return INSTANCE;
    }

    /**
     * Renvoie l'espace du code donné, lu en base s'il n'est pas encore en cache.
     *
     * @param codeEspace
     *     le code de l'espace
     *
     * @return l'espace, null si le code est vide ou inconnu
     */
    public EspaceCollaboratifBean getEspace(final String codeEspace) {
        if (StringUtils.isEmpty(codeEspace)) {
            return null;
        }
        EspaceCollaboratifBean espace = espaces.get(codeEspace);
        if (espace == null) {
            final ServiceEspaceCollaboratif serviceEspaceCollaboratif = ServiceManager.getServiceForBean(EspaceCollaboratifBean.class);
            espace = serviceEspaceCollaboratif.getByCode(codeEspace);
            if (espace != null) {
                espaces.put(codeEspace, espace);
            }
        }
        return espace;
    }

    /**
     * Retire du cache l'espace du code donné.
     *
     * @param codeEspace
     *     le code de l'espace
     */
    public void flushItem(final String codeEspace) {
        if (codeEspace != null) {
            espaces.remove(codeEspace);
        }
    }
}
