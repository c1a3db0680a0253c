/*
 * Builds a fixed form showing one drive's data: a section header, a drive selector, and six
 * label/value rows for server, status, throughput, active backups, active restores and data size.
 * The constructor places each component in a GridBagLayout by calling lazy getters. Each getter
 * creates its component once and then returns that same instance. Value labels start as "-".
 * Package-private getters hand the value labels and the selector to other classes in this package,
 * so text they set appears directly in the panel.
 */
package de.dorrora.sesam.gui.client.message;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.SepComboBox;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.models.LabelComboBoxModel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Sub-panel showing status and throughput for a specific sesam device.
 * 
 * 
 */
public class DriveDataPanel extends JPanel {
    //~ Static fields/initializers --------------------------------------------

    private static final long serialVersionUID = 6817422766844119835L;

    //~ Instance fields -------------------------------------------------------

    private SepLabel            activeBackupLabel;
    private SepLabel            activeRestoreLabel;
    private SepLabel            dataSizeLabel;
    private SepLabel            driveLabel;
    private SepLabel            serverLabel;
    private SepLabel            statusLabel;
    private SepLabel            throughputLabel;

    private SepComboBox<HwDrives>   driveCB;
    private JLabel              serverValue;
    private JLabel              statusValue;
    private JLabel              throughputValue;
    private JLabel              activeBackupValue;
    private JLabel              activeRestoreValue;
    private JLabel              dataSizeValue;
    private SectionHeaderLabel  sectionHeaderLabel;

    //~ Constructors ----------------------------------------------------------

    /**
     * Create the panel.
     * 
     */
    public DriveDataPanel() {
	GridBagLayout gridBagLayout = new GridBagLayout();
	// Four columns: a 15-pixel left indent, the caption column, the value column and a 5-pixel
	// right margin. Only column 2 has weight, so the selector and value labels take all extra
	// width while captions keep their natural width.
	gridBagLayout.columnWidths = new int[] {15, 0, 0, 5};
	// Nine rows: the header, seven content rows (selector plus six value rows), and a final
	// 5-pixel row. The weights below give only that last row 1.0, so it absorbs all extra height
	// and the content stays packed at the top.
	gridBagLayout.rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 5};
	gridBagLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
		1.0};
	gridBagLayout.columnWeights = new double[] {0.0, 0.0, 1.0, 0.0};
	setLayout(gridBagLayout);

	// The header spans all four columns of row 0 and leaves a 10-pixel gap below. HORIZONTAL fill
	// with a NORTH anchor stretches it across the panel but not downward.
	GridBagConstraints gbc_subSectionHeaderLabel = new GridBagConstraints();
	gbc_subSectionHeaderLabel.fill = GridBagConstraints.HORIZONTAL;
	gbc_subSectionHeaderLabel.gridwidth = 4;
	gbc_subSectionHeaderLabel.anchor = GridBagConstraints.NORTH;
	gbc_subSectionHeaderLabel.insets = new Insets(0, 0, 10, 0);
	gbc_subSectionHeaderLabel.gridx = 0;
	gbc_subSectionHeaderLabel.gridy = 0;
	add(getSubSectionHeaderLabel(), gbc_subSectionHeaderLabel);

	// Rows 1 to 7 all follow one pattern: caption in column 1, component in column 2. Both fill
	// their cell and keep a 5-pixel gap below and to the right.
	GridBagConstraints gbc_driveLabel = new GridBagConstraints();
	gbc_driveLabel.fill = GridBagConstraints.BOTH;
	gbc_driveLabel.insets = new Insets(0, 0, 5, 5);
	gbc_driveLabel.gridx = 1;
	gbc_driveLabel.gridy = 1;
	add(getDriveLabel(), gbc_driveLabel);

	GridBagConstraints gbc_driveCB = new GridBagConstraints();
	gbc_driveCB.insets = new Insets(0, 0, 5, 5);
	gbc_driveCB.fill = GridBagConstraints.BOTH;
	gbc_driveCB.gridx = 2;
	gbc_driveCB.gridy = 1;
	add(getDriveCB(), gbc_driveCB);

	GridBagConstraints gbc_serverLabel = new GridBagConstraints();
	gbc_serverLabel.fill = GridBagConstraints.BOTH;
	gbc_serverLabel.insets = new Insets(0, 0, 5, 5);
	gbc_serverLabel.gridx = 1;
	gbc_serverLabel.gridy = 2;
	add(getServerLabel(), gbc_serverLabel);

	GridBagConstraints gbc_serverValue = new GridBagConstraints();
	gbc_serverValue.fill = GridBagConstraints.BOTH;
	gbc_serverValue.insets = new Insets(0, 0, 5, 5);
	gbc_serverValue.gridx = 2;
	gbc_serverValue.gridy = 2;
	add(getServerValue(), gbc_serverValue);

	GridBagConstraints gbc_statusLabel = new GridBagConstraints();
	gbc_statusLabel.fill = GridBagConstraints.BOTH;
	gbc_statusLabel.insets = new Insets(0, 0, 5, 5);
	gbc_statusLabel.gridx = 1;
	gbc_statusLabel.gridy = 3;
	add(getStatusLabel(), gbc_statusLabel);

	GridBagConstraints gbc_statusValue = new GridBagConstraints();
	gbc_statusValue.fill = GridBagConstraints.BOTH;
	gbc_statusValue.insets = new Insets(0, 0, 5, 5);
	gbc_statusValue.gridx = 2;
	gbc_statusValue.gridy = 3;
	add(getStatusValue(), gbc_statusValue);

	GridBagConstraints gbc_throughputLabel = new GridBagConstraints();
	gbc_throughputLabel.fill = GridBagConstraints.BOTH;
	gbc_throughputLabel.insets = new Insets(0, 0, 5, 5);
	gbc_throughputLabel.gridx = 1;
	gbc_throughputLabel.gridy = 4;
	add(getThroughputLabel(), gbc_throughputLabel);

	GridBagConstraints gbc_throughputValue = new GridBagConstraints();
	gbc_throughputValue.fill = GridBagConstraints.BOTH;
	gbc_throughputValue.insets = new Insets(0, 0, 5, 5);
	gbc_throughputValue.gridx = 2;
	gbc_throughputValue.gridy = 4;
	add(getThroughputValue(), gbc_throughputValue);

	GridBagConstraints gbc_activeBackupLabel = new GridBagConstraints();
	gbc_activeBackupLabel.fill = GridBagConstraints.BOTH;
	gbc_activeBackupLabel.insets = new Insets(0, 0, 5, 5);
	gbc_activeBackupLabel.gridx = 1;
	gbc_activeBackupLabel.gridy = 5;
	add(getActiveBackupLabel(), gbc_activeBackupLabel);

	GridBagConstraints gbc_activeBackupValue = new GridBagConstraints();
	gbc_activeBackupValue.fill = GridBagConstraints.BOTH;
	gbc_activeBackupValue.insets = new Insets(0, 0, 5, 5);
	gbc_activeBackupValue.gridx = 2;
	gbc_activeBackupValue.gridy = 5;
	add(getActiveBackupValue(), gbc_activeBackupValue);

	GridBagConstraints gbc_activeRestoreLabel = new GridBagConstraints();
	gbc_activeRestoreLabel.fill = GridBagConstraints.BOTH;
	gbc_activeRestoreLabel.insets = new Insets(0, 0, 5, 5);
	gbc_activeRestoreLabel.gridx = 1;
	gbc_activeRestoreLabel.gridy = 6;
	add(getActiveRestoreLabel(), gbc_activeRestoreLabel);

	GridBagConstraints gbc_activeRestoreValue = new GridBagConstraints();
	gbc_activeRestoreValue.fill = GridBagConstraints.BOTH;
	gbc_activeRestoreValue.insets = new Insets(0, 0, 5, 5);
	gbc_activeRestoreValue.gridx = 2;
	gbc_activeRestoreValue.gridy = 6;
	add(getActiveRestoreValue(), gbc_activeRestoreValue);

	GridBagConstraints gbc_dataSizeLabel = new GridBagConstraints();
	gbc_dataSizeLabel.fill = GridBagConstraints.BOTH;
	gbc_dataSizeLabel.insets = new Insets(0, 0, 5, 5);
	gbc_dataSizeLabel.gridx = 1;
	gbc_dataSizeLabel.gridy = 7;
	add(getDataSizeLabel(), gbc_dataSizeLabel);

	GridBagConstraints gbc_dataSizeValue = new GridBagConstraints();
	gbc_dataSizeValue.fill = GridBagConstraints.BOTH;
	gbc_dataSizeValue.insets = new Insets(0, 0, 5, 5);
	gbc_dataSizeValue.gridx = 2;
	gbc_dataSizeValue.gridy = 7;
	add(getDataSizeValue(), gbc_dataSizeValue);

	// Height is 240 for both minimum and preferred size. Width can shrink from the preferred 160
	// to 120.
	setMinimumSize(new Dimension(120, 240));
	setPreferredSize(new Dimension(160, 240));
    }

    //~ Methods ---------------------------------------------------------------

    private SectionHeaderLabel getSubSectionHeaderLabel() {
	// Lazy creation means the constructor's call creates the header and any later call returns the
	// same one. The getters can therefore be called in any order without creating duplicates.
	if (sectionHeaderLabel == null) {
	    sectionHeaderLabel = UIFactory.createSectionHeaderLabel(I18n.get("MessageView.Border.Data"));
	}

	return sectionHeaderLabel;
    }
    private SepLabel getServerLabel() {
	if (serverLabel == null) {
	    serverLabel = UIFactory.createSepLabel(I18n.get("MessageView.Label.Server"));
	}
	return serverLabel;
    }

    /**
     * Package-private so other classes in the package can set the server text. It returns the
     * instance the constructor added, so text set on it shows in the panel.
     */
    JLabel getServerValue() {
	if (serverValue == null) {
	    // "-" is shown until another class sets a real value. The status, throughput, backup,
	    // restore and data-size labels start the same way.
	    serverValue = UIFactory.createJLabel("-");
	}

	return serverValue;
    }

    private SepLabel getStatusLabel() {
	if (statusLabel == null) {
	    statusLabel = UIFactory.createSepLabel(I18n.get("MessageView.Label.State"));
	}
	return statusLabel;
    }

    JLabel getStatusValue() {
	if (statusValue == null) {
	    statusValue = UIFactory.createJLabel("-");
	}

	return statusValue;
    }

    private SepLabel getThroughputLabel() {
	if (throughputLabel == null) {
	    // This caption is prefixed with a single space, as is the drive caption. The other
	    // captions are not.
	    throughputLabel = UIFactory.createSepLabel(" " + I18n.get("Label.Throughput"));
	}
	return throughputLabel;
    }

    JLabel getThroughputValue() {
	if (throughputValue == null) {
	    throughputValue = UIFactory.createJLabel("-");
	}

	return throughputValue;
    }

    private SepLabel getActiveBackupLabel() {
	if (activeBackupLabel == null) {
	    activeBackupLabel = UIFactory.createSepLabel(I18n.get("MessageView.Label_Backups_"));
	}
	return activeBackupLabel;
    }

    JLabel getActiveBackupValue() {
	if (activeBackupValue == null) {
	    activeBackupValue = UIFactory.createJLabel("-");
	}

	return activeBackupValue;
    }

    private SepLabel getActiveRestoreLabel() {
	if (activeRestoreLabel == null) {
	    activeRestoreLabel = UIFactory.createSepLabel(I18n.get("MessageView.Label.Restores"));
	}
	return activeRestoreLabel;
    }

    JLabel getActiveRestoreValue() {
	if (activeRestoreValue == null) {
	    activeRestoreValue = UIFactory.createJLabel("-");
	}

	return activeRestoreValue;
    }

    private SepLabel getDriveLabel() {
	if (driveLabel == null) {
	    driveLabel = UIFactory.createSepLabel(" " + I18n.get("Label.Drive"));
	}
	return driveLabel;
    }

    /**
     * Package-private so other classes in the package can fill the selector and read the chosen
     * drive. The model set here is installed only on first creation; later calls return the same
     * combo box with whatever model it then has.
     */
    SepComboBox<HwDrives> getDriveCB() {
	if (driveCB == null) {
	    driveCB = UIFactory.createSepComboBox("driveCB");
	    driveCB.setStretchToFit(true);
	    // The LabelComboBoxModel receives HwDrives.sorter(). This model, not the one the combo box
	    // was created with, is what the selector shows.
	    LabelComboBoxModel<HwDrives> driveCBModel = new LabelComboBoxModel<>(HwDrives.sorter());

	    driveCB.setModel(driveCBModel);
	}

	return driveCB;
    }

    private SepLabel getDataSizeLabel() {
	if (dataSizeLabel == null) {
	    dataSizeLabel = UIFactory.createSepLabel(I18n.get("MessageView.Label.Amount"));
	}
	return dataSizeLabel;
    }

    /**
     * Last value row (row 7). Like the other value getters, it returns the very component placed
     * in the panel.
     */
    JLabel getDataSizeValue() {
	if (dataSizeValue == null) {
	    dataSizeValue = UIFactory.createJLabel("-");
	}

	return dataSizeValue;
    }
}
