package com.drarinor.collaboratif.services;

import com.jsbsoft.jtf.core.ApplicationContextManager;
import com.ixtevo.service.impl.AbstractServiceBean;
import com.drarinor.collaboratif.bean.DossiergwBean;
import com.drarinor.collaboratif.bean.EspaceCollaboratifBean;
import com.drarinor.collaboratif.bean.FicheDossier;
import com.drarinor.collaboratif.dao.impl.DossierGwDAO;
import com.drarinor.collaboratif.om.AccesDossier;
import com.drarinor.objetspartages.om.EtatFiche;
import com.drarinor.objetspartages.om.FicheUniv;
import com.drarinor.objetspartages.om.ReferentielObjets;
import com.drarinor.url.provider.UrlProvider;
import com.drarinor.utils.Chaine;
import com.drarinor.utils.ContexteDao;
import com.drarinor.utils.sql.RequeteSQL;
import com.drarinor.utils.sql.clause.ClauseWhere;
import com.drarinor.utils.sql.criterespecifique.ClauseJoinHelper;
import com.drarinor.utils.sql.criterespecifique.ConditionHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServiceDossiergw extends AbstractServiceBean<DossiergwBean, DossierGwDAO> {

    private static final Logger LOG = LoggerFactory.getLogger(ServiceDossiergw.class);

    /** Dernier code de dossier attribué : deux dossiers créés dans la même milliseconde reçoivent des codes distincts. */
    private static final AtomicLong DERNIER_CODE = new AtomicLong();

    /**
     * Création d'un dossier associé à un code parent.
     *
     * @param codeEspace     le code de l'espace où créer le dossier
     * @param codeDossierPere le code du dossier parent
     * @param nomDossier     le nom du dossier
     * @return le dossier créé
     */
    public DossiergwBean createDossierGw(String codeEspace, String codeDossierPere, String nomDossier) {
        final DossiergwBean dossierGw = new DossiergwBean();
        dossierGw.setCode(Long.toString(DERNIER_CODE.updateAndGet(dernier -> Math.max(dernier + 1, System.currentTimeMillis())))); // FIXME: ne pas utiliser les timestamp pour les
        // codes => generateur de string aleatoire
        dossierGw.setCodeEspace(codeEspace);
        // A null parent is stored as an empty string, and an empty parent code marks a top-level
        // folder.
        dossierGw.setCodeParent(StringUtils.defaultString(codeDossierPere));
        dossierGw.setNomDossier(nomDossier);

        dao.add(dossierGw);

        return dossierGw;
    }

    /*
     * Méthodes de consultation du bean
     */
    public String getFilDossier(final String code) {
        // Follows parent codes up to the first unknown code and prepends each name. For example, B
        // under A under nothing gives "A > B". An unknown starting code gives "".
        String filDossier = StringUtils.EMPTY;
        DossiergwBean dossier = dao.getByCode(code);
        while (dossier != null) {
            if (StringUtils.isEmpty(filDossier)) {
                filDossier = dossier.getNomDossier();
            } else {
                filDossier = dossier.getNomDossier() + " > " + filDossier;
            }
            dossier = dao.getByCode(dossier.getCodeParent());
        }
        return filDossier;
    }

    public String getLibelleDossier(String code) {
        String libelleDossier = StringUtils.EMPTY;
        // An unknown code gives an empty label rather than null.
        DossiergwBean dossier = dao.getByCode(code);
        if (dossier != null) {
            libelleDossier = dossier.getNomDossier();
        }
        return libelleDossier;
    }

    /**
     * Méthode controlant les restrictions d'accès des fiches aux espaces de diffusion
     *
     * @param espaceCollaboratifBean
     * @param sCodeDossier
     * @return la liste des fiches d'un dossier
     */
    public Collection<FicheDossier> getContent(EspaceCollaboratifBean espaceCollaboratifBean, String sCodeDossier) throws Exception {
        // Keyed by displayable label so the result is sorted by label. When two records share a
        // label, only the last one read is kept.
        final TreeMap<String, FicheDossier> content = new TreeMap<>();
        // Only service types that instantiate and implement AccesDossier are queried; other
        // entries are skipped.
        Collection<String> services = new ArrayList<>(Chaine.getVecteurPointsVirgules(espaceCollaboratifBean.getServices()));
        final UrlProvider urlProvider = ApplicationContextManager.getCoreContextBean("urlProvider", UrlProvider.class);

        for (final String service : services) {
            FicheUniv ficheUniv = ReferentielObjets.instancierFiche(service);
            if (ficheUniv != null && ficheUniv instanceof AccesDossier) {
                try {
                    // Each type gets its own DAO context, which is closed once its records are
                    // read.
                    try (ContexteDao ctx = new ContexteDao()) {
                        ficheUniv.init();
                        ficheUniv.setCtx(ctx);

                        // On construit la requete
                        final RequeteSQL requeteSql = new RequeteSQL();
                        // Matches online records in this folder whose diffusion restriction mode
                        // is "4" and whose targeted public is this space's code.
                        requeteSql.join(ClauseJoinHelper.creerJointureMetaTag(ficheUniv));
                        // Dossier
                        final ClauseWhere whereClause = new ClauseWhere(ConditionHelper.egalVarchar("DOSSIER", sCodeDossier));
                        // Modes de diffusion
                        whereClause.and(ConditionHelper.egalVarchar("META_DIFFUSION_MODE_RESTRICTION", "4"));
                        // Ciblage dans le meta_tag
                        whereClause.and(ConditionHelper.egalVarchar("META_DIFFUSION_PUBLIC_VISE_RESTRICTION", espaceCollaboratifBean.getCode()));
                        // Fiches publiees
                        whereClause.and(ConditionHelper.egalVarchar("ETAT_OBJET", EtatFiche.EN_LIGNE.getEtat()));
                        requeteSql.where(whereClause);

                        // select returns the row count, so zero skips iteration.
                        if (ficheUniv.select(requeteSql.formaterRequete()) > 0) {
                            while (ficheUniv.nextItem()) {
                                try {
                                    final String libelleFiche = ficheUniv.getLibelleAffichable();
                                    final String urlFiche = urlProvider.provideAbsoluteUrl(ficheUniv.getPersistanceBean());
                                    final String classeFiche = ficheUniv.getClass().getSimpleName().toLowerCase();
                                    final FicheDossier ficheDuDossier = new FicheDossier(libelleFiche, urlFiche, classeFiche);
                                    content.put(libelleFiche, ficheDuDossier);
                                } catch (final Exception e) {
                                    LOG.error("Erreur de récupération de la fiche " + ficheUniv.getCode(), e);
                                }
                            }
                        }
                    }
                } catch (final Exception e) {
                    LOG.error("Impossible de récupérer les fiches " + service +" du dossier " + sCodeDossier);
                    throw e;
                }
            }
        }

        return content.values();
    }

    /**
     * Méthode retournant la liste des dossiers parents d'un dossier.
     *
     * @param sCodeDossier code dossier.
     * @return une liste de dossier.
     */
    public List<DossiergwBean> getAllAscendant(final String sCodeDossier) {
        // Parents come nearest first and exclude the folder itself. The list is empty for an
        // unknown or top-level folder, and the walk stops at an empty or unknown parent code.
        final DossiergwBean currentFolder = getByCode(sCodeDossier);
        if (currentFolder == null || StringUtils.isEmpty(currentFolder.getCodeParent())) {
            return Collections.emptyList();
        }

        DossiergwBean parentFolder = getByCode(currentFolder.getCodeParent());
        final List<DossiergwBean> results = new ArrayList<>();
        while (parentFolder != null) {
            results.add(parentFolder);
            if (StringUtils.isNotEmpty(parentFolder.getCodeParent())) {
                parentFolder = getByCode(parentFolder.getCodeParent());
            } else {
                parentFolder = null;
            }
        }
        return results;
    }

    /**
     * Un dossier ne peut être supprimé que s'il n'a ni sous-dossier ni contenu.
     *
     * @param espaceCollaboratifBean
     * @param dossiergwBean
     * @return si un dossier est supprimable
     */
    private boolean isDeletable(final EspaceCollaboratifBean espaceCollaboratifBean, final DossiergwBean dossiergwBean) throws Exception {
        // Children are checked first, and && short-circuits, so the content queries (one per
        // service type) run only for folders without subfolders.
        return getChildren(dossiergwBean.getCode()).isEmpty() && getContent(espaceCollaboratifBean, dossiergwBean.getCode()).isEmpty();
    }

    /**
     * Renommage d'un dossier
     *
     * @param dossiergwBean
     * @param newName
     * @throws Exception
     */
    public void rename(final DossiergwBean dossiergwBean, String newName) throws Exception {
        dossiergwBean.setNomDossier(newName);
        dao.update(dossiergwBean);
    }

    /**
     * Déplacement d'un dossier + contenu
     */
    public void move(final DossiergwBean dossiergwBean, String sCodeDossierPere) throws Exception {
        // Only the parent code changes. Subfolders and records point to this folder by its code,
        // so they move with it.
        dossiergwBean.setCodeParent(StringUtils.defaultString(sCodeDossierPere));
        dao.update(dossiergwBean);
    }

    /**
     * Suppression d'un dossier s'il est vide
     *
     * @param espaceCollaboratifBean
     * @param dossiergwBean
     * @return si la suppression s'est effectuée ou non
     */
    public boolean delete(final EspaceCollaboratifBean espaceCollaboratifBean, final DossiergwBean dossiergwBean) throws Exception {
        // When the folder still has subfolders or content, nothing is deleted and false is
        // returned.
        final boolean supprimable = isDeletable(espaceCollaboratifBean, dossiergwBean);
        if (supprimable) {
            delete(dossiergwBean.getId());
        }

        return supprimable;
    }

    public DossiergwBean getRoot(String spaceCode) {
        return dao.getSpaceRoot(spaceCode);
    }

    public List<DossiergwBean> getChildren(String folderCode) {
        return dao.getChildren(folderCode);
    }

    public DossiergwBean getByCode(String folderCode) {
        return dao.getByCode(folderCode);
    }

    public List<DossiergwBean> getByIntitule(String spaceCode, String query) {
        return dao.getByIntitule(spaceCode, query);
    }

    /**
     * Retourne les codes de tous les dossiers d'un espace
     */
    public List<String> getAllFolders(String spaceCode) {
        // Descendants come depth-first with the root appended last. For example, root R with child
        // A, which has child B, gives [A, B, R].
        final DossiergwBean rootFolder = getRoot(spaceCode);

        final List<String> allChildren = getAllChildrenRecursively(rootFolder.getCode());
        allChildren.add(rootFolder.getCode());
        return allChildren;
    }

    public boolean hasChild(String folderCode) {
        // Counts rather than loading the children.
        return dao.countChildren(folderCode) > 0;
    }

    /**
     * Récupère tout les dossier en dessous d'un dossier de maniere récursive en récupérant les dossiers des enfants
     * @param folderCode Code du dossier.
     * @return une liste de code de dossier.
     */
    private List<String> getAllChildrenRecursively(final String folderCode) {
        // Pre-order traversal, where each child is followed by all of its descendants. A folder
        // without children gives an empty list.
        final List<String> allChildren = new ArrayList<>();
        final List<DossiergwBean> sousDossiers = getChildren(folderCode);
        for (final DossiergwBean sousDossier : sousDossiers) {
            allChildren.add(sousDossier.getCode());
            allChildren.addAll(getAllChildrenRecursively(sousDossier.getCode()));
        }
        return allChildren;
    }
}
