package com.drarinor.objetspartages.om;

import com.drarinor.objetspartages.bean.AbstractPersistenceBean;
import com.drarinor.utils.ContexteDao;

import java.util.Date;

/**
 * Stand-in for the host: handle on a record of any type, with a cursor over query results.
 */
public interface FicheUniv {

    void init();

    void setCtx(ContexteDao ctx);

    Long getIdFiche();

    void setIdFiche(Long idFiche);

    String getCode();

    String getLangue();

    String getEtatObjet();

    void setEtatObjet(String etatObjet);

    String getCodeRubrique();

    void setDateModification(Date dateModification);

    String getLibelleAffichable();

    AbstractPersistenceBean getPersistanceBean();

    int select(String requete) throws Exception;

    boolean nextItem();

    void retrieve() throws Exception;

    void add() throws Exception;

    void update() throws Exception;

    void delete() throws Exception;
}
