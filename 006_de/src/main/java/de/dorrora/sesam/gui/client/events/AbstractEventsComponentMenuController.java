/*
 * Fills the context menu of event views in fixed groups: the inherited entries, the two properties
 * entries, immediate start, delete, then expand and collapse. Properties and expand or collapse
 * items are added only when visible for the selected rows, while immediate start and delete are
 * added only when enabled.
 */
package de.dorrora.sesam.gui.client.events;

import com.jidesoft.grid.TableHeaderPopupMenuInstaller;

import de.dorrora.sesam.gui.client.actions.AbstractComponentMenuController;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;

import javax.swing.JPopupMenu;

public abstract class AbstractEventsComponentMenuController extends
        AbstractComponentMenuController {

    public AbstractEventsComponentMenuController(DockableCenterPanel<?, ?> owner, IComponentActionController controller) {
        super(owner, controller);
    }

    @Override
    public void fillPopupMenu(final JPopupMenu menu, final Object[] selectedRows) {
        super.fillPopupMenu(menu, selectedRows);
        addToPopupMenu(menu, getMenuItemIfVisible(
                "action.common.properties", selectedRows));
        addToPopupMenu(menu, getMenuItemIfVisible(
                "action.common.properties.events.object", selectedRows));
        // Called between groups instead of adding a separator outright, so the helper decides
        // whether one is needed, for example when the group before it added no item.
        TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);
        addToPopupMenu(menu, getMenuItemIfEnabled(
                "action.tasks.immediate.start", selectedRows));
        TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);
        addToPopupMenu(menu, getMenuItemIfEnabled(
                "action.common.delete", selectedRows));
        TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);
        addToPopupMenu(menu, getMenuItemIfVisible(
                "action.common.expand.all", selectedRows));
        addToPopupMenu(menu, getMenuItemIfVisible(
                "action.common.expand", selectedRows));
        addToPopupMenu(menu, getMenuItemIfVisible(
                "action.common.collapse.all", selectedRows));
        addToPopupMenu(menu, getMenuItemIfVisible(
                "action.common.collapse", selectedRows));
    }

}
