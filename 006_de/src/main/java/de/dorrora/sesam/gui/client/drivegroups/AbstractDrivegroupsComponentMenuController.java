/*
 * Builds the context menu for drive-group views on top of the entries added by the superclass.
 * Items are appended in groups: properties, then the two creation items, then drive management,
 * then delete, then expand and collapse. A separator call sits between each pair of groups.
 */
package de.dorrora.sesam.gui.client.drivegroups;

import com.jidesoft.grid.TableHeaderPopupMenuInstaller;

import de.dorrora.sesam.gui.client.actions.AbstractComponentMenuController;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;

import javax.swing.JPopupMenu;

public abstract class AbstractDrivegroupsComponentMenuController extends AbstractComponentMenuController {

    public AbstractDrivegroupsComponentMenuController(DockableCenterPanel<?, ?> owner,
             IComponentActionController controller) {
        super(owner, controller);
    }

    @Override
    public void fillPopupMenu(JPopupMenu menu, Object[] selected) {
        // Superclass items come first, so the drive-group entries are appended after them.
        super.fillPopupMenu(menu, selected);
        addToPopupMenu(menu, getMenuItemIfVisible("action.common.properties", selected));
        // Relies on the JIDE helper to add a separator only when one is needed, so a group that
        // added nothing does not leave two separators in a row.
        TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);
        addToPopupMenu(menu, getMenuItemIfVisible("action.drivegroups.new.drive", selected));
        addToPopupMenu(menu, getMenuItemIfVisible("action.drivegroups.new.drivegroup", selected));
        TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);
        addToPopupMenu(menu, getMenuItemIfVisible("action.drivegroups.manage.drives", selected));
        addToPopupMenu(menu, getMenuItemIfVisible("action.drivegroups.drive.action", selected));
        TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);
        // Delete uses the enabled check, while every other item in this menu uses the visibility
        // check.
        addToPopupMenu(menu, getMenuItemIfEnabled("action.common.delete", selected));
        TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);
        // The four expand and collapse items come last, after the final separator.
        addToPopupMenu(menu, getMenuItemIfVisible("action.common.expand.all", selected));
        addToPopupMenu(menu, getMenuItemIfVisible("action.common.expand", selected));
        addToPopupMenu(menu, getMenuItemIfVisible("action.common.collapse.all", selected));
        addToPopupMenu(menu, getMenuItemIfVisible("action.common.collapse", selected));
    }
}
