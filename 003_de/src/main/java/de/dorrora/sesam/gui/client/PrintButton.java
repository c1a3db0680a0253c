/*
 * A button that shows the localized "print table" text and gets its print icon once it is placed
 * in a component hierarchy. The icon comes from the shared ImageIcons instance under the key
 * print.
 */
package de.dorrora.sesam.gui.client;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public class PrintButton extends JButton {
	private static final long serialVersionUID = 5044000898171889173L;

	Frame parent;

	public PrintButton() {
		initialize();
	}

	private void customInit() {
		ImageIcons imageIcons = ImageIcons.getInstance();

		ImageIcon printIcon = new ImageIcon(imageIcons.getImage("print"));
		this.setIcon(printIcon);
	}

	public PrintButton(Frame parent) {
		this();
		this.parent = parent;
	}

	private void initialize() {
		this.setSize(24, 24);
		String s = LocalStrings.getString("PrintButton.Print_table");
		this.setText(s);
		// ancestorAdded runs each time the button gains an ancestor, so the icon is loaded again
		// on each addition rather than in the constructor.
		addAncestorListener(new AncestorListener() {

			public void ancestorAdded(AncestorEvent e) {
				customInit();
			}

			public void ancestorMoved(AncestorEvent e) {
			}

			public void ancestorRemoved(AncestorEvent e) {
			}
		});

	}

}
