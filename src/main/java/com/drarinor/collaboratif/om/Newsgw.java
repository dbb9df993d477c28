/*
 * Wraps a news record stored in the inherited persistenceBean. The theme, folder and body
 * accessors read and write that bean, and getFormatedCorps returns the body converted to HTML.
 * traiterRequete pulls filter values out of a request string and hands them to select. select
 * combines them with the access conditions from ctx into a WHERE, ORDER BY and LIMIT query and
 * runs it through the inherited select(String). The display label and references are delegated to
 * the inherited fiche service with the same bean.
 */
package com.drarinor.collaboratif.om;

import com.kportal.cms.objetspartages.annotation.FicheAnnotation;
import com.kportal.cms.objetspartages.annotation.GetterAnnotation;
import com.kportal.cms.objetspartages.annotation.SetterAnnotation;
import com.drarinor.collaboratif.bean.NewsgwBean;
import com.drarinor.objetspartages.om.AbstractFicheRestriction;
import com.drarinor.objetspartages.om.EtatFiche;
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

import org.apache.commons.lang3.StringUtils;

/**
 * définition de l'objet métier News.
 */
@FicheAnnotation(isLienInterne = false, isLienRequete = false , isEncadreRecherche = false, isEncadreRechercheEmbarquable = false, isAccessibleBo=false)
public class Newsgw extends AbstractFicheRestriction<NewsgwBean> implements AccesDossier {

    /**
     * Instantiates a new class metier.
     */
    public Newsgw() {
        super();
    }

    @Override
    public void init() {
        // After the parent reset, body, theme and folder are set to empty strings.
        super.init();
        setCorps("");
        setTheme("");
        setDossier("");
    }

    public String getFormatedCorps() throws Exception {
        // Converts the stored body with UnivWebFmt.formaterEnHTML and the context from
        // ContexteUtil.getContexteUniv(); getCorps still returns the unconverted text.
        return UnivWebFmt.formaterEnHTML(ContexteUtil.getContexteUniv(), getCorps());
    }

    @Override
    public String getLibelleAffichable() {
        return this.getServiceFiche().getLibelleAffichable(this.persistenceBean);
    }

    public int traiterRequete(String _requete) throws Exception {

        // Lecture des paramètres
        String titre = RequeteUtil.renvoyerParametre(_requete, "TITRE");
        String theme = RequeteUtil.renvoyerParametre(_requete, "THEME");
        String langue = RequeteUtil.renvoyerParametre(_requete, "LANGUE");
        String selection = RequeteUtil.renvoyerParametre(_requete, "SELECTION");
        String nombre = RequeteUtil.renvoyerParametre(_requete, "NOMBRE");
        // A blank or absent ETAT_OBJET defaults to EtatFiche.EN_LIGNE, so a request that names no
        // state still filters on that state. The other values are passed as read, and select drops
        // any that are empty.
        String etatObjet = StringUtils.defaultIfBlank(RequeteUtil.renvoyerParametre(_requete, "ETAT_OBJET"), EtatFiche.EN_LIGNE.toString());
        String codeRedacteur = RequeteUtil.renvoyerParametre(_requete, "CODE_REDACTEUR");
        return select(titre, theme, langue, codeRedacteur, etatObjet, selection, nombre);
    }

    public String getReferences() {
        return this.getServiceFiche().getReferences(this.persistenceBean);
    }

    /**
     * The filters are optional and add up. The title search opens the clause through
     * setPremiereCondition, and theme, language, author code and state are joined with and. The
     * value 0000 as theme or state adds no condition for that column. The DSI and BO conditions
     * for ctx are added on every call.
     */
    public int select(String titre, String theme, String langue, String codeRedacteur, String etatObjet, String selection, String nombre) throws Exception {
        RequeteSQL requeteSelect = new RequeteSQL();

        ClauseWhere where = new ClauseWhere();
        ClauseOrderBy orderBy = new ClauseOrderBy();
        ClauseLimit limite = new ClauseLimit(0);

        if (StringUtils.isNotEmpty(titre)) {
            where.setPremiereCondition(ConditionHelper.rechercheMots("TITRE", titre));
        }

        if (StringUtils.isNotEmpty(theme) && !"0000".equals(theme)) {
            where.and(ConditionHelper.egalVarchar("THEME", theme));
        }

        // A language made only of spaces fails isNotBlank, so it adds no filter.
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

        // Sélection par date de mise à jour
        if ("LISTE_FRONT".equals(selection)) {
            // LISTE_FRONT sorts by newest modification only. A DATE prefix also keeps rows
            // modified on or after the date that follows those four characters. Any other value
            // leaves the rows unordered by this clause.
            orderBy.orderBy("DATE_MODIFICATION", ClauseOrderBy.SensDeTri.DESC);
        } else if (StringUtils.startsWith(selection, "DATE")) {
            where.and(ConditionHelper.greaterEquals("DATE_MODIFICATION", DateUtil.getDateForSql().parse(selection.substring(4)), TypeOperande.DATE));
            // Ordre chronologique décroissant
            orderBy.orderBy("DATE_MODIFICATION", ClauseOrderBy.SensDeTri.DESC);
        }

        // Only all-digit strings set the row count, so "-5" keeps the initial 0. An all-digit
        // value above the int range, such as 99999999999, throws NumberFormatException from
        // Integer.valueOf.
        if (StringUtils.isNotEmpty(nombre) && StringUtils.isNumeric(nombre)) {
            limite.setNbLignes(Integer.valueOf(nombre));
        }

        // The clauses are attached to a fresh RequeteSQL, and its formatted text is what the
        // inherited select(String) receives.
        requeteSelect.where(where).orderBy(orderBy).limit(limite);

        return select(requeteSelect.formaterRequete());
    }

    /**
     * Gets the code theme.
     *
     * @return the code theme
     */
    public String getTheme() {
        return this.persistenceBean.getTheme();
    }

    /**
     * Return the directory's label.
     *
     * @return the dossier
     */
    @Override
    public String getDossier() {
        return this.persistenceBean.getDossier();
    }

    /**
     * Gets the corps.
     *
     * @return the corps
     */
    @GetterAnnotation(isToolbox = true)
    public String getCorps() {
        return this.persistenceBean.getCorps();
    }

    /**
     * Set the object's theme.
     *
     * @param theme
     *            the theme
     */
    public void setTheme(String theme) {
        this.persistenceBean.setTheme(theme);
    }

    /**
     * Set the object's directory.
     *
     * @param dossier
     *            the directory
     */
    public void setDossier(String dossier) {
        this.persistenceBean.setDossier(dossier);
    }

    /**
     * Sets the corps.
     *
     * @param corps
     *            the corps
     */
    @SetterAnnotation(isToolbox = true)
    public void setCorps(String corps) {
        this.persistenceBean.setCorps(corps);
    }
}
