/*
 * Lays out a restore-wizard filter form on a GridBagLayout: a task combo with a select-all button,
 * a search pattern with its type, a backed-up path field, a nested date-range panel with from and
 * to combos, and a show-results checkbox. The constructor builds everything in one pass through
 * initComponents. The labels are created there directly, while each input control comes from a
 * lazy getter, so the control placed in the layout is the instance that callers later receive. The
 * text fields start non-editable, and the search-type combo starts disabled.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import com.jidesoft.combobox.ListComboBox;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ClassicFilterPanelNB extends JPanel {
	private static final long serialVersionUID = 5864118897200633039L;
	/**
	 * Created by the field initializer, before the constructor body runs, so it already exists
	 * when initComponents adds it to the date subpanel.
	 */
	private SectionHeaderLabel lblZeitraum = UIFactory.createSectionHeaderLabel(I18n.get("RestoreWizard.Label.DateRange"));
	/**
	 * Nested date-range panel, created and filled only in initComponents.
	 */
	private JPanel jPanel1 = null;
	private JButton btnAll = null;
	private JCheckBox ckbShowAllResults = null;
	/**
	 * The label fields have no getters and stay null until initComponents assigns them.
	 */
	private JLabel lblFromDate = null;
	private JLabel lblToDate = null;
	private SepLabel lblBackupPath = null;
	private SepLabel lblSearchPattern = null;
	private SepLabel lblTask = null;
	private JTextField tfSearchPattern = null;
	private JTextField tfSource = null;
	private ListComboBox cbFrom = null;
	private ListComboBox cbTo = null;
	private ListComboBox cbTask = null;
	private ListComboBox cbSearchType = null;

	/**
	 * This is the default constructor
	 */
	public ClassicFilterPanelNB() {
		super();
		initComponents();
	}

	private void initComponents() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Columns 1 and 2 take the extra width in equal parts. Column 4 holds no component and has
		// only Double.MIN_VALUE weight, so it gains next to nothing.
		gridBagLayout.columnWidths = new int[] { 0, 0, 0, 0, 0 };
		// Thirteen rows alternate controls with fixed spacer rows: rows 1, 4 and 9 are 5 pixels
		// high and rows 7 and 11 are 10. Only row 12 has a nonzero weight, so all extra height
		// collects there, below the checkbox, and the form stays packed at the top.
		gridBagLayout.rowHeights = new int[] { 0, 5, 0, 0, 5, 0, 0, 10, 0, 5, 0, 10, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 1.0, 1.0, 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
				Double.MIN_VALUE };
		this.setLayout(gridBagLayout);

		lblTask = UIFactory.createSepLabel(I18n.get("RestoreWizard.Auftrag"));
		GridBagConstraints gbc_labelTask = new GridBagConstraints();
		gbc_labelTask.fill = GridBagConstraints.BOTH;
		gbc_labelTask.insets = new Insets(0, 0, 5, 5);
		gbc_labelTask.gridx = 0;
		gbc_labelTask.gridy = 0;
		add(lblTask, gbc_labelTask);

		GridBagConstraints gbc_taskCB = new GridBagConstraints();
		gbc_taskCB.fill = GridBagConstraints.BOTH;
		gbc_taskCB.insets = new Insets(0, 0, 5, 5);
		// The task combo spans columns 1 and 2, the two growing columns, so it takes the spare
		// width while the All button in column 3 keeps its size.
		gbc_taskCB.gridwidth = 2;
		gbc_taskCB.gridx = 1;
		gbc_taskCB.gridy = 0;
		add(getCbTask(), gbc_taskCB);

		GridBagConstraints gbc_buttonAll = new GridBagConstraints();
		gbc_buttonAll.fill = GridBagConstraints.BOTH;
		gbc_buttonAll.insets = new Insets(0, 0, 5, 0);
		gbc_buttonAll.gridx = 3;
		gbc_buttonAll.gridy = 0;
		add(getBtnAll(), gbc_buttonAll);

		lblSearchPattern = UIFactory.createSepLabel(I18n.get("RestoreWizard.SuchmusterFuerDateinameOderPfad"));
		GridBagConstraints gbc_labelSearchPattern = new GridBagConstraints();
		// The label spans three columns but fills only vertically and anchors west, so it keeps
		// its text width at the left edge.
		gbc_labelSearchPattern.fill = GridBagConstraints.VERTICAL;
		gbc_labelSearchPattern.anchor = GridBagConstraints.WEST;
		gbc_labelSearchPattern.insets = new Insets(0, 0, 5, 5);
		gbc_labelSearchPattern.gridwidth = 3;
		gbc_labelSearchPattern.gridx = 0;
		gbc_labelSearchPattern.gridy = 2;
		add(lblSearchPattern, gbc_labelSearchPattern);

		GridBagConstraints gbc_cbSearchType = new GridBagConstraints();
		gbc_cbSearchType.fill = GridBagConstraints.BOTH;
		gbc_cbSearchType.insets = new Insets(0, 0, 5, 5);
		gbc_cbSearchType.gridwidth = 2;
		// Row 3 is split: the search-type combo covers columns 0 and 1, and the pattern field
		// covers columns 2 and 3.
		gbc_cbSearchType.gridx = 0;
		gbc_cbSearchType.gridy = 3;
		add(getCbSearchPatternType(), gbc_cbSearchType);

		// setLabelFor ties the label to the field for mnemonics and accessibility. The getter
		// creates the field if needed, so this call can run before the field is added.
		lblSearchPattern.setLabelFor(getTfSearchPattern());
		GridBagConstraints gbc_searchPatternTextField = new GridBagConstraints();
		gbc_searchPatternTextField.fill = GridBagConstraints.BOTH;
		gbc_searchPatternTextField.insets = new Insets(0, 0, 5, 0);
		gbc_searchPatternTextField.gridwidth = 2;
		gbc_searchPatternTextField.gridx = 2;
		gbc_searchPatternTextField.gridy = 3;
		add(getTfSearchPattern(), gbc_searchPatternTextField);

		lblBackupPath = UIFactory.createSepLabel(I18n.get("RestoreWizard.gesicherterPfad"));
		GridBagConstraints gbc_labelBackupPath = new GridBagConstraints();
		gbc_labelBackupPath.anchor = GridBagConstraints.WEST;
		gbc_labelBackupPath.fill = GridBagConstraints.VERTICAL;
		gbc_labelBackupPath.insets = new Insets(0, 0, 5, 5);
		gbc_labelBackupPath.gridwidth = 2;
		gbc_labelBackupPath.gridx = 0;
		gbc_labelBackupPath.gridy = 5;
		add(lblBackupPath, gbc_labelBackupPath);

		lblBackupPath.setLabelFor(getTfSource());
		GridBagConstraints gbc_sourceTextField = new GridBagConstraints();
		gbc_sourceTextField.fill = GridBagConstraints.BOTH;
		gbc_sourceTextField.insets = new Insets(0, 0, 5, 0);
		// Spans all four used columns, so the path field is as wide as the form.
		gbc_sourceTextField.gridwidth = 4;
		gbc_sourceTextField.gridx = 0;
		gbc_sourceTextField.gridy = 6;
		add(getTfSource(), gbc_sourceTextField);

		jPanel1 = UIFactory.createJPanel();
		GridBagConstraints gbc_jPanel1 = new GridBagConstraints();
		gbc_jPanel1.fill = GridBagConstraints.BOTH;
		gbc_jPanel1.insets = new Insets(0, 0, 5, 0);
		gbc_jPanel1.gridwidth = 4;
		gbc_jPanel1.gridx = 0;
		gbc_jPanel1.gridy = 8;
		add(jPanel1, gbc_jPanel1);

		GridBagLayout gbl_jPanel1 = new GridBagLayout();
		// In the subpanel, columns 0 and 6 are 10 pixel edges and column 3 is a 20 pixel gap
		// between the from and to pairs. Columns 2, 5 and 6 each weigh 1.0, so extra width is
		// split in thirds between the from combo, the to combo and the right margin. Row 2 is at
		// least 25 pixels high.
		gbl_jPanel1.columnWidths = new int[] { 10, 0, 0, 20, 0, 0, 10, 0 };
		gbl_jPanel1.rowHeights = new int[] { 0, 5, 25, 10, 0 };
		gbl_jPanel1.columnWeights = new double[] { 0.0, 0.0, 1.0, 0.0, 0.0, 1.0, 1.0, Double.MIN_VALUE };
		gbl_jPanel1.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		jPanel1.setLayout(gbl_jPanel1);

		GridBagConstraints gbc_lblZeitraum = new GridBagConstraints();
		// The header spans the subpanel's seven columns, so it stretches across its full width.
		gbc_lblZeitraum.gridwidth = 7;
		gbc_lblZeitraum.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblZeitraum.insets = new Insets(0, 0, 5, 0);
		gbc_lblZeitraum.gridx = 0;
		gbc_lblZeitraum.gridy = 0;
		jPanel1.add(lblZeitraum, gbc_lblZeitraum);

		lblFromDate = UIFactory.createJLabel(I18n.get("RestoreWizard.von"));
		lblFromDate.setLabelFor(getCbFrom());
		GridBagConstraints gbc_fromDateLabel = new GridBagConstraints();
		gbc_fromDateLabel.fill = GridBagConstraints.BOTH;
		gbc_fromDateLabel.insets = new Insets(0, 0, 5, 5);
		gbc_fromDateLabel.gridx = 1;
		gbc_fromDateLabel.gridy = 2;
		jPanel1.add(lblFromDate, gbc_fromDateLabel);

		GridBagConstraints gbc_fromCB = new GridBagConstraints();
		gbc_fromCB.fill = GridBagConstraints.BOTH;
		gbc_fromCB.insets = new Insets(0, 0, 5, 5);
		gbc_fromCB.gridx = 2;
		gbc_fromCB.gridy = 2;
		jPanel1.add(getCbFrom(), gbc_fromCB);

		lblToDate = UIFactory.createJLabel(I18n.get("RestoreWizard.bis"));
		GridBagConstraints gbc_toDateLabel = new GridBagConstraints();
		gbc_toDateLabel.fill = GridBagConstraints.BOTH;
		gbc_toDateLabel.insets = new Insets(0, 0, 5, 5);
		gbc_toDateLabel.gridx = 4;
		gbc_toDateLabel.gridy = 2;
		jPanel1.add(lblToDate, gbc_toDateLabel);
		lblToDate.setLabelFor(getCbTo());

		GridBagConstraints gbc_toCB = new GridBagConstraints();
		gbc_toCB.insets = new Insets(0, 0, 5, 5);
		gbc_toCB.fill = GridBagConstraints.BOTH;
		gbc_toCB.gridx = 5;
		gbc_toCB.gridy = 2;
		jPanel1.add(getCbTo(), gbc_toCB);

		GridBagConstraints gbc_cbShowAllResults = new GridBagConstraints();
		gbc_cbShowAllResults.insets = new Insets(0, 0, 5, 0);
		gbc_cbShowAllResults.fill = GridBagConstraints.HORIZONTAL;
		gbc_cbShowAllResults.gridwidth = 4;
		gbc_cbShowAllResults.gridx = 0;
		// The checkbox is added to the outer panel, not to jPanel1, in row 10 below the date
		// panel.
		gbc_cbShowAllResults.gridy = 10;
		add(getCkbShowAllResults(), gbc_cbShowAllResults);
	}

	public JCheckBox getCkbShowAllResults() {
		if (ckbShowAllResults == null) {
			ckbShowAllResults = UIFactory.createJCheckBox();
			ckbShowAllResults.setText(I18n.get("RestoreWizard.Show_extern_results"));
		}
		return ckbShowAllResults;
	}

	public ListComboBox getCbFrom() {
		if (cbFrom == null) {
			cbFrom = UIFactory.createListComboBox();
			cbFrom.setEditable(false);
			// Starts with a fixed four-entry String model and is non-editable, so a choice is
			// limited to the model's entries.
			cbFrom.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		}
		return cbFrom;
	}

	public JTextField getTfSearchPattern() {
		if (tfSearchPattern == null) {
			tfSearchPattern = UIFactory.createJTextField();
			// Created read-only; typing is blocked unless setEditable(true) is called later.
			tfSearchPattern.setEditable(false);
		}
		return tfSearchPattern;
	}

	public ListComboBox getCbSearchPatternType() {
		if (cbSearchType == null) {
			cbSearchType = UIFactory.createListComboBox();
			cbSearchType.setEditable(false);
			// Disabled as well as non-editable, so the user cannot change the search type in this
			// panel.
			cbSearchType.setEnabled(false);
			cbSearchType.setModel(new DefaultComboBoxModel<String>(new String[] { I18n.get("RestoreWizard.SearchType.Text"),
					I18n.get("RestoreWizard.SearchType.Regex"), I18n.get("RestoreWizard.SearchType.IRegex") }));
			// Index 2 selects the third entry, the text for RestoreWizard.SearchType.IRegex; index
			// 0 would be the Text type.
			cbSearchType.setSelectedIndex(2);
		}
		return cbSearchType;
	}

	public JTextField getTfSource() {
		if (tfSource == null) {
			tfSource = UIFactory.createJTextField();
			tfSource.setEditable(false);
		}
		return tfSource;
	}

	public ListComboBox getCbTask() {
		if (cbTask == null) {
			cbTask = UIFactory.createListComboBox();
			cbTask.setEditable(false);
		}
		return cbTask;
	}

	public ListComboBox getCbTo() {
		if (cbTo == null) {
			cbTo = UIFactory.createListComboBox();
			cbTo.setEditable(false);
			// Uses the same four entries as getCbFrom, but in a separate model instance, so the
			// two combos keep independent selections.
			cbTo.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		}
		return cbTo;
	}

	public JButton getBtnAll() {
		if (btnAll == null) {
			btnAll = UIFactory.createJButton(I18n.get("RestoreWizard.BUTTON_SELECT_ALL_TASKS"));
		}
		return btnAll;
	}

}
