/*
 * Swing panel for choosing a default date format and a default data size unit. On a GridBagLayout
 * it places two section headers, each followed by a label and a combo box, plus a help button
 * beside the data size combo and an HTML info pane below it. The combo boxes start empty and are
 * package-private, so code in the same package can fill and read them. Each child built by a
 * getter is created on its first call.
 */
package de.dorrora.sesam.gui.client.defaults;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.common.HtmlUtils;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextPane;

public class DefaultDatePanel extends JPanel {

	private static final long serialVersionUID = 1235247549225402278L;
	private SectionHeaderLabel lblStandardDateFormat;
	private SectionHeaderLabel lblStandardDateUnit;
	private JComboBox<String> cbdefaultDataSize;
	private JComboBox<String> cbdefaultDate;
	private JButton btnHelpDataUnit;
	private SepLabel lblDefaultDataSize;
	private SepLabel lblDefaultDate;
	private JTextPane tpInfoArea;

	public DefaultDatePanel() {

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Seven columns: 5-pixel margins at both ends, a 15-pixel indent under the headers, label,
		// combo and a 60-pixel help-button column; only the combo column, at weight 1.0, takes
		// extra width.
		gridBagLayout.columnWidths = new int[] { 5, 15, 0, 0, 60, 5, 0 };
		// Rows: top margin, date header, date combo, a 10-pixel gap, size header, size combo, info
		// pane and bottom margin. Only the info row, index 6, takes extra height, so the pane
		// absorbs vertical resizing.
		gridBagLayout.rowHeights = new int[] { 5, 0, 0, 10, 0, 0, 0, 5, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		lblStandardDateFormat = UIFactory.createSectionHeaderLabel(I18n.get("DefaultsDialog.Title.DefaultDateFormat")); //$NON-NLS-1$
		GridBagConstraints gbc_lblStandardDateFormat = new GridBagConstraints();
		// Headers span four columns, from the indent column through the help-button column.
		gbc_lblStandardDateFormat.gridwidth = 4;
        gbc_lblStandardDateFormat.fill = GridBagConstraints.BOTH;
		gbc_lblStandardDateFormat.insets = new Insets(0, 0, 5, 5);
		gbc_lblStandardDateFormat.gridx = 1;
		gbc_lblStandardDateFormat.gridy = 1;
		add(lblStandardDateFormat, gbc_lblStandardDateFormat);

		// The label uses the same text key as the section header above it.
		GridBagConstraints gbc_lblDefaultDate = new GridBagConstraints();
		gbc_lblDefaultDate.fill = GridBagConstraints.BOTH;
		gbc_lblDefaultDate.insets = new Insets(0, 0, 5, 5);
		gbc_lblDefaultDate.gridx = 2;
		gbc_lblDefaultDate.gridy = 2;
		add(getLblDefaultDate(), gbc_lblDefaultDate);

		GridBagConstraints gbc_cbdefaultDate = new GridBagConstraints();
		gbc_cbdefaultDate.fill = GridBagConstraints.BOTH;
		gbc_cbdefaultDate.insets = new Insets(0, 0, 5, 5);
		gbc_cbdefaultDate.gridx = 3;
		gbc_cbdefaultDate.gridy = 2;
		add(getCBdefaultDate(), gbc_cbdefaultDate);

		lblStandardDateUnit = UIFactory.createSectionHeaderLabel(I18n.get("DefaultsDialog.Title.DefaultDataFormat")); //$NON-NLS-1$
		GridBagConstraints gbc_lblStandardDateUnit = new GridBagConstraints();
		gbc_lblStandardDateUnit.gridwidth = 4;
		gbc_lblStandardDateUnit.fill = GridBagConstraints.BOTH;
		gbc_lblStandardDateUnit.insets = new Insets(0, 0, 5, 5);
		gbc_lblStandardDateUnit.gridx = 1;
		gbc_lblStandardDateUnit.gridy = 4;
		add(lblStandardDateUnit, gbc_lblStandardDateUnit);

		GridBagConstraints gbc_lblDefaultDataSize = new GridBagConstraints();
		gbc_lblDefaultDataSize.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblDefaultDataSize.insets = new Insets(0, 0, 5, 5);
		gbc_lblDefaultDataSize.gridx = 2;
		gbc_lblDefaultDataSize.gridy = 5;
		add(getLblDefaultDataSize(), gbc_lblDefaultDataSize);

		GridBagConstraints gbc_cbdefaultDataSize = new GridBagConstraints();
		gbc_cbdefaultDataSize.fill = GridBagConstraints.HORIZONTAL;
		gbc_cbdefaultDataSize.insets = new Insets(0, 0, 5, 5);
		gbc_cbdefaultDataSize.gridx = 3;
		gbc_cbdefaultDataSize.gridy = 5;
		add(getCBdefaultDataSize(), gbc_cbdefaultDataSize);

		GridBagConstraints gbc_btnHelpDataUnit = new GridBagConstraints();
		gbc_btnHelpDataUnit.fill = GridBagConstraints.BOTH;
		gbc_btnHelpDataUnit.insets = new Insets(0, 0, 5, 5);
		gbc_btnHelpDataUnit.gridx = 4;
		gbc_btnHelpDataUnit.gridy = 5;
		add(getBtnHelpDataUnit(), gbc_btnHelpDataUnit);

		GridBagConstraints gbc_textArea = new GridBagConstraints();
		// The info pane spans the combo and help-button columns, under the data size row.
		gbc_textArea.gridwidth = 2;
		gbc_textArea.fill = GridBagConstraints.BOTH;
		gbc_textArea.insets = new Insets(0, 0, 5, 5);
		gbc_textArea.gridx = 3;
		gbc_textArea.gridy = 6;
		add(getInfoArea(), gbc_textArea);
	}

	/**
	 * Created with no items, so the choices have to be added by the caller.
	 */
	JComboBox<String> getCBdefaultDate() {
		if (cbdefaultDate == null) {
			cbdefaultDate = UIFactory.createJComboBox();
		}
		return cbdefaultDate;
	}

	private SepLabel getLblDefaultDate() {
		if (this.lblDefaultDate == null) {
			this.lblDefaultDate = UIFactory.createSepLabel(I18n.get("DefaultsDialog.Title.DefaultDateFormat")); //$NON-NLS-1$
		}
		return this.lblDefaultDate;
	}

	JComboBox<String> getCBdefaultDataSize() {
		if (cbdefaultDataSize == null) {
			cbdefaultDataSize = UIFactory.createJComboBox();
		}
		return cbdefaultDataSize;
	}

	private JButton getBtnHelpDataUnit() {
		if (this.btnHelpDataUnit == null) {
			// Built from this class and the key datasize, then given a localized tooltip.
			this.btnHelpDataUnit = UIFactory.createInfoButton( getClass(), "datasize" );
			this.btnHelpDataUnit.setToolTipText(I18n.get("DefaultsDialog.Tooltip.DataSize")); //$NON-NLS-1$
		}
		return this.btnHelpDataUnit;
	}

	private SepLabel getLblDefaultDataSize() {
		if (this.lblDefaultDataSize == null) {
			this.lblDefaultDataSize = UIFactory.createSepLabel(I18n.get("DefaultsDialog.Title.DefaultDataFormat")); //$NON-NLS-1$
		}
		return this.lblDefaultDataSize;
	}

	private JTextPane getInfoArea() {
		if (this.tpInfoArea == null) {
			this.tpInfoArea = UIFactory.createJTextPane(false);
            // Copies the panel's background so the pane blends into it; the first call comes from
            // the constructor, so this is the background at construction time.
            this.tpInfoArea.setBackground(getBackground());
            this.tpInfoArea.setContentType("text/html");
            this.tpInfoArea.setText( HtmlUtils.wrapBody( I18n.get("DefaultsDialog.Title.Info"), true ) );
		}
		return this.tpInfoArea;
	}
}
