/*
 * Builds a panel with an empty title label above a scroll pane wrapping a read-only editor pane,
 * each added with a cell constraint string.
 */
package de.dorrora.sesam.gui.client.notification;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class NotificationDialogPanel0 extends JPanel {

	private static final long serialVersionUID = -5231298419781064503L;
	private JLabel lblNotificationTitle;

	/**
	 * Create the panel.
	 */
	public NotificationDialogPanel0() {
		add(getLblNotificationTitle(), "cell 0 0");
		
		JScrollPane scrollPane = new JScrollPane();
		add(scrollPane, "cell 0 1,grow");
		
		JEditorPane editorPane = new JEditorPane();
		editorPane.setEditable(false);
		scrollPane.setViewportView(editorPane);

	}

	/**
	 * Creates the label on first call and returns that same instance afterwards.
	 */
	private JLabel getLblNotificationTitle() {
		if (lblNotificationTitle == null) {
			lblNotificationTitle = new JLabel("");
		}
		return lblNotificationTitle;
	}

}
