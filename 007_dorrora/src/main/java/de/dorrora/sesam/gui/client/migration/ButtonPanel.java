/*
 * Bottom bar of buttons inside a lowered bevel border: a single save-copy button on the left, and
 * save, OK, delete and cancel on the right. Each button is built once by its public getter, so the
 * owning dialog can attach listeners to the same instances the panel shows. initialize calls the
 * two panel getters, which in turn call the button getters, so every button exists once
 * construction finishes. The OK button starts hidden.
 */
package de.dorrora.sesam.gui.client.migration;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.swing.JCancelButton;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.SoftBevelBorder;

public class ButtonPanel extends JPanel {
	private static final long serialVersionUID = 5098293642063921086L;
	private JButton buttonSave = null;
	private JButton buttonCreate = null;
	private JButton buttonDelete = null;
	private JCancelButton buttonClose = null;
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
		// BorderLayout keeps the two button groups at opposite edges whatever the panel width.
		this.setLayout(new BorderLayout());
		this.setSize(new Dimension(470, 34));
		this.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
		this.setPreferredSize(new Dimension(407, 34));
		// The panel built by getJPanelEast goes to the WEST side and the one from getJPanelWest to
		// the EAST side. The save-copy button therefore sits on the left and the other four on the
		// right.
		this.add(getJPanelEast(), BorderLayout.WEST);
		this.add(getJPanelWest(), BorderLayout.EAST);
	}

	/**
	 * This method initializes ButtonSave	
	 * 	
	 * @return javax.swing.JButton	
	 */
	public JButton getButtonSave() {
		if (buttonSave == null) {
			buttonSave = new JButton();
			buttonSave.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			buttonSave.setName("ButtonOk");
			buttonSave.setText(LocalStrings.getString("Dialog.Button_Save")); //$NON-NLS-1$
		}
		return buttonSave;
	}

	/**
	 * This method initializes ButtonCreate	
	 * 	
	 * @return javax.swing.JButton	
	 */
	public JButton getButtonCreate() {
		if (buttonCreate == null) {
			buttonCreate = new JButton();
			buttonCreate.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			// The component name and the displayed text are set separately. The label comes from
			// the Dialog.Button_Save_copy key in LocalStrings.
			buttonCreate.setName("ButtonApply");
			buttonCreate.setText(LocalStrings.getString("Dialog.Button_Save_copy")); //$NON-NLS-1$
		}
		return buttonCreate;
	}

	/**
	 * This method initializes ButtonDelete	
	 * 	
	 * @return javax.swing.JButton	
	 */
	public JButton getButtonDelete() {
		if (buttonDelete == null) {
			buttonDelete = new JButton();
			buttonDelete.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			buttonDelete.setName("ButtonDelete");
			buttonDelete.setText(LocalStrings.getString("Dialog.Button_Delete")); //$NON-NLS-1$
		}
		return buttonDelete;
	}

	/**
	 * This method initializes ButtonClose	
	 * 	
	 * @return de.dorrora.swing.JCancelButton	
	 */
	public JCancelButton getButtonClose() {
		if (buttonClose == null) {
			// Uses the project's JCancelButton type rather than a plain JButton, with its label
			// from the Dialog.Button_Cancel key.
			buttonClose = new JCancelButton();
			buttonClose.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			buttonClose.setName("ButtonCancel");
			buttonClose.setText(LocalStrings.getString("Dialog.Button_Cancel")); //$NON-NLS-1$
		}
		return buttonClose;
	}

	/**
	 * This method initializes jPanelWest	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelWest() {
		if (jPanelWest == null) {
			// Two-pixel gaps between the buttons and around the row. Left-to-right orientation
			// fixes the order save, OK, delete, cancel regardless of locale.
			java.awt.FlowLayout flowLayout1 = new java.awt.FlowLayout();
			flowLayout1.setHgap(2);
			flowLayout1.setVgap(2);
			jPanelWest = new JPanel();
			jPanelWest.setLayout(flowLayout1);
			jPanelWest.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			// A null constraint simply appends to the FlowLayout, so the add order is the
			// on-screen order.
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
			// Same two-pixel FlowLayout as the right-hand panel, so both groups line up at the
			// same height inside the 34-pixel bar.
			java.awt.FlowLayout FlowLayout = new java.awt.FlowLayout();
			FlowLayout.setHgap(2);
			FlowLayout.setVgap(2);
			jPanelEast = new JPanel();
			jPanelEast.setLayout(FlowLayout);
			jPanelEast.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			jPanelEast.add(getButtonCreate(), null);
		}
		return jPanelEast;
	}

	/**
	 * This method initializes ButtonOK	
	 * 	
	 * @return javax.swing.JButton	
	 */
	public JButton getButtonOK() {
		if (buttonOK == null) {
			buttonOK = new JButton();
			buttonOK.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			buttonOK.setText(LocalStrings.getString("Dialog.Button_OK"));
			buttonOK.setName("ButtonOk");
			// Hidden at creation, so the right row shows save, delete and cancel until a caller
			// makes OK visible. FlowLayout lays out only visible components, so no gap is left for
			// it.
			buttonOK.setVisible(false);
		}
		return buttonOK;
	}

}
