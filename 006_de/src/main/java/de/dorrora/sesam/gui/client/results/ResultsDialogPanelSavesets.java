package de.dorrora.sesam.gui.client.results;

import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Dependencies tab of the results dialog: a scroll pane that ResultsFrame fills with the saveset
 * tree once it is loaded.
 */
public class ResultsDialogPanelSavesets extends JPanel {

	private static final long serialVersionUID = -2519407633124851873L;

	private JScrollPane scrollPane;

	public ResultsDialogPanelSavesets() {
		super(new BorderLayout());
		add(getScrollPane(), BorderLayout.CENTER);
	}

	public JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = UIFactory.createJScrollPane();
		}
		return scrollPane;
	}
}
