/*
 * Builds the JSON tree of a collaborative space's folders for the jsTree widget and runs folder
 * actions (list content, rename, delete, add, move) sent by that widget. Every tree entry point
 * reads the request parameters, checks that ESPACE is given, and then calls buildDossierGwNode
 * recursively from a root folder. The depth, or a set of allowed codes, limits how much of the
 * tree is built. Both services are injected through setters and must be set before any method
 * runs. traiterAction checks that each folder code belongs to the space by walking up its parent
 * chain before it touches the folder.
 */
package com.drarinor.collaboratif.processus;

import com.jsbsoft.jtf.exception.ErreurAsyncException;
import com.drarinor.collaboratif.bean.DossiergwBean;
import com.drarinor.collaboratif.bean.EspaceCollaboratifBean;
import com.drarinor.collaboratif.bean.FicheDossier;
import com.drarinor.collaboratif.services.ServiceDossiergw;
import com.drarinor.collaboratif.services.ServiceEspaceCollaboratif;
import com.drarinor.collaboratif.utils.CollaboratifUtils;
import com.drarinor.objetspartages.om.AutorisationBean;
import com.drarinor.tree.bean.JsTreeDataModel;
import com.drarinor.tree.bean.JsTreeModel;
import com.drarinor.tree.bean.JsTreeNodeModel;
import com.drarinor.tree.bean.JsTreePath;
import com.drarinor.tree.processus.GestionJsTree;
import com.drarinor.tree.utils.JsTreeUtils;
import com.drarinor.utils.ContexteUniv;
import com.drarinor.utils.ContexteUtil;
import com.drarinor.utils.SessionUtil;
import com.drarinor.utils.json.CodecJSon;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DossierGwJsTree extends GestionJsTree<List<DossiergwBean>>{
	
	/**
	 * Identifiant du bean
	 */
    public final static String ID_BEAN = "dossierGwJsTree";
	
	private static final Logger LOG = LoggerFactory.getLogger(DossierGwJsTree.class);

    /**
     * Used only by traiterAction, to load the space and check membership, visitor and manager
     * rights.
     */
    private ServiceEspaceCollaboratif serviceEspaceCollaboratif;
    private ServiceDossiergw serviceDossiergw;
    
	/**
	 * @param serviceEspaceCollaboratif the serviceEspaceCollaboratif to set
	 */
	public void setServiceEspaceCollaboratif(ServiceEspaceCollaboratif serviceEspaceCollaboratif) {
		this.serviceEspaceCollaboratif = serviceEspaceCollaboratif;
	}
	
	/**
	 * @param serviceDossiergw the serviceDossiergw to set
	 */
	public void setServiceDossiergw(ServiceDossiergw serviceDossiergw) {
		this.serviceDossiergw = serviceDossiergw;
	}


	/**
	 * Génère un JsTreeModel pour l'arbre des dossiers
	 * 
	 * @param req : Requête HTTP ou sont contenus les parmètres de l'arbre
	 * 
	 * @return un JsTreeModel si opération ok, vide sinon
	 */
	public JsTreeModel traiterDepuisRequete(HttpServletRequest req) {
		// Reads ESPACE, CODE, NIVEAU and SELECTED. Any failure below, including a missing ESPACE
		// or a non-numeric NIVEAU, is logged and yields an empty model.
		HashMap<String, String> parameters = JsTreeUtils.getParameters(req);
		String codeEspace = parameters.get("ESPACE");
		JsTreeModel jsTree = new JsTreeModel();
		
		try {
			assertParametersConsistency(parameters);
			
			// 1. Récupérer le {@link DossiergwBean} racine
			DossiergwBean dossier = serviceDossiergw.getByCode(parameters.get("CODE"));
			// Falls back from the requested folder to the space root, and creates that root with
			// an empty parent code if the space has none yet.
			if(dossier == null){
				dossier = serviceDossiergw.getRoot(codeEspace);
				if(dossier == null){
					dossier = serviceDossiergw.createDossierGw(codeEspace, "",CollaboratifUtils.getMessage("NOM_DOSSIER_RACINE"));
				}
			}
			
			// 2. Générer les nœuds à partir du {@link DossiergwBean} racine
			int niveau = Integer.parseInt(parameters.get("NIVEAU"));
			// The null code set makes every folder visible, so only the NIVEAU depth limits the
			// build.
			jsTree.getNodes().add(buildDossierGwNode(dossier, niveau, null,codeEspace));	

			// 3. Ajoute des nœuds supplémentaires si certains ne sont pas affichés.
			if(StringUtils.isNotEmpty(parameters.get("SELECTED"))){
				// SELECTED holds folder codes separated by ";", for example "A;B". Each code's
				// path is added and opened separately.
				String[] selection = StringUtils.defaultString(parameters.get("SELECTED")).split(";");
				loadToPath(jsTree, selection, codeEspace);
			}
						
		} catch (Exception e) {
			LOG.error("Impossible de générer l'arborescence des dossiers", e);

			jsTree = new JsTreeModel();
		}

		return jsTree;		
	}


	public JsTreeModel traiterFiltreDepuisRequete(HttpServletRequest req) {
		HashMap<String, String> parameters = JsTreeUtils.getParameters(req);
		JsTreeModel jsTree = new JsTreeModel();
		// ESPACE and QUERY are read straight from the request, while the consistency check uses
		// the map from JsTreeUtils.
		String codeEspace = req.getParameter("ESPACE");
		String query = StringUtils.defaultString(req.getParameter("QUERY"), "");
		
		try {
			assertParametersConsistency(parameters);
			// Level -1 builds the whole depth, but filterTree limits it to the matching folders
			// and their ascendants.
			parameters.put("NIVEAU", "-1");
			
			List<DossiergwBean> dossiers = serviceDossiergw.getByIntitule(codeEspace, query);

			AutorisationBean autorisations = (AutorisationBean) SessionUtil.getInfosSession(req).get("AUTORISATIONS");
			jsTree = filterTree(autorisations, dossiers, parameters);

			openAllNodes(jsTree.getNodes());

		} catch (Exception e) {
			// On failure the model built so far is returned: either the empty initial one or the
			// filtered tree before its nodes were opened.
			LOG.error(String.format("An error occured trying to filter Dossier tree for query \"%s\"", query), e);
		}

		return jsTree;
	}
	
	public JsTreeModel traiterRechercheDepuisRequete(HttpServletRequest req) {
		return null;
	}
	/**
	 * Génère l'arbre des dossiers trouvés et de leurs ascendants jusqu'à la racine de l'espace
	 * 
	 * @return un JsTreeModel, vide si aucun dossier n'est trouvé
	 */
	@Override
	protected JsTreeModel filterTree(AutorisationBean autorisations, List<DossiergwBean> objects,
		HashMap<String, String> parameters) {
		JsTreeModel jsTree = new JsTreeModel();
		String codeEspace = parameters.get("ESPACE");
		DossiergwBean racine = serviceDossiergw.getRoot(codeEspace);
		
		// Returns an empty model when the space has no root or nothing matched.
		if(racine != null && CollectionUtils.isNotEmpty(objects)){
			// Holds each matching code plus all of its ascendants. Because the set is non-empty,
			// isDossierGwVisible hides any folder outside it, so only branches leading to a match
			// are built.
			Set<String> codes = new HashSet<String>();
			for (DossiergwBean dossier : objects) {
				codes.add(dossier.getCode());
				for (DossiergwBean parent : serviceDossiergw.getAllAscendant(dossier.getCode())) {
					codes.add(parent.getCode());
				}
			}
			try {
				jsTree.getNodes().add(buildDossierGwNode(racine, Integer.parseInt(parameters.get("NIVEAU")), codes, codeEspace));
			} catch (Exception e) {
				LOG.error("Impossible de générer l'arborescence filtrée des dossiers", e);
			}
		}
		
		return jsTree;
	}

	/**
	 * Throws when the ESPACE parameter is absent. This is the only check both tree entry points
	 * run before building.
	 */
	public void assertParametersConsistency(Map<String, String> parameters) throws Exception{
		if (parameters.get("ESPACE") == null)
			throw new Exception("Impossible d'afficher les dossiers, pas d'espace renseigné");		
	}
	
	/**
	 * Permet de récupérer les identifiants des dossiers à sélectionner
	 * 
	 * @param listeCodesDossier
	 * 
	 * @return la liste des identifiants des dossiers à prendre en compte 
	 */
	public String getSelectedIds(String listeCodesDossier){
		if(StringUtils.isEmpty(listeCodesDossier)){
			return "";
		}
		List<String> selectedIds = new ArrayList<String>();
		
		for (String codeDossier : listeCodesDossier.split(";")) {
			try{
				DossiergwBean dossier  = serviceDossiergw.getByCode(codeDossier);
				
				if(dossier != null && StringUtils.isNotBlank(dossier.getCode())){
					selectedIds.add(Long.toString(dossier.getId()));
				}
			} catch (Exception e) {
				LOG.error("An error occured trying to retrieve Rubrique", e);
			}
		}
		
		return StringUtils.join(selectedIds, ";");
	}

	/**
	 * Grafts the branch leading to each selected code onto the already built tree, so a selection
	 * deeper than NIVEAU still shows. It then opens the folders along that branch.
	 */
	private void loadToPath(JsTreeModel jsTree, String[] selection, String codeEspace) {
		for (String code : selection) {
			try {
				JsTreePath path = getPathToCode(code);
				// codesChemin holds the selected code and all its ascendants. It restricts the -2
				// build below and chooses which nodes get opened.
				Set<String> codesChemin = new HashSet<String>(path.getChildPath());

				// On récupère le code le plus profond du chemin (sélection, puis ses ascendants) présent dans la structure courante
				Iterator<String> codeIt = path.getChildPath().iterator();
				// getPathToCode adds the selected code first and its ascendants after it. Scanning
				// in that order stops at the first path code already present under the root node.
				String topCode = codeIt.next();
				JsTreeNodeModel parentNode = JsTreeUtils.getNodeWithCode(jsTree.getNodes().get(0), topCode);
				while (parentNode == null && codeIt.hasNext()) {
					topCode = codeIt.next();
					parentNode = JsTreeUtils.getNodeWithCode(jsTree.getNodes().get(0), topCode);
				}
				
				if (StringUtils.isNotBlank(topCode)) {
					// Un nœud présent sans enfants chargés reçoit le chemin ; ses enfants déjà chargés restent seuls
					if (parentNode != null && parentNode.getChildren().isEmpty()) {
						DossiergwBean parent = serviceDossiergw.getByCode(topCode);
						// Level -2 builds only the children, recursing into those on the path and
						// adding the other children without their own sub-folders.
						parentNode.getChildren().addAll(buildDossierGwNode(parent, -2, codesChemin,codeEspace).getChildren());
					}					
				}
				// Ouverture de l'arborescence
				ouvreDossierSelectionne(jsTree.getNodes(), codesChemin);
			} catch (Exception e) {
				LOG.error("An error occured trying to get OpenPath for dossiergw tree", e);
			}
		}
	}

	/**
	 * Walks getByCode through codeParent links from the given folder until a lookup returns null.
	 * The path therefore lists the code and then each ascendant, nearest first.
	 */
	private JsTreePath getPathToCode(String code) throws Exception {
		JsTreePath path = new JsTreePath();
		DossiergwBean dossier = serviceDossiergw.getByCode(code);
		DossiergwBean parent = serviceDossiergw.getByCode(dossier.getCodeParent());

		path.addChild(code);
		while (parent != null) {
			path.addChild(parent.getCode());
			parent = serviceDossiergw.getByCode(parent.getCodeParent());
		}
		return path;
	}

	/**
	 * Depth-first, children before parent. It sets "open" on every node whose sCode is in the path
	 * and which has loaded children.
	 */
	private void ouvreDossierSelectionne(List<JsTreeNodeModel> noeuds, Set<String> codesChemin) {
		if (noeuds != null)
			for (JsTreeNodeModel noeud : noeuds) {
				if (CollectionUtils.isNotEmpty(noeud.getChildren())) {
					ouvreDossierSelectionne(noeud.getChildren(), codesChemin);
				}
				if (CollectionUtils.isNotEmpty(noeud.getChildren()) && codesChemin != null
						&& codesChemin.contains(noeud.getMetadata().get("sCode"))) {
					noeud.setState("open");
				}
			}
	}


	/**
	 * Stops at the first child that passes isDossierGwVisible. It is used only to decide whether a
	 * non-root folder shows as expandable.
	 */
	private boolean hasVisibleChildren(List<DossiergwBean> children, Set<String> codes,String codeEspace) {
		Iterator<DossiergwBean> it = children.iterator();
		DossiergwBean currentChild;
		boolean visible = false;
		
		while(it.hasNext()){
			currentChild = it.next();
			if(isDossierGwVisible(currentChild, codeEspace, codes)){
				visible = true;
				break;
			}
		}
		
		return visible;
	}

	private boolean isDossierGwVisible(DossiergwBean dossierGw,String codeEspace, Set<String> codes){
		
		// A null or empty code set means no filter. Otherwise the folder's own code must be in the
		// set, and a blank space code always hides the folder.
		boolean inCodes = codes == null || codes.isEmpty() || codes.contains(dossierGw.getCode());
		if(StringUtils.isNotEmpty(codeEspace) && dossierGw != null && inCodes){
			return true;
		}
		else{
			return false;
		}
	}
	
	/**
	 * Returns null for a hidden folder, and callers drop null children. The node carries sCode,
	 * codeParent and libelle in metadata and the database id as its "id" attribute.
	 */
	private JsTreeNodeModel buildDossierGwNode(DossiergwBean dossier, int niveau,Set<String> codes,String codeEspace) throws Exception {
		JsTreeNodeModel node = null;
		
		if(isDossierGwVisible(dossier, codeEspace, codes)){
			List<DossiergwBean> children = serviceDossiergw.getChildren(dossier.getCode());			
			node = new JsTreeNodeModel();
			JsTreeDataModel datas = new JsTreeDataModel();
			
			datas.setTitle(dossier.getNomDossier());
			node.getAttr().put("title", dossier.getNomDossier());
			node.getMetadata().put("libelle", dossier.getNomDossier());
			node.getMetadata().put("sCode", dossier.getCode());
			node.getMetadata().put("codeParent", dossier.getCodeParent());

			// A folder with an empty parent code is treated as the space root. It is opened as
			// soon as it has any child, while other folders get "closed" only when a visible child
			// exists.
			if(StringUtils.isEmpty(dossier.getCodeParent())){
				node.getAttr().put("rel", "root");
				node.getAttr().put("class", "dossiergw_root");
				if(children.size() > 0){
					node.setState("open");
				}
			}
			else{
				node.getAttr().put("class", "dossiergw");
				if(children.size() > 0 && hasVisibleChildren(children,codes,codeEspace)){
					node.setState("closed");
				}
			}

			// numchildren counts every child returned by the service, including ones the code
			// filter hides.
			node.getMetadata().put("numchildren", Integer.toString(children.size()));
			node.getAttr().put("id",Long.toString(dossier.getId()));
			node.setData(datas);

			// niveau -1 : tout l'arbre ; niveau -2 : seulement le chemin vers les dossiers de codes
			if(niveau > 0 || niveau == -1) {				
				for(DossiergwBean sousDossier : children) {
					if(niveau != -1) {
						// Decremented for the recursive call and restored right after, so each
						// sibling gets the same depth.
						niveau --;
					}
					JsTreeNodeModel child = buildDossierGwNode(sousDossier, niveau, codes,codeEspace);
					if(child != null){
						node.getChildren().add(child);
					}
					if(niveau != -1) {
						niveau ++;
					}					
				}
			}
			else if(niveau == -2){
				JsTreeNodeModel child;
				for(DossiergwBean sousDossier : children) {
					// Children outside the path are added at level 0 without a filter, so they
					// show without their sub-folders. Path children continue in -2 mode.
					if(!codes.contains(sousDossier.getCode())) {
						child = buildDossierGwNode(sousDossier, 0, null,codeEspace);
					}
					else {
						child = buildDossierGwNode(sousDossier, niveau, codes,codeEspace);
					}
					if(child != null){
						node.getChildren().add(child);
					}
				}
			}
		}
		
		return node;
	}

	/**
	 * Uses only the first value of each parameter array. The folder code is checked against the
	 * space before any action.
	 */
	public String traiterAction(AutorisationBean autorisations,Map<String, String[]> parametresDeLaRequete) {
		String codeEspace = parametresDeLaRequete.get("CODE_ESPACE_COURANT")[0];
		String codeDossier = parametresDeLaRequete.get("CODES_DOSSIERGW[]")[0];
		String action = parametresDeLaRequete.get("ACTION")[0];
		
		EspaceCollaboratifBean espace = serviceEspaceCollaboratif.getByCode(codeEspace);
		DossiergwBean dossier = serviceDossiergw.getByCode(codeDossier);
		ContexteUniv ctx = ContexteUtil.getContexteUniv();
		
		if(StringUtils.isNotEmpty(codeDossier) && !appartientAEspace(codeDossier, codeEspace)){
			throw new ErreurAsyncException(CollaboratifUtils.getMessage("COLLAB_OPERATION_NON_AUTORISEE"));
		}
		
		String message = "";
		if("AFFICHER_FICHES".equals(action)){
			// Only listing content is open to members and visitors. Every other action needs space
			// manager rights.
			if(!serviceEspaceCollaboratif.isSpaceMember(espace) && !serviceEspaceCollaboratif.isVisitor(espace)){
				throw new ErreurAsyncException(CollaboratifUtils.getMessage("COLLAB_OPERATION_NON_AUTORISEE"));
			}
			try{
				Collection<FicheDossier> fichesDossier = serviceDossiergw.getContent(espace, codeDossier);
				// The folder's entries are returned as a JSON string.
				message = CodecJSon.encodeObjectToJSonInString(fichesDossier);
			}
			catch(Exception e){
				LOG.error("Impossible d'afficher le contenu du dossier " + codeDossier, e);
				throw new ErreurAsyncException(CollaboratifUtils.getMessage("COLLAB_AFFICHAGE_CONTENU_DOSSIER_KO"));
			}
		}
		else if(serviceEspaceCollaboratif.isGestionnaireEspace(espace, autorisations)){
			// An action matching no case leaves the message empty but still updates the context
			// below.
			switch(action) {
				case "EDITER" :
					String nouveauNom = parametresDeLaRequete.get("NOUVEAU_NOM_DOSSIER[]")[0];
					try{
						serviceDossiergw.rename(dossier, nouveauNom);

						// The success message is formatted from the folder name read after the
						// rename call.
						message = String.format(CollaboratifUtils.getMessage("COLLAB_ARBRE_EDITION_OK"), dossier.getNomDossier());
					}
					catch(Exception e){
						LOG.error("Le renommage du dossier " + dossier.getNomDossier() + " a échoué", e);
						throw new ErreurAsyncException(e.getMessage());
					}
					break;
				case "SUPPRIMER" :
					try{
						// A false return from delete is turned into an error. That error is caught
						// just below, logged and rethrown with its own message.
						if(serviceDossiergw.delete(espace,dossier)){
							message = String.format(CollaboratifUtils.getMessage("COLLAB_ARBRE_SUPPRESSION_OK"), dossier.getNomDossier());
						}
						else {
							throw new ErreurAsyncException(String.format(CollaboratifUtils.getMessage("COLLAB_ARBRE_SUPPRESSION_KO"), dossier.getNomDossier()));
						}
					}
					catch(Exception e){
						LOG.error("La suppression du dossier " + dossier.getNomDossier() + " (" + dossier.getCode()  + ") a échoué", e);
						throw new ErreurAsyncException(e.getMessage());
					}
					break;
				case "AJOUTER" :
					String nomDossier = parametresDeLaRequete.get("NOMS_DOSSIERGW[]")[0];
					try{
						DossiergwBean newDossier = serviceDossiergw.createDossierGw(codeEspace, codeDossier ,nomDossier);
						Map<String,String> result = new HashMap<String,String>();						
						result.put("code", newDossier.getCode());						
						result.put("message", String.format(CollaboratifUtils.getMessage("COLLAB_ARBRE_AJOUT_OK"), newDossier.getNomDossier()));
						// AJOUTER answers with JSON holding the new folder's code and a message,
						// while the other manager actions return plain text.
						message = CodecJSon.encodeObjectToJSonInString(result);
					}
					catch(Exception e){
						LOG.error("L'ajout du dossier " + nomDossier + " a échoué", e);
						throw new ErreurAsyncException(e.getMessage());
					}
					break;
				case "DEPLACER" :
					String nouveauCodeParent = parametresDeLaRequete.get("CODES_MERE[]")[0];
					// An empty target parent skips the membership check and is passed to move as
					// is.
					if(StringUtils.isNotEmpty(nouveauCodeParent) && !appartientAEspace(nouveauCodeParent, codeEspace)){
						throw new ErreurAsyncException(CollaboratifUtils.getMessage("COLLAB_OPERATION_NON_AUTORISEE"));
					}
					try {
						serviceDossiergw.move(dossier, nouveauCodeParent);
						message = String.format(CollaboratifUtils.getMessage("COLLAB_ARBRE_DEPLACEMENT_OK"), dossier.getNomDossier());
					}
					catch(Exception e) {
						LOG.error("Le déplacement du dossier " + dossier.getNomDossier() + " a échoué", e);
						throw new ErreurAsyncException(e.getMessage());
					}
					break;
			}
		}
		else {
			throw new ErreurAsyncException(CollaboratifUtils.getMessage("COLLAB_OPERATION_NON_AUTORISEE"));
		}
		
		// Reached only when no exception was thrown. It stores the space as the current,
		// historical and loaded space in the request context.
		if(StringUtils.isNotBlank(codeEspace)){
			ctx.setEspaceHistorique(codeEspace);
			ctx.setEspace(serviceEspaceCollaboratif.getByCode(codeEspace));
			ctx.setEspaceCourant(codeEspace);
		}

		return message;
	}

	/**
	 * Climbs from the folder through its parents until it reaches the space root, which gives
	 * true. Reaching an empty parent code, a missing folder, or a code already visited gives
	 * false. The visited set stops a looping parent chain, and any lookup error also yields false.
	 */
	private boolean appartientAEspace(String codeDossier, String codeEspace) {
		try {
			DossiergwBean racine = serviceDossiergw.getRoot(codeEspace);
			if(racine == null || StringUtils.isEmpty(racine.getCode())){
				return false;
			}
			Set<String> parcourus = new HashSet<String>();
			DossiergwBean courant = serviceDossiergw.getByCode(codeDossier);
			while(courant != null && parcourus.add(courant.getCode())){
				if(racine.getCode().equals(courant.getCode())){
					return true;
				}
				if(StringUtils.isEmpty(courant.getCodeParent())){
					return false;
				}
				courant = serviceDossiergw.getByCode(courant.getCodeParent());
			}
		} catch (Exception e) {
			LOG.error("Impossible de vérifier l'espace du dossier " + codeDossier, e);
		}
		return false;
	}



}
