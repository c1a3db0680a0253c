package de.dorrora.sesam.gui.client.panel;

import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.model.core.interfaces.IEntity;

import java.awt.Window;

/**
 * This is the context that a data message panel reads: owner window, entity, buttons and
 * editability.
 */
public interface IDataMessagePanelContainer {



	public abstract Window getOwner();

	public abstract IEntity<?> getEntity();

	public abstract DefaultButtonPanel getButtonPanel();

	public abstract boolean isEditable();


}
