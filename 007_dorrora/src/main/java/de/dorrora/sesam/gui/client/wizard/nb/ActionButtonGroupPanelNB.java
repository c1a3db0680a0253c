package de.dorrora.sesam.gui.client.wizard.nb;

import javax.swing.JPanel;

/**
 * The panel of the restore action buttons, created by RWPanelFactory.
 */
public class ActionButtonGroupPanelNB extends JPanel {

	private static final long serialVersionUID = 1L;
}
