/*
 * Builds the media context menu. After the inherited entries it appends action items by key in
 * groups: properties, new media, migration, EOL change and expiry, delete, then expand and
 * collapse. Most items are fetched through getMenuItemIfVisible for the current selection.
 */
package de.dorrora.sesam.gui.client.media;

import com.jidesoft.grid.TableHeaderPopupMenuInstaller;

import de.dorrora.sesam.gui.client.actions.AbstractComponentMenuController;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;

import javax.swing.JPopupMenu;

public abstract class AbstractMediaComponentMenuController extends AbstractComponentMenuController {
	public AbstractMediaComponentMenuController(final DockableCenterPanel<?, ?> owner, final IComponentActionController controller) {
		super(owner, controller);
	}

	@Override
	public void fillPopupMenu(JPopupMenu menu, Object[] selected) {
		super.fillPopupMenu(menu, selected);
		addToPopupMenu(menu, getMenuItemIfVisible("action.common.properties", selected));
		addToPopupMenu(menu, getMenuItemIfVisible("action.common.properties.media.pool", selected));
		// Separators sit between groups and are left to addSeparatorIfNecessary to insert only
		// when it judges one is needed.
		TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);
		addToPopupMenu(menu, getMenuItemIfVisible("action.mediapools.new.media", selected));
		TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);
		addToPopupMenu(menu, getMenuItemIfVisible("action.media.migrate.media", selected));
		TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);
		addToPopupMenu(menu, getMenuItemIfVisible("action.media.change.media.eol", selected));
		addToPopupMenu(menu, getMenuItemIfVisible("action.media.expire.media", selected));
		TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);
		// Delete is the one entry fetched with the enabled variant rather than the visible one.
		addToPopupMenu(menu, getMenuItemIfEnabled("action.common.delete", selected));
		TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);
		addToPopupMenu(menu, getMenuItemIfVisible("action.common.expand.all", selected));
		addToPopupMenu(menu, getMenuItemIfVisible("action.common.expand", selected));
		addToPopupMenu(menu, getMenuItemIfVisible("action.common.collapse.all", selected));
		addToPopupMenu(menu, getMenuItemIfVisible("action.common.collapse", selected));
	}

}
