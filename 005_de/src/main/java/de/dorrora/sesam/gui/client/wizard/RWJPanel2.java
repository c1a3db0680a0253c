/*
 * Builds the search-criteria page of the restore wizard: a nested RWJPanel22 with the search-type
 * radio buttons and extended-search button, a read-only search pattern field, a task combo box, a
 * read-only source path field, a from/to date range panel and a checkbox, stacked in one
 * GridBagLayout column. Each component is created lazily by its getter and cached in a field;
 * initialize, run from the constructor, makes the first getter calls, so everything exists after
 * construction and later calls return those same instances. The protected getters, three of which
 * forward to RWJPanel22, are how other code reaches these components.
 */
package de.dorrora.sesam.gui.client.wizard;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Search criteria panel of the restore wizard.
 *
 */
public class RWJPanel2 extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Component fields start null and are filled on the first call to the matching getter;
	 * taskLabel and SourceLabel are the exception, created directly in initialize and without a
	 * getter.
	 */
	private JLabel searchPatternLabel = null;
	private JTextField searchPatternTextField = null;
	private JLabel taskLabel = null;
	private JComboBox taskCB = null;
	private JLabel SourceLabel = null;
	private JPanel fromToPanel = null;
	private JLabel fromDateLabel = null;
	private JComboBox fromCB = null;
	private JLabel toDateLabel = null;
	private JComboBox toCB = null;
	private JTextField SourceTextField = null;
	/**
	 * Nested panel that owns the radio buttons and the extended-search button; this class only
	 * forwards to it.
	 */
	private RWJPanel22 searchOptionsPanel = null;
	private JPanel panelShowAllResults = null;
	private JCheckBox cbShowAllResults = null;



	/**
	 * This is the default constructor
	 */
	public RWJPanel2() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 *
	 * @return void
	 */
	private void initialize() {
		// Nine constraint objects, one per component, all in column 0; rows come from gridy, so
		// visual order follows gridy rather than the order of the add calls below.
		GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
		// The left inset of 30 is shared by every row and forms the common left margin; the large
		// right insets of the unfilled rows (135 here, 345, 334 and 363 elsewhere) only widen what
		// the column asks for, since these components keep their natural size anchored WEST.
		gridBagConstraints8.insets = new Insets(2, 30, 1, 135);
		gridBagConstraints8.gridy = 8;
		gridBagConstraints8.ipadx = 138;
		gridBagConstraints8.ipady = 9;
		gridBagConstraints8.anchor = GridBagConstraints.WEST;
		// A gridheight of 1 is already the default.
		gridBagConstraints8.gridheight = 1;
		gridBagConstraints8.gridx = 0;
		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints7.gridx = 0;
		gridBagConstraints7.gridy = 6;
		// Only the rows at gridy 2, 4 and 6 carry weightx 1.0; in a single column any positive
		// weight lets the column take the extra width, and rows with HORIZONTAL fill then stretch
		// into it.
		gridBagConstraints7.ipadx = 530;
		gridBagConstraints7.ipady = 5;
		gridBagConstraints7.weightx = 1.0;
		gridBagConstraints7.anchor = GridBagConstraints.WEST;
		gridBagConstraints7.insets = new Insets(2, 30, 7, 31);
		// Row 7 holds the date range panel, so it sits below the source path field at row 6 even
		// though it is added before that field.
		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.insets = new Insets(7, 30, 12, 31);
		gridBagConstraints6.gridy = 7;
		gridBagConstraints6.ipadx = 196;
		gridBagConstraints6.ipady = 3;
		gridBagConstraints6.anchor = GridBagConstraints.WEST;
		gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints6.gridx = 0;
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.insets = new Insets(2, 30, 1, 345);
		gridBagConstraints5.gridy = 5;
		gridBagConstraints5.ipadx = 138;
		gridBagConstraints5.ipady = 9;
		gridBagConstraints5.anchor = GridBagConstraints.WEST;
		gridBagConstraints5.gridx = 0;
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints4.gridx = 0;
		gridBagConstraints4.gridy = 4;
		gridBagConstraints4.ipadx = 503;
		gridBagConstraints4.weightx = 1.0;
		gridBagConstraints4.anchor = GridBagConstraints.WEST;
		gridBagConstraints4.insets = new Insets(2, 30, 1, 31);
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.insets = new Insets(2, 30, 1, 334);
		gridBagConstraints3.gridy = 3;
		gridBagConstraints3.ipadx = 191;
		gridBagConstraints3.ipady = 9;
		gridBagConstraints3.anchor = GridBagConstraints.WEST;
		gridBagConstraints3.gridx = 0;
		// Rows 1 and 2, and likewise 3 and 4 and 5 and 6, pair a label with the input it names,
		// placing the label directly above the input.
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 2;
		gridBagConstraints2.ipadx = 530;
		gridBagConstraints2.ipady = 5;
		gridBagConstraints2.weightx = 1.0;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(2, 30, 1, 31);
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.insets = new Insets(6, 30, 1, 363);
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.ipadx = 22;
		gridBagConstraints1.ipady = 9;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.gridx = 0;
		// Row 0 holds the search options panel, with a 19-pixel top inset separating it from the
		// panel edge.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(19, 30, 6, 31);
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 31;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridx = 0;
		// Built here rather than through getters, so these two labels exist only once initialize
		// has run and no getter hands them out.
		SourceLabel = new JLabel();
		SourceLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		SourceLabel.setText(RWStrings.getString("RestoreWizard._gesicherter_Pfad_50"));
		taskLabel = new JLabel();
		taskLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		taskLabel.setText(RWStrings.getString("RestoreWizard._Auftrag_48"));
		// Only setSize is called, with no preferred size, so inside a parent layout this panel's
		// size comes from what GridBagLayout computes from the constraints above.
		this.setSize(595, 375);
		this.setLayout(new GridBagLayout());
		// Each getter call here is the first one, so these calls construct the components they
		// add.
		this.add(getSearchOptionsPanel(), gridBagConstraints);
		this.add(getSearchPatternLabel(), gridBagConstraints1);
		this.add(getSearchPatternTextField(), gridBagConstraints2);
		this.add(taskLabel, gridBagConstraints3);
		this.add(getTaskCB(), gridBagConstraints4);
		this.add(SourceLabel, gridBagConstraints5);
		this.add(getFromToPanel(), gridBagConstraints6);
		this.add(getSourceTextField(), gridBagConstraints7);
		this.add(getPanelShowAllResults(), gridBagConstraints8);
	}

	/**
	 * Returns the search by task name radio button.
	 *
	 * @return JRadioButton
	 */
	protected JRadioButton getByTasknameRB() {
		// Forwards to the nested panel, which builds the button on first use with it selected,
		// making task-name search the initial choice.
		return this.getSearchOptionsPanel().getByTasknameRB();
	}

	/**
	 * Returns the search by file name radio button.
	 *
	 * @return JRadioButton
	 */
	protected JRadioButton getByFilenameRB() {
		// Forwards like the task-name getter; this button starts unselected.
		return this.getSearchOptionsPanel().getByFilenameRB();
	}

	/**
	 * Returns the extended search button.
	 *
	 * @return JButton
	 */
	protected JButton getButtonExtendedSearch() {
		return this.getSearchOptionsPanel().getButtonExtendedSearch();
	}

	/**
	 * This method initializes searchPatternTextField
	 *
	 * @return javax.swing.JTextField
	 */
	protected JTextField getSearchPatternTextField() {
		// The field is built once, and every later call returns the cached instance.
		if (searchPatternTextField == null) {
			searchPatternTextField = new JTextField();
			// Not editable, so the user cannot type into it; its text changes only through setText
			// calls in code.
			searchPatternTextField.setEditable(false);
			searchPatternTextField.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return searchPatternTextField;
	}

	/**
	 * Returns the Task selection combo box.
	 *
	 * @return JComboBox
	 */
	protected JComboBox getTaskCB() {
		if (taskCB == null) {
			taskCB = new JComboBox<>();
			// The drop-down list shows at most 7 tasks before it scrolls.
			taskCB.setMaximumRowCount(7);
			taskCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return taskCB;
	}

	/**
	 * This method initializes fromToPanel
	 *
	 * @return javax.swing.JPanel
	 */
	protected JPanel getFromToPanel() {
		if (fromToPanel == null) {
			// The two date labels are built inside the same null check, so they are created
			// exactly once, together with the panel.
			toDateLabel = new JLabel();
			toDateLabel.setText(RWStrings.getString("RestoreWizard._bis__56"));
			toDateLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
			toDateLabel.setAlignmentY(0);
			fromDateLabel = new JLabel();
			fromDateLabel.setText(RWStrings.getString("RestoreWizard._von__53"));
			fromDateLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
			fromDateLabel.setAlignmentY(0);
			fromToPanel = new JPanel();
			// FlowLayout centers its four children in add order, from label, from box, to label,
			// to box, with 5-pixel gaps.
			fromToPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
			// A null border argument makes the titled border use the look and feel's default
			// border, with the title drawn in black 11-point Tahoma.
			fromToPanel.setBorder(BorderFactory
					.createTitledBorder(null, RWStrings.getString("RestoreWizard.gesichert_im_Zeitraum_136"),
							TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(
									"Tahoma", Font.PLAIN, 11), Color.black));
			fromToPanel.add(fromDateLabel, null);
			fromToPanel.add(getFromCB(), null);
			fromToPanel.add(toDateLabel, null);
			fromToPanel.add(getToCB(), null);
		}
		return fromToPanel;
	}

	/**
	 * This method initializes fromCB
	 *
	 * @return javax.swing.JComboBox
	 */
	protected JComboBox getFromCB() {
		if (fromCB == null) {
			fromCB = new JComboBox<>();
			fromCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
			fromCB.setMaximumRowCount(5);
			// FlowLayout honors preferred size, so both date boxes stay 130 x 27 regardless of
			// their content.
			fromCB.setPreferredSize(new Dimension(130, 27));
		}
		return fromCB;
	}

	/**
	 * This method initializes toCB
	 *
	 * @return javax.swing.JComboBox
	 */
	protected JComboBox getToCB() {
		if (toCB == null) {
			toCB = new JComboBox<>();
			toCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
			toCB.setPreferredSize(new Dimension(130, 27));
			toCB.setMaximumRowCount(5);
		}
		return toCB;
	}

	/**
	 * This method initializes SourceTextField
	 *
	 * @return javax.swing.JTextField
	 */
	protected JTextField getSourceTextField() {
		if (SourceTextField == null) {
			SourceTextField = new JTextField();
			// Read-only in the same way as the search pattern field.
			SourceTextField.setEditable(false);
			SourceTextField.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return SourceTextField;
	}

	/**
	 * Returns the Search pattern label.
	 *
	 * @return JLabel
	 */
	protected JLabel getSearchPatternLabel() {
		if (searchPatternLabel == null) {
			searchPatternLabel = new JLabel();
			searchPatternLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
			searchPatternLabel
					.setText(RWStrings.getString("RestoreWizard._Suchmuster_f_u00FCr_Dateiname_oder_Pfad_46"));
		}
		return searchPatternLabel;
	}

	/**
	 * Creates and returns the button panel for choosing
	 * the search criteria and searching.
	 *
	 * @return RWJPanel22
	 */
	private RWJPanel22 getSearchOptionsPanel() {
		// Private; outside code reaches its buttons only through the three forwarding getters
		// above.
		if (searchOptionsPanel == null) {
			searchOptionsPanel = new RWJPanel22();
		}
		return searchOptionsPanel;
	}

	/**
	 * This method initializes panelShowAllResults
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelShowAllResults() {
		if (panelShowAllResults == null) {
			panelShowAllResults = new JPanel();
			panelShowAllResults.setLayout(new FlowLayout());
			// This size is replaced when the enclosing GridBagLayout lays out the panel, so the
			// checkbox's preferred size inside the FlowLayout decides the real extent.
			panelShowAllResults.setSize(new Dimension(529, 25));
			panelShowAllResults.add(getCbShowAllResults(), null);
		}
		return panelShowAllResults;
	}

	/**
	 * This method initializes cbShowAllResults
	 *
	 * @return javax.swing.JCheckBox
	 */
	protected JCheckBox getCbShowAllResults() {
		if (cbShowAllResults == null) {
			cbShowAllResults = new JCheckBox();
			// The label text comes from RWStrings by key, and the checkbox starts unselected.
			cbShowAllResults.setText(RWStrings.getString("RestoreWizard.Show_extern_results"));
			cbShowAllResults.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return cbShowAllResults;
	}

}
