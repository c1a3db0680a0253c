/*
 * Builds a command bar that shows a spacer, a localized "Server" label and a combo box whose model
 * comes from ServerConnectionManager, so the bar lists whatever servers that shared model holds.
 * The combo box is created on first request and reused after that.
 */
package de.dorrora.sesam.gui.client.toolbars;

import com.jidesoft.action.CommandBar;
import com.jidesoft.swing.JideLabel;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.ServerConnectionManager;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.JComboBox;

public class ServerCBToolBar extends CommandBar {

    private static final long serialVersionUID = 6980817176422082881L;
    /**
     * Stays null until getServerCB first runs, which initialize triggers during construction.
     */
    private javax.swing.JComboBox serverCB = null;

    public ServerCBToolBar(String key) {
        super(key);
        initialize();
    }

    private void initialize() {
        add(Box.createRigidArea(new Dimension(6, 6)));
        JideLabel item;
        item = new JideLabel();
        item.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        item.setPreferredSize(new Dimension(40, 27));
        item.setText(LocalStrings.getString("Frame.Label_Server"));
        add(item);
        add(getServerCB());
    }

    /**
     * This method initializes serverCB
     * 
     * @return javax.swing.JComboBox
     */
    public javax.swing.JComboBox getServerCB() {
        // Creating the box only once means every call returns the same component, so it is added
        // to the bar a single time and callers share it.
        if (serverCB == null) {
            serverCB = new javax.swing.JComboBox<>(ServerConnectionManager.getServerCBModel());
            serverCB.setSize(new Dimension(160, 27));
            serverCB.setPreferredSize(new Dimension(160, 27));
            serverCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            serverCB.setEditable(false);
            // The prototype value sizes the display from a fixed string rather than by measuring
            // each model entry.
            serverCB.setPrototypeDisplayValue("TEST    ");
            serverCB.setOpaque(true);
            // Lists with more than seven servers scroll.
            serverCB.setMaximumRowCount(7);
        }
        return serverCB;
    }
}
