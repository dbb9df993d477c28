package com.drarinor.objetspartages.om;

import com.drarinor.objetspartages.bean.GroupeDsiBean;
import com.drarinor.objetspartages.services.ServiceGroupeDsi;
import com.drarinor.utils.sql.clause.ClauseWhere;
import com.drarinor.utils.sql.criterespecifique.ConditionHelper;
import com.ixtevo.service.impl.ServiceManager;
import com.jsbsoft.jtf.core.ApplicationContextManager;
import com.jsbsoft.jtf.core.InfoBean;

import java.util.Collection;
import java.util.Map;
import java.util.Vector;

/**
 * Stand-in for the host: a dynamic group query whose DSI groups are kept in step with the data it
 * provides. The groups of the query have REQUETE_GROUPE = the query name and REQUETE_LDAP = the
 * data code.
 */
public abstract class RequeteGroupeDynamiqueSynchronisable {

    private String nomRequete;

    public String getNomRequete() {
        return nomRequete;
    }

    public void setNomRequete(String nomRequete) {
        this.nomRequete = nomRequete;
    }

    /** Whether a group of that group query is handled by this dynamic query. */
    protected abstract boolean estGereParReqDyn(String requeteGroupe);

    /** The groups to have, keyed by group code. */
    protected abstract Map<String, SynchronisationGroupeDynamiqueData> getDataToSynchronize() throws Exception;

    /** Codes of the dynamic groups of a user. */
    public abstract Vector<String> getGroupesUtilisateur(String codeUtilisateur) throws Exception;

    /** Codes of the users of a dynamic group. */
    public abstract Vector<String> getVecteurUtilisateurs(String codeGroupe) throws Exception;

    /** Fills the DSI group edit screen. */
    public abstract void preparerPRINCIPAL(InfoBean infoBean, GroupeDsiBean groupe) throws Exception;

    /** The dynamic queries of the context. */
    public static Collection<RequeteGroupeDynamiqueSynchronisable> getRequetes() {
        return ApplicationContextManager.getContext().getBeansOfType(RequeteGroupeDynamiqueSynchronisable.class).values();
    }

    /** The dynamic query that handles the group's query, null for a group without one. */
    public static RequeteGroupeDynamiqueSynchronisable getRequete(GroupeDsiBean groupe) {
        if (groupe != null && !groupe.getRequeteGroupe().isEmpty()) {
            for (RequeteGroupeDynamiqueSynchronisable requete : getRequetes()) {
                if (requete.estGereParReqDyn(groupe.getRequeteGroupe())) {
                    return requete;
                }
            }
        }
        return null;
    }

    /**
     * Creates or updates one DSI group per entry of {@link #getDataToSynchronize()} (the entry key is
     * the group code), then deletes the groups of this query whose code is no longer there.
     */
    public void synchroniser() throws Exception {
        final ServiceGroupeDsi serviceGroupeDsi = ServiceManager.getServiceForBean(GroupeDsiBean.class);
        final Map<String, SynchronisationGroupeDynamiqueData> donnees = getDataToSynchronize();
        for (Map.Entry<String, SynchronisationGroupeDynamiqueData> entree : donnees.entrySet()) {
            GroupeDsiBean groupe = serviceGroupeDsi.getByCode(entree.getKey());
            if (groupe == null) {
                groupe = new GroupeDsiBean();
                groupe.setCode(entree.getKey());
            }
            groupe.setLibelle(entree.getValue().getLibelle());
            groupe.setRequeteGroupe(getNomRequete());
            groupe.setRequeteLdap(entree.getValue().getCode());
            serviceGroupeDsi.save(groupe);
        }
        final ClauseWhere where = new ClauseWhere(ConditionHelper.egalVarchar("T1.REQUETE_GROUPE", getNomRequete()));
        for (GroupeDsiBean groupe : serviceGroupeDsi.getDao().select(where.formaterSQL())) {
            if (!donnees.containsKey(groupe.getCode())) {
                serviceGroupeDsi.delete(groupe.getId());
            }
        }
    }
}
