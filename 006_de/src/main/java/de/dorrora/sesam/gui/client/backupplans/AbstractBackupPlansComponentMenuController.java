/*
 * Fills the context menu for backup plan views. The inherited entries come first, then properties
 * items, immediate start, delete, and the expand and collapse items. Properties and
 * expand/collapse entries depend on visibility, while start and delete depend on whether the
 * action is enabled for the selection. Separators are added only where addSeparatorIfNecessary
 * finds them needed.
 */
package de.dorrora.sesam.gui.client.backupplans;

import com.jidesoft.grid.TableHeaderPopupMenuInstaller;

import de.dorrora.sesam.gui.client.actions.AbstractComponentMenuController;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;

import javax.swing.JPopupMenu;

public abstract class AbstractBackupPlansComponentMenuController extends AbstractComponentMenuController {

	public AbstractBackupPlansComponentMenuController(final DockableCenterPanel<?, ?> owner, final IComponentActionController controller) {
		super(owner, controller);
	}

	@Override
	public void fillPopupMenu(final JPopupMenu menu, final Object[] selected) {
		super.fillPopupMenu(menu, selected);

		addToPopupMenu(menu, getMenuItemIfVisible("action.common.properties", selected));
		addToPopupMenu(menu, getMenuItemIfVisible("action.common.properties.events.object", selected));
		// ---------------------------
		TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);
		addToPopupMenu(menu, getMenuItemIfEnabled("action.tasks.immediate.start", selected));
		// ---------------------------
		TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);
		addToPopupMenu(menu, getMenuItemIfEnabled("action.common.delete", selected));
		// ---------------------------
		TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);
		addToPopupMenu(menu, getMenuItemIfVisible("action.common.expand.all", selected));
		addToPopupMenu(menu, getMenuItemIfVisible("action.common.expand", selected));
		addToPopupMenu(menu, getMenuItemIfVisible("action.common.collapse.all", selected));
		addToPopupMenu(menu, getMenuItemIfVisible("action.common.collapse", selected));
	}
}
