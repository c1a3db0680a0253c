/*
 * Builds a form for naming a data store, choosing its type and showing a read-only message,
 * stacked under a section header in a two-column grid. The constructor creates the header, name
 * field, message pane, scroll pane, note label and type combo box. initComponents then creates the
 * three LabelWithIcon labels and places everything, and customInit sets their tooltips. Callers
 * reach the controls through the getters, and updateEnablement toggles the editable parts
 * together.
 */
package de.dorrora.sesam.gui.client.datastores.properties;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.datastores.properties.types.DataStoreTypesComboBox;
import de.dorrora.swing.LabelWithIcon;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

public class DataStoreNamePanel extends JPanel {

	private static final long serialVersionUID = 7060458554660223147L;
	private DataStoreTypesComboBox comboBoxStoreTypes;
	private LabelWithIcon labelMessage;
	private LabelWithIcon labelName;
	private LabelWithIcon labelStoreType;
	private SectionHeaderLabel lblDataStore;
	private JTextField tfName;
	private JTextPane tpMessage;
	private JScrollPane scrollPaneMessage;
	/**
	 * Starts with empty text in row 2, under the name field; callers set its text through
	 * getLabelNote.
	 */
	private final JLabel lblNote;


	public DataStoreNamePanel() {
		comboBoxStoreTypes = new DataStoreTypesComboBox();
		lblDataStore = UIFactory.createSectionHeaderLabel(I18n.get("Label.DataStore"));
		tfName = UIFactory.createJTextField();
		tpMessage = UIFactory.createJTextPane(true);
		scrollPaneMessage = UIFactory.createJScrollPane();
		lblNote = UIFactory.createJLabel("");
		initComponents();
		customInit();
	}

	/**
	 * Must run after initComponents, which is where labelName, labelStoreType and labelMessage are
	 * created; called earlier, these would still be null.
	 */
	private void customInit() {
		labelName.setToolTipText(I18n.get("DataStore.labelName"));
		labelStoreType.setToolTipText(I18n.get("DataStore.labelStoreType"));
		labelMessage.setToolTipText(I18n.get("DataStore.labelMessage"));
	}

	private void initComponents() {
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[]{0, 0, 0};
		// Row 3, which holds the store type, gets a minimum height of 29 pixels. The trailing
		// Double.MIN_VALUE weights send spare height below the content, while column 1 takes the
		// spare width.
		gbl_panel.rowHeights = new int[]{0, 0, 0, 29, 0, 0, 0};
		gbl_panel.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		setLayout(gbl_panel);
		GridBagConstraints gbc_lblDataStore = new GridBagConstraints();
		gbc_lblDataStore.gridwidth = 2;
		gbc_lblDataStore.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblDataStore.insets = new Insets(0, 0, 5, 0);
		gbc_lblDataStore.gridx = 0;
		gbc_lblDataStore.gridy = 0;
		add(lblDataStore, gbc_lblDataStore);
		labelName = UIFactory.createLabelWithIcon(I18n.get("Column.Name"));
		GridBagConstraints gbc_labelName = new GridBagConstraints();
		gbc_labelName.fill = GridBagConstraints.BOTH;
		gbc_labelName.insets = new Insets(0, 0, 5, 5);
		gbc_labelName.gridx = 0;
		gbc_labelName.gridy = 1;
		add(labelName, gbc_labelName);
		// The replacement document is given 32, 0 and a pattern that matches any character other
		// than an ASCII letter, digit, underscore or hyphen.
		tfName.setDocument(new LimitedStringControlDocument(32, 0, "[^a-zA-Z0-9_-]"));
		GridBagConstraints gbc_tfName = new GridBagConstraints();
		gbc_tfName.fill = GridBagConstraints.BOTH;
		gbc_tfName.insets = new Insets(0, 0, 5, 0);
		gbc_tfName.gridx = 1;
		gbc_tfName.gridy = 1;
		add(tfName, gbc_tfName);
		GridBagConstraints gbc_lblNote = new GridBagConstraints();
		gbc_lblNote.fill = GridBagConstraints.BOTH;
		gbc_lblNote.insets = new Insets(0, 0, 5, 0);
		gbc_lblNote.gridx = 1;
		gbc_lblNote.gridy = 2;
		add(lblNote, gbc_lblNote);
		labelStoreType = UIFactory.createLabelWithIcon(I18n.get("ComponentDataStore.Label.StoreType"));
		GridBagConstraints gbc_labelStoreType = new GridBagConstraints();
		gbc_labelStoreType.fill = GridBagConstraints.BOTH;
		gbc_labelStoreType.insets = new Insets(0, 0, 5, 5);
		gbc_labelStoreType.gridx = 0;
		gbc_labelStoreType.gridy = 3;
		add(labelStoreType, gbc_labelStoreType);
		GridBagConstraints gbc_comboBoxStoreTypes = new GridBagConstraints();
		gbc_comboBoxStoreTypes.fill = GridBagConstraints.BOTH;
		gbc_comboBoxStoreTypes.insets = new Insets(0, 0, 5, 0);
		gbc_comboBoxStoreTypes.gridx = 1;
		gbc_comboBoxStoreTypes.gridy = 3;
		// GridBagLayout falls back to minimum sizes when the panel is narrower than the preferred
		// layout. This small minimum lets the combo box shrink rather than hold the panel wide.
		comboBoxStoreTypes.setMinimumSize(new Dimension(6, 20));
		add(comboBoxStoreTypes, gbc_comboBoxStoreTypes);
		labelMessage = UIFactory.createLabelWithIcon(I18n.get("Column.Message"));
		GridBagConstraints gbc_labelMessage = new GridBagConstraints();
		gbc_labelMessage.fill = GridBagConstraints.BOTH;
		gbc_labelMessage.insets = new Insets(0, 0, 5, 5);
		gbc_labelMessage.gridx = 0;
		gbc_labelMessage.gridy = 4;
		add(labelMessage, gbc_labelMessage);
		// The message pane takes the label's background and is not editable, so it reads as
		// display text rather than as an input.
		tpMessage.setBackground(labelMessage.getBackground());
		tpMessage.setEditable(false);
		scrollPaneMessage.setPreferredSize(new Dimension(100, 50));
		scrollPaneMessage.setViewportView(tpMessage);
		GridBagConstraints gbc_scrollPaneMessage = new GridBagConstraints();
		// Spanning rows 4 and 5 gives the message area two rows of height, on top of the 100 by 50
		// preferred size set above.
		gbc_scrollPaneMessage.gridheight = 2;
		gbc_scrollPaneMessage.fill = GridBagConstraints.BOTH;
		gbc_scrollPaneMessage.gridx = 1;
		gbc_scrollPaneMessage.gridy = 4;
		add(scrollPaneMessage, gbc_scrollPaneMessage);
	}

	public JTextField getTfName() {
		return tfName;
	}

	public DataStoreTypesComboBox getComboBoxStoreTypes() {
		return comboBoxStoreTypes;
	}

	public JLabel getLabelNote() {
		return lblNote;
	}

	public LabelWithIcon getLabelMessage() {
		return labelMessage;
	}

	public JScrollPane getScrollPaneMessage() {
		return scrollPaneMessage;
	}

	public JTextPane getTpMessage() {
		return tpMessage;
	}

	/**
	 * Only the name, type and message controls are toggled; the header, the note label and the
	 * scroll pane keep their state. tpMessage stays non-editable from initComponents whatever
	 * canWrite is.
	 */
	public void updateEnablement(boolean canWrite) {
		labelName.setEnabled(canWrite);
		tfName.setEnabled(canWrite);
		labelStoreType.setEnabled(canWrite);
		comboBoxStoreTypes.setEnabled(canWrite);
		labelMessage.setEnabled(canWrite);
		tpMessage.setEnabled(canWrite);
	}
}
