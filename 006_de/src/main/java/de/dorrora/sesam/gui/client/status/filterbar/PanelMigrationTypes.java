/*
 * Builds a filter panel of four check boxes in a grid inside the panel's centre: a parent-tasks
 * box on top, then a translated section header, then three boxes for migration and replication
 * types. Each check box is made lazily by its getter, so the constructor, the getters and
 * getControls all hand out the same instances. Callers read the boxes' state or attach listeners
 * through those getters or through getControls.
 */
package de.dorrora.sesam.gui.client.status.filterbar;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class PanelMigrationTypes extends JPanel {

	private static final long serialVersionUID = 5350354438559766567L;

	public PanelMigrationTypes() {
		setBorder(null);
		setLayout(new BorderLayout());
		JPanel typePanel = UIFactory.createJPanel();
		GridBagLayout gbl_typePanel = new GridBagLayout();
		// Column 0 is a fixed 15 px indent and column 2 a 5 px gap, while column 1 takes all extra
		// width (weight 1.0), so check boxes placed in column 1 stretch and sit indented.
		gbl_typePanel.columnWidths = new int[] { 15, 0, 5, 0 };
		gbl_typePanel.rowHeights = new int[] { 0, 0, 0, 0, 0, 0 };
		gbl_typePanel.columnWeights = new double[] { 0.0, 1.0, 0.0, Double.MIN_VALUE };
		gbl_typePanel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		typePanel.setLayout(gbl_typePanel);
		GridBagConstraints gbc_cbFilterParentTasks = new GridBagConstraints();
		gbc_cbFilterParentTasks.fill = GridBagConstraints.BOTH;
		gbc_cbFilterParentTasks.insets = new Insets(0, 0, 5, 5);
		gbc_cbFilterParentTasks.gridx = 1;
		gbc_cbFilterParentTasks.gridy = 0;
		typePanel.add(getCbFilterParentTasks(), gbc_cbFilterParentTasks);
		GridBagConstraints gbc_lblType = new GridBagConstraints();
		// The header spans columns 0 and 1, so it starts at the left edge while the check boxes
		// below it start after the 15 px indent.
		gbc_lblType.gridwidth = 2;
		gbc_lblType.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblType.insets = new Insets(0, 0, 5, 5);
		gbc_lblType.gridx = 0;
		gbc_lblType.gridy = 1;
		SectionHeaderLabel lblType = UIFactory
				.createSectionHeaderLabel(I18n.get("PanelMigrationTypes.Border.Type"));
		typePanel.add(lblType, gbc_lblType);
		GridBagConstraints gbc_cbFilterMigration = new GridBagConstraints();
		gbc_cbFilterMigration.insets = new Insets(0, 0, 5, 5);
		gbc_cbFilterMigration.fill = GridBagConstraints.BOTH;
		gbc_cbFilterMigration.gridx = 1;
		gbc_cbFilterMigration.gridy = 2;
		typePanel.add(getCbFilterMigration(), gbc_cbFilterMigration);
		GridBagConstraints gbc_cbSi3FilterReplication = new GridBagConstraints();
		// The last two rows use a bottom inset of 0 instead of 5, so no gap is left below the
		// final check box.
		gbc_cbSi3FilterReplication.insets = new Insets(0, 0, 0, 5);
		gbc_cbSi3FilterReplication.fill = GridBagConstraints.BOTH;
		gbc_cbSi3FilterReplication.gridx = 1;
		gbc_cbSi3FilterReplication.gridy = 3;
		typePanel.add(getCbFilterSi3Replication(), gbc_cbSi3FilterReplication);
		GridBagConstraints gbc_cbHpeFilterReplication = new GridBagConstraints();
		gbc_cbHpeFilterReplication.insets = new Insets(0, 0, 0, 5);
		gbc_cbHpeFilterReplication.fill = GridBagConstraints.BOTH;
		gbc_cbHpeFilterReplication.gridx = 1;
		gbc_cbHpeFilterReplication.gridy = 4;
		typePanel.add(getCbFilterHpeReplication(), gbc_cbHpeFilterReplication);
		add(typePanel, BorderLayout.CENTER);
	}

	/**
	 * Null until getCbFilterParentTasks is first called; the constructor calls it, so it is set
	 * once the panel exists.
	 */
	private JCheckBox cbFilterParentTasks;

	/**
	 * Creates the box on first call with a translated label and returns that same instance on
	 * every later call.
	 */
	public JCheckBox getCbFilterParentTasks() {
		if (cbFilterParentTasks == null) {
			cbFilterParentTasks = UIFactory.createJCheckBox(I18n.get("PanelMigrationTypes.Filter.ParentTasks"));
		}
		return cbFilterParentTasks;
	}

	private JCheckBox cbFilterMigration;

	public JCheckBox getCbFilterMigration() {
		if (cbFilterMigration == null) {
			// The label is a literal text rather than an I18n key, unlike the parent-tasks box.
			cbFilterMigration = UIFactory.createJCheckBox("SEP Migration");
		}
		return cbFilterMigration;
	}

	private JCheckBox cbFilterSi3Replication;

	public JCheckBox getCbFilterSi3Replication() {
		if (cbFilterSi3Replication == null) {
			cbFilterSi3Replication = UIFactory.createJCheckBox("SEP Si3 Replication");
		}
		return cbFilterSi3Replication;
	}

	private JCheckBox cbFilterHpeReplication;

	public JCheckBox getCbFilterHpeReplication() {
		if (cbFilterHpeReplication == null) {
			cbFilterHpeReplication = UIFactory.createJCheckBox("Catalyst Replication");
		}
		return cbFilterHpeReplication;
	}

	/**
	 * Returns a new array on each call, holding the four shared instances in layout order: parent
	 * tasks, migration, Si3 replication, Catalyst replication.
	 */
	public JComponent[] getControls() {
		return new JComponent[] { getCbFilterParentTasks(), getCbFilterMigration(), getCbFilterSi3Replication(),
				getCbFilterHpeReplication(), };
	}

}
