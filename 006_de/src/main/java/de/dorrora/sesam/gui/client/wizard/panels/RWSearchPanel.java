/*
 * Lays out a pattern-search panel. A left-aligned top row holds a label, a pattern text field, a
 * search button and a hidden reset button. Below it is a scrollable list, with a read-only info
 * field above it and a status field beneath it. Widgets are created lazily in getters and cached
 * in fields, except the label, which initialize builds first because getUpperPanel1 adds the label
 * field directly. Public getters expose the text fields, buttons and list for reading input,
 * attaching actions and showing results.
 */
package de.dorrora.sesam.gui.client.wizard.panels;

import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.SepLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class RWSearchPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private JPanel upperPanel1 = null;
	private SepLabel JLabel1 = null;
	private JTextField searchTextField = null;
	private JideButton buttonPatternSearch = null;
	private JideButton buttonReset = null;

	private JPanel innerPanel = null;

	private JScrollPane JScrollPane1 = null;
	private JList searchList = null;
	private JTextField infoTextField = null;
	private JTextField statusTextField = null;

	public RWSearchPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 	
	 */
	private void initialize() {
		// The label must exist before getUpperPanel1 runs at the add call below; created later,
		// the field would still be null and null would be passed to add.
		this.JLabel1 = new SepLabel();
		this.JLabel1.setText(I18n.get("RWSearchDialog.Suchmuster")); //$NON-NLS-1$
		this.JLabel1.setPreferredSize(new Dimension(140, 24));
		// TRAILING alignment within the fixed 140-pixel width puts the text at the edge next to
		// the pattern field in a left-to-right layout.
		this.JLabel1.setHorizontalAlignment(SwingConstants.TRAILING);
		this.JLabel1.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		// setSize applies when no parent layout sizes this panel; the matching 595x340 preferred
		// size is what a parent layout manager asks for.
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
		if (this.upperPanel1 == null) {
			this.upperPanel1 = new JPanel();
			// Components go left to right in the order added with 5-pixel gaps; FlowLayout skips
			// invisible components, so the hidden reset button takes no space.
			this.upperPanel1.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
			this.upperPanel1.add(this.JLabel1, null);
			this.upperPanel1.add(getSearchTextField(), null);
			this.upperPanel1.add(getButtonPatternSearch(), null);
			this.upperPanel1.add(getButtonReset(), null);
		}
		return this.upperPanel1;
	}

	/**
	 * This method initializes searchTextField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	public JTextField getSearchTextField() {
		if (this.searchTextField == null) {
			this.searchTextField = new JTextField();
			this.searchTextField.setPreferredSize(new Dimension(360, 24));
			this.searchTextField.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return this.searchTextField;
	}

	/**
	 * This method initializes buttonPatternSearch	
	 * 	
	 * @return com.jidesoft.swing.JideButton	
	 */
	public JideButton getButtonPatternSearch() {
		if (this.buttonPatternSearch == null) {
			this.buttonPatternSearch = new JideButton();
			this.buttonPatternSearch.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			this.buttonPatternSearch.setText(I18n.get("RWSearchDialog.Button_Search")); //$NON-NLS-1$
			// Replaces the button's default border with a TitledBorder; the bold 12-point font and
			// RGB 51,51,51 colour apply only to that border's title text.
			this.buttonPatternSearch.setBorder(BorderFactory.createTitledBorder(null, "", TitledBorder.DEFAULT_JUSTIFICATION, //$NON-NLS-1$
					TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, Font.BOLD, 12),
					new java.awt.Color(51, 51, 51)));
			this.buttonPatternSearch.setPreferredSize(new Dimension(77, 24));
		}
		return this.buttonPatternSearch;
	}

	/**
	 * This method initializes buttonReset	
	 * 	
	 * @return com.jidesoft.swing.JideButton	
	 */
	public JideButton getButtonReset() {
		if (this.buttonReset == null) {
			this.buttonReset = new JideButton();
			this.buttonReset.setPreferredSize(new Dimension(77, 24));
			this.buttonReset.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			this.buttonReset.setBorder(BorderFactory.createTitledBorder(null, "", //$NON-NLS-1$
					TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, Font.BOLD,
							12), new java.awt.Color(51, 51, 51)));
			this.buttonReset.setText(I18n.get("RWSearchDialog.Button_Reset")); //$NON-NLS-1$
			// The reset button is fully built and added to the row but hidden, so it stays out of
			// the row until setVisible(true) is called on it.
			buttonReset.setVisible(false);
		}
		return this.buttonReset;
	}

	private JPanel getInnerPanel() {
		if (this.innerPanel == null) {
			this.innerPanel = new JPanel();
			this.innerPanel.setLayout(new BorderLayout());
			this.innerPanel.add(getJScrollPane1(), BorderLayout.CENTER);
			// In this BorderLayout the scrolled list in the centre gets all space left over after
			// the info field on top and the status field below take their preferred heights.
			this.innerPanel.add(getInfoTextField(), BorderLayout.NORTH);
			this.innerPanel.add(getStatusTextField(), BorderLayout.SOUTH);
		}
		return this.innerPanel;
	}
	
	public JTextField getInfoTextField(){
		if (this.infoTextField == null) {
			this.infoTextField = new JTextField();
			// Not editable, so only code can change its text.
			this.infoTextField.setEditable(false);
			this.infoTextField.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			// In the north slot BorderLayout stretches the field to the panel's width, so only the
			// 19-pixel height of this preferred size takes effect.
			this.infoTextField.setPreferredSize(new Dimension(440, 19));			
		}
		return infoTextField;
	}

	/**
	 * This method initializes JScrollPane1	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane1() {
		if (this.JScrollPane1 == null) {
			this.JScrollPane1 = new JScrollPane();
			// The viewport shows the JList that getSearchList returns; assigning a different list
			// to the field later would not change what is displayed.
			this.JScrollPane1.setViewportView(getSearchList());
		}
		return this.JScrollPane1;
	}

	/**
	 * This method initializes searchList	
	 * 	
	 * @return javax.swing.JList	
	 */
	public JList getSearchList() {
		if (this.searchList == null) {
			// Created with an empty default model, so it shows no rows until a model or data is
			// set on it.
			this.searchList = new JList();
		}
		return this.searchList;
	}

	public JTextField getStatusTextField() {
		if (this.statusTextField == null) {
			// Unlike the info field, this one keeps JTextField defaults: editable, default font
			// and no preferred size, so its height comes from the look and feel.
			this.statusTextField = new JTextField();
		}
		return this.statusTextField;
	}
}
