/*
 * Flat-list variant of the events component. It turns tree view off, allows selecting several
 * separate row ranges, and removes the tasks-in-task-groups option from both the filter panel and
 * the toolbar; everything else comes from the shared events base.
 */
package de.dorrora.sesam.gui.client.events.table;

import com.jidesoft.action.CommandBar;
import com.jidesoft.pane.CollapsiblePane;

import de.dorrora.sesam.gui.client.events.AbstractEventsComponentToolBar;
import de.dorrora.sesam.gui.client.events.tree.ComponentEventsBase;
import de.dorrora.sesam.gui.client.events.tree.ComponentEventsFilterPanel;
import de.dorrora.sesam.gui.client.status.TableTypeConstants;

import java.awt.Window;

import javax.swing.ListSelectionModel;

public class ComponentEventsList extends ComponentEventsBase {
	
	private static final long serialVersionUID = 5380435200758273519L;

	/**
	 * Creates a new {@link ComponentEventsList}
	 * 
	 * @param owner
	 *            The owner
	 */
	public ComponentEventsList(Window owner) {
		super(owner);
	}

	/**
	 * Creates a new {@link ComponentEventsList}
	 * 
	 * @param owner
	 *            The owner
	 */
	public ComponentEventsList(Window owner, String filterByPool) {
		// Hands the pool name unchanged to the base constructor.
		super(owner, filterByPool);
	}

	@Override
	protected String getComponentTitleKey() {
		return "ComponentEventsList.Title";
	}

	@Override
	protected TableTypeConstants.TableType getTreeTableType() {
		return TableTypeConstants.TableType.COMPONENT_EVENTS_LIST;
	}

	@Override
	protected boolean isTreeViewModeSupported() {
		return false;
	}

	@Override
	protected int getTreeTableSelectionMode() {
		return ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
	}

	/**
	 * After the base customization, hides the collapsible pane of the tasks-in-task-groups filter;
	 * if the panel returns no pane for it, nothing changes.
	 */
	@Override
	protected void customizeFilterPanel(ComponentEventsFilterPanel filterPanel) {
		super.customizeFilterPanel(filterPanel);

		CollapsiblePane pane = filterPanel.getCollapsiblePaneForFilter(filterPanel.getTasksInTaskGroupsFilter());
		if (pane != null) {
			pane.setVisible(false);
		}
	}

	@Override
	protected void customizeToolbar(CommandBar toolbar) {
		super.customizeToolbar(toolbar);
		// The test is made on getToolbar() rather than the parameter; only an
		// AbstractEventsComponentToolBar gets its tasks-in-task-groups separator and menu item
		// hidden.
		if (getToolbar() instanceof AbstractEventsComponentToolBar) {
			getToolbar().getShowTasksInTaskGroupsSeparator().setVisible(false);
			getToolbar().getShowTasksInTaskGroupsMenuItem().setVisible(false);
		}
	}
}
