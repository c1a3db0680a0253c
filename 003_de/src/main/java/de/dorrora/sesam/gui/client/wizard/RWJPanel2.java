/*
 * Builds a restore-wizard search page as a single-column grid. A search-mode box sits at the top,
 * followed by label and field pairs for a search pattern, a task choice and a source path, with a
 * titled box of from/to date lists at the bottom. Each child is created lazily by its getter and
 * cached in a field, and initialize calls those getters while adding them, so the constructor
 * leaves every component built and placed. The radio buttons and the extended-search button live
 * in the nested RWJPanel22, and the getters here forward to it, so callers get the same instances
 * that are on screen.
 */
package de.dorrora.sesam.gui.client.wizard;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class RWJPanel2 extends JPanel
{
	private static final long serialVersionUID = 1L;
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
	 * This field has the same name as its type. In getRWJPanel22, Java reads the bare name as this
	 * field and the name after new as the class.
	 */
	private RWJPanel22 RWJPanel22 = null;

	/**
	 * This is the default constructor
	 */
	public RWJPanel2() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// Every cell sits in column 0, so gridy alone sets the vertical order, and the constraint
		// names do not follow it: gridBagConstraints7 is row 6 (the source path field) and
		// gridBagConstraints6 is row 7 (the date range box).
		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		// The text-field rows (2, 4 and 6) fill horizontally with weightx 1.0, so they stretch to
		// the panel width minus 30 px on the left and 31 px on the right. ipadx 530 adds 530 px to
		// the field's own width, which raises how wide the grid asks to be.
		gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints7.gridx = 0;
		gridBagConstraints7.gridy = 6;
		gridBagConstraints7.ipadx = 530;
		gridBagConstraints7.ipady = 5;
		gridBagConstraints7.weightx = 1.0;
		gridBagConstraints7.anchor = GridBagConstraints.WEST;
		gridBagConstraints7.insets = new Insets(2, 30, 7, 31);
		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.insets = new Insets(7, 30, 12, 31);
		gridBagConstraints6.gridy = 7;
		gridBagConstraints6.ipadx = 196;
		gridBagConstraints6.ipady = 3;
		gridBagConstraints6.anchor = GridBagConstraints.WEST;
		gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints6.gridx = 0;
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		// Label rows anchor WEST without fill and reserve a large right inset (345 px here). This
		// keeps the label at the left edge and adds to the row's minimum width instead of letting
		// the label stretch.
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
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		// Row 0 holds the search-mode box, and its 19 px top inset spaces it from the top of the
		// panel.
		gridBagConstraints.insets = new Insets(19, 30, 6, 31);
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 31;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridx = 0;
		// These two labels are built inline rather than through getters, so no accessor returns
		// them. Their text is looked up from RWStrings by key.
		SourceLabel = new JLabel();
		SourceLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		SourceLabel.setText(RWStrings.getString("RestoreWizard._gesicherter_Pfad_50"));
		taskLabel = new JLabel();
		taskLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		taskLabel.setText(RWStrings.getString("RestoreWizard._Auftrag_48"));
		// The 595x350 size holds only where no parent layout manager resizes this panel. The
		// GridBagLayout must be set before the add calls below; otherwise the default FlowLayout
		// would ignore the constraints passed with each component.
		this.setSize(595, 350);
		this.setLayout(new GridBagLayout());
		this.add(getRWJPanel22(), gridBagConstraints);
		this.add(getSearchPatternLabel(), gridBagConstraints1);
		this.add(getSearchPatternTextField(), gridBagConstraints2);
		this.add(taskLabel, gridBagConstraints3);
		this.add(getTaskCB(), gridBagConstraints4);
		this.add(SourceLabel, gridBagConstraints5);
		this.add(getFromToPanel(), gridBagConstraints6);
		this.add(getSourceTextField(), gridBagConstraints7);
	}
	/**
	 * This method initializes byTasknameRB	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	protected JRadioButton getByTasknameRB() {
		// Forwards to the nested search-mode panel. getRWJPanel22 returns the cached instance, so
		// this is the radio button placed in row 0.
		return getRWJPanel22().getByTasknameRB();
	}

	/**
	 * This method initializes byFilenameRB	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	protected JRadioButton getByFilenameRB() {
		return getRWJPanel22().getByFilenameRB();
	}

	protected JButton getButtonExtendedSearch() {
		return getRWJPanel22().getButtonExtendedSearch();		
	}
	/**
	 * This method initializes searchPatternTextField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	protected JTextField getSearchPatternTextField() {
		// The first call builds and caches the field, and later calls return it, so the layout and
		// callers share one instance. The field starts read-only, so the user cannot type into it.
		if (searchPatternTextField == null) {
			searchPatternTextField = new JTextField();
			searchPatternTextField.setEditable(false);
			searchPatternTextField.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return searchPatternTextField;
	}

	/**
	 * This method initializes taskCB	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	protected JComboBox getTaskCB() {
		if (taskCB == null) {
			taskCB = new JComboBox();
			// The popup shows up to 7 entries before it scrolls. The list starts empty because no
			// model or items are supplied here.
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
		// The two date labels are created only in this branch, so they exist only once this getter
		// has run, which initialize ensures.
		if (fromToPanel == null) {
			toDateLabel = new JLabel();
			toDateLabel.setText(RWStrings.getString("RestoreWizard._bis__56"));
			toDateLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
			toDateLabel.setAlignmentY(Component.TOP_ALIGNMENT);
			fromDateLabel = new JLabel();
			fromDateLabel.setText(RWStrings.getString("RestoreWizard._von__53"));
			fromDateLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
			fromDateLabel.setAlignmentY(Component.TOP_ALIGNMENT);
			fromToPanel = new JPanel();
			// FlowLayout centers the four children in one row with 5 px gaps, and wraps them if
			// the box is narrower than their combined width.
			fromToPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
			// The border title is a fixed literal, not an RWStrings lookup like the other texts on
			// this page.
			fromToPanel.setBorder(BorderFactory.createTitledBorder(null, "gesichert im Zeitraum", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 11), Color.black));
			// The order of the adds sets the left-to-right order: from label, from list, to label,
			// to list.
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
			fromCB = new JComboBox();
			fromCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
			// Up to 5 entries show before scrolling. The fixed 130x27 preferred size makes
			// FlowLayout give both date lists the same width whatever they contain.
			fromCB.setMaximumRowCount(5);
			fromCB.setPreferredSize(new Dimension(130,27));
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
			toCB = new JComboBox();
			toCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
			toCB.setPreferredSize(new Dimension(130,27));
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
			// Read-only like the search pattern field. It sits in row 6, directly under its label
			// in row 5.
			SourceTextField.setEditable(false);
			SourceTextField.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return SourceTextField;
	}

	/**
	 * This method initializes searchPatternLabel	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	protected JLabel getSearchPatternLabel() {
		if (searchPatternLabel == null) {
			searchPatternLabel = new JLabel();
			searchPatternLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
			// The label text is looked up from RWStrings by key on first creation only.
			searchPatternLabel.setText(RWStrings.getString("RestoreWizard._Suchmuster_f_u00FCr_Dateiname_oder_Pfad_46"));
		}
		return searchPatternLabel;
	}

	/**
	 * This method initializes RWJPanel22	
	 * 	
	 * @return de.dorrora.sesam.gui.client.wizard.RWJPanel22	
	 */
	private RWJPanel22 getRWJPanel22() {
		// Created on first use so that initialize and the forwarding getters all reach the one
		// nested panel.
		if (RWJPanel22 == null) {
			RWJPanel22 = new RWJPanel22();
		}
		return RWJPanel22;
	}

}
