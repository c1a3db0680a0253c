/*
 * Holds a single center panel with a localized titled border inside a border layout.
 */
package de.dorrora.sesam.gui.client.permission;

import de.dorrora.sesam.common.text.I18n;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class ExternalGroupsPanel extends JPanel {

	private static final long serialVersionUID = -252583421946681597L;
	private JPanel panelCenter;

	/**
	 * Create the panel.
	 */
	public ExternalGroupsPanel() {
		setLayout(new BorderLayout(0, 0));
		add(getPanelCenter(), BorderLayout.CENTER);
	}

	/**
	 * Creates the center panel lazily on the first call and returns that same instance on later
	 * calls. It is package-private, so code in the same package can fill it.
	 */
	JPanel getPanelCenter() {
		if (panelCenter == null) {
			panelCenter = new JPanel();
			panelCenter.setBorder(new TitledBorder(null, I18n.get("ExternalGroupsPanel.Permissions_Table"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
			panelCenter.setLayout(new BorderLayout(0, 0));
		}
		return panelCenter;
	}
}
