package de.dorrora.swing.scrollabledesktop;

import javax.swing.JInternalFrame;

/**
 * Internal frame shown on the JScrollableDesktopPane. The desktop keeps a toolbar button for
 * each frame of this kind and removes it when the frame is closed.
 */
public class BaseInternalFrame extends JInternalFrame {

	private static final long serialVersionUID = 4207530214627455193L;

	public BaseInternalFrame() {
		super();
	}

	public String toString() {
		return "BaseInternalFrame: " + getTitle();
	}
}
