/*
 * Builds a lowered-bevel strip of dialog buttons and hands each button out through a public
 * getter, so the dialog that owns the strip can wire up the button actions. The constructor lays
 * out both inner flow panels right away. That means every button exists before any caller asks for
 * one, and each getter returns that same instance from then on. The left side holds only the
 * save-copy button. The right side holds save, a hidden OK button, delete and cancel, in that
 * order.
 */
package de.dorrora.sesam.gui.client.migration;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.swing.JCancelButton;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.SoftBevelBorder;

public class ButtonPanel extends JPanel {

	private static final long serialVersionUID = 5098293642063921086L;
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
        this.setSize(new Dimension(470, 34));
        this.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
        // A parent layout manager reads this preferred size of 407 by 34; the setSize call above
        // only holds until a layout repositions the panel.
        this.setPreferredSize(new Dimension(407, 34));
        // getJPanelEast() goes into the WEST slot and getJPanelWest() into the EAST slot, so the
        // single create button sits on the left. Because this line runs first, buttonCreate is
        // built before the other buttons.
        this.add(getJPanelEast(), BorderLayout.WEST);
        this.add(getJPanelWest(), BorderLayout.EAST);
	}

	private JButton buttonSave = null;
	/**
	 * This method initializes buttonSave	
	 * 	
	 * @return javax.swing.JButton	
	 */
	public JButton getButtonSave() {
		// Lazy creation: the first call builds and styles the button, and every later call,
		// including the one from the layout code, returns the same object.
		if (buttonSave == null) {
			buttonSave = new JButton();
			buttonSave.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			buttonSave.setName("ButtonOk"); 
			buttonSave.setText(LocalStrings.getString("Dialog.Button_Save")); 
		}
		return buttonSave;
	}
	
	private JButton buttonCreate = null;
	/**
	 * This method initializes buttonCreate	
	 * 	
	 * @return javax.swing.JButton	
	 */
	public JButton getButtonCreate() {
		if (buttonCreate == null) {
			buttonCreate = new JButton();
			buttonCreate.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			buttonCreate.setName("ButtonApply"); 
			buttonCreate.setText(LocalStrings.getString("Dialog.Button_Save_copy"));
		}
		return buttonCreate;
	}

	private JButton buttonDelete = null;
	/**
	 * This method initializes buttonDelete	
	 * 	
	 * @return javax.swing.JButton	
	 */
	public JButton getButtonDelete() {
		if (buttonDelete == null) {
			buttonDelete = new JButton();
			buttonDelete.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			buttonDelete.setName("ButtonDelete"); 
			buttonDelete.setText(LocalStrings.getString("Dialog.Button_Delete")); 
		}
		return buttonDelete;
	}

	private JCancelButton buttonClose = null;
	/**
	 * This method initializes buttonClose	
	 * 	
	 * @return de.dorrora.swing.JCancelButton	
	 */
	public JCancelButton getButtonClose() {
		if (buttonClose == null) {
			// The field and getter are typed as JCancelButton, so callers receive that type rather
			// than a plain JButton.
			buttonClose = new JCancelButton();
			buttonClose.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			buttonClose.setName("ButtonCancel"); 
			buttonClose.setText(LocalStrings.getString("Dialog.Button_Cancel")); 
		}
		return buttonClose;
	}

	private JPanel jPanelWest = null;
	/**
	 * This method initializes jPanelWest	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelWest() {
		if (jPanelWest == null) {
			FlowLayout flowLayout1 = new FlowLayout();
			// Gaps of 2 pixels on each axis keep the four buttons tight inside the 34-pixel-high
			// strip.
			flowLayout1.setHgap(2);
			flowLayout1.setVgap(2);
			jPanelWest = new JPanel();
			jPanelWest.setLayout(flowLayout1);
			jPanelWest.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			jPanelWest.add(getButtonSave(), null);
			// The OK button is added but invisible, so FlowLayout skips it and leaves no gap;
			// making it visible later places it between save and delete.
			jPanelWest.add(getButtonOK(), null);
			jPanelWest.add(getButtonDelete(), null);
			jPanelWest.add(getButtonClose(), null);
		}
		return jPanelWest;
	}


	private JPanel jPanelEast = null;

	/**
	 * This method initializes jPanelEast	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelEast() {
		if (jPanelEast == null) {
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setHgap(2);
			flowLayout.setVgap(2);
			jPanelEast = new JPanel();
			jPanelEast.setLayout(flowLayout);
			jPanelEast.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			jPanelEast.add(getButtonCreate(), null);
		}
		return jPanelEast;
	}

	private javax.swing.JButton buttonOK = null;

	/**
	 * This method initializes buttonOK	
	 * 	
	 * @return javax.swing.JButton	
	 */
	public JButton getButtonOK() {
		if (buttonOK == null) {
			buttonOK = new JButton();
			buttonOK.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			buttonOK.setText(LocalStrings.getString("Dialog.Button_OK")); 
			buttonOK.setName("ButtonOk"); 
			// Starts hidden; a caller must call setVisible(true) on the returned button to show
			// it.
			buttonOK.setVisible(false);
		}
		return buttonOK;
	}
}
