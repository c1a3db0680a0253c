/*
 * Builds the Swing form for editing a task group: name and comment fields, a pre-event-script
 * button, an options field, a captioned task-chooser area and two checkboxes. The constructor lays
 * everything out once on a GridBagLayout, and the getters hand those same component instances to
 * callers, who read and fill them. Several components are created lazily by their getters, so
 * initComponents and outside callers share one instance whichever of them touches it first.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TaskGroupMainPanel  extends JPanel {

	private static final long serialVersionUID = 7879284390187497955L;
	/**
	 * Created by the field initializer, which runs before the constructor body, so it already
	 * exists when initComponents adds it to row 1.
	 */
	private SectionHeaderLabel lblProperties = UIFactory.createSectionHeaderLabel(I18n.get("Label.Properties"));
	private JButton editPreEventScript;
	private JCheckBox ckbxLocked;
	private JCheckBox chckbxHideTaskInTaskGroup;
	private JTextField tfOptions;
	private SepLabel optionsLabel;
	private JLabel descriptionLabel;
	private JPanel taskChooserPanel;
	private JTextField tfComment;
	private JTextField tfName;
	private SepLabel commentLabel;
	private SepLabel nameLabel;

	/**
	 * Create the panel.
	 */
	public TaskGroupMainPanel() {
		initComponents();
	}


	private void initComponents() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Columns 0 and 4 are 10-pixel margins around content columns 1 to 3; column 3 alone has
		// weight 1.0, so the fields placed there take all extra width when the panel widens.
		gridBagLayout.columnWidths = new int[]{10, 10, 0, 0, 10, 0};
		gridBagLayout.rowHeights = new int[]{10, 0, 0, 10, 0, 0, 0, 0, 0, 0, 10, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
		// Only row 7 has weight 1.0, so when the panel grows taller the task chooser in rows 7 and
		// 8 takes the extra height while the other rows keep their preferred size.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);
		GridBagConstraints gbc_lblProperties = new GridBagConstraints();
		// Spanning columns 1 to 3 runs the section header across the full content width above the
		// fields.
		gbc_lblProperties.gridwidth = 3;
		gbc_lblProperties.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblProperties.insets = new Insets(0, 0, 5, 5);
		gbc_lblProperties.gridx = 1;
		gbc_lblProperties.gridy = 1;
		add(lblProperties, gbc_lblProperties);

		nameLabel = UIFactory.createSepLabel(I18n.get("TaskGroupDialog.Label.Groupname"));
		GridBagConstraints gbc_nameLabel = new GridBagConstraints();
		// Labels sit in column 2, right-aligned against their field in column 3; the VERTICAL fill
		// stretches them only to the row height, never sideways.
		gbc_nameLabel.anchor = GridBagConstraints.EAST;
		gbc_nameLabel.fill = GridBagConstraints.VERTICAL;
		gbc_nameLabel.insets = new Insets(0, 0, 5, 5);
		gbc_nameLabel.gridx = 2;
		gbc_nameLabel.gridy = 2;
		add(nameLabel, gbc_nameLabel);

		tfName = UIFactory.createJTextField();
		tfName.setText("");
		GridBagConstraints gbc_tfName = new GridBagConstraints();
		gbc_tfName.fill = GridBagConstraints.BOTH;
		gbc_tfName.insets = new Insets(0, 0, 5, 5);
		gbc_tfName.gridx = 3;
		gbc_tfName.gridy = 2;
		add(tfName, gbc_tfName);

		commentLabel = UIFactory.createSepLabel(I18n.get("Label.Comment"));
		GridBagConstraints gbc_commentLabel = new GridBagConstraints();
		gbc_commentLabel.anchor = GridBagConstraints.EAST;
		gbc_commentLabel.fill = GridBagConstraints.VERTICAL;
		gbc_commentLabel.insets = new Insets(0, 0, 5, 5);
		gbc_commentLabel.gridx = 2;
		gbc_commentLabel.gridy = 3;
		add(commentLabel, gbc_commentLabel);

		tfComment = UIFactory.createJTextField();
		tfComment.setText("");
		GridBagConstraints gbc_tfComment = new GridBagConstraints();
		gbc_tfComment.fill = GridBagConstraints.BOTH;
		gbc_tfComment.insets = new Insets(0, 0, 5, 5);
		gbc_tfComment.gridx = 3;
		gbc_tfComment.gridy = 3;
		add(tfComment, gbc_tfComment);

		editPreEventScript = UIFactory.createJButton(I18n.get("TaskGroupDialog.Label.EditPreEventScript"));
		editPreEventScript.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}
		});
		GridBagConstraints gbc_editPreEventScript = new GridBagConstraints();
		// Anchored EAST in column 3 without horizontal fill, so the button keeps its own width at
		// the right edge instead of stretching like the text fields.
		gbc_editPreEventScript.anchor = GridBagConstraints.EAST;
		gbc_editPreEventScript.fill = GridBagConstraints.VERTICAL;
		gbc_editPreEventScript.insets = new Insets(0, 0, 5, 5);
		gbc_editPreEventScript.gridx = 3;
		gbc_editPreEventScript.gridy = 4;
		add(editPreEventScript, gbc_editPreEventScript);

		descriptionLabel = UIFactory.createJLabel(I18n.get("TaskGroupDialog.Label.JobStartOrder"));
		GridBagConstraints gbc_descriptionLabel = new GridBagConstraints();
		gbc_descriptionLabel.fill = GridBagConstraints.BOTH;
		gbc_descriptionLabel.insets = new Insets(0, 0, 5, 5);
		// The caption, the chooser and both checkboxes span columns 2 and 3, lining up with the
		// labels' left edge and the fields' right edge.
		gbc_descriptionLabel.gridwidth = 2;
		gbc_descriptionLabel.gridx = 2;
		gbc_descriptionLabel.gridy = 6;
		add(descriptionLabel, gbc_descriptionLabel);

		GridBagConstraints gbc_taskChooserPanel = new GridBagConstraints();
		// A gridheight of 2 covers rows 7 and 8; together with row 7's weight this makes the
		// chooser the growing part of the form.
		gbc_taskChooserPanel.gridheight = 2;
		gbc_taskChooserPanel.fill = GridBagConstraints.BOTH;
		gbc_taskChooserPanel.insets = new Insets(0, 0, 5, 5);
		gbc_taskChooserPanel.gridwidth = 2;
		gbc_taskChooserPanel.gridx = 2;
		gbc_taskChooserPanel.gridy = 7;
		// Obtained through the lazy getter, so the panel placed in the grid is the same one
		// callers later get from getTaskChooserPanel.
		add(getTaskChooserPanel(), gbc_taskChooserPanel);

		GridBagConstraints gbc_ckbxLocked = new GridBagConstraints();
		gbc_ckbxLocked.insets = new Insets(0, 0, 5, 5);
		gbc_ckbxLocked.fill = GridBagConstraints.BOTH;
		gbc_ckbxLocked.gridwidth = 2;
		gbc_ckbxLocked.gridx = 2;
		gbc_ckbxLocked.gridy = 9;
		add(getCkbxLocked(), gbc_ckbxLocked);	

		// Placed in row 5 although added after the row 9 checkbox: GridBagLayout positions by
		// gridx and gridy, not by add order, so top to bottom the form reads header, name,
		// comment, button, options, caption, chooser, locked, hide.
		optionsLabel = UIFactory.createSepLabel(I18n.get("Label.Options"));
		GridBagConstraints gbc_optionsLabel = new GridBagConstraints();
		gbc_optionsLabel.anchor = GridBagConstraints.EAST;
		gbc_optionsLabel.fill = GridBagConstraints.VERTICAL;
		gbc_optionsLabel.insets = new Insets(0, 0, 5, 5);
		gbc_optionsLabel.gridx = 2;
		gbc_optionsLabel.gridy = 5;
		add(optionsLabel, gbc_optionsLabel);

		GridBagConstraints gbc_tfOptions = new GridBagConstraints();
		gbc_tfOptions.fill = GridBagConstraints.BOTH;
		gbc_tfOptions.insets = new Insets(0, 0, 5, 5);
		gbc_tfOptions.gridx = 3;
		gbc_tfOptions.gridy = 5;
		add(getTfOptions(), gbc_tfOptions);

		GridBagConstraints gbc_chckbxHideTaskInTaskGroup = new GridBagConstraints();
		gbc_chckbxHideTaskInTaskGroup.insets = new Insets(0, 0, 5, 5);
		gbc_chckbxHideTaskInTaskGroup.fill = GridBagConstraints.BOTH;
		gbc_chckbxHideTaskInTaskGroup.gridwidth = 2;
		gbc_chckbxHideTaskInTaskGroup.gridx = 2;
		gbc_chckbxHideTaskInTaskGroup.gridy = 10;
		add(getChckbxHideTaskInTaskGroup(), gbc_chckbxHideTaskInTaskGroup);
	}

	/**
	 * Non-null once the constructor has returned, because the constructor runs initComponents,
	 * which creates this field.
	 */
	public JTextField getTfName() {
		return tfName;
	}

	public JTextField getTfComment() {
		return tfComment;
	}

	public JPanel getTaskChooserPanel() {
		// Created on the first call, whether from initComponents or a caller, and returned
		// unchanged afterwards; with the BorderLayout, a single component a caller adds at CENTER
		// fills the whole chooser area.
		if(taskChooserPanel == null){
			taskChooserPanel = UIFactory.createJPanel();
			taskChooserPanel.setLayout(new BorderLayout());
		}
		return taskChooserPanel;
	}

	/**
	 * Returns the button built in initComponents; any listener a caller adds runs alongside the
	 * one registered there.
	 */
	public JButton getBtnEditPreEventScript() {
		return editPreEventScript;
	}

	/**
	 * Package-private, unlike the other getters, so only classes in this package can reach the
	 * locked checkbox; it is created lazily like the others.
	 */
	JCheckBox getCkbxLocked() {
		if(ckbxLocked == null){
			ckbxLocked = UIFactory.createJCheckBox(I18n.get("TaskDialog.Label.Locked"));
		}
		return ckbxLocked;
	}

	/**
	 * The first call, made by initComponents during construction, creates the field, so every
	 * later call returns that same instance.
	 */
	public JTextField getTfOptions() {
		if (tfOptions == null) {
			tfOptions = UIFactory.createJTextField();
		}
		return tfOptions;
	}

	/**
	 * When selected, the task chooser offers only the tasks that are in no task group yet.
	 */
	public JCheckBox getChckbxHideTaskInTaskGroup() {
		if (chckbxHideTaskInTaskGroup == null) {
			chckbxHideTaskInTaskGroup = UIFactory.createJCheckBox(I18n.get("TaskGroupDialog.Label.HideTaskInTaskGroup"));
		}
		return chckbxHideTaskInTaskGroup;
	}

}
