/*
 * Builds the component task groups tree table view by giving the shared task-group component its
 * model, row factory, toolbar, filter panel, column chooser and controllers through the doCreate
 * hooks. Column headers come from ComponentTaskGroupsColumns. The order, hidden and invisible
 * column arrays are built from the index constants in ComponentTaskGroupsConstants, so all three
 * must stay in step with that header list.
 */
package de.dorrora.sesam.gui.client.taskgroups.tree;

import static de.dorrora.sesam.gui.client.taskgroups.tree.ComponentTaskGroupsConstants.*;

import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentMenuController;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.taskgroups.AbstractTaskGroupsComponent;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

public abstract class ComponentTaskGroupsBase
		extends AbstractTaskGroupsComponent<ComponentTaskGroupsTreeTableRow, ComponentTaskGroupsTreeTableModel, ComponentTaskGroupsTreeTableRowFactory, ComponentTaskGroupsToolBar, ComponentTaskGroupsFilterPanel, ComponentTaskGroupsColumnChooserPopupMenuCustomizer> {

	/**
	 *
	 */
	private static final long serialVersionUID = -5843158621670955517L;

	/**
	 * Creates a new {@link ComponentTaskGroupsBase}. Parameter for the superclass
	 * must be passed using super()!
	 *
	 * @param owner The window for which this component is created.
	 */
	public ComponentTaskGroupsBase(final Window owner) {
		super(owner);
	}

	@Override
	protected ComponentTaskGroupsTreeTableModel doCreateTreeTableModel() {
		return new ComponentTaskGroupsTreeTableModel();
	}

	@Override
	protected ComponentTaskGroupsTreeTableRowFactory doCreateTreeTableRowFactory() {
		return new ComponentTaskGroupsTreeTableRowFactory();
	}

	/**
	 * The toolbar and the menu controller are both handed what getActionController() returns, so
	 * their buttons and menu entries go to the same action controller.
	 */
	@Override
	protected ComponentTaskGroupsToolBar doCreateToolbar() {
		return new ComponentTaskGroupsToolBar(this, getActionController());
	}

	@Override
	protected ComponentTaskGroupsColumnChooserPopupMenuCustomizer doCreateTableColumnChooserPopupMenuCustomizer() {
		return new ComponentTaskGroupsColumnChooserPopupMenuCustomizer(this);
	}

	@Override
	protected ComponentTaskGroupsFilterPanel doCreateFilterPanel() {
		return new ComponentTaskGroupsFilterPanel(this);
	}

	@Override
	protected IComponentActionController doCreateActionController(final DockableCenterPanel<?, ?> owner) {
		return new ComponentTaskGroupsActionController(owner);
	}

	@Override
	protected IComponentMenuController doCreateMenuController(final DockableCenterPanel<?, ?> owner) {
		return new ComponentTaskGroupsMenuController(owner, getActionController());
	}

	@Override
	protected List<String> getTreeTableColumnIdentifiers(boolean treeMode) {
		return ComponentTaskGroupsColumns.getColumnNames(treeMode);
	}

	/**
	 * Sets the display order by model index: name, server, state, execute, task type, subtype,
	 * location, client, data mover, source, exclude, exclude type, then both comments. For
	 * example, state (index 10) is shown third even though its header sits at position 10 in the
	 * header list.
	 */
	@Override
	public int[] getTreeTableColumnOrder(boolean treeMode) {
		List<Integer> columns = new ArrayList<Integer>();
		columns.add(nameCol);
		columns.add(serverCol);
		columns.add(stateCol);
		columns.add(execCol);
		columns.add(backupTypeCol);
		columns.add(subTypeCol);
		columns.add(locationCol);
		columns.add(clientCol);
		columns.add(dataMoverCol);
		columns.add(sourceCol);
		columns.add(excludeCol);
		columns.add(excludeTypeCol);
		columns.add(sepCommentCol);
		columns.add(userCommentCol);

		return !columns.isEmpty() ? columns.stream().mapToInt(i -> i).toArray() : super.getTreeTableColumnOrder(treeMode);
	}

	/**
	 * The eight columns listed here start hidden. That leaves name, server, task type, client,
	 * source and user comment visible by default. The list is unboxed to an int array the same way
	 * as in the order method.
	 */
	@Override
	public int[] getTreeTableHiddenColumns(boolean treeMode) {
		List<Integer> columns = new ArrayList<Integer>();
		columns.add(stateCol);
		columns.add(execCol);
		columns.add(subTypeCol);
		columns.add(excludeCol);
		columns.add(excludeTypeCol);
		columns.add(locationCol);
		columns.add(dataMoverCol);
		columns.add(sepCommentCol);

		return !columns.isEmpty() ? columns.stream().mapToInt(i -> i).toArray() : super.getTreeTableHiddenColumns(treeMode);
	}

	@Override
	public int[] getTreeTableInvisibleColumns(boolean treeMode) {
		final List<Integer> columns = new ArrayList<>();
		// The server column is made invisible only in no-master mode. Otherwise the list stays
		// empty, and the superclass array is returned instead.
		if (ServerConnectionManager.isNoMasterMode()) {
			columns.add(serverCol);
		}

		return !columns.isEmpty() ? columns.stream().mapToInt(i -> i).toArray() : super.getTreeTableInvisibleColumns(treeMode);
	}

}
