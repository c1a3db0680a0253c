/*
 * Builds the context popup menu for migration task panels by appending items, looked up by action
 * key, after whatever the superclass puts in.
 */
package de.dorrora.sesam.gui.client.migrationtasks;

import com.jidesoft.grid.TableHeaderPopupMenuInstaller;

import de.dorrora.sesam.gui.client.actions.AbstractComponentMenuController;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;

import javax.swing.JPopupMenu;

public abstract class AbstractMigrationTasksComponentMenuController extends AbstractComponentMenuController {

	/**
	 * <p>
	 * Create a new instance of AbstractMigrationTasksComponentMenuController.java.
	 * </p>
	 *
	 */
	public AbstractMigrationTasksComponentMenuController(DockableCenterPanel<?, ?> owner, IComponentActionController controller) {
		super(owner, controller);
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.actions.AbstractComponentMenuController#fillPopupMenu(javax.swing.JPopupMenu, java.lang.Object[])
	 */
	@Override
	public void fillPopupMenu(final JPopupMenu menu, final Object[] selected) {
		// Items follow in fixed groups: properties; immediate start and clone; new migration task;
		// delete; then expand and collapse. Properties, new task and the expand and collapse items
		// are added through the visibility lookup, while start, clone and delete use the enabled
		// lookup, so what appears depends on the current selection. Separators between groups go
		// through addSeparatorIfNecessary rather than being added unconditionally.
		super.fillPopupMenu(menu, selected);

		// Properties
		addToPopupMenu(menu, getMenuItemIfVisible("action.common.properties", selected));

		// Separator
		TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);

		addToPopupMenu(menu, getMenuItemIfEnabled("action.tasks.immediate.start", selected));
		addToPopupMenu(menu, getMenuItemIfEnabled("action.common.clone", selected));

		// Separator
		TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);

		// New migration task
		addToPopupMenu(menu, getMenuItemIfVisible("action.migrationtasks.new.migration.task", selected));

		// Separator
		TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);

		addToPopupMenu(menu, getMenuItemIfEnabled("action.common.delete", selected));

		// Separator
		TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);

		// Expand/Collapse
		addToPopupMenu(menu, getMenuItemIfVisible("action.common.expand.all", selected));
		addToPopupMenu(menu, getMenuItemIfVisible("action.common.expand", selected));
		addToPopupMenu(menu, getMenuItemIfVisible("action.common.collapse.all", selected));
		addToPopupMenu(menu, getMenuItemIfVisible("action.common.collapse", selected));
	}

}
