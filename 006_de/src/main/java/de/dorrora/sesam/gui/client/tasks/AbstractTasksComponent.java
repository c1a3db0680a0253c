/*
 * Specializes the generic topology tree-table component for the tasks view by supplying the root
 * label, the column identifiers and the diff cache types it draws on, and by building its action
 * and menu controllers. The base class calls these hooks. The menu controller is built from
 * getActionController(), so the action controller has to be available before the menu controller
 * is created.
 */
package de.dorrora.sesam.gui.client.tasks;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentMenuController;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.tasks.tree.ComponentTasksActionController;
import de.dorrora.sesam.gui.client.tasks.tree.ComponentTasksColumns;
import de.dorrora.sesam.gui.client.tasks.tree.ComponentTasksMenuController;
import de.dorrora.sesam.gui.client.topology.AbstractTopologyColumnChooserPopupMenuCustomizer;
import de.dorrora.sesam.gui.client.topology.AbstractTopologyComponent;
import de.dorrora.sesam.gui.client.topology.AbstractTopologyComponentFilterPanel;
import de.dorrora.sesam.gui.client.topology.AbstractTopologyComponentToolBar;
import de.dorrora.sesam.gui.client.topology.AbstractTopologyComponentTreeTableModel;
import de.dorrora.sesam.gui.client.topology.AbstractTopologyComponentTreeTableRow;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.swing.treetable.row.AbstractTreeTableRowFactory;

import java.awt.Window;
import java.util.List;

public abstract class AbstractTasksComponent<T extends AbstractTopologyComponentTreeTableRow, TM extends AbstractTopologyComponentTreeTableModel<T>, TTRF extends AbstractTreeTableRowFactory<T, TM>, TB extends AbstractTopologyComponentToolBar, FP extends AbstractTopologyComponentFilterPanel, TCCPMC extends AbstractTopologyColumnChooserPopupMenuCustomizer>
extends AbstractTopologyComponent<T, TM, TTRF, TB, FP, TCCPMC> {
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 717987362713598737L;

	public AbstractTasksComponent(Window owner){
		super(owner);
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.topology.AbstractTopologyComponent#doGetRootNodeLabel()
	 */
	@Override
	protected String doGetRootNodeLabel() {
		// Builds the root label from the translated Label.Tasks text with one leading space.
		return " " + I18n.get("Label.Tasks");
	}

	@Override
	protected IComponentActionController doCreateActionController(DockableCenterPanel<?, ?> owner) {
		// Each call returns a new controller bound to the given owner, and that controller
		// registers the task actions in its initialize method.
		return new ComponentTasksActionController(owner);
	}

	@Override
	protected IComponentMenuController doCreateMenuController(DockableCenterPanel<?, ?> owner) {
		// The menu controller is handed the controller returned by getActionController(), so its
		// entries work with that controller rather than a separate one.
		return new ComponentTasksMenuController(owner, getActionController());
	}

	@Override
	protected List<String> getTreeTableColumnIdentifiers(boolean treeMode) {
		// Column names come from ComponentTasksColumns and depend on treeMode, so the tree layout
		// and the flat layout can show different columns.
		return ComponentTasksColumns.getColumnNames(treeMode);
	}

	/**
	 * These five cache types are held once per class and shared by every tasks component. Besides
	 * tasks and restore tasks they include ACLs, locations and clients.
	 */
	private static final DiffCacheType[] CACHE_TYPES = new DiffCacheType[] { 
			DiffCacheType.ACLS,
			DiffCacheType.LOCATIONS,
			DiffCacheType.CLIENTS,
			DiffCacheType.TASKS,
			DiffCacheType.RESTORETASKS 
	};
	@Override
	protected DiffCacheType[] getCacheTypes() {
		return CACHE_TYPES;
	}
}
