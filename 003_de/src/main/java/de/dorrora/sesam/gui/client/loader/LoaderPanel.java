/*
 * A fixed-layout form panel for one loader record: a bitmap button on the left and a column of
 * labels at x=132, each paired with a field at x=290. Rows are 25 pixels apart, from y=18 to
 * y=218. initialize creates the labels directly and obtains each field through a lazily creating
 * getter. The getters are package-private, so code in the same package reads and fills the same
 * field instances through them. customInit is empty.
 */
package de.dorrora.sesam.gui.client.loader;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class LoaderPanel extends JPanel {

    private static final long serialVersionUID = -6430066921015354275L;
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

    
    
    public LoaderPanel() {
	super();
	initialize();
	customInit();
    }

    /**
     * Row order from the top: ID 18, Name 43, device 68, tape server 93, type 118, ctrl 143, slots
     * 168, barcode 193, auto unload 218. Moving a row means changing both its label and its field
     * bounds.
     */
    private void initialize() {
	labelID = new JLabel();
	labelID.setBounds(new Rectangle(132, 18, 148, 22));
	labelID.setFont(new Font("Tahoma", Font.PLAIN, 11));
	labelID.setText("ID");
	labelName = new JLabel();
	labelName.setBounds(new Rectangle(132, 43, 148, 22));
	labelName.setFont(new Font("Tahoma", Font.PLAIN, 11));
	labelName.setText("Name");
	labelAutounload = new JLabel();
	labelAutounload.setBounds(new Rectangle(132, 218, 148, 22));
	labelAutounload.setFont(new Font("Tahoma", Font.PLAIN, 11));
	labelAutounload.setText(LocalStrings.getString("LoaderDialog.Label_Auto_unload_function"));
	labelBarcode = new JLabel();
	labelBarcode.setBounds(new Rectangle(132, 193, 148, 22));
	labelBarcode.setFont(new Font("Tahoma", Font.PLAIN, 11));
	labelBarcode.setText(LocalStrings.getString("LoaderDialog.Label_Barcode"));
	labelSlots = new JLabel();
	labelSlots.setBounds(new Rectangle(132, 168, 148, 22));
	labelSlots.setFont(new Font("Tahoma", Font.PLAIN, 11));
	labelSlots.setText(LocalStrings.getString("LoaderDialog.Label_Slots"));
	labelCtrl = new JLabel();
	labelCtrl.setBounds(new Rectangle(132, 143, 148, 22));
	labelCtrl.setFont(new Font("Tahoma", Font.PLAIN, 11));
	labelCtrl.setText(LocalStrings.getString("LoaderDialog.Label_Ctrl"));
	labelTyp = new JLabel();
	labelTyp.setBounds(new Rectangle(132, 118, 148, 22));
	labelTyp.setFont(new Font("Tahoma", Font.PLAIN, 11));
	labelTyp.setText(LocalStrings.getString("LoaderDialog.Label_Type"));
	labellKlient = new JLabel();
	labellKlient.setBounds(new Rectangle(132, 93, 148, 22));
	labellKlient.setFont(new Font("Tahoma", Font.PLAIN, 11));
	labellKlient.setText(LocalStrings.getString("LoaderDialog.Label_Tape_server"));
	labelGeraet = new JLabel();
	labelGeraet.setBounds(new Rectangle(132, 68, 148, 22));
	labelGeraet.setFont(new Font("Tahoma", Font.PLAIN, 11));
	labelGeraet.setText(LocalStrings.getString("LoaderDialog.Label_Device_SCSI_ID"));
	// 538x254 fits the content: fields end at 290+235=525 and the bitmap ends at 10+230=240,
	// leaving a margin on each side.
	this.setSize(538, 254);
	// With no layout manager, each component's setBounds alone fixes its position and size, and
	// resizing the panel does not move anything.
	this.setLayout(null);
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

    JButton getLoaderBitmap() {
	// Every getter follows this pattern: the component is created and configured on the first
	// call, and later calls return the same instance.
	if (loaderBitmap == null) {
	    loaderBitmap = new JButton();
	    // The bitmap button spans nearly the full panel height, 230 pixels from y=10, beside all
	    // nine rows.
	    loaderBitmap.setBounds(new Rectangle(10, 10, 111, 230));
	    loaderBitmap.setFont(new Font("Tahoma", Font.PLAIN, 11));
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
	    device.setFont(new Font("Tahoma", Font.PLAIN, 11));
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
	    clientCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
	}
	return clientCB;
    }

    /**
         * This method initializes type
         * 
         * @return javax.swing.JTextField
         */
    JTextField getType() {
	if (type == null) {
	    type = new JTextField();
	    type.setBounds(new Rectangle(290, 118, 235, 22));
	    type.setFont(new Font("Tahoma", Font.PLAIN, 11));
	}
	return type;
    }

    /**
         * This method initializes ctrl
         * 
         * @return javax.swing.JTextField
         */
    JTextField getCtrl() {
	if (ctrl == null) {
	    ctrl = new JTextField();
	    ctrl.setBounds(new Rectangle(290, 143, 235, 22));
	    // Read-only with preset text, so this row displays a fixed value rather than taking input.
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
	    slots.setFont(new Font("Tahoma", Font.PLAIN, 11));
	}
	return slots;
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
	    loaderID.setFont(new Font("Tahoma", Font.PLAIN, 11));
	    // Read-only, so the ID can be shown and set from code but not typed over.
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
	    clientIDCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
	    // Sits at x=528, just right of clientCB's edge (290+235=525) on the tape-server row, and
	    // is hidden. It takes no visible space but can still be filled and read through its
	    // getter.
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
	    barcodeCB.setBounds(new Rectangle(290, 193, 235, 22));
	    barcodeCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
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
	    // Starts at x=289, one pixel left of the other fields.
	    autounloadCB.setBounds(new Rectangle(289, 218, 235, 22));
	    // The popup shows at most two entries before it scrolls.
	    autounloadCB.setMaximumRowCount(2);
	    autounloadCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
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
	    // No font is set here, unlike the other fields, so this field uses the look-and-feel
	    // default font.
	    loaderName.setBounds(new Rectangle(290, 43, 235, 22));
	}
	return loaderName;
    }

}
