/*
 * Provides a resizable toolbar of toggle buttons whose action events all pass through this toolbar
 * to a DesktopMediator. Each button added by title gets this toolbar as its listener.
 */
package de.dorrora.swing.scrollabledesktop;

import java.awt.Dimension;
import java.awt.event.ActionListener;

public class DesktopResizableToolBar extends ResizableToolBar implements
		DesktopConstants, ActionListener {
	private static final long serialVersionUID = 1933443255369016608L;

	private DesktopMediator desktopMediator;

	public DesktopResizableToolBar(DesktopMediator desktopMediator) {
		super(60, 160);
		this.desktopMediator = desktopMediator;
		// This button is never added; it only supplies a minimum height, so the leading separator
		// matches the height of real buttons.
		BaseToggleButton testButton = new BaseToggleButton("test");
		this.addSeparator(new Dimension(0, testButton.getMinimumSize().height));
	}

	public BaseToggleButton add(String title) {
		// The title is padded with one space on each side, so "Edit" appears as " Edit ".
		final BaseToggleButton toolButton = new BaseToggleButton(" " + title
				+ " ");
		toolButton.addActionListener(this);
		super.add(toolButton);
		return toolButton;
	}

	public void actionPerformed(java.awt.event.ActionEvent e) {
		desktopMediator.actionPerformed(e);

	}
}
