/*
 * Builds a small options panel with a section header over a two-by-two grid of check boxes laid
 * out by GridBagLayout. The pre and post execution toggles sit in column 1, and their "in spite of
 * error" companions sit in column 3 on the same rows. The constructor creates every component, so
 * all getters return non-null boxes after construction. The two companion boxes start disabled,
 * and nothing here enables them, so callers reach all four boxes through the getters to set
 * enabled state and read selections.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class RWPrePostPanel extends JPanel {

	private static final long serialVersionUID = -6334039830035131146L;

	private SectionHeaderLabel lblPrePost = UIFactory.createSectionHeaderLabel(I18n.get("TaskDialog.Border.PrePost"));
	private JCheckBox postAlways2CBox;
	private JCheckBox postExe2CBox;
	private JCheckBox preExe2CBox;
	private JCheckBox restoreAlwaysCBox;

	/**
	 * Create the panel.
	 */
	public RWPrePostPanel() {
		initComponents();
	}

	private void initComponents() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Columns 0 and 5 are 10-pixel margins and column 2 is a 30-pixel gap between the two
		// check-box columns; column 4 holds no box of its own but has weight 1.0, so it takes any
		// extra width and keeps the boxes packed to the left.
		gridBagLayout.columnWidths = new int[] { 10, 0, 30, 0, 0, 10, 0 };
		gridBagLayout.rowHeights = new int[] { 10, 0, 0, 0, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		GridBagConstraints gbc_lblPrePost = new GridBagConstraints();
		// Spanning columns 1 to 4 makes the header run across both check-box columns, the gap and
		// the weighted filler column.
		gbc_lblPrePost.gridwidth = 4;
		gbc_lblPrePost.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblPrePost.insets = new Insets(0, 0, 5, 0);
		gbc_lblPrePost.gridx = 1;
		gbc_lblPrePost.gridy = 1;
		add(lblPrePost, gbc_lblPrePost);

		preExe2CBox = UIFactory.createJCheckBox();
		preExe2CBox.setText(I18n.get("TaskDialog.Checkbox_Execute_pre"));
		GridBagConstraints gbc_preExe2CBox = new GridBagConstraints();
		gbc_preExe2CBox.fill = GridBagConstraints.BOTH;
		gbc_preExe2CBox.insets = new Insets(0, 0, 5, 5);
		gbc_preExe2CBox.gridx = 1;
		gbc_preExe2CBox.gridy = 2;
		add(preExe2CBox, gbc_preExe2CBox);

		restoreAlwaysCBox = UIFactory.createJCheckBox();
		restoreAlwaysCBox.setText(I18n.get("TaskDialog.Checkbox_Start_restore_in_spite_of_pre_error"));
		// Starts disabled; this class never enables it, so whoever holds the panel has to do so.
		restoreAlwaysCBox.setEnabled(false);
		GridBagConstraints gbc_restoreAlwaysCBox = new GridBagConstraints();
		gbc_restoreAlwaysCBox.fill = GridBagConstraints.BOTH;
		gbc_restoreAlwaysCBox.insets = new Insets(0, 0, 5, 5);
		gbc_restoreAlwaysCBox.gridx = 3;
		gbc_restoreAlwaysCBox.gridy = 2;
		add(restoreAlwaysCBox, gbc_restoreAlwaysCBox);

		postExe2CBox = UIFactory.createJCheckBox();
		postExe2CBox.setText(I18n.get("TaskDialog.Checkbox_Execute_post"));
		GridBagConstraints gbc_postExe2CBox = new GridBagConstraints();
		gbc_postExe2CBox.fill = GridBagConstraints.BOTH;
		// The last row gets no bottom inset because nothing follows it.
		gbc_postExe2CBox.insets = new Insets(0, 0, 0, 5);
		gbc_postExe2CBox.gridx = 1;
		gbc_postExe2CBox.gridy = 3;
		add(postExe2CBox, gbc_postExe2CBox);

		postAlways2CBox = UIFactory.createJCheckBox();
		postAlways2CBox.setText(I18n.get("TaskDialog.Checkbox_Start_post_in_spite_of_restore_error"));
		// Also starts disabled and is enabled only by callers.
		postAlways2CBox.setEnabled(false);
		GridBagConstraints gbc_postAlways2CBox = new GridBagConstraints();
		gbc_postAlways2CBox.insets = new Insets(0, 0, 0, 5);
		gbc_postAlways2CBox.fill = GridBagConstraints.BOTH;
		gbc_postAlways2CBox.gridx = 3;
		gbc_postAlways2CBox.gridy = 3;
		add(postAlways2CBox, gbc_postAlways2CBox);
	}

	public JCheckBox getPostAlways2CBox() {
		return postAlways2CBox;
	}

	public JCheckBox getPostExe2CBox() {
		return postExe2CBox;
	}

	public JCheckBox getPreExe2CBox() {
		return preExe2CBox;
	}

	public JCheckBox getRestoreAlwaysCBox() {
		return restoreAlwaysCBox;
	}

	/**
	 * The tab title of this panel in the older expert options panel (nb.RWExpertOptsPanel), from the
	 * 007 copy.
	 */
	public String getTitle() {
		// A fixed literal rather than an I18n lookup, so this title stays the same in every
		// locale.
		return "Pre/Post";
	}

}
