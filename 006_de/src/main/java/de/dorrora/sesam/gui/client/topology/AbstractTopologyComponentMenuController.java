/*
 * Fills the right-click menu of a topology panel after the superclass's own entries. Items are
 * added by action key and only when getMenuItemIfVisible yields one for the current selection. The
 * groups are properties and reports, a license-report submenu, creation, state checks, update and
 * version reset, delete, and expand or collapse, split by separators.
 */
package de.dorrora.sesam.gui.client.topology;

import com.jidesoft.grid.TableHeaderPopupMenuInstaller;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.actions.AbstractComponentMenuController;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.swing.factory.UIFactory;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

public abstract class AbstractTopologyComponentMenuController extends AbstractComponentMenuController {

    public AbstractTopologyComponentMenuController(DockableCenterPanel<?, ?> owner, IComponentActionController actionController) {
        super(owner, actionController);
    }

    @Override
    public void fillPopupMenu(final JPopupMenu menu, final Object[] selected) {
        super.fillPopupMenu(menu, selected);
        addToPopupMenu(menu, getMenuItemIfVisible("action.common.properties", selected));
        addToPopupMenu(menu, getMenuItemIfVisible("action.topology.location.report", selected));
        addToPopupMenu(menu, getMenuItemIfVisible("action.topology.client.report", selected));
        // The submenu is built on every call but attached only when its single MSP unit report
        // item was added, so an empty license submenu never appears.
        final JMenu licenseMenu = UIFactory.createJMenu(I18n.get("Label.LicenseReports"));
        final boolean added = addToMenu(licenseMenu, getMenuItemIfVisible("action.topology.license.report.msp.unit", selected));
        if (added) {
            addToPopupMenu(menu, licenseMenu);
        }
        // Group boundaries go through addSeparatorIfNecessary rather than adding a separator
        // directly, because any group may end up empty for a given selection.
        TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);
        addToPopupMenu(menu, getMenuItemIfVisible("action.topology.new.location", selected));
        addToPopupMenu(menu, getMenuItemIfVisible("action.topology.new.datamover.group", selected));
        addToPopupMenu(menu, getMenuItemIfVisible("action.topology.new.client", selected));
        TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);
        addToPopupMenu(menu, getMenuItemIfVisible("action.topology.check.access.state", selected));
        addToPopupMenu(menu, getMenuItemIfVisible("action.topology.check.update.state", selected));
        TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);
        addToPopupMenu(menu, getMenuItemIfVisible("action.topology.update.client", selected));
        addToPopupMenu(menu, getMenuItemIfVisible("action.topology.update.location", selected));
        addToPopupMenu(menu, getMenuItemIfVisible("action.topology.update.location.lin", selected));
        addToPopupMenu(menu, getMenuItemIfVisible("action.topology.update.location.win", selected));
        addToPopupMenu(menu, getMenuItemIfVisible("action.topology.reset.version.info", selected));
        TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);
        addToPopupMenu(menu, getMenuItemIfVisible("action.common.delete", selected));
        TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);
        addToPopupMenu(menu, getMenuItemIfVisible("action.common.expand.all", selected));
        addToPopupMenu(menu, getMenuItemIfVisible("action.common.expand", selected));
        addToPopupMenu(menu, getMenuItemIfVisible("action.common.collapse.all", selected));
        addToPopupMenu(menu, getMenuItemIfVisible("action.common.collapse", selected));
    }
}
