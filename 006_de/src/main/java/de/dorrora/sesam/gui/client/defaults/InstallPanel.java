/*
 * Builds the installation settings panel, with an update-mode chooser and the installer download
 * URL, on a GridBagLayout. The constructor runs initialize, which places each component through
 * its getter. Each getter creates its component on first call and caches it in a field, so the
 * owning dialog later reads and writes the same instances. Editing the URL field re-checks whether
 * the test and reset buttons are enabled and marks the owning dialog's install settings as
 * changed. The custom-URL checkbox is created enabled only for ADMIN permission; the URL field and
 * the browse, test and reset buttons start disabled.
 */
package de.dorrora.sesam.gui.client.defaults;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.common.HtmlUtils;
import de.dorrora.sesam.model.type.SepPermissionType;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.commons.lang3.Strings;

public class InstallPanel extends JPanel {

	private static final long serialVersionUID = -6853145805323293140L;

	private SectionHeaderLabel lblAutoUpdateSettings, lblDownloadUrl;
	private JLabel lblAutoUpdateMode;
	private JComboBox<String> cbAutoUpdateMode;
	private JCheckBox cbUseCustomDownloadUrl;
	private JButton btnBrowse, btnDownloadUrlTest, btnReset;
	private JTextField tfDownloadUrl;
	private JTextPane tpNote;

	/**
	 * The combo box receives these in this order, so selected index 0, 1 and 2 are the manual,
	 * semi-automatic and automatic entries. The texts are resolved once, when the class loads.
	 */
	private static final String[] AUTO_UPDATE_MODES = {
			I18n.get("InstallPanel.Mode.Manual"),
			I18n.get("InstallPanel.Mode.SemiAutomatic"),
			I18n.get("InstallPanel.Mode.Automatic")
	};

	/**
	 * Receives setInstallChanged(true) on every change to the URL text.
	 */
	private final DefaultsDialog owner;

	/**
	 * Create the panel.
	 */
	public InstallPanel(DefaultsDialog dialog) {
		// Only an assertion: with assertions off a null dialog is accepted, and the first URL edit
		// then fails when the listener calls owner.
		assert dialog != null;
		owner = dialog;
		initialize();
	}


	private void initialize() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Columns 0 and 7 and rows 0 and 8 are fixed 5-pixel margins. Column 4 and row 7 carry
		// weight 1.0, so the URL field and the note pane take any extra space. Each array ends
		// with one extra entry beyond the nine columns or ten rows.
		gridBagLayout.columnWidths = new int[]{5, 25, 20, 0, 0, 0, 0, 5, 0};
		gridBagLayout.rowHeights = new int[]{5, 0, 0, 0, 0, 0, 0, 5, 5, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);
		lblAutoUpdateSettings = UIFactory.createSectionHeaderLabel(I18n.get("InstallPanel.Label.AutoUpdate"));
		GridBagConstraints gbc_lblAutoUpdateSettings = new GridBagConstraints();
		// Headers start at column 1 while their content starts at column 2 or 3, which indents the
		// content beneath each header.
		gbc_lblAutoUpdateSettings.gridwidth = 6;
		gbc_lblAutoUpdateSettings.fill = GridBagConstraints.BOTH;
		gbc_lblAutoUpdateSettings.insets = new Insets(0, 0, 5, 5);
		gbc_lblAutoUpdateSettings.gridx = 1;
		gbc_lblAutoUpdateSettings.gridy = 1;
		add(lblAutoUpdateSettings, gbc_lblAutoUpdateSettings);

		GridBagConstraints gbc_lblAutoUpdateMode = new GridBagConstraints();
		gbc_lblAutoUpdateMode.gridwidth = 2;
		gbc_lblAutoUpdateMode.fill = GridBagConstraints.BOTH;
		gbc_lblAutoUpdateMode.insets = new Insets(0, 0, 5, 5);
		gbc_lblAutoUpdateMode.gridx = 2;
		gbc_lblAutoUpdateMode.gridy = 2;
		add(getLblAutoUpdateMode(), gbc_lblAutoUpdateMode);

		GridBagConstraints gbc_cbAutoUpdateMode = new GridBagConstraints();
		gbc_cbAutoUpdateMode.gridwidth = 3;
		gbc_cbAutoUpdateMode.fill = GridBagConstraints.BOTH;
		gbc_cbAutoUpdateMode.insets = new Insets(0, 0, 5, 5);
		gbc_cbAutoUpdateMode.gridx = 4;
		gbc_cbAutoUpdateMode.gridy = 2;
		add(getCbAutoUpdateMode(), gbc_cbAutoUpdateMode);

		lblDownloadUrl = UIFactory.createSectionHeaderLabel(I18n.get("InstallPanel.Label.DownloadUrl"));
		GridBagConstraints gbc_lblDownloadUrl = new GridBagConstraints();
		gbc_lblDownloadUrl.gridwidth = 6;
		gbc_lblDownloadUrl.fill = GridBagConstraints.BOTH;
		gbc_lblDownloadUrl.insets = new Insets(0, 0, 5, 5);
		gbc_lblDownloadUrl.gridx = 1;
		gbc_lblDownloadUrl.gridy = 3;
		add(lblDownloadUrl, gbc_lblDownloadUrl);

		GridBagConstraints gbc_cbUseCustomDownloadUrl = new GridBagConstraints();
		gbc_cbUseCustomDownloadUrl.gridwidth = 5;
		gbc_cbUseCustomDownloadUrl.fill = GridBagConstraints.BOTH;
		gbc_cbUseCustomDownloadUrl.insets = new Insets(0, 0, 5, 5);
		gbc_cbUseCustomDownloadUrl.gridx = 2;
		gbc_cbUseCustomDownloadUrl.gridy = 4;
		add(getCbUseCustomDownloadUrl(), gbc_cbUseCustomDownloadUrl);

		// Spanning columns 3 and 4 indents the field one step past the checkbox and lets it grow
		// with weighted column 4.
		GridBagConstraints gbc_tfDownloadUrl = new GridBagConstraints();
		gbc_tfDownloadUrl.gridwidth = 2;
		gbc_tfDownloadUrl.fill = GridBagConstraints.BOTH;
		gbc_tfDownloadUrl.insets = new Insets(0, 0, 5, 5);
		gbc_tfDownloadUrl.gridx = 3;
		gbc_tfDownloadUrl.gridy = 5;
		add(getTfDownloadUrl(), gbc_tfDownloadUrl);

		GridBagConstraints gbc_btnBrowse = new GridBagConstraints();
		gbc_btnBrowse.fill = GridBagConstraints.BOTH;
		gbc_btnBrowse.insets = new Insets(0, 0, 5, 5);
		gbc_btnBrowse.gridx = 5;
		gbc_btnBrowse.gridy = 5;
		add(getBtnBrowse(), gbc_btnBrowse);

		GridBagConstraints gbc_btnDownloadUrlTest = new GridBagConstraints();
		gbc_btnDownloadUrlTest.fill = GridBagConstraints.BOTH;
		gbc_btnDownloadUrlTest.insets = new Insets(0, 0, 5, 5);
		gbc_btnDownloadUrlTest.gridx = 6;
		gbc_btnDownloadUrlTest.gridy = 5;
		add(getBtnDownloadUrlTest(), gbc_btnDownloadUrlTest);

		// Sits one row below the browse and test buttons and spans their two columns, 5 and 6.
		GridBagConstraints gbc_btnReset = new GridBagConstraints();
		gbc_btnReset.gridwidth = 2;
		gbc_btnReset.fill = GridBagConstraints.BOTH;
		gbc_btnReset.insets = new Insets(0, 0, 5, 5);
		gbc_btnReset.gridx = 5;
		gbc_btnReset.gridy = 6;
		add(getBtnReset(), gbc_btnReset);

		GridBagConstraints gbc_tpNote = new GridBagConstraints();
		gbc_tpNote.gridwidth = 4;
		gbc_tpNote.insets = new Insets(0, 0, 5, 5);
		gbc_tpNote.fill = GridBagConstraints.BOTH;
		gbc_tpNote.gridx = 3;
		gbc_tpNote.gridy = 7;
		add(getTpNote(), gbc_tpNote);
	}


	public JComboBox<String> getCbAutoUpdateMode() {
		// Created on first call; every later call returns the same combo box.
		if (cbAutoUpdateMode == null) {
			cbAutoUpdateMode = UIFactory.createJComboBox();
			for (String mode : AUTO_UPDATE_MODES) {
				cbAutoUpdateMode.addItem(mode);
			}
		}
		return cbAutoUpdateMode;
	}
	private JLabel getLblAutoUpdateMode() {
		if (lblAutoUpdateMode == null) {
			lblAutoUpdateMode = UIFactory.createSepLabel(I18n.get("InstallPanel.Label.AutoUpdateMode"));
		}
		return lblAutoUpdateMode;
	}

	public JTextField getTfDownloadUrl() {
		if (tfDownloadUrl == null) {
			tfDownloadUrl = UIFactory.createJTextField();
			// Nothing in this class enables the field again.
			tfDownloadUrl.setEnabled(false);
			// Document events also fire for programmatic setText, which replaces the text through
			// a remove and an insert, so loading stored values marks the dialog as changed too.
			tfDownloadUrl.getDocument().addDocumentListener(new DocumentListener() {

				@Override
				public void removeUpdate(DocumentEvent e) {
					checkBtnDownloadUrlTestEnabled();
				}

				@Override
				public void insertUpdate(DocumentEvent e) {
					checkBtnDownloadUrlTestEnabled();
				}

				@Override
				public void changedUpdate(DocumentEvent e) {
					checkBtnDownloadUrlTestEnabled();
				}

				private void checkBtnDownloadUrlTestEnabled() {
					getBtnDownloadUrlTest().setEnabled(Strings.CS.startsWithAny(tfDownloadUrl.getText(), "http://", "https://"));
					// Reset is enabled while the checkbox is selected or while the text differs
					// from the localized default URL. On a beta client the ".Beta" variant of that
					// key is the default.
					getBtnReset().setEnabled(getCbUseCustomDownloadUrl().isSelected() || !Strings.CS.equals(getTfDownloadUrl().getText(), I18n.get("DefaultsDialog.String.DownloadUrl" +
							(LocalGuiSettings.get().isBeta() ? ".Beta" : ""))));
					// Set on every edit, even one that restores the original text; nothing here
					// clears it.
					owner.setInstallChanged(true);
				}
			});
		}
		return tfDownloadUrl;
	}

	public JButton getBtnDownloadUrlTest() {
		if (btnDownloadUrlTest == null) {
			btnDownloadUrlTest = UIFactory.createJButton(I18n.get("DefaultsDialog.Button.TestIt"));
			btnDownloadUrlTest.setEnabled(false);
		}
		return btnDownloadUrlTest;
	}
	public JCheckBox getCbUseCustomDownloadUrl() {
		if (cbUseCustomDownloadUrl == null) {
			cbUseCustomDownloadUrl = UIFactory.createJCheckBox(I18n.get("InstallPanel.Label.UseCustom"));
			// The permission is read once, when the checkbox is created.
			cbUseCustomDownloadUrl.setEnabled(LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN));
		}
		return cbUseCustomDownloadUrl;
	}
	public JButton getBtnBrowse() {
		if (btnBrowse == null) {
			btnBrowse = UIFactory.createBrowseButton(true, false);
			btnBrowse.setEnabled(false);
		}
		return btnBrowse;
	}
	public JButton getBtnReset() {
		if (btnReset == null) {
			btnReset = UIFactory.createJButton(I18n.get("Label.ResetToDefault"));
			btnReset.setEnabled(false);
		}
		return btnReset;
	}
	public JTextPane getTpNote() {
		if (tpNote == null) {
			// HTML content on the label background makes the note appear as static descriptive
			// text.
			tpNote = UIFactory.createJTextPane(false);
			tpNote.setContentType("text/html");
			tpNote.setBackground(UIManager.getColor("Label.background"));
			tpNote.setText(HtmlUtils.wrapBody(I18n.get("InstallPanel.Text.Note"), true));
		}
		return tpNote;
	}
}
