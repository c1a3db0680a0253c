package de.dorrora.sesam.gui.client.wizard.nb;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The panel of the index search's file name filter, used by RWPanelFactory and
 * RWComponents.getTextFieldFilename.
 */
public class LuceneFilterPanelNB extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JTextField textFieldFilename = new JTextField();

	public LuceneFilterPanelNB() {
		add(textFieldFilename);
	}

	public JTextField getTextFieldFilename() {
		return textFieldFilename;
	}
}
