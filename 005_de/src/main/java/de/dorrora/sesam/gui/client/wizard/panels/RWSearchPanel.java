/*
 * Builds a search page with a top row for entering a pattern and a lower area that shows results.
 * The top row holds a label, the pattern field and search and reset buttons. The lower area has a
 * read-only info field above a scrollable list and a status field below it. Components are made
 * lazily by their getters and cached in fields, except the label, which initialize creates
 * directly. Public getters give other code the text fields, buttons and list, so it can read the
 * pattern, attach button actions, fill the list and write info and status text.
 */
package de.dorrora.sesam.gui.client.wizard.panels;

import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.wizard.RWStrings;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class RWSearchPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JPanel upperPanel1 = null;
	private JLabel JLabel1 = null;
	private JTextField searchTextField = null;
	private JideButton buttonPatternSearch = null;
	private JideButton buttonReset = null;
	private JPanel innerPanel = null;
	private JScrollPane JScrollPane1 = null;
	private JList searchList = null;
	private JTextField infoTextField = null;
	private JTextField statusTextField = null;

	/**
	 * This is the default constructor
	 */
	public RWSearchPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// The label must exist before getUpperPanel1 runs. That method adds the field JLabel1
		// directly rather than through a getter, and Container.add fails on a null component.
		JLabel1 = new JLabel();
		JLabel1.setText(RWStrings.getString("RWSearchDialog.Suchmuster_3"));
		JLabel1.setPreferredSize(new java.awt.Dimension(140,24));
		// TRAILING puts the text at the end of the 140 px label, right beside the pattern field.
		JLabel1.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		JLabel1.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
		// setSize sets the first bounds before any layout manager sizes the panel.
		// setPreferredSize is the value that enclosing layouts ask for.
		this.setSize(595, 340);
		this.setLayout(new BorderLayout());
		this.setPreferredSize(new java.awt.Dimension(595,340));
		this.add(getUpperPanel1(), java.awt.BorderLayout.NORTH);
		this.add(getInnerPanel(), java.awt.BorderLayout.CENTER);
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getUpperPanel1() {
		if (upperPanel1 == null) {
			upperPanel1 = new JPanel();
			// FlowLayout keeps each child at its preferred size, with 5 px gaps, starting from the
			// left edge.
			upperPanel1.setLayout(new FlowLayout(
					FlowLayout.LEFT, 5, 5));
			upperPanel1.add(JLabel1, null);
			upperPanel1.add(getSearchTextField(), null);
			upperPanel1.add(getButtonPatternSearch(), null);
			upperPanel1.add(getButtonReset(), null);
		}
		return upperPanel1;
	}

	/**
	 * This method initializes JTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getSearchTextField() {
		if (searchTextField == null) {
			searchTextField = new JTextField();
			searchTextField
					.setPreferredSize(new java.awt.Dimension(360,24));
			searchTextField.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return searchTextField;
	}

	/**
	 * This method initializes JButton
	 * 
	 * @return com.jidesoft.swing.JideButton
	 */
	public com.jidesoft.swing.JideButton getButtonPatternSearch() {
		if (buttonPatternSearch == null) {
			buttonPatternSearch = new com.jidesoft.swing.JideButton();
			buttonPatternSearch.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
			buttonPatternSearch.setText(RWStrings.getString("RWSearchDialog.Button_Search"));
              // A titled border with an empty title draws only the border line around the button,
              // using the given bold 12-point font and dark grey colour settings.
              buttonPatternSearch.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.BOLD, 12), new java.awt.Color(51, 51, 51)));
			buttonPatternSearch
					.setPreferredSize(new java.awt.Dimension(77,24));
		}
		return buttonPatternSearch;
	}

	/**
	 * This method initializes JButton
	 * 
	 * @return com.jidesoft.swing.JideButton
	 */
	public com.jidesoft.swing.JideButton getButtonReset() {
		if (buttonReset == null) {
			buttonReset = new com.jidesoft.swing.JideButton();
			buttonReset.setPreferredSize(new java.awt.Dimension(77,24));
			buttonReset.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
              // Same border as the search button, so the two buttons look alike when both are
              // shown.
              buttonReset.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.BOLD, 12), new java.awt.Color(51, 51, 51)));
			buttonReset.setText(RWStrings.getString("RWSearchDialog.Button_Reset"));
              // The reset button starts hidden. FlowLayout skips hidden components, so the row
              // shows only the label, the field and the search button, with no gap, until other
              // code shows it.
              buttonReset.setVisible(false);
		}
		return buttonReset;
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getInnerPanel() {
		if (innerPanel == null) {
			innerPanel = new JPanel();
			innerPanel.setLayout(new BorderLayout());
			innerPanel.add(getJScrollPane1(),
					java.awt.BorderLayout.CENTER);
			// In BorderLayout the info field on top and the status field below keep their
			// preferred heights, and the list in the centre gets the rest.
			innerPanel.add(getInfoTextField(), java.awt.BorderLayout.NORTH);
			innerPanel.add(getStatusTextField(),
					java.awt.BorderLayout.SOUTH);
		}
		return innerPanel;
	}

	/**
	 * This method initializes JTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getInfoTextField() {
		if (infoTextField == null) {
			infoTextField = new JTextField();
			// Read-only, so only code can set its text. The status field keeps JTextField's
			// defaults, including being editable.
			infoTextField.setEditable(false);
			infoTextField.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
			infoTextField
					.setPreferredSize(new java.awt.Dimension(440,19));
		}
		return infoTextField;
	}

	/**
	 * This method initializes JScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane1() {
		if (JScrollPane1 == null) {
			JScrollPane1 = new JScrollPane();
			// The list is the viewport view, so scroll bars appear once the entries exceed the
			// visible area.
			JScrollPane1.setViewportView(getSearchList());
		}
		return JScrollPane1;
	}

	/**
	 * This method initializes JList
	 * 
	 * @return javax.swing.JList
	 */
	public JList getSearchList() {
		if (searchList == null) {
			// The new list has an empty model; callers must set a model or list data before any
			// result appears.
			searchList = new JList();
		}
		return searchList;
	}

	/**
	 * This method initializes JTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getStatusTextField() {
		if (statusTextField == null) {
			statusTextField = new JTextField();
		}
		return statusTextField;
	}

}
