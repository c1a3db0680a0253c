/*
 * Builds the general options panel, which stacks its controls down one GridBagLayout column. From
 * top to bottom it holds a verbosity combo box, two scrollable free-text option areas, a group of
 * three mutually exclusive radio buttons, a separator and a generation check box. The constructor
 * creates and places everything once, and callers then fill and read the controls through the
 * getters. The combo box is created with no items, so the caller has to supply them. The radio
 * group starts with the complete choice selected and the disk-info choice disabled.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;

public class RWVerbosePanel extends JPanel {

	private static final long serialVersionUID = 2144270689936746349L;

	private JCheckBox generationCB;

	private JComboBox<String> verboseCB;

	private JRadioButton completeRB;
	private JRadioButton diskinfoRB;
	private JRadioButton notCompleteRB;

	private JScrollPane restoreOptionsScrollPane;
	private JScrollPane restoreSrvOptionsScrollPane;
	private JTextArea restoreOptionsArea;
	private JTextArea restoreSrvOptionsArea;

	private SectionHeaderLabel lblOptions = UIFactory.createSectionHeaderLabel(I18n.get("Label.Options"));
	private SepLabel restoreOptionsLabel;
	private SepLabel restoreSrvOptionsLabel;
	private SepLabel verboseLabel;
	/**
	 * A ButtonGroup allows one selected button at a time among the three radio buttons added to it
	 * below.
	 */
	private ButtonGroup buttonGroup;
	private JSeparator jSeparator2;

	/**
	 * Creates new form RWVerbosePanel
	 */
	public RWVerbosePanel() {
		initComponents();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {

		// This has to be created before the radio buttons are built, because each one is added to
		// the group right after it is created.
		buttonGroup = new javax.swing.ButtonGroup();

		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 10, 0, 0, 0, 10, 0 };
		// Row 0 is a 10-pixel top margin and row 3 is a 10-pixel spacer between the verbosity row
		// and the restore-options label; rows 1, 2 and 4 to 12 hold components.
		gridBagLayout.rowHeights = new int[] { 10, 0, 0, 10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		// Columns 0 and 4 are 10-pixel margins. Column 3 has the only nonzero weight, so it takes
		// extra width, and the full-width widgets that span columns 1 to 3 stretch with it.
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		// Every used row has weight 0, so extra height goes to no row and the text areas keep the
		// height given by their row count.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
		        Double.MIN_VALUE };
		setLayout(gridBagLayout);

		GridBagConstraints gbc_lblOptions = new GridBagConstraints();
		gbc_lblOptions.gridwidth = 3;
		gbc_lblOptions.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblOptions.insets = new Insets(0, 0, 5, 5);
		gbc_lblOptions.gridx = 1;
		gbc_lblOptions.gridy = 1;
		// The header spans columns 1 to 3, while the verbosity label and combo box below use
		// columns 1 and 2 separately.
		add(lblOptions, gbc_lblOptions);

		verboseLabel = UIFactory.createSepLabel(I18n.get("RWExpertOptsDialog.Label.VerboseLevel"));
		GridBagConstraints gbc_verboseLabel = new GridBagConstraints();
		gbc_verboseLabel.fill = GridBagConstraints.BOTH;
		gbc_verboseLabel.insets = new Insets(0, 0, 5, 5);
		gbc_verboseLabel.gridx = 1;
		gbc_verboseLabel.gridy = 2;
		add(verboseLabel, gbc_verboseLabel);

		verboseCB = UIFactory.createJComboBox();
		verboseCB.setToolTipText(I18n.get("RWExpertOptsDialog.Combobox_<html>"));
		GridBagConstraints gbc_verboseCB = new GridBagConstraints();
		gbc_verboseCB.fill = GridBagConstraints.BOTH;
		gbc_verboseCB.insets = new Insets(0, 0, 5, 5);
		gbc_verboseCB.gridx = 2;
		gbc_verboseCB.gridy = 2;
		add(verboseCB, gbc_verboseCB);

		restoreOptionsLabel = UIFactory.createSepLabel(I18n.get("TaskDialog.Label.RestoreOptions"));
		GridBagConstraints gbc_restoreOptionsLabel = new GridBagConstraints();
		// The label spans two columns but fills only vertically and is anchored west, so it keeps
		// its natural width at the left edge.
		gbc_restoreOptionsLabel.anchor = GridBagConstraints.WEST;
		gbc_restoreOptionsLabel.fill = GridBagConstraints.VERTICAL;
		gbc_restoreOptionsLabel.insets = new Insets(0, 0, 5, 5);
		gbc_restoreOptionsLabel.gridwidth = 2;
		gbc_restoreOptionsLabel.gridx = 1;
		gbc_restoreOptionsLabel.gridy = 4;
		add(restoreOptionsLabel, gbc_restoreOptionsLabel);

		restoreOptionsScrollPane = UIFactory.createJScrollPane();
		restoreOptionsArea = UIFactory.createJTextArea();
		// 20 columns by 5 rows sets the area's preferred size inside the scroll pane; fill BOTH
		// then widens the pane to the panel width.
		restoreOptionsArea.setColumns(20);
		restoreOptionsArea.setRows(5);
		restoreOptionsScrollPane.setViewportView(restoreOptionsArea);
		GridBagConstraints gbc_restoreOptionsScrollPane = new GridBagConstraints();
		gbc_restoreOptionsScrollPane.fill = GridBagConstraints.BOTH;
		gbc_restoreOptionsScrollPane.insets = new Insets(0, 0, 5, 5);
		gbc_restoreOptionsScrollPane.gridwidth = 3;
		gbc_restoreOptionsScrollPane.gridx = 1;
		gbc_restoreOptionsScrollPane.gridy = 5;
		add(restoreOptionsScrollPane, gbc_restoreOptionsScrollPane);

		restoreSrvOptionsLabel = UIFactory.createSepLabel(I18n.get("TaskDialog.Label.RestoreServerOptions"));
		GridBagConstraints gbc_restoreSrvOptionsLabel = new GridBagConstraints();
		gbc_restoreSrvOptionsLabel.anchor = GridBagConstraints.WEST;
		gbc_restoreSrvOptionsLabel.fill = GridBagConstraints.VERTICAL;
		gbc_restoreSrvOptionsLabel.insets = new Insets(0, 0, 5, 5);
		gbc_restoreSrvOptionsLabel.gridwidth = 2;
		gbc_restoreSrvOptionsLabel.gridx = 1;
		gbc_restoreSrvOptionsLabel.gridy = 6;
		add(restoreSrvOptionsLabel, gbc_restoreSrvOptionsLabel);

		restoreSrvOptionsScrollPane = UIFactory.createJScrollPane();
		restoreSrvOptionsArea = UIFactory.createJTextArea();
		restoreSrvOptionsArea.setColumns(20);
		restoreSrvOptionsArea.setRows(5);
		restoreSrvOptionsScrollPane.setViewportView(restoreSrvOptionsArea);
		GridBagConstraints gbc_restoreSrvOptionsScrollPane = new GridBagConstraints();
		gbc_restoreSrvOptionsScrollPane.fill = GridBagConstraints.BOTH;
		// A 10-pixel bottom inset, where the other rows use 5, sets the text areas a little apart
		// from the radio-button group below.
		gbc_restoreSrvOptionsScrollPane.insets = new Insets(0, 0, 10, 5);
		gbc_restoreSrvOptionsScrollPane.gridwidth = 3;
		gbc_restoreSrvOptionsScrollPane.gridx = 1;
		gbc_restoreSrvOptionsScrollPane.gridy = 7;
		add(restoreSrvOptionsScrollPane, gbc_restoreSrvOptionsScrollPane);

		completeRB = UIFactory.createJRadioButton(I18n.get("RestoreWizard.complete_saveset"));
		buttonGroup.add(completeRB);
		// Preselecting this button means the group never starts with no choice, so a caller
		// reading the three buttons finds exactly one selected.
		completeRB.setSelected(true);
		GridBagConstraints gbc_completeRB = new GridBagConstraints();
		gbc_completeRB.fill = GridBagConstraints.BOTH;
		gbc_completeRB.insets = new Insets(0, 0, 5, 5);
		gbc_completeRB.gridwidth = 3;
		gbc_completeRB.gridx = 1;
		gbc_completeRB.gridy = 8;
		add(completeRB, gbc_completeRB);

		notCompleteRB = UIFactory.createJRadioButton(I18n.get("RestoreWizard.selectedList"));
		buttonGroup.add(notCompleteRB);

		GridBagConstraints gbc_notCompleteRB = new GridBagConstraints();
		gbc_notCompleteRB.fill = GridBagConstraints.BOTH;
		gbc_notCompleteRB.insets = new Insets(0, 0, 5, 5);
		gbc_notCompleteRB.gridwidth = 3;
		gbc_notCompleteRB.gridx = 1;
		gbc_notCompleteRB.gridy = 9;
		add(notCompleteRB, gbc_notCompleteRB);

		diskinfoRB = UIFactory.createJRadioButton(I18n.get("RestoreWizard.Restore_of_diskinfo"));
		buttonGroup.add(diskinfoRB);
		// Disabled at creation and never enabled here; callers reach it through getDiskinfoRB to
		// enable it when disk-info restore applies.
		diskinfoRB.setEnabled(false);
		GridBagConstraints gbc_diskinfoRB = new GridBagConstraints();
		gbc_diskinfoRB.fill = GridBagConstraints.BOTH;
		gbc_diskinfoRB.insets = new Insets(0, 0, 5, 5);
		gbc_diskinfoRB.gridwidth = 3;
		gbc_diskinfoRB.gridx = 1;
		gbc_diskinfoRB.gridy = 10;
		add(diskinfoRB, gbc_diskinfoRB);

		// The separator spans the same three columns as the radio buttons and divides the
		// restore-scope choice from the generation option.
		jSeparator2 = UIFactory.createJSeparatorEx();
		GridBagConstraints gbc_jSeparator2 = new GridBagConstraints();
		gbc_jSeparator2.fill = GridBagConstraints.BOTH;
		gbc_jSeparator2.insets = new Insets(0, 0, 5, 5);
		gbc_jSeparator2.gridwidth = 3;
		gbc_jSeparator2.gridx = 1;
		gbc_jSeparator2.gridy = 11;
		add(jSeparator2, gbc_jSeparator2);

		generationCB = UIFactory.createJCheckBox(I18n.get("RestoreWizard.GenerationsRestore"));
		GridBagConstraints gbc_generationCB = new GridBagConstraints();
		gbc_generationCB.fill = GridBagConstraints.BOTH;
		// The last row has a zero bottom inset because nothing is placed beneath it.
		gbc_generationCB.insets = new Insets(0, 0, 0, 5);
		gbc_generationCB.gridwidth = 2;
		gbc_generationCB.gridx = 1;
		gbc_generationCB.gridy = 12;
		add(generationCB, gbc_generationCB);
	}

	/**
	 * @return the restoreOptionsArea
	 */
	public JTextArea getRestoreOptionsArea() {
		return restoreOptionsArea;
	}

	/**
	 * @return the restoreSrvOptionsArea
	 */
	public JTextArea getRestoreSrvOptionsArea() {
		return restoreSrvOptionsArea;
	}

	/**
	 * @return the combobox
	 */
	public JComboBox<String> getVerboseCB() {
		return verboseCB;
	}

	/**
	 * @return the completeRB
	 */
	public JRadioButton getCompleteRB() {
		return completeRB;
	}

	/**
	 * @param completeRB the completeRB to set
	 */
	public void setCompleteRB(JRadioButton completeRB) {
		// This only reassigns the field: the button already placed in the layout and in
		// buttonGroup stays there, and the getter then returns the new object instead. The other
		// setters below behave the same way.
		this.completeRB = completeRB;
	}

	/**
	 * @return the diskinfoRB
	 */
	public JRadioButton getDiskinfoRB() {
		return diskinfoRB;
	}

	/**
	 * @param diskinfoRB the diskinfoRB to set
	 */
	public void setDiskinfoRB(JRadioButton diskinfoRB) {
		this.diskinfoRB = diskinfoRB;
	}

	/**
	 * @return the notCompleteRB
	 */
	public JRadioButton getNotCompleteRB() {
		return notCompleteRB;
	}

	/**
	 * @param notCompleteRB the notCompleteRB to set
	 */
	public void setNotCompleteRB(JRadioButton notCompleteRB) {
		this.notCompleteRB = notCompleteRB;
	}

	/**
	 * @return the generationCB
	 */
	public JCheckBox getGenerationCB() {
		return generationCB;
	}

	/**
	 * @param generationCB the generationCB to set
	 */
	public void setGenerationCB(JCheckBox generationCB) {
		this.generationCB = generationCB;
	}

	/**
	 * The tab title of this panel in the older expert options panel (nb.RWExpertOptsPanel), from the
	 * 007 copy.
	 */
	public String getTitle() {
		// Unlike the component labels, which use I18n, this title is looked up through
		// LocalStrings.
		return LocalStrings.getString("RWExpertOptsDialog.TabbedPane_Options");
	}

}
