/*
 * Configures the shared task component base for a flat list by overriding the title key, table
 * type, tree view support and cache types that the base class asks for.
 */
package de.dorrora.sesam.gui.client.tasks.table;

import de.dorrora.sesam.gui.client.status.TableTypeConstants;
import de.dorrora.sesam.gui.client.tasks.tree.ComponentTasksBase;
import de.dorrora.sesam.model.type.DiffCacheType;

import java.awt.Window;

public class ComponentTasksList extends ComponentTasksBase {

	private static final long serialVersionUID = 5328924302827148063L;

	public ComponentTasksList(Window owner) {
		super(owner);
	}

	@Override
	protected String getComponentTitleKey() {
		return "ComponentTasksList.Title";
	}

	@Override
	protected TableTypeConstants.TableType getTreeTableType() {
		return TableTypeConstants.TableType.COMPONENT_TASK_LIST;
	}

	/**
	 * Reports tree view mode as unsupported for this list variant.
	 */
	@Override
	protected boolean isTreeViewModeSupported() {
	    return false;
	}

	/**
	 * Every call returns this same array instance, so a change to its elements would affect every
	 * later caller.
	 */
	private static final DiffCacheType[] CACHE_TYPES = new DiffCacheType[] {
	        DiffCacheType.ACLS, DiffCacheType.TASKS
	};
	@Override
    protected DiffCacheType[] getCacheTypes() {
	    return CACHE_TYPES;
	}
}
