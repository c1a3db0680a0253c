/*
 * Builds a settings panel for choosing between a local help file and a web help address. It holds
 * two titled sub-panels, each with a text field and buttons, and each sub-panel is preceded by a
 * radio button. Every component is created lazily by its getter and cached in a field.
 * initialize() lays everything out, and customInit() then joins the two radio buttons in a
 * ButtonGroup so that only one can be selected. Most getters are package-private, so other classes
 * in this package can read the fields and attach listeners; this class adds no listeners itself.
 */
package de.dorrora.sesam.gui.client.defaults;

import de.dorrora.sesam.gui.client.SepColor;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.border.TitledBorder;

public class OnlineHelpPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Every component field starts null and is filled by its getter on first use, so a getter can
	 * be called any number of times and always returns the same instance.
	 */
	private JTextField textFieldLocalHelp = null;
	private JButton buttonLocalSeach = null;
	private JButton buttonLocalTest = null;
	private JTextField textFieldWebHelp = null;
	private JButton buttonWebSearch = null;
	private JButton buttonWebTest = null;
	private JPanel panelLocal = null;
	private JPanel panelWeb = null;
	private JRadioButton radioButtonUseLocalHelp = null;
	private JRadioButton radioButtonUseWebHelp = null;
	private ButtonGroup buttonGroup = null;

	/**
	 * This is the default constructor
	 */
	public OnlineHelpPanel() {
		super();
		// Layout must come first: the getters it calls create all components, including both radio
		// buttons that customInit() then groups.
		initialize();
		customInit();
	}

	private void customInit() {
		// Grouping makes the two choices exclusive; local help starts selected because of
		// setSelected(true) in its getter.
		getButtonGroup().add(getRadioButtonUseLocalHelp());
		getButtonGroup().add(getRadioButtonUseWebHelp());
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// 387 x 214 matches the layout: horizontally 14 + 356 + 17 = 387, and vertically 3 + 21 +
		// 3 + 75 + 4 + 21 + 4 + 75 = 206 fits inside 214.
		this.setSize(387, 214);
		this.setPreferredSize(new Dimension(387, 214));
		// GroupLayout needs each component in both the horizontal and the vertical group, which is
		// why every getter is called twice and must return the cached instance.
		GroupLayout groupLayout = new GroupLayout(this);
		// Horizontally, all four rows share one left-aligned column with a 14 px left margin and a
		// 17 px right margin; the two sub-panels may stretch up to Short.MAX_VALUE.
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(14)
					.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(getRadioButtonUseLocalHelp(), GroupLayout.PREFERRED_SIZE, 356, GroupLayout.PREFERRED_SIZE)
						.addComponent(getPanelLocal(), GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(getRadioButtonUseWebHelp(), GroupLayout.PREFERRED_SIZE, 356, GroupLayout.PREFERRED_SIZE)
						.addComponent(getPanelWeb(), GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE))
					.addGap(17))
		);
		// Vertically, the rows are stacked with fixed preferred heights of 21 for each radio
		// button and 75 for each sub-panel, separated by gaps of 3 or 4 px.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(3)
					.addComponent(getRadioButtonUseLocalHelp(), GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
					.addGap(3)
					.addComponent(getPanelLocal(), GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
					.addGap(4)
					.addComponent(getRadioButtonUseWebHelp(), GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
					.addGap(4)
					.addComponent(getPanelWeb(), GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE))
		);
		this.setLayout(groupLayout);
	}

	/**
	 * This method initializes textFieldLocalHelp
	 *
	 * @return javax.swing.JTextField
	 */
	JTextField getTextFieldLocalHelp() {
		// Lazily created like every component here; the field holds the local help path the user
		// enters.
		if (textFieldLocalHelp == null) {
			textFieldLocalHelp = new JTextField();
			textFieldLocalHelp.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return textFieldLocalHelp;
	}

	/**
	 * This method initializes buttonLocalSeach
	 *
	 * @return javax.swing.JButton
	 */
	JButton getButtonLocalSeach() {
		// Both search buttons get their text from the same key, DefaultsDialog.Button_Search.
		if (buttonLocalSeach == null) {
			buttonLocalSeach = new JButton();
			buttonLocalSeach.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			buttonLocalSeach.setText(de.dorrora.sesam.gui.client.LocalStrings.getString("DefaultsDialog.Button_Search"));
		}
		return buttonLocalSeach;
	}

	/**
	 * This method initializes buttonLocalTest
	 *
	 * @return javax.swing.JButton
	 */
	JButton getButtonLocalTest() {
		if (buttonLocalTest == null) {
			buttonLocalTest = new JButton();
			buttonLocalTest.setText(de.dorrora.sesam.gui.client.LocalStrings.getString("DefaultsDialog.Button_Test_it"));
			buttonLocalTest.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			// Starts disabled, so other code must enable it before the user can test the local
			// help address.
			buttonLocalTest.setEnabled(false);
		}
		return buttonLocalTest;
	}

	/**
	 * This method initializes textFieldWebHelp
	 *
	 * @return javax.swing.JTextField
	 */
	JTextField getTextFieldWebHelp() {
		if (textFieldWebHelp == null) {
			textFieldWebHelp = new JTextField();
			textFieldWebHelp.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return textFieldWebHelp;
	}

	/**
	 * This method initializes buttonWebSearch
	 *
	 * @return javax.swing.JButton
	 */
	JButton getButtonWebSearch() {
		if (buttonWebSearch == null) {
			buttonWebSearch = new JButton();
			buttonWebSearch.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			buttonWebSearch.setText(de.dorrora.sesam.gui.client.LocalStrings.getString("DefaultsDialog.Button_Search"));
			// Hidden from the start; it still sits in the web layout, but with a preferred size of
			// 0.
			buttonWebSearch.setVisible(false);
		}
		return buttonWebSearch;
	}

	/**
	 * This method initializes buttonWebTest
	 *
	 * @return javax.swing.JButton
	 */
	JButton getButtonWebTest() {
		if (buttonWebTest == null) {
			buttonWebTest = new JButton();
			buttonWebTest.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			buttonWebTest.setText(de.dorrora.sesam.gui.client.LocalStrings.getString("DefaultsDialog.Button_Test_it"));
			// Starts disabled, just like the local test button.
			buttonWebTest.setEnabled(false);
		}
		return buttonWebTest;
	}

	/**
	 * This method initializes panelLocal
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelLocal() {
		// The titled border uses an 11 pt font in SepColor.BLUE with a centered title, which
		// differs from the default-sized fonts of the other components.
		if (panelLocal == null) {
			panelLocal = new JPanel();
			panelLocal.setBorder(BorderFactory.createTitledBorder(null, de.dorrora.sesam.gui.client.LocalStrings.getString("DefaultsDialog.JLabel_Address_of_local_help_file"), TitledBorder.CENTER, TitledBorder.DEFAULT_JUSTIFICATION, new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, 11), SepColor.BLUE));
			GroupLayout gl_panelLocal = new GroupLayout(panelLocal);
			// The text field fills the width with a 4 px right gap; below it, the search and test
			// buttons sit side by side at 89 px from the left, so they end at 89 + 78 + 5 + 78 =
			// 250 px.
			gl_panelLocal.setHorizontalGroup(
				gl_panelLocal.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(gl_panelLocal.createSequentialGroup()
						.addComponent(getTextFieldLocalHelp(), GroupLayout.DEFAULT_SIZE, 340, Short.MAX_VALUE)
						.addGap(4))
					.addGroup(gl_panelLocal.createSequentialGroup()
						.addGap(89)
						.addComponent(getButtonLocalSeach(), GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)
						.addGap(5)
						.addComponent(getButtonLocalTest(), GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE))
			);
			// The text field is 22 px high, the buttons are 24 px high, and the two buttons are
			// top-aligned in a parallel group, so they share one row.
			gl_panelLocal.setVerticalGroup(
				gl_panelLocal.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(gl_panelLocal.createSequentialGroup()
						.addGap(4)
						.addComponent(getTextFieldLocalHelp(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
						.addGap(3)
						.addGroup(gl_panelLocal.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(getButtonLocalSeach(), GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
							.addComponent(getButtonLocalTest(), GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)))
			);
			panelLocal.setLayout(gl_panelLocal);
		}
		return panelLocal;
	}

	/**
	 * This method initializes panelWeb
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelWeb() {
		if (panelWeb == null) {
			panelWeb = new JPanel();
			panelWeb.setBorder(BorderFactory.createTitledBorder(null, de.dorrora.sesam.gui.client.LocalStrings.getString("DefaultsDialog.JLabel_Address_of_web_help_file"), TitledBorder.CENTER, TitledBorder.DEFAULT_JUSTIFICATION, new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, 11), SepColor.BLUE));
			GroupLayout gl_panelWeb = new GroupLayout(panelWeb);
			// The hidden search button sits in its own zero-width row, and the test button starts
			// at 176 px, is 68 px wide and is followed by a gap of at least 106 px.
			gl_panelWeb.setHorizontalGroup(
				gl_panelWeb.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(getButtonWebSearch(), GroupLayout.PREFERRED_SIZE, 0, GroupLayout.PREFERRED_SIZE)
					.addGroup(GroupLayout.Alignment.TRAILING, gl_panelWeb.createSequentialGroup()
						.addContainerGap()
						.addComponent(getTextFieldWebHelp(), GroupLayout.DEFAULT_SIZE, 340, Short.MAX_VALUE))
					.addGroup(GroupLayout.Alignment.TRAILING, gl_panelWeb.createSequentialGroup()
						.addGap(176)
						.addComponent(getButtonWebTest(), GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(106, Short.MAX_VALUE))
			);
			// The zero-height search button shares the first row with the 22 px text field, so it
			// adds no height; the 24 px test button follows after a related gap, with 17 px below
			// it.
			gl_panelWeb.setVerticalGroup(
				gl_panelWeb.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(gl_panelWeb.createSequentialGroup()
						.addGroup(gl_panelWeb.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(getButtonWebSearch(), GroupLayout.PREFERRED_SIZE, 0, GroupLayout.PREFERRED_SIZE)
							.addComponent(getTextFieldWebHelp(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(getButtonWebTest(), GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
						.addGap(17))
			);
			panelWeb.setLayout(gl_panelWeb);
		}
		return panelWeb;
	}

	/**
	 * This method initializes radioButtonUseLocalHelp
	 *
	 * @return javax.swing.JRadioButton
	 */
	JRadioButton getRadioButtonUseLocalHelp() {
		if (radioButtonUseLocalHelp == null) {
			radioButtonUseLocalHelp = new JRadioButton();
			radioButtonUseLocalHelp.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			// Marked selected before it joins the ButtonGroup, so local help is the initial
			// choice.
			radioButtonUseLocalHelp.setSelected(true);
			// This text and the other labels come from de.dorrora.sesam.gui.client.LocalStrings,
			// not from the LocalStrings class in this package.
			radioButtonUseLocalHelp.setText(de.dorrora.sesam.gui.client.LocalStrings.getString("DefaultsDialog.JRadioButton_Use_local_help"));
		}
		return radioButtonUseLocalHelp;
	}

	/**
	 * This method initializes radioButtonUseWebHelp
	 *
	 * @return javax.swing.JRadioButton
	 */
	JRadioButton getRadioButtonUseWebHelp() {
		if (radioButtonUseWebHelp == null) {
			radioButtonUseWebHelp = new JRadioButton();
			radioButtonUseWebHelp.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			radioButtonUseWebHelp.setText(de.dorrora.sesam.gui.client.LocalStrings.getString("DefaultsDialog.JRadioButton_Use_web_help"));
		}
		return radioButtonUseWebHelp;
	}

	/**
	 * This method initializes buttonGroup
	 *
	 * @return javax.swing.ButtonGroup
	 */
	private ButtonGroup getButtonGroup() {
		// Only the two radio buttons are added to this group, in customInit().
		if (buttonGroup == null) {
			buttonGroup = new ButtonGroup();
		}
		return buttonGroup;
	}
}
