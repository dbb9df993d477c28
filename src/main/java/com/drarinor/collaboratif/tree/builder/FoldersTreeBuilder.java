/*
 * Builds the folder tree for the tree widget: the root node gets the top-level folders, and each
 * opened folder gets its direct children, both mapped by the injected FolderNodeMapper, which is
 * also the base class's node mapper. Child nodes come from getAsyncNode, so each request loads a
 * single level and deeper levels are fetched when the client opens a node. getInitialState is
 * separate from that flow and turns selected folder codes into ids to show as selected and
 * ancestor ids to show as opened. Search is not supported.
 */
package com.drarinor.collaboratif.tree.builder;

import com.drarinor.collaboratif.bean.DossiergwBean;
import com.drarinor.collaboratif.services.ServiceDossiergw;
import com.drarinor.collaboratif.tree.mapper.FolderNodeMapper;
import com.drarinor.collaboratif.tree.mapper.FoldersNodeMapperContext;
import com.drarinor.objetspartages.bean.AbstractPersistenceBean;
import com.drarinor.tree.builder.TreeBuilder;
import com.drarinor.tree.mapper.NodeMapper;

import fr.ixtevo.front.bean.treeview.model.JsTreeInitialStateModel;
import fr.ixtevo.front.bean.treeview.model.JsTreeModel;
import fr.ixtevo.front.bean.treeview.model.JsTreeSyncModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;

/**
 * Construction de l'arbre pour les dossiers.
 */
public class FoldersTreeBuilder extends TreeBuilder<DossiergwBean, FoldersNodeMapperContext> {

    /**
     * Bean name under which the controller looks this builder up in the "collaboratif" application
     * context.
     */
    public static final String ID_BEAN = "foldersTreeBuilder";

    private final ServiceDossiergw serviceDossiergw;

    private final FolderNodeMapper folderNodeMapper;

    /**
     * Both collaborators are constructor-injected and final; folderNodeMapper is shared by
     * handleRoot, handleNode and getNodeMapper.
     */
    public FoldersTreeBuilder(final ServiceDossiergw serviceDossiergw, final FolderNodeMapper folderNodeMapper) {
        this.serviceDossiergw = serviceDossiergw;
        this.folderNodeMapper = folderNodeMapper;
    }

    /**
     * Search is rejected outright, so any base-class path that reaches handleSearchNode ends in
     * UnsupportedOperationException.
     */
    @Override
    protected JsTreeSyncModel handleSearchNode(final DossiergwBean folder,
        final FoldersNodeMapperContext context) {
        throw new UnsupportedOperationException("Cette opération n'est pas supportée sur ce service.");
    }

    /**
     * Calcul l'état initial de l'arbre afin d'afficher des noeuds ouvert et le(s) noeud(s) selectioné(s).
     *
     * @param selected
     *     ensemble de code de dossier sur lesquels sont rattachés la page
     * @return état initial de l'arbre
     */
    public JsTreeInitialStateModel getInitialState(final Set<String> selected) {
        final JsTreeInitialStateModel model = new JsTreeInitialStateModel();

        // Null or empty input returns a model with neither the selected nor the opened list set.
        if (CollectionUtils.isNotEmpty(selected)) {
            // Collects, as strings, the ids of every ancestor returned for each selected code; the
            // Set removes ancestors shared by several selections, so two folders under the same
            // parent open that parent once.
            final Set<String> ancestors = selected.stream()
                                                  .map(serviceDossiergw::getAllAscendant)
                                                  .flatMap(parents -> parents.stream()
                                                                             .map(AbstractPersistenceBean::getId)
                                                                             .map(String::valueOf))
                                                  .collect(
                                                      Collectors.toSet()
                                                  );
            // Codes that resolve to no folder are dropped, so the selected list can be shorter
            // than the input; ids are turned into strings to match the node ids used by the tree.
            model.setSelected(selected.stream()
                                      .map(serviceDossiergw::getByCode)
                                      .filter(Objects::nonNull)
                                      .map(AbstractPersistenceBean::getId)
                                      .map(String::valueOf)
                                      .collect(Collectors.toList()));
            model.setOpened(new ArrayList<>(ancestors));
        }
        return model;
    }

    /**
     * Récupération du nœud racine, auquel sont ajoutés les dossiers de premier niveau.
     *
     * @return nœud racine
     */
    @Override
    protected JsTreeModel handleRoot(final FoldersNodeMapperContext context) {
        final JsTreeSyncModel root = getRootNode(context);
        // Nodes for which the mapper returns null are skipped, so those folders do not appear
        // under the root.
        serviceDossiergw.getChildren("")
                        .stream()
                        .map(folder -> folderNodeMapper.getAsyncNode(folder, context))
                        .filter(Objects::nonNull)
                        .forEach(folderNode -> root.getChildren().add(folderNode));
        return root;
    }

    /**
     * Récupération des noeuds enfants d'un dossier.
     *
     * @param folder
     *     le dossier
     * @return les noeuds enfants du dossier.
     */
    @Override
    protected List<JsTreeModel> handleNode(final DossiergwBean folder, final FoldersNodeMapperContext context) {
        // Same mapping and null filtering as handleRoot, applied to the children of the given
        // folder's code.
        return serviceDossiergw.getChildren(folder.getCode())
                               .stream()
                               .map(child -> folderNodeMapper.getAsyncNode(child, context))
                               .filter(Objects::nonNull)
                               .collect(Collectors.toList());
    }

    @Override
    protected NodeMapper<DossiergwBean, FoldersNodeMapperContext> getNodeMapper() {
        return folderNodeMapper;
    }
}
