/*
 * Fills the context menu of the schedules view after the base controller's items. The groups
 * follow in this order: properties, immediate start, new schedule, the new-event entries, delete,
 * then expand and collapse. Each item is looked up by action key against the current selection,
 * and a separator is requested after every group except the last.
 */
package de.dorrora.sesam.gui.client.schedules;

import com.jidesoft.grid.TableHeaderPopupMenuInstaller;

import de.dorrora.sesam.gui.client.actions.AbstractComponentMenuController;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;

import javax.swing.JPopupMenu;

public abstract class AbstractSchedulesComponentMenuController extends AbstractComponentMenuController {

    /**
     * Create a new <code>AbstractSchedulesComponentMenuController</code>.
     *
     * @param owner
     *            The owning {@link DockableCenterPanel}.
     * @param actionController
     *            The {@link IComponentActionController}.
     */
    public AbstractSchedulesComponentMenuController(DockableCenterPanel<?, ?> owner, IComponentActionController actionController) {
	super(owner, actionController);
    }

    @Override
    public void fillPopupMenu(JPopupMenu menu, Object[] selected) {
	super.fillPopupMenu(menu, selected);

	// Most entries go through getMenuItemIfVisible; only immediate start and delete use
	// getMenuItemIfEnabled instead.
	addToPopupMenu(menu, getMenuItemIfVisible("action.common.properties", selected));
	addToPopupMenu(menu, getMenuItemIfVisible("action.common.properties.events.object", selected));
	// addSeparatorIfNecessary adds a separator only when the menu is not empty and does not
	// already end with one, so a group that added no items leaves no doubled separator.
	TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);

	addToPopupMenu(menu, getMenuItemIfEnabled("action.tasks.immediate.start", selected));
	TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);

	addToPopupMenu(menu, getMenuItemIfVisible("action.schedules.new.schedule", selected));
	TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);

	// The new-event entries appear in this order in the menu, which differs from the order in
	// which the action controller registers them.
	addToPopupMenu(menu, getMenuItemIfVisible("action.schedules.new.backup.event", selected));
	addToPopupMenu(menu, getMenuItemIfVisible("action.schedules.new.restore.event", selected));
	addToPopupMenu(menu, getMenuItemIfVisible("action.schedules.new.migration.event", selected));
	addToPopupMenu(menu, getMenuItemIfVisible("action.schedules.new.replication.event", selected));
	addToPopupMenu(menu, getMenuItemIfVisible("action.schedules.new.media.event", selected));
	addToPopupMenu(menu, getMenuItemIfVisible("action.schedules.new.command.event", selected));
	addToPopupMenu(menu, getMenuItemIfVisible("action.schedules.new.newday.event", selected));
	TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);

	addToPopupMenu(menu, getMenuItemIfEnabled("action.common.delete", selected));
	TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);

	// The expand and collapse group closes the menu, so no separator follows it.
	addToPopupMenu(menu, getMenuItemIfVisible("action.common.expand.all", selected));
	addToPopupMenu(menu, getMenuItemIfVisible("action.common.expand", selected));
	addToPopupMenu(menu, getMenuItemIfVisible("action.common.collapse.all", selected));
	addToPopupMenu(menu, getMenuItemIfVisible("action.common.collapse", selected));
    }
}
