package de.dorrora.swing.scrollabledesktop;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicDesktopIconUI;

/**
 * Desktop icon UI that shows nothing: an iconified frame is reached through its toolbar button.
 * BaseDesktopPane installs it by class name in the UIDefaults.
 */
public class EmptyDesktopIconUI extends BasicDesktopIconUI {

	public static ComponentUI createUI(JComponent component) {
		return new EmptyDesktopIconUI();
	}

	protected void installComponents() {
	}

	protected void uninstallComponents() {
	}

	public Dimension getPreferredSize(JComponent component) {
		return new Dimension(0, 0);
	}

	public Dimension getMinimumSize(JComponent component) {
		return new Dimension(0, 0);
	}

	public Dimension getMaximumSize(JComponent component) {
		return new Dimension(0, 0);
	}
}
