/*
 * Builds a strip of dialog buttons inside a lowered bevel border. A left-hand flow panel holds
 * Start and Create, and a right-hand one holds Save, an initially hidden OK, Delete and Close.
 * Each button and subpanel is created on the first call to its getter and cached in its field, so
 * the constructor's call to initialize() builds the whole tree. Later calls to the public getters
 * return those same instances, which callers use to attach listeners or change visibility.
 * Captions come from LocalStrings keys, and every button uses an 11-point plain Tahoma font.
 */
package de.dorrora.sesam.gui.client.status;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.swing.JCancelButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.SoftBevelBorder;

public class ButtonPanel extends JPanel {
	
	private static final long serialVersionUID = 5098293642063921086L;
	/**
	 * Each button field stays null until its getter first runs, and that getter is the only place
	 * that assigns it.
	 */
	private JButton buttonSave = null;
	private JButton buttonCreate = null;
	private JButton buttonDelete = null;
	private JCancelButton buttonClose = null;
	private JButton buttonStart = null;
	private JPanel jPanelWest = null;
	private JPanel jPanelEast = null;
	private JButton buttonOK = null;
	/**
	 * This is the default constructor
	 */
	public ButtonPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
        // BorderLayout lets the two flow panels be pinned to opposite edges of the strip.
        this.setLayout(new BorderLayout());
        this.setSize(new Dimension(470, 34));
        this.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
		this.setPreferredSize(new Dimension(407, 34));
		// The panel held in jPanelEast goes to the left edge and jPanelWest to the right, so Start
		// and Create appear on the left and Save, OK, Delete and Close on the right.
		this.add(getJPanelEast(), java.awt.BorderLayout.WEST);
		this.add(getJPanelWest(), java.awt.BorderLayout.EAST);
	}

	/**
	 * This method initializes buttonSave	
	 * 	
	 * @return javax.swing.JButton	
	 */
	public JButton getButtonSave() {
		// The first call builds and configures the button and every later call returns the cached
		// instance, so listeners that callers add stay attached to the button on screen.
		if (buttonSave == null) {
			buttonSave = new JButton();
			buttonSave.setFont(new Font("Tahoma", Font.PLAIN, 11));
			buttonSave.setName("ButtonOk");
			buttonSave.setText(LocalStrings.getString("Dialog.Button_Save")); //$NON-NLS-1$
		}
		return buttonSave;
	}

	/**
	 * This method initializes buttonCreate	
	 * 	
	 * @return javax.swing.JButton	
	 */
	public JButton getButtonCreate() {
		if (buttonCreate == null) {
			buttonCreate = new JButton();
			buttonCreate.setFont(new Font("Tahoma", Font.PLAIN, 11));
			buttonCreate.setName("ButtonApply");
			buttonCreate.setText(LocalStrings.getString("Dialog.Button_Save_copy")); //$NON-NLS-1$
		}
		return buttonCreate;
	}

	/**
	 * This method initializes buttonDelete	
	 * 	
	 * @return javax.swing.JButton	
	 */
	public JButton getButtonDelete() {
		if (buttonDelete == null) {
			buttonDelete = new JButton();
			buttonDelete.setFont(new Font("Tahoma", Font.PLAIN, 11));
			buttonDelete.setName("ButtonDelete");
			buttonDelete.setText(LocalStrings.getString("Dialog.Button_Delete")); //$NON-NLS-1$
		}
		return buttonDelete;
	}

	/**
	 * This method initializes buttonClose	
	 * 	
	 * @return de.dorrora.swing.JCancelButton	
	 */
	public JCancelButton getButtonClose() {
		if (buttonClose == null) {
			// A JCancelButton is used here instead of a plain JButton, and the getter's return
			// type exposes that subclass to callers.
			buttonClose = new JCancelButton();
			buttonClose.setFont(new Font("Tahoma", Font.PLAIN, 11));
			buttonClose.setName("ButtonCancel");
			buttonClose.setText(LocalStrings.getString("Dialog.Button_Cancel")); //$NON-NLS-1$
		}
		return buttonClose;
	}

	
	/**
	 * This method initializes buttonStart	
	 * 	
	 * @return javax.swing.JButton	
	 */
	public JButton getButtonStart() {
		if (buttonStart == null) {
			buttonStart = new JButton();
			buttonStart.setText(LocalStrings.getString("Dialog.Button_Start")); //$NON-NLS-1$
			buttonStart.setName("ButtonCancel");
			// This centers the text horizontally relative to an icon, although no icon is set
			// here.
			buttonStart.setHorizontalTextPosition(SwingConstants.CENTER);
			buttonStart.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		}
		return buttonStart;
	}

	/**
	 * This method initializes jPanelWest	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelWest() {
		if (jPanelWest == null) {
	        
	        // Each flow panel uses 2-pixel horizontal and vertical gaps, tighter than FlowLayout's
	        // default of 5.
	        final java.awt.FlowLayout flowLayout1 = new java.awt.FlowLayout();
	        flowLayout1.setHgap(2);
	        flowLayout1.setVgap(2);
			jPanelWest = new JPanel();
			jPanelWest.setLayout(flowLayout1);
			jPanelWest.setComponentOrientation(java.awt.ComponentOrientation.LEFT_TO_RIGHT);
			// The order of the add calls is the on-screen order, and the LEFT_TO_RIGHT orientation
			// above keeps that order regardless of locale.
			jPanelWest.add(getButtonSave(), null);
			jPanelWest.add(getButtonOK(), null);
			jPanelWest.add(getButtonDelete(), null);
			jPanelWest.add(getButtonClose(), null);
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
	        FlowLayout flowLayout = new java.awt.FlowLayout();
	        flowLayout.setHgap(2);
	        flowLayout.setVgap(2);
			jPanelEast = new JPanel();
			jPanelEast.setLayout(flowLayout);
			jPanelEast.setComponentOrientation(java.awt.ComponentOrientation.LEFT_TO_RIGHT);
			jPanelEast.add(getButtonStart(), null);
			jPanelEast.add(getButtonCreate(), null);
		}
		return jPanelEast;
	}

	/**
	 * This method initializes buttonOK	
	 * 	
	 * @return javax.swing.JButton	
	 */
	public JButton getButtonOK() {
		if (buttonOK == null) {
			buttonOK = new JButton();
			buttonOK.setFont(new Font("Tahoma", Font.PLAIN, 11));
			buttonOK.setText(LocalStrings.getString("Dialog.Button_OK")); //$NON-NLS-1$
			buttonOK.setName("ButtonOk");
			// OK starts hidden but keeps its slot between Save and Delete, so making it visible
			// later shows it there without re-adding it.
			buttonOK.setVisible(false);
		}
		return buttonOK;
	}

}
