/*
 * A command bar with a small left gap, a localized "Server" label and a non-editable server combo
 * box. The combo box takes its model from ServerConnectionManager instead of being filled here, so
 * its entries and selection come from that model. The box is created lazily and cached by
 * getServerCB.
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
	private JComboBox<String> serverCB = null;

	public ServerCBToolBar(String key) {
		super(key);
		initialize();
	}

	private void initialize() {
        this.add(Box.createRigidArea(new Dimension(6, 6)));
        JideLabel item = new JideLabel();
        item.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        // The label's height of 27 matches the combo box height set below, so both line up in the
        // bar.
        item.setPreferredSize(new Dimension(40, 27));
        item.setText(LocalStrings.getString("Frame.Label_Server")); //$NON-NLS-1$
		this.add(item);
		this.add(getServerCB());
	}

	
	public JComboBox<String> getServerCB() {
		if (serverCB == null) {
			serverCB = new JComboBox<>(ServerConnectionManager.getServerCBModel());
			// Both size and preferred size are set to 160x27. Layout managers in the bar use the
			// preferred size.
			serverCB.setSize(new Dimension(160, 27));
			serverCB.setPreferredSize(new Dimension(160, 27));
			serverCB.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));

			serverCB.setEditable(false);
			
			serverCB.setOpaque(true);
			// Up to seven servers are visible in the open list before it scrolls.
			serverCB.setMaximumRowCount(7);
		}
		return serverCB;
	}

}
