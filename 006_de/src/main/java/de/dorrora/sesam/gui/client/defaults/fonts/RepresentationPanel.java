/*
 * Builds the settings panel inside DefaultsDialog for the general font, the table font style, the
 * table striping color pattern and the date range limit in days, all placed on one GridBagLayout
 * grid. Each control is created lazily by its getter, and the constructor calls every getter while
 * placing it, so all control fields exist once construction ends. Outside code reads and fills the
 * controls through the public getters and setCustomFont. The choose and reset buttons both go
 * through setCustomFont and then tell the dialog that the font changed.
 */
package de.dorrora.sesam.gui.client.defaults.fonts;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.defaults.DefaultsDialog;
import de.dorrora.sesam.gui.common.FontUtils;
import de.dorrora.sesam.gui.common.HtmlUtils;
import de.dorrora.sesam.gui.common.UIManagerUtils;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextPane;
import javax.swing.SpinnerNumberModel;

public class RepresentationPanel extends JPanel {
	private static final long serialVersionUID = 1235247549225402278L;
	private JComboBox<String> cbColorPattern;
	private JRadioButton rdbtnTableMonospaced;
	private JRadioButton rdbtnTableSameAsUsual;
	private JSpinner spinnerNumberOfDays;
	private JTextPane tpNumberOfDays;
	
	/**
	 * Groups the two table font radio buttons so that at most one is selected; each getter adds
	 * its button once, when it creates it.
	 */
	private final ButtonGroup buttonGroupFontForTables = new ButtonGroup();
	private JButton btnChoose;
	private JLabel lblCustomFont;
	/**
	 * Font shown in the current font label; it stays null until setCustomFont is first called.
	 */
	private Font customFont;
	private final DefaultsDialog defaultsDialog;
	private JLabel lblUnicodeCharacterSupport;
	private JButton btnResetToDefault;

	/**
	 * Create the panel.
	 */
	public RepresentationPanel(DefaultsDialog defaultsDialog) {
		this.defaultsDialog = defaultsDialog;
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Columns 0 and 5 are 5-pixel margins and column 1 is a 15-pixel indent, so content that
		// starts at column 2 sits under the headers that start at column 1. Only column 3 has
		// weight, so it takes all spare width.
		gridBagLayout.columnWidths = new int[]{5, 15, 0, 0, 0, 5, 0};
		// Rows 0 and 12 are margins; row 11 is the only weighted row, so the info text pane placed
		// there takes all spare height.
		gridBagLayout.rowHeights = new int[]{5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);
		
		SectionHeaderLabel lblDefaultFont =  UIFactory.createSectionHeaderLabel(I18n.get("Label.Font"));
		GridBagConstraints gbc_lblDefaultFont = new GridBagConstraints();
		// Section headers span columns 1 to 4, one column wider to the left than the rows under
		// them.
		gbc_lblDefaultFont.gridwidth = 4;
		gbc_lblDefaultFont.insets = new Insets(0, 0, 5, 5);
		gbc_lblDefaultFont.fill = GridBagConstraints.BOTH;
		gbc_lblDefaultFont.gridx = 1;
		gbc_lblDefaultFont.gridy = 1;
		add(lblDefaultFont, gbc_lblDefaultFont);
		
		// Font
		GridBagConstraints gbc_lblCustomFont = new GridBagConstraints();
		gbc_lblCustomFont.gridwidth = 2;
		gbc_lblCustomFont.fill = GridBagConstraints.BOTH;
		gbc_lblCustomFont.insets = new Insets(0, 0, 5, 5);
		gbc_lblCustomFont.gridx = 2;
		gbc_lblCustomFont.gridy = 2;
		// The label is built here by its getter, which setCustomFont relies on because it uses the
		// field directly.
		add(getLblCustomFont(), gbc_lblCustomFont);
		GridBagConstraints gbc_btnChoose = new GridBagConstraints();
		gbc_btnChoose.fill = GridBagConstraints.BOTH;
		gbc_btnChoose.insets = new Insets(0, 0, 5, 5);
		gbc_btnChoose.gridx = 4;
		gbc_btnChoose.gridy = 2;
		add( getBtnChoose(), gbc_btnChoose);

		// Unicode Character support
		GridBagConstraints gbc_lblUnicodeCharacterSupport = new GridBagConstraints();
		gbc_lblUnicodeCharacterSupport.fill = GridBagConstraints.BOTH;
		gbc_lblUnicodeCharacterSupport.gridwidth = 2;
		gbc_lblUnicodeCharacterSupport.insets = new Insets(0, 0, 5, 5);
		gbc_lblUnicodeCharacterSupport.gridx = 2;
		gbc_lblUnicodeCharacterSupport.gridy = 3;
		// This getter runs in the constructor as well, so setCustomFont can write to this label at
		// any time after construction.
		add(getLblUnicodeCharacterSupport(), gbc_lblUnicodeCharacterSupport);
		
		GridBagConstraints gbc_btnResetToDefault = new GridBagConstraints();
		gbc_btnResetToDefault.insets = new Insets(0, 0, 5, 5);
		gbc_btnResetToDefault.gridx = 4;
		gbc_btnResetToDefault.gridy = 3;
		add(getBtnResetToDefault(), gbc_btnResetToDefault);
		
		SectionHeaderLabel lblTablesStyle =  UIFactory.createSectionHeaderLabel(I18n.get("RepresentationPanel.Label.FontForTablesStyle"));
		GridBagConstraints gbc_lblTablesStyle = new GridBagConstraints();
		gbc_lblTablesStyle.gridwidth = 4;
		gbc_lblTablesStyle.insets = new Insets(0, 0, 5, 5);
		gbc_lblTablesStyle.fill = GridBagConstraints.BOTH;
		gbc_lblTablesStyle.gridx = 1;
		gbc_lblTablesStyle.gridy = 4;
		add(lblTablesStyle, gbc_lblTablesStyle);
		
		GridBagConstraints gbc_btnTableSameAsUsual = new GridBagConstraints();
		gbc_btnTableSameAsUsual.gridwidth = 3;
		gbc_btnTableSameAsUsual.fill = GridBagConstraints.BOTH;
		gbc_btnTableSameAsUsual.insets = new Insets(0, 0, 5, 5);
		gbc_btnTableSameAsUsual.gridx = 2;
		gbc_btnTableSameAsUsual.gridy = 5;
		add(getRdbtnTableSameAsUsual(), gbc_btnTableSameAsUsual);
				
		GridBagConstraints gbc_btnTableMonospaced = new GridBagConstraints();
		gbc_btnTableMonospaced.gridwidth = 3;
		gbc_btnTableMonospaced.fill = GridBagConstraints.BOTH;
		gbc_btnTableMonospaced.insets = new Insets(0, 0, 5, 5);
		gbc_btnTableMonospaced.gridx = 2;
		gbc_btnTableMonospaced.gridy = 6;
		add(getRdbtnTableMonospaced(), gbc_btnTableMonospaced);
		
		SectionHeaderLabel lblTableStriping =  UIFactory.createSectionHeaderLabel(I18n.get("RepresentationPanel.Label.TableStriping"));
		// In dark mode this header, the pattern label below and the combo box are all hidden, so
		// the striping section shows nothing while row 8 stays in the grid.
		lblTableStriping.setVisible(!UIManagerUtils.isDarkMode());
		GridBagConstraints gbc_lblTableStriping = new GridBagConstraints();
		gbc_lblTableStriping.gridwidth = 4;
		gbc_lblTableStriping.insets = new Insets(0, 0, 5, 5);
		gbc_lblTableStriping.fill = GridBagConstraints.BOTH;
		gbc_lblTableStriping.gridx = 1;
		gbc_lblTableStriping.gridy = 7;
		add(lblTableStriping, gbc_lblTableStriping);
		
		SepLabel lblColorPattern = UIFactory.createSepLabel(I18n.get("RepresentationPanel.Label.ColorPattern"));
		lblColorPattern.setVisible(!UIManagerUtils.isDarkMode());
		GridBagConstraints gbc_lblColorPattern = new GridBagConstraints();
		gbc_lblColorPattern.fill = GridBagConstraints.BOTH;
		gbc_lblColorPattern.insets = new Insets(0, 0, 5, 5);
		gbc_lblColorPattern.gridx = 2;
		gbc_lblColorPattern.gridy = 8;
		add(lblColorPattern, gbc_lblColorPattern);
		GridBagConstraints gbc_cbColorPattern = new GridBagConstraints();
		gbc_cbColorPattern.gridwidth = 2;
		gbc_cbColorPattern.fill = GridBagConstraints.BOTH;
		gbc_cbColorPattern.insets = new Insets(0, 0, 5, 5);
		gbc_cbColorPattern.gridx = 3;
		gbc_cbColorPattern.gridy = 8;
		add(getCbColorPattern(), gbc_cbColorPattern);
		
		SectionHeaderLabel lblDateRange =  UIFactory.createSectionHeaderLabel(I18n.get("Label.DateRange"));
		GridBagConstraints gbc_lblDateRange = new GridBagConstraints();
		gbc_lblDateRange.gridwidth = 4;
		gbc_lblDateRange.insets = new Insets(0, 0, 5, 5);
		gbc_lblDateRange.fill = GridBagConstraints.BOTH;
		gbc_lblDateRange.gridx = 1;
		gbc_lblDateRange.gridy = 9;
		add(lblDateRange, gbc_lblDateRange);
		
		SepLabel lblNumberOfDays = UIFactory.createSepLabel(I18n.get("RepresentationPanel.Label.NumberOfDays"));
		GridBagConstraints gbc_lblMaxDays = new GridBagConstraints();
		gbc_lblMaxDays.fill = GridBagConstraints.BOTH;
		gbc_lblMaxDays.insets = new Insets(0, 0, 5, 5);
		gbc_lblMaxDays.gridx = 2;
		gbc_lblMaxDays.gridy = 10;
		add(lblNumberOfDays, gbc_lblMaxDays);
		
		// Max Number of Days
		GridBagConstraints gbc_tfNumberOfDays = new GridBagConstraints();
		gbc_tfNumberOfDays.fill = GridBagConstraints.BOTH;
		gbc_tfNumberOfDays.insets = new Insets(0, 0, 5, 5);
		gbc_tfNumberOfDays.gridx = 3;
		gbc_tfNumberOfDays.gridy = 10;
		// The spinner sits in column 3, the weighted column, so it stretches with the panel width.
		add(getSpinnerNumberOfDays(), gbc_tfNumberOfDays);

		// Add "(-1 = unlimited)" label beside the spinner field
		GridBagConstraints gbc_lblMinusOneUnlimited = new GridBagConstraints();
		gbc_lblMinusOneUnlimited.fill = GridBagConstraints.BOTH;
		gbc_lblMinusOneUnlimited.insets = new Insets(0, 0, 5, 5);
		gbc_lblMinusOneUnlimited.gridx = 4;
		gbc_lblMinusOneUnlimited.gridy = 10;
		JLabel lblMinusOneUnlimited = UIFactory.createJLabel(I18n.get("Label.MinusOneUnlimited"));
		add(lblMinusOneUnlimited, gbc_lblMinusOneUnlimited);

		GridBagConstraints gbc_tpNumberOfDays = new GridBagConstraints();
		gbc_tpNumberOfDays.gridwidth = 3;
		gbc_tpNumberOfDays.fill = GridBagConstraints.BOTH;
		gbc_tpNumberOfDays.insets = new Insets(0, 0, 5, 5);
		gbc_tpNumberOfDays.gridx = 2;
		gbc_tpNumberOfDays.gridy = 11;
		add(getNumberOfDaysInfoArea(), gbc_tpNumberOfDays);
	}

	/**
	 * The combo box is created empty; its items come from outside this class through this getter.
	 */
	public JComboBox<String> getCbColorPattern() {
		if (cbColorPattern == null) {
			cbColorPattern = UIFactory.createJComboBox();
			cbColorPattern.setVisible(!UIManagerUtils.isDarkMode());
		}
		return cbColorPattern;
	}

	public JRadioButton getRdbtnTableMonospaced() {
		if (rdbtnTableMonospaced == null) {
			rdbtnTableMonospaced = UIFactory.createJRadioButton("Monospaced");
			rdbtnTableMonospaced = UIFactory.createJRadioButton(I18n.get("RepresentationPanel.Label.Monospaced"));
			// Registering the button inside the null check keeps it from being added to the group
			// more than once.
			buttonGroupFontForTables.add(rdbtnTableMonospaced);
		}
		return rdbtnTableMonospaced;
	}
	
	public JRadioButton getRdbtnTableSameAsUsual() {
		if (rdbtnTableSameAsUsual == null) {
			rdbtnTableSameAsUsual = UIFactory.createJRadioButton(I18n.get("RepresentationPanel.Label.SameFontAsUsual"));
			buttonGroupFontForTables.add(rdbtnTableSameAsUsual);
		}
		return rdbtnTableSameAsUsual;
	}

	private JButton getBtnChoose() {
		if (btnChoose == null) {
			// Each click opens a new chooser that starts from the current customFont.
			btnChoose = UIFactory.createJButton(I18n.get("Button.Choose"));		
			btnChoose.addActionListener(e -> {
				FontChooserDialog dlg = new FontChooserDialog(defaultsDialog, customFont);
				dlg.setVisible(true);
				// The result is read once setVisible returns; a canceled dialog gives null, which
				// leaves everything unchanged.
				Font selectedFont = !dlg.isCanceled() ? dlg.getContentPanel().getSelectedFont() : null;
				// Only a font that differs from the current one updates the panel and sets the
				// change flag, so confirming the same font again leaves the flag as it was.
				if (selectedFont != null && !customFont.equals(selectedFont)) {
					setCustomFont(selectedFont);
					defaultsDialog.setFontChanged(true);
				}
			});
		}

		return btnChoose;
	}
	private JButton getBtnResetToDefault() {
		if (btnResetToDefault == null) {
			btnResetToDefault = UIFactory.createJButton(I18n.get("Label.ResetToDefault"));		
			btnResetToDefault.addActionListener(e -> {
				// Reset sets the change flag even when the current font already equals the default
				// system font.
				setCustomFont(FontUtils.getDefaultSystemFont());
				defaultsDialog.setFontChanged(true);
			});
		}

		return btnResetToDefault;
	}

	private JLabel getLblUnicodeCharacterSupport() {
		if (lblUnicodeCharacterSupport == null) {
			lblUnicodeCharacterSupport = UIFactory.createJLabel(
					I18n.get("RepresentationPanel.Label.UnicodeCharacterSupport", ""));
		}
		return lblUnicodeCharacterSupport;
	}

	protected JLabel getLblCustomFont() {
		if (lblCustomFont == null) {
			// Placeholder text that the first call to setCustomFont replaces with the localized
			// font description.
			lblCustomFont = UIFactory.createJLabel("Current Font: SansSerif, 12, PLAIN");
		}
		
		return lblCustomFont;
	}
	
	/**
	 * Stores the font and refreshes both the font description label and the Unicode support label,
	 * so the two labels always match the stored font.
	 */
	public void setCustomFont(Font f)  {
		// The assert is only checked when assertions are enabled at runtime.
		assert f != null;
		this.customFont = f;
		lblCustomFont.setText(FontUtils.toFontInfoString(I18n.get("RepresentationPanel.Label.CurrentFont"), f, false));
	
		// The check result picks the localized Yes or No, upper-cased, and puts it into the same
		// message that the label was built with.
		if (FontUtils.supportsUnicodeCharacters(f)) {
			lblUnicodeCharacterSupport.setText(
					I18n.get("RepresentationPanel.Label.UnicodeCharacterSupport", 
							I18n.get("Label.Yes").toUpperCase()));
		} else {
			lblUnicodeCharacterSupport.setText(
					I18n.get("RepresentationPanel.Label.UnicodeCharacterSupport", 
							I18n.get("Label.No").toUpperCase()));
		}
	}
	
	/**
	 * Returns null if setCustomFont has not been called yet.
	 */
	public Font getCustomFont() {
		return customFont;
	}
	
	public JSpinner getSpinnerNumberOfDays() {
		if (spinnerNumberOfDays == null) {
			// Starts at 7, has a minimum of -1 and no maximum, and steps by 1; stepping down from
			// 0 reaches -1, which the label beside the spinner describes as unlimited, and stops
			// there.
			spinnerNumberOfDays = UIFactory.createJSpinner(new SpinnerNumberModel(7, -1, null, 1));

		}

		return spinnerNumberOfDays;
	}
	public JTextPane getNumberOfDaysInfoArea() {
		if (tpNumberOfDays == null) {
			tpNumberOfDays = UIFactory.createJTextPane(false);
			// Copies the panel's background at creation time so the read-only pane blends in; a
			// later change of the panel background is not passed on.
			tpNumberOfDays.setBackground(getBackground());
			// The content type is set before the text so the markup from wrapBody is rendered as
			// HTML and not shown as literal tags.
			tpNumberOfDays.setContentType("text/html");
			tpNumberOfDays.setText(HtmlUtils.wrapBody(I18n.get("DefaultsDialog.Message.MaxDateRangeInDays"), true));

		}
		return tpNumberOfDays;
	}
}
