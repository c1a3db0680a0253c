/*
 * Builds a read-only two-row form under a section header, showing a last action and its timestamp
 * in a two-column grid. The constructor creates every component first, then lays them out, then
 * marks both text fields non-editable. Callers fill the fields through the getters and grey them
 * out with updateEnablement.
 */
package de.dorrora.sesam.gui.client.datastores.properties;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class DataStoreLastActionPanel extends JPanel {

	private static final long serialVersionUID = 3317858286541943106L;
	private SectionHeaderLabel defaultTitleLabel;
	private SepLabel labelLastAction;
	private SepLabel labelTimeStamp;
	private JTextField tfLastAction;
	private JTextField tfTimestamp;

	/**
	 * Create the panel.
	 */
	public DataStoreLastActionPanel() {
		// All five components are created here, before initComponents, because that method adds
		// them to the grid and needs them to exist already.
		this.defaultTitleLabel = UIFactory.createSectionHeaderLabel(I18n.get("ComponentDataStore.Label.LastAction"));
		this.labelLastAction = UIFactory.createSepLabel(I18n.get("ComponentDataStore.Label.LastAction"));
		this.labelTimeStamp = UIFactory.createSepLabel(I18n.get("Column.Timestamp"));
		this.tfLastAction = UIFactory.createJTextField();
		this.tfTimestamp = UIFactory.createJTextField();

		initComponents();
		customInit();
	}

	private void initComponents() {
		GridBagLayout gbl_panel = new GridBagLayout();
		// Each array holds one entry more than the grid uses. The trailing column and row get
		// weight Double.MIN_VALUE, and the other row weights are zero, so spare height collects in
		// that unused row and the rows stay at the top. Column 1 has weight 1.0 and takes all
		// spare width.
		gbl_panel.columnWidths = new int[]{0, 0, 0};
		gbl_panel.rowHeights = new int[]{5, 0, 0, 0};
		gbl_panel.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		setLayout(gbl_panel);
		GridBagConstraints gbc_defaultTitleLabel = new GridBagConstraints();
		gbc_defaultTitleLabel.fill = GridBagConstraints.HORIZONTAL;
		// The header spans both columns of row 0.
		gbc_defaultTitleLabel.insets = new Insets(0, 0, 5, 0);
		gbc_defaultTitleLabel.gridwidth = 2;
		gbc_defaultTitleLabel.gridx = 0;
		gbc_defaultTitleLabel.gridy = 0;
		add(defaultTitleLabel, gbc_defaultTitleLabel);
		GridBagConstraints gbc_labelLastAction = new GridBagConstraints();
		gbc_labelLastAction.fill = GridBagConstraints.HORIZONTAL;
		gbc_labelLastAction.insets = new Insets(0, 0, 5, 5);
		gbc_labelLastAction.gridx = 0;
		gbc_labelLastAction.gridy = 1;
		add(labelLastAction, gbc_labelLastAction);
		GridBagConstraints gbc_tfLastAction = new GridBagConstraints();
		gbc_tfLastAction.fill = GridBagConstraints.HORIZONTAL;
		gbc_tfLastAction.insets = new Insets(0, 0, 5, 0);
		gbc_tfLastAction.gridx = 1;
		gbc_tfLastAction.gridy = 1;
		add(tfLastAction, gbc_tfLastAction);
		GridBagConstraints gbc_labelTimeStamp = new GridBagConstraints();
		gbc_labelTimeStamp.fill = GridBagConstraints.HORIZONTAL;
		gbc_labelTimeStamp.insets = new Insets(0, 0, 0, 5);
		gbc_labelTimeStamp.gridx = 0;
		gbc_labelTimeStamp.gridy = 2;
		add(labelTimeStamp, gbc_labelTimeStamp);
		GridBagConstraints gbc_tfTimestamp = new GridBagConstraints();
		gbc_tfTimestamp.fill = GridBagConstraints.HORIZONTAL;
		gbc_tfTimestamp.gridx = 1;
		gbc_tfTimestamp.gridy = 2;
		add(tfTimestamp, gbc_tfTimestamp);
	}

	private void customInit() {
		tfLastAction.setEditable(false);
		tfTimestamp.setEditable(false);
	}

	public JTextField getTfLastAction() {
		return tfLastAction;
	}

	public JTextField getTfTimestamp() {
		return tfTimestamp;
	}

	/**
	 * canWrite only greys the labels and fields in or out. Editable is set to false again on each
	 * call, so both fields stay display-only either way. The section header is not toggled.
	 */
	public void updateEnablement(boolean canWrite) {
		labelLastAction.setEnabled(canWrite);
		tfLastAction.setEnabled(canWrite);
		tfLastAction.setEditable(false);
		labelTimeStamp.setEnabled(canWrite);
		tfTimestamp.setEnabled(canWrite);
		tfTimestamp.setEditable(false);
	}

}
