/*
 * Lays out a 387 by 214 pixel choice between local and web help. There are two radio buttons, each
 * above a titled sub-panel that holds an address text field and its buttons, all positioned by
 * absolute bounds. The constructor runs initialize, which creates every widget through caching
 * getters and adds it. It then runs customInit, which puts the already built radio buttons into
 * one ButtonGroup. The package-private getters give other classes in the package these same
 * instances.
 */
package de.dorrora.sesam.gui.client.defaults;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepColor;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * The panel that takes the online help setup.
 *
 */
public class OnlineHelpPanel extends JPanel {

	private static final long serialVersionUID = 1L;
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
	/**
	 * Keeps at most one of the two radio buttons selected.
	 */
	private ButtonGroup buttonGroup = null;

	/**
	 * This is the default constructor.
	 */
	public OnlineHelpPanel() {
		super();
		initialize();
		customInit();
	}

	/**
	 * Makes additional initializations.
	 *
	 */
	private void customInit() {
		// Without the group, the two radio buttons would toggle independently and both could be
		// selected at once.
		getButtonGroup().add(getRadioButtonUseLocalHelp());
		getButtonGroup().add(getRadioButtonUseWebHelp());
	}

	/**
	 * This method initializes this.
	 *
	 */
	private void initialize() {
		this.setSize(387, 214);
		// Without a layout manager, each child's own bounds decide its place. The local radio sits
		// at y 3 to 24, the local panel at 27 to 102, the web radio at 106 to 127 and the web
		// panel at 131 to 206, inside a 214 pixel high area.
		this.setLayout(null);
		this.setPreferredSize(new Dimension(387, 214));
		this.add(getPanelLocal(), null);
		this.add(getPanelWeb(), null);
		this.add(getRadioButtonUseLocalHelp(), null);
		this.add(getRadioButtonUseWebHelp(), null);
	}

	/**
	 * This method initializes textFieldLocalHelp.
	 *
	 * @return javax.swing.JTextField
	 */
	JTextField getTextFieldLocalHelp() {
		if (textFieldLocalHelp == null) {
			textFieldLocalHelp = new JTextField();
			textFieldLocalHelp.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			// The local and web text fields share these bounds, which leave 6 pixels on the left
			// and 10 on the right inside the 356 pixel wide sub-panel.
			textFieldLocalHelp.setBounds(new Rectangle(6, 20, 340, 22));
		}
		return textFieldLocalHelp;
	}

	/**
	 * This method initializes buttonLocalSeach.
	 *
	 * @return javax.swing.JButton
	 */
	JButton getButtonLocalSeach() {
		if (buttonLocalSeach == null) {
			buttonLocalSeach = new JButton();
			buttonLocalSeach.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			// Search spans x 95 to 173 and Test spans x 178 to 256. Both sit side by side on y 45
			// to 69 inside the 75 pixel high sub-panel.
			buttonLocalSeach.setBounds(new Rectangle(95, 45, 78, 24));
			buttonLocalSeach.setText(LocalStrings.getString("DefaultsDialog.Button_Search")); //$NON-NLS-1$
		}
		return buttonLocalSeach;
	}

	/**
	 * This method initializes buttonLocalTest.
	 *
	 * @return javax.swing.JButton
	 */
	JButton getButtonLocalTest() {
		if (buttonLocalTest == null) {
			buttonLocalTest = new JButton();
			buttonLocalTest.setText(LocalStrings.getString("DefaultsDialog.Button_Test_it")); //$NON-NLS-1$
			buttonLocalTest.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			buttonLocalTest.setBounds(new Rectangle(178, 45, 78, 24));
			// Starts disabled, and this class never changes that state.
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
			textFieldWebHelp.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			textFieldWebHelp.setBounds(new Rectangle(6, 20, 340, 22));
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
			buttonWebSearch.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			buttonWebSearch.setText(LocalStrings.getString("DefaultsDialog.Button_Search")); //$NON-NLS-1$
			// Zero-sized and hidden, the button still exists and is added to the web sub-panel, so
			// only Test shows there.
			buttonWebSearch.setBounds(new Rectangle(0, 0, 0, 0));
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
			buttonWebTest.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			buttonWebTest.setText(LocalStrings.getString("DefaultsDialog.Button_Test_it")); //$NON-NLS-1$
			// The web Test button is 68 pixels wide and ends at x 246, while the local Test button
			// is 78 pixels wide.
			buttonWebTest.setBounds(new Rectangle(178, 45, 68, 24));
			buttonWebTest.setEnabled(false);
		}
		return buttonWebTest;
	}

	/**
	 * This method initializes panelLocal.
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelLocal() {
		if (panelLocal == null) {
			panelLocal = new JPanel();
			panelLocal.setLayout(null);
			// A null first argument makes the titled border fall back to the look-and-feel default
			// border. The title is centred, in an 11 point plain font and the SepColor.blue
			// colour.
			panelLocal.setBorder(javax.swing.BorderFactory.createTitledBorder(
					null,
					LocalStrings.getString("DefaultsDialog.JLabel_Address_of_local_help_file"), //$NON-NLS-1$
					TitledBorder.CENTER,
					TitledBorder.DEFAULT_POSITION,
					new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11),
					SepColor.blue));
			panelLocal.setBounds(new Rectangle(14, 27, 356, 75));
			// Children are added only on first creation, inside the null check, so repeated getter
			// calls never add them twice.
			panelLocal.add(getTextFieldLocalHelp(), null);
			panelLocal.add(getButtonLocalSeach(), null);
			panelLocal.add(getButtonLocalTest(), null);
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
			panelWeb.setLayout(null);
			panelWeb.setBorder(javax.swing.BorderFactory.createTitledBorder(
					null,
					LocalStrings.getString("DefaultsDialog.JLabel_Address_of_web_help_file"), //$NON-NLS-1$
					TitledBorder.CENTER,
					TitledBorder.DEFAULT_POSITION,
					new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11),
					SepColor.blue));
			// Same structure as the local panel, moved down to y 131 so it sits under the web
			// radio button.
			panelWeb.setBounds(new Rectangle(14, 131, 356, 75));
			panelWeb.add(getTextFieldWebHelp(), null);
			panelWeb.add(getButtonWebSearch(), null);
			panelWeb.add(getButtonWebTest(), null);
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
			radioButtonUseLocalHelp.setBounds(new Rectangle(14, 3, 356, 21));
			radioButtonUseLocalHelp.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			// Selected before the group exists. When customInit adds it first, the group takes it
			// as its selection.
			radioButtonUseLocalHelp.setSelected(true);
			radioButtonUseLocalHelp.setText(LocalStrings.getString("DefaultsDialog.JRadioButton_Use_local_help")); //$NON-NLS-1$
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
			radioButtonUseWebHelp.setBounds(new Rectangle(14, 106, 356, 21));
			radioButtonUseWebHelp.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			radioButtonUseWebHelp.setText(LocalStrings.getString("DefaultsDialog.JRadioButton_Use_web_help")); //$NON-NLS-1$
		}
		return radioButtonUseWebHelp;
	}

	/**
	 * This method initializes buttonGroup
	 *
	 * @return javax.swing.ButtonGroup
	 */
	private ButtonGroup getButtonGroup() {
		// Created on first request from customInit. Because it is private, only this class can add
		// buttons to it.
		if (buttonGroup == null) {
			buttonGroup = new ButtonGroup();
		}
		return buttonGroup;
	}

}
