package de.dorrora.swing.scrollabledesktop;

import javax.swing.DefaultDesktopManager;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;

/**
 * Desktop manager of the BaseDesktopPane: after a frame was moved or resized the desktop is
 * resized to hold all frames and the frame's bounds are saved; a closed frame loses its toolbar
 * button.
 */
public class BaseDesktopManager extends DefaultDesktopManager {

	private static final long serialVersionUID = 4728391725394106751L;

	private BaseDesktopPane desktopPane;

	public BaseDesktopManager(BaseDesktopPane desktopPane) {
		this.desktopPane = desktopPane;
	}

	public void endDraggingFrame(JComponent f) {
		super.endDraggingFrame(f);
		frameMoved(f);
	}

	public void endResizingFrame(JComponent f) {
		super.endResizingFrame(f);
		frameMoved(f);
	}

	public void closeFrame(JInternalFrame f) {
		super.closeFrame(f);
		if (f instanceof BaseInternalFrame) {
			desktopPane.removeAssociatedComponents((BaseInternalFrame) f);
		}
		desktopPane.resizeDesktop();
	}

	private void frameMoved(JComponent f) {
		desktopPane.resizeDesktop();
		if (f instanceof BaseInternalFrame) {
			desktopPane.saveBounds((BaseInternalFrame) f);
		}
	}
}
