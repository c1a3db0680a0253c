/*
 * Builds a button bar in two stacked rows: a centered row of new, change, copy, delete and save
 * buttons above a right-aligned, bevel-bordered row holding the transfer and cancel buttons. Each
 * component is created lazily by its getter and cached in a field. Because initialize, called from
 * the constructor, requests all of them, every getter returns the same instance already placed in
 * the panel. No action listeners are attached here, so the owning dialog fetches the buttons
 * through the getters and wires their behaviour itself.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.SoftBevelBorder;

/**
 *  Panel holding the buttons of the command list dialog.
 */
public class CommandButtonPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private JButton buttonNew = null;

	private JButton buttonTransfer = null;

	private JButton buttonSave = null;

	private JButton buttonCancel = null;

	private JButton buttonDelete = null;

	private JButton buttonCopy = null;

	private JPanel rightButtonPanel = null;

	private JPanel leftButtonPanel = null;

	private JButton buttonChange = null;

	/**
	 *  This is the default constructor
	 */
	public CommandButtonPanel() {
		super();
		initialize();
	}

	/**
	 *  This method initializes this
	 */
	private void initialize() {

		// BoxLayout on Y_AXIS stacks children in the order they are added, so the panel named left
		// ends up on top and the one named right below it.
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		// This is only a starting size, and a parent layout manager can resize the panel.
		this.setSize(600, 70);

		this.add(getLeftButtonPanel(), null);
		this.add(getRightButtonPanel(), null);
	}

	/**
	 *  This method initializes buttonNew
	 *
	 * @return javax.swing.JButton
	 */
	public JButton getButtonNew() {
		if (buttonNew == null) {
			buttonNew = new JButton();
			// setName gives the button a component name that does not depend on its localized
			// text; the copy and change buttons are given no name here.
			buttonNew.setName("New");
			// Buttons in the upper row use 10-point text, while the transfer and cancel buttons in
			// the lower row use 11 point.
			buttonNew.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, 10));
			buttonNew.setText(LocalStrings.getString("Dialog.Button_New"));
		}
		return buttonNew;
	}

	/**
	 *  This method initializes buttonTransfer
	 *
	 * @return javax.swing.JButton
	 */
	public JButton getButtonTransfer() {
		if (buttonTransfer == null) {
			buttonTransfer = new JButton();
			buttonTransfer.setName("Insert");
			buttonTransfer.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			// This places the text relative to an icon, but no icon is set on the button here.
			buttonTransfer.setHorizontalTextPosition(SwingConstants.CENTER);
			buttonTransfer.setText(LocalStrings.getString("Dialog.Button_Use"));
		}
		return buttonTransfer;
	}

	/**
	 *  This method initializes buttonSave
	 *
	 * @return javax.swing.JButton
	 */
	public JButton getButtonSave() {
		if (buttonSave == null) {
			buttonSave = new JButton();
			buttonSave.setName("Save");
			buttonSave.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, 10));
			buttonSave.setText(LocalStrings.getString("Dialog.Button_Save"));
		}
		return buttonSave;
	}

	/**
	 *  This method initializes buttonCancel
	 *
	 * @return javax.swing.JButton
	 */
	public JButton getButtonCancel() {
		if (buttonCancel == null) {
			buttonCancel = new JButton();
			buttonCancel.setName("Cancel");
			buttonCancel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			buttonCancel.setHorizontalTextPosition(SwingConstants.CENTER);
			buttonCancel.setText(LocalStrings.getString("Dialog.Button_Cancel"));
		}
		return buttonCancel;
	}

	/**
	 *  This method initializes buttonDelete
	 *
	 * @return javax.swing.JButton
	 */
	public JButton getButtonDelete() {
		if (buttonDelete == null) {
			buttonDelete = new JButton();
			buttonDelete.setName("Delete");
			buttonDelete.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, 10));
			buttonDelete.setText(LocalStrings.getString("Dialog.Button_Delete"));
		}
		return buttonDelete;
	}

	/**
	 * This method initializes buttonCopy
	 *
	 * @return javax.swing.JButton
	 */
	JButton getButtonCopy() {
		// Unlike the other button getters this one has package access, so only classes in this
		// package, such as the forwarding getter in CommandListDialog, can reach it.
		if (buttonCopy == null) {
			buttonCopy = new JButton();
			buttonCopy.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, 10));
			buttonCopy.setText(LocalStrings.getString("Dialog.Button_Copy"));
		}
		return buttonCopy;
	}

	/**
	 *  This method initializes rightButtonPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getRightButtonPanel() {
		if (rightButtonPanel == null) {
			FlowLayout flowLayout1 = new FlowLayout();
			flowLayout1.setAlignment(FlowLayout.RIGHT);
			rightButtonPanel = new JPanel();
			rightButtonPanel.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
			// The preferred height of 35 is what this row asks of the vertical BoxLayout, and the
			// bevel border is drawn inside that height.
			rightButtonPanel.setPreferredSize(new Dimension(196, 35));
			rightButtonPanel.setLayout(flowLayout1);
			// Transfer is added before Cancel, so with right alignment Cancel sits at the far
			// right edge.
			rightButtonPanel.add(getButtonTransfer(), null);
			rightButtonPanel.add(getButtonCancel(), null);
		}
		return rightButtonPanel;
	}

	/**
	 *  This method initializes leftButtonPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getLeftButtonPanel() {
		if (leftButtonPanel == null) {
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(FlowLayout.CENTER);
			leftButtonPanel = new JPanel();
			leftButtonPanel.setLayout(flowLayout);

			// The order of these adds sets the on-screen order from left to right, and the whole
			// group is centered in the row.
			leftButtonPanel.add(getButtonNew(), null);
			leftButtonPanel.add(getButtonChange(), null);
			leftButtonPanel.add(getButtonCopy(), null);
			leftButtonPanel.add(getButtonDelete(), null);
			leftButtonPanel.add(getButtonSave(), null);
		}
		return leftButtonPanel;
	}

	/**
	 * This method initializes buttonChange
	 *
	 * @return javax.swing.JButton
	 */
	public JButton getButtonChange() {
		if (buttonChange == null) {
			buttonChange = new JButton();
			buttonChange.setText(LocalStrings.getString("Dialog.Button_Change")); //$NON-NLS-1$
			buttonChange.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, 10));
		}
		return buttonChange;
	}

}
