package de.dorrora.sesam.gui.client.migration;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.swing.JCancelButton;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.SoftBevelBorder;

/**
 * The Class ButtonPanel.
 */
public class ButtonPanel extends JPanel {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 5098293642063921086L;
	
	/** The button save. */
	private JButton buttonSave = null;
	
	/** The button create. */
	private JButton buttonCreate = null;
	
	/** The button delete. */
	private JButton buttonDelete = null;
	
	/** The button close. */
	private JCancelButton buttonClose = null;
	
	/** The j panel west. */
	private JPanel jPanelWest = null;
	
	/** The j panel east. */
	private JPanel jPanelEast = null;
	
	/** The button o k. */
	private JButton buttonOK = null;

	/**
	 * Instantiates a new button panel.
	 */
	public ButtonPanel() {
		super();
		initialize();
	}

	/**
	 * Initialize.
	 */
	private void initialize() {
		this.setLayout(new BorderLayout());
		// Layout managers use the preferred size of 407 by 34, not this size.
		this.setSize(new Dimension(470, 34));
		this.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
		this.setPreferredSize(new Dimension(407, 34));
		// The panel named east goes to the WEST slot and the panel named west goes to the EAST
		// slot. The Create button therefore sits on the left and the other buttons on the right.
		this.add(getJPanelEast(), java.awt.BorderLayout.WEST);
		this.add(getJPanelWest(), java.awt.BorderLayout.EAST);
	}

	/**
	 * Gets the button save.
	 * 
	 * @return the button save
	 */
	public JButton getButtonSave() {
		// The getters create each button once and then return that same instance. Listeners a
		// caller attaches reach the button that is in the panel.
		if (buttonSave == null) {
			buttonSave = new JButton();
			buttonSave.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
					SepFont.DEFAULT_SIZE));
			// This name is also used by buttonOK, so lookups by component name cannot tell the two
			// apart.
			buttonSave.setName("ButtonOk");
			buttonSave.setText(LocalStrings.getString("Dialog.Button_Save")); // NOI18N

		}
		return buttonSave;
	}

	/**
	 * Gets the button create.
	 * 
	 * @return the button create
	 */
	public JButton getButtonCreate() {
		if (buttonCreate == null) {
			buttonCreate = new JButton();
			buttonCreate.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
					SepFont.DEFAULT_SIZE));
			// The button labelled save copy carries the name "ButtonApply".
			buttonCreate.setName("ButtonApply");
			buttonCreate.setText(LocalStrings
					.getString("Dialog.Button_Save_copy")); // NOI18N
		}
		return buttonCreate;
	}

	/**
	 * Gets the button delete.
	 * 
	 * @return the button delete
	 */
	public JButton getButtonDelete() {
		if (buttonDelete == null) {
			buttonDelete = new JButton();
			buttonDelete.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
					SepFont.DEFAULT_SIZE));
			buttonDelete.setName("ButtonDelete");
			buttonDelete.setText(LocalStrings.getString("Dialog.Button_Delete")); // NOI18N

		}
		return buttonDelete;
	}

	/**
	 * Gets the button close.
	 * 
	 * @return the button close
	 */
	public JCancelButton getButtonClose() {
		if (buttonClose == null) {
			buttonClose = new JCancelButton();
			buttonClose.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
					SepFont.DEFAULT_SIZE));
			buttonClose.setName("ButtonCancel");
			buttonClose.setText(LocalStrings
					.getString("Dialog.Button_Cancel")); // NOI18N
		}
		return buttonClose;
	}

	/**
	 * Gets the j panel west.
	 * 
	 * @return the j panel west
	 */
	private JPanel getJPanelWest() {
		if (jPanelWest == null) {
			FlowLayout flowLayoutWest = new FlowLayout();
			flowLayoutWest.setHgap(2);
			flowLayoutWest.setVgap(2);
			jPanelWest = new JPanel();
			jPanelWest.setLayout(flowLayoutWest);
			jPanelWest.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			// Buttons appear left to right in the order they are added: Save, OK, Delete, Close.
			jPanelWest.add(getButtonSave(), null);
			jPanelWest.add(getButtonOK(), null);
			jPanelWest.add(getButtonDelete(), null);
			jPanelWest.add(getButtonClose(), null);
		}
		return jPanelWest;
	}

	/**
	 * Gets the j panel east.
	 * 
	 * @return the j panel east
	 */
	private JPanel getJPanelEast() {
		if (jPanelEast == null) {
			FlowLayout flowLayoutEast = new FlowLayout();
			flowLayoutEast.setHgap(2);
			flowLayoutEast.setVgap(2);
			jPanelEast = new JPanel();
			jPanelEast.setLayout(flowLayoutEast);
			jPanelEast.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			jPanelEast.add(getButtonCreate(), null);
		}
		return jPanelEast;
	}

	/**
	 * Gets the button o k.
	 * 
	 * @return the button o k
	 */
	public JButton getButtonOK() {
		if (buttonOK == null) {
			buttonOK = new JButton();
			buttonOK.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
					SepFont.DEFAULT_SIZE));
			buttonOK.setText(LocalStrings.getString("Dialog.Button_OK"));
			buttonOK.setName("ButtonOk");
			// Hidden by default. FlowLayout leaves out invisible components, so Save sits next to
			// Delete until a caller shows this button.
			buttonOK.setVisible(false);
		}
		return buttonOK;
	}

}
