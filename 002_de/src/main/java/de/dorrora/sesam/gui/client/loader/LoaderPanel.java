/*
 * Builds a fixed-layout form for a loader's settings. On the left is a tall image button; beside
 * it is a column of right-aligned labels, each next to an editable field, a combo box or a
 * read-only field. The constructor runs initialize, which creates the labels directly and gets
 * every other shown component through its lazy getter before adding it. Because of that, each
 * getter afterwards returns the same instance that is on screen. Code in the package reads and
 * fills the components through those getters; the panel itself loads no data and attaches no
 * listeners.
 */
package de.dorrora.sesam.gui.client.loader;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * <p>Titel: LoaderPanel </p>
 *
 */

public class LoaderPanel extends JPanel {
	private static final long serialVersionUID = -6430066921015354275L;

	/**
	 * Each component field stays null until its getter first runs. The getters test for null, so a
	 * panel never holds more than one instance of each component.
	 */
	private JButton loaderBitmap = null;
	private JLabel labelGeraet = null;
	private JTextField device = null;
	private JLabel labellKlient = null;
	private JComboBox clientCB = null;
	private JLabel labelTyp = null;
	private JTextField type = null;
	private JLabel labelCtrl = null;
	private JTextField ctrl = null;
	private JLabel labelSlots = null;
	private JTextField slots = null;
	private JTextField loaderID = null;
	private JComboBox clientIDCB = null;
	private JComboBox barcodeCB = null;
	private JLabel labelBarcode = null;
	private JComboBox autounloadCB = null;
	private JLabel labelAutounload = null;
	private JLabel labelName = null;
	private JLabel labelID = null;
	private JTextField loaderName = null;
	private JCheckBox checkBoxAutoUnload = null;
	private JCheckBox checkboxBarcode = null;

	public LoaderPanel() {
		initialize();
		customInit();
	}

	/**
	 * Places every component with absolute bounds, because the layout is null. Rows are 25 pixels
	 * apart starting at y=18: ID 18, Name 43, device 68, client 93, type 118, ctrl 143, slots 168,
	 * barcode 193, auto-unload 218. Labels span x 132 to 280 with right-aligned text, and fields
	 * start at x 290 with width 235, leaving a 10-pixel gap between label and field.
	 */
	private void initialize() {
		labelID = new JLabel();
		labelID.setBounds(new Rectangle(132, 18, 148, 22));
		// Style 0 is Font.PLAIN. This plain 11-point Tahoma is repeated on every styled component
		// of the panel, but loaderName never gets it.
		labelID.setFont(new Font("Tahoma", 0, 11));
		labelID.setHorizontalAlignment(SwingConstants.RIGHT);
		labelID.setText("ID");
		labelName = new JLabel();
		labelName.setBounds(new Rectangle(132, 43, 148, 22));
		labelName.setFont(new Font("Tahoma", 0, 11));
		labelName.setHorizontalAlignment(SwingConstants.RIGHT);
		labelName.setText("Name");
		labelAutounload = new JLabel();
		labelAutounload.setBounds(new Rectangle(132, 218, 148, 22));
		labelAutounload.setFont(new Font("Tahoma", 0, 11));
		labelAutounload.setHorizontalAlignment(SwingConstants.RIGHT);
		labelAutounload.setText(LocalStrings.getString("LoaderDialog.Label_Auto_unload_function"));
		labelBarcode = new JLabel();
		labelBarcode.setBounds(new Rectangle(132, 193, 148, 22));
		labelBarcode.setFont(new Font("Tahoma", 0, 11));
		labelBarcode.setHorizontalAlignment(SwingConstants.RIGHT);
		labelBarcode.setText(LocalStrings.getString("LoaderDialog.Label_Barcode"));
		labelSlots = new JLabel();
		labelSlots.setBounds(new Rectangle(132, 168, 148, 22));
		labelSlots.setFont(new Font("Tahoma", 0, 11));
		labelSlots.setHorizontalAlignment(SwingConstants.RIGHT);
		labelSlots.setText(LocalStrings.getString("LoaderDialog.Label_Slots"));
		labelCtrl = new JLabel();
		labelCtrl.setBounds(new Rectangle(132, 143, 148, 22));
		labelCtrl.setFont(new Font("Tahoma", 0, 11));
		labelCtrl.setHorizontalAlignment(SwingConstants.RIGHT);
		labelCtrl.setText(LocalStrings.getString("LoaderDialog.Label_Ctrl"));
		labelTyp = new JLabel();
		labelTyp.setBounds(new Rectangle(132, 118, 148, 22));
		labelTyp.setFont(new Font("Tahoma", 0, 11));
		labelTyp.setHorizontalAlignment(SwingConstants.RIGHT);
		labelTyp.setText(LocalStrings.getString("LoaderDialog.Label_Type"));
		labellKlient = new JLabel();
		labellKlient.setBounds(new Rectangle(132, 93, 148, 22));
		labellKlient.setFont(new Font("Tahoma", 0, 11));
		labellKlient.setHorizontalAlignment(SwingConstants.RIGHT);
		labellKlient.setText(LocalStrings.getString("LoaderDialog.Label_Tape_server"));
		labelGeraet = new JLabel();
		labelGeraet.setBounds(new Rectangle(132, 68, 148, 22));
		labelGeraet.setFont(new Font("Tahoma", 0, 11));
		labelGeraet.setHorizontalAlignment(SwingConstants.RIGHT);
		labelGeraet.setText(LocalStrings.getString("LoaderDialog.Label_Device_SCSI_ID"));
		// The 538 by 254 size covers the widest child: the fields end at x 525 and the hidden
		// clientIDCB ends at x 536.
		this.setSize(538, 254);
		// With no layout manager, only the setBounds, setLocation and setSize calls here and in
		// the getters decide placement, so resizing the panel neither moves nor stretches
		// anything.
		this.setLayout(null);
		// Adding through the getters creates each component on its first call. None of the added
		// components overlap, so the order of these add calls does not change what is visible.
		this.add(getLoaderBitmap(), null);
		this.add(labelGeraet, null);
		this.add(getDevice(), null);
		this.add(labellKlient, null);
		this.add(getClientCB(), null);
		this.add(labelTyp, null);
		this.add(getType(), null);
		this.add(labelCtrl, null);
		this.add(getCtrl(), null);
		this.add(labelSlots, null);
		this.add(getSlots(), null);
		this.add(getLoaderID(), null);
		this.add(getBarcodeCB(), null);
		this.add(labelBarcode, null);
		this.add(getAutounloadCB(), null);
		this.add(labelAutounload, null);
		this.add(labelName, null);
		this.add(labelID, null);
		this.add(getLoaderName(), null);
		this.add(getClientIDCB(), null);
	}

	private void customInit() {
	}

	/**
	 * This method initializes loaderBitmap
	 * 
	 * @return JButton
	 */
	JButton getLoaderBitmap() {
		if (loaderBitmap == null) {
			loaderBitmap = new JButton();
			// A borderless 111 by 230 button at (10,10) fills the left strip down to y=240; no
			// icon or text is set here.
			loaderBitmap.setBounds(new Rectangle(10, 10, 111, 230));
			loaderBitmap.setFont(new Font("Tahoma", 0, 11));
			loaderBitmap.setBorderPainted(false);
		}
		return loaderBitmap;
	}

	/**
	 * This method initializes device
	 * 
	 * @return JTextField
	 */
	JTextField getDevice() {
		if (device == null) {
			device = new JTextField();
			device.setBounds(new Rectangle(290, 68, 235, 22));
			device.setFont(new Font("Tahoma", 0, 11));
		}
		return device;
	}

	/**
	 * This method initializes clientCB
	 * 
	 * @return JComboBox
	 */
	JComboBox getClientCB() {
		if (clientCB == null) {
			// Created without items, so the tape-server choice shows nothing until a caller fills
			// it.
			clientCB = new JComboBox<>();
			clientCB.setBounds(new Rectangle(290, 93, 235, 22));
			clientCB.setFont(new Font("Tahoma", 0, 11));
		}
		return clientCB;
	}

	/**
	 * This method initializes type
	 * 
	 * @return JTextField
	 */
	JTextField getType() {
		if (type == null) {
			type = new JTextField();
			type.setBounds(new Rectangle(290, 118, 235, 22));
			type.setFont(new Font("Tahoma", 0, 11));
		}
		return type;
	}

	/**
	 * This method initializes ctrl
	 * 
	 * @return JTextField
	 */
	JTextField getCtrl() {
		if (ctrl == null) {
			ctrl = new JTextField();
			ctrl.setBounds(new Rectangle(290, 143, 235, 22));
			// Read-only and prefilled from the localized strings, so the control row shows fixed
			// text rather than user input.
			ctrl.setEditable(false);
			ctrl.setText(LocalStrings.getString("LoaderDialog.Label_Dir_slu"));
			ctrl.setFont(new Font("Tahoma", 0, 11));
		}
		return ctrl;
	}

	/**
	 * This method initializes slots
	 * 
	 * @return JTextField
	 */
	JTextField getSlots() {
		if (slots == null) {
			slots = new JTextField();
			slots.setBounds(new Rectangle(290, 168, 235, 22));
			slots.setFont(new Font("Tahoma", 0, 11));
		}
		return slots;
	}

	/**
	 * This method initializes loaderID
	 * 
	 * @return JTextField
	 */
	JTextField getLoaderID() {
		if (loaderID == null) {
			loaderID = new JTextField();
			loaderID.setBounds(new Rectangle(290, 18, 235, 22));
			loaderID.setFont(new Font("Tahoma", 0, 11));
			// The ID is shown but cannot be typed into; setVisible(true) only repeats the default
			// for a new text field.
			loaderID.setEditable(false);
			loaderID.setVisible(true);
		}
		return loaderID;
	}

	/**
	 * This method initializes clientIDCB
	 * 
	 * @return JComboBox
	 */
	JComboBox getClientIDCB() {
		if (clientIDCB == null) {
			clientIDCB = new JComboBox<>();
			clientIDCB.setFont(new Font("Tahoma", 0, 11));
			// Sits just right of clientCB in the same row (x 528, width 8, ending at 536 inside
			// the 538-wide panel). It starts hidden, so although initialize adds it, nothing of it
			// is drawn.
			clientIDCB.setLocation(new Point(528, 93));
			clientIDCB.setSize(new Dimension(8, 22));
			clientIDCB.setVisible(false);
		}
		return clientIDCB;
	}

	/**
	 * This method initializes barcodeCB
	 * 
	 * @return JComboBox
	 */
	JComboBox getBarcodeCB() {
		if (barcodeCB == null) {
			barcodeCB = new JComboBox<>();
			barcodeCB.setBounds(new Rectangle(290, 193, 235, 22));
			barcodeCB.setFont(new Font("Tahoma", 0, 11));
		}
		return barcodeCB;
	}

	/**
	 * This method initializes autounloadCB
	 * 
	 * @return JComboBox
	 */
	JComboBox getAutounloadCB() {
		if (autounloadCB == null) {
			autounloadCB = new JComboBox<>();
			autounloadCB.setBounds(new Rectangle(289, 218, 235, 22));
			// The popup list shows at most two rows before it needs scrolling.
			autounloadCB.setMaximumRowCount(2);
			autounloadCB.setFont(new Font("Tahoma", 0, 11));
		}
		return autounloadCB;
	}

	/**
	 * This method initializes loaderName
	 * 
	 * @return JTextField
	 */
	JTextField getLoaderName() {
		if (loaderName == null) {
			loaderName = new JTextField();
			// This is the only field that gets no font call, so it keeps the look-and-feel default
			// font.
			loaderName.setBounds(new Rectangle(290, 43, 235, 22));
		}
		return loaderName;
	}

	/**
	 * This method initializes checkBoxAutoUnload
	 * 
	 * @return JCheckBox
	 */
	@SuppressWarnings("unused")
	private JCheckBox getCheckBoxAutoUnload() {
		if (checkBoxAutoUnload == null) {
			checkBoxAutoUnload = new JCheckBox();
			// These are the same bounds as autounloadCB, so this check box would cover that row.
			// Initialize never adds it, so the combo box is what appears.
			checkBoxAutoUnload.setBounds(new Rectangle(289, 218, 235, 22));
			checkBoxAutoUnload.setFont(new Font("Tahoma", 0, 11));
			checkBoxAutoUnload.setText(LocalStrings.getString("LoaderDialog.Label_Auto_unload_function"));
		}
		return checkBoxAutoUnload;
	}

	/**
	 * This method initializes checkboxBarcode
	 * 
	 * @return JCheckBox
	 */
	@SuppressWarnings("unused")
	private JCheckBox getCheckboxBarcode() {
		if (checkboxBarcode == null) {
			checkboxBarcode = new JCheckBox();
			// Placed in the barcode row but one pixel wider and taller than barcodeCB (236 by 23).
			// Like the auto-unload check box, initialize does not add it.
			checkboxBarcode.setBounds(new Rectangle(290, 193, 236, 23));
			checkboxBarcode.setFont(new Font("Tahoma", 0, 11));
			checkboxBarcode.setText(LocalStrings.getString("LoaderDialog.Label_Barcode"));
		}
		return checkboxBarcode;
	}
}
