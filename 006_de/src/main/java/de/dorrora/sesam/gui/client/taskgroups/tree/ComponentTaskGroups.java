package de.dorrora.sesam.gui.client.taskgroups.tree;

import de.dorrora.sesam.gui.client.status.TableTypeConstants;

import java.awt.Window;

/**
 * Concrete task-groups component. ComponentTaskGroupsBase builds its parts, and this class adds
 * only the title key and the table type.
 */
public class ComponentTaskGroups extends ComponentTaskGroupsBase {

	/**
	 *
	 */
	private static final long serialVersionUID = 7175739731888188759L;

	/**
	 * Creates a new {@link ComponentTaskGroups}. Parameter for the superclass
	 * must be passed using super()!
	 *
	 * @param owner The window for which this component is created.
	 */
	public ComponentTaskGroups(final Window owner) {
		super(owner);
	}

	@Override
	protected String getComponentTitleKey() {
		return "ComponentTaskGroups.Title";
	}

	@Override
	protected TableTypeConstants.TableType getTreeTableType() {
		return TableTypeConstants.TableType.COMPONENT_TASK_GROUPS;
	}
}
