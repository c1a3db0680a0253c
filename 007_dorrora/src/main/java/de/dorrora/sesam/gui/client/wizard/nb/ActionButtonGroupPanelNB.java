package de.dorrora.sesam.gui.client.wizard.nb;

import javax.swing.JPanel;

/**
 * The panel of the restore action buttons. Written from its caller (RWPanelFactory, which creates it):
 * no part holds it.
 */
public class ActionButtonGroupPanelNB extends JPanel {

	private static final long serialVersionUID = 1L;
}
