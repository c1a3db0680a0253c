/*
 * Builds a two-row bar of command buttons. The top row is centered and holds New, Change, Copy,
 * Delete and Save. The bottom row is right-aligned, bevel-bordered and holds the use (transfer)
 * and Cancel buttons. Each button is created lazily by its getter and cached, and initialize calls
 * every getter while building the rows, so after construction all getters return the instances
 * already placed. The panel attaches no listeners itself; owners such as CommandListDialog fetch
 * the buttons through these getters to wire up behaviour.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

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
	 * Standardkonstruktor.
	 */
	public CommandButtonPanel() {
		super();
		initialize();
	}

	/**
	 * Diese Methode initialisiert die graphischen Komponenten.
	 */
	private void initialize() {
		// A Y-axis BoxLayout stacks children in the order added, so the left panel becomes the top
		// row and the right panel the bottom row. setSize only gives an initial size, which an
		// enclosing layout can replace.
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.setSize(600, 70);
		
		this.add(getLeftButtonPanel(), null);
		this.add(getRightButtonPanel(), null);
	}
	
	public JButton getButtonNew() {
		// The first call builds and configures the button and later calls return the same
		// instance, so listeners a caller adds stay on the button that is shown in the panel.
		if(buttonNew == null) {
			buttonNew = new JButton();
			buttonNew.setName("New");
			buttonNew.setFont(new java.awt.Font("SansSerif",java.awt.Font.PLAIN,11));
			buttonNew.setText(LocalStrings.getString("Dialog.Button_New"));
		}
		return buttonNew;
	}
	
	public JButton getButtonTransfer() {
		if(buttonTransfer == null) {
			buttonTransfer = new JButton();
			// The component name is "Insert", not "Transfer", so code that finds this button by
			// name must use that string.
			buttonTransfer.setName("Insert");
			buttonTransfer.setFont(new java.awt.Font("SansSerif",java.awt.Font.PLAIN,12));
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
		if(buttonSave == null) {
			buttonSave = new JButton();
			buttonSave.setName("Save");
			buttonSave.setFont(new java.awt.Font("SansSerif",java.awt.Font.PLAIN,11));
			buttonSave.setText(LocalStrings.getString("Dialog.Button_Save"));
		}
		return buttonSave;	
	}
	
	public JButton getButtonCancel() {
		if(buttonCancel == null) {
			buttonCancel = new JButton();
			buttonCancel.setName("Cancel");
			buttonCancel.setFont(new java.awt.Font("SansSerif",java.awt.Font.PLAIN,12));
			buttonCancel.setHorizontalTextPosition(SwingConstants.CENTER);
			buttonCancel.setText(LocalStrings.getString("Dialog.Button_Cancel"));
		}
		return buttonCancel;	
	}
	
	public JButton getButtonDelete() {
		if(buttonDelete == null) {
			buttonDelete = new JButton();
			buttonDelete.setName("Delete");
			buttonDelete.setFont(new java.awt.Font("SansSerif",java.awt.Font.PLAIN,11));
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
		if (buttonCopy == null) {
			buttonCopy = new JButton();
			buttonCopy.setFont(new java.awt.Font("SansSerif",java.awt.Font.PLAIN,11));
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
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(FlowLayout.RIGHT);
			rightButtonPanel = new JPanel();
			rightButtonPanel.setBorder(javax.swing.BorderFactory.createSoftBevelBorder(javax.swing.border.BevelBorder.LOWERED));
			// Under the vertical BoxLayout, this preferred height of 35 sets how tall the bottom
			// row asks to be.
			rightButtonPanel.setPreferredSize(new Dimension(196, 35));
			rightButtonPanel.setLayout(flowLayout);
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
			FlowLayout flowLayout1 = new FlowLayout();
			flowLayout1.setAlignment(FlowLayout.CENTER);
			leftButtonPanel = new JPanel();
			leftButtonPanel.setLayout(flowLayout1);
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
			buttonChange.setText(LocalStrings.getString("Dialog.Button_Change"));
			buttonChange.setFont(new java.awt.Font("SansSerif",java.awt.Font.PLAIN,11));
		}
		return buttonChange;
	}

}
