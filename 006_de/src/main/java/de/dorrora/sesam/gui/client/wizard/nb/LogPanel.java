/*
 * Lays out a read-only HTML editor pane beside an empty label using GroupLayout, forming the
 * information area of the log page. The pane starts with a localized default text, which LogPage
 * replaces with its Exchange recovery message.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.wizard.RWStrings;

import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class LogPanel extends JPanel {
	private PageListWizardDialog parentDialog = null;
	RWComponents rwComponents = null;

	private JEditorPane paneInformation;

	public LogPanel() {
		this.setBorder(null);
		this.parentDialog = this.parentDialog;

		JLabel lblTodo = new JLabel("");
		paneInformation = new JEditorPane();
		paneInformation.setEditable(false);
		paneInformation.setText(RWStrings.getString("LogPanel.editorPane.text")); //$NON-NLS-1$
		paneInformation.setContentType("text/html");

		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(lblTodo)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(paneInformation, GroupLayout.PREFERRED_SIZE, 430, Short.MAX_VALUE)
					.addContainerGap())
		);
		// The label sits 28 pixels down, while the pane starts after the container gap with a
		// default height of 313 pixels and grows with the panel.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(28)
					.addComponent(lblTodo)
					.addContainerGap(296, Short.MAX_VALUE))
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(paneInformation, GroupLayout.DEFAULT_SIZE, 313, Short.MAX_VALUE))
		);
		setLayout(groupLayout);
	}

	/**
	 * The client argument is ignored; this behaves like the no-argument constructor.
	 */
	public LogPanel(final String client) {
		this();
	}

	/**
	 * @return Returns the paneInformation.
	 */
	public JEditorPane getPaneInformation() {
		// Both constructors create the pane, so this branch applies only when none exists; only
		// this branch sets the SepFont default font.
		if (this.paneInformation == null) {
			this.paneInformation = new JEditorPane();
			this.paneInformation.setEditable(false);
			this.paneInformation.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return this.paneInformation;
	}

}
