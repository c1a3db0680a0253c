/*
 * Builds a fixed-position Swing form for a loader's settings, with right-aligned labels in a
 * column at x=132, input fields at x=290 and a borderless button on the left. The constructor
 * builds and adds every shown component through lazy getters, each of which creates its component
 * once and then returns that same instance. Rows are 25 pixels apart from y=18 to y=243, but the
 * last two rows hold two overlapping pairs: barcode and auto-unload, or load and unload command.
 * Only one pair is visible at a time, and switchFields chooses which one. The getters are
 * package-private, so other code in this package reads and fills the fields through them.
 */
package de.dorrora.sesam.gui.client.loader;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.swing.LimitedStringControlDocument;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Uses absolute positioning throughout, so moving a row means changing both the label bounds in
 * initialize and the matching field bounds in its getter.
 */
public class LoaderPanel extends JPanel {

    private static final long serialVersionUID = -6430066921015354275L;
    /**
     * Borderless button that takes the left column of the panel (x=10, 111 wide, 230 high); no
     * text or icon is set here.
     */
    private JButton loaderBitmap = null;
    private JLabel labelGeraet = null;
    private JTextField device = null;
    private JLabel labellClient = null;
    private JComboBox clientCB = null;
    private JLabel labelTyp = null;
    private JTextField loaderType = null;
    private JLabel labelCtrl = null;
    private JLabel labelSlots = null;
    private JTextField slots = null;
    private JTextField loaderID = null;
    /**
     * Hidden combo box, only 8 pixels wide, placed just right of clientCB.
     */
    private JComboBox clientIDCB = null;
    private JComboBox barcodeCB = null;
    private JLabel labelBarcode = null;
    private JComboBox autounloadCB = null;
    private JLabel labelAutounload = null;
    private JLabel labelName = null;
    private JLabel labelID = null;
    private JTextField loaderName = null;
    private JComboBox ctrlCB = null;
    private JTextField loadCmd = null;
    private JTextField unloadCmd = null;
    private JLabel labelLoadCmd = null;
    private JLabel labelUnloadCmd = null;
    private JTextField ports = null;
    private JLabel lblPorts = null;
    /**
     * Read-only text field with the same bounds as ctrlCB; initialize does not add it to the
     * panel.
     */
    private JTextField ctrl = null;

    /**
     * This is the default constructor
     */
    public LoaderPanel() {
	super();
	// initialize must run before customInit, because customInit uses the command labels created
	// there and would throw a NullPointerException on null fields otherwise.
	initialize();
	customInit();
    }

    /**
     * This method initializes this
     *
     * @return void
     */
    private void initialize() {
	// The label for each row is created here with bounds 148 wide at x=132, right-aligned so that
	// its text ends next to its field at x=290.
	labelUnloadCmd = new JLabel();
	labelUnloadCmd.setBounds(new Rectangle(132, 243, 148, 22));
	labelUnloadCmd.setFont(new Font(SepFont.DEFAULT_NAME,
		Font.PLAIN, SepFont.DEFAULT_SIZE));
	labelUnloadCmd.setHorizontalAlignment(SwingConstants.RIGHT);
	// The two command labels use fixed English text, while the other labels look their text up in
	// LocalStrings.
	labelUnloadCmd.setText("Unload Command");
	labelLoadCmd = new JLabel();
	labelLoadCmd.setBounds(new Rectangle(132, 218, 148, 22));
	labelLoadCmd.setFont(new Font(SepFont.DEFAULT_NAME,
		Font.PLAIN, SepFont.DEFAULT_SIZE));
	labelLoadCmd.setHorizontalTextPosition(SwingConstants.TRAILING);
	labelLoadCmd.setHorizontalAlignment(SwingConstants.RIGHT);
	labelLoadCmd.setText("Load Command");
	labelID = new JLabel();
	labelID.setBounds(new Rectangle(132, 18, 148, 22));
	labelID.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
		SepFont.DEFAULT_SIZE));
	labelID.setHorizontalAlignment(SwingConstants.RIGHT);
	labelID.setText("ID");
	labelName = new JLabel();
	labelName.setBounds(new Rectangle(132, 43, 148, 22));
	labelName.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
		SepFont.DEFAULT_SIZE));
	labelName.setHorizontalAlignment(SwingConstants.RIGHT);
	labelName.setText("Name");
	labelAutounload = new JLabel();
	// Same bounds as labelUnloadCmd (y=243); only one of the two is visible at a time, set by
	// customInit and switchFields.
	labelAutounload.setBounds(new Rectangle(132, 243, 148, 22));
	labelAutounload.setFont(new Font(SepFont.DEFAULT_NAME,
		Font.PLAIN, SepFont.DEFAULT_SIZE));
	labelAutounload.setHorizontalAlignment(SwingConstants.RIGHT);
	labelAutounload.setText(LocalStrings
		.getString("LoaderDialog.Label_Auto_unload_function"));
	labelBarcode = new JLabel();
	// Same bounds as labelLoadCmd (y=218), so these two labels also overlap.
	labelBarcode.setBounds(new Rectangle(132, 218, 148, 22));
	labelBarcode.setFont(new Font(SepFont.DEFAULT_NAME,
		Font.PLAIN, SepFont.DEFAULT_SIZE));
	labelBarcode.setHorizontalAlignment(SwingConstants.RIGHT);
	labelBarcode.setText(LocalStrings.getString("LoaderDialog.Label_Barcode"));
	labelSlots = new JLabel();
	labelSlots.setBounds(new Rectangle(132, 168, 148, 22));
	labelSlots.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
		SepFont.DEFAULT_SIZE));
	labelSlots.setHorizontalAlignment(SwingConstants.RIGHT);
	labelSlots.setText(LocalStrings.getString("LoaderDialog.Label_Slots"));
	labelCtrl = new JLabel();
	labelCtrl.setBounds(new Rectangle(132, 143, 148, 22));
	labelCtrl.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
		SepFont.DEFAULT_SIZE));
	labelCtrl.setHorizontalAlignment(SwingConstants.RIGHT);
	labelCtrl.setText(LocalStrings.getString("LoaderDialog.Label_Ctrl"));
	labelTyp = new JLabel();
	labelTyp.setBounds(new Rectangle(132, 118, 148, 22));
	labelTyp.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
		SepFont.DEFAULT_SIZE));
	labelTyp.setHorizontalAlignment(SwingConstants.RIGHT);
	labelTyp.setText(LocalStrings.getString("LoaderDialog.Label_Type"));
	labellClient = new JLabel();
	labellClient.setBounds(new Rectangle(132, 93, 148, 22));
	labellClient.setFont(new Font(SepFont.DEFAULT_NAME,
		Font.PLAIN, SepFont.DEFAULT_SIZE));
	labellClient.setHorizontalAlignment(SwingConstants.RIGHT);
	labellClient
		.setText(LocalStrings.getString("LoaderDialog.Label_Tape_server"));
	labelGeraet = new JLabel();
	labelGeraet.setBounds(new Rectangle(132, 68, 148, 22));
	labelGeraet.setFont(new Font(SepFont.DEFAULT_NAME,
		Font.PLAIN, SepFont.DEFAULT_SIZE));
	labelGeraet.setHorizontalAlignment(SwingConstants.RIGHT);
	labelGeraet
		.setText(LocalStrings.getString("LoaderDialog.Label_Device_SCSI_ID"));
	// With a null layout, each component's own bounds set its place. The size 538x279 fits the
	// widest field (290+235=525) and the last row (243+22=265).
	this.setSize(538, 279);
	this.setLayout(null);
	// Each getter called here creates its component on this first call, so every field that is
	// added exists once the constructor returns.
	this.add(getLoaderBitmap(), null);
	this.add(labelGeraet, null);
	this.add(getDevice(), null);
	this.add(labellClient, null);
	this.add(getClientCB(), null);
	this.add(labelTyp, null);
	this.add(getLoaderType(), null);
	this.add(labelCtrl, null);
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
	this.add(getCtrlCB(), null);
	this.add(getLoadCmd(), null);
	this.add(getTfUnloadCmd(), null);
	this.add(labelLoadCmd, null);
	this.add(labelUnloadCmd, null);
	// Ports fills the row at y=193, between slots (168) and the barcode/load-command row (218).
	this.add(getPorts());
	this.add(getLblPorts());

    }

    private void customInit() {

	// The command fields are already hidden in their getters, so after this step the panel starts
	// with the barcode and auto-unload controls shown.
	labelLoadCmd.setVisible(false);
	labelUnloadCmd.setVisible(false);
    }

    /**
     * This method initializes loaderBitmap
     *
     * @return javax.swing.JButton
     */
    JButton getLoaderBitmap() {
	// Lazy creation: the component is built only while the field is still null, and later calls
	// return the same instance.
	if (loaderBitmap == null) {
	    loaderBitmap = new JButton();
	    loaderBitmap.setBounds(new Rectangle(10, 10, 111, 230));
	    loaderBitmap.setFont(new Font(SepFont.DEFAULT_NAME,
		    Font.PLAIN, SepFont.DEFAULT_SIZE));
	    loaderBitmap.setBorderPainted(false);
	}
	return loaderBitmap;
    }

    /**
     * This method initializes device
     *
     * @return javax.swing.JTextField
     */
    JTextField getDevice() {
	if (device == null) {
	    device = new JTextField();
	    device.setBounds(new Rectangle(290, 68, 235, 22));
	    device.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
		    SepFont.DEFAULT_SIZE));
	}
	return device;
    }

    /**
     * This method initializes clientCB
     *
     * @return javax.swing.JComboBox
     */
    JComboBox getClientCB() {
	if (clientCB == null) {
	    clientCB = new JComboBox();
	    clientCB.setBounds(new Rectangle(290, 93, 235, 22));
	    // Same font and width as the other fields; its item list is filled outside this file.
	    clientCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));

	}
	return clientCB;
    }

    /**
     * This method initializes loaderType
     *
     * @return javax.swing.JTextField
     */
    JTextField getLoaderType() {
	if (loaderType == null) {
	    loaderType = new JTextField();
	    loaderType.setBounds(new Rectangle(290, 118, 235, 22));
	    loaderType.setFont(new Font(SepFont.DEFAULT_NAME,
		    Font.PLAIN, SepFont.DEFAULT_SIZE));
	    // The component name set here lets code that looks components up by name find this field.
	    loaderType.setName("loaderType");
	    // Sets the same font a second time; that has no further effect.
	    loaderType.setFont(new Font(SepFont.DEFAULT_NAME,
		    Font.PLAIN, SepFont.DEFAULT_SIZE));
	}
	return loaderType;
    }

    /**
         * This method initializes ctrl
         * 
         * @return javax.swing.JTextField
         */
    JTextField getCtrl() {
	// Read-only field with localized text; unlike the other fields it uses a fixed Tahoma 11 font
	// instead of the SepFont defaults.
	if (ctrl == null) {
	    ctrl = new JTextField();
	    ctrl.setBounds(new Rectangle(290, 143, 235, 22));
	    ctrl.setEditable(false);
	    ctrl.setText(LocalStrings.getString("LoaderDialog.Label_Dir_slu"));
	    ctrl.setFont(new Font("Tahoma", Font.PLAIN, 11));
	}
	return ctrl;
    }

    /**
     * This method initializes slots
     *
     * @return javax.swing.JTextField
     */
    JTextField getSlots() {
	if (slots == null) {
	    slots = new JTextField();
	    slots.setBounds(new Rectangle(290, 168, 235, 22));
	    slots.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
		    SepFont.DEFAULT_SIZE));
	    // The pattern [^0-9] matches any character that is not an ASCII digit;
	    // LimitedStringControlDocument receives it together with -1 and 0 and applies them in its
	    // own code.
	    slots.setDocument(new LimitedStringControlDocument(-1, 0,
		    "[^0-9]"));
	}
	return slots;
    }

    /**
     * This method initializes ports
     *
     * @return javax.swing.JTextField
     */
    JTextField getPorts() {
	if (ports == null) {
	    ports = new JTextField();
	    ports.setBounds(new Rectangle(290, 193, 235, 22));
	    ports.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
		    SepFont.DEFAULT_SIZE));
	    // Set up the same way as slots, with the same document arguments.
	    ports.setDocument(new LimitedStringControlDocument(-1, 0,
		    "[^0-9]"));
	}
	return ports;
    }

    /**
     * This method initializes loaderID
     *
     * @return javax.swing.JTextField
     */
    JTextField getLoaderID() {
	if (loaderID == null) {
	    loaderID = new JTextField();
	    loaderID.setBounds(new Rectangle(290, 18, 235, 22));
	    loaderID.setFont(new Font(SepFont.DEFAULT_NAME,
		    Font.PLAIN, SepFont.DEFAULT_SIZE));
	    // Not editable, so the ID is only shown here; it stays visible in every mode.
	    loaderID.setEditable(false);
	    loaderID.setVisible(true);
	}
	return loaderID;
    }

    /**
     * This method initializes clientIDCB
     *
     * @return javax.swing.JComboBox
     */
    JComboBox getClientIDCB() {
	if (clientIDCB == null) {
	    clientIDCB = new JComboBox();
	    clientIDCB.setFont(new Font(SepFont.DEFAULT_NAME,
		    Font.PLAIN, SepFont.DEFAULT_SIZE));
	    // Placed at x=528, just past clientCB's right edge (290+235=525), and 528+8=536 still fits
	    // inside the 538-wide panel.
	    clientIDCB.setLocation(new Point(528, 93));
	    clientIDCB.setSize(new Dimension(8, 22));
	    clientIDCB.setVisible(false);
	}
	return clientIDCB;
    }

    /**
     * This method initializes barcodeCB
     *
     * @return javax.swing.JComboBox
     */
    JComboBox getBarcodeCB() {
	if (barcodeCB == null) {
	    barcodeCB = new JComboBox();
	    barcodeCB.setBounds(new Rectangle(290, 218, 235, 22));
	    barcodeCB.setFont(new Font(SepFont.DEFAULT_NAME,
		    Font.PLAIN, SepFont.DEFAULT_SIZE));
	}
	return barcodeCB;
    }

    /**
     * This method initializes autounloadCB
     *
     * @return javax.swing.JComboBox
     */
    JComboBox getAutounloadCB() {
	if (autounloadCB == null) {
	    autounloadCB = new JComboBox();
	    autounloadCB.setBounds(new Rectangle(290, 243, 235, 22));
	    // The popup list shows at most two rows before it needs scrolling.
	    autounloadCB.setMaximumRowCount(2);
	    autounloadCB.setFont(new Font(SepFont.DEFAULT_NAME,
		    Font.PLAIN, SepFont.DEFAULT_SIZE));
	}
	return autounloadCB;
    }

    /**
     * This method initializes loaderName
     *
     * @return javax.swing.JTextField
     */
    JTextField getLoaderName() {
	if (loaderName == null) {
	    loaderName = new JTextField();
	    loaderName.setBounds(new Rectangle(290, 43, 235, 22));
	    loaderName.setName("loaderName");
	    loaderName.setFont(new Font(SepFont.DEFAULT_NAME,
		    Font.PLAIN, SepFont.DEFAULT_SIZE));
	}
	return loaderName;
    }

    /**
     * This method initializes ctrlCB
     *
     * @return javax.swing.JComboBox
     */
    JComboBox getCtrlCB() {
	if (ctrlCB == null) {
	    ctrlCB = new JComboBox();
	    // Same bounds as the ctrl text field, so only one of the two should be on the panel at
	    // once.
	    ctrlCB.setBounds(new Rectangle(290, 143, 235, 22));
	    ctrlCB.setFont(new Font(SepFont.DEFAULT_NAME,
		    Font.PLAIN, SepFont.DEFAULT_SIZE));
	}
	return ctrlCB;
    }

    /**
     * This method initializes loadCmd
     *
     * @return javax.swing.JTextField
     */
    JTextField getLoadCmd() {
	if (loadCmd == null) {
	    loadCmd = new JTextField();
	    loadCmd.setBounds(new Rectangle(290, 218, 235, 22));
	    // Starts hidden and covers the same bounds as barcodeCB; switchFields(true) shows it.
	    loadCmd.setVisible(false);
	    loadCmd.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
	}
	return loadCmd;
    }

    /**
     * This method initializes unloadCmd
     *
     * @return javax.swing.JTextField
     */
    JTextField getTfUnloadCmd() {
	if (unloadCmd == null) {
	    unloadCmd = new JTextField();
	    // Shares bounds with autounloadCB at y=243, and like loadCmd starts hidden.
	    unloadCmd.setBounds(new Rectangle(290, 243, 235, 22));
	    unloadCmd.setVisible(false);
	    unloadCmd.setFont(new Font(SepFont.DEFAULT_NAME,
		    Font.PLAIN, SepFont.DEFAULT_SIZE));
	}
	return unloadCmd;
    }

    /**
     * Shows the load/unload command fields and hides the barcode and
     * auto-unload fields, or the other way round.
     */
    void switchFields(boolean b) {
	// With b true, the command labels and fields are shown and the barcode and auto-unload pair is
	// hidden; with b false it is the other way round. The command fields are used directly rather
	// than through their getters, so this relies on the constructor having created them.
	labelUnloadCmd.setVisible(b);
	labelLoadCmd.setVisible(b);
	loadCmd.setVisible(b);
	unloadCmd.setVisible(b);
	labelBarcode.setVisible(!b);
	// The getter returns the instance that initialize already added, so no new combo box is
	// created here.
	getBarcodeCB().setVisible(!b);
	labelAutounload.setVisible(!b);
	getAutounloadCB().setVisible(!b);
    }

    /**
     * This method initializes lblPorts
     *
     * @return javax.swing.JLabel
     */
    JLabel getLblPorts() {
	if (lblPorts == null) {
	    // Built with localized text but no explicit font, so it keeps the default JLabel font
	    // instead of the SepFont settings used by the other labels.
	    lblPorts = new JLabel(LocalStrings.getString("LoaderDialog.Label_Ports"));
	    lblPorts.setHorizontalAlignment(SwingConstants.RIGHT);
	    // Uses the same 148x22 label box as the other rows, at y=193 to line up with the ports
	    // field.
	    lblPorts.setBounds(132, 193, 148, 22);
	}
	return lblPorts;
    }
}
