/*
 * Shows a single localized button at the right end of a 499 by 35 strip using a right-aligned
 * FlowLayout. getNew() creates the button once, and callers use it to attach actions to the
 * instance already added.
 */
package de.dorrora.sesam.gui.client.mediapools;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Panel with a right-aligned "New" button
 */
public class NewButtonPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private JButton New = null;

    /**
     * Default constructor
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
	// RIGHT alignment keeps the button against the right edge whatever width the parent gives the
	// panel.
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
	// Created on first call and cached, so initialize() and outside callers share one button.
	if (New == null) {
	    New = new JButton();
	    New.setName("Cancel");
	    New.setFont(new Font("Tahoma", Font.PLAIN, 11));
	    New.setText(LocalStrings.getString("Dialog.Button_New"));
	}
	return New;
    }

}
