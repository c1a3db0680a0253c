/*
 * Defines an untitled Swing frame whose window-closing handler shuts down the whole JVM, so
 * closing it ends the program.
 */
package de.dorrora.sesam.gui.common;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;

class display extends JFrame {

    public display() {
        super("");
        WindowListener wndCloser = new WindowAdapter() {

            public void windowClosing(WindowEvent e) {
                // Ends the process with status zero.
                System.exit(0);
            }
        };

        addWindowListener(wndCloser);
    }

    
}
