/*
 * Swing panel holding the message area, a data store combo box and a drive combo box in a
 * GridBagLayout. DataStoreActionDialog fills both boxes and reads their selections through the
 * getters. The message area comes from the base class, configured here as a bold text pane.
 */
package de.dorrora.sesam.gui.client.datastores.dialogs;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.panel.AbstractMessagePanel;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.swing.SepComboBox;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class DataStoreActionPanel extends AbstractMessagePanel {

    private static final long serialVersionUID = -1524918571143359162L;

    /**
     * Created at field initialization, so both boxes exist before initComponents places them and
     * stay the same instances for the panel's lifetime.
     */
    private SepComboBox<DataStores> cbDataStoreName = UIFactory.createSepComboBox();
    private SepComboBox<HwDrives> cbDrives = UIFactory.createSepComboBox();

    private SepLabel labelDataStoreName = UIFactory.createSepLabel(I18n.get("Label.DataStore"));
    private SepLabel labelDriveNum = UIFactory.createSepLabel(I18n.get("Label.DriveNumber"));

    public DataStoreActionPanel() {
        initComponents();
    }

    private void initComponents() {
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Columns 0 and 3 are 10-pixel margins, labels go in column 1 and combo boxes in column 2,
        // which alone has weight 1.0 and takes all extra width.
        gridBagLayout.columnWidths = new int[] {10, 0, 0, 10, 0};
        // Rows 0 and 6 are 10-pixel margins; row 1 is the message, rows 2 and 3 hold the two label
        // and combo box pairs.
        gridBagLayout.rowHeights = new int[] {10, 0, 0, 0, 0, 0, 10, 0};
        gridBagLayout.columnWeights = new double[] {0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
        // Only row 4, which is left empty, has weight 1.0, so extra height collects below the
        // controls and they stay at the top.
        gridBagLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
        setLayout(gridBagLayout);

        GridBagConstraints gbc_lblMessage = new GridBagConstraints();
        // The message spans columns 1 and 2 so it is as wide as the label and combo box columns
        // together, with 10 pixels of space below it.
        gbc_lblMessage.gridwidth = 2;
        gbc_lblMessage.fill = GridBagConstraints.BOTH;
        gbc_lblMessage.insets = new Insets(0, 0, 10, 5);
        gbc_lblMessage.gridx = 1;
        gbc_lblMessage.gridy = 1;
        add(getMessageComponent(), gbc_lblMessage);

        GridBagConstraints gbc_labelDataStoreName = new GridBagConstraints();
        gbc_labelDataStoreName.fill = GridBagConstraints.BOTH;
        gbc_labelDataStoreName.insets = new Insets(0, 0, 5, 5);
        gbc_labelDataStoreName.gridx = 1;
        gbc_labelDataStoreName.gridy = 2;
        add(labelDataStoreName, gbc_labelDataStoreName);

        GridBagConstraints gbc_cbDataStoreName = new GridBagConstraints();
        gbc_cbDataStoreName.fill = GridBagConstraints.BOTH;
        gbc_cbDataStoreName.insets = new Insets(0, 0, 5, 5);
        gbc_cbDataStoreName.gridx = 2;
        gbc_cbDataStoreName.gridy = 2;
        add(cbDataStoreName, gbc_cbDataStoreName);

        GridBagConstraints gbc_labelDriveNum = new GridBagConstraints();
        gbc_labelDriveNum.fill = GridBagConstraints.BOTH;
        gbc_labelDriveNum.insets = new Insets(0, 0, 5, 5);
        gbc_labelDriveNum.gridx = 1;
        gbc_labelDriveNum.gridy = 3;
        add(labelDriveNum, gbc_labelDriveNum);

        GridBagConstraints gbc_cbDriveNum = new GridBagConstraints();
        gbc_cbDriveNum.fill = GridBagConstraints.BOTH;
        gbc_cbDriveNum.insets = new Insets(0, 0, 5, 5);
        gbc_cbDriveNum.gridx = 2;
        gbc_cbDriveNum.gridy = 3;
        add(cbDrives, gbc_cbDriveNum);
    }

    /**
     * Makes the base class build the message component as a text pane rather than a label.
     */
    @Override
    protected boolean isMessageComponentTextPane() {
        return true;
    }

    @Override
    protected boolean isMessageComponentFontBold() {
        return true;
    }

    public SepComboBox<DataStores> getCbDataStoreName() {
        return cbDataStoreName;
    }

    public SepComboBox<HwDrives> getCbDrives() {
        return cbDrives;
    }

}
