/*
 * Holds a single localized New button, pushed to the right edge by a FlowLayout. The button is
 * created once and exposed through getNew.
 */
package de.dorrora.sesam.gui.client.mediapools;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JPanel;

public class NewButtonPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JButton New = null;

	/**
	 * This is the default constructor
	 */
	public NewButtonPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		FlowLayout flowLayout = new FlowLayout();
		flowLayout.setAlignment(FlowLayout.RIGHT);
		this.setLayout(flowLayout);
		this.setSize(499, 35);
		this.add(getNew(), null);
	}

	/**
	 * This method initializes New
	 * 
	 * @return javax.swing.JButton
	 */
	public JButton getNew() {
		if (New == null) {
			New = new JButton();
			// The component name is "Cancel" while the caption is the New text, so code that looks
			// this button up by name must search for "Cancel".
			New.setName("Cancel");
			New.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			New.setText(LocalStrings.getString("Dialog.Button_New"));
		}
		return New;
	}
}
