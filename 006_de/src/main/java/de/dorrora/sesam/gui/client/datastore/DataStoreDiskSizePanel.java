/*
 * Read-only Swing panel that shows a data store's used, total and free disk space and its dedup
 * rate as labelled, right-aligned text fields under a title. The constructor builds the grid
 * layout first and then applies tooltips and field settings. The panel never writes values into
 * its fields. Code that holds the panel fills them through the getters.
 */
package de.dorrora.sesam.gui.client.datastore;

import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.DefaultTitleLabel;
import de.dorrora.swing.LabelWithIcon;
import de.dorrora.swing.SepLabel;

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
	 * The title spans both the label and field columns of the grid.
	 */
	private DefaultTitleLabel labelTitle = new DefaultTitleLabel();
	/**
	 * Unlike the three size rows, this label is a plain SepLabel with no icon and no tooltip.
	 */
	private SepLabel labelDedupRate = new SepLabel();
	private JTextField tfDedupRate = new JTextField();
	private JTextField tfFree = new JTextField();
	private JTextField tfTotal = new JTextField();
	private JTextField tfUsed = new JTextField();
	private LabelWithIcon labelFree;
	private LabelWithIcon labelTotal;
	private LabelWithIcon labelUsed;

	/**
	 * customInit must follow initComponents, because the three LabelWithIcon fields are only
	 * created there; calling it first would dereference null labels.
	 */
	public DataStoreDiskSizePanel() {
		super();
		initComponents();
		customInit();
	}

	private void initComponents() {
		GridBagLayout gbl_panel = new GridBagLayout();
		// Column 0 is a fixed 4-pixel indent, column 1 holds the labels and column 2 holds the
		// fields. Only column 2 has a weight, so it takes all extra width when the panel grows.
		// The trailing entries with Double.MIN_VALUE follow the usual GridBagLayout pattern for a
		// closing column and row.
		gbl_panel.columnWidths = new int[] { 4, 0, 60, 0 };
		// Row 0 is the 18-pixel title row; rows 1 to 4 hold used, total, free and dedup, in that
		// order.
		gbl_panel.rowHeights = new int[] { 18, 0, 0, 0, 0, 0 };
		gbl_panel.columnWeights = new double[] { 0.0, 0.0, 1.0, Double.MIN_VALUE };
		gbl_panel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		setLayout(gbl_panel);
		
		labelTitle.setText(I18n.get("DataStore.Disk_space_usage"));
		GridBagConstraints gbc_labelTitle = new GridBagConstraints();
		gbc_labelTitle.fill = GridBagConstraints.HORIZONTAL;
		gbc_labelTitle.insets = new Insets(0, 0, 5, 0);
		gbc_labelTitle.gridwidth = 2;
		gbc_labelTitle.gridx = 1;
		gbc_labelTitle.gridy = 0;
		add(labelTitle, gbc_labelTitle);
		
		labelUsed = new LabelWithIcon(I18n.get("ComponentDataStore.Column.Used"), SesamIconsFactory.getImageIcon("/images/new/info.png"));
		GridBagConstraints gbc_labelUsed = new GridBagConstraints();
		gbc_labelUsed.fill = GridBagConstraints.BOTH;
		// The right inset of 5 separates each label from its field, and the bottom inset of 5
		// spaces the rows apart.
		gbc_labelUsed.insets = new Insets(0, 0, 5, 5);
		gbc_labelUsed.gridx = 1;
		gbc_labelUsed.gridy = 1;
		add(labelUsed, gbc_labelUsed);
		GridBagConstraints gbc_tfUsed = new GridBagConstraints();
		gbc_tfUsed.fill = GridBagConstraints.BOTH;
		gbc_tfUsed.insets = new Insets(0, 0, 5, 0);
		gbc_tfUsed.gridx = 2;
		gbc_tfUsed.gridy = 1;
		add(tfUsed, gbc_tfUsed);
		
		labelTotal = new LabelWithIcon(I18n.get("ComponentDataStore.Column.Total"), SesamIconsFactory.getImageIcon("/images/new/info.png"));
		GridBagConstraints gbc_labelTotal = new GridBagConstraints();
		gbc_labelTotal.fill = GridBagConstraints.BOTH;
		gbc_labelTotal.insets = new Insets(0, 0, 5, 5);
		gbc_labelTotal.gridx = 1;
		gbc_labelTotal.gridy = 2;
		add(labelTotal, gbc_labelTotal);
		GridBagConstraints gbc_tfTotal = new GridBagConstraints();
		gbc_tfTotal.fill = GridBagConstraints.BOTH;
		gbc_tfTotal.insets = new Insets(0, 0, 5, 0);
		gbc_tfTotal.gridx = 2;
		gbc_tfTotal.gridy = 2;
		add(tfTotal, gbc_tfTotal);
		
		labelFree = new LabelWithIcon(I18n.get("ComponentDataStore.Column.Free"), SesamIconsFactory.getImageIcon("/images/new/info.png"));
		GridBagConstraints gbc_labelFree = new GridBagConstraints();
		gbc_labelFree.fill = GridBagConstraints.BOTH;
		gbc_labelFree.insets = new Insets(0, 0, 5, 5);
		gbc_labelFree.gridx = 1;
		gbc_labelFree.gridy = 3;
		add(labelFree, gbc_labelFree);
		GridBagConstraints gbc_tfFree = new GridBagConstraints();
		gbc_tfFree.fill = GridBagConstraints.BOTH;
		gbc_tfFree.insets = new Insets(0, 0, 5, 0);
		gbc_tfFree.gridx = 2;
		gbc_tfFree.gridy = 3;
		add(tfFree, gbc_tfFree);
		
		labelDedupRate.setText(I18n.get("ComponentDataStore.Column.Dedup"));
		GridBagConstraints gbc_labelDedupRate = new GridBagConstraints();
		gbc_labelDedupRate.fill = GridBagConstraints.BOTH;
		// The last row has no bottom inset, so no gap is left below the panel content.
		gbc_labelDedupRate.insets = new Insets(0, 0, 0, 5);
		gbc_labelDedupRate.gridx = 1;
		gbc_labelDedupRate.gridy = 4;
		add(labelDedupRate, gbc_labelDedupRate);
		GridBagConstraints gbc_tfDedupRate = new GridBagConstraints();
		gbc_tfDedupRate.fill = GridBagConstraints.BOTH;
		gbc_tfDedupRate.gridx = 2;
		gbc_tfDedupRate.gridy = 4;
		add(tfDedupRate, gbc_tfDedupRate);

	}

	private void customInit() {
		labelFree.setToolTipText(I18n.get("DataStore.labelFree")); //$NON-NLS-1$
		labelTotal.setToolTipText(I18n.get("DataStore.labelTotal")); //$NON-NLS-1$
		labelUsed.setToolTipText(I18n.get("DataStore.labelUsed"));
		// All four fields are non-editable and trailing-aligned, so numbers line up on the right.
		tfDedupRate.setEditable(false);
		tfDedupRate.setHorizontalAlignment(SwingConstants.TRAILING);
		tfFree.setEditable(false);
		tfFree.setHorizontalAlignment(SwingConstants.TRAILING);
		tfTotal.setEditable(false);
		tfTotal.setHorizontalAlignment(SwingConstants.TRAILING);
		tfUsed.setEditable(false);
		tfUsed.setHorizontalAlignment(SwingConstants.TRAILING);
	}

	/**
	 * The getters hand out the live components, so callers set or read the displayed text directly
	 * on these fields.
	 */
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

}
