package com.drarinor.collaboratif.sgbd;

import com.jsbsoft.jtf.database.OMContext;
import com.drarinor.collaboratif.bean.DocumentgwBean;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Description de la table DOCUMENTGW
 */
public class DocumentgwDB extends DocumentgwBean {

    private static final long   serialVersionUID = -5908371139594078644L;
    /** qualifier de BD */
    protected String qualifier = null;
    /** statement*/
    private transient PreparedStatement _stmt = null;
    /** recordset*/
    private transient ResultSet rs = null;
    /** contexte d'accešs a la base de donnees */
    protected transient OMContext ctx = null;

    /**
     *
     * Ajoute une nouvelle occurrence dans la base de donnees
     *
     * @throws Exception
     */
    public void add() throws Exception
    {
        ResultSet rs = null;

        try {
                    _stmt = getConnection().prepareStatement(

                    " INSERT INTO "+qualifier+"DOCUMENTGW ("+
           
                    "        ID_DOCUMENTGW"+
                    ",                  TITRE"+
                    ",                  THEME"+
                    ",                  RESUME"+
                    ",                  DOSSIER"+
                    ",                  TYPE_FICHIER"+
                    ",                  AUTORISATION_MODIFICATION"+
                    ",                  MODIFICATION_EN_COURS"+
                    ",                  CODE_RATTACHEMENT"+
                    ",                  CODE"+
                    ",                  CODE_RUBRIQUE"+
                    ",                  META_KEYWORDS"+
                    ",                  META_DESCRIPTION"+
                    ",                  TITRE_ENCADRE"+
                    ",                  CONTENU_ENCADRE"+
                    ",                  ENCADRE_RECHERCHE"+
                    ",                  ENCADRE_RECHERCHE_BIS"+
                    ",                  DATE_ALERTE"+
                    ",                  MESSAGE_ALERTE"+
                    ",                  DATE_CREATION"+
                    ",                  DATE_PROPOSITION"+
                    ",                  DATE_VALIDATION"+
                    ",                  DATE_MODIFICATION"+
                    ",                  CODE_REDACTEUR"+
                    ",                  CODE_VALIDATION"+
                    ",                  LANGUE"+
                    ",                  ETAT_OBJET"+
                    ",                  NB_HITS"+
                    ",                  DIFFUSION_PUBLIC_VISE"+
                    ",                  DIFFUSION_MODE_RESTRICTION"+
                    ",                  DIFFUSION_PUBLIC_VISE_RESTRICTION"+
                    " ) " +
                    "             VALUES (?" +
                    "  ,?" +
                    "  ,?" +
                    "  ,?" +
                    "  ,?" +
                    "  ,?" +
                    "  ,?" +
                    "  ,?" +
                    "  ,?" +
                    "  ,?" +
                    "  ,?" +
                    "  ,?" +
                    "  ,?" +
                    "  ,?" +
                    "  ,?" +
                    "  ,?" +
                    "  ,?" +
                    "  ,?" +
                    "  ,?" +
                    "  ,?" +
                    "  ,?" +
                    "  ,?" +
                    "  ,?" +
                    "  ,?" +
                    "  ,?" +
                    "  ,?" +
                    "  ,?" +
                    "  ,?" +
                    "  ,?" +
                    "  ,?" +
                    "  ,?" +
                    " ) ", Statement.RETURN_GENERATED_KEYS
                    );


                    _stmt.setObject(1, getIdDocumentgw(),  java.sql.Types.BIGINT   ) ;

                    _stmt.setObject(2, getTitre(),  java.sql.Types.VARCHAR   ) ;

                    _stmt.setObject(3, getTheme(),  java.sql.Types.VARCHAR   ) ;

                    _stmt.setObject(4, getResume(),  java.sql.Types.LONGVARCHAR   ) ;

                    _stmt.setObject(5, getDossier(),  java.sql.Types.VARCHAR   ) ;

                    _stmt.setObject(6, getTypeFichier(),  java.sql.Types.VARCHAR   ) ;

                    _stmt.setObject(7, getAutorisationModification(),  java.sql.Types.VARCHAR   ) ;

                    _stmt.setObject(8, getModificationEnCours(),  java.sql.Types.VARCHAR   ) ;

                    _stmt.setObject(9, getCodeRattachement(),  java.sql.Types.VARCHAR   ) ;

                    _stmt.setObject(10, getCode(),  java.sql.Types.VARCHAR   ) ;

                    _stmt.setObject(11, getCodeRubrique(),  java.sql.Types.VARCHAR   ) ;

                    _stmt.setObject(12, getMetaKeywords(),  java.sql.Types.LONGVARCHAR   ) ;

                    _stmt.setObject(13, getMetaDescription(),  java.sql.Types.LONGVARCHAR   ) ;

                    _stmt.setObject(14, getTitreEncadre(),  java.sql.Types.VARCHAR   ) ;

                    _stmt.setObject(15, getContenuEncadre(),  java.sql.Types.LONGVARCHAR   ) ;

                    _stmt.setObject(16, getEncadreRecherche(),  java.sql.Types.VARCHAR   ) ;

                    _stmt.setObject(17, getEncadreRechercheBis(),  java.sql.Types.VARCHAR   ) ;

                    _stmt.setObject(18, getDateAlerte(),  java.sql.Types.DATE   ) ;

                    _stmt.setObject(19, getMessageAlerte(),  java.sql.Types.LONGVARCHAR   ) ;

                    _stmt.setObject(20, getDateCreation(),  java.sql.Types.TIMESTAMP   ) ;

                    _stmt.setObject(21, getDateProposition(),  java.sql.Types.TIMESTAMP   ) ;

                    _stmt.setObject(22, getDateValidation(),  java.sql.Types.TIMESTAMP   ) ;

                    _stmt.setObject(23, getDateModification(),  java.sql.Types.TIMESTAMP   ) ;

                    _stmt.setObject(24, getCodeRedacteur(),  java.sql.Types.VARCHAR   ) ;

                    _stmt.setObject(25, getCodeValidation(),  java.sql.Types.VARCHAR   ) ;

                    _stmt.setObject(26, getLangue(),  java.sql.Types.VARCHAR   ) ;

                    _stmt.setObject(27, getEtatObjet(),  java.sql.Types.VARCHAR   ) ;

                    _stmt.setObject(28, getNbHits(),  java.sql.Types.BIGINT   ) ;

                    _stmt.setObject(29, getDiffusionPublicVise(),  java.sql.Types.VARCHAR   ) ;

                    _stmt.setObject(30, getDiffusionModeRestriction(),  java.sql.Types.VARCHAR   ) ;

                    _stmt.setObject(31, getDiffusionPublicViseRestriction(),  java.sql.Types.VARCHAR   ) ;



			int rowsAffected = _stmt.executeUpdate();

			if (rowsAffected == 0)
                throw new Exception("METHOD_AFFCTD_NOROWS");
			else
            	if (rowsAffected > 1)
                	throw new Exception("METHOD_AFFCTD_MULTROWS");

            rs = _stmt.getGeneratedKeys();
            rs.next();
            setIdDocumentgw(rs.getLong(1));
        }
        catch (SQLException exc) {
            throw new Exception("ERROR_IN_METHOD add() " + exc);
        }
        finally {
        	if(rs != null) rs.close();

            if (_stmt != null) {
                _stmt.close();
                _stmt=null;
            }
        }
    } //--- FIn de la Methode add()

    /**
    *
    * Efface une occcurence dans la base de donnees
    *
    * @throws Exception
    */
	public void delete() throws Exception {
        try {

       		_stmt = getConnection().prepareStatement(

	        	"DELETE FROM " +
             qualifier +
             "DOCUMENTGW WHERE " +"             ID_DOCUMENTGW = ? " );


            _stmt.setObject(1, getIdDocumentgw(),  java.sql.Types.BIGINT   ) ;

			int rowsAffected = _stmt.executeUpdate();

			if (rowsAffected == 0)
                throw new Exception("METHOD_AFFCTD_NOROWS");
			else
            	if (rowsAffected > 1)
                	throw new Exception("METHOD_AFFCTD_MULTROWS");
        }
        catch (SQLException exc)  {
            throw new Exception("ERROR_IN_METHOD delete() " + exc);
        } finally {

			if(_stmt != null) {
                _stmt.close();
                _stmt = null;
            }
        }

    } //--- Fin de la Methode delete()


    /**
     * Retourne la connection ŕ la base de donnees
     */
    private Connection  getConnection() {

        return ctx.getConnection();
    }

	/**
     * Retourne la requete SQL de base sur la table
	 */
     public String getSQLBaseQuery() {

        return "SELECT DISTINCT T1.ID_DOCUMENTGW "+
        ", 	T1.TITRE "+
        ", 	T1.THEME "+
        ", 	T1.RESUME "+
        ", 	T1.DOSSIER "+
        ", 	T1.TYPE_FICHIER "+
        ", 	T1.AUTORISATION_MODIFICATION "+
        ", 	T1.MODIFICATION_EN_COURS "+
        ", 	T1.CODE_RATTACHEMENT "+
        ", 	T1.CODE "+
        ", 	T1.CODE_RUBRIQUE "+
        ", 	T1.META_KEYWORDS "+
        ", 	T1.META_DESCRIPTION "+
        ", 	T1.TITRE_ENCADRE "+
        ", 	T1.CONTENU_ENCADRE "+
        ", 	T1.ENCADRE_RECHERCHE "+
        ", 	T1.ENCADRE_RECHERCHE_BIS "+
        ", 	T1.DATE_ALERTE "+
        ", 	T1.MESSAGE_ALERTE "+
        ", 	T1.DATE_CREATION "+
        ", 	T1.DATE_PROPOSITION "+
        ", 	T1.DATE_VALIDATION "+
        ", 	T1.DATE_MODIFICATION "+
        ", 	T1.CODE_REDACTEUR "+
        ", 	T1.CODE_VALIDATION "+
        ", 	T1.LANGUE "+
        ", 	T1.ETAT_OBJET "+
        ", 	T1.NB_HITS "+
        ",  T1.DIFFUSION_PUBLIC_VISE "+
		",  T1.DIFFUSION_MODE_RESTRICTION "+
	    ",  T1.DIFFUSION_PUBLIC_VISE_RESTRICTION "+
        " 	FROM "+qualifier+"DOCUMENTGW T1 "
 ;


	} // --- Fin de la Methode getSQLBaseQuery()


    /**
     *
     * Déplace le pointeur du recordset au prochain enregistrement
     * Utilisée conjointement ŕ <code>select</code>  <br>
     *
     * Remplit automatiquement les attributs de la classe
     *
     * @return <code>true</code>  si le pointeur est sur un elément suivant <br>
     *          <code>false</code> s'il n'y a plus d'elément (le recordset est alors fermé)
     *
     */
    public boolean  nextItem() throws Exception {

        boolean res = false;

        try {

            if (rs.next()) {
                retrieveFromRS(rs);
                res = true;
            } else {
                
            	try { rs.close(); }
                finally { rs = null ; }
            }
        }
        catch (Exception e)  {
            throw new Exception("ERROR_IN_METHOD nextItem() " + e);
        }

        return res;

    } //--- FIn de la methode nextItem()


    /**
     *
     * Charge en mémoire la table correspondant ŕ la clé primaire de l'instance courante
     *
     * recherche selon la condition WHERE PRIMAIRE KEY
     * si aucun résultat n'est trouvé, la méthode retourne une erreur
     *
     */
    public void  retrieve() throws Exception {

        ResultSet rs = null;

        try {

            _stmt = getConnection().prepareStatement(

            "SELECT "+
      			"             ID_DOCUMENTGW"+
     			",            TITRE"+
     			",            THEME"+
     			",            RESUME"+
     			",            DOSSIER"+
     			",            TYPE_FICHIER"+
     			",            AUTORISATION_MODIFICATION"+
     			",            MODIFICATION_EN_COURS"+
     			",            CODE_RATTACHEMENT"+
     			",            CODE"+
     			",            CODE_RUBRIQUE"+
     			",            META_KEYWORDS"+
     			",            META_DESCRIPTION"+
     			",            TITRE_ENCADRE"+
     			",            CONTENU_ENCADRE"+
     			",            ENCADRE_RECHERCHE"+
     			",            ENCADRE_RECHERCHE_BIS"+
     			",            DATE_ALERTE"+
     			",            MESSAGE_ALERTE"+
     			",            DATE_CREATION"+
     			",            DATE_PROPOSITION"+
     			",            DATE_VALIDATION"+
     			",            DATE_MODIFICATION"+
     			",            CODE_REDACTEUR"+
     			",            CODE_VALIDATION"+
     			",            LANGUE"+
     			",            ETAT_OBJET"+
     			",            NB_HITS"+
     			",            DIFFUSION_PUBLIC_VISE"+
     			",            DIFFUSION_MODE_RESTRICTION"+
     			",            DIFFUSION_PUBLIC_VISE_RESTRICTION"+
            	"         FROM " +
                qualifier +

				"DOCUMENTGW" +" WHERE " +"             ID_DOCUMENTGW = ? " );


            _stmt.setObject(1, getIdDocumentgw(),  java.sql.Types.BIGINT   ) ;
             rs = _stmt.executeQuery();

            if (!rs.next() )
            	throw new Exception("retrieve  : METHOD_NO_RESULTS");  
            retrieveFromRS(rs) ;
        }
        catch (SQLException exc)  {
            throw new Exception("ERROR_IN_METHOD retrieve() " + exc);
        } finally {

            if (rs != null) rs.close();

            if (_stmt != null) {
                _stmt.close();
                _stmt=null;
            }
        }

    } //--- FIn de la méthode retrieve

    /**
     *
     * Rechercher d'une instance de la table DOCUMENTGW ŕ partir du recordset
     *
     */
    private void retrieveFromRS(ResultSet _rs) throws Exception {

        try {
            setIdDocumentgw(_rs.getLong(1));

            setTitre(_rs.getString(2));

            setTheme(_rs.getString(3));

            setResume(_rs.getString(4));

            setDossier(_rs.getString(5));

            setTypeFichier(_rs.getString(6));

            setAutorisationModification(_rs.getString(7));

            setModificationEnCours(_rs.getString(8));

            setCodeRattachement(_rs.getString(9));

            setCode(_rs.getString(10));

            setCodeRubrique(_rs.getString(11));

            setMetaKeywords(_rs.getString(12));

            setMetaDescription(_rs.getString(13));

            setTitreEncadre(_rs.getString(14));

            setContenuEncadre(_rs.getString(15));

            setEncadreRecherche(_rs.getString(16));

            setEncadreRechercheBis(_rs.getString(17));

            setDateAlerte(_rs.getDate(18)); 

            setMessageAlerte(_rs.getString(19));

            setDateCreation(toDate(_rs.getTimestamp(20)));

            setDateProposition(toDate(_rs.getTimestamp(21)));

            setDateValidation(toDate(_rs.getTimestamp(22)));

            setDateModification(toDate(_rs.getTimestamp(23)));

            setCodeRedacteur(_rs.getString(24));

            setCodeValidation(_rs.getString(25));

            setLangue(_rs.getString(26));

            setEtatObjet(_rs.getString(27));

            setNbHits(_rs.getLong(28));

            setDiffusionPublicVise(_rs.getString(29)); 

			setDiffusionModeRestriction(_rs.getString(30));

			setDiffusionPublicViseRestriction(_rs.getString(31));
        }
        catch (SQLException exc)  {
            throw new Exception("ERROR_IN_METHOD retrieveFromRS() " + exc);
        }
    } //--- FIn de la méthode retrieveFromRS

    /** Date d'un horodatage, ou null pour une colonne vide (une fiche jamais proposée ni validée). */
    private static Date toDate(java.sql.Timestamp timestamp) {
        return timestamp == null ? null : new Date(timestamp.getTime());
    }

   /**
    *
    * Execute la requete de selection SANS compter le nombre de ligne.
    * Préférer cette méthode pour optimiser les temps d'accés BD
    *
    * @param sqlSuffix   Suffixe de la requete SQL
    *                    permettant de filtrer les résultats <br>
    *                    Si null, execute SELECT * FROM  tableName
    *                    Exemple:
    *                    " WHERE  xxxx=yyyy" <br>" ORDER BY xxxx"
    *                    <br>" WHERE  xxxx=yyyy ORDER BY xxxx"
    *
    * @throws Exception
    */
    public void selectNoCount(String sqlSuffix) throws Exception {
        try {
            if (sqlSuffix == null) sqlSuffix = "";

            _stmt = getConnection().prepareStatement(getSQLBaseQuery()+sqlSuffix );

            // la requête se ferme avec son résultat, dans nextItem()
            _stmt.closeOnCompletion();
            rs = _stmt.executeQuery();

        }
        catch (SQLException exc) {
            if (_stmt != null) {
                _stmt.close();
            }
            throw new Exception("SELECT_FAILED " + exc);
        }
        finally { _stmt = null; }

    } //--- FIn de la méthode selectNoCount

    /**
     *
     * Execute la requete de selection   <br>
     *  employer la méthode nextItem() pour récupérer les occurrences <br>
     *
     * @return      Nombre d'occurrences dans la recherche.  <br>
     *
     * @param sqlSuffix   Suffixe de la requete SQL
     *                    permettant de filtrer les résultats <br>
     *                    Si null, execute SELECT * FROM  tableName
     *                    Exemple:
     *                    " WHERE  xxxx=yyyy" <br>" ORDER BY xxxx"
     *                    <br>" WHERE  xxxx=yyyy ORDER BY xxxx"
     *
     * @throws Exception
     */
    public int select(String sqlSuffix) throws Exception {
        int count = 0;

        try {
            if (sqlSuffix == null) sqlSuffix = "";

            String query = "SELECT COUNT(*) "+
            "  FROM "+qualifier+"DOCUMENTGW T1 "+sqlSuffix;
            _stmt = getConnection().prepareStatement(query);

            rs = _stmt.executeQuery();
            rs.next();count = rs.getInt(1);
            rs.close();
            _stmt.close();


            query = getSQLBaseQuery()+sqlSuffix;
        

            _stmt = getConnection().prepareStatement(query);

            // la requête se ferme avec son résultat, dans nextItem()
            _stmt.closeOnCompletion();
            rs = _stmt.executeQuery();

        }
        catch (SQLException exc) {
            if (_stmt != null) {
                _stmt.close();
            }
            throw new Exception("SELECT_FAILED " + exc);
        }
        finally { _stmt = null; }

        return count;

    } //--- FIn de la Methode select()

    /**
     *
     * Assigne les paramétres de la base de donnees ŕ l'instance de la classe
     *
     * @param   _ctx <code>OMContext</code> de la base de donnees
     * @param   _qualifier préfixe ajouté devant le nom de la table (complété par un point)
     *
     */
    public void  setParam(OMContext _ctx, String _qualifier) {

		ctx = _ctx;
        qualifier = "";
        if (!_qualifier.equals("")) {
            if (!_qualifier.substring(_qualifier.length() - 1).equals(".")) qualifier = _qualifier + ".";
            else qualifier = _qualifier;
        }

    } // --- Fin de la methode setParam()


    /**
     *
     * Retourne le contenu de l'instance courante sous forme textuelle lisible. <br>
     * Utile pour le debuggage
     *
     */
    @Override
    public String  toString()  {
        return toString(".");
    } //--- Fin de la Methode  toString()


    /**
     *
     * Retourne le contenu de l'instance courante sous forme textuelle lisible. <br>
     * Utile pour le debuggage
     *
     * @return (String) le contenu des champs, chacun précédé du séparateur <br><br>
     *
     */
    public String  toString(String aSeparator)  {

        return ""+

             aSeparator +  getIdDocumentgw()+

             aSeparator +  getTitre()+

             aSeparator +  getTheme()+

             aSeparator +  getResume()+

             aSeparator +  getDossier()+

             aSeparator +  getTypeFichier()+

             aSeparator +  getAutorisationModification()+

             aSeparator +  getModificationEnCours()+

             aSeparator +  getCodeRattachement()+

             aSeparator +  getCode()+

             aSeparator +  getCodeRubrique()+

             aSeparator +  getMetaKeywords()+

             aSeparator +  getMetaDescription()+

             aSeparator +  getTitreEncadre()+

             aSeparator +  getContenuEncadre()+

             aSeparator +  getEncadreRecherche()+

             aSeparator +  getEncadreRechercheBis()+

             aSeparator +  getDateAlerte()+

             aSeparator +  getMessageAlerte()+

             aSeparator +  getDateCreation()+

             aSeparator +  getDateProposition()+

             aSeparator +  getDateValidation()+

             aSeparator +  getDateModification()+

              aSeparator +  getCodeRedacteur()+

               aSeparator +  getCodeValidation()+

             aSeparator +  getLangue()+

             aSeparator +  getEtatObjet()+

             aSeparator +  getNbHits()+

             aSeparator +  getDiffusionPublicVise()+

              aSeparator +  getDiffusionModeRestriction()+

             aSeparator +  getDiffusionPublicViseRestriction();

    } //--- FIn de la Methode toString()


      /** 
      * Modifie une occurrence dans la base de donnees.
      * 
      * WHERE est réalisé sur les cles primaires
      * 
      * @throws Exception 
      */
	public void update() throws Exception {
		try {
			_stmt = getConnection().prepareStatement(

            "UPDATE " +
            qualifier +
            "DOCUMENTGW SET "+

            "ID_DOCUMENTGW = ?, "+
            "TITRE = ?, "+
            "THEME = ?, "+
            "RESUME = ?, "+
            "DOSSIER = ?, "+
            "TYPE_FICHIER = ?, "+
            "AUTORISATION_MODIFICATION = ?, "+
            "MODIFICATION_EN_COURS = ?, "+
            "CODE_RATTACHEMENT = ?, "+
            "CODE = ?, "+
            "CODE_RUBRIQUE = ?, "+
            "META_KEYWORDS = ?, "+
            "META_DESCRIPTION = ?, "+
            "TITRE_ENCADRE = ?, "+
            "CONTENU_ENCADRE = ?, "+
            "ENCADRE_RECHERCHE = ?, "+
            "ENCADRE_RECHERCHE_BIS = ?, "+
            "DATE_ALERTE = ?, "+
            "MESSAGE_ALERTE = ?, "+
            "DATE_CREATION = ?, "+
            "DATE_PROPOSITION = ?, "+
            "DATE_VALIDATION = ?, "+
            "DATE_MODIFICATION = ?, "+
            "CODE_REDACTEUR = ?, "+
            "CODE_VALIDATION = ?, "+
            "LANGUE = ?, "+
            "ETAT_OBJET = ?, "+
            "NB_HITS = ?, "+
            "DIFFUSION_PUBLIC_VISE = ?, "+
            "DIFFUSION_MODE_RESTRICTION = ?, "+
            "DIFFUSION_PUBLIC_VISE_RESTRICTION = ? "+	 
			"         WHERE " + "             ID_DOCUMENTGW = ? ");

			_stmt.setObject(
			1, getIdDocumentgw(), java.sql.Types.BIGINT);

			_stmt.setObject(
			2, getTitre(), java.sql.Types.VARCHAR);

			_stmt.setObject(
			3, getTheme(), java.sql.Types.VARCHAR);

			_stmt.setObject(
			4, getResume(), java.sql.Types.LONGVARCHAR);

			_stmt.setObject(
			5, getDossier(), java.sql.Types.VARCHAR);

			_stmt.setObject(
			6, getTypeFichier(), java.sql.Types.VARCHAR);

			_stmt.setObject(
			7, getAutorisationModification(), java.sql.Types.VARCHAR);

			_stmt.setObject(
			8, getModificationEnCours(), java.sql.Types.VARCHAR);

			_stmt.setObject(
			9, getCodeRattachement(), java.sql.Types.VARCHAR);

			_stmt.setObject(
			10, getCode(), java.sql.Types.VARCHAR);

			_stmt.setObject(
			11, getCodeRubrique(), java.sql.Types.VARCHAR);

			_stmt.setObject(
			12, getMetaKeywords(), java.sql.Types.LONGVARCHAR);

			_stmt.setObject(
			13, getMetaDescription(), java.sql.Types.LONGVARCHAR);

			_stmt.setObject(
			14, getTitreEncadre(), java.sql.Types.VARCHAR);

			_stmt.setObject(
			15, getContenuEncadre(), java.sql.Types.LONGVARCHAR);

			_stmt.setObject(
			16, getEncadreRecherche(), java.sql.Types.VARCHAR);

			_stmt.setObject(
			17, getEncadreRechercheBis(), java.sql.Types.VARCHAR);

			_stmt.setObject(
			18, getDateAlerte(), java.sql.Types.DATE);

			_stmt.setObject(
			19, getMessageAlerte(), java.sql.Types.LONGVARCHAR);

			_stmt.setObject(
			20, getDateCreation(), java.sql.Types.TIMESTAMP);

			_stmt.setObject(
			21, getDateProposition(), java.sql.Types.TIMESTAMP);

			_stmt.setObject(
			22, getDateValidation(), java.sql.Types.TIMESTAMP);

			_stmt.setObject(
			23, getDateModification(), java.sql.Types.TIMESTAMP);

			_stmt.setObject(
			24, getCodeRedacteur(), java.sql.Types.VARCHAR);

			_stmt.setObject(
			25, getCodeValidation(), java.sql.Types.VARCHAR);

			_stmt.setObject(
			26, getLangue(), java.sql.Types.VARCHAR);

			_stmt.setObject(
			27, getEtatObjet(), java.sql.Types.VARCHAR);

                        _stmt.setObject(
			28, getNbHits(), java.sql.Types.BIGINT);

			 _stmt.setObject(
			29, getDiffusionPublicVise(), java.sql.Types.VARCHAR);

			_stmt.setObject(
			30, getDiffusionModeRestriction(), java.sql.Types.VARCHAR);

			_stmt.setObject(
			31, getDiffusionPublicViseRestriction(), java.sql.Types.VARCHAR);

			_stmt.setObject(
			32, getIdDocumentgw(), java.sql.Types.BIGINT);
			
			_stmt.executeUpdate();
		} catch (SQLException exc) {

			throw new Exception("ERROR_IN_METHOD update() " + exc);
		} finally {

			if (_stmt != null) {
				_stmt.close();
				_stmt = null;
			}
		}
	} //--- Fin de la Methode update()

      /** 
      * Assigne le contexte de base de donnees, sans qualifier
     * @param _ctx le contexte de base de donnees
      */
    public void setCtx(OMContext _ctx) {
        setParam(_ctx, "");

    } //--- Fin de la Method setCtx

	
} //-------------------------FIN DE LA CLASSE DocumentgwDB
