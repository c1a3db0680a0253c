/*
 * Builds the titled search-mode box shown at the top of RWJPanel2: two vertically stacked radio
 * buttons in column 0 and an extended-search button in column 1 of a single grid row. The getters
 * create and cache their components, and initialize calls them, so all of them exist after
 * construction. The package-private getters let RWJPanel2 hand out these same instances.
 */
package de.dorrora.sesam.gui.client.wizard;

import com.symantec.itools.javax.swing.JButtonGroupPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class RWJPanel22 extends JPanel
{
	private static final long serialVersionUID = 1L;
	private JButtonGroupPanel buttonGroupPanel10 = null;
	private JButton buttonExtendedSearch = null;
	private JRadioButton byTasknameRB = null;
	private JRadioButton byFilenameRB = null;

	/**
	 * This is the default constructor
	 */
	public RWJPanel22() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// Column 1 of row 0. ipadx 19 widens the button by 19 px beyond its own size, and the
		// insets keep it 28 px from the radio group and 51 px from the right edge.
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.insets = new Insets(11, 28, 17, 51);
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.ipadx = 19;
		gridBagConstraints1.gridx = 1;
		// Column 0 of row 0 holds the radio-button group, padded internally by 77 px in width and
		// 1 px in height.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(0, 38, 5, 28);
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 77;
		gridBagConstraints.ipady = 1;
		gridBagConstraints.gridx = 0;
		this.setSize(530, 80);
		this.setLayout(new GridBagLayout());
		// The title text comes from RWStrings, drawn in black in an 11 pt plain font.
		this.setBorder(BorderFactory.createTitledBorder(null, RWStrings.getString("RestoreWizard.Suchen__u00FCber_134"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 11), Color.black));
		this.add(getButtonGroupPanel10(), gridBagConstraints);
		this.add(getButtonExtendedSearch(), gridBagConstraints1);
	}

	/**
	 * This method initializes buttonGroupPanel10	
	 * 	
	 * @return com.symantec.itools.javax.swing.JButtonGroupPanel	
	 */
	private JButtonGroupPanel getButtonGroupPanel10() {
		if (buttonGroupPanel10 == null) {
			buttonGroupPanel10 = new JButtonGroupPanel();
			// The field is assigned before this nested getter call, so the call returns the new
			// panel instead of recursing. The BoxLayout must target the same container it is
			// installed on.
			buttonGroupPanel10.setLayout(new BoxLayout(getButtonGroupPanel10(), BoxLayout.Y_AXIS));
			// Buttons are added top to bottom: the task-name option above the file-name option.
			buttonGroupPanel10.add(getByTasknameRB(), null);
			buttonGroupPanel10.add(getByFilenameRB(), null);
		}
		return buttonGroupPanel10;
	}

	JButton getButtonExtendedSearch() {
		if (buttonExtendedSearch == null) {
			buttonExtendedSearch = new JButton();
			buttonExtendedSearch.setFont(new Font("Tahoma", Font.PLAIN, 11));
			buttonExtendedSearch.setEnabled(true);
			// The button text is a fixed literal rather than an RWStrings key.
			buttonExtendedSearch.setText("erweiterte Suche");
		}
		return buttonExtendedSearch;
	}

	/**
	 * This method initializes byTasknameRB	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	JRadioButton getByTasknameRB() {
		if (byTasknameRB == null) {
			byTasknameRB = new JRadioButton();
			byTasknameRB.setText(RWStrings.getString("RestoreWizard.Auftragsname_42"));
			// Task-name search is the initial selection, and the file-name button starts
			// unselected.
			byTasknameRB.setSelected(true);
			byTasknameRB.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return byTasknameRB;
	}

	/**
	 * This method initializes byFilenameRB	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	JRadioButton getByFilenameRB() {
		if (byFilenameRB == null) {
			byFilenameRB = new JRadioButton();
			byFilenameRB.setText(RWStrings.getString("RestoreWizard.Datei-_oder_Pfadnamen_44"));
			byFilenameRB.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return byFilenameRB;
	}

}
