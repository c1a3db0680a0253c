/*
 * A bar of dialog buttons in a raised border: a left group with Start and Save copy, and a right
 * group with Save, a hidden OK, Delete and Cancel. Each button is created lazily by its public
 * getter, which returns the same instance on every later call, so callers fetch buttons through
 * the getters to attach listeners or toggle visibility. The constructor runs initialize once,
 * whose panel getters in turn create all six buttons with localized labels and the same small
 * font.
 */
package de.dorrora.sesam.gui.client.migration;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.swing.JCancelButton;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.SoftBevelBorder;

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

	public ButtonPanel() {
		super();
		initialize();
	} // ButtonPanel

	private void initialize() {
        setLayout(new BorderLayout());
		// The parent layout reads the preferred size of 407 by 34, so the setSize value only holds
		// until the panel is laid out.
		this.setSize(new Dimension(470, 34));
        this.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
		this.setPreferredSize(new Dimension(407, 34));
        // The panel from getJPanelEast is placed on the left (WEST) and the one from getJPanelWest
        // on the right (EAST), so the getter names do not match the screen side.
        this.add(getJPanelEast(), BorderLayout.WEST);
        this.add(getJPanelWest(), BorderLayout.EAST);
	} // initialize

	/**
	 * This method initializes buttonSave	
	 * 	
	 * @return javax.swing.JButton	
	 */
	public JButton getButtonSave() {
		// The first call builds and labels the button, later calls return it unchanged, so
		// settings a caller makes on it are kept.
		if (buttonSave == null) {
			buttonSave = new JButton();
		    buttonSave.setFont(new Font("Tahoma", Font.PLAIN, 11));
			buttonSave.setName("ButtonOk");
			buttonSave.setText(LocalStrings.getString("Dialog.Button_Save"));
		} // if
		return buttonSave;
	} // getButtonSave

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
			buttonCreate.setText(LocalStrings.getString("Dialog.Button_Save_copy"));
		} // if
		return buttonCreate;
	} // getButtonCreate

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
			buttonDelete.setText(LocalStrings.getString("Dialog.Button_Delete"));
		} // if
		return buttonDelete;
	} // getButtonDelete

	/**
	 * This method initializes buttonClose	
	 * 	
	 * @return de.dorrora.swing.JCancelButton	
	 */
	public JCancelButton getButtonClose() {
		if (buttonClose == null) {
			buttonClose = new JCancelButton();
		    buttonClose.setFont(new Font("Tahoma", Font.PLAIN, 11));
			buttonClose.setName("ButtonCancel");
			buttonClose.setText(LocalStrings.getString("Dialog.Button_Cancel"));
		} // if
		return buttonClose;
	} // getButtonClose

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
			buttonStart.setHorizontalTextPosition(SwingConstants.CENTER);
		    buttonStart.setFont(new Font("Tahoma", Font.PLAIN, 11));
		} // if
		return buttonStart;
	} // getButtonStart

	/**
	 * This method initializes jPanelWest	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelWest() {
		if (jPanelWest == null) {
			// Gaps of 2 pixels keep the buttons tightly packed; FlowLayout centers the row inside
			// its panel by default.
			FlowLayout flowLayout1 = new FlowLayout();
			flowLayout1.setHgap(2);
			flowLayout1.setVgap(2);
			jPanelWest = new JPanel();
			jPanelWest.setLayout(flowLayout1);
			jPanelWest.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			// Adding order sets the left-to-right order on screen: Save, OK, Delete, Cancel.
			jPanelWest.add(getButtonSave(), null);
			jPanelWest.add(getButtonOK(), null);
			jPanelWest.add(getButtonDelete(), null);
			jPanelWest.add(getButtonClose(), null);
		} // if
		return jPanelWest;
	} // getJPanelWest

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
			jPanelEast.add(getButtonStart(), null);
			jPanelEast.add(getButtonCreate(), null);
		} // if
		return jPanelEast;
	} // getJPanelEast

	/**
	 * This method initializes buttonOK	
	 * 	
	 * @return javax.swing.JButton	
	 */
	public JButton getButtonOK() {
		if (buttonOK == null) {
			buttonOK = new JButton();
		    buttonOK.setFont(new Font("Tahoma", Font.PLAIN, 11));
			buttonOK.setText(LocalStrings.getString("Dialog.Button_OK"));
			buttonOK.setName("ButtonOk");
			// OK starts hidden, and FlowLayout leaves no room for an invisible button until a
			// caller makes it visible.
			buttonOK.setVisible(false);
		} // if
		return buttonOK;
	} // getButtonOK

} // ButtonPanel
