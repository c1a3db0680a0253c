/*
 * A panel that stacks vertically a single check box with a localized label, built once in the
 * constructor. Callers reach the box through getCbMigrationTask to read or set its state.
 */
package de.dorrora.sesam.gui.client.status;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class PanelExtraFilterVE extends JPanel {
	private static final long serialVersionUID = 1L;
	private JCheckBox jbMigrationTask = null;

	/**
	 * This is the default constructor
	 */
	public PanelExtraFilterVE() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 *
	 * @return void
	 */
	private void initialize() {
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		// These bounds only take effect while the panel sits in a container with no layout
		// manager; a parent with a layout manager sets its own size and position.
		this.setBounds(new java.awt.Rectangle(0, 0, 200, 100));
		this.add(getCbMigrationTask(), null);
	}

	/**
	 * This method initializes cbMigrationTask
	 *
	 * @return javax.swing.JCheckBox
	 */
	public JCheckBox getCbMigrationTask() {
		if (jbMigrationTask == null) {
			jbMigrationTask = new JCheckBox();
			jbMigrationTask.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
			jbMigrationTask.setText(LocalStrings.getString("ExtraFilterString.MTask")); //$NON-NLS-1$
		}
		return jbMigrationTask;
	}
}
