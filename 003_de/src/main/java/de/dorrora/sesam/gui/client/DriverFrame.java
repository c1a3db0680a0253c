/*
 * An AWT window sized 400 by 197 with no layout manager, whose close button ends the whole
 * program.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DriverFrame extends Frame {

	private static final long serialVersionUID = 8023351851268293285L;

	public DriverFrame() {
        super();
        addWindowListener(new WindowAdapter() {
            @Override
			public void windowClosing(WindowEvent e) {
                dispose();
                // Closing this frame stops the entire JVM, not just this window.
                System.exit(0);
            }
        });

        setLayout(null);
        setSize(400, 197);
    }
}
