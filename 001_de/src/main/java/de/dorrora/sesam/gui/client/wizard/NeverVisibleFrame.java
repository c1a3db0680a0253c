/*
 * Creates an undecorated frame that is made visible and centered on screen at once, optionally
 * carrying icon images.
 */
package de.dorrora.sesam.gui.client.wizard;

import java.awt.Image;
import java.util.List;

import javax.swing.JFrame;

public class NeverVisibleFrame extends JFrame {

	public NeverVisibleFrame(String title) {
		super(title);
		setUndecorated(true);
		setVisible(true);
		setLocationRelativeTo(null);
	}

	public NeverVisibleFrame(String title, List<Image> list) {
		this(title);
		setIconImages(list);
	}
}
