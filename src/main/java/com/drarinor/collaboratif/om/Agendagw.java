/*
 * Dated entry with access restrictions, its fields kept in an AgendagwBean held as persistenceBean
 * and reached through delegating accessors. traiterRequete pulls named criteria out of a request
 * string and passes them to select. select turns each filled-in criterion into a WHERE condition,
 * adds the DSI and BO conditions from ConditionHelper for the current context, and picks ordering
 * from selection and a row limit from nombre. It then runs the formatted SQL through the inherited
 * select(String). selectProchains builds its own query for the upcoming online entries of one
 * space.
 */
package com.drarinor.collaboratif.om;

import com.jsbsoft.jtf.core.Formateur;
import com.kportal.cms.objetspartages.annotation.FicheAnnotation;
import com.kportal.cms.objetspartages.annotation.GetterAnnotation;
import com.kportal.cms.objetspartages.annotation.SetterAnnotation;
import com.drarinor.collaboratif.bean.AgendagwBean;
import com.drarinor.objetspartages.om.AbstractFicheRestriction;
import com.drarinor.objetspartages.om.EtatFiche;
import com.drarinor.utils.ContexteUtil;
import com.drarinor.utils.DateUtil;
import com.drarinor.utils.RequeteUtil;
import com.drarinor.utils.UnivWebFmt;
import com.drarinor.utils.sql.RequeteSQL;
import com.drarinor.utils.sql.clause.ClauseJoin;
import com.drarinor.utils.sql.clause.ClauseLimit;
import com.drarinor.utils.sql.clause.ClauseOrderBy;
import com.drarinor.utils.sql.clause.ClauseWhere;
import com.drarinor.utils.sql.condition.ConditionList;
import com.drarinor.utils.sql.criterespecifique.ClauseJoinHelper;
import com.drarinor.utils.sql.criterespecifique.ConditionHelper;
import com.drarinor.utils.sql.operande.TypeOperande;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * Classe Agendagw : Utilise lorsque des restrictions d'accès s'appliquent aux fiches
 *
 */
@FicheAnnotation(isLienInterne = false, isLienRequete = false, isEncadreRecherche = false, isEncadreRechercheEmbarquable = false, isAccessibleBo = false)
public class Agendagw extends AbstractFicheRestriction<AgendagwBean> implements AccesDossier {


    /**
     * Retourner le contenu du champ textuel contact au format HTML
     *
     * @return un objet Chaine de caracteres
     */
    public String getFormatedContact() throws Exception {
        // Both formatted getters pass the raw text field and the current request context to
        // UnivWebFmt, which produces the HTML.
        return UnivWebFmt.formaterEnHTML(ContexteUtil.getContexteUniv(), getContact());
    }

    /**
     * Retourner le contenu du champ textuel corps au format HTML
     *
     * @return un objet Chaine de caracteres
     */
    public String getFormatedCorps() throws Exception {
        return UnivWebFmt.formaterEnHTML(ContexteUtil.getContexteUniv(), getCorps());
    }

    @Override
    public String getLibelleAffichable() {
        return getServiceFiche().getLibelleAffichable(persistenceBean);
    }

    /**
     * Reads each criterion by name from the request string; a blank or missing ETAT_OBJET becomes
     * the online state, so only online entries are listed unless the caller passes 0000 as
     * ETAT_OBJET, which select treats as no state filter.
     */
    public int traiterRequete(String _requete) throws Exception {
        String titre = RequeteUtil.renvoyerParametre(_requete, "TITRE");
        String theme = RequeteUtil.renvoyerParametre(_requete, "THEME");
        Date dateEvenementDebut = Formateur.parserDate(RequeteUtil.renvoyerParametre(_requete, "DATE_DEBUT"));
        Date dateEvenementFin = Formateur.parserDate(RequeteUtil.renvoyerParametre(_requete, "DATE_FIN"));
        String langue = RequeteUtil.renvoyerParametre(_requete, "LANGUE");
        String selection = RequeteUtil.renvoyerParametre(_requete, "SELECTION");
        String nombre = RequeteUtil.renvoyerParametre(_requete, "NOMBRE");
        String etatObjet = StringUtils.defaultIfBlank(RequeteUtil.renvoyerParametre(_requete, "ETAT_OBJET"), EtatFiche.EN_LIGNE.toString());
        String codeRedacteur = RequeteUtil.renvoyerParametre(_requete, "CODE_REDACTEUR");
        return select(titre, theme, dateEvenementDebut, dateEvenementFin, langue, codeRedacteur, etatObjet, selection, nombre);
    }

    /**
     * Concaténation des champs textuels corps et contact
     */
    public String getReferences() {
        // defaultString turns a null field into an empty string, so two null fields give "" rather
        // than text containing "null".
        return StringUtils.defaultString(getCorps()) + StringUtils.defaultString(getContact());
    }

    public int select(
    		String titre,
    		String theme,
    		Date date_debut,
    		Date date_fin,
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
        // The title word search opens the WHERE clause; every later criterion is appended with
        // and.
        if (StringUtils.isNotEmpty(titre)) {
            where.setPremiereCondition(ConditionHelper.rechercheMots("TITRE", titre));
        }
        // For theme and state, "0000" is treated like an empty value: no condition is added.
        if (StringUtils.isNotEmpty(theme) && !"0000".equals(theme)) {
            where.and(ConditionHelper.egalVarchar("THEME", theme));
        }
        // Start and end dates are matched by equality with TypeOperande.DATE, not as a range; a
        // date that Formateur.estSaisie rejects adds no condition.
        if (Formateur.estSaisie(date_debut)) {
            where.and(ConditionHelper.egal("DATE_DEBUT", date_debut, TypeOperande.DATE));
        }
        if (Formateur.estSaisie(date_fin)) {
            where.and(ConditionHelper.egal("DATE_FIN", date_fin, TypeOperande.DATE));
        }
        // isNotBlank already implies isNotEmpty, so a whitespace-only language adds no filter.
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
        
        // LISTE_FRONT keeps entries not yet over: start on or after today, or end on or after
        // today. An entry that began last week and ends tomorrow passes through DATE_FIN, while
        // one that ended yesterday fails both. Results are sorted by start date, then start time.
        if ("LISTE_FRONT".equals(selection)) {
            // One timestamp is taken so both date conditions compare against the same instant.
            Date dateDuJour = new Date(System.currentTimeMillis());
            ConditionList conditionDateDuJour = new ConditionList(ConditionHelper.greaterEquals("DATE_DEBUT", dateDuJour, TypeOperande.DATE));
            conditionDateDuJour.or(ConditionHelper.greaterEquals("DATE_FIN", dateDuJour, TypeOperande.DATE));
            where.and(conditionDateDuJour);
            orderBy.orderBy("DATE_DEBUT", ClauseOrderBy.SensDeTri.ASC).orderBy("HORAIRE_DEBUT", ClauseOrderBy.SensDeTri.ASC);
        } else if (StringUtils.startsWith(selection, "DATE")) {
            where.and(ConditionHelper.greaterEquals("DATE_MODIFICATION", DateUtil.getDateForSql().parse(selection.substring(4)), TypeOperande.DATE));
            // In the DATE branch the text after the first four characters of selection is parsed
            // with DateUtil's SQL date format and entries modified on or after that date are kept,
            // newest first; text that does not parse makes select throw.
            orderBy.orderBy("DATE_MODIFICATION", ClauseOrderBy.SensDeTri.DESC);
        }
        // isNumeric rejects signs and empty text, so "25" gives 25 rows while "-5" leaves the
        // limit at 0; a digit string beyond int range makes Integer.valueOf throw
        // NumberFormatException.
        if (StringUtils.isNotEmpty(nombre) && StringUtils.isNumeric(nombre)) {
            limite.setNbLignes(Integer.valueOf(nombre));
        }
        // All clauses are attached, then the formatted SQL is run through the inherited
        // select(String), whose int result is returned unchanged.
        requeteSelect.where(where).orderBy(orderBy).limit(limite);
        ///// Requête sur la classe mère
        return select(requeteSelect.formaterRequete());
    }

    /**
     * Sélection des fiches en ligne de l'espace dont la date de début est supérieure ou égale à aujourd'hui
     */
    public int selectProchains(String codeEspace, int nbMax) throws Exception {
    	// Unlike select, this query adds no DSI or BO condition and joins through
    	// ClauseJoinHelper.creerJointureMetaTag before filtering on the META_DIFFUSION columns. It
    	// keeps online entries of codeEspace starting on or after now with restriction mode "4",
    	// ordered by start date then time and capped at nbMax rows.
    	RequeteSQL requete = new RequeteSQL();
    	ClauseJoin joinMeta = ClauseJoinHelper.creerJointureMetaTag(this);
    	ClauseWhere where = new ClauseWhere();
    	where.and(ConditionHelper.egalVarchar("ETAT_OBJET", EtatFiche.EN_LIGNE.toString()));
    	where.and(ConditionHelper.greaterEquals("DATE_DEBUT", new Date(System.currentTimeMillis()), TypeOperande.DATE));
    	where.and(ConditionHelper.egalVarchar("META_DIFFUSION_MODE_RESTRICTION", "4"));
    	where.and(ConditionHelper.egalVarchar("META_DIFFUSION_PUBLIC_VISE_RESTRICTION", codeEspace));
    	ClauseOrderBy orderBy = new ClauseOrderBy();
    	orderBy.orderBy("DATE_DEBUT", ClauseOrderBy.SensDeTri.ASC).orderBy("HORAIRE_DEBUT", ClauseOrderBy.SensDeTri.ASC);
    	ClauseLimit limite = new ClauseLimit(nbMax);
        return select(requete.join(joinMeta).where(where).orderBy(orderBy).limit(limite).formaterRequete());
    }
    
    /**
     * Accessors below read and write persistenceBean directly, with no conversion or default, so a
     * null field comes back as null.
     */
    public String getTheme() {
        return persistenceBean.getTheme();
    }

    @Override
    public String getDossier() {
        return persistenceBean.getDossier();
    }

    public Date getDateDebut() {
        return persistenceBean.getDateDebut();
    }

    public Date getDateFin() {
        return persistenceBean.getDateFin();
    }

    public String getHoraireDebut() {
        return persistenceBean.getHoraireDebut();
    }

    public String getHoraireFin() {
        return persistenceBean.getHoraireFin();
    }

    @GetterAnnotation(isToolbox = true)
    public String getCorps() {
        return persistenceBean.getCorps();
    }

    @GetterAnnotation(isToolbox = true)
    public String getContact() {
        return persistenceBean.getContact();
    }

    public void setTheme(String theme) {
        persistenceBean.setTheme(theme);
    }

    public void setDossier(String dossier) {
        persistenceBean.setDossier(dossier);
    }

    public void setDateDebut(Date dateDebut) {
        persistenceBean.setDateDebut(dateDebut);
    }

    public void setDateFin(Date dateFin) {
        persistenceBean.setDateFin(dateFin);
    }

    public void setHoraireDebut(String horaireDebut) {
        persistenceBean.setHoraireDebut(horaireDebut);
    }

    public void setHoraireFin(String horaireFin) {
        persistenceBean.setHoraireFin(horaireFin);
    }

    @SetterAnnotation(isToolbox = true)
    public void setCorps(String corps) {
        persistenceBean.setCorps(corps);
    }

    @SetterAnnotation(isToolbox = true)
    public void setContact(String contact) {
        persistenceBean.setContact(contact);
    }
}
