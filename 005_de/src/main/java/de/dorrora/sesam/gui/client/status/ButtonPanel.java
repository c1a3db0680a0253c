/*
 * Provides a button bar inside a lowered soft-bevel border, with two flow-laid groups placed on
 * the left and right of a BorderLayout. Each button is created by its public getter with the
 * shared default font, a localized caption and a component name. The panel getters call the button
 * getters, so building the panel in initialize creates every button. Later getter calls return
 * those same instances, so callers can attach listeners or show and hide buttons.
 */
package de.dorrora.sesam.gui.client.status;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.swing.JCancelButton;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ButtonPanel extends JPanel {
	
	private static final long serialVersionUID = 5098293642063921086L;
	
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
	 */
	private void initialize() {
		this.setLayout(new BorderLayout());
		// The bar is sized 470x34, but the preferred size given to layout managers is 407x34.
		this.setSize(new java.awt.Dimension(470,34));
		this.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.LOWERED));
		this.setPreferredSize(new Dimension(407, 34));
		// jPanelEast, holding Start and Save copy, goes on the WEST side. jPanelWest, holding
		// Save, OK, Delete and Cancel, goes on the EAST side. The field names do not describe
		// screen positions.
		this.add(getJPanelEast(), java.awt.BorderLayout.WEST);
		this.add(getJPanelWest(), java.awt.BorderLayout.EAST);
	}
	
	/**
	 * This method initializes buttonSave
	 * 
	 * @return javax.swing.JButton
	 */
	public JButton getButtonSave() {
		if (buttonSave == null) {
			buttonSave = new JButton();
			buttonSave.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
			buttonSave.setName("ButtonOk");
			buttonSave.setText(LocalStrings.getString("Dialog.Button_Save"));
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
			buttonCreate.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
			buttonCreate.setName("ButtonApply");
			buttonCreate.setText(LocalStrings.getString("Dialog.Button_Save_copy"));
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
			buttonDelete.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
			buttonDelete.setName("ButtonDelete");
			buttonDelete.setText(LocalStrings.getString("Dialog.Button_Delete"));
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
			buttonClose = new JCancelButton();
			buttonClose.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
			buttonClose.setName("ButtonCancel");
			buttonClose.setText(LocalStrings.getString("Dialog.Button_Cancel"));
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
			buttonStart.setText(LocalStrings.getString("Dialog.Button_Start"));
			buttonStart.setName("ButtonCancel");
			buttonStart.setHorizontalTextPosition(javax.swing.AbstractButton.CENTER);
			buttonStart.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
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
			// The 2-pixel gaps keep the buttons tight. Add order is display order: Save, OK,
			// Delete, Cancel.
			java.awt.FlowLayout flowLayout1 = new java.awt.FlowLayout();
			flowLayout1.setHgap(2);
			flowLayout1.setVgap(2);
			jPanelWest = new JPanel();
			jPanelWest.setLayout(flowLayout1);
			jPanelWest.setComponentOrientation(java.awt.ComponentOrientation.LEFT_TO_RIGHT);
			jPanelWest.add(getButtonSave(), null);
			// OK is always added but starts hidden, so FlowLayout leaves no space for it until a
			// caller makes it visible.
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
			java.awt.FlowLayout flowLayout = new java.awt.FlowLayout();
			flowLayout.setHgap(2);
			flowLayout.setVgap(2);
			jPanelEast = new JPanel();
			jPanelEast.setLayout(flowLayout);
			jPanelEast.setComponentOrientation(java.awt.ComponentOrientation.LEFT_TO_RIGHT);
			// Start is added before Save copy, so it appears first from the left.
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
		if(buttonOK == null) {
			buttonOK = new JButton();
			buttonOK.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
			buttonOK.setText(LocalStrings.getString("Dialog.Button_OK"));
			buttonOK.setName("ButtonOk");
			// When a caller sets this visible, the button appears between Save and Delete and the
			// group widens to fit it.
			buttonOK.setVisible(false);
		}
		return buttonOK;
	}
	
}
