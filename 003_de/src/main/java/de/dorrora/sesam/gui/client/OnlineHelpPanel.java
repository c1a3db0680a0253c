/*
 * Builds a fixed-size Swing panel for choosing between a local help file and a web help address,
 * each shown in a titled sub-panel with a text field and buttons, plus one radio button per
 * choice. Each component is created lazily by its getter on first call and cached in a field, so
 * the constructor, the sub-panel builders and outside callers all share the same instances. The
 * package-private getters let other classes in the package read the fields and attach behaviour.
 * The panel itself adds no listeners.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Color;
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

	private ButtonGroup buttonGroup = null;

	/**
	 * initialize() runs first and creates the radio buttons through their getters, and
	 * customInit() then groups those same cached instances.
	 */
	public OnlineHelpPanel() {
		initialize();
		customInit();
	}

	/**
	 * Adding both radio buttons to one ButtonGroup makes selecting one deselect the other.
	 */
	private void customInit() {
		getButtonGroup().add(getRadioButtonUseLocalHelp());
		getButtonGroup().add(getRadioButtonUseWebHelp());

	}

	/**
	 * With a null layout, every child is placed only by its setBounds call. The preferred size
	 * lets an enclosing container that uses a layout manager reserve the full 387x214 area.
	 */
	private void initialize() {
		this.setSize(387, 214);
		this.setLayout(null);
		this.setPreferredSize(new Dimension(387, 214));
		this.add(getPanelLocal(), null);
		this.add(getPanelWeb(), null);
		this.add(getRadioButtonUseLocalHelp(), null);
		this.add(getRadioButtonUseWebHelp(), null);
	}

	/**
	 * Bounds here are relative to panelLocal, not to this panel, which is why the web text field
	 * can reuse the same rectangle inside panelWeb.
	 */
	JTextField getTextFieldLocalHelp() {
		if (textFieldLocalHelp == null) {
			textFieldLocalHelp = new JTextField();
			textFieldLocalHelp.setFont(new Font("Tahoma", Font.PLAIN, 11));
			textFieldLocalHelp.setBounds(new Rectangle(6, 20, 340, 22));
		}
		return textFieldLocalHelp;
	}

	JButton getButtonLocalSeach() {
		if (buttonLocalSeach == null) {
			buttonLocalSeach = new JButton();
			buttonLocalSeach.setFont(new Font("Tahoma", Font.PLAIN, 11));
			buttonLocalSeach.setBounds(new Rectangle(100, 45, 68, 24));
			buttonLocalSeach.setText(LocalStrings
					.getString("DefaultsDialog.Button_Search"));
		}
		return buttonLocalSeach;
	}

	JButton getButtonLocalTest() {
		if (buttonLocalTest == null) {
			buttonLocalTest = new JButton();
			buttonLocalTest.setText(LocalStrings
					.getString("DefaultsDialog.Button_Test_it"));
			buttonLocalTest.setFont(new Font("Tahoma", Font.PLAIN, 11));
			buttonLocalTest.setBounds(new Rectangle(178, 45, 68, 24));
			// The button starts disabled, and nothing in this class enables it.
			buttonLocalTest.setEnabled(false);
		}
		return buttonLocalTest;
	}

	JTextField getTextFieldWebHelp() {
		if (textFieldWebHelp == null) {
			textFieldWebHelp = new JTextField();
			textFieldWebHelp.setFont(new Font("Tahoma", Font.PLAIN, 11));
			textFieldWebHelp.setBounds(new Rectangle(6, 20, 340, 22));
		}
		return textFieldWebHelp;
	}

	JButton getButtonWebSearch() {
		if (buttonWebSearch == null) {
			buttonWebSearch = new JButton();
			buttonWebSearch.setFont(new Font("Tahoma", Font.PLAIN, 11));
			buttonWebSearch.setText(LocalStrings
					.getString("DefaultsDialog.Button_Search"));
			// Zero-size bounds together with setVisible(false) keep this button in panelWeb
			// without it taking space or being shown.
			buttonWebSearch.setBounds(new Rectangle(0, 0, 0, 0));
			buttonWebSearch.setVisible(false);
		}
		return buttonWebSearch;
	}

	JButton getButtonWebTest() {
		if (buttonWebTest == null) {
			buttonWebTest = new JButton();
			buttonWebTest.setFont(new Font("Tahoma", Font.PLAIN, 11));
			buttonWebTest.setText(LocalStrings
					.getString("DefaultsDialog.Button_Test_it"));
			buttonWebTest.setBounds(new Rectangle(178, 45, 68, 24));
			buttonWebTest.setEnabled(false);
		}
		return buttonWebTest;
	}

	private JPanel getPanelLocal() {
		if (panelLocal == null) {
			panelLocal = new JPanel();
			panelLocal.setLayout(null);
			panelLocal.setBorder(BorderFactory.createTitledBorder(null,
					LocalStrings
							.getString("DefaultsDialog.JLabel_Address_of_local_help_file"),
					TitledBorder.CENTER,
					TitledBorder.DEFAULT_POSITION, new Font("Tahoma",
							Font.PLAIN, 11), Color.blue));
			// The vertical stack is local radio at y 3 to 24, this panel at y 27 to 102, web radio
			// at y 106 to 127, and the web panel at y 131 to 206, all within the 214 height.
			panelLocal.setBounds(new Rectangle(14, 27, 356, 75));
			panelLocal.add(getTextFieldLocalHelp(), null);
			panelLocal.add(getButtonLocalSeach(), null);
			panelLocal.add(getButtonLocalTest(), null);
		}
		return panelLocal;
	}

	private JPanel getPanelWeb() {
		if (panelWeb == null) {
			panelWeb = new JPanel();
			panelWeb.setLayout(null);
			panelWeb.setBorder(BorderFactory
					.createTitledBorder(
							null,
							LocalStrings
									.getString("DefaultsDialog.JLabel_Address_of_web_help_file"),
							TitledBorder.CENTER,
							TitledBorder.DEFAULT_POSITION, new Font("Tahoma",
									Font.PLAIN, 11), Color.blue));
			panelWeb.setBounds(new Rectangle(14, 131, 356, 75));
			panelWeb.add(getTextFieldWebHelp(), null);
			panelWeb.add(getButtonWebSearch(), null);
			panelWeb.add(getButtonWebTest(), null);
		}
		return panelWeb;
	}

	JRadioButton getRadioButtonUseLocalHelp() {
		if (radioButtonUseLocalHelp == null) {
			radioButtonUseLocalHelp = new JRadioButton();
			radioButtonUseLocalHelp.setBounds(new Rectangle(14, 3, 356, 21));
			radioButtonUseLocalHelp.setFont(new Font("Tahoma", Font.PLAIN, 11));
			// Local help is the initial choice, and the shared ButtonGroup keeps at most one of
			// the two radio buttons selected.
			radioButtonUseLocalHelp.setSelected(true);
			radioButtonUseLocalHelp
					.setText(LocalStrings
							.getString("DefaultsDialog.JRadioButton_Use_local_help"));
		}
		return radioButtonUseLocalHelp;
	}

	JRadioButton getRadioButtonUseWebHelp() {
		if (radioButtonUseWebHelp == null) {
			radioButtonUseWebHelp = new JRadioButton();
			radioButtonUseWebHelp.setBounds(new Rectangle(14, 106, 356, 21));
			radioButtonUseWebHelp.setFont(new Font("Tahoma", Font.PLAIN, 11));
			radioButtonUseWebHelp
					.setText(LocalStrings
							.getString("DefaultsDialog.JRadioButton_Use_web_help"));
		}
		return radioButtonUseWebHelp;
	}

	private ButtonGroup getButtonGroup() {
		if (buttonGroup == null) {
			buttonGroup = new ButtonGroup();
		}
		return buttonGroup;
	}

}
