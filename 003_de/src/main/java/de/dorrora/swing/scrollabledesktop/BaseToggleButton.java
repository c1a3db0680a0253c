package de.dorrora.swing.scrollabledesktop;

import java.awt.Font;

import javax.swing.JInternalFrame;
import javax.swing.JToggleButton;

/**
 * Toolbar button standing for one internal frame of the desktop; selecting it brings its frame
 * to the front.
 */
public class BaseToggleButton extends JToggleButton {

	private static final long serialVersionUID = -4626722962958712493L;

	/**
	 * The frame this button stands for; null for a button that is only measured.
	 */
	private JInternalFrame associatedFrame;

	public BaseToggleButton(String title) {
		super(title);
		setFont(new Font("SansSerif", Font.PLAIN, 12));
		setToolTipText(title.trim());
		setMargin(new java.awt.Insets(1, 1, 1, 1));
		setFocusable(false);
	}

	public JInternalFrame getAssociatedFrame() {
		return associatedFrame;
	}

	public void setAssociatedFrame(JInternalFrame associatedFrame) {
		this.associatedFrame = associatedFrame;
	}
}
