/*
 * Maps one row of the FORUMGW table onto the fields inherited from the bean, in both directions.
 * The add, retrieve, update and delete methods each act on the row whose key is the current
 * ID_FORUMGW. select and selectNoCount open a result over getSQLBaseQuery plus a caller suffix and
 * keep it in the rs field; nextItem then copies the next row into this object on each call.
 * setParam or setCtx must run first, because every statement takes its connection from ctx and its
 * table prefix from qualifier. The same 28-column order is used by the insert and update
 * placeholders, both select lists and retrieveFromRS, which reads columns by position.
 */
package com.drarinor.collaboratif.sgbd;

import com.jsbsoft.jtf.database.OMContext;
import com.drarinor.collaboratif.bean.ForumgwBean;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class ForumgwDB extends ForumgwBean {

    private static final long serialVersionUID = -1942946485315673348L;
    /**
     * Prefix put straight before the table name; setParam leaves it empty or ending in a dot, so
     * "BASE" gives "BASE.FORUMGW" in every statement.
     */
    protected String qualifier = null;
    /**
     * Statement in progress. Each single-row method closes it and sets it to null in its finally
     * block. select and selectNoCount only set it to null, because the open result in rs closes
     * the statement instead.
     */
    private transient PreparedStatement _stmt = null;
    /**
     * Open listing shared by select, selectNoCount and nextItem, and set to null once nextItem has
     * read the last row. add and retrieve declare a local of the same name, so they leave a
     * listing in progress untouched.
     */
    private transient ResultSet rs = null;
    /**
     * Source of the connection for every statement; set only through setParam or setCtx.
     */
    protected transient OMContext ctx = null;

    /**
     * Inserts the current field values as a new row, then replaces the id field with the key the
     * database generated for that row.
     */
    public void add() throws Exception {
        ResultSet rs = null;
        try {
            // RETURN_GENERATED_KEYS makes the key assigned by the database readable through
            // getGeneratedKeys after the insert.
            _stmt = getConnection().prepareStatement(
                " INSERT INTO " +
                qualifier +
                "FORUMGW (" +
                "ID_FORUMGW" +
                "  ,   " +
                "TITRE" +
                "  ,   " +
                "THEME" +
                "  ,   " +
                "DOSSIER" +
                "  ,   " +
                "DESCRIPTION" +
                "  ,   " +
                "CODE_RATTACHEMENT" +
                "  ,   " +
                "CODE" +
                "  ,   " +
                "CODE_RUBRIQUE" +
                "  ,   " +
                "META_KEYWORDS" +
                "  ,   " +
                "META_DESCRIPTION" +
                "  ,   " +
                "TITRE_ENCADRE" +
                "  ,   " +
                "CONTENU_ENCADRE" +
                "  ,   " +
                "ENCADRE_RECHERCHE" +
                "  ,   " +
                "ENCADRE_RECHERCHE_BIS" +
                "  ,   " +
                "DATE_ALERTE" +
                "  ,   " +
                "MESSAGE_ALERTE" +
                "  ,   " +
                "DATE_CREATION" +
                "  ,   " +
                "DATE_PROPOSITION" +
                "  ,   " +
                "DATE_VALIDATION" +
                "  ,   " +
                "DATE_MODIFICATION" +
                "  ,   " +
                "CODE_REDACTEUR" +
                "  ,   " +
                "CODE_VALIDATION" +
                "  ,   " +
                "LANGUE" +
                "  ,   " +
                "ETAT_OBJET" +
                "  ,   " +
                "NB_HITS" +
                "  ,   " +
                "DIFFUSION_PUBLIC_VISE" +
                "  ,   " +
                "DIFFUSION_MODE_RESTRICTION" +
                "  ,   " +
                "DIFFUSION_PUBLIC_VISE_RESTRICTION" +
                "  )              VALUES (" +
                "? " +
                " ," +
                "? " +
                " ," +
                "? " +
                " ," +
                "? " +
                " ," +
                "? " +
                " ," +
                "? " +
                " ," +
                "? " +
                " ," +
                "? " +
                " ," +
                "? " +
                " ," +
                "? " +
                " ," +
                "? " +
                " ," +
                "? " +
                " ," +
                "? " +
                " ," +
                "? " +
                " ," +
                "? " +
                " ," +
                "? " +
                " ," +
                "? " +
                " ," +
                "? " +
                " ," +
                "? " +
                " ," +
                "? " +
                " ," +
                "? " +
                " ," +
                "? " +
                " ," +
                "? " +
                " ," +
                "? " +
                " ," +
                "? " +
                " ," +
                "? " +
                " ," +
                "? " +
                " ," +
                "? " +
                " " +
                ") ", Statement.RETURN_GENERATED_KEYS);
            // Parameter positions start at 1 and i advances once per binding, so the binding order
            // must match the column list above position for position; 28 bindings fill 28 columns.
            int i = 1;
            _stmt.setObject(
                i++,
                getIdForumgw(),
                java.sql.Types.BIGINT);
            _stmt.setObject(
                i++,
                getTitre(),
                java.sql.Types.VARCHAR);
            _stmt.setObject(
                i++,
                getTheme(),
                java.sql.Types.VARCHAR);
            _stmt.setObject(
                i++,
                getDossier(),
                java.sql.Types.VARCHAR);
            _stmt.setObject(
                i++,
                getDescription(),
                java.sql.Types.LONGVARCHAR);
            _stmt.setObject(
                i++,
                getCodeRattachement(),
                java.sql.Types.VARCHAR);
            _stmt.setObject(
                i++,
                getCode(),
                java.sql.Types.VARCHAR);
            _stmt.setObject(
                i++,
                getCodeRubrique(),
                java.sql.Types.VARCHAR);
            _stmt.setObject(
                i++,
                getMetaKeywords(),
                java.sql.Types.LONGVARCHAR);
            _stmt.setObject(
                i++,
                getMetaDescription(),
                java.sql.Types.LONGVARCHAR);
            _stmt.setObject(
                i++,
                getTitreEncadre(),
                java.sql.Types.VARCHAR);
            _stmt.setObject(
                i++,
                getContenuEncadre(),
                java.sql.Types.LONGVARCHAR);
            _stmt.setObject(
                i++,
                getEncadreRecherche(),
                java.sql.Types.VARCHAR);
            _stmt.setObject(
                i++,
                getEncadreRechercheBis(),
                java.sql.Types.VARCHAR);
            // DATE_ALERTE is bound as DATE, while the four dates after it are bound as TIMESTAMP;
            // retrieveFromRS mirrors this with getDate and getTimestamp.
            _stmt.setObject(
                i++,
                getDateAlerte(),
                java.sql.Types.DATE);
            _stmt.setObject(
                i++,
                getMessageAlerte(),
                java.sql.Types.LONGVARCHAR);
            _stmt.setObject(
                i++,
                getDateCreation(),
                java.sql.Types.TIMESTAMP);
            _stmt.setObject(
                i++,
                getDateProposition(),
                java.sql.Types.TIMESTAMP);
            _stmt.setObject(
                i++,
                getDateValidation(),
                java.sql.Types.TIMESTAMP);
            _stmt.setObject(
                i++,
                getDateModification(),
                java.sql.Types.TIMESTAMP);
            _stmt.setObject(
                i++,
                getCodeRedacteur(),
                java.sql.Types.VARCHAR);
            _stmt.setObject(
                i++,
                getCodeValidation(),
                java.sql.Types.VARCHAR);
            _stmt.setObject(
                i++,
                getLangue(),
                java.sql.Types.VARCHAR);
            _stmt.setObject(
                i++,
                getEtatObjet(),
                java.sql.Types.VARCHAR);
            _stmt.setObject(
                i++,
                getNbHits(),
                java.sql.Types.BIGINT);
            _stmt.setObject(
                i++,
                getDiffusionPublicVise(),
                java.sql.Types.VARCHAR);
            _stmt.setObject(
                i++,
                getDiffusionModeRestriction(),
                java.sql.Types.VARCHAR);
            _stmt.setObject(
                i++,
                getDiffusionPublicViseRestriction(),
                java.sql.Types.VARCHAR);
            // executeUpdate returns the number of rows written. The two checks require exactly
            // one. Their exceptions are not SQLException, so they pass the catch below unchanged,
            // with the bare code as message.
            int iNb = _stmt.executeUpdate();
            if (iNb == 0) {
                throw new Exception("METHOD_AFFCTD_NOROWS");
            }
            if (iNb > 1) {
                throw new Exception("METHOD_AFFCTD_MULTROWS");
            }
            // The first column of the generated keys is read as a long and stored, so after add
            // the bean carries the id of the row it created.
            rs = _stmt.getGeneratedKeys();
            rs.next();
            this.setIdForumgw(rs.getLong(1));
        } catch (SQLException exc) {
            // Any JDBC failure is rethrown as a plain Exception whose message names the method and
            // includes the driver's text.
            throw new Exception("ERROR_IN_METHOD add() " +exc);
        } finally {
            // The key result is closed before the statement. Setting _stmt to null lets the next
            // call begin with no statement left over.
            if (rs!=null) rs.close();
            if (_stmt != null) {
                _stmt.close();
                _stmt = null;
            }
        }
    }

    /**
     * Deletes the row whose ID_FORUMGW equals the current id, and raises an error unless exactly
     * one row was removed.
     */
    public void delete() throws Exception {
        try {
            _stmt = getConnection().prepareStatement(
                "DELETE FROM " +
                qualifier +
                "FORUMGW" +
                " WHERE " +
                "             " +
                "ID_FORUMGW" +
                " = ? ");
            _stmt.setObject(
                1,
                getIdForumgw(),
                java.sql.Types.BIGINT);
            int iNb = _stmt.executeUpdate();
            if (iNb == 0) {
                throw new Exception("METHOD_AFFCTD_NOROWS");
            }
            if (iNb > 1) {
                throw new Exception("METHOD_AFFCTD_MULTROWS");
            }
        } catch (SQLException exc) {
            throw new Exception("ERROR_IN_METHOD delete() " +exc);
        } finally {
            if (_stmt != null) {
                _stmt.close();
                _stmt = null;
            }
        }
    }

    /**
     * No check here; ctx must have been set by setParam or setCtx beforehand.
     */
    private Connection getConnection() {
        return ctx.getConnection();
    }

    /**
     * Builds the listing query: the 28 columns in retrieveFromRS order, taken from the table
     * aliased T1, and ending in a space. A suffix such as "WHERE T1.CODE = ?" or "ORDER BY
     * T1.TITRE" can therefore be appended directly.
     */
    public String getSQLBaseQuery() {
        return (
            "SELECT DISTINCT " +
            "T1.ID_FORUMGW" +
            " , " +
            " T1.TITRE" +
            " , " +
            " T1.THEME" +
            " , " +
            " T1.DOSSIER" +
            " , " +
            " T1.DESCRIPTION" +
            " , " +
            " T1.CODE_RATTACHEMENT" +
            " , " +
            " T1.CODE" +
            " , " +
            " T1.CODE_RUBRIQUE" +
            " , " +
            " T1.META_KEYWORDS" +
            " , " +
            " T1.META_DESCRIPTION" +
            " , " +
            " T1.TITRE_ENCADRE" +
            " , " +
            " T1.CONTENU_ENCADRE" +
            " , " +
            " T1.ENCADRE_RECHERCHE" +
            " , " +
            " T1.ENCADRE_RECHERCHE_BIS" +
            " , " +
            " T1.DATE_ALERTE" +
            " , " +
            " T1.MESSAGE_ALERTE" +
            " , " +
            " T1.DATE_CREATION" +
            " , " +
            " T1.DATE_PROPOSITION" +
            " , " +
            " T1.DATE_VALIDATION" +
            " , " +
            " T1.DATE_MODIFICATION" +
            " , " +
            " T1.CODE_REDACTEUR" +
            " , " +
            " T1.CODE_VALIDATION" +
            " , " +
            " T1.LANGUE" +
            " , " +
            " T1.ETAT_OBJET" +
            " , " +
            " T1.NB_HITS" +
            " , " +
            " T1.DIFFUSION_PUBLIC_VISE" +
            " , " +
            " T1.DIFFUSION_MODE_RESTRICTION" +
            " , " +
            " T1.DIFFUSION_PUBLIC_VISE_RESTRICTION" +
            " " +
            "         FROM " +
            qualifier +
            "FORUMGW T1" +
            " ");
    }

    /**
     * Moves the listing opened by select or selectNoCount forward one row and loads it into this
     * object, returning true. When no row is left it closes the result and returns false. The
     * finally block sets rs to null even if close fails. A further call then finds rs null, and
     * that exception is wrapped like any other.
     */
    public boolean nextItem() throws Exception {
        boolean res = false;
        try {
            if (rs.next()) {
                retrieveFromRS(rs);
                res = true;
            } else
                try {
                    // Closing the result also closes its statement, because both select methods
                    // set closeOnCompletion on it.
                    rs.close();
                } finally {
                    rs = null;
                }
            return res;
        } catch (Exception e) {
            throw new Exception("ERROR_IN_METHOD nextItem() " +e);
        }
    }

    /**
     * Loads every field from the row whose key is the current id. If no row matches, the "retrieve
     * : METHOD_NO_RESULTS" exception goes out unwrapped, since it is not an SQLException.
     */
    public void retrieve() throws Exception {
        ResultSet rs = null;
        try {
            // The column list repeats the order of getSQLBaseQuery, because retrieveFromRS reads
            // by position and not by name.
            _stmt =
                getConnection().prepareStatement(
                    "SELECT " +
                    "             " +
                    "ID_FORUMGW" +
                    "," +
                    "             " +
                    "TITRE" +
                    "," +
                    "             " +
                    "THEME" +
                    "," +
                    "             " +
                    "DOSSIER" +
                    "," +
                    "             " +
                    "DESCRIPTION" +
                    "," +
                    "             " +
                    "CODE_RATTACHEMENT" +
                    "," +
                    "             " +
                    "CODE" +
                    "," +
                    "             " +
                    "CODE_RUBRIQUE" +
                    "," +
                    "             " +
                    "META_KEYWORDS" +
                    "," +
                    "             " +
                    "META_DESCRIPTION" +
                    "," +
                    "             " +
                    "TITRE_ENCADRE" +
                    "," +
                    "             " +
                    "CONTENU_ENCADRE" +
                    "," +
                    "             " +
                    "ENCADRE_RECHERCHE" +
                    "," +
                    "             " +
                    "ENCADRE_RECHERCHE_BIS" +
                    "," +
                    "             " +
                    "DATE_ALERTE" +
                    "," +
                    "             " +
                    "MESSAGE_ALERTE" +
                    "," +
                    "             " +
                    "DATE_CREATION" +
                    "," +
                    "             " +
                    "DATE_PROPOSITION" +
                    "," +
                    "             " +
                    "DATE_VALIDATION" +
                    "," +
                    "             " +
                    "DATE_MODIFICATION" +
                    "," +
                    "             " +
                    "CODE_REDACTEUR" +
                    "," +
                    "             " +
                    "CODE_VALIDATION" +
                    "," +
                    "             " +
                    "LANGUE" +
                    "," +
                    "             " +
                    "ETAT_OBJET" +
                    "," +
                    "             " +
                    "NB_HITS" +
                    "," +
                    "             " +
                    "DIFFUSION_PUBLIC_VISE" +
                    "," +
                    "             " +
                    "DIFFUSION_MODE_RESTRICTION" +
                    "," +
                    "             " +
                    "DIFFUSION_PUBLIC_VISE_RESTRICTION" +
                    " " +
                    "         FROM " +
                    qualifier +
                    "FORUMGW" +
                    " WHERE " +
                    "             " +
                    "ID_FORUMGW" +
                    " = ? ");
            _stmt.setObject(
                1,
                getIdForumgw(),
                java.sql.Types.BIGINT);
            // The local rs is closed in finally, so the shared listing field keeps whatever select
            // opened.
            rs = _stmt.executeQuery();
            if (rs.next())
                retrieveFromRS(rs);
            else
                throw (new Exception("retrieve  : METHOD_NO_RESULTS"));
        } catch (SQLException exc) {
            throw (
                new Exception("ERROR_IN_METHOD retrieve() " +exc));
        } finally {
            if (rs != null) {
                rs.close();
            }
            if (_stmt != null) {
                _stmt.close();
                _stmt = null;
            }
        }
    }

    /**
     * Copies the current row of the given result into the fields, reading columns 1 to 28 by
     * position. Any query passed here must list the columns in this exact order. Under JDBC,
     * getLong returns 0 for an SQL NULL, so an empty ID_FORUMGW or NB_HITS loads as 0, while
     * getString and getDate keep null.
     */
    private void retrieveFromRS(ResultSet _rs) throws Exception {
        try {
            int i = 1;
            setIdForumgw(_rs.getLong(i++));
            setTitre(_rs.getString(i++));
            setTheme(_rs.getString(i++));
            setDossier(_rs.getString(i++));
            setDescription(_rs.getString(i++));
            setCodeRattachement(_rs.getString(i++));
            setCode(_rs.getString(i++));
            setCodeRubrique(_rs.getString(i++));
            setMetaKeywords(_rs.getString(i++));
            setMetaDescription(_rs.getString(i++));
            setTitreEncadre(_rs.getString(i++));
            setContenuEncadre(_rs.getString(i++));
            setEncadreRecherche(_rs.getString(i++));
            setEncadreRechercheBis(_rs.getString(i++));
            setDateAlerte(_rs.getDate(i++));
            setMessageAlerte(_rs.getString(i++));
            // The four timestamp columns go through toDate. An empty column stays null instead of
            // failing on getTime.
            setDateCreation(toDate(_rs.getTimestamp(i++)));
            setDateProposition(toDate(_rs.getTimestamp(i++)));
            setDateValidation(toDate(_rs.getTimestamp(i++)));
            setDateModification(toDate(_rs.getTimestamp(i++)));
            setCodeRedacteur(_rs.getString(i++));
            setCodeValidation(_rs.getString(i++));
            setLangue(_rs.getString(i++));
            setEtatObjet(_rs.getString(i++));
            setNbHits(_rs.getLong(i++));
            setDiffusionPublicVise(_rs.getString(i++));
            setDiffusionModeRestriction(_rs.getString(i++));
            setDiffusionPublicViseRestriction(_rs.getString(i++));
        } catch (SQLException exc) {
            throw (new Exception("ERROR_IN_METHOD retrieveFromRS() " + exc));
        }
    }

    /** Date d'un horodatage, ou null pour une colonne vide (une fiche jamais proposée ni validée). */
    private static Date toDate(java.sql.Timestamp timestamp) {
        // The new Date keeps the timestamp's milliseconds since the epoch, so the time of day is
        // kept; only precision finer than a millisecond is dropped.
        return timestamp == null ? null : new Date(timestamp.getTime());
    }

    /**
     * Opens the listing like select but skips the COUNT query. A null suffix is treated as empty,
     * which lists the whole table.
     */
    public void selectNoCount(String sqlSuffix) throws Exception {
        try {
            if (sqlSuffix == null)
                sqlSuffix = "";
            _stmt =
                getConnection().prepareStatement(getSQLBaseQuery() + sqlSuffix);
            // la requête se ferme avec son résultat, dans nextItem()
            _stmt.closeOnCompletion();
            rs = _stmt.executeQuery();
        } catch (SQLException exc) {
            // After a failure no result exists to close the statement, so it is closed here before
            // the error is rethrown as "SELECT_FAILED" plus the driver's text.
            if (_stmt != null) {
                _stmt.close();
            }
            throw new Exception("SELECT_FAILED " +exc);
        } finally {
            // Runs on success too. After this, the statement is reachable only through rs, and it
            // closes with rs in nextItem.
            _stmt = null;
        }
    }

    /**
     * Runs two queries with the same suffix. The first is a COUNT(*) over the table aliased T1.
     * The second is the full listing query, left open in rs for nextItem. The method returns the
     * count. The suffix must therefore be valid SQL after both "FROM …FORUMGW T1" and the base
     * query.
     */
    public int select(String sqlSuffix) throws Exception {
        String query;
        int count = 0;
        try {
            if (sqlSuffix == null)
                sqlSuffix = "";
            // The T1 alias matches getSQLBaseQuery, so conditions written against T1 columns apply
            // equally to the count and to the listing.
            query = "SELECT COUNT(*) " + "  FROM " + qualifier + "FORUMGW" + " T1 " + sqlSuffix;
            _stmt = getConnection().prepareStatement(query);
            rs = _stmt.executeQuery();
            // A COUNT query returns one row, so its first column is read directly into count.
            rs.next();
            count = rs.getInt(1);
            // The count result and its statement are closed before _stmt is reused for the listing
            // query, so only the listing stays open.
            rs.close();
            _stmt.close();
            query = getSQLBaseQuery() + sqlSuffix;
            _stmt =
                getConnection().prepareStatement(query);
            // la requête se ferme avec son résultat, dans nextItem()
            _stmt.closeOnCompletion();
            rs = _stmt.executeQuery();
        } catch (SQLException exc) {
            if (_stmt != null) {
                _stmt.close();
            }
            throw new Exception("SELECT_FAILED " + exc);
        } finally {
            _stmt = null;
        }
        return count;
    }

    /**
     * Stores the context and normalises the prefix. "" stays "", "BASE" becomes "BASE.", and
     * "BASE." is kept as is. _qualifier must not be null, because equals is called on it directly.
     */
    public void setParam(OMContext _ctx, String _qualifier) {
        ctx = _ctx;
        qualifier = "";
        if (!_qualifier.equals("")) {
            // Only the last character is tested, so the dot is added at most once.
            if (!(_qualifier.substring(_qualifier.length() - 1)).equals(".")) {
                qualifier = _qualifier + ".";
            } else {
                qualifier = _qualifier;
            }
        }
    }

    /**
     * Uses "." as the separator between values.
     */
    @Override
    public String toString() {
        return (this.toString("."));
    }

    /**
     * Joins the 28 field values with the separator placed before each value, so the text starts
     * with the separator. For example, id 5 and title "A" begin ".5.A". Null values appear as
     * "null" through string concatenation.
     */
    public String toString(String aSeparator) {
        String aStr = "";
        {
            aStr =
                aStr
                    + aSeparator
                    + getIdForumgw()
                    + aSeparator
                    + getTitre()
                    + aSeparator
                    + getTheme()
                    + aSeparator
                    + getDossier()
                    + aSeparator
                    + getDescription()
                    + aSeparator
                    + getCodeRattachement()
                    + aSeparator
                    + getCode()
                    + aSeparator
                    + getCodeRubrique()
                    + aSeparator
                    + getMetaKeywords()
                    + aSeparator
                    + getMetaDescription()
                    + aSeparator
                    + getTitreEncadre()
                    + aSeparator
                    + getContenuEncadre()
                    + aSeparator
                    + getEncadreRecherche()
                    + aSeparator
                    + getEncadreRechercheBis()
                    + aSeparator
                    + getDateAlerte()
                    + aSeparator
                    + getMessageAlerte()
                    + aSeparator
                    + getDateCreation()
                    + aSeparator
                    + getDateProposition()
                    + aSeparator
                    + getDateValidation()
                    + aSeparator
                    + getDateModification()
                    + aSeparator
                    + getCodeRedacteur()
                    + aSeparator
                    + getCodeValidation()
                    + aSeparator
                    + getLangue()
                    + aSeparator
                    + getEtatObjet()
                    + aSeparator
                    + getNbHits()
                    + aSeparator
                    + getDiffusionPublicVise()
                    + aSeparator
                    + getDiffusionModeRestriction()
                    + aSeparator
                    + getDiffusionPublicViseRestriction();
        }
        return aStr;
    }

    /**
     * Rewrites every column of the row whose key is the current id, including ID_FORUMGW itself,
     * set to the same value. That makes 29 parameters. Unlike add and delete, this method ignores
     * the number of rows affected, so a missing row raises no error.
     */
    public void update() throws Exception {
        try {
            _stmt = getConnection().prepareStatement(
                "UPDATE " +
                qualifier +
                "FORUMGW" +
                " SET " +
                "ID_FORUMGW" +
                " = ?, " +
                "TITRE" +
                " = ?, " +
                "THEME" +
                " = ?, " +
                "DOSSIER" +
                " = ?, " +
                "DESCRIPTION" +
                " = ?, " +
                "CODE_RATTACHEMENT" +
                " = ?, " +
                "CODE" +
                " = ?, " +
                "CODE_RUBRIQUE" +
                " = ?, " +
                "META_KEYWORDS" +
                " = ?, " +
                "META_DESCRIPTION" +
                " = ?, " +
                "TITRE_ENCADRE" +
                " = ?, " +
                "CONTENU_ENCADRE" +
                " = ?, " +
                "ENCADRE_RECHERCHE" +
                " = ?, " +
                "ENCADRE_RECHERCHE_BIS" +
                " = ?, " +
                "DATE_ALERTE" +
                " = ?, " +
                "MESSAGE_ALERTE" +
                " = ?, " +
                "DATE_CREATION" +
                " = ?, " +
                "DATE_PROPOSITION" +
                " = ?, " +
                "DATE_VALIDATION" +
                " = ?, " +
                "DATE_MODIFICATION" +
                " = ?, " +
                "CODE_REDACTEUR" +
                " = ?, " +
                "CODE_VALIDATION" +
                " = ?, " +
                "LANGUE" +
                " = ?, " +
                "ETAT_OBJET" +
                " = ?, " +
                "NB_HITS" +
                " = ?, " +
                "DIFFUSION_PUBLIC_VISE" +
                " = ?, " +
                "DIFFUSION_MODE_RESTRICTION" +
                " = ?, " +
                "DIFFUSION_PUBLIC_VISE_RESTRICTION" +
                " = ? " +
                "         WHERE " +
                "             " +
                "ID_FORUMGW" +
                " = ? ");
            // Positions 1 to 28 follow the SET list in the same order as add; position 29 is the
            // WHERE key.
            int i = 1;
            _stmt.setObject(
                i++,
                getIdForumgw(),
                java.sql.Types.BIGINT);
            _stmt.setObject(
                i++,
                getTitre(),
                java.sql.Types.VARCHAR);
            _stmt.setObject(
                i++,
                getTheme(),
                java.sql.Types.VARCHAR);
            _stmt.setObject(
                i++,
                getDossier(),
                java.sql.Types.VARCHAR);
            _stmt.setObject(
                i++,
                getDescription(),
                java.sql.Types.LONGVARCHAR);
            _stmt.setObject(
                i++,
                getCodeRattachement(),
                java.sql.Types.VARCHAR);
            _stmt.setObject(
                i++,
                getCode(),
                java.sql.Types.VARCHAR);
            _stmt.setObject(
                i++,
                getCodeRubrique(),
                java.sql.Types.VARCHAR);
            _stmt.setObject(
                i++,
                getMetaKeywords(),
                java.sql.Types.LONGVARCHAR);
            _stmt.setObject(
                i++,
                getMetaDescription(),
                java.sql.Types.LONGVARCHAR);
            _stmt.setObject(
                i++,
                getTitreEncadre(),
                java.sql.Types.VARCHAR);
            _stmt.setObject(
                i++,
                getContenuEncadre(),
                java.sql.Types.LONGVARCHAR);
            _stmt.setObject(
                i++,
                getEncadreRecherche(),
                java.sql.Types.VARCHAR);
            _stmt.setObject(
                i++,
                getEncadreRechercheBis(),
                java.sql.Types.VARCHAR);
            _stmt.setObject(
                i++,
                getDateAlerte(),
                java.sql.Types.DATE);
            _stmt.setObject(
                i++,
                getMessageAlerte(),
                java.sql.Types.LONGVARCHAR);
            _stmt.setObject(
                i++,
                getDateCreation(),
                java.sql.Types.TIMESTAMP);
            _stmt.setObject(
                i++,
                getDateProposition(),
                java.sql.Types.TIMESTAMP);
            _stmt.setObject(
                i++,
                getDateValidation(),
                java.sql.Types.TIMESTAMP);
            _stmt.setObject(
                i++,
                getDateModification(),
                java.sql.Types.TIMESTAMP);
            _stmt.setObject(
                i++,
                getCodeRedacteur(),
                java.sql.Types.VARCHAR);
            _stmt.setObject(
                i++,
                getCodeValidation(),
                java.sql.Types.VARCHAR);
            _stmt.setObject(
                i++,
                getLangue(),
                java.sql.Types.VARCHAR);
            _stmt.setObject(
                i++,
                getEtatObjet(),
                java.sql.Types.VARCHAR);
            _stmt.setObject(
                i++,
                getNbHits(),
                java.sql.Types.BIGINT);
            _stmt.setObject(
                i++,
                getDiffusionPublicVise(),
                java.sql.Types.VARCHAR);
            _stmt.setObject(
                i++,
                getDiffusionModeRestriction(),
                java.sql.Types.VARCHAR);
            _stmt.setObject(
                i++,
                getDiffusionPublicViseRestriction(),
                java.sql.Types.VARCHAR);
            // Twenty-ninth parameter: the id again, this time for the WHERE clause that selects
            // the row to rewrite.
            _stmt.setObject(
                i++,
                getIdForumgw(),
                java.sql.Types.BIGINT);
            // The row count returned here is not checked, so an update that matches nothing
            // completes silently.
            _stmt.executeUpdate();
        } catch (SQLException exc) {
            throw new Exception("ERROR_IN_METHOD update() " + exc);
        } finally {
            if (_stmt != null) {
                _stmt.close();
                _stmt = null;
            }
        }
    }

    /**
     * Same as setParam with an empty prefix, so statements address FORUMGW without any prefix.
     */
    public void setCtx(OMContext _ctx) {
        setParam(_ctx, "");
    }

}
