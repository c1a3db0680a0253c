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

/**
 * Includes a button group of <code>JRadioButton</code>s to choose the
 * search criteria and a <code>JButton</code> for the extended search.
 *
 * @see de.dorrora.sesam.gui.client.wizard.RWJPanel2
 *
 */
public class RWJPanel22 extends JPanel {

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
	 *
	 * @return void
	 */
	private void initialize() {
		// Two cells on one row: the radio buttons in column 0 and the extended search button in
		// column 1.
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.insets = new Insets(11, 28, 17, 51);
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.ipadx = 19;
		gridBagConstraints1.gridx = 1;
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(0, 38, 5, 28);
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 77;
		gridBagConstraints.ipady = 1;
		gridBagConstraints.gridx = 0;
		this.setSize(530, 80);
		this.setLayout(new GridBagLayout());
		this.setBorder(BorderFactory.createTitledBorder(null, RWStrings.getString("RestoreWizard.Suchen__u00FCber_134"),
				TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 11),
				Color.black));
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
			// The field is assigned before this call, so the nested getButtonGroupPanel10()
			// returns the new panel instead of recursing. BoxLayout must get the same container it
			// is set on; otherwise it throws when laying out.
			buttonGroupPanel10.setLayout(new BoxLayout(getButtonGroupPanel10(), BoxLayout.Y_AXIS));
			// Add order sets the top-to-bottom order in the vertical box: task name first, then
			// file name.
			buttonGroupPanel10.add(getByTasknameRB(), null);
			buttonGroupPanel10.add(getByFilenameRB(), null);
		}
		return buttonGroupPanel10;
	}

	/**
	 * Retuns and creates the extend search button.
	 *
	 * @return JButton
	 */
	JButton getButtonExtendedSearch() {
		if (buttonExtendedSearch == null) {
			buttonExtendedSearch = new JButton();
			buttonExtendedSearch.setFont(new Font("Tahoma", Font.PLAIN, 11));
			buttonExtendedSearch.setEnabled(true);
			buttonExtendedSearch.setText(RWStrings.getString("RestoreWizard.Erweiterte_Suche"));
		}
		return buttonExtendedSearch;
	}

	/**
	 * Retuns and creates the type of search radio button.
	 *
	 * @return JRadioButton
	 */
	JRadioButton getByTasknameRB() {
		if (byTasknameRB == null) {
			byTasknameRB = new JRadioButton();
			byTasknameRB.setText(RWStrings.getString("RestoreWizard.Auftragsname_42"));
			// Selected at creation, so task-name search is the starting choice.
			byTasknameRB.setSelected(true);
			byTasknameRB.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return byTasknameRB;
	}

	/**
	 * Retuns and creates the type of search radio button.
	 *
	 * @return JRadioButton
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
