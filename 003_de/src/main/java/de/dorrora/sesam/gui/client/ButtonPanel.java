/*
 * Builds a bar of dialog buttons: a Create button at the left edge and Ok, Delete, Apply and
 * Cancel at the right edge. Each button and sub-panel is made lazily by its getter and cached in a
 * field. Building the panel calls every getter, so the public getters afterwards return the same
 * instances shown on screen, and callers can attach listeners to them.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.swing.JCancelButton;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ButtonPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Each field stays null until its getter first runs; later calls return the cached object.
	 */
	private JButton Ok = null;
	private JButton Apply = null;
	private JButton Delete = null;
	private JCancelButton Cancel = null;
	private JButton Create = null;
	private JPanel jPanelWest = null;
	private JPanel jPanelEast = null;

	public ButtonPanel()
	{
		super();
		initialize();
	}
	
	private void initialize()
	{
		setLayout(new BorderLayout());
		// Gives a fixed position and size of 562 by 42 at (3, 533), which only takes effect where
		// the parent places children without a layout manager.
		setBounds(new Rectangle(3, 533, 562, 42));
		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		// The panel from getJPanelEast, which holds Create, goes to the west edge, and the one
		// from getJPanelWest, which holds the four action buttons, goes to the east edge.
		add(getJPanelEast(), BorderLayout.WEST);
		add(getJPanelWest(), BorderLayout.EAST);
		
	}

	/**
	 * This method initializes Ok	
	 * 	
	 * @return javax.swing.JButton	
	 */
	public JButton getOk() {
		// Setting the font and localized label only on first creation keeps repeat calls from
		// resetting changes a caller made.
		if (Ok == null) {
			Ok = new JButton();
			Ok.setFont(new Font("Tahoma", Font.PLAIN, 11));
			Ok.setText(LocalStrings.getString("ScheduleDialog.Button_Ok")); //$NON-NLS-1$
		}
		return Ok;
	}

	/**
	 * This method initializes Apply	
	 * 	
	 * @return javax.swing.JButton	
	 */
	public JButton getApply() {
		if (Apply == null) {
			Apply = new JButton();
			Apply.setFont(new Font("Tahoma", Font.PLAIN, 11));
			Apply.setText(LocalStrings.getString("ScheduleDialog.Button_Apply")); //$NON-NLS-1$
		}
		return Apply;
	}

	/**
	 * This method initializes Delete	
	 * 	
	 * @return javax.swing.JButton	
	 */
	public JButton getDelete() {
		if (Delete == null) {
			Delete = new JButton();
			Delete.setFont(new Font("Tahoma", Font.PLAIN, 11));
			Delete.setText(LocalStrings.getString("ScheduleDialog.Button_Delete")); //$NON-NLS-1$
		}
		return Delete;
	}

	/**
	 * This method initializes Cancel	
	 * 	
	 * @return de.dorrora.swing.JCancelButton	
	 */
	public JCancelButton getCancel() {
		if (Cancel == null) {
			Cancel = new JCancelButton();
			Cancel.setFont(new Font("Tahoma", Font.PLAIN, 11));
			Cancel.setText(LocalStrings.getString("ScheduleDialog.Button_Cancel")); //$NON-NLS-1$
		}
		return Cancel;
	}

	/**
	 * This method initializes Create	
	 * 	
	 * @return javax.swing.JButton	
	 */
	public JButton getCreate() {
		if (Create == null) {
			Create = new JButton();
			// Its label comes from a general dialog key, while the other four use keys with the
			// schedule dialog prefix.
			Create.setText(LocalStrings.getString("Dialog.Button_Create_new")); //$NON-NLS-1$
			Create.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return Create;
	}

	/**
	 * This method initializes jPanelWest	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelWest() {
		if (jPanelWest == null) {
			jPanelWest = new JPanel();
			jPanelWest.setLayout(new FlowLayout());
			jPanelWest.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			// Add order fixes the on-screen order from left to right: Ok, Delete, Apply, Cancel.
			jPanelWest.add(getOk(), null);
			jPanelWest.add(getDelete(), null);
			jPanelWest.add(getApply(), null);
			jPanelWest.add(getCancel(), null);
		}
		return jPanelWest;
	}

	/**
	 * This method initializes jPanelEast	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelEast() {
		if (jPanelEast == null) {
			jPanelEast = new JPanel();
			jPanelEast.setLayout(new FlowLayout());
			jPanelEast.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			jPanelEast.add(getCreate(), null);
		}
		return jPanelEast;
	}
	

}
