/*
 * Wires the drive group and drive tree table together. It supplies the concrete model, row
 * factory, toolbar, filter panel, column chooser customizer and the action and menu controllers to
 * the generic drivegroups component. It also defines the column layout for tree and flat view.
 * Every layout is built from the shared index constants, whose values match the header positions
 * from ComponentDrivegroupsColumns. The toolbar and the menu controller both receive the result of
 * getActionController() when they are created.
 */
package de.dorrora.sesam.gui.client.drivegroups.tree;

import static de.dorrora.sesam.gui.client.drivegroups.tree.ComponentDrivegroupsConstants.*;

import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentMenuController;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.drivegroups.AbstractDrivegroupsComponent;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

public abstract class ComponentDrivegroupsBase extends AbstractDrivegroupsComponent<ComponentDrivegroupsTreeTableRow, ComponentDrivegroupsTreeTableModel, ComponentDrivegroupsTreeTableRowFactory, ComponentDrivegroupsToolBar, ComponentDrivegroupsFilterPanel, ComponentDrivegroupsColumnChooserPopupMenuCustomizer> {

    private static final long serialVersionUID = -6841720152231389265L;

    public ComponentDrivegroupsBase(Window parent) {
        super(parent);
    }

    @Override
    protected ComponentDrivegroupsTreeTableModel doCreateTreeTableModel() {
        return new ComponentDrivegroupsTreeTableModel();
    }

    @Override
    protected ComponentDrivegroupsTreeTableRowFactory doCreateTreeTableRowFactory() {
        return new ComponentDrivegroupsTreeTableRowFactory();
    }

    @Override
    protected ComponentDrivegroupsToolBar doCreateToolbar() {
        // Passes getActionController() here just as doCreateMenuController does, so the toolbar
        // and the menu are both wired to that controller.
        return new ComponentDrivegroupsToolBar(this, getActionController());
    }

    @Override
    protected ComponentDrivegroupsColumnChooserPopupMenuCustomizer doCreateTableColumnChooserPopupMenuCustomizer() {
        return new ComponentDrivegroupsColumnChooserPopupMenuCustomizer(this);
    }

    @Override
    protected ComponentDrivegroupsFilterPanel doCreateFilterPanel() {
        return new ComponentDrivegroupsFilterPanel(this);
    }

    @Override
    protected IComponentActionController doCreateActionController(DockableCenterPanel<?, ?> owner) {
        return new ComponentDrivegroupsActionController(owner);
    }

    @Override
    protected IComponentMenuController doCreateMenuController(DockableCenterPanel<?, ?> owner) {
        return new ComponentDrivegroupsMenuController(owner, getActionController());
    }

    @Override
    protected List<String> getTreeTableColumnIdentifiers(boolean treeMode) {
        // The header list depends on treeMode because the first column is labelled differently in
        // tree view and flat view.
        return ComponentDrivegroupsColumns.getColumnNames(treeMode);
    }

    @Override
    public int[] getTreeTableColumnOrder(boolean treeMode) {
        // Lists each of the 17 column indices exactly once, which gives the display order. The
        // name, server and location columns come first, then the drive details, and encryption
        // capable, default interface and user comment come last. Display order differs from model
        // order: for example driveNumCol (model index 6) is shown fourth.
        List<Integer> columns = new ArrayList<Integer>();
        columns.add(nameCol);
        columns.add(serverCol);
        columns.add(locationCol);

        columns.add(driveNumCol);
        columns.add(typeCol);
        columns.add(driveGroupCol);
        columns.add(datastoreLoaderCol);
        columns.add(numInLoaderCol);
        columns.add(deviceServerCol);
        columns.add(deviceCol);
        columns.add(pathsCol);
        columns.add(maxChannelCol);
        columns.add(optionsCol);
        columns.add(accessModeCol);
        columns.add(encryptionCapableCol);
        columns.add(defaultInterfaceCol);
        columns.add(userCommentCol);

        if (!columns.isEmpty()) {
            return columns.stream().mapToInt(i -> i).toArray();
        }
        return super.getTreeTableColumnOrder(treeMode);
    }

    @Override
    public int[] getTreeTableHiddenColumns(boolean treeMode) {
        // Location is hidden in both views. Tree view hides ten more columns, so only name,
        // server, device, device server, datastore/loader and access mode stay unhidden there.
        List<Integer> columns = new ArrayList<>();
        columns.add(locationCol);
        if (treeMode) {
            columns.add(defaultInterfaceCol);
            columns.add(encryptionCapableCol);
            columns.add(userCommentCol);
            columns.add(driveNumCol);
            columns.add(driveGroupCol);
            columns.add(pathsCol);
            columns.add(typeCol);
            columns.add(numInLoaderCol);
            columns.add(optionsCol);
            columns.add(maxChannelCol);
        }
        if (!columns.isEmpty()) {
            return columns.stream().mapToInt(i -> i).toArray();
        }
        return super.getTreeTableHiddenColumns(treeMode);
    }

    @Override
    public int[] getTreeTableInvisibleColumns(boolean treeMode) {
        // Two independent conditions build this list: no-master mode drops the server column in
        // either view, and tree view drops seven more columns. The list is empty only in flat view
        // with a master, and then the superclass default is used.
        List<Integer> columns = new ArrayList<Integer>();
        if (ServerConnectionManager.isNoMasterMode()) {
            columns.add(serverCol);
        }
        if (treeMode) {
            columns.add(locationCol);
            columns.add(defaultInterfaceCol);
            columns.add(encryptionCapableCol);
            columns.add(driveNumCol);
            columns.add(driveGroupCol);
            columns.add(numInLoaderCol);
            columns.add(optionsCol);
        }
        if (!columns.isEmpty()) {
            return columns.stream().mapToInt(i -> i).toArray();
        }
        return super.getTreeTableInvisibleColumns(treeMode);
    }

}
