/*
 * Builds a GridBagLayout panel with a task table above a labelled path field. The constructor runs
 * initialize, which calls each getter, so every component exists once the panel is built. Callers
 * then use the public getters to fill the table and read or set the path.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.treetable.ToolTipSortableTable;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

/**
 * Table of the selected tasks on row 0, spanning both columns. Row 1 holds the position label and
 * the path text field. Each part is created lazily by its getter.
 */
public class RWUpperPanel4NB extends JPanel {

	private static final long serialVersionUID = -2960617419307733618L;
	private JScrollPane spSelectedTask;
	private ToolTipSortableTable selectedTaskTable;
	private JTextField tfPath;
	private JLabel lblPath;

	public RWUpperPanel4NB() {
		super();
		initialize();
	}

	private void initialize() {
		setLayout(new GridBagLayout());

		GridBagConstraints gbc_spSelectedTask = new GridBagConstraints();
		// Weights of 1.0 on both axes give the table all extra width and height when the panel
		// grows. The 3-pixel bottom inset separates it from the path row.
		gbc_spSelectedTask.fill = GridBagConstraints.BOTH;
		gbc_spSelectedTask.gridwidth = 2;
		gbc_spSelectedTask.gridx = 0;
		gbc_spSelectedTask.gridy = 0;
		gbc_spSelectedTask.weightx = 1.0;
		gbc_spSelectedTask.weighty = 1.0;
		gbc_spSelectedTask.insets = new Insets(0, 0, 3, 0);
		add(getSpSelectedTask(), gbc_spSelectedTask);

		GridBagConstraints gbc_lblPath = new GridBagConstraints();
		// The label has no fill and no weight, so it keeps its preferred size, centred in its
		// cell.
		gbc_lblPath.insets = new Insets(3, 6, 5, 3);
		gbc_lblPath.gridx = 0;
		gbc_lblPath.gridy = 1;
		add(getLblPath(), gbc_lblPath);

		GridBagConstraints gbc_tfPath = new GridBagConstraints();
		gbc_tfPath.fill = GridBagConstraints.BOTH;
		gbc_tfPath.gridx = 1;
		gbc_tfPath.gridy = 1;
		// Only weightx is set, so the field takes extra width but no extra height, and the path
		// row stays at its preferred height.
		gbc_tfPath.weightx = 1.0;
		gbc_tfPath.insets = new Insets(3, 3, 5, 8);
		add(getTfPath(), gbc_tfPath);
	}

	private JScrollPane getSpSelectedTask() {
		if (spSelectedTask == null) {
			// Both scrollbar policies are NEVER, so a table larger than the viewport is clipped,
			// not scrolled.
			spSelectedTask = UIFactory.createJScrollPane(getSelectedTaskTable(),
					ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		}
		return spSelectedTask;
	}

	public ToolTipSortableTable getSelectedTaskTable() {
		if (selectedTaskTable == null) {
			selectedTaskTable = UIFactory.createToolTipSortableTable();
		}
		return selectedTaskTable;
	}

	public JLabel getLblPath() {
		if (lblPath == null) {
			lblPath = UIFactory.createSepLabel(I18n.get("RestoreWizard.Position_63"));
		}
		return lblPath;
	}

	public JTextField getTfPath() {
		if (tfPath == null) {
			tfPath = UIFactory.createJTextField();
		}
		return tfPath;
	}
}
