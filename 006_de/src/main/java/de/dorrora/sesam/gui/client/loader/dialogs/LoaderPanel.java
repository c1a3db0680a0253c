/*
 * Builds a form panel of labelled inputs for a loader's properties, laid out on a GridBagLayout
 * with labels in one column and inputs in a stretching column beside them. The constructor first
 * places every component through lazy getters and then hides the load and unload command rows, so
 * the panel starts with the barcode and auto-unload choices showing. The package-visible getters
 * hand the same component instances to callers in this package, which read and fill them;
 * switchFields swaps which of the two row groups is visible.
 */
package de.dorrora.sesam.gui.client.loader.dialogs;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.type.LoaderCtrlType;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.components.SepComboBoxNew;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * View for Loader
 *
 */
public class LoaderPanel extends JPanel {

    /**
     * JPanel is Serializable, and a fixed id keeps the serialized form's version the same when the
     * class is recompiled.
     */
    private static final long serialVersionUID = -6430066921015354275L;

    private SectionHeaderLabel header;
    private JComboBox<String> autounloadCB;
    private JComboBox<String> barcodeCB;
    /**
     * These two are plain JLabels, unlike the SepLabel fields, because initialize creates them
     * with createJLabel; they start hidden and become visible only through switchFields.
     */
    private JLabel labelLoadCmd;
    private JLabel labelUnloadCmd;
    private JTextField device;
    private JTextField loadCmd;
    private JTextField loaderID;
    private JTextField loaderName;
    private JTextField loaderType;
    private JTextField ports;
    private JTextField slots;
    private JTextField unloadCmd;
    private SepComboBoxNew<Clients> clientCB;
    private SepComboBoxNew<LoaderCtrlType> ctrlCB;
    private SepLabel labelAutounload;
    private SepLabel labelBarcode;
    private SepLabel lblPorts;

    /**
     * Create the panel.
     */
    public LoaderPanel() {
        // initialize must run first: customInit hides labelLoadCmd and labelUnloadCmd, which stay
        // null until initialize assigns them, so swapping the two calls would throw a
        // NullPointerException.
        initialize();
        customInit();
    };

    private void initialize() {
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Five columns: 10-pixel margins at index 0 and 3 around the label column 1 and the field
        // column 2, plus a zero-width column 4. Only column 2 has weight 1.0, so all extra width
        // goes to the input fields.
        gridBagLayout.columnWidths = new int[] { 10, 0, 0, 10, 0 };
        // Rows 0 and 14 are 10-pixel top and bottom margins around the header in row 1 and the
        // twelve field rows 2 to 13. Every content row has weight 0, so extra height lands in the
        // empty last row and the form stays at the top.
        gridBagLayout.rowHeights = new int[] { 10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 10, 0 };
        gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
        gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };

        setLayout(gridBagLayout);
        GridBagConstraints gbcHeader = new GridBagConstraints();
        // Spanning three columns from column 1 carries the header across the label and field
        // columns and into the right margin column 3.
        gbcHeader.gridwidth = 3;
        gbcHeader.fill = GridBagConstraints.HORIZONTAL;
        gbcHeader.insets = new Insets(0, 0, 5, 5);
        gbcHeader.gridx = 1;
        gbcHeader.gridy = 1;
        add(getHeaderLabel(), gbcHeader);

        // Label texts are looked up through I18n by key, so the shown wording depends on the
        // active translations.
        SepLabel labelID = UIFactory.createSepLabel(I18n.get("Label.Id"));

        GridBagConstraints gbc_labelID = new GridBagConstraints();
        gbc_labelID.fill = GridBagConstraints.BOTH;
        // Only this first field row has a top inset of 5, leaving a gap below the header; each
        // later row relies on the 5-pixel bottom inset of the row above it.
        gbc_labelID.insets = new Insets(5, 0, 5, 5);
        gbc_labelID.gridx = 1;
        gbc_labelID.gridy = 2;
        add(labelID, gbc_labelID);

        GridBagConstraints gbc_loaderID = new GridBagConstraints();
        gbc_loaderID.fill = GridBagConstraints.BOTH;
        gbc_loaderID.insets = new Insets(5, 0, 5, 5);
        gbc_loaderID.gridx = 2;
        gbc_loaderID.gridy = 2;
        add(getLoaderID(), gbc_loaderID);

        SepLabel labelName = UIFactory.createSepLabel(I18n.get("Label.Name"));
        GridBagConstraints gbc_labelName = new GridBagConstraints();
        gbc_labelName.fill = GridBagConstraints.BOTH;
        gbc_labelName.insets = new Insets(0, 0, 5, 5);
        gbc_labelName.gridx = 1;
        gbc_labelName.gridy = 3;
        add(labelName, gbc_labelName);

        GridBagConstraints gbc_loaderName = new GridBagConstraints();
        gbc_loaderName.fill = GridBagConstraints.BOTH;
        gbc_loaderName.insets = new Insets(0, 0, 5, 5);
        gbc_loaderName.gridx = 2;
        gbc_loaderName.gridy = 3;
        add(getLoaderName(), gbc_loaderName);

        SepLabel labelDevice = UIFactory.createSepLabel(I18n.get("Label.DeviceName"));
        GridBagConstraints gbc_labelDevice = new GridBagConstraints();
        gbc_labelDevice.fill = GridBagConstraints.BOTH;
        gbc_labelDevice.insets = new Insets(0, 0, 5, 5);
        gbc_labelDevice.gridx = 1;
        gbc_labelDevice.gridy = 4;
        add(labelDevice, gbc_labelDevice);

        GridBagConstraints gbc_device = new GridBagConstraints();
        gbc_device.fill = GridBagConstraints.BOTH;
        gbc_device.insets = new Insets(0, 0, 5, 5);
        gbc_device.gridx = 2;
        gbc_device.gridy = 4;
        add(getDevice(), gbc_device);

        SepLabel labelClient = UIFactory.createSepLabel(I18n.get("Label.TapeServer"));
        GridBagConstraints gbc_labelClient = new GridBagConstraints();
        gbc_labelClient.fill = GridBagConstraints.BOTH;
        gbc_labelClient.insets = new Insets(0, 0, 5, 5);
        gbc_labelClient.gridx = 1;
        gbc_labelClient.gridy = 5;
        add(labelClient, gbc_labelClient);

        GridBagConstraints gbc_clientCB = new GridBagConstraints();
        gbc_clientCB.fill = GridBagConstraints.BOTH;
        gbc_clientCB.insets = new Insets(0, 0, 5, 5);
        gbc_clientCB.gridx = 2;
        gbc_clientCB.gridy = 5;
        add(getClientCB(), gbc_clientCB);

        SepLabel labelTyp = UIFactory.createSepLabel(I18n.get("Label.Type"));
        GridBagConstraints gbc_labelTyp = new GridBagConstraints();
        gbc_labelTyp.fill = GridBagConstraints.BOTH;
        gbc_labelTyp.insets = new Insets(0, 0, 5, 5);
        gbc_labelTyp.gridx = 1;
        gbc_labelTyp.gridy = 6;
        add(labelTyp, gbc_labelTyp);

        GridBagConstraints gbc_loaderType = new GridBagConstraints();
        gbc_loaderType.fill = GridBagConstraints.BOTH;
        gbc_loaderType.insets = new Insets(0, 0, 5, 5);
        gbc_loaderType.gridx = 2;
        gbc_loaderType.gridy = 6;
        add(getLoaderType(), gbc_loaderType);

        SepLabel labelCtrl = UIFactory.createSepLabel(I18n.get("Label.Ctrl"));
        GridBagConstraints gbc_labelCtrl = new GridBagConstraints();
        gbc_labelCtrl.fill = GridBagConstraints.BOTH;
        gbc_labelCtrl.insets = new Insets(0, 0, 5, 5);
        gbc_labelCtrl.gridx = 1;
        gbc_labelCtrl.gridy = 7;
        add(labelCtrl, gbc_labelCtrl);

        GridBagConstraints gbc_ctrlCB = new GridBagConstraints();
        gbc_ctrlCB.fill = GridBagConstraints.BOTH;
        gbc_ctrlCB.insets = new Insets(0, 0, 5, 5);
        gbc_ctrlCB.gridx = 2;
        gbc_ctrlCB.gridy = 7;
        add(getCtrlCB(), gbc_ctrlCB);

        SepLabel labelSlots = UIFactory.createSepLabel(I18n.get("Label.Slots"));
        GridBagConstraints gbc_labelSlots = new GridBagConstraints();
        gbc_labelSlots.fill = GridBagConstraints.BOTH;
        gbc_labelSlots.insets = new Insets(0, 0, 5, 5);
        gbc_labelSlots.gridx = 1;
        gbc_labelSlots.gridy = 8;
        add(labelSlots, gbc_labelSlots);

        GridBagConstraints gbc_slots = new GridBagConstraints();
        gbc_slots.fill = GridBagConstraints.BOTH;
        gbc_slots.insets = new Insets(0, 0, 5, 5);
        gbc_slots.gridx = 2;
        gbc_slots.gridy = 8;
        add(getSlots(), gbc_slots);

        // Unlike the other label rows, the ports label is held in a field and built by
        // getLblPorts, so callers in the package can reach it.
        GridBagConstraints gbc_lblPorts = new GridBagConstraints();
        gbc_lblPorts.fill = GridBagConstraints.BOTH;
        gbc_lblPorts.insets = new Insets(0, 0, 5, 5);
        gbc_lblPorts.gridx = 1;
        gbc_lblPorts.gridy = 9;
        add(getLblPorts(), gbc_lblPorts);

        GridBagConstraints gbc_ports = new GridBagConstraints();
        gbc_ports.fill = GridBagConstraints.BOTH;
        gbc_ports.insets = new Insets(0, 0, 5, 5);
        gbc_ports.gridx = 2;
        gbc_ports.gridy = 9;
        add(getPorts(), gbc_ports);

        // Kept in a field, like labelAutounload, so switchFields can hide it together with its
        // combo box.
        labelBarcode = UIFactory.createSepLabel(I18n.get("Label.Barcode"));
        GridBagConstraints gbc_labelBarcode = new GridBagConstraints();
        gbc_labelBarcode.fill = GridBagConstraints.BOTH;
        gbc_labelBarcode.insets = new Insets(0, 0, 5, 5);
        gbc_labelBarcode.gridx = 1;
        gbc_labelBarcode.gridy = 10;
        add(labelBarcode, gbc_labelBarcode);

        GridBagConstraints gbc_barcodeCB = new GridBagConstraints();
        gbc_barcodeCB.fill = GridBagConstraints.BOTH;
        gbc_barcodeCB.insets = new Insets(0, 0, 5, 5);
        gbc_barcodeCB.gridx = 2;
        gbc_barcodeCB.gridy = 10;
        add(getBarcodeCB(), gbc_barcodeCB);

        labelAutounload = UIFactory.createSepLabel(I18n.get("Label.AutoUnloadFunction"));
        GridBagConstraints gbc_labelAutounload = new GridBagConstraints();
        gbc_labelAutounload.fill = GridBagConstraints.BOTH;
        gbc_labelAutounload.insets = new Insets(0, 0, 5, 5);
        gbc_labelAutounload.gridx = 1;
        gbc_labelAutounload.gridy = 11;
        add(labelAutounload, gbc_labelAutounload);

        GridBagConstraints gbc_autounloadCB = new GridBagConstraints();
        gbc_autounloadCB.insets = new Insets(0, 0, 5, 5);
        gbc_autounloadCB.fill = GridBagConstraints.BOTH;
        gbc_autounloadCB.gridx = 2;
        gbc_autounloadCB.gridy = 11;
        add(getAutounloadCB(), gbc_autounloadCB);

        labelLoadCmd = UIFactory.createJLabel(I18n.get("Label.LoadCommand"));
        GridBagConstraints gbc_labelLoadCmd = new GridBagConstraints();
        gbc_labelLoadCmd.fill = GridBagConstraints.BOTH;
        gbc_labelLoadCmd.insets = new Insets(0, 0, 5, 5);
        gbc_labelLoadCmd.gridx = 1;
        gbc_labelLoadCmd.gridy = 12;
        add(labelLoadCmd, gbc_labelLoadCmd);

        GridBagConstraints gbc_loadCmd = new GridBagConstraints();
        gbc_loadCmd.fill = GridBagConstraints.BOTH;
        gbc_loadCmd.insets = new Insets(0, 0, 5, 5);
        gbc_loadCmd.gridx = 2;
        gbc_loadCmd.gridy = 12;
        // getLoadCmd hides the text field when it creates it, so both command rows hold hidden
        // components from the start.
        add(getLoadCmd(), gbc_loadCmd);

        labelUnloadCmd = UIFactory.createJLabel(I18n.get("Label.UnloadCommand"));
        GridBagConstraints gbc_labelUnloadCmd = new GridBagConstraints();
        gbc_labelUnloadCmd.fill = GridBagConstraints.BOTH;
        gbc_labelUnloadCmd.insets = new Insets(0, 0, 5, 5);
        gbc_labelUnloadCmd.gridx = 1;
        gbc_labelUnloadCmd.gridy = 13;
        add(labelUnloadCmd, gbc_labelUnloadCmd);

        GridBagConstraints gbc_unloadCmd = new GridBagConstraints();
        gbc_unloadCmd.insets = new Insets(0, 0, 5, 5);
        gbc_unloadCmd.fill = GridBagConstraints.BOTH;
        gbc_unloadCmd.gridx = 2;
        gbc_unloadCmd.gridy = 13;
        add(getTfUnloadCmd(), gbc_unloadCmd);
    };

    private void customInit() {
        // Only the labels are hidden here because the command text fields already hid themselves
        // on creation; the resulting state matches switchFields(false).
        labelLoadCmd.setVisible(false);
        labelUnloadCmd.setVisible(false);
    }

    // #region Getters / Setters

    JTextField getDevice() {
        // Each getter builds its component on the first call and returns that same instance
        // afterwards; initialize calls each one once, so later callers receive the components
        // already placed in the layout.
        if (device == null) {
            device = UIFactory.createJTextField();
        }
        return device;
    }

    SepComboBoxNew<Clients> getClientCB() {
        if (clientCB == null) {
            // The client combo box is created with the Clients.sorter() value, while the
            // control-type combo box is created without one.
            clientCB = UIFactory.createSepComboBoxNew(Clients.sorter());
        }
        return clientCB;
    }

    JTextField getLoaderType() {
        if (loaderType == null) {
            loaderType = UIFactory.createJTextField();
            loaderType.setName("loaderType");
        }
        return loaderType;
    }

    JTextField getSlots() {
        if (slots == null) {
            slots = UIFactory.createJTextField();
            // Replaces the field's document with one given the pattern [^0-9], which matches any
            // character other than the digits 0 to 9; the ports field uses the same settings.
            slots.setDocument(new LimitedStringControlDocument(-1, 0, "[^0-9]"));
        }
        return slots;
    }

    JTextField getPorts() {
        if (ports == null) {
            ports = UIFactory.createJTextField();
            ports.setDocument(new LimitedStringControlDocument(-1, 0, "[^0-9]"));
        }
        return ports;
    }

    JTextField getLoaderID() {
        if (loaderID == null) {
            loaderID = UIFactory.createJTextField();
            // Read-only: the ID is shown but cannot be typed into.
            loaderID.setEditable(false);
            loaderID.setVisible(true);
        }
        return loaderID;
    }

    JComboBox<String> getBarcodeCB() {
        if (barcodeCB == null) {
            barcodeCB = UIFactory.createJComboBox();
        }
        return barcodeCB;
    }

    JComboBox<String> getAutounloadCB() {
        if (autounloadCB == null) {
            autounloadCB = UIFactory.createJComboBox();
            // The drop-down list shows at most two rows before it scrolls.
            autounloadCB.setMaximumRowCount(2);
        }
        return autounloadCB;
    }

    JTextField getLoaderName() {
        if (loaderName == null) {
            loaderName = UIFactory.createJTextField();
            loaderName.setName("loaderName");
        }
        return loaderName;
    }

    SepComboBoxNew<LoaderCtrlType> getCtrlCB() {
        if (ctrlCB == null) {
            ctrlCB = UIFactory.createSepComboBoxNew();
        }
        return ctrlCB;
    }

    JTextField getLoadCmd() {
        if (loadCmd == null) {
            loadCmd = UIFactory.createJTextField();
            loadCmd.setVisible(false);
        }
        return loadCmd;
    }

    JTextField getTfUnloadCmd() {
        if (unloadCmd == null) {
            unloadCmd = UIFactory.createJTextField();
            unloadCmd.setVisible(false);
        }
        return unloadCmd;
    }

    /**
     * Passing true shows the load and unload command labels and fields and hides the barcode and
     * auto-unload rows; false does the reverse. The command components are read from their fields
     * directly, which works only because the constructor has already created them, while the
     * barcode and auto-unload combo boxes go through their getters.
     */
    void switchFields(boolean aFlag) {
        labelUnloadCmd.setVisible(aFlag);
        labelLoadCmd.setVisible(aFlag);
        loadCmd.setVisible(aFlag);
        unloadCmd.setVisible(aFlag);

        labelBarcode.setVisible(!aFlag);
        getBarcodeCB().setVisible(!aFlag);
        labelAutounload.setVisible(!aFlag);
        getAutounloadCB().setVisible(!aFlag);
    }

    /**
     * Declared to return JLabel although it builds a SepLabel, so SepLabel must be a JLabel
     * subtype.
     */
    JLabel getLblPorts() {
        if (lblPorts == null) {
            lblPorts = UIFactory.createSepLabel(I18n.get("Label.Ports"));
        }
        return lblPorts;
    }

    private SectionHeaderLabel getHeaderLabel() {
        if (header == null) {
            header = UIFactory.createSectionHeaderLabel(I18n.get("Label.Properties"));
        }
        return header;
    }

    // #endregion
}
