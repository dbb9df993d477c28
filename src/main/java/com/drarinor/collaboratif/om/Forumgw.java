/*
 * Wraps a forum record stored in the inherited persistenceBean. The theme, folder and description
 * getters and setters read and write that bean, and init sets those three to empty strings after
 * the parent's reset. traiterRequete reads named filter values from a request string and passes
 * them to select. select turns them into WHERE, ORDER BY and LIMIT clauses, adds the access
 * conditions built from ctx, and runs the formatted SQL through the inherited select(String). The
 * display label and references come from the inherited fiche service applied to the same bean.
 */
package com.drarinor.collaboratif.om;

import com.kportal.cms.objetspartages.annotation.FicheAnnotation;
import com.kportal.cms.objetspartages.annotation.GetterAnnotation;
import com.kportal.cms.objetspartages.annotation.SetterAnnotation;
import com.drarinor.collaboratif.bean.ForumgwBean;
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
 * définition de l'objet métier Forum.
 */
@FicheAnnotation(isLienInterne = false, isLienRequete = false , isEncadreRecherche = false, isEncadreRechercheEmbarquable = false, isAccessibleBo=false)
public class Forumgw extends AbstractFicheRestriction<ForumgwBean> implements AccesDossier {

    /**
     * Instantiates a new class metier.
     */
    public Forumgw() {
        super();
    }

    @Override
    public void init() {
        // The parent reset runs first, then theme, folder and description are set to empty
        // strings.
        super.init();
        setTheme("");
        setDossier("");
        setDescription("");
    }

    public String getContenu() {
        // Returns the description text unchanged, under a second accessor name.
        return getDescription();
    }

    public String getFormatedDescription() throws Exception {
        // Passes the stored description and the context from ContexteUtil.getContexteUniv() to
        // UnivWebFmt.formaterEnHTML; getDescription keeps returning the raw text.
        return UnivWebFmt.formaterEnHTML(ContexteUtil.getContexteUniv(), getDescription());
    }

    @Override
    public String getLibelleAffichable() {
        return this.getServiceFiche().getLibelleAffichable(this.persistenceBean);
    }

    /**
     * Only ETAT_OBJET gets a default: a missing or blank state becomes EtatFiche.EN_LIGNE, so the
     * query filters on that state unless the caller passes 0000. The select call takes
     * codeRedacteur fourth, before etatObjet, which is not the order the parameters are read in.
     */
    public int traiterRequete(String _requete) throws Exception {
        // Lecture des paramètres
        String titre = RequeteUtil.renvoyerParametre(_requete, "TITRE");
        String theme = RequeteUtil.renvoyerParametre(_requete, "THEME");
        String langue = RequeteUtil.renvoyerParametre(_requete, "LANGUE");
        String selection = RequeteUtil.renvoyerParametre(_requete, "SELECTION");
        String nombre = RequeteUtil.renvoyerParametre(_requete, "NOMBRE");
        String etatObjet = StringUtils.defaultIfBlank(RequeteUtil.renvoyerParametre(_requete, "ETAT_OBJET"), EtatFiche.EN_LIGNE.toString());
        String codeRedacteur = RequeteUtil.renvoyerParametre(_requete, "CODE_REDACTEUR");
        return select(titre, theme, langue, codeRedacteur, etatObjet, selection, nombre);
    }

    public String getReferences() {
        return this.getServiceFiche().getReferences(this.persistenceBean);
    }

    /**
     * Every filter is optional, and an empty argument adds no condition. For theme or state, the
     * value 0000 also adds none. The title search opens the clause with setPremiereCondition, and
     * the other filters are joined with and. The DSI and BO conditions for ctx are appended on
     * every call, whatever the filters were.
     */
    public int select(String titre, String theme, String langue, final String codeRedacteur, String etatObjet, String selection, String nombre) throws Exception {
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

        // A whitespace-only language such as " " passes isNotEmpty but fails isNotBlank, so it
        // adds no filter.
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
            // LISTE_FRONT only sorts by newest modification first. A value starting with DATE also
            // keeps rows whose DATE_MODIFICATION is on or after the date written after those four
            // letters. Any other selection adds no ordering at all.
            orderBy.orderBy("DATE_MODIFICATION", ClauseOrderBy.SensDeTri.DESC);
        } else if (StringUtils.startsWith(selection, "DATE")) {
            where.and(ConditionHelper.greaterEquals("DATE_MODIFICATION", DateUtil.getDateForSql().parse(selection.substring(4)), TypeOperande.DATE));
            // Ordre chronologique décroissant
            orderBy.orderBy("DATE_MODIFICATION", ClauseOrderBy.SensDeTri.DESC);
        }

        if (StringUtils.isNotEmpty(nombre) && StringUtils.isNumeric(nombre)) {
            // isNumeric accepts digits only, so "-5" or "10 " leave the limit at the 0 it was
            // built with. A digit string past the int range, such as 99999999999, makes
            // Integer.valueOf throw NumberFormatException.
            limite.setNbLignes(Integer.valueOf(nombre));
        }

        // The three clauses go onto a fresh RequeteSQL, and the int from the inherited
        // select(String) is returned unchanged.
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
     * Gets the description.
     *
     * @return the description
     */
    @GetterAnnotation(isToolbox = true)
    public String getDescription() {
        return this.persistenceBean.getDescription();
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
     * Sets the description.
     *
     * @param description
     *            the description
     */
    @SetterAnnotation(isToolbox = true)
    public void setDescription(String description) {
        this.persistenceBean.setDescription(description);
    }
}
