package de.dorrora.sesam.gui.client.panel;

import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.model.core.interfaces.IEntity;

import java.awt.Window;

import javax.swing.JButton;

/**
 * This is the context that a data message panel reads: owner window, entity, buttons and
 * editability.
 */
public interface IDataMessagePanelContainer {



	public abstract Window getOwner();

	public abstract IEntity<?> getEntity();

	public abstract DefaultButtonPanel getButtonPanel();

	public abstract boolean isEditable();

	/**
	 * The OK button of the container's button panel, or null without one.
	 */
	public default JButton getOKButton() {
		return getButtonPanel() != null ? getButtonPanel().getButtonOk() : null;
	}


}
