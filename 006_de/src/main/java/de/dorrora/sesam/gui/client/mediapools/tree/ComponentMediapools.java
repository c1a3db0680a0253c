/*
 * Mediapools component window that only fills in two hooks of ComponentMediapoolsBase, its tree
 * table type and the resource key of its title, and passes the owner window through unchanged.
 */
package de.dorrora.sesam.gui.client.mediapools.tree;

import de.dorrora.sesam.gui.client.status.TableTypeConstants;

import java.awt.Window;

/**
 * <p>
 * Title: ComponentMediapools
 * </p>
 * 
 */
public class ComponentMediapools extends ComponentMediapoolsBase {

	public ComponentMediapools(final Window owner) {
		super(owner);
	}

	private static final long serialVersionUID = 6580330052376167757L;

	/**
	 * @return the treeTableType
	 */
	@Override
	protected TableTypeConstants.TableType getTreeTableType() {
		// Marks this tree table as COMPONENT_MEDIAPOOLS.
		return TableTypeConstants.TableType.COMPONENT_MEDIAPOOLS;
	}

	/**
	 * @return the componentTitleResourceKey
	 */
	@Override
	protected String getComponentTitleKey() {
		// Returns a resource key to look up, not the title text itself.
		return "ComponentMediapools.Title";
	}
}
