/*
 * Builds a small form with a section header above three radio buttons, all labelled from localized
 * text. The constructor places the parts on a grid. Each part is created on first request by its
 * public getter, so the layout and any outside caller get the same instances. The three buttons
 * share one ButtonGroup, so at most one of them can be selected.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.SubSectionHeaderLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Outside code reads the choice through the getters, because the panel keeps no selection state of
 * its own.
 */
public class RWBackupTypePanel extends JPanel {

	private static final long serialVersionUID = -7835419612725456810L;

	private JRadioButton dumpFlagRB;
	private JRadioButton pathRB;
	private JRadioButton resultsBackupTypeRB;
	private SubSectionHeaderLabel subHeadTaskType;
	private ButtonGroup buttonGroup;

	public RWBackupTypePanel() {
		initComponents();
	}

	private void initComponents() {

		// Three columns: a fixed 25-pixel indent, a content column that takes all extra width
		// (weight 1.0), and a 10-pixel right margin. Row 0 is a 10-pixel gap at the top.
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 25, 0, 10 };
		gridBagLayout.rowHeights = new int[] { 10, 0, 0, 0, 0, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 1.0, 0.0 };
		// Rows 1 to 4 hold the header and the three buttons. The final row's tiny nonzero weight
		// makes it absorb any leftover height, so the content stays at the top instead of being
		// centred vertically.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0,
				Double.MIN_VALUE };
		setLayout(gridBagLayout);

		GridBagConstraints gbc_lblTaskType = new GridBagConstraints();
		// The header spans the indent column and the content column, so it starts at the left edge
		// while the buttons below sit indented in column 1.
		gbc_lblTaskType.gridwidth = 2;
		gbc_lblTaskType.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblTaskType.insets = new Insets(0, 0, 5, 5);
		gbc_lblTaskType.gridx = 0;
		gbc_lblTaskType.gridy = 1;
		add(getSubHeadTaskType(), gbc_lblTaskType);

		GridBagConstraints gbc_pathRB = new GridBagConstraints();
		gbc_pathRB.fill = GridBagConstraints.BOTH;
		gbc_pathRB.insets = new Insets(0, 0, 5, 5);
		gbc_pathRB.gridx = 1;
		gbc_pathRB.gridy = 2;
		add(getPathRB(), gbc_pathRB);

		GridBagConstraints gbc_resultsBackupTypeRB = new GridBagConstraints();
		gbc_resultsBackupTypeRB.fill = GridBagConstraints.BOTH;
		gbc_resultsBackupTypeRB.insets = new Insets(0, 0, 5, 5);
		gbc_resultsBackupTypeRB.gridx = 1;
		gbc_resultsBackupTypeRB.gridy = 3;
		add(getResultsBackupTypeRB(), gbc_resultsBackupTypeRB);

		GridBagConstraints gbc_dumpFlagRB = new GridBagConstraints();
		// The last button has no 5-pixel bottom inset, unlike the rows above, because nothing
		// follows it.
		gbc_dumpFlagRB.insets = new Insets(0, 0, 0, 5);
		gbc_dumpFlagRB.fill = GridBagConstraints.BOTH;
		gbc_dumpFlagRB.gridx = 1;
		gbc_dumpFlagRB.gridy = 4;
		add(getDumpFlagRB(), gbc_dumpFlagRB);

		// Grouping goes through the getters, which return the instances already added to the
		// layout, so the group and the visible buttons are the same objects.
		buttonGroup = new ButtonGroup();
		buttonGroup.add(getPathRB());
		buttonGroup.add(getResultsBackupTypeRB());
		buttonGroup.add(getDumpFlagRB());
	}

	/**
	 * Created lazily and cached, so every call returns the label that initComponents placed in the
	 * layout.
	 */
	public SubSectionHeaderLabel getSubHeadTaskType() {
		if (subHeadTaskType == null) {
			subHeadTaskType = UIFactory.createSubSectionHeaderLabel(I18n
					.get("Label.TaskType"));
		}
		return subHeadTaskType;
	}

	public JRadioButton getDumpFlagRB() {
		if (dumpFlagRB == null) {
			dumpFlagRB = UIFactory.createJRadioButton(I18n
					.get("RWExpertOptsDialog.Radio.DumpFlag"));
		}
		return dumpFlagRB;
	}

	public JRadioButton getPathRB() {
		if (pathRB == null) {
			pathRB = UIFactory
					.createJRadioButton(I18n
							.get("RWExpertOptsDialog.Radio.AsPathBackup"));
		}
		return pathRB;
	}

	public JRadioButton getResultsBackupTypeRB() {
		if (resultsBackupTypeRB == null) {
			resultsBackupTypeRB = UIFactory.createJRadioButton(I18n
					.get("RWExpertOptsDialog.Radio.GetFromBackup"));
		}
		return resultsBackupTypeRB;
	}

	/**
	 * The tab title of this panel in the older expert options panel (nb.RWExpertOptsPanel), from the
	 * 007 copy.
	 */
	public String getTitle() {
		// The tab title comes from LocalStrings, while the header and button captions come from
		// I18n.
		return LocalStrings.getString("RWExpertOptsDialog.TabbedPane_Backup_type");
	}

}
