/*
 * Builds a two-row command bar: a centred row with New, Change, Copy, Delete and Save buttons
 * above a right-aligned, bevel-bordered row with the Transfer and Cancel buttons. Every button and
 * both rows are created lazily by getters that build the component on first call and return the
 * cached one afterwards. The constructor builds both rows, so all seven buttons exist once
 * construction ends. No action listeners are attached here, so callers fetch the buttons through
 * the getters to wire them up.
 */
package de.dorrora.sesam.gui.client.commands;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.SoftBevelBorder;

public class CommandButtonPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Each button field stays null until its getter first runs, so reading the fields directly
	 * before construction finishes would give null.
	 */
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
	 * This is the default constructor
	 */
	public CommandButtonPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// The Y_AXIS box stacks the rows top to bottom in the order they are added below, so the
		// left-named panel sits above the right-named one.
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.setSize(600, 70);
		// Building the rows here calls every button getter through the panel getters, which is
		// what creates all the buttons during construction.
		this.add(getLeftButtonPanel(), null);
		this.add(getRightButtonPanel(), null);
	}

	/**
	 * This method initializes buttonNew
	 * 
	 * @return javax.swing.JButton
	 */
	public JButton getButtonNew() {
		if (buttonNew == null) {
			buttonNew = new JButton();
			// The component name is a fixed string, unlike the label text, which is looked up from
			// LocalStrings and can differ by locale.
			buttonNew.setName("New");
			buttonNew.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
					SepFont.SIZE_10));
			buttonNew.setText(LocalStrings.getString("Dialog.Button_New"));
		}
		return buttonNew;
	}

	/**
	 * This method initializes buttonTransfer
	 * 
	 * @return javax.swing.JButton
	 */
	public JButton getButtonTransfer() {
		if (buttonTransfer == null) {
			buttonTransfer = new JButton();
			// The component name is "Insert" although the label comes from the Dialog.Button_Use
			// key.
			buttonTransfer.setName("Insert");
			// Uses DEFAULT_SIZE rather than SIZE_10, as the Cancel button in the same row does;
			// the other five buttons use SIZE_10.
			buttonTransfer.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
					SepFont.DEFAULT_SIZE));
			buttonTransfer.setHorizontalTextPosition(SwingConstants.CENTER);
			buttonTransfer.setText(LocalStrings.getString("Dialog.Button_Use"));
		}
		return buttonTransfer;
	}

	/**
	 * This method initializes buttonSave
	 * 
	 * @return javax.swing.JButton
	 */
	public JButton getButtonSave() {
		if (buttonSave == null) {
			buttonSave = new JButton();
			buttonSave.setName("Save");
			buttonSave.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
					SepFont.SIZE_10));
			buttonSave.setText(LocalStrings.getString("Dialog.Button_Save"));
		}
		return buttonSave;
	}

	/**
	 * This method initializes buttonCancel
	 * 
	 * @return javax.swing.JButton
	 */
	public JButton getButtonCancel() {
		if (buttonCancel == null) {
			buttonCancel = new JButton();
			buttonCancel.setName("Cancel");
			buttonCancel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
					SepFont.DEFAULT_SIZE));
			buttonCancel.setHorizontalTextPosition(SwingConstants.CENTER);
			buttonCancel.setText(LocalStrings
					.getString("Dialog.Button_Cancel"));
		}
		return buttonCancel;
	}

	/**
	 * This method initializes buttonDelete
	 * 
	 * @return javax.swing.JButton
	 */
	public JButton getButtonDelete() {
		if (buttonDelete == null) {
			buttonDelete = new JButton();
			buttonDelete.setName("Delete");
			buttonDelete.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
					SepFont.SIZE_10));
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
		// Unlike most of the button getters, this one is package-private and sets no component
		// name.
		if (buttonCopy == null) {
			buttonCopy = new JButton();
			buttonCopy.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
					SepFont.SIZE_10));
			buttonCopy.setText(LocalStrings.getString("Dialog.Button_Copy"));
		}
		return buttonCopy;
	}

	/**
	 * This method initializes rightButtonPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getRightButtonPanel() {
		if (rightButtonPanel == null) {
			FlowLayout flowLayout1 = new FlowLayout();
			flowLayout1.setAlignment(FlowLayout.RIGHT);
			rightButtonPanel = new JPanel();
			rightButtonPanel.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
			// The preferred size of 196 by 35 is only a hint to the enclosing BoxLayout; the flow
			// layout still places the two buttons inside it.
			rightButtonPanel.setPreferredSize(new Dimension(196, 35));
			rightButtonPanel.setLayout(flowLayout1);
			// Add order decides left-to-right order, so Transfer appears before Cancel, both
			// pushed to the right edge.
			rightButtonPanel.add(getButtonTransfer(), null);
			rightButtonPanel.add(getButtonCancel(), null);
		}
		return rightButtonPanel;
	}

	/**
	 * This method initializes leftButtonPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getLeftButtonPanel() {
		if (leftButtonPanel == null) {
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(FlowLayout.CENTER);
			leftButtonPanel = new JPanel();
			leftButtonPanel.setLayout(flowLayout);
			// Buttons appear left to right in add order: New, Change, Copy, Delete, Save.
			leftButtonPanel.add(getButtonNew(), null);
			leftButtonPanel.add(getButtonChange(), null);
			leftButtonPanel.add(getButtonCopy(), null);
			leftButtonPanel.add(getButtonDelete(), null);
			leftButtonPanel.add(getButtonSave(), null);
		}
		return leftButtonPanel;
	}

	/**
	 * Lazily builds the Change button with a SIZE_10 font like the other top-row buttons, but sets
	 * no component name.
	 */
	public JButton getButtonChange() {
		if (buttonChange == null) {
			buttonChange = new JButton();
			buttonChange.setText(LocalStrings.getString("Dialog.Button_Change"));
			buttonChange.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
					SepFont.SIZE_10));
		}
		return buttonChange;
	}

}
