package de.dorrora.sesam.gui.client.dockable.interfaces;

import de.dorrora.sesam.gui.client.FrameImpl;

/**
 * Interface to describe an object (importantly a menu controller etc.) which is
 * owned by the main frame.
 */
public interface IParentFrameOwned {

	/**
	 * Returns the parent frame which owns this object.
	 * @return The frame which owns this object.
	 */
	public FrameImpl getParentFrame();
}
