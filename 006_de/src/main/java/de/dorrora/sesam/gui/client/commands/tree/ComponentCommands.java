/*
 * Concrete commands tree-table component. It gives ComponentCommandsBase the i18n key of its title
 * and the table type COMPONENT_COMMANDS, and inherits every model, toolbar and controller from
 * that base.
 */
package de.dorrora.sesam.gui.client.commands.tree;

import de.dorrora.sesam.gui.client.status.TableTypeConstants;

import java.awt.Window;

/**
 * <p>ComponentCommands class.</p>
 *
 */
public class ComponentCommands extends ComponentCommandsBase {

	private static final long serialVersionUID = 3278113034636874131L;

	/**
	 * <p>Constructor for ComponentCommands.</p>
	 *
	 * @param owner a {@link java.awt.Window} object.
	 */
	public ComponentCommands(Window owner) {
		super(owner);
	}

	/** {@inheritDoc} */
	@Override
	protected String getComponentTitleKey() {
		return "ComponentCommands.Title";
	}

	/** {@inheritDoc} */
	@Override
	protected TableTypeConstants.TableType getTreeTableType() {
		return TableTypeConstants.TableType.COMPONENT_COMMANDS;
	}
}
