/*
 * Builds the commands context menu on top of the base menu items, in fixed groups: properties,
 * immediate start, new command and new command event, delete, then expand and collapse. Items are
 * fetched by action key. Immediate start and delete are added only when enabled for the current
 * selection, the others only when visible.
 */
package de.dorrora.sesam.gui.client.commands;

import com.jidesoft.grid.TableHeaderPopupMenuInstaller;

import de.dorrora.sesam.gui.client.actions.AbstractComponentMenuController;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;

import javax.swing.JPopupMenu;

public abstract class AbstractCommandsComponentMenuController extends AbstractComponentMenuController {

    public AbstractCommandsComponentMenuController(final DockableCenterPanel<?, ?> owner,
            final IComponentActionController controller) {
        super(owner, controller);
    }

    @Override
    public void fillPopupMenu(final JPopupMenu menu, final Object[] selected) {
        super.fillPopupMenu(menu, selected);

        // Items are added in call order, so reordering these calls changes the menu layout; a
        // separator call follows each group.
        addToPopupMenu(menu, getMenuItemIfVisible("action.common.properties", selected));

        TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);

        addToPopupMenu(menu, getMenuItemIfEnabled("action.tasks.immediate.start", selected));

        TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);

        addToPopupMenu(menu, getMenuItemIfVisible("action.schedules.new.command", selected));
        addToPopupMenu(menu, getMenuItemIfVisible("action.schedules.new.command.event", selected));

        TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);

        addToPopupMenu(menu, getMenuItemIfEnabled("action.common.delete", selected));

        TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);

        addToPopupMenu(menu, getMenuItemIfVisible("action.common.expand.all", selected));
        addToPopupMenu(menu, getMenuItemIfVisible("action.common.expand", selected));
        addToPopupMenu(menu, getMenuItemIfVisible("action.common.collapse.all", selected));
        addToPopupMenu(menu, getMenuItemIfVisible("action.common.collapse", selected));
    }
}
