/*
 * Reuses NewLocationAction to create a data mover group: it changes only the action id, the label
 * and the isDataMoverGroup flag.
 */
package de.dorrora.sesam.gui.client.actions.topology;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;

public class NewDataMoverGroupAction extends NewLocationAction {

	private static final long serialVersionUID = -9077611307450903180L;

	public NewDataMoverGroupAction(DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	@Override
	public String getActionID() {
		return "action.topology.new.datamover.group";
	}

	@Override
	protected void initialize() {
		super.initialize();
		// super.initialize() runs first, so this label replaces the inherited one while other
		// settings stay.
		setLabel(I18n.get("Button.NewDataMoverGroup"));
	}

	@Override
	protected boolean isDataMoverGroup() {
		return true;
	}
}
