/*
 * Tree variant of the events component. It uses its own title key and tree table type and hides
 * the inactive-state option in both the filter panel and the toolbar, inheriting all other
 * behaviour from the shared events base.
 */
package de.dorrora.sesam.gui.client.events.tree;

import com.jidesoft.action.CommandBar;
import com.jidesoft.pane.CollapsiblePane;

import de.dorrora.sesam.gui.client.events.AbstractEventsComponentToolBar;
import de.dorrora.sesam.gui.client.status.TableTypeConstants;

import java.awt.Window;

public class ComponentEvents extends ComponentEventsBase {

    private static final long serialVersionUID = -5638453805971262576L;

    /**
     * Creates a new {@link ComponentEvents}
     * 
     * @param owner
     *            The owner
     */
    public ComponentEvents(Window owner) {
        super(owner);
    }

    @Override
    protected String getComponentTitleKey() {
        return "ComponentEvents.Title";
    }

    @Override
    protected TableTypeConstants.TableType getTreeTableType() {
        return TableTypeConstants.TableType.COMPONENT_EVENTS;
    }

    /**
     * After the base customization, hides the collapsible pane of the inactive-state filter; if
     * the panel returns no pane for it, nothing changes.
     */
    @Override
    protected void customizeFilterPanel(ComponentEventsFilterPanel filterPanel) {
        super.customizeFilterPanel(filterPanel);

        CollapsiblePane pane = filterPanel.getCollapsiblePaneForFilter(filterPanel.getInactiveStateFilter());
        if (pane != null) {
            pane.setVisible(false);
        }
    }

    /**
     * Hides the inactive-state separator and menu item only when getToolbar() is an
     * AbstractEventsComponentToolBar; the passed toolbar is not inspected.
     */
    @Override
    protected void customizeToolbar(CommandBar toolbar) {
        super.customizeToolbar(toolbar);
        if (getToolbar() instanceof AbstractEventsComponentToolBar) {
            getToolbar().getInactiveStateSeparator().setVisible(false);
            getToolbar().getInactiveStateMenuItem().setVisible(false);
        }
    }
}
