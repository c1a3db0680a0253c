/*
 * Builds a toolbar with a small spacer, a localized server label and a read-only server combo box.
 * The combo box is created lazily on first request and cached. getServerCB therefore hands callers
 * the same instance the bar shows, and its items and selection come from the model Globals
 * supplies.
 */
package de.dorrora.sesam.gui.client.toolbars;

import com.jidesoft.action.CommandBar;
import com.jidesoft.swing.JideLabel;

import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.JComboBox;

public class ServerCBToolBar extends CommandBar {

	private JComboBox serverCB = null;

	public ServerCBToolBar(String key) {
		super(key);
		initialize();
	}

	private void initialize() {
		add(Box.createRigidArea(new Dimension(6, 6)));

		JideLabel item = new JideLabel();
		item.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		item.setPreferredSize(new Dimension(40, 27));
		item.setText(LocalStrings.getString("Frame.Label_Server"));
		add(item);
		add(getServerCB());
	}

	public JComboBox getServerCB() {
		if (serverCB == null) {
			// Any other combo box built on the same model shares its items and selection with this
			// one.
			serverCB = new JComboBox<>(Globals.getServerCBModel());
			serverCB.setSize(new Dimension(160, 27));
			serverCB.setPreferredSize(new Dimension(160, 27));
			serverCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			serverCB.setEditable(false);
			// Swing sizes the cells from this sample value instead of measuring every model item.
			serverCB.setPrototypeDisplayValue("TEST    ");
			serverCB.setOpaque(true);
			serverCB.setMaximumRowCount(7);
		}
		return serverCB;
	}
}
