/*
 * Builds a Swing panel of general client defaults on one GridBagLayout grid, grouped under section
 * headers: common checkboxes, UI mode and color theme combos, a restore-settings combo, filter
 * panel options with a delay spinner, and a web help address row. The constructor first runs
 * initialize, which creates the headers and places every control fetched through lazy getters,
 * then customInit, which hides rows the current user's permissions from LocalGuiSettings do not
 * cover. Each getter builds its control on the first call and returns that same instance
 * afterwards. The public getters let other code read and set the control values.
 */
package de.dorrora.sesam.gui.client.defaults;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.common.ExpertModes;
import de.dorrora.sesam.gui.common.HtmlUtils;
import de.dorrora.sesam.model.type.SepPermissionType;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

public class GeneralPanel extends JPanel {
	private static final long serialVersionUID = 5635576425731761850L;

	/**
	 * The five section headers are assigned directly inside initialize rather than through
	 * getters, so they stay null until initialize has run.
	 */
	private SectionHeaderLabel lblCommon;
	private SectionHeaderLabel lblMode;
	private SectionHeaderLabel lblFilterPanel;
	private SectionHeaderLabel lblHelp;
	private SectionHeaderLabel lblRestoreSettings;
	private JButton buttonWebTest;
	private JTextField textFieldWebHelp;
	private SepLabel lblAddressOfWebHelpFile;
	private SepLabel lblUiMode;
	private SepLabel lblColorTheme;
	private SepLabel lblFilterDataLoadDelay;
	private SepLabel lblRestoreSettingsCB;
	private JComboBox<String> cbUiMode;
	private JComboBox<String> cbColorTheme;
	private JComboBox<String> cbRestoreSettings;
	private JCheckBox filterPanelCB;
	private JCheckBox showLandingPageCB;
	private JCheckBox enableExternalBrowserHttpsCB;
	private JCheckBox sortCaseInsensitiveCB;
	private JLabel lblEnableExternalBrowserHttps;
	/**
	 * Placed on the spinner's row, just to the right of it.
	 */
	private JLabel lblZeroOff;
	private JSpinner spinnerFilterDataLoadDelay;

	/**
	 * The order is required: customInit and hideRestoreSettings dereference lblHelp and
	 * lblRestoreSettings, which only initialize assigns.
	 */
	public GeneralPanel() {
		initialize();
		customInit();
	}

	private void customInit() {
		// For users without ADMIN, the UI mode label and combo, the help header and the whole web
		// help row are hidden. The UI mode section header and the color theme row stay visible.
		if (!LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN)) {
			getLblUiMode().setVisible(false);
			getCbUiMode().setVisible(false);
			lblHelp.setVisible(false);
			getLblAddressOfWebHelpFile().setVisible(false);
			getTextFieldWebHelp().setVisible(false);
			getButtonWebTest().setVisible(false);
		}

		// Both ADMIN and RESTORE_USER are passed to one check. When it fails, the restore section
		// is hidden through the same method that outside callers use.
		if (!LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN, SepPermissionType.RESTORE_USER)) {
			hideRestoreSettings(true);
		}

	}

	/**
	 * Toggles the header, label and combo of the restore section together. Passing true hides them
	 * and false shows them again, so a caller can reverse the hiding done in customInit.
	 */
	public void hideRestoreSettings(final boolean hide) {
		lblRestoreSettings.setVisible(!hide);
		getLblRestoreSettingsCB().setVisible(!hide);
		getRestoreSettingsCB().setVisible(!hide);
	}

	/**
	 * Create the panel.
	 */
	private void initialize() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// There are eight column entries. Columns 0 and 6 are 5 px margins and column 1 is a 15 px
		// indent used only by the section headers. Column 4 is the only one with weight, so it
		// takes all extra width. The trailing Double.MIN_VALUE entry is the usual GridBagLayout
		// filler.
		gridBagLayout.columnWidths = new int[] { 5, 15, 0, 0, 0, 0, 5, 0 };
		// Sizes are minimums. Rows 0 and 15 get at least 5 px, and a component placed in a row can
		// make it taller.
		gridBagLayout.rowHeights = new int[] { 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
				0.0, 0.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		lblCommon = UIFactory.createSectionHeaderLabel(I18n.get("Label.Common"));
		GridBagConstraints gbc_lblCommon = new GridBagConstraints();
		// Headers start in indent column 1 and span columns 1 to 5, while controls start in column
		// 2, so every control sits 15 px to the right of its header.
		gbc_lblCommon.gridwidth = 5;
		gbc_lblCommon.fill = GridBagConstraints.BOTH;
		gbc_lblCommon.insets = new Insets(0, 0, 5, 5);
		gbc_lblCommon.gridx = 1;
		gbc_lblCommon.gridy = 1;
		add(lblCommon, gbc_lblCommon);

		GridBagConstraints gbc_chckbxShowLandingPage = new GridBagConstraints();
		gbc_chckbxShowLandingPage.fill = GridBagConstraints.BOTH;
		gbc_chckbxShowLandingPage.gridwidth = 4;
		gbc_chckbxShowLandingPage.insets = new Insets(0, 0, 5, 5);
		gbc_chckbxShowLandingPage.gridx = 2;
		gbc_chckbxShowLandingPage.gridy = 2;
		add(getShowLandingPageCB(), gbc_chckbxShowLandingPage);

		GridBagConstraints gbc_chckbxUseHttps = new GridBagConstraints();
		gbc_chckbxUseHttps.fill = GridBagConstraints.BOTH;
		gbc_chckbxUseHttps.gridwidth = 4;
		gbc_chckbxUseHttps.insets = new Insets(0, 0, 5, 5);
		gbc_chckbxUseHttps.gridx = 2;
		gbc_chckbxUseHttps.gridy = 3;
		add(getEnableExternalBrowserHttpsCB(), gbc_chckbxUseHttps);

		GridBagConstraints gbc_lblEnableExternalBrowserHttps = new GridBagConstraints();
		gbc_lblEnableExternalBrowserHttps.fill = GridBagConstraints.BOTH;
		gbc_lblEnableExternalBrowserHttps.gridwidth = 4;
		// The extra 15 px left inset indents the explanatory text under the HTTPS checkbox it
		// belongs to.
		gbc_lblEnableExternalBrowserHttps.insets = new Insets(0, 15, 5, 5);
		gbc_lblEnableExternalBrowserHttps.gridx = 2;
		gbc_lblEnableExternalBrowserHttps.gridy = 4;
		add(getLblEnableExternalBrowserHttps(), gbc_lblEnableExternalBrowserHttps);

		GridBagConstraints gbc_chckbxSortCaseInsensitive = new GridBagConstraints();
		gbc_chckbxSortCaseInsensitive.fill = GridBagConstraints.BOTH;
		gbc_chckbxSortCaseInsensitive.gridwidth = 4;
		gbc_chckbxSortCaseInsensitive.insets = new Insets(0, 0, 5, 5);
		gbc_chckbxSortCaseInsensitive.gridx = 2;
		gbc_chckbxSortCaseInsensitive.gridy = 5;
		add(getSortCaseInsensitiveCB(), gbc_chckbxSortCaseInsensitive);

		lblMode = UIFactory.createSectionHeaderLabel(I18n.get("GeneralPanel.Label.UIMode"));
		GridBagConstraints gbc_lblMode = new GridBagConstraints();
		gbc_lblMode.gridwidth = 5;
		gbc_lblMode.fill = GridBagConstraints.BOTH;
		gbc_lblMode.insets = new Insets(0, 0, 5, 5);
		gbc_lblMode.gridx = 1;
		gbc_lblMode.gridy = 6;
		add(lblMode, gbc_lblMode);

		GridBagConstraints gbc_lblUiMode = new GridBagConstraints();
		gbc_lblUiMode.fill = GridBagConstraints.BOTH;
		gbc_lblUiMode.insets = new Insets(0, 0, 5, 5);
		gbc_lblUiMode.gridx = 2;
		gbc_lblUiMode.gridy = 7;
		add(getLblUiMode(), gbc_lblUiMode);

		GridBagConstraints gbc_cbUiMode = new GridBagConstraints();
		// Spanning columns 3 and 4 lets the combo stretch with column 4's weight. The color theme,
		// restore and web help rows use the same span.
		gbc_cbUiMode.gridwidth = 2;
		gbc_cbUiMode.insets = new Insets(0, 0, 5, 5);
		gbc_cbUiMode.fill = GridBagConstraints.BOTH;
		gbc_cbUiMode.gridx = 3;
		gbc_cbUiMode.gridy = 7;
		add(getCbUiMode(), gbc_cbUiMode);

		GridBagConstraints gbc_lblColorTheme = new GridBagConstraints();
		gbc_lblColorTheme.fill = GridBagConstraints.BOTH;
		gbc_lblColorTheme.insets = new Insets(0, 0, 5, 5);
		gbc_lblColorTheme.gridx = 2;
		gbc_lblColorTheme.gridy = 8;
		add(getLblColorTheme(), gbc_lblColorTheme);

		GridBagConstraints gbc_cbColorTheme = new GridBagConstraints();
		gbc_cbColorTheme.gridwidth = 2;
		gbc_cbColorTheme.insets = new Insets(0, 0, 5, 5);
		gbc_cbColorTheme.fill = GridBagConstraints.BOTH;
		gbc_cbColorTheme.gridx = 3;
		gbc_cbColorTheme.gridy = 8;
		add(getCbColorTheme(), gbc_cbColorTheme);

		lblRestoreSettings = UIFactory.createSectionHeaderLabel(I18n.get("DefaultsDialog.Label.RestoreSettings"));
		GridBagConstraints gbc_lblRestoreSettings = new GridBagConstraints();
		gbc_lblRestoreSettings.gridwidth = 5;
		gbc_lblRestoreSettings.fill = GridBagConstraints.BOTH;
		gbc_lblRestoreSettings.insets = new Insets(0, 0, 5, 5);
		gbc_lblRestoreSettings.gridx = 1;
		gbc_lblRestoreSettings.gridy = 9;
		add(lblRestoreSettings, gbc_lblRestoreSettings);

		GridBagConstraints gbc_lblRestoreSettingsCB = new GridBagConstraints();
		gbc_lblRestoreSettingsCB.fill = GridBagConstraints.BOTH;
		gbc_lblRestoreSettingsCB.insets = new Insets(0, 0, 5, 5);
		gbc_lblRestoreSettingsCB.gridx = 2;
		gbc_lblRestoreSettingsCB.gridy = 10;
		add(getLblRestoreSettingsCB(), gbc_lblRestoreSettingsCB);

		GridBagConstraints gbc_cbRestoreSettings = new GridBagConstraints();
		gbc_cbRestoreSettings.fill = GridBagConstraints.BOTH;
		gbc_cbRestoreSettings.gridwidth = 2;
		gbc_cbRestoreSettings.insets = new Insets(0, 0, 5, 5);
		gbc_cbRestoreSettings.gridx = 3;
		gbc_cbRestoreSettings.gridy = 10;
		add(getRestoreSettingsCB(), gbc_cbRestoreSettings);

		lblFilterPanel = UIFactory.createSectionHeaderLabel(I18n.get("DefaultsDialog.Label.FilterPanel"));
		GridBagConstraints gbc_lblFilterPanel = new GridBagConstraints();
		gbc_lblFilterPanel.gridwidth = 5;
		gbc_lblFilterPanel.fill = GridBagConstraints.BOTH;
		gbc_lblFilterPanel.insets = new Insets(0, 0, 5, 5);
		gbc_lblFilterPanel.gridx = 1;
		gbc_lblFilterPanel.gridy = 11;
		add(lblFilterPanel, gbc_lblFilterPanel);

		GridBagConstraints gbc_chckbxNewCheckBox = new GridBagConstraints();
		gbc_chckbxNewCheckBox.fill = GridBagConstraints.BOTH;
		gbc_chckbxNewCheckBox.gridwidth = 4;
		gbc_chckbxNewCheckBox.insets = new Insets(0, 0, 5, 5);
		gbc_chckbxNewCheckBox.gridx = 2;
		gbc_chckbxNewCheckBox.gridy = 12;
		add(getFilterPanelCB(), gbc_chckbxNewCheckBox);

		// The label spans columns 2 and 3, so the spinner sits alone in the growable column 4 and
		// the label from lblZeroOff sits in column 5.
		lblFilterDataLoadDelay = UIFactory.createSepLabel(I18n.get("DefaultsDialog.Label." + "FilterDataLoadDelay"));
		GridBagConstraints gbc_lblFilterDataLoadDelay = new GridBagConstraints();
		gbc_lblFilterDataLoadDelay.gridwidth = 2;
		gbc_lblFilterDataLoadDelay.fill = GridBagConstraints.BOTH;
		gbc_lblFilterDataLoadDelay.insets = new Insets(0, 0, 5, 5);
		gbc_lblFilterDataLoadDelay.gridx = 2;
		gbc_lblFilterDataLoadDelay.gridy = 13;
		add(lblFilterDataLoadDelay, gbc_lblFilterDataLoadDelay);

		GridBagConstraints gbc_SpinnerFilterDataLoadDelay = new GridBagConstraints();
		gbc_SpinnerFilterDataLoadDelay.fill = GridBagConstraints.BOTH;
		gbc_SpinnerFilterDataLoadDelay.insets = new Insets(0, 0, 5, 5);
		gbc_SpinnerFilterDataLoadDelay.gridx = 4;
		gbc_SpinnerFilterDataLoadDelay.gridy = 13;
		add(getSpinnerFilterDataLoadDelay(), gbc_SpinnerFilterDataLoadDelay);

		lblZeroOff = UIFactory.createJLabel(I18n.get("Label.ZeroOff"));
		GridBagConstraints gbc_lblZeroOff = new GridBagConstraints();
		gbc_lblZeroOff.fill = GridBagConstraints.BOTH;
		gbc_lblZeroOff.insets = new Insets(0, 0, 5, 5);
		gbc_lblZeroOff.gridx = 5;
		gbc_lblZeroOff.gridy = 13;
		add(lblZeroOff, gbc_lblZeroOff);

		lblHelp = UIFactory.createSectionHeaderLabel(I18n.get("Button.Help"));
		GridBagConstraints gbc_lblHelp = new GridBagConstraints();
		gbc_lblHelp.gridwidth = 5;
		gbc_lblHelp.fill = GridBagConstraints.BOTH;
		gbc_lblHelp.insets = new Insets(0, 0, 5, 5);
		gbc_lblHelp.gridx = 1;
		gbc_lblHelp.gridy = 14;
		add(lblHelp, gbc_lblHelp);

		GridBagConstraints gbc_lblAddressOfWebHelpFile = new GridBagConstraints();
		gbc_lblAddressOfWebHelpFile.fill = GridBagConstraints.BOTH;
		gbc_lblAddressOfWebHelpFile.insets = new Insets(0, 0, 5, 5);
		gbc_lblAddressOfWebHelpFile.gridx = 2;
		gbc_lblAddressOfWebHelpFile.gridy = 15;
		add(getLblAddressOfWebHelpFile(), gbc_lblAddressOfWebHelpFile);

		GridBagConstraints gbc_textFieldWebHelp = new GridBagConstraints();
		gbc_textFieldWebHelp.gridwidth = 2;
		gbc_textFieldWebHelp.fill = GridBagConstraints.BOTH;
		gbc_textFieldWebHelp.insets = new Insets(0, 0, 5, 5);
		gbc_textFieldWebHelp.gridx = 3;
		gbc_textFieldWebHelp.gridy = 15;
		add(getTextFieldWebHelp(), gbc_textFieldWebHelp);

		// The button shares column 5 with lblZeroOff, to the right of the stretching text field.
		GridBagConstraints gbc_buttonWebTest = new GridBagConstraints();
		gbc_buttonWebTest.fill = GridBagConstraints.BOTH;
		gbc_buttonWebTest.insets = new Insets(0, 0, 5, 5);
		gbc_buttonWebTest.gridx = 5;
		gbc_buttonWebTest.gridy = 15;
		add(getButtonWebTest(), gbc_buttonWebTest);
	}

	/**
	 * The text field is created disabled. This getter never enables it; the button getter below
	 * does the same for its button.
	 */
	public JTextField getTextFieldWebHelp() {
		if (textFieldWebHelp == null) {
			textFieldWebHelp = UIFactory.createJTextField();
			textFieldWebHelp.setEnabled(false);
		}
		return textFieldWebHelp;
	}

	public JButton getButtonWebTest() {
		if (buttonWebTest == null) {
			buttonWebTest = UIFactory.createJButton(I18n.get("DefaultsDialog.Button.TestIt"));
			buttonWebTest.setEnabled(false);
		}
		return buttonWebTest;
	}

	private SepLabel getLblAddressOfWebHelpFile() {
		if (lblAddressOfWebHelpFile == null) {
			lblAddressOfWebHelpFile = UIFactory.createSepLabel(I18n.get("DefaultsDialog.Label.AddressOfWebHelpFile"));
		}
		return lblAddressOfWebHelpFile;
	}

	private SepLabel getLblUiMode() {
		if (lblUiMode == null) {
			lblUiMode = UIFactory.createSepLabel(I18n.get("GeneralPanel.Label.UIMode"));
			lblUiMode.setToolTipText(I18n.get("GeneralPanel.Tooltip.UIMode"));
		}
		return lblUiMode;
	}

	private SepLabel getLblColorTheme() {
		if (lblColorTheme == null) {
			lblColorTheme = UIFactory.createSepLabel(I18n.get("GeneralPanel.Label.ColorTheme"));
			lblColorTheme.setToolTipText(I18n.get("GeneralPanel.Tooltip.ColorTheme"));
		}
		return lblColorTheme;
	}

	private SepLabel getLblRestoreSettingsCB() {
		if (lblRestoreSettingsCB == null) {
			lblRestoreSettingsCB = UIFactory.createSepLabel(I18n.get("DefaultsDialog.Label.RestoreMode"));
			lblRestoreSettingsCB.setToolTipText(I18n.get("GeneralPanel.Tooltip.UIMode"));
		}
		return lblRestoreSettingsCB;
	}

	public JComboBox<String> getCbUiMode() {
		if (cbUiMode == null) {
			cbUiMode = UIFactory.createJComboBox();
			// Modes are read in ExpertModes declaration order. Skipping BASIC leaves the combo one
			// item shorter than values(), so combo indices match enum ordinals only for modes
			// declared before BASIC.
			for (ExpertModes mode : ExpertModes.values()) {

				// BASIC is not offered in the combo
				if (ExpertModes.BASIC.equals(mode)) {
					continue;
				}

				// Items are localized display strings keyed by the mode's toString. A selection
				// therefore has to be matched back to a mode by index or by the same key lookup,
				// not by enum value.
				cbUiMode.addItem(I18n.get("GeneralPanel.UIMode." + mode.toString()));
			}

		}
		return cbUiMode;
	}

	public JComboBox<String> getCbColorTheme() {
		if (cbColorTheme == null) {
			cbColorTheme = UIFactory.createJComboBox();
			// Insertion order fixes the indices: 0 is light and 1 is dark.
			cbColorTheme.addItem(I18n.get("GeneralPanel.ColorTheme.Light"));
			cbColorTheme.addItem(I18n.get("GeneralPanel.ColorTheme.Dark"));
		}
		return cbColorTheme;
	}

	public JCheckBox getFilterPanelCB() {
		if (filterPanelCB == null) {
			filterPanelCB = UIFactory.createJCheckBox(I18n.get("DefaultsDialog.CheckBox." + "FilterPanel"));
		}

		return filterPanelCB;
	}

	public JComboBox<String> getRestoreSettingsCB() {
		if (cbRestoreSettings == null) {
			cbRestoreSettings = UIFactory.createJComboBox();
			// Indices follow insertion order: 0 gui, 1 web, 2 both.
			cbRestoreSettings.addItem(I18n.get("DefaultsDialog.ComboBox.RestoreSettings.gui"));
			cbRestoreSettings.addItem(I18n.get("DefaultsDialog.ComboBox.RestoreSettings.web"));
			cbRestoreSettings.addItem(I18n.get("DefaultsDialog.ComboBox.RestoreSettings.both"));
		}

		return cbRestoreSettings;
	}

	public JSpinner getSpinnerFilterDataLoadDelay() {
		if (spinnerFilterDataLoadDelay == null) {
			// Starts at 3 and allows whole steps of 1 from 0 up to 60. The spinner clamps typed
			// values to that range.
			spinnerFilterDataLoadDelay = UIFactory.createJSpinner(new SpinnerNumberModel(3, 0, 60, 1));
		}

		return spinnerFilterDataLoadDelay;
	}

	public JCheckBox getShowLandingPageCB() {
		if (showLandingPageCB == null) {
			// The label key suffix is chosen from the permissions. RESTORE_USER is checked last,
			// so it wins: a user holding both OPERATOR and RESTORE_USER gets
			// ShowLandingPage.RestoreUser, one with only OPERATOR gets ShowLandingPage.Operator,
			// and one with neither gets the key with no suffix.
			String type = "";
			// The permission check runs only when the checkbox is first created. A later
			// permission change does not relabel it.
			if (LocalGuiSettings.get().hasPermissionType(SepPermissionType.OPERATOR)) {
				type = ".Operator";
			}
			if(LocalGuiSettings.get().hasPermissionType(SepPermissionType.RESTORE_USER)) {
				type = ".RestoreUser";
			}

			showLandingPageCB = UIFactory.createJCheckBox(I18n.get("DefaultsDialog.Label.ShowLandingPage" + type));
		}
		return showLandingPageCB;
	}

	public JCheckBox getEnableExternalBrowserHttpsCB() {
		if (enableExternalBrowserHttpsCB == null) {
			enableExternalBrowserHttpsCB = UIFactory.createJCheckBox(I18n.get("DefaultsDialog.Label.UseHttps"));
		}
		return enableExternalBrowserHttpsCB;
	}

	public JLabel getLblEnableExternalBrowserHttps() {
		if (lblEnableExternalBrowserHttps == null) {
			// The localized message is passed through HtmlUtils.wrapBody before the label is
			// built, and the label is created once on the first call.
			lblEnableExternalBrowserHttps = UIFactory.createJLabel(HtmlUtils.wrapBody(I18n.get("DefaultsDialog.Message.UseHttps"), true));
		}
		return lblEnableExternalBrowserHttps;
	}

	/**
	 * @return sortCaseInsensitiveCB
	 */
	public JCheckBox getSortCaseInsensitiveCB() {
		// Lazily created on first call like the other getters, and placed by initialize in the
		// common section at row 5.
		if (sortCaseInsensitiveCB == null) {
			sortCaseInsensitiveCB = UIFactory.createJCheckBox(I18n.get("DefaultsDialog.Label.SortCaseInsensitive"));
		}
		return sortCaseInsensitiveCB;
	}

}
