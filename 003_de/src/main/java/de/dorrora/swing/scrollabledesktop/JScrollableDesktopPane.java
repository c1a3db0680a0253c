package de.dorrora.swing.scrollabledesktop;

import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

/**
 * Desktop for internal frames that scrolls when frames reach beyond the visible area, with a
 * toolbar holding one button per open frame and a "Window" menu to arrange them.
 */
public class JScrollableDesktopPane extends JPanel {

	private static final long serialVersionUID = 6245812358143751396L;

	private DesktopMediator desktopMediator;

	public JScrollableDesktopPane() {
		super();
		desktopMediator = new DesktopMediator(this);
	}

	public DesktopMediator getDesktopMediator() {
		return desktopMediator;
	}

	/**
	 * Adds the internal frame to the desktop and shows it selected.
	 */
	public JInternalFrame add(JInternalFrame frame) {
		return desktopMediator.add(frame);
	}

	public JInternalFrame[] getAllFrames() {
		return desktopMediator.getAllFrames();
	}

	/**
	 * Adds the "Window" menu of the desktop to the menu bar.
	 */
	public void registerMenuBar(JMenuBar menuBar) {
		desktopMediator.registerMenuBar(menuBar);
	}

	/**
	 * Reads the user's saved desktop settings from the defaults.
	 */
	public void setDefaultsFromDB() {
		desktopMediator.setDefaultsFromDB();
	}
}
