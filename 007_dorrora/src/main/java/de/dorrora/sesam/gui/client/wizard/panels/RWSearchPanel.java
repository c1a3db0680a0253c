/*
 * Widgets are built lazily by their getters and cached in fields. Each getter therefore returns
 * the instance that initialize placed in the layout, and changes made through it show in the
 * panel. Only the top label is built eagerly, in initialize. The two container panels are private;
 * callers reach the input field, both buttons, the result list and the info and status fields
 * through public getters.
 */
package de.dorrora.sesam.gui.client.wizard.panels;

import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.wizard.RWStrings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * The Panel for a pattern search.
 * The Panel consists of a upperPanel1 in which the searchInput, the searchButton
 * and the resetButton are located.
 * The innerPanel consists of a scrollpane with the result list, an infotextfield
 * and a statustextfield.
 *
 */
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
		// The label must be created first, because getUpperPanel1 adds the JLabel1 field directly
		// rather than through a getter. If this step ran later, null would be passed to add and
		// the container would throw a NullPointerException.
		JLabel1 = new JLabel();
		JLabel1.setText(RWStrings.getString("RWSearchDialog.Suchmuster_3")); //$NON-NLS-1$
		JLabel1.setPreferredSize(new Dimension(140, 24));
		JLabel1.setHorizontalAlignment(SwingConstants.TRAILING);
		JLabel1.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,java.awt.Font.PLAIN, 11));
		this.setSize(595, 340);
		this.setLayout(new BorderLayout());
		this.setPreferredSize(new Dimension(595, 340));
		this.add(getUpperPanel1(), BorderLayout.NORTH);
		this.add(getInnerPanel(), BorderLayout.CENTER);
	}

	/**
	 * This method initializes upperPanel1
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getUpperPanel1() {
		if (upperPanel1 == null) {
			upperPanel1 = new JPanel();
			// The default FlowLayout centers the row with 5 pixel gaps. With preferred widths of
			// 140, 180, 77 and 77 plus five gaps, the row needs 474 + 25 = 499 pixels, which fits
			// in the panel's 595, so it stays on one line. While the reset button is hidden,
			// FlowLayout skips it, and the row needs 397 + 20 = 417.
			upperPanel1.setLayout(new FlowLayout());
			upperPanel1.add(JLabel1, null);
			upperPanel1.add(getSearchTextField(), null);
			upperPanel1.add(getButtonPatternSearch(), null);
			upperPanel1.add(getButtonReset(), null);
		}
		return upperPanel1;
	}

	/**
	 * This method initializes searchTextField
	 *
	 * @return javax.swing.JTextField
	 */
	public JTextField getSearchTextField() {
		if (searchTextField == null) {
			searchTextField = new JTextField();
			searchTextField.setPreferredSize(new Dimension(180, 24));
			searchTextField.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,java.awt.Font.PLAIN, 11));
		}
		return searchTextField;
	}

	/**
	 * This method initializes buttonPatternSearch
	 *
	 * @return com.jidesoft.swing.JideButton
	 */
	public JideButton getButtonPatternSearch() {
		if (buttonPatternSearch == null) {
			buttonPatternSearch = new JideButton();
			buttonPatternSearch.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,java.awt.Font.PLAIN, 11));
			buttonPatternSearch.setText(RWStrings.getString("RWSearchDialog.Button_Search")); //$NON-NLS-1$
			buttonPatternSearch.setBorder(BorderFactory.createTitledBorder(null, "", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, Font.BOLD, 12), new Color(51, 51, 51))); //$NON-NLS-1$
			// The button is 77 by 24, the same as the reset button, and its height matches the
			// label and input field, which keeps the top row even.
			buttonPatternSearch.setPreferredSize(new Dimension(77, 24));
		}
		return buttonPatternSearch;
	}

	/**
	 * This method initializes buttonReset
	 *
	 * @return com.jidesoft.swing.JideButton
	 */
	public JideButton getButtonReset() {
		if (buttonReset == null) {
			buttonReset = new JideButton();
			buttonReset.setPreferredSize(new Dimension(77, 24));
			buttonReset.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,java.awt.Font.PLAIN, 11));
			buttonReset.setBorder(BorderFactory.createTitledBorder(null, "", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, Font.BOLD, 12), new Color(51, 51, 51))); //$NON-NLS-1$
			buttonReset.setText(RWStrings.getString("RWSearchDialog.Button_Reset")); //$NON-NLS-1$
			// The reset button is created hidden, so only the search button shows until a caller
			// makes it visible.
			buttonReset.setVisible(false);
		}
		return buttonReset;
	}

	/**
	 * This method initializes innerPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getInnerPanel() {
		if (innerPanel == null) {
			innerPanel = new JPanel();
			innerPanel.setLayout(new BorderLayout());
			// BorderLayout gives the list's scroll pane all the space left after the info field
			// takes its preferred height at the top and the status field takes its preferred
			// height at the bottom.
			innerPanel.add(getJScrollPane1(), BorderLayout.CENTER);
			innerPanel.add(getInfoTextField(), BorderLayout.NORTH);
			innerPanel.add(getStatusTextField(), BorderLayout.SOUTH);
		}
		return innerPanel;
	}

	/**
	 * This method initializes infoTextField
	 *
	 * @return javax.swing.JTextField
	 */
	public JTextField getInfoTextField() {
		if (infoTextField == null) {
			infoTextField = new JTextField();
			// The user cannot edit this field, but code can still set its text through
			// getInfoTextField.
			infoTextField.setEditable(false);
			infoTextField.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,java.awt.Font.PLAIN, 11));
			// In the NORTH position only the 19 pixel preferred height matters; the width follows
			// the panel.
			infoTextField.setPreferredSize(new Dimension(440, 19));
		}
		return infoTextField;
	}

	/**
	 * This method initializes JScrollPane1
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane1() {
		if (JScrollPane1 == null) {
			JScrollPane1 = new JScrollPane();
			JScrollPane1.setViewportView(getSearchList());
		}
		return JScrollPane1;
	}

	/**
	 * This method initializes searchList
	 *
	 * @return javax.swing.JList
	 */
	public JList getSearchList() {
		if (searchList == null) {
			// No model or renderer is set, so the list starts empty until a caller supplies data.
			searchList = new JList();
		}
		return searchList;
	}

	/**
	 * This method initializes statusTextField
	 *
	 * @return javax.swing.JTextField
	 */
	public JTextField getStatusTextField() {
		if (statusTextField == null) {
			// Unlike the info field, this one keeps its default settings, so it stays editable and
			// uses the look-and-feel font.
			statusTextField = new JTextField();
		}
		return statusTextField;
	}
}
