/*
 * Shows a single localized checkbox in a panel with a vertical BoxLayout. The checkbox is created
 * lazily on first access and exposed through a public getter; the panel holds no other state.
 */
package de.dorrora.sesam.gui.client.status;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class PanelExtraFilterVE
extends JPanel {

	private static final long serialVersionUID = 1L;

	private JCheckBox jbMigrationTask = null;

	/**
	 * Konstruktor
	 */
	public PanelExtraFilterVE() {
		super();
		initialize();
	}

	/**
	 * Methode zum Zusammenbau der Oberfläche
	 */
	private void initialize() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		// A layout manager in the parent may override these bounds of 0,0 and 200 x 100.
		setBounds(new Rectangle(0, 0, 200, 100));

		add(getCbMigrationTask(), null);
	}

	/**
	 * Initialisiert die jbMigrationTask checkbox
	 * 
	 * @return eine checkbox
	 */
	public JCheckBox getCbMigrationTask() {
		if (jbMigrationTask == null) {
			jbMigrationTask = new JCheckBox();
			jbMigrationTask.setFont(new Font("Tahoma", Font.PLAIN, 11));
			jbMigrationTask.setText(LocalStrings.getString("ExtraFilterString.MTask"));
		}
		return jbMigrationTask;
	}
}
