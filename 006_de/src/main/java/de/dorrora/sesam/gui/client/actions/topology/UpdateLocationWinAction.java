/*
 * Windows variant of the location-update action: it keeps UpdateLocationAction's behaviour and
 * changes only the action ID, the label, the mnemonic and the OS string.
 */
package de.dorrora.sesam.gui.client.actions.topology;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;

public class UpdateLocationWinAction extends UpdateLocationAction {

	private static final long serialVersionUID = -5076547010397692128L;

	public UpdateLocationWinAction(DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	@Override
	public String getActionID() {
		return "action.topology.update.location.win";
	}

	@Override
	protected void initialize() {
		// Base setup runs first, so the label and mnemonic set here replace any that it assigns.
		super.initialize();
		setLabel(I18n.get("Button.UpdateLocationWin"));
		setMnemonic('W');
	}

	@Override
	protected String getOs() {
		// Mixed-case, unlike the Linux variant's upper-case value.
		return "Windows";
	}
}
