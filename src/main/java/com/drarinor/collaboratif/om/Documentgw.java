/*
 * Document entry with access restrictions whose fields are kept in a DocumentgwBean held as
 * persistenceBean. traiterRequete pulls named criteria from a request string and hands them to
 * select, which adds a WHERE condition for each filled-in criterion plus the context conditions
 * from ConditionHelper. select then picks ordering and a row limit and runs the formatted SQL
 * through the inherited select(String). An edit lock is kept in the modificationEnCours field as a
 * member code, a slash and a yyyyMMdd date. verrouiller sets it only when empty, deverrouiller
 * clears it only when set, isUserAllowedToModify accepts the author or the lock holder, and both
 * lock methods only change the bean field.
 */
package com.drarinor.collaboratif.om;

import com.jsbsoft.jtf.exception.ErreurApplicative;
import com.kportal.cms.objetspartages.annotation.FicheAnnotation;
import com.kportal.cms.objetspartages.annotation.GetterAnnotation;
import com.kportal.cms.objetspartages.annotation.SetterAnnotation;
import com.drarinor.collaboratif.bean.DocumentgwBean;
import com.drarinor.objetspartages.om.AbstractFicheRestriction;
import com.drarinor.objetspartages.om.EtatFiche;
import com.drarinor.objetspartages.util.LabelUtils;
import com.drarinor.utils.ContexteUtil;
import com.drarinor.utils.DateUtil;
import com.drarinor.utils.RequeteUtil;
import com.drarinor.utils.UnivWebFmt;
import com.drarinor.utils.sql.RequeteSQL;
import com.drarinor.utils.sql.clause.ClauseLimit;
import com.drarinor.utils.sql.clause.ClauseOrderBy;
import com.drarinor.utils.sql.clause.ClauseWhere;
import com.drarinor.utils.sql.criterespecifique.ConditionHelper;
import com.drarinor.utils.sql.operande.TypeOperande;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * Classe Documentgw : Utilise lorsque des restrictions d'accès s'appliquent aux fiches
 *
 */
@FicheAnnotation(isLienInterne = false, isLienRequete = false, isEncadreRecherche = false, isEncadreRechercheEmbarquable = false, isAccessibleBo = false)
public class Documentgw extends AbstractFicheRestriction<DocumentgwBean> implements AccesDossier {

    /**
     * Retourner le libellé affichable correspondant au type de fichier de la fiche
     *
     * @return un objet Chaine de caracteres
     */
    public String getLibelleTypeFichier() {
        // Resolves the file type code through LabelUtils under the list code "0102", in the
        // record's own language.
        return LabelUtils.getLibelle("0102", getTypeFichier(), getLangue());
    }

    /**
     * Retourner le contenu du champ textuel resume au format HTML
     *
     * @return un objet Chaine de caracteres
     */
    public String getFormatedResume() throws Exception {
        // Passes the raw resume text and the current request context to UnivWebFmt to get HTML.
        return UnivWebFmt.formaterEnHTML(ContexteUtil.getContexteUniv(), getResume());
    }

    @Override
    public String getLibelleAffichable() {
        return getServiceFiche().getLibelleAffichable(persistenceBean);
    }

    /**
     * Same parameter reading as the agenda variant, with TYPE_FICHIER and DOSSIER instead of
     * dates; a blank ETAT_OBJET again defaults to the online state.
     */
    public int traiterRequete(String _requete) throws Exception {
        String titre = RequeteUtil.renvoyerParametre(_requete, "TITRE");
        String theme = RequeteUtil.renvoyerParametre(_requete, "THEME");
        String type_fichier = RequeteUtil.renvoyerParametre(_requete, "TYPE_FICHIER");
        String dossier = RequeteUtil.renvoyerParametre(_requete, "DOSSIER");
        String langue = RequeteUtil.renvoyerParametre(_requete, "LANGUE");
        String selection = RequeteUtil.renvoyerParametre(_requete, "SELECTION");
        String nombre = RequeteUtil.renvoyerParametre(_requete, "NOMBRE");
        String etatObjet = StringUtils.defaultIfBlank(RequeteUtil.renvoyerParametre(_requete, "ETAT_OBJET"), EtatFiche.EN_LIGNE.toString());
        String codeRedacteur = RequeteUtil.renvoyerParametre(_requete, "CODE_REDACTEUR");
        return select(titre, theme, type_fichier, dossier, langue, codeRedacteur, etatObjet, selection, nombre);
    }

    public String getReferences() {
        return getServiceFiche().getReferences(persistenceBean);
    }

    public int select(
    		String titre,
    		String theme,
    		String typeFichier,
    		String dossier,
    		String langue,
    		String codeRedacteur,
    		String etatObjet,
    		String selection,
    		String nombre) throws Exception {
        
    	///// Construction de la requête propre à la fiche
        RequeteSQL requeteSelect = new RequeteSQL();
        ClauseWhere where = new ClauseWhere();
        ClauseOrderBy orderBy = new ClauseOrderBy();
        // The limit starts at 0 and is replaced only when nombre is a digit string.
        ClauseLimit limite = new ClauseLimit(0);
        
        if (StringUtils.isNotEmpty(titre)) {
            where.setPremiereCondition(ConditionHelper.rechercheMots("TITRE", titre));
        }
        
        if (StringUtils.isNotEmpty(theme) && !"0000".equals(theme)) {
            where.and(ConditionHelper.egalVarchar("THEME", theme));
        }
        
        // "0000" means no filter for file type and folder, as for theme and state.
        if (StringUtils.isNotEmpty(typeFichier) && !"0000".equals(typeFichier)) {
            where.and(ConditionHelper.egalVarchar("TYPE_FICHIER", typeFichier));
        }
        
        if (StringUtils.isNotEmpty(dossier) && !"0000".equals(dossier)) {
            where.and(ConditionHelper.egalVarchar("DOSSIER", dossier));
        }
        
        if (StringUtils.isNotEmpty(langue) && StringUtils.isNotBlank(langue)) {
            where.and(ConditionHelper.egalVarchar("LANGUE", langue));
        }
        
        if (StringUtils.isNotEmpty(codeRedacteur)) {
            where.and(ConditionHelper.egalVarchar("CODE_REDACTEUR", codeRedacteur));
        }
        
        if (StringUtils.isNotEmpty(etatObjet) && !"0000".equals(etatObjet)) {
            where.and(ConditionHelper.egalVarchar("ETAT_OBJET", etatObjet));
        }
        
        where.and(ConditionHelper.getConditionDSI(ctx, this));
        where.and(ConditionHelper.getConditionBO(ctx, this));
        
        // LISTE_FRONT only orders by most recent modification; unlike the DATE branch it adds no
        // date condition.
        if ("LISTE_FRONT".equals(selection)) {
            orderBy.orderBy("DATE_MODIFICATION", ClauseOrderBy.SensDeTri.DESC);
        } else if (StringUtils.startsWith(selection, "DATE")) {
            where.and(ConditionHelper.greaterEquals("DATE_MODIFICATION", DateUtil.getDateForSql().parse(selection.substring(4)), TypeOperande.DATE));
            // A selection of DATE followed by a date in DateUtil's SQL format keeps documents
            // modified on or after it; an unparsable date makes select throw.
            orderBy.orderBy("DATE_MODIFICATION", ClauseOrderBy.SensDeTri.DESC);
        }
        // A numeric nombre caps the row count; any other value leaves the initial 0.
        if (StringUtils.isNotEmpty(nombre) && StringUtils.isNumeric(nombre)) {
            limite.setNbLignes(Integer.valueOf(nombre));
        }
        requeteSelect.where(where).orderBy(orderBy).limit(limite);
        
        ///// Requête sur la classe mère
        return select(requeteSelect.formaterRequete());
    }

    /**
     * Grants modification to the author or to the member holding the lock, either being enough;
     * codeUtilisateur must not be null since equals is called on it. With a lock value
     * "m1/yyyyMMdd", user m1 is allowed even when someone else wrote the document.
     */
    public boolean isUserAllowedToModify(String codeUtilisateur) {
        boolean allowed = false;
        
        if (codeUtilisateur.equals(getCodeRedacteur())) {
            allowed = true;
        }
        
        String modifEnCours = getModificationEnCours();
        if (StringUtils.isNotEmpty(modifEnCours)) {
            // The owner is the text before the first slash, or the whole value if it has none.
            String proprietaireVerrou = modifEnCours.split("/")[0];
            if (codeUtilisateur.equals(proprietaireVerrou)) {
                allowed = true;
            }
        }
        return allowed;
    }

    /**
     * Refuses to lock when any lock value is present, including one held by codeMembre itself, by
     * throwing ErreurApplicative; otherwise stores codeMembre, a slash and today's date as
     * yyyyMMdd in the default time zone.
     */
    public void verrouiller(String codeMembre) throws Exception {
        String modificationEnCours = getModificationEnCours();
        
        if (StringUtils.isNotEmpty(modificationEnCours)) {
            throw new ErreurApplicative("Un verrou a déjà été posé sur ce document");
        }
        
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        setModificationEnCours(codeMembre + "/" + sdf.format(new Date(System.currentTimeMillis())));
    }

    /**
     * Clears the lock whoever holds it and throws ErreurApplicative when there is none; the empty
     * string it writes counts as unlocked for verrouiller and isUserAllowedToModify.
     */
    public void deverrouiller() throws Exception {
        String modificationEnCours = getModificationEnCours();
        
        if (StringUtils.isEmpty(modificationEnCours)) {
            throw new ErreurApplicative("Ce document n'est pas verrouillé");
        }
        
        setModificationEnCours("");
    }

    /**
     * Accessors below delegate straight to persistenceBean; setModificationEnCours bypasses the
     * checks made by verrouiller and deverrouiller.
     */
    public String getTheme() {
        return persistenceBean.getTheme();
    }

    @GetterAnnotation(isToolbox = true)
    public String getResume() {
        return persistenceBean.getResume();
    }

    @Override
    public String getDossier() {
        return persistenceBean.getDossier();
    }

    public String getTypeFichier() {
        return persistenceBean.getTypeFichier();
    }

    public String getAutorisationModification() {
        return persistenceBean.getAutorisationModification();
    }

    public String getModificationEnCours() {
        return persistenceBean.getModificationEnCours();
    }

    public void setTheme(String theme) {
        persistenceBean.setTheme(theme);
    }

    @SetterAnnotation(isToolbox = true)
    public void setResume(String resume) {
        persistenceBean.setResume(resume);
    }

    public void setDossier(String dossier) {
        persistenceBean.setDossier(dossier);
    }

    public void setTypeFichier(String typeFichier) {
        persistenceBean.setTypeFichier(typeFichier);
    }

    public void setAutorisationModification(String autorisationModification) {
        persistenceBean.setAutorisationModification(autorisationModification);
    }

    public void setModificationEnCours(String modificationEnCours) {
        persistenceBean.setModificationEnCours(modificationEnCours);
    }
}
