/*
 * Lays out a drives section as one column of three rows: a section header, the scrolled sortable
 * drives table and the calculation-type check box. The constructor builds the layout first and
 * then sets the check box tooltip. Callers reach the table and check box through the getters to
 * set models and listeners, and updateEnablement switches both on or off together for write
 * access.
 */
package de.dorrora.sesam.gui.client.datastores.properties.drives;

import com.jidesoft.grid.SortableTable;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.common.HtmlUtils;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Drives section of an existing data store: the table of its drives and the check box for the
 * calculation type. The data store dialog sets the table model and listens to the table.
 */
public class DataStoreDrivesPanel extends JPanel {

	private static final long serialVersionUID = 4601729655302981477L;

	private final SectionHeaderLabel lblDrives = UIFactory.createSectionHeaderLabel(I18n.get("Label.Drives"));

	private final SortableTable tableDrives = UIFactory.createToolTipSortableTable();

	private final JCheckBox cbCalculationDSO = UIFactory
			.createJCheckBox(HtmlUtils.wrapBody(I18n.get("ComponentDataStore.Label.CalculationType"), true));

	public DataStoreDrivesPanel() {
		initialize();
		cbCalculationDSO.setToolTipText(I18n.get("ComponentDataStore.Label.CalculationTypeTooltip"));
	}

	private void initialize() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 0, 0 };
		// Row 1, the table, gets a minimum height of 100 pixels and the only real row weight, so
		// it takes all spare vertical space while the header and check box keep their natural
		// height.
		gridBagLayout.rowHeights = new int[] { 0, 100, 0, 0 };
		// Column 0 takes all spare width; the trailing MIN_VALUE entries cover a column and row
		// that no component uses.
		gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 1.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		GridBagConstraints gbc_lblDrives = new GridBagConstraints();
		gbc_lblDrives.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblDrives.insets = new Insets(0, 0, 5, 0);
		gbc_lblDrives.gridx = 0;
		gbc_lblDrives.gridy = 0;
		add(lblDrives, gbc_lblDrives);

		JScrollPane spDrives = UIFactory.createJScrollPane(tableDrives);
		GridBagConstraints gbc_spDrives = new GridBagConstraints();
		gbc_spDrives.fill = GridBagConstraints.BOTH;
		gbc_spDrives.insets = new Insets(0, 0, 5, 0);
		gbc_spDrives.gridx = 0;
		gbc_spDrives.gridy = 1;
		add(spDrives, gbc_spDrives);

		GridBagConstraints gbc_cbCalculationDSO = new GridBagConstraints();
		gbc_cbCalculationDSO.fill = GridBagConstraints.BOTH;
		gbc_cbCalculationDSO.gridx = 0;
		gbc_cbCalculationDSO.gridy = 2;
		add(cbCalculationDSO, gbc_cbCalculationDSO);
	}

	public SortableTable getTableDrives() {
		return tableDrives;
	}

	public JCheckBox getCbCalculationDSO() {
		return cbCalculationDSO;
	}

	/**
	 * Only the table and check box follow the write flag; the header stays as it is.
	 */
	public void updateEnablement(boolean canWrite) {
		tableDrives.setEnabled(canWrite);
		cbCalculationDSO.setEnabled(canWrite);
	}
}
