/*
 * Builds a titled panel with three rows, each pairing a check box with a combo box: a task row
 * (Tasks), a task-group row (TaskGroups) and a client row (Clients). The check boxes form a left
 * column and the combos a right column, and each row is baseline-aligned with GroupLayout. Every
 * widget is created on first access by its getter and cached. The panel adds no listeners between
 * a check box and its combo, so any link between them is up to the code that fetches them through
 * the getters.
 */
package de.dorrora.sesam.gui.client.migration;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.swing.SepComboBox;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class MigrationPanelTask extends JPanel {
	private static final long serialVersionUID = 4583623156766782451L;
	/**
	 * Backing fields, null until their getters run; the constructor calls every getter, so all are
	 * set once construction finishes.
	 */
	private JCheckBox checkBoxAuftrag;
	private SepComboBox<Tasks> comboBoxTask;
	private JCheckBox checkBoxAuftragsgruppe;
	private SepComboBox<TaskGroups> comboBoxTaskgroup;
	private JCheckBox checkBoxClient;
	private SepComboBox<Clients> comboBoxClient;

	@SuppressWarnings("unchecked")
	public MigrationPanelTask() {
		super();
		this.setBorder(new TitledBorder(null, LocalStrings.getString("MigrationTaskPanel.Object"), TitledBorder.LEADING, TitledBorder.TOP, null, null));

		GroupLayout layout = new GroupLayout(this);
		// Horizontal axis: the check boxes keep their natural widths, followed by a fixed 18-pixel
		// gap. Each combo starts at 146 and grows to fill the width, with a 17-pixel trailing gap.
		// The combos are listed client-first here, but order inside a parallel group does not move
		// anything; the rows come from the vertical group.
		layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								layout.createParallelGroup(Alignment.LEADING)
								.addComponent(getCheckBoxAuftrag())
								.addComponent(getCheckBoxAuftragsgruppe())
								.addComponent(getCheckBoxClient()))
								.addGap(18)
								.addGroup(
										layout.createParallelGroup(Alignment.LEADING)
										.addComponent(getComboBoxClient(), GroupLayout.DEFAULT_SIZE, 146, Short.MAX_VALUE)
										.addComponent(getComboBoxTaskgroup(), GroupLayout.DEFAULT_SIZE, 146, Short.MAX_VALUE)
										.addComponent(getComboBoxTask(), GroupLayout.DEFAULT_SIZE, 146, Short.MAX_VALUE))
										.addGap(17)));
		// Vertical axis: BASELINE alignment puts each check box's text on the same baseline as its
		// combo's text. Each combo keeps its 24-pixel preferred height, and related gaps separate
		// the rows. The final container gap stretches, so the rows stay at the top.
		layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
						.addGroup(
								layout.createParallelGroup(Alignment.BASELINE)
								.addComponent(getCheckBoxAuftrag())
								.addComponent(getComboBoxTask(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(ComponentPlacement.RELATED)
								.addGroup(
										layout.createParallelGroup(Alignment.BASELINE)
										.addComponent(getCheckBoxAuftragsgruppe())
										.addComponent(getComboBoxTaskgroup(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(ComponentPlacement.RELATED)
										.addGroup(
												layout.createParallelGroup(Alignment.BASELINE)
												.addComponent(getCheckBoxClient())
												.addComponent(getComboBoxClient(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
												.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		// Gives the three check boxes the width of the widest one, so all three combos start at
		// the same x.
		layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {getCheckBoxAuftrag(), getCheckBoxAuftragsgruppe(), getCheckBoxClient()});
		this.setLayout(layout);
	}

	/**
	 * This method initializes checkBoxAuftrag
	 *
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getCheckBoxAuftrag() {
		if (checkBoxAuftrag == null) {
			checkBoxAuftrag = new JCheckBox();
			checkBoxAuftrag.setText(LocalStrings.getString("MigrationTaskPanel.Task"));
			checkBoxAuftrag.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return checkBoxAuftrag;
	}

	/**
	 * This method initializes comboBoxTask
	 *
	 * @return de.dorrora.swing.SepComboBox
	 */
	public SepComboBox<Tasks> getComboBoxTask() {
		if (comboBoxTask == null) {
			comboBoxTask = new SepComboBox<>("comboBoxTask");
			// Only the 24-pixel height reaches the layout; the horizontal group uses 146 as the
			// preferred width instead of 130.
			comboBoxTask.setPreferredSize(new Dimension(130, 24));
		}
		return comboBoxTask;
	}

	/**
	 * This method initializes checkBoxAuftragsgruppe
	 *
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getCheckBoxAuftragsgruppe() {
		if (checkBoxAuftragsgruppe == null) {
			checkBoxAuftragsgruppe = new JCheckBox();
			checkBoxAuftragsgruppe.setText(LocalStrings.getString("MigrationTaskPanel.Task_group"));
			checkBoxAuftragsgruppe.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return checkBoxAuftragsgruppe;
	}

	/**
	 * This method initializes comboBoxTaskgroup
	 *
	 * @return de.dorrora.swing.SepComboBox
	 */
	public SepComboBox<TaskGroups> getComboBoxTaskgroup() {
		if (comboBoxTaskgroup == null) {
			comboBoxTaskgroup = new SepComboBox<>("comboBoxTaskgroup");
			// Same sizing as the task combo, so the three rows keep equal heights.
			comboBoxTaskgroup.setPreferredSize(new Dimension(130, 24));
		}
		return comboBoxTaskgroup;
	}

	/**
	 * This method initializes checkBoxClient
	 *
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getCheckBoxClient() {
		if (checkBoxClient == null) {
			checkBoxClient = new JCheckBox();
			checkBoxClient.setText(LocalStrings.getString("MigrationTaskPanel.Client"));
			checkBoxClient.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return checkBoxClient;
	}

	/**
	 * This method initializes comboBoxClient
	 *
	 * @return de.dorrora.swing.SepComboBox
	 */
	public SepComboBox<Clients> getComboBoxClient() {
		if (comboBoxClient == null) {
			comboBoxClient = new SepComboBox<>("comboBoxClient");
			comboBoxClient.setPreferredSize(new Dimension(130, 24));
		}
		return comboBoxClient;
	}

}
