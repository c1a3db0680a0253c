/*
 * Shows used, total and free space plus a dedup rate for a data store, each as a label beside a
 * read-only text field under a section header. initComponents builds the grid and creates the
 * three icon labels. customInit then adds their tooltips and makes the fields read-only and
 * right-aligned, so it must run second. Callers fill the fields through the getters, and
 * updateEnablement greys the values out or brings them back.
 */
package de.dorrora.sesam.gui.client.datastores.properties;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.LabelWithIcon;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class DataStoreDiskSizePanel extends JPanel {

	private static final long serialVersionUID = 6045418752752820717L;

	/**
	 * These three are created in initComponents rather than at declaration, so they are null until
	 * it has run.
	 */
	private LabelWithIcon 		labelFree 		   		;
	private LabelWithIcon 		labelTotal 		   		;
	private LabelWithIcon 		labelUsed 		   		;

	private SectionHeaderLabel	labelTitle 				= UIFactory.createSectionHeaderLabel(I18n.get("DataStore.Disk_space_usage"));
	private SepLabel   			labelDedupRate			= UIFactory.createSepLabel(I18n.get("ComponentDataStore.Label.Dedup"));
	private JTextField 			tfDedupRate			    = UIFactory.createJTextField();
	private JTextField 			tfFree				    = UIFactory.createJTextField();
	private JTextField 			tfTotal					= UIFactory.createJTextField();
	private JTextField 			tfUsed					= UIFactory.createJTextField();

	@SuppressWarnings("javadoc")
	public DataStoreDiskSizePanel() {
		initComponents();
		customInit();
	}

	@SuppressWarnings("javadoc")
	private void initComponents() {
		// Column 0 holds the labels at their natural width. Column 1 has a 60-pixel minimum and
		// weight 1.0, so the value fields take all spare width.
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[]{0, 60, 0};
		// Rows 0 to 4 hold the header, used, total, free and dedup rate. No row has weight, so the
		// grid keeps its preferred height and is centered vertically in a taller panel.
		gbl_panel.rowHeights = new int[]{0, 0, 0, 0, 0, 0};
		gbl_panel.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		setLayout(gbl_panel);

		GridBagConstraints gbc_labelTitle = new GridBagConstraints();
		gbc_labelTitle.fill = GridBagConstraints.BOTH;
		gbc_labelTitle.insets = new Insets(0, 0, 5, 0);
		// The title spans both the label and the field column.
		gbc_labelTitle.gridwidth = 2;
		gbc_labelTitle.gridx = 0;
		gbc_labelTitle.gridy = 0;
		add(labelTitle, gbc_labelTitle);

		labelUsed = UIFactory.createLabelWithIcon(I18n.get("Column.Used"));
		GridBagConstraints gbc_labelUsed = new GridBagConstraints();
		gbc_labelUsed.fill = GridBagConstraints.BOTH;
		gbc_labelUsed.insets = new Insets(0, 0, 5, 5);
		gbc_labelUsed.gridx = 0;
		gbc_labelUsed.gridy = 1;
		add(labelUsed, gbc_labelUsed);

		GridBagConstraints gbc_tfUsed = new GridBagConstraints();
		gbc_tfUsed.fill = GridBagConstraints.BOTH;
		gbc_tfUsed.insets = new Insets(0, 0, 5, 0);
		gbc_tfUsed.gridx = 1;
		gbc_tfUsed.gridy = 1;
		add(tfUsed, gbc_tfUsed);

		labelTotal = UIFactory.createLabelWithIcon(I18n.get("Column.Total"));
		GridBagConstraints gbc_labelTotal = new GridBagConstraints();
		gbc_labelTotal.fill = GridBagConstraints.BOTH;
		gbc_labelTotal.insets = new Insets(0, 0, 5, 5);
		gbc_labelTotal.gridx = 0;
		gbc_labelTotal.gridy = 2;
		add(labelTotal, gbc_labelTotal);

		GridBagConstraints gbc_tfTotal = new GridBagConstraints();
		gbc_tfTotal.fill = GridBagConstraints.BOTH;
		gbc_tfTotal.insets = new Insets(0, 0, 5, 0);
		gbc_tfTotal.gridx = 1;
		gbc_tfTotal.gridy = 2;
		add(tfTotal, gbc_tfTotal);

		labelFree = UIFactory.createLabelWithIcon(I18n.get("Column.Free" ));
		GridBagConstraints gbc_labelFree = new GridBagConstraints();
		gbc_labelFree.fill = GridBagConstraints.BOTH;
		gbc_labelFree.insets = new Insets(0, 0, 5, 5);
		gbc_labelFree.gridx = 0;
		gbc_labelFree.gridy = 3;
		add(labelFree, gbc_labelFree);

		GridBagConstraints gbc_tfFree = new GridBagConstraints();
		gbc_tfFree.fill = GridBagConstraints.BOTH;
		gbc_tfFree.insets = new Insets(0, 0, 5, 0);
		gbc_tfFree.gridx = 1;
		gbc_tfFree.gridy = 3;
		add(tfFree, gbc_tfFree);

		GridBagConstraints gbc_labelDedupRate = new GridBagConstraints();
		gbc_labelDedupRate.fill = GridBagConstraints.BOTH;
		// The last row drops the 5-pixel bottom inset used by the rows above, so no gap is left
		// under the final field.
		gbc_labelDedupRate.insets = new Insets(0, 0, 0, 5);
		gbc_labelDedupRate.gridx = 0;
		gbc_labelDedupRate.gridy = 4;
		add(labelDedupRate, gbc_labelDedupRate);

		GridBagConstraints gbc_tfDedupRate = new GridBagConstraints();
		gbc_tfDedupRate.fill = GridBagConstraints.BOTH;
		gbc_tfDedupRate.gridx = 1;
		gbc_tfDedupRate.gridy = 4;
		add(tfDedupRate, gbc_tfDedupRate);
	}

	/**
	 * Must follow initComponents, because the three label fields are still null before it and
	 * setToolTipText would throw a NullPointerException.
	 */
	private void customInit() {
		labelFree.setToolTipText(I18n.get("DataStore.labelFree"));
		labelTotal.setToolTipText(I18n.get("DataStore.labelTotal"));
		labelUsed.setToolTipText(I18n.get("DataStore.labelUsed"));

		tfDedupRate.setEditable(false);
		// Trailing alignment keeps each value flush against the field's right edge in
		// left-to-right locales.
		tfDedupRate.setHorizontalAlignment(SwingConstants.TRAILING);

		tfFree.setEditable(false);
		tfFree.setHorizontalAlignment(SwingConstants.TRAILING);

		tfTotal.setEditable(false);
		tfTotal.setHorizontalAlignment(SwingConstants.TRAILING);

		tfUsed.setEditable(false);
		tfUsed.setHorizontalAlignment(SwingConstants.TRAILING);
	}

	public JTextField getTfFree() {
		return tfFree;
	}

	public JTextField getTfTotal() {
		return tfTotal;
	}

	public JTextField getTfUsed() {
		return tfUsed;
	}

	public JTextField getTfDedupRate() {
		return tfDedupRate;
	}

	public JLabel getLabelDedupRate() {
		return labelDedupRate;
	}

	/**
	 * Only the enabled look follows canWrite; the size fields stay read-only.
	 */
	public void updateEnablement(boolean canWrite) {
		// labelUsed, labelTotal and labelFree are left unchanged; only the dedup label follows
		// canWrite.
		labelDedupRate.setEnabled(canWrite);
		tfDedupRate.setEnabled(canWrite);
		tfFree.setEnabled(canWrite);
		tfTotal.setEnabled(canWrite);
		tfUsed.setEnabled(canWrite);
	}
}
