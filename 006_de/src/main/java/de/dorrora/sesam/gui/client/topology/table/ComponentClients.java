/*
 * Configures the shared topology component as a flat, clients-only view. It supplies its own title
 * key and table type, turns tree view mode off, and hides the entity type filter pane along with
 * the toolbar's drive and loader object-type entries. It also limits the diff caches to ACLs and
 * clients.
 */
package de.dorrora.sesam.gui.client.topology.table;

import com.jidesoft.action.CommandBar;
import com.jidesoft.pane.CollapsiblePane;

import de.dorrora.sesam.gui.client.status.TableTypeConstants;
import de.dorrora.sesam.gui.client.topology.AbstractTopologyComponentToolBar;
import de.dorrora.sesam.gui.client.topology.tree.ComponentTopologyBase;
import de.dorrora.sesam.gui.client.topology.tree.ComponentTopologyFilterPanel;
import de.dorrora.sesam.model.type.DiffCacheType;

import java.awt.Window;

public class ComponentClients extends ComponentTopologyBase {

	private static final long serialVersionUID = 5328924302827148063L;

	public ComponentClients(Window owner) {
		super(owner);
	}

	@Override
	protected String getComponentTitleKey() {
		return "ComponentClients.Title.Clients";
	}

	@Override
	protected TableTypeConstants.TableType getTreeTableType() {
		return TableTypeConstants.TableType.COMPONENT_CLIENTS;
	}

	@Override
	protected boolean isTreeViewModeSupported() {
		return false;
	}

	@Override
	protected void customizeFilterPanel(ComponentTopologyFilterPanel filterPanel) {
		super.customizeFilterPanel(filterPanel);
		final CollapsiblePane pane = filterPanel.getCollapsiblePaneForFilter(filterPanel.getEntityTypeFilter());
		if (pane != null) {
			// The pane is looked up through the filter panel, so a null result simply means there
			// is nothing to hide.
			pane.setVisible(false);
		}
	}

	@Override
	protected void customizeToolbar(CommandBar toolbar) {
		super.customizeToolbar(toolbar);
		// Acts on getToolbar() rather than the parameter; this view's toolbar is always a topology
		// toolbar.
		final AbstractTopologyComponentToolBar atctb = getToolbar();
		if (atctb != null) {
			atctb.getObjectTypeSeparator().setVisible(false);
			atctb.getObjectTypeDrivesMenuItem().setVisible(false);
			atctb.getObjectTypeLoadersMenuItem().setVisible(false);
		}
	}

	/**
	 * One shared array is returned from every getCacheTypes call, so all callers receive the same
	 * instance.
	 */
	private static final DiffCacheType[] CACHE_TYPES = new DiffCacheType[] { DiffCacheType.ACLS, DiffCacheType.CLIENTS };

	@Override
	protected DiffCacheType[] getCacheTypes() {
		return CACHE_TYPES;
	}

}
