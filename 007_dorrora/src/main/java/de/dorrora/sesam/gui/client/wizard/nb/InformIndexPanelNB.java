package de.dorrora.sesam.gui.client.wizard.nb;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The panel that tells about the search index (how many documents it holds), used by RWPanelFactory
 * and search.IndexCreationPage.
 */
public class InformIndexPanelNB extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JLabel infoAboutNumDocsLabel = new JLabel();

	public InformIndexPanelNB() {
		add(infoAboutNumDocsLabel);
	}

	public JLabel getInfoAboutNumDocsLabel() {
		return infoAboutNumDocsLabel;
	}
}
