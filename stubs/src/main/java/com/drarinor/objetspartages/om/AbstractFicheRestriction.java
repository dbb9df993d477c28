package com.drarinor.objetspartages.om;

import com.drarinor.objetspartages.bean.AbstractRestrictionFicheBean;
import com.drarinor.objetspartages.bean.MetatagBean;
import com.drarinor.objetspartages.dao.AbstractFicheDAO;
import com.drarinor.objetspartages.services.ServiceMetatag;
import com.drarinor.objetspartages.util.MetatagUtils;
import com.drarinor.utils.ContexteDao;
import com.ixtevo.service.impl.ServiceFiche;
import com.ixtevo.service.impl.ServiceManager;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.springframework.core.ResolvableType;

/**
 * Stand-in for the host: a record with access restriction. The current row is the persistence bean;
 * select() opens a cursor that nextItem() walks. Every write keeps the record's METATAG row in step.
 */
public abstract class AbstractFicheRestriction<B extends AbstractRestrictionFicheBean> implements FicheUniv, Comparable<FicheUniv> {

    protected B persistenceBean;

    protected ContexteDao ctx;

    private List<B> resultats = Collections.emptyList();

    private int curseur;

    public AbstractFicheRestriction() {
        persistenceBean = nouveauBean();
    }

    @SuppressWarnings("unchecked")
    private B nouveauBean() {
        try {
            final B bean = (B) ResolvableType.forClass(getClass()).as(AbstractFicheRestriction.class).resolveGeneric(0).newInstance();
            bean.setId(0L);
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Resets the record to a blank new one: draft state, default language. */
    @Override
    public void init() {
        persistenceBean = nouveauBean();
        persistenceBean.setEtatObjet(EtatFiche.BROUILLON.getEtat());
        persistenceBean.setLangue("0");
    }

    @Override
    public void setCtx(ContexteDao ctx) {
        this.ctx = ctx;
    }

    @SuppressWarnings("unchecked")
    public ServiceFiche<B, ?, ?> getServiceFiche() {
        return (ServiceFiche<B, ?, ?>) ServiceManager.getServiceForBean(persistenceBean.getClass());
    }

    private AbstractFicheDAO<B> getDao() {
        return getServiceFiche().getDao();
    }

    public abstract int traiterRequete(String requete) throws Exception;

    @Override
    public int select(String requete) throws Exception {
        resultats = getDao().select(requete);
        curseur = 0;
        return resultats.size();
    }

    @Override
    public boolean nextItem() {
        if (curseur < resultats.size()) {
            persistenceBean = resultats.get(curseur++);
            return true;
        }
        return false;
    }

    @Override
    public void retrieve() throws Exception {
        final B bean = getDao().getById(getIdFiche());
        if (bean == null) {
            throw new Exception("Fiche inexistante : " + getIdFiche());
        }
        persistenceBean = bean;
    }

    @Override
    public void add() throws Exception {
        getDao().add(persistenceBean);
        synchroniserMeta();
    }

    @Override
    public void update() throws Exception {
        getDao().update(persistenceBean);
        synchroniserMeta();
    }

    @Override
    public void delete() throws Exception {
        final MetatagBean meta = MetatagUtils.lireMeta(this);
        if (meta.getId() != null) {
            getServiceMeta().delete(meta.getId());
        }
        getDao().delete(getIdFiche());
    }

    private ServiceMetatag getServiceMeta() {
        return ServiceManager.getServiceForBean(MetatagBean.class);
    }

    private void synchroniserMeta() {
        final MetatagBean meta = MetatagUtils.lireMeta(this);
        getServiceMeta().synchroniser(meta, persistenceBean, true);
        getServiceMeta().save(meta);
    }

    /** Records sort by type, then id. */
    @Override
    public int compareTo(FicheUniv autre) {
        final int parType = getClass().getName().compareTo(autre.getClass().getName());
        return parType != 0 ? parType : getIdFiche().compareTo(autre.getIdFiche());
    }

    @Override
    public B getPersistanceBean() {
        return persistenceBean;
    }

    @Override
    public String getLibelleAffichable() {
        return getServiceFiche().getLibelleAffichable(persistenceBean);
    }

    @Override
    public Long getIdFiche() {
        return persistenceBean.getId();
    }

    @Override
    public void setIdFiche(Long idFiche) {
        persistenceBean.setId(idFiche);
    }

    @Override
    public String getCode() {
        return persistenceBean.getCode();
    }

    public void setCode(String code) {
        persistenceBean.setCode(code);
    }

    public String getTitre() {
        return persistenceBean.getTitre();
    }

    public void setTitre(String titre) {
        persistenceBean.setTitre(titre);
    }

    @Override
    public String getLangue() {
        return persistenceBean.getLangue();
    }

    public void setLangue(String langue) {
        persistenceBean.setLangue(langue);
    }

    @Override
    public String getEtatObjet() {
        return persistenceBean.getEtatObjet();
    }

    @Override
    public void setEtatObjet(String etatObjet) {
        persistenceBean.setEtatObjet(etatObjet);
    }

    @Override
    public String getCodeRubrique() {
        return persistenceBean.getCodeRubrique();
    }

    public void setCodeRubrique(String codeRubrique) {
        persistenceBean.setCodeRubrique(codeRubrique);
    }

    public String getCodeRedacteur() {
        return persistenceBean.getCodeRedacteur();
    }

    @Override
    public void setDateModification(Date dateModification) {
        persistenceBean.setDateModification(dateModification);
    }
}
