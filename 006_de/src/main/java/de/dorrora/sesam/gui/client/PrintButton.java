/*
 * Makes a toolbar button with localized "print table" text and loads its print icon when the
 * button joins a component hierarchy.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.common.text.I18n;

import javax.swing.ImageIcon;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public class PrintButton extends JideButton {

	private static final long serialVersionUID = 5044000898171889173L;
	
	FrameImpl parent;

	public PrintButton() {
		super();
		initialize();
	}
	
	private void customInit() {
		ImageIcon printIcon = SesamIconsFactory.getImageIcon("/images/print.gif");
		setIcon(printIcon);
	}

	/**
	 * Chaining to this() runs initialize before the parent frame is stored.
	 */
	public PrintButton(FrameImpl parent) {
		this();
		this.parent = parent;
	}
    
    private void initialize() {
		this.setSize(24, 24);
		String s = I18n.get("PrintButton.PrintTable");
		this.setText(s);
		addAncestorListener(new AncestorListener() {
			@Override
			public void ancestorAdded(AncestorEvent e) {
				// This runs on every ancestorAdded event, so the icon is loaded again each time
				// the button is placed in a hierarchy.
				customInit();
			}

			@Override
			public void ancestorRemoved(AncestorEvent event) {
			}

			@Override
			public void ancestorMoved(AncestorEvent event) {
			}
		});
	}

}
