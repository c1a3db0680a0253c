/*
 * Configures the shared task component base with its own title key and table type, and leaves tree
 * view support and cache types to the base class.
 */
package de.dorrora.sesam.gui.client.tasks.tree;

import de.dorrora.sesam.gui.client.status.TableTypeConstants;

import java.awt.Window;

public class ComponentTasks extends ComponentTasksBase {

	
	private static final long serialVersionUID = -1644274910197039127L;

	public ComponentTasks(Window owner) {
		super(owner);
	}

	@Override
	protected String getComponentTitleKey() {
		return "ComponentTasks.Title";
	}

	@Override
	protected TableTypeConstants.TableType getTreeTableType() {
		return TableTypeConstants.TableType.COMPONENT_TASKS;
	}

}
