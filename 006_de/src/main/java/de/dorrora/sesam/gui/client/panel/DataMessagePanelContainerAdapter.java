/*
 * Container with no owner window, entity or button panel, so the inherited getOKButton returns
 * null; it always reports itself as editable.
 */
package de.dorrora.sesam.gui.client.panel;

import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.model.core.interfaces.IEntity;

import java.awt.Window;

public class DataMessagePanelContainerAdapter implements IDataMessagePanelContainer {

	@Override
	public Window getOwner() {
		return null;
	}

	@Override
	public IEntity<?> getEntity() {
		return null;
	}

	@Override
	public DefaultButtonPanel getButtonPanel() {
		return null;
	}

	@Override
	public boolean isEditable() {
		return true;
	}

}
