/*
 * Builds the option section of a drive form: a section header, seven label-and-field rows and a
 * reset button, arranged in a GridBagLayout. Input components are created lazily by
 * package-private getters, and initialize calls those getters while placing them, so each
 * component exists once and is shared with callers in the package. Labels are created only inside
 * initialize, so their public getters return them only after construction has finished. After
 * layout, customInit gives the media timeout spinner its numeric range.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.plaf.UIDefaultsLookup;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.SepPopupTextPane;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;

public class DriveOptionPanel extends JPanel {

	private static final long serialVersionUID = 3599751937974462988L;

	/**
	 * Created by a field initializer, which runs before the constructor body, so it already exists
	 * when initialize adds it.
	 */
	private SectionHeaderLabel lblOpt = UIFactory.createSectionHeaderLabel(I18n.get("Label.Options"));
	private JButton buttonReset;
	private JComboBox<String> ejectFlagCB;
	private JSpinner mediaTimeout;
	private JTextField smsNr;
	
	private SepLabel devicePathLabel;
	private SepLabel ejectCmdLabel;
	private SepLabel ejectFlagLabel;
	private SepLabel mediaTimeoutLabel;
	private SepLabel mountCmdLabel;
	private SepLabel smsNrLabel;
	private SepLabel umountCmdLabel;

	private SepPopupTextPane devicePath;
	private SepPopupTextPane ejectCmd;
	private SepPopupTextPane mountCmd;
	private SepPopupTextPane umountCmd;
	
	/**
	 * Taken from the look-and-feel defaults so the multi-line text panes get the same border as a
	 * single-line text field. As a field initializer it is set before initialize calls the getters
	 * that apply it.
	 */
	private final Border textFieldBorder = UIDefaultsLookup.getBorder("TextField.border");

	/**
	 * Create the panel.
	 */
	public DriveOptionPanel() {
		initialize();
		// Must run after initialize: it replaces the model on the spinner that initialize already
		// created and placed.
		customInit();
	}

	private void customInit() {
		// Initial value 0, minimum 0, maximum 999, step 1; the spinner stops at the bounds, for
		// example one step up from 999 stays at 999.
		SpinnerNumberModel model = new SpinnerNumberModel(0, 0, 999, 1);
		getMediaTimeout().setModel(model);
		
	}

	private void initialize() {
		setPreferredSize(new Dimension(538, 297));
		setSize(new Dimension(538, 327));
		setLocation(new Point(0, 0));
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Column 0 and column 1 are 10-pixel margins and column 4 is a 10-pixel right margin.
		// Labels sit in column 2 and fields in column 3, with the header spanning columns 1
		// through 3.
		gridBagLayout.columnWidths = new int[] {10, 10, 0, 0, 10, 0};
		// Row 0 is a 10-pixel top margin, row 1 holds the header, rows 2 to 8 hold one label and
		// field each, and row 9 holds the reset button.
		gridBagLayout.rowHeights = new int[] {10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
		// Only column 3 has a real weight (1.0), so any extra width goes to the input fields while
		// the label column keeps its preferred width.
		gridBagLayout.columnWeights = new double[] {0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);
		GridBagConstraints gbc_lblOpt = new GridBagConstraints();
		gbc_lblOpt.gridwidth = 3;
		gbc_lblOpt.fill = GridBagConstraints.HORIZONTAL;
		// Each cell gets 5 pixels of space below and to the right; the reset button in the last
		// row omits the bottom gap.
		gbc_lblOpt.insets = new Insets(0, 0, 5, 5);
		gbc_lblOpt.gridx = 1;
		gbc_lblOpt.gridy = 1;
		add(lblOpt, gbc_lblOpt);
		smsNrLabel = UIFactory.createSepLabel(I18n.get("DriveDialog.JLabelSmsNo"));
		// The SMS number label starts disabled, matching its disabled text field from getSmsNr.
		smsNrLabel.setEnabled(false);
		GridBagConstraints gbc_smsNrLabel = new GridBagConstraints();
		// Labels are anchored east so their text lines up against the field column, while the
		// fields fill their whole cell.
		gbc_smsNrLabel.anchor = GridBagConstraints.EAST;
		gbc_smsNrLabel.fill = GridBagConstraints.VERTICAL;
		gbc_smsNrLabel.insets = new Insets(0, 0, 5, 5);
		gbc_smsNrLabel.gridx = 2;
		gbc_smsNrLabel.gridy = 2;
		add(smsNrLabel, gbc_smsNrLabel);
		GridBagConstraints gbc_smsNr = new GridBagConstraints();
		gbc_smsNr.fill = GridBagConstraints.BOTH;
		gbc_smsNr.insets = new Insets(0, 0, 5, 5);
		gbc_smsNr.gridx = 3;
		gbc_smsNr.gridy = 2;
		add(getSmsNr(), gbc_smsNr);
		mediaTimeoutLabel = UIFactory.createSepLabel(I18n.get("DriveDialog.JLabelMediaTimeout"));
		GridBagConstraints gbc_mediaTimeoutLabel = new GridBagConstraints();
		gbc_mediaTimeoutLabel.anchor = GridBagConstraints.EAST;
		gbc_mediaTimeoutLabel.fill = GridBagConstraints.VERTICAL;
		gbc_mediaTimeoutLabel.insets = new Insets(0, 0, 5, 5);
		gbc_mediaTimeoutLabel.gridx = 2;
		gbc_mediaTimeoutLabel.gridy = 3;
		add(mediaTimeoutLabel, gbc_mediaTimeoutLabel);
		GridBagConstraints gbc_mediaTimeout = new GridBagConstraints();
		gbc_mediaTimeout.fill = GridBagConstraints.BOTH;
		gbc_mediaTimeout.insets = new Insets(0, 0, 5, 5);
		gbc_mediaTimeout.gridx = 3;
		gbc_mediaTimeout.gridy = 3;
		add(getMediaTimeout(), gbc_mediaTimeout);
		devicePathLabel = UIFactory.createSepLabel(I18n.get("DriveDialog.JLabelDevicePath"));
		// Unlike the other field labels, this one is explicitly enabled, even though its text pane
		// starts disabled.
		devicePathLabel.setEnabled(true);
		GridBagConstraints gbc_devicePathLabel = new GridBagConstraints();
		gbc_devicePathLabel.anchor = GridBagConstraints.EAST;
		gbc_devicePathLabel.fill = GridBagConstraints.VERTICAL;
		gbc_devicePathLabel.insets = new Insets(0, 0, 5, 5);
		gbc_devicePathLabel.gridx = 2;
		gbc_devicePathLabel.gridy = 4;
		add(devicePathLabel, gbc_devicePathLabel);
		GridBagConstraints gbc_devicePath = new GridBagConstraints();
		gbc_devicePath.fill = GridBagConstraints.BOTH;
		gbc_devicePath.insets = new Insets(0, 0, 5, 5);
		gbc_devicePath.gridx = 3;
		gbc_devicePath.gridy = 4;
		add(getDevicePath(), gbc_devicePath);
		ejectFlagLabel = UIFactory.createSepLabel(I18n.get("DriveDialog.JLabelEjectFlag"));
		GridBagConstraints gbc_ejectFlagLabel = new GridBagConstraints();
		gbc_ejectFlagLabel.anchor = GridBagConstraints.EAST;
		gbc_ejectFlagLabel.fill = GridBagConstraints.VERTICAL;
		gbc_ejectFlagLabel.insets = new Insets(0, 0, 5, 5);
		gbc_ejectFlagLabel.gridx = 2;
		gbc_ejectFlagLabel.gridy = 5;
		add(ejectFlagLabel, gbc_ejectFlagLabel);
		GridBagConstraints gbc_ejectFlagCB = new GridBagConstraints();
		gbc_ejectFlagCB.fill = GridBagConstraints.BOTH;
		gbc_ejectFlagCB.insets = new Insets(0, 0, 5, 5);
		gbc_ejectFlagCB.gridx = 3;
		gbc_ejectFlagCB.gridy = 5;
		add(getEjectFlagCB(), gbc_ejectFlagCB);
		mountCmdLabel = UIFactory.createSepLabel(I18n.get("DriveDialog.JLabelMountCmd"));
		GridBagConstraints gbc_mountCmdLabel = new GridBagConstraints();
		gbc_mountCmdLabel.anchor = GridBagConstraints.EAST;
		gbc_mountCmdLabel.fill = GridBagConstraints.VERTICAL;
		gbc_mountCmdLabel.insets = new Insets(0, 0, 5, 5);
		gbc_mountCmdLabel.gridx = 2;
		gbc_mountCmdLabel.gridy = 6;
		add(mountCmdLabel, gbc_mountCmdLabel);
		GridBagConstraints gbc_mountCmd = new GridBagConstraints();
		gbc_mountCmd.fill = GridBagConstraints.BOTH;
		gbc_mountCmd.insets = new Insets(0, 0, 5, 5);
		gbc_mountCmd.gridx = 3;
		gbc_mountCmd.gridy = 6;
		add(getMountCmd(), gbc_mountCmd);
		umountCmdLabel = UIFactory.createSepLabel(I18n.get("DriveDialog.JLabelUmountCmd"));
		GridBagConstraints gbc_umountCmdLabel = new GridBagConstraints();
		gbc_umountCmdLabel.anchor = GridBagConstraints.EAST;
		gbc_umountCmdLabel.fill = GridBagConstraints.VERTICAL;
		gbc_umountCmdLabel.insets = new Insets(0, 0, 5, 5);
		gbc_umountCmdLabel.gridx = 2;
		gbc_umountCmdLabel.gridy = 7;
		add(umountCmdLabel, gbc_umountCmdLabel);
		GridBagConstraints gbc_umountCmd = new GridBagConstraints();
		gbc_umountCmd.fill = GridBagConstraints.BOTH;
		gbc_umountCmd.insets = new Insets(0, 0, 5, 5);
		gbc_umountCmd.gridx = 3;
		gbc_umountCmd.gridy = 7;
		add(getUmountCmd(), gbc_umountCmd);
		ejectCmdLabel = UIFactory.createSepLabel(I18n.get("DriveDialog.JLabelEjectCmd"));
		GridBagConstraints gbc_ejectCmdLabel = new GridBagConstraints();
		gbc_ejectCmdLabel.anchor = GridBagConstraints.EAST;
		gbc_ejectCmdLabel.fill = GridBagConstraints.VERTICAL;
		gbc_ejectCmdLabel.insets = new Insets(0, 0, 5, 5);
		gbc_ejectCmdLabel.gridx = 2;
		gbc_ejectCmdLabel.gridy = 8;
		add(ejectCmdLabel, gbc_ejectCmdLabel);
		GridBagConstraints gbc_ejectCmd = new GridBagConstraints();
		gbc_ejectCmd.fill = GridBagConstraints.BOTH;
		gbc_ejectCmd.insets = new Insets(0, 0, 5, 5);
		gbc_ejectCmd.gridx = 3;
		gbc_ejectCmd.gridy = 8;
		add(getEjectCmd(), gbc_ejectCmd);
		GridBagConstraints gbc_buttonReset = new GridBagConstraints();
		gbc_buttonReset.insets = new Insets(0, 0, 0, 5);
		// The button fills only horizontally, so it takes the full width of column 3 but keeps its
		// own height.
		gbc_buttonReset.fill = GridBagConstraints.HORIZONTAL;
		gbc_buttonReset.gridx = 3;
		gbc_buttonReset.gridy = 9;
		add(getButtonReset(), gbc_buttonReset);
	}

	/**
	 * Created once and disabled from the start; any code that wants it editable must enable it.
	 */
	JTextField getSmsNr() {
		if (smsNr == null) {
			smsNr = UIFactory.createJTextField();
			smsNr.setEnabled(false);
		}
		return smsNr;
	}

	JSpinner getMediaTimeout() {
		if (mediaTimeout == null) {
			// The factory's spinner is returned as is; its numeric range comes only from
			// customInit.
			mediaTimeout = UIFactory.createJSpinner();
		}
		return mediaTimeout;
	}

	/**
	 * The mount, unmount, eject and device path panes are built alike: a tooltip from the same
	 * key, the text-field border and a disabled starting state.
	 */
	SepPopupTextPane getMountCmd() {
		if (mountCmd == null) {
			mountCmd = new SepPopupTextPane();
			mountCmd.setToolTipText(I18n.get("DriveDialog.ToolTip.PressF1"));
			mountCmd.setBorder(textFieldBorder);
			mountCmd.setEnabled(false);
		}
		return mountCmd;
	}

	SepPopupTextPane getUmountCmd() {
		if (umountCmd == null) {
			umountCmd = new SepPopupTextPane();
			umountCmd.setToolTipText(I18n.get("DriveDialog.ToolTip.PressF1"));
			umountCmd.setBorder(textFieldBorder);
			umountCmd.setEnabled(false);
		}
		return umountCmd;
	}

	SepPopupTextPane getEjectCmd() {
		if (ejectCmd == null) {
			ejectCmd = new SepPopupTextPane();
			ejectCmd.setToolTipText(I18n.get("DriveDialog.ToolTip.PressF1"));
			ejectCmd.setBorder(textFieldBorder);
			ejectCmd.setEnabled(false);
		}
		return ejectCmd;
	}

	SepPopupTextPane getDevicePath() {
		if (devicePath == null) {
			devicePath = new SepPopupTextPane();
			devicePath.setToolTipText(I18n.get("DriveDialog.ToolTip.PressF1"));
			devicePath.setBorder(textFieldBorder);
			devicePath.setEnabled(false);
		}
		return devicePath;
	}


	JButton getButtonReset() {
		if (buttonReset == null) {
			// Only the label is set here; no action is attached in this panel.
			buttonReset = UIFactory.createJButton(I18n.get("DriveDialog.Button.SetToStandard"));
		}
		return buttonReset;
	}

	JComboBox<String> getEjectFlagCB() {
		if (ejectFlagCB == null) {
			ejectFlagCB = UIFactory.createJComboBox();
			// The drop-down list shows at most two rows before it scrolls. No items are added
			// here, so the box starts empty.
			ejectFlagCB.setMaximumRowCount(2);
			ejectFlagCB.setToolTipText(I18n.get("DriveDialog.Tooltip.EjectFlag"));
		}
		return ejectFlagCB;
	}

	/**
	 * Returns the field assigned in initialize, so it is non-null once the constructor has
	 * returned. The label getters can return the SepLabel fields as JLabel, which means SepLabel
	 * is a JLabel subtype.
	 */
	public JLabel getSmsNrLabel() {
		return smsNrLabel;
	}

	public JLabel getMediaTimeoutLabel() {
		return mediaTimeoutLabel;
	}

	public JLabel getMountCmdLabel() {
		return mountCmdLabel;
	}

	public JLabel getUmountCmdLabel() {
		return umountCmdLabel;
	}

	public JLabel getEjectCmdLabel() {
		return ejectCmdLabel;
	}

	public JLabel getDevicePathLabel() {
		return devicePathLabel;
	}

	/**
	 * @return the textFieldBorder
	 */
	public Border getTextFieldBorder() {
		return textFieldBorder;
	}

	/**
	 * @return the ejectFlagLabel
	 */
	public JLabel getEjectFlagLabel() {
		return ejectFlagLabel;
	}
}
