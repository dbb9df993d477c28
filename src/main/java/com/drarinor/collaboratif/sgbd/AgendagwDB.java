/*
 * Persists the agenda entity held in the inherited bean fields to the AGENDAGW table, and loads
 * rows back into those same fields, over JDBC. setParam or setCtx must run first to supply the
 * OMContext that gives the connection and the table prefix. add, retrieve, update and delete each
 * prepare, run and close one statement keyed on the bean's id. Listing takes two steps: select or
 * selectNoCount opens a cursor kept in the rs field, then each nextItem call copies the next row
 * into the bean. When the rows run out, that cursor and its statement are closed. The statement
 * and the cursor sit in instance fields shared by these methods.
 */
package com.drarinor.collaboratif.sgbd;

import com.jsbsoft.jtf.database.OMContext;
import com.drarinor.collaboratif.bean.AgendagwBean;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Agendagw entity bean database methods.
 */

public class AgendagwDB extends AgendagwBean {
    private static final long serialVersionUID = -4409883143797254337L;
    /**
     * Prefix placed before the table name in every query; setParam leaves it either empty or
     * ending with a dot, so "AGENDAGW" becomes for example "SCHEMA.AGENDAGW".
     */
    protected String qualifier = null;
    /**
     * Statement shared by all methods, each of which reassigns it; being transient, it is not
     * carried through serialization.
     */
    private transient PreparedStatement _stmt = null;
    /**
     * Cursor opened by select or selectNoCount and read by nextItem; add and retrieve declare
     * their own local rs instead, so they leave an open listing cursor untouched.
     */
    private transient ResultSet rs = null;
    /**
     * Source of the JDBC connection; transient, so after deserialization setParam or setCtx has to
     * be called again before any database method.
     */
    protected transient OMContext ctx = null;

    /**
     * Constructeur vide.
     */
    public AgendagwDB() {
        // Constructeur vide
    }

    /**
     * Ajout.
     * 
     * @throws Exception
     *             the exception
     */
    public void add() throws Exception {
        // Local cursor for the generated keys; it shadows the field so an open select cursor is
        // not replaced.
        ResultSet rs = null;

        try {
            // Request to add a new tuple.
            _stmt = getConnection().prepareStatement(" INSERT INTO "
                    + qualifier
                    + "AGENDAGW (ID_AGENDAGW  ,   TITRE  ,   THEME  ,   DOSSIER  ,   DATE_DEBUT  ,   DATE_FIN  ,   HORAIRE_DEBUT  ,   HORAIRE_FIN  ,   CORPS  ,   CONTACT  ,   CODE_RATTACHEMENT  ,   CODE  ,   CODE_RUBRIQUE  ,   META_KEYWORDS  ,   META_DESCRIPTION  ,   TITRE_ENCADRE  ,   CONTENU_ENCADRE  ,   ENCADRE_RECHERCHE  ,   ENCADRE_RECHERCHE_BIS  ,   DATE_ALERTE  ,   MESSAGE_ALERTE  ,   DATE_CREATION  ,   DATE_PROPOSITION  ,   DATE_VALIDATION  ,   DATE_MODIFICATION  ,   CODE_REDACTEUR  ,   CODE_VALIDATION  ,   LANGUE  ,   ETAT_OBJET  ,   NB_HITS  ,   DIFFUSION_PUBLIC_VISE  ,   DIFFUSION_MODE_RESTRICTION  ,   DIFFUSION_PUBLIC_VISE_RESTRICTION  )              VALUES (?  ,?  ,?  ,?  ,?  ,?  ,?  ,?  ,?  ,?  ,?  ,?  ,?  ,?  ,?  ,?  ,?  ,?  ,?  ,?  ,?  ,?  ,?  ,?  ,?  ,?  ,?  ,?  ,?  ,?  ,?  ,?  ,?  ) ",
                    PreparedStatement.RETURN_GENERATED_KEYS);

            // Tuple attributes are mapped to request entries. Values are
            // formated to be understandable for SQL.
            _stmt.setObject(1, getIdAgendagw(), java.sql.Types.BIGINT);
            // Positions 1 to 33 follow the INSERT column list one for one; moving a column means
            // renumbering here, in update and in retrieveFromRS. The explicit SQL type lets a null
            // getter value bind as a typed SQL NULL.
            _stmt.setObject(2, getTitre(), java.sql.Types.VARCHAR);
            _stmt.setObject(3, getTheme(), java.sql.Types.VARCHAR);
            _stmt.setObject(4, getDossier(), java.sql.Types.VARCHAR);
            // Start, end and alert days are bound as DATE and read back with getDate.
            _stmt.setObject(5, getDateDebut(), java.sql.Types.DATE);
            _stmt.setObject(6, getDateFin(), java.sql.Types.DATE);
            _stmt.setObject(7, getHoraireDebut(), java.sql.Types.VARCHAR);
            _stmt.setObject(8, getHoraireFin(), java.sql.Types.VARCHAR);
            _stmt.setObject(9, getCorps(), java.sql.Types.LONGVARCHAR);
            _stmt.setObject(10, getContact(), java.sql.Types.LONGVARCHAR);
            _stmt.setObject(11, getCodeRattachement(), java.sql.Types.VARCHAR);
            _stmt.setObject(12, getCode(), java.sql.Types.VARCHAR);
            _stmt.setObject(13, getCodeRubrique(), java.sql.Types.VARCHAR);
            _stmt.setObject(14, getMetaKeywords(), java.sql.Types.LONGVARCHAR);
            _stmt.setObject(15, getMetaDescription(), java.sql.Types.LONGVARCHAR);
            _stmt.setObject(16, getTitreEncadre(), java.sql.Types.VARCHAR);
            _stmt.setObject(17, getContenuEncadre(), java.sql.Types.LONGVARCHAR);
            _stmt.setObject(18, getEncadreRecherche(), java.sql.Types.VARCHAR);
            _stmt.setObject(19, getEncadreRechercheBis(), java.sql.Types.VARCHAR);
            _stmt.setObject(20, getDateAlerte(), java.sql.Types.DATE);
            _stmt.setObject(21, getMessageAlerte(), java.sql.Types.LONGVARCHAR);
            // The four workflow dates are bound as TIMESTAMP and read back through toDate.
            _stmt.setObject(22, getDateCreation(), java.sql.Types.TIMESTAMP);
            _stmt.setObject(23, getDateProposition(), java.sql.Types.TIMESTAMP);
            _stmt.setObject(24, getDateValidation(), java.sql.Types.TIMESTAMP);
            _stmt.setObject(25, getDateModification(), java.sql.Types.TIMESTAMP);
            _stmt.setObject(26, getCodeRedacteur(), java.sql.Types.VARCHAR);
            _stmt.setObject(27, getCodeValidation(), java.sql.Types.VARCHAR);
            _stmt.setObject(28, getLangue(), java.sql.Types.VARCHAR);
            _stmt.setObject(29, getEtatObjet(), java.sql.Types.VARCHAR);
            // The hit counter shares the BIGINT type of the id.
            _stmt.setObject(30, getNbHits(), java.sql.Types.BIGINT);
            _stmt.setObject(31, getDiffusionPublicVise(), java.sql.Types.VARCHAR);
            _stmt.setObject(32, getDiffusionModeRestriction(), java.sql.Types.VARCHAR);
            _stmt.setObject(33, getDiffusionPublicViseRestriction(), java.sql.Types.VARCHAR);

            // Launch the query.
            int rowsAffected = _stmt.executeUpdate();

            // There should be only one affected tuple.
            if (rowsAffected == 0)
                throw new Exception("METHOD_AFFCTD_NOROWS");
            // These row-count exceptions are not SQLException, so they pass the catch below
            // unwrapped while the finally block still closes the statement.
            if (rowsAffected > 1)
                throw new Exception("METHOD_AFFCTD_MULTROWS");

            // Available because the statement was prepared with RETURN_GENERATED_KEYS; the first
            // column of the first key row replaces the id bound at position 1, so after add the
            // bean holds the key the driver reports.
            rs = _stmt.getGeneratedKeys();
            rs.next();
            setIdAgendagw(rs.getLong(1));

        } catch (SQLException exc) {
            // A driver failure is rethrown as a plain Exception whose message carries the
            // SQLException text; the original exception is not attached as a cause.
            throw new Exception("ERROR_IN_METHOD add() " + exc);
        } finally {
            // The key cursor is closed before its statement.
            if (rs != null)
                rs.close();

            // Garbage collector.
            if (_stmt != null) {
                // Closing and then clearing the field keeps no finished statement referenced by
                // the instance.
                _stmt.close();
                _stmt = null;
            }
        }
    }

    /**
     * Suppression.
     * 
     * @throws Exception
     *             the exception
     */
    public void delete() throws Exception {
        // Deletes the single row whose key equals the bean's current id; the bean fields
        // themselves are left unchanged.
        try {
            // Request to delete a tuple from its primary key.
            _stmt = getConnection().prepareStatement("DELETE FROM " + qualifier
                    + "AGENDAGW WHERE " + "             ID_AGENDAGW = ? ");

            // Set the entry for the AGENDAGW id.
            _stmt.setObject(1, getIdAgendagw(), java.sql.Types.BIGINT);

            // Launch the query.
            int rowsAffected = _stmt.executeUpdate();

            // There should be only one affected tuple.
            if (rowsAffected == 0)
                throw new Exception("METHOD_AFFCTD_NOROWS");
            // Zero or several deleted rows end in the same exceptions as in add, with the same
            // pass-through of the catch.
            if (rowsAffected > 1)
                throw new Exception("METHOD_AFFCTD_MULTROWS");
        } catch (SQLException exc) {
            // As in add, only SQLException is wrapped; the row-count exceptions keep their own
            // message.
            throw new Exception("ERROR_IN_METHOD delete() " + exc);
        } finally {
            // Garbage collector.
            if (_stmt != null)
                _stmt.close();
        }
    }

    /**
     * Gets a connection to the dataBase. Close isn't done. Must be done after
     * since database connections are a scarce ressource.
     * 
     * @return the Connection.
     */
    private Connection getConnection() {
        // Precondition: ctx has been set by setParam or setCtx, otherwise this call throws a
        // NullPointerException. Every statement in this class runs on the connection returned
        // here, which is never closed by this class.
        return ctx.getConnection();
    }

    /**
     * Base SELECT query on the AGENDAGW table.
     * 
     * @return the sQL base query
     */
    public String getSQLBaseQuery() {
        // Returns the names of all the fields.
        return "SELECT DISTINCT T1.ID_AGENDAGW "
                + ",  T1.TITRE "
                + ",  T1.THEME "
                + ",  T1.DOSSIER "
                + ",  T1.DATE_DEBUT "
                + ",  T1.DATE_FIN "
                + ",  T1.HORAIRE_DEBUT "
                + ",  T1.HORAIRE_FIN "
                + ",  T1.CORPS "
                + ",  T1.CONTACT "
                + ",  T1.CODE_RATTACHEMENT "
                + ",  T1.CODE "
                + ",  T1.CODE_RUBRIQUE "
                + ",  T1.META_KEYWORDS "
                + ",  T1.META_DESCRIPTION "
                + ",  T1.TITRE_ENCADRE "
                + ",  T1.CONTENU_ENCADRE "
                + ",  T1.ENCADRE_RECHERCHE "
                + ",  T1.ENCADRE_RECHERCHE_BIS "
                + ",  T1.DATE_ALERTE "
                + ",  T1.MESSAGE_ALERTE "
                + ",  T1.DATE_CREATION "
                + ",  T1.DATE_PROPOSITION "
                + ",  T1.DATE_VALIDATION "
                + ",  T1.DATE_MODIFICATION "
                + ",  T1.CODE_REDACTEUR "
                + ",  T1.CODE_VALIDATION "
                + ",  T1.LANGUE "
                + ",  T1.ETAT_OBJET "
                + ",  T1.NB_HITS "
                + ",  T1.DIFFUSION_PUBLIC_VISE "
                + ",  T1.DIFFUSION_MODE_RESTRICTION "
                + ",  T1.DIFFUSION_PUBLIC_VISE_RESTRICTION " + "         FROM "
                + qualifier + "AGENDAGW T1 ";
    }

    /**
     * Permet de passer de l'enregistrement courant à l'enregistrement suivant
     * fourni par une requete. Le résultat de la requete doit être fourni par la
     * méthode "select".
     * 
     * @return true, if next item
     * @throws Exception
     *             the exception
     */
    public boolean nextItem() throws Exception {
        // Precondition: select or selectNoCount has opened the cursor; if rs is null, the
        // exception from the call below is caught and rethrown with the ERROR_IN_METHOD nextItem()
        // message.
        boolean res = false;
        try {
            // Advances the shared cursor; each true result overwrites every bean field with the
            // new row, so the bean only ever holds the current row.
            if (rs.next()) {
                // Copy of values from RecordSet to entity.
                retrieveFromRS(rs);

                // A tuple has been found.
                res = true;
            } else {
                /*
                 * The variable "res" is already set on "false", we will just
                 * close the recordset.
                 */
                try {
                    // Closing the exhausted cursor also closes its statement, because select and
                    // selectNoCount set closeOnCompletion on it.
                    rs.close();
                } finally {
                    // Clearing the field even when close fails means a further call after the end
                    // fails at once instead of reading a closed cursor.
                    rs = null;
                }
            }

            // false signals the end of the rows; by then the cursor is already released, so a
            // caller that stops iterating early leaves the cursor and statement open.
            return res;
        } catch (Exception e) {
            // Any failure, SQL or not, including one from retrieveFromRS, is rewrapped with this
            // prefix.
            throw new Exception("ERROR_IN_METHOD nextItem() " + e);
        }
    }

    /**
     * Retrieves a tuple from the database. The AGENDAGW id must be set to a
     * valid value.
     * 
     * @throws Exception
     *             the exception
     */
    public void retrieve() throws Exception {
        // Local cursor, kept apart from the rs field so a retrieve call does not disturb an open
        // listing.
        ResultSet rs = null;

        // The select list repeats the column order of getSQLBaseQuery, since both results go
        // through the same position-based retrieveFromRS.
        try {
            // Request to retrieve the informations. Entity informations first.
            _stmt = getConnection().prepareStatement("SELECT " + "             ID_AGENDAGW, "
                            + "            TITRE, "
                            + "            THEME, "
                            + "            DOSSIER, "
                            + "            DATE_DEBUT, "
                            + "            DATE_FIN, "
                            + "            HORAIRE_DEBUT, "
                            + "            HORAIRE_FIN, "
                            + "            CORPS, "
                            + "            CONTACT, "
                            + "            CODE_RATTACHEMENT, "
                            + "            CODE, "
                            + "            CODE_RUBRIQUE, "
                            + "            META_KEYWORDS, "
                            + "            META_DESCRIPTION, "
                            + "            TITRE_ENCADRE, "
                            + "            CONTENU_ENCADRE, "
                            + "            ENCADRE_RECHERCHE, "
                            + "            ENCADRE_RECHERCHE_BIS, "
                            + "            DATE_ALERTE, "
                            + "            MESSAGE_ALERTE, "
                            + "            DATE_CREATION, "
                            + "            DATE_PROPOSITION, "
                            + "            DATE_VALIDATION, "
                            + "            DATE_MODIFICATION, "
                            + "            CODE_REDACTEUR, "
                            + "            CODE_VALIDATION, "
                            + "            LANGUE, "
                            + "            ETAT_OBJET, "
                            + "            NB_HITS, "
                            + "            DIFFUSION_PUBLIC_VISE, "
                            + "            DIFFUSION_MODE_RESTRICTION, "
                            + "            DIFFUSION_PUBLIC_VISE_RESTRICTION        "
                            + " FROM " + qualifier + "AGENDAGW WHERE "
                            + "             ID_AGENDAGW = ? ");

            // Sets the first PreparedStatement parameter, corresponding to its
            // id.
            // Any other parameter would be set according to the WHERE clause in
            // queries.
            _stmt.setObject(1, getIdAgendagw(), java.sql.Types.BIGINT);

            // Launch the query.
            rs = _stmt.executeQuery();

            // Either the tuples exist, or the database was corrupted.
            if (rs.next())
                retrieveFromRS(rs);
            else
                throw new Exception("retrieve  : METHOD_NO_RESULTS");
        } catch (SQLException exc) {
            // Only SQLException is wrapped; the METHOD_NO_RESULTS exception thrown when no row
            // matches the id reaches the caller as is.
            throw new Exception("ERROR_IN_METHOD retrieve() " + exc);
        } finally {
            // Garbage collector.
            if (rs != null)
                rs.close();

            // _stmt is closed here but not set back to null, unlike in add.
            if (_stmt != null)
                _stmt.close();
        }
    }

    /**
     * Converts a RecordSet to an Entity.
     * 
     * @param _rs
     *            la ressource
     * @throws Exception
     *             the exception
     */
    private void retrieveFromRS(ResultSet _rs) throws Exception {
        // Reads by column position, not by name, so any query fed to it must list the columns
        // exactly as getSQLBaseQuery does, with the id first.
        try {
            // Retrieve each field in the database.
            setIdAgendagw(_rs.getLong(1));
            setTitre(_rs.getString(2));
            setTheme(_rs.getString(3));
            setDossier(_rs.getString(4));
            // getDate already returns a java.sql.Date, so the day columns need no conversion and
            // keep null.
            setDateDebut(_rs.getDate(5));
            setDateFin(_rs.getDate(6));
            setHoraireDebut(_rs.getString(7));
            setHoraireFin(_rs.getString(8));
            setCorps(_rs.getString(9));
            setContact(_rs.getString(10));
            setCodeRattachement(_rs.getString(11));
            setCode(_rs.getString(12));
            setCodeRubrique(_rs.getString(13));
            setMetaKeywords(_rs.getString(14));
            setMetaDescription(_rs.getString(15));
            setTitreEncadre(_rs.getString(16));
            setContenuEncadre(_rs.getString(17));
            setEncadreRecherche(_rs.getString(18));
            setEncadreRechercheBis(_rs.getString(19));
            setDateAlerte(_rs.getDate(20));
            setMessageAlerte(_rs.getString(21));
            // The four TIMESTAMP columns are turned into Date values through toDate so that an
            // empty column stays null.
            setDateCreation(toDate(_rs.getTimestamp(22)));
            setDateProposition(toDate(_rs.getTimestamp(23)));
            setDateValidation(toDate(_rs.getTimestamp(24)));
            setDateModification(toDate(_rs.getTimestamp(25)));
            setCodeRedacteur(_rs.getString(26));
            setCodeValidation(_rs.getString(27));
            setLangue(_rs.getString(28));
            setEtatObjet(_rs.getString(29));
            // A NULL hit count comes back as 0, because getLong returns 0 for SQL NULL.
            setNbHits(_rs.getLong(30));
            setDiffusionPublicVise(_rs.getString(31));
            setDiffusionModeRestriction(_rs.getString(32));
            setDiffusionPublicViseRestriction(_rs.getString(33));
        } catch (SQLException exc) {
            throw new Exception("ERROR_IN_METHOD retrieveFromRS() " + exc);
        }
    }

    /** Date d'un horodatage, ou null pour une colonne vide (une fiche jamais proposée ni validée). */
    private static Date toDate(java.sql.Timestamp timestamp) {
        // Builds the Date from the timestamp's epoch milliseconds, so the time of day stays inside
        // the value even though java.sql.Date.toString prints only the day; a null timestamp gives
        // null, not a conversion error.
        return timestamp == null ? null : new Date(timestamp.getTime());
    }

    /**
     * On ne calcule pas le nombre, dans le but de réduire le nombre d'accès à
     * la base de données. Utiliser nextItem() pour récupérer les données.
     * 
     * @param sqlSuffix
    {@link String}
     * @throws Exception
     *             the exception
     */
    public void selectNoCount(String sqlSuffix) throws Exception {
        // Same listing as select without the COUNT(*) query, so one database round trip fewer; the
        // rows are read afterwards with nextItem.
        try {
            // A null suffix means no filter at all: the base query is run as is and returns the
            // whole table.
            if (sqlSuffix == null)
                sqlSuffix = "";
            // Returns the list of tuples.
            _stmt = getConnection().prepareStatement(getSQLBaseQuery() + sqlSuffix);

            // la requête se ferme avec son résultat, dans nextItem()
            _stmt.closeOnCompletion();

            // Execute the query.
            rs = _stmt.executeQuery();
        } catch (SQLException exc) {
            // On failure the statement is closed here, because no cursor exists that could close
            // it through closeOnCompletion.
            if (_stmt != null) {
                _stmt.close();
            }
            // The SQL error is wrapped into a plain Exception with the SELECT_FAILED prefix.
            throw new Exception("SELECT_FAILED " + exc);
        } finally {
            // Garbage collector.
            _stmt = null;
        }
    }

    /**
     * Count the number of elements returned by the query.
     * 
     * @param sqlSuffix
    {@link String}
     * @return the int
     * @throws Exception
     *             the exception
     */
    public int select(String sqlSuffix) throws Exception {
        // Stays 0 if the COUNT query fails, but in that case the method throws and the value is
        // never returned.
        int count = 0;

        // The suffix is pasted after the alias T1, so it may refer to T1 columns and usually
        // begins with a WHERE or ORDER BY clause, for example " WHERE T1.LANGUE = '0'".
        try {
            // Null becomes an empty suffix, so both queries cover the whole table.
            if (sqlSuffix == null)
                sqlSuffix = "";
            // Returns the number of tuples matching the requirements.
            String query = "SELECT COUNT(*) " + "  FROM " + qualifier + "AGENDAGW T1 " + sqlSuffix;

            // Execute the query.
            _stmt = getConnection().prepareStatement(query);

            // COUNT(*) always returns exactly one row, so this next() is expected to land on it.
            rs = _stmt.executeQuery();
            rs.next();

            // The count comes from its own COUNT(*) query; it is not taken from the DISTINCT rows
            // that nextItem will read.
            count = rs.getInt(1);
            // The count cursor and its statement are closed before the fields are reused for the
            // listing query.
            rs.close();
            _stmt.close();

            // Returns the list of tuples.
            query = getSQLBaseQuery() + sqlSuffix;

            // Execute the query.
            _stmt = getConnection().prepareStatement(query);

            // la requête se ferme avec son résultat, dans nextItem()
            _stmt.closeOnCompletion();
            // This cursor stays open in the rs field for nextItem; the _stmt field is cleared in
            // finally, so from here on only the cursor reaches the statement.
            rs = _stmt.executeQuery();

        } catch (SQLException exc) {
            // Covers a failure in either query; the statement of the failed step is closed here.
            if (_stmt != null) {
                _stmt.close();
            }
            // The SQL error is wrapped into a plain Exception with the SELECT_FAILED prefix.
            throw new Exception("SELECT_FAILED " + exc);
        } finally {
            // Garbage collector.
            _stmt = null;
        }

        // Example: a suffix that matches 3 rows returns 3, and nextItem can then be called until
        // it returns false.
        return count;
    }

    /**
     * Sets the Database Context and the possible qualifier for table names.
     * 
     * @param _ctx
     *            The Database Context
     * @param _qualifier
     *            The qualifier
     */
    public void setParam(OMContext _ctx, String _qualifier) {
        // Precondition: _qualifier is not null, since it is dereferenced below.
        ctx = _ctx;
        // An empty qualifier yields an empty prefix, so table names are used unqualified.
        qualifier = "";
        if (!_qualifier.equals("")) {
            // Adds the dot only when it is missing: "SCHEMA" gives "SCHEMA." and "SCHEMA." stays
            // "SCHEMA.".
            if (!_qualifier.substring(_qualifier.length() - 1).equals(".")) {
                qualifier = _qualifier + ".";
            } else {
                qualifier = _qualifier;
            }
        }
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Uses a dot as separator, so the output starts with "." followed by the id.
        return toString(".");
    }

    /**
     * Chaine contenant les propriétés de l'objet, avec le séparateur indiqué
     * 
     * @param aSeparator
     *            le séparateur
     * @return the string
     */
    public String toString(String aSeparator) {
        // The separator comes before every field, the first one included, and null fields print as
        // "null"; with "|" and only an id of 5 set, the output begins "|5|null|".
        return ""
                        + aSeparator
                        + getIdAgendagw()
                        + aSeparator
                        + getTitre()
                        + aSeparator
                        + getTheme()
                        + aSeparator
                        + getDossier()
                        + aSeparator
                        + getDateDebut()
                        + aSeparator
                        + getDateFin()
                        + aSeparator
                        + getHoraireDebut()
                        + aSeparator
                        + getHoraireFin()
                        + aSeparator
                        + getCorps()
                        + aSeparator
                        + getContact()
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

    /**
     * Sets the context with an empty qualifier, so queries name the table without any prefix.
     */
    public void setCtx(OMContext _ctx) {
        setParam(_ctx, "");
    }

    /**
     * Mise à jour.
     * 
     * @throws Exception
     *             the exception
     */
    public void update() throws Exception {
        // Writes every field back to the row whose key equals the bean's current id; the id column
        // itself is also set, to that same value.
        try {
            // Request to update an AGENDAGW tuple.
            _stmt =
                    getConnection().prepareStatement(
                            "UPDATE " + qualifier + "AGENDAGW SET " + "ID_AGENDAGW = ?, " + "TITRE = ?, "
                                    + "THEME = ?, " + "DOSSIER = ?, " + "DATE_DEBUT = ?, " + "DATE_FIN = ?, "
                                    + "HORAIRE_DEBUT = ?, " + "HORAIRE_FIN = ?, " + "CORPS = ?, " + "CONTACT = ?, "
                                    + "CODE_RATTACHEMENT = ?, " + "CODE = ?, " + "CODE_RUBRIQUE = ?, "
                                    + "META_KEYWORDS = ?, " + "META_DESCRIPTION = ?, " + "TITRE_ENCADRE = ?, "
                                    + "CONTENU_ENCADRE = ?, " + "ENCADRE_RECHERCHE = ?, "
                                    + "ENCADRE_RECHERCHE_BIS = ?, " + "DATE_ALERTE = ?, " + "MESSAGE_ALERTE = ?, "
                                    + "DATE_CREATION = ?, " + "DATE_PROPOSITION = ?, " + "DATE_VALIDATION = ?, "
                                    + "DATE_MODIFICATION = ?, " + "CODE_REDACTEUR = ?, " + "CODE_VALIDATION = ?, "
                                    + "LANGUE = ?, " + "ETAT_OBJET = ?, " + "NB_HITS = ?, "
                                    + "DIFFUSION_PUBLIC_VISE = ?, " + "DIFFUSION_MODE_RESTRICTION = ?, "
                                    + "DIFFUSION_PUBLIC_VISE_RESTRICTION = ? " + "         WHERE "
                                    + "             ID_AGENDAGW = ? ");

            // Set the entries for each field, then the id of the WHERE clause.
            _stmt.setObject(1, getIdAgendagw(), java.sql.Types.BIGINT);
            // Positions 1 to 33 follow the SET list, in the same order as in add; position 34 is
            // the WHERE key.
            _stmt.setObject(2, getTitre(), java.sql.Types.VARCHAR);
            _stmt.setObject(3, getTheme(), java.sql.Types.VARCHAR);
            _stmt.setObject(4, getDossier(), java.sql.Types.VARCHAR);
            _stmt.setObject(5, getDateDebut(), java.sql.Types.DATE);
            _stmt.setObject(6, getDateFin(), java.sql.Types.DATE);
            _stmt.setObject(7, getHoraireDebut(), java.sql.Types.VARCHAR);
            _stmt.setObject(8, getHoraireFin(), java.sql.Types.VARCHAR);
            _stmt.setObject(9, getCorps(), java.sql.Types.LONGVARCHAR);
            _stmt.setObject(10, getContact(), java.sql.Types.LONGVARCHAR);
            _stmt.setObject(11, getCodeRattachement(), java.sql.Types.VARCHAR);
            _stmt.setObject(12, getCode(), java.sql.Types.VARCHAR);
            _stmt.setObject(13, getCodeRubrique(), java.sql.Types.VARCHAR);
            _stmt.setObject(14, getMetaKeywords(), java.sql.Types.LONGVARCHAR);
            _stmt.setObject(15, getMetaDescription(), java.sql.Types.LONGVARCHAR);
            _stmt.setObject(16, getTitreEncadre(), java.sql.Types.VARCHAR);
            _stmt.setObject(17, getContenuEncadre(), java.sql.Types.LONGVARCHAR);
            _stmt.setObject(18, getEncadreRecherche(), java.sql.Types.VARCHAR);
            _stmt.setObject(19, getEncadreRechercheBis(), java.sql.Types.VARCHAR);
            _stmt.setObject(20, getDateAlerte(), java.sql.Types.DATE);
            _stmt.setObject(21, getMessageAlerte(), java.sql.Types.LONGVARCHAR);
            _stmt.setObject(22, getDateCreation(), java.sql.Types.TIMESTAMP);
            _stmt.setObject(23, getDateProposition(), java.sql.Types.TIMESTAMP);
            _stmt.setObject(24, getDateValidation(), java.sql.Types.TIMESTAMP);
            _stmt.setObject(25, getDateModification(), java.sql.Types.TIMESTAMP);
            _stmt.setObject(26, getCodeRedacteur(), java.sql.Types.VARCHAR);
            _stmt.setObject(27, getCodeValidation(), java.sql.Types.VARCHAR);
            _stmt.setObject(28, getLangue(), java.sql.Types.VARCHAR);
            _stmt.setObject(29, getEtatObjet(), java.sql.Types.VARCHAR);
            _stmt.setObject(30, getNbHits(), java.sql.Types.BIGINT);
            _stmt.setObject(31, getDiffusionPublicVise(), java.sql.Types.VARCHAR);
            _stmt.setObject(32, getDiffusionModeRestriction(), java.sql.Types.VARCHAR);
            _stmt.setObject(33, getDiffusionPublicViseRestriction(), java.sql.Types.VARCHAR);

            // Second binding of the id, used by the WHERE clause; the count returned by
            // executeUpdate is discarded, so an id that matches no row raises no exception.
            _stmt.setObject(34, getIdAgendagw(), java.sql.Types.BIGINT);
            // Launch the query.
            _stmt.executeUpdate();
        } catch (SQLException exc) {
            throw new Exception("ERROR_IN_METHOD update() " + exc);
        } finally {
            // Garbage Collector.
            if (_stmt != null)
                _stmt.close();
        }
    }

}
