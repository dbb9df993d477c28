/*
 * Spring MVC endpoints behind the collaborative-space folder tree: one returns the JSON nodes for
 * one level of the tree, one renders the standalone popin that hosts the tree, and three create,
 * rename or delete folders. The three mutating endpoints read the authorization from the current
 * ContexteUniv and act only when the user is a member of the folder's space; otherwise they answer
 * 401. The static helpers build the URLs the views call from the same property keys that the
 * mapping annotations resolve. Collaborators are looked up lazily from the application context or
 * ServiceManager on first use.
 */
package com.drarinor.collaboratif.tree.controller;

import com.jsbsoft.jtf.core.ApplicationContextManager;
import com.ixtevo.service.impl.ServiceManager;
import com.kportal.core.config.PropertyHelper;
import com.kportal.core.webapp.WebAppUtil;
import com.drarinor.collaboratif.bean.DossiergwBean;
import com.drarinor.collaboratif.bean.EspaceCollaboratifBean;
import com.drarinor.collaboratif.services.ServiceDossiergw;
import com.drarinor.collaboratif.services.ServiceEspaceCollaboratif;
import com.drarinor.collaboratif.tree.builder.FoldersTreeBuilder;
import com.drarinor.collaboratif.tree.mapper.FoldersNodeMapperContext;
import com.drarinor.collaboratif.tree.view.model.StandaloneFolderViewModel;
import com.drarinor.objetspartages.om.AutorisationBean;
import com.drarinor.objetspartages.util.AutorisationUtils;
import com.drarinor.utils.ContexteUtil;

import fr.ixtevo.front.bean.treeview.model.JsTreeInitialStateModel;
import fr.ixtevo.front.bean.treeview.model.JsTreeModel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
public class FolderTreeController {

    /**
     * Logger.
     */
    private static final Logger LOG = LoggerFactory.getLogger(FolderTreeController.class);

    /**
     * Property key in the "collaboratif" configuration; the GET mapping below resolves the same
     * key, falling back to its default path, and getGetTreeNodeUrl reads it to build the client
     * URL.
     */
    public static final String GET_NODES_URL_PROPERTY = "folder.tree.get";

    public static final String POST_CREATE_NODE = "folder.tree.add";

    public static final String STANDALONE_GET_NODES_URL_PROPERTY = "folder.tree.get.standalone";

    public static final String DELETE_NODE = "folder.tree.delete";

    public static final String EDIT_NODE = "folder.tree.edit";


    /**
     * The three collaborators below are assigned only by their private getters on first call, so
     * code must always go through those getters.
     */
    private FoldersTreeBuilder foldersTreeBuilder;

    private ServiceDossiergw serviceDossiergw;
    private ServiceEspaceCollaboratif serviceEspaceCollaboratif;

    /**
     * Serves one level of tree nodes as JSON for the given space, with the current user's
     * authorization carried in the mapper context.
     */
    @GetMapping(value = "${folder.tree.get:/jstree/folder/nodes}", produces = "application/json")
    @ResponseBody
    public List<JsTreeModel> getNodes(final HttpSession session, @RequestParam("space") final String space, @RequestParam("FROM") final String from) {
        LOG.debug("Ouverture des noeuds depuis {}", from);
        final AutorisationBean autorisationBean = ContexteUtil.getContexteUniv().getAutorisation();

        final FoldersNodeMapperContext context = new FoldersNodeMapperContext(space, autorisationBean);
        DossiergwBean folder = null;
        // Only an all-digit FROM is treated as a folder id: FROM=42 loads folder 42, while an
        // empty or non-numeric value keeps folder null for getTreeNodes.
        if (NumberUtils.isDigits(from)) {
            folder = getServiceDossiergw().getById(Long.valueOf(from));
        }

        return getFoldersTreeBuilder().getTreeNodes(folder, context);
    }

    /**
     * Renders the popin hosting the tree; without an authorization on the request, the default
     * redirect to the back-office connection URL is returned unchanged.
     */
    @GetMapping("${folder.tree.get.standalone:/jstree/folder/standalone}")
    public ModelAndView standalone(final HttpServletRequest request, @RequestParam("SELECTED") final Optional<String> selected, @RequestParam("ESPACE") final String space) {
        LOG.debug("Chargement standalone de l'arbre");

        final AutorisationBean autorisationBean = AutorisationUtils.getAuth(request);

        ModelAndView mav = new ModelAndView("redirect:" + WebAppUtil.getBoConnectionUrl());

        if (autorisationBean != null) {

            mav = new ModelAndView("template-popin/treeFolderStandalone");

            // The view fetches its nodes from getNodes with this space, so the tree is scoped to
            // the same space.
            final String treeUrl = getGetTreeNodeUrl(space);

            JsTreeInitialStateModel initialStateModel = null;
            // SELECTED holds folder codes separated by semicolons, so "A;B" becomes {A, B}, whose
            // ids are shown as selected and whose ancestors are opened; when it is absent or
            // blank, the view model gets a null initial state.
            if (selected.isPresent() && StringUtils.isNotBlank(selected.get())) {
                final Set<String> selection = Arrays.stream(selected.get().split(";")).collect(Collectors.toSet());
                initialStateModel = getFoldersTreeBuilder().getInitialState(selection);
            }
            final StandaloneFolderViewModel model = new StandaloneFolderViewModel(initialStateModel, treeUrl);

            final Map<String, Object> params = new HashMap<>();
            params.put("locale", ContexteUtil.getContexteUniv().getLocale());
            params.put("model", model);
            mav.addAllObjects(params);
        }


        return mav;
    }

    /**
     * Creates a folder named libelle under parent in the space and answers with its new code; a
     * missing authorization or non-membership gives 401 without touching data.
     */
    @PostMapping("${folder.tree.add:/jstree/folder/add}")
    @ResponseBody
    public ResponseEntity<String> addNode(@RequestParam("space") final String space,
                                          @RequestParam("parent") final String parent,
                                          @RequestParam("libelle") final String libelle) {

        final AutorisationBean autorisationBean = ContexteUtil.getContexteUniv().getAutorisation();
        final boolean autorise = (autorisationBean != null) && getServiceEspaceCollaboratif().isMember(space, autorisationBean);
        if (autorise) {
            final DossiergwBean dossiergwBean = getServiceDossiergw().createDossierGw(space, parent, libelle);
            return ResponseEntity.ok(dossiergwBean.getCode());
        }
        return new ResponseEntity(HttpStatus.UNAUTHORIZED);
    }

    /**
     * Membership is checked against the folder's own space, so an unknown code also yields 401
     * rather than a not-found status.
     */
    @DeleteMapping("${folder.tree.delete:/jstree/folder}")
    @ResponseBody
    public ResponseEntity<Boolean> delete(final @RequestParam("code") String code) {

        final AutorisationBean autorisationBean = ContexteUtil.getContexteUniv().getAutorisation();
        final DossiergwBean folder = getServiceDossiergw().getByCode(code);

        final boolean autorise = (autorisationBean != null) && (folder != null) && getServiceEspaceCollaboratif().isMember(folder.getCodeEspace(), autorisationBean);

        if (autorise) {
            getServiceDossiergw().delete(folder.getId());
            return ResponseEntity.ok(true);
        }

        return new ResponseEntity(HttpStatus.UNAUTHORIZED);
    }

    /**
     * Unlike addNode and delete, a missing authorization returns before the folder lookup.
     */
    @PostMapping("${folder.tree.edit:/jstree/folder/edit}")
    @ResponseBody
    public ResponseEntity<Boolean> editNode(@RequestParam("code") final String code, @RequestParam(value = "libelle") final String libelle) {
        final AutorisationBean autorisationBean = ContexteUtil.getContexteUniv().getAutorisation();

        if (autorisationBean == null) {
            return new ResponseEntity(HttpStatus.UNAUTHORIZED);
        }

        final DossiergwBean folder = getServiceDossiergw().getByCode(code);
        final boolean autorise = (folder != null) && getServiceEspaceCollaboratif().isMember(folder.getCodeEspace(), autorisationBean);

        if (autorise) {
            ResponseEntity<Boolean> returnValue = ResponseEntity.ok(true);

            // A rename failure is logged with the code and turns the default 200 true into a 500.
            try {
                getServiceDossiergw().rename(folder, libelle);
            } catch (Exception e) {
                LOG.error(String.format("Erreur lors de la modification du dossier avec le code %s", code), e);
                returnValue = new ResponseEntity(HttpStatus.INTERNAL_SERVER_ERROR);
            }

            return returnValue;
        }

        return new ResponseEntity(HttpStatus.UNAUTHORIZED);
    }

    /**
     * Appends the space as the only query parameter: a configured path /jstree/folder/nodes with
     * space S1 gives /jstree/folder/nodes?space=S1, which getNodes reads as its space parameter.
     */
    public static String getGetTreeNodeUrl(final String spaceCode) {
        return new StringBuilder(String.valueOf(PropertyHelper.getProperty("collaboratif", GET_NODES_URL_PROPERTY))).append("?space=").append(spaceCode).toString();
    }

    /**
     * No query string is added; editNode and addNode take code, libelle, space and parent as
     * request parameters, not from this URL.
     */
    public static String getEditAction() {
        return PropertyHelper.getProperty("collaboratif", EDIT_NODE);
    }

    public static String getCreateAction() {
        return PropertyHelper.getProperty("collaboratif", POST_CREATE_NODE);
    }

    /**
     * Only the folder code is appended, matching the code parameter that delete reads.
     */
    public static String getDeleteAction(final DossiergwBean folder) {
        return new StringBuilder(String.valueOf(PropertyHelper.getProperty("collaboratif", DELETE_NODE))).append("?code=").append(folder.getCode()).toString();
    }

    /**
     * Produces ?SELECTED=...&ESPACE=..., the two parameters standalone reads; selected should be
     * in the semicolon-separated form that standalone splits.
     */
    public static String getStandaloneUrl(final String selected, final String spaceCode) {
        return new StringBuilder(String.valueOf(PropertyHelper.getProperty("collaboratif", STANDALONE_GET_NODES_URL_PROPERTY))).append("?SELECTED=").append(selected).append("&ESPACE=").append(spaceCode).toString();
    }

    /**
     * Resolved once from the "collaboratif" context under the builder's ID_BEAN name and reused
     * for later calls.
     */
    private FoldersTreeBuilder getFoldersTreeBuilder() {
        if (foldersTreeBuilder == null) {
            foldersTreeBuilder = ApplicationContextManager.getBean("collaboratif", FoldersTreeBuilder.ID_BEAN, FoldersTreeBuilder.class);
        }
        return this.foldersTreeBuilder;
    }

    private ServiceDossiergw getServiceDossiergw() {
        if (serviceDossiergw == null) {
            serviceDossiergw = ApplicationContextManager.getBean("collaboratif", "serviceDossiergw", ServiceDossiergw.class);
        }
        return serviceDossiergw;
    }

    private ServiceEspaceCollaboratif getServiceEspaceCollaboratif() {
        if (serviceEspaceCollaboratif == null) {
            // Unlike the other two collaborators, this service comes from ServiceManager, keyed by
            // the bean class.
            serviceEspaceCollaboratif = ServiceManager.getServiceForBean(EspaceCollaboratifBean.class);
        }
        return this.serviceEspaceCollaboratif;
    }
}
