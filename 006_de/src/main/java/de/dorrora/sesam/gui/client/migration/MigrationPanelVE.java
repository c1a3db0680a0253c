/*
 * Builds the outer migration panel as one column of five sub-panels: name, parameter, filter, a
 * submit row and comment. It also forwards access to widgets inside the name and comment panels
 * through delegating getters, so callers need only this object. Each sub-panel and the submit
 * check box is created lazily by its getter and cached, so the delegating getters and the layout
 * share the same instances. In the constructor the submit row gets its own GroupLayout holding
 * only the submit check box, which starts selected.
 */
package de.dorrora.sesam.gui.client.migration;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepColor;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.ReplicationTypes;
import de.dorrora.swing.SepComboBox;

import java.awt.Color;
import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class MigrationPanelVE extends JPanel {
	private static final long serialVersionUID = -4162958590625594842L;
	private MigrationPanelParameter migrationPanelParameter;
	private MigrationPanelFilter migrationPanelFilter;
	private MigrationPanelName migrationPanelName;
	private MigrationPanelComment migrationPanelComment;
	private JPanel migrationPanelSubmit;

	@SuppressWarnings("unchecked")
	public MigrationPanelVE() {
		super();

		GroupLayout layout = new GroupLayout(this);
		// Horizontal axis: all five sub-panels share one column between container gaps, each
		// preferring 833 pixels and able to grow. The name panel's minimum is its preferred size,
		// while the others use their default minimum.
		layout.setHorizontalGroup(layout.createParallelGroup(Alignment.TRAILING)
				.addGroup(
						Alignment.LEADING,
						layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								layout.createParallelGroup(Alignment.LEADING)
								.addComponent(getMigrationPanelName(), GroupLayout.PREFERRED_SIZE, 833, Short.MAX_VALUE)
								.addComponent(getMigrationPanelParameter(), GroupLayout.DEFAULT_SIZE, 833, Short.MAX_VALUE)
								.addComponent(getMigrationPanelComment(), GroupLayout.DEFAULT_SIZE, 833, Short.MAX_VALUE)
								.addComponent(getMigrationPanelSubmit(), GroupLayout.DEFAULT_SIZE, 833, Short.MAX_VALUE)
								.addComponent(getMigrationPanelFilter(), GroupLayout.DEFAULT_SIZE, 833, Short.MAX_VALUE))
								.addContainerGap()));
		// Vertical axis: the name, parameter, filter and submit panels are fixed at 42, 229, 231
		// and 29 pixels, because min and max are PREFERRED_SIZE. Only the comment panel (115
		// preferred, unbounded) stretches, so any extra height goes to it. An 18-pixel gap closes
		// the bottom. The stacking order comes from this sequence, not from the horizontal group's
		// listing.
		layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
						.addComponent(getMigrationPanelName(), GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(getMigrationPanelParameter(), GroupLayout.PREFERRED_SIZE, 229, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(getMigrationPanelFilter(), GroupLayout.PREFERRED_SIZE, 231, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(getMigrationPanelSubmit(), GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(getMigrationPanelComment(), GroupLayout.DEFAULT_SIZE, 115, Short.MAX_VALUE)
						.addGap(18)));


		// Reads the migrationPanelSubmit field directly. This works only because
		// getMigrationPanelSubmit() already created it while the groups above were built; moving
		// this block before those calls would pass null.
		GroupLayout gl_migrationPanelSubmit = new GroupLayout(migrationPanelSubmit);
		// The submit check box is indented 27 pixels at its natural width, and the trailing gap of
		// at least 764 takes the remaining width.
		gl_migrationPanelSubmit.setHorizontalGroup(gl_migrationPanelSubmit.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_migrationPanelSubmit.createSequentialGroup()
						.addGap(27)
						.addComponent(getCheckBoxSubmit())
						.addContainerGap(764, Short.MAX_VALUE))
		);
		// The check box sits at the top of the submit row, and the gap below it stretches.
		gl_migrationPanelSubmit.setVerticalGroup(gl_migrationPanelSubmit.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_migrationPanelSubmit.createSequentialGroup()
						.addComponent(getCheckBoxSubmit())
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		migrationPanelSubmit.setLayout(gl_migrationPanelSubmit);
		this.setLayout(layout);
	}

	/**
	 * This method returns the migration task label of the name panel
	 *
	 * @return javax.swing.JLabel
	 */
	JLabel getLabelMigrationTask() {
		// Like every delegating getter here, this calls getMigrationPanelName(), so the name panel
		// is created on first use even before the constructor has run its layout.
		return getMigrationPanelName().getLabelMigrationTask();
	}

	/**
	 * This method returns the migration task text field of the name panel
	 *
	 * @return javax.swing.JTextField
	 */
	JTextField getTextFieldMigrationTask() {
		return getMigrationPanelName().getTextFieldMigrationTask();
	}

	/**
	 * This method initializes migrationPanelParameter
	 *
	 * @return MigrationPanelParameter
	 */
	MigrationPanelParameter getMigrationPanelParameter() {
		if (migrationPanelParameter == null) {
			migrationPanelParameter = new MigrationPanelParameter();
			// The border is set once, on first creation: a dark gray line, a centered literal
			// "Parameter" title, size-11 default font and SepColor.BLUE.
			migrationPanelParameter.setBorder(new TitledBorder(new LineBorder(Color.darkGray), "Parameter", TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, 11), SepColor.BLUE));
		}
		return migrationPanelParameter;
	}

	/**
	 * This method initializes migrationPanelFilter
	 *
	 * @return MigrationPanelFilter
	 */
	MigrationPanelFilter getMigrationPanelFilter() {
		if (migrationPanelFilter == null) {
			migrationPanelFilter = new MigrationPanelFilter();
		}
		return migrationPanelFilter;
	}

	/**
	 * This method returns the priority label of the name panel
	 *
	 * @return javax.swing.JLabel
	 */
	JLabel getPrioLabel() {
		return getMigrationPanelName().getPrioLabel();
	}

	/**
	 * Forwards to the name panel's spinner, creating that panel first if needed.
	 */
	JSpinner getLevelAdjuster() {
		return getMigrationPanelName().getLevelAdjuster();
	}

	/**
	 * This method returns the suppress check box of the name panel
	 *
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getSuppressCB() {
		return getMigrationPanelName().getSuppressCB();
	}

	/**
	 * This method returns the user comment text area of the comment panel
	 *
	 * @return javax.swing.JTextArea
	 */
	JTextArea getTextAreaUserComment() {
		return getMigrationPanelComment().getTextAreaUserComment();
	}

	/**
	 * This method returns the warning scroll pane of the comment panel
	 *
	 * @return javax.swing.JScrollPane
	 */
	JScrollPane getScrollPaneWarning() {
		return getMigrationPanelComment().getScrollPaneWarning();
	}

	/**
	 * This method returns the migration task names combo box of the name panel
	 *
	 * @return de.dorrora.swing.SepComboBox
	 */
	SepComboBox<MigrationTasks> getComboBoxMigrationTaskNames() {
		return getMigrationPanelName().getComboBoxMigrationTaskNames();
	}

	/**
	 * The single creation point for the name panel; all the name-panel delegating getters route
	 * through here and so share one instance.
	 */
	public MigrationPanelName getMigrationPanelName() {
		if(migrationPanelName ==null ) {
			migrationPanelName = new MigrationPanelName();
		}
		return migrationPanelName;
	}

	/**
	 * The single creation point for the comment panel, shared by the comment delegating getters
	 * and the layout.
	 */
	public MigrationPanelComment getMigrationPanelComment() {
		if(migrationPanelComment ==null ) {
			migrationPanelComment = new MigrationPanelComment();
		}
		return migrationPanelComment;
	}

	public SepComboBox<ReplicationTypes> getComboboxReplicationType() {
		return getMigrationPanelName().getComboboxReplicationType();
	}


	JLabel getLabelReplicationType() {
		return getMigrationPanelName().getLabelReplicationType();
	}

	/**
	 * Declared among the methods but used like the other lazy fields: null until
	 * getCheckBoxSubmit() first runs.
	 */
	private JCheckBox checkboxSubmit = null;

	public JCheckBox getCheckBoxSubmit() {
		if(checkboxSubmit==null) {
			checkboxSubmit = new JCheckBox(LocalStrings.getString("MigrationPanelVE.Checkbox_submit_flag"));
			// Starts selected, so a caller that reads it before the user touches it sees true.
			checkboxSubmit.setSelected(true);
		}
		return checkboxSubmit;
	}

	/**
	 * Creates a plain JPanel; its layout and its only child, the submit check box, are installed
	 * by the constructor, not here.
	 */
	public JPanel getMigrationPanelSubmit() {
		if(migrationPanelSubmit==null) {
			migrationPanelSubmit = new JPanel();
		}
		return migrationPanelSubmit;
	}


}
