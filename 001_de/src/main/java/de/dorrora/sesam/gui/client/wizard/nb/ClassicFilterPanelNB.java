/*
 * Builds a restore search form with a task combo box and a select-all button, a search pattern
 * field, a backed-up path field, a titled sub-panel with a from/to date range, and a checkbox for
 * external results. initComponents creates every component and reads their captions from the
 * RestoreWizStrings resource bundle. It arranges them with two GroupLayouts, one for the date
 * sub-panel and one for the outer panel. Fields are assigned only there, and the constructor
 * always runs it, so the public getters return non-null components for callers to fill, read and
 * attach listeners to.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import com.jidesoft.combobox.ListChooserPanel;
import com.jidesoft.combobox.ListComboBox;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ClassicFilterPanelNB extends JPanel {

	/**
	 * Creates new form ClassicFilterPanelNB
	 */
	public ClassicFilterPanelNB() {
		// initComponents must come before customInit, since it is the only place the component
		// fields are assigned.
		initComponents();
		customInit();
	}

	/**
	 * The GEN-BEGIN and GEN-END markers enclose code that a form builder regenerates, so hand
	 * edits between them may be overwritten.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed"
	// desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		// Every component is created before any layout code, because the groups below reference
		// all of them and a null component cannot be added to a group.
		listChooserPanel1 = new ListChooserPanel();
		labelTask = new javax.swing.JLabel();
		taskCB = new ListComboBox();
		labelSearchPattern = new javax.swing.JLabel();
		searchPatternTextField = new javax.swing.JTextField();
		labelBackupPath = new javax.swing.JLabel();
		sourceTextField = new javax.swing.JTextField();
		jPanel1 = new javax.swing.JPanel();
		fromDateLabel = new javax.swing.JLabel();
		fromCB = new ListComboBox();
		// Both date boxes are made non-editable right after creation, so only listed entries can
		// be picked.
		fromCB.setEditable(false);
		toDateLabel = new javax.swing.JLabel();
		toCB = new ListComboBox();
		toCB.setEditable(false);
		cbShowAllResults = new javax.swing.JCheckBox();
		buttonAll = new JButton();

		// A titled border with an empty title draws just the frame around the form.
		setBorder(javax.swing.BorderFactory.createTitledBorder(""));

		// Loaded by base name from the classpath; getBundle and getString throw
		// MissingResourceException when the bundle or a key is absent, which would abort the
		// constructor.
		java.util.ResourceBundle bundle = java.util.ResourceBundle
		        .getBundle("de/dorrora/sesam/gui/client/resources/RestoreWizStrings");
		labelTask.setText(bundle
		        .getString("RestoreWizard._Auftrag_48"));

		// The task box allows list selection only.
		taskCB.setEditable(false);

		// setLabelFor ties each label to its field, so assistive technology names the field by the
		// label and a mnemonic on the label moves focus to the field.
		labelSearchPattern.setLabelFor(searchPatternTextField);
		labelSearchPattern
				.setText(bundle
				        .getString("RestoreWizard._Suchmuster_f_u00FCr_Dateiname_oder_Pfad_46"));

		// Both text fields start read-only; editing can be switched on through
		// getSearchPatternTextField and getSourceTextField.
		searchPatternTextField.setEditable(false);

		labelBackupPath.setLabelFor(sourceTextField);
		labelBackupPath
				.setText(bundle
				        .getString("RestoreWizard._gesicherter_Pfad_50"));

		sourceTextField.setEditable(false);

		// The date range sits in its own sub-panel, whose border title comes from the bundle.
		jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle
		        .getString("RestoreWizard.gesichert_im_Zeitraum_136")));

		fromDateLabel.setLabelFor(fromCB);
		fromDateLabel.setText(bundle
		        .getString("RestoreWizard._von__53"));

		// Starts with four fixed string entries; a model set later through getFromCB replaces
		// them, since setModel swaps the whole model.
		fromCB.setModel(new javax.swing.DefaultComboBoxModel<String>(
		        new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

		toDateLabel.setLabelFor(toCB);
		toDateLabel.setText(bundle
		        .getString("RestoreWizard._bis__56"));

		// The end date box gets the same four entries.
		toCB.setModel(new javax.swing.DefaultComboBoxModel<String>(
		        new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

		// This layout is bound to jPanel1 and manages only the two date labels and their boxes.
		javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(
		        jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		// The single row runs from the from label, unrelated gap, and fromCB fixed at 120 pixels,
		// through a related gap, to the to label, unrelated gap, and toCB fixed at 120 pixels, and
		// ends with a gap of at least 48 that grows. Extra width therefore goes to the right, and
		// the boxes keep their size.
		jPanel1Layout
				.setHorizontalGroup(jPanel1Layout
				        .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				        .addGroup(
				                jPanel1Layout
				                        .createSequentialGroup()
				                        .addComponent(fromDateLabel)
				                        .addPreferredGap(
				                                javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				                        .addComponent(fromCB,
				                                javax.swing.GroupLayout.PREFERRED_SIZE,
				                                120,
				                                javax.swing.GroupLayout.PREFERRED_SIZE)
				                        .addPreferredGap(
				                                javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				                        .addComponent(toDateLabel)
				                        .addPreferredGap(
				                                javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				                        .addComponent(toCB,
				                                javax.swing.GroupLayout.PREFERRED_SIZE,
				                                120,
				                                javax.swing.GroupLayout.PREFERRED_SIZE)
				                        .addContainerGap(48, Short.MAX_VALUE)));
		// Vertically the four date components share one baseline row, and the gap below takes any
		// extra height.
		jPanel1Layout
				.setVerticalGroup(jPanel1Layout
				        .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				        .addGroup(
				                jPanel1Layout
				                        .createSequentialGroup()
				                        .addGroup(
				                                jPanel1Layout
				                                        .createParallelGroup(
				                                                javax.swing.GroupLayout.Alignment.BASELINE)
				                                        .addComponent(
				                                                fromDateLabel)
				                                        .addComponent(
				                                                fromCB,
				                                                javax.swing.GroupLayout.PREFERRED_SIZE,
				                                                javax.swing.GroupLayout.DEFAULT_SIZE,
				                                                javax.swing.GroupLayout.PREFERRED_SIZE)
				                                        .addComponent(
				                                                toDateLabel)
				                                        .addComponent(
				                                                toCB,
				                                                javax.swing.GroupLayout.PREFERRED_SIZE,
				                                                javax.swing.GroupLayout.DEFAULT_SIZE,
				                                                javax.swing.GroupLayout.PREFERRED_SIZE))
				                        .addContainerGap(
				                                javax.swing.GroupLayout.DEFAULT_SIZE,
				                                Short.MAX_VALUE)));

		cbShowAllResults.setText(bundle.getString("RestoreWizard.Show_extern_results"));

		buttonAll.setText(bundle.getString("RestoreWizard.BUTTON_SELECT_ALL_TASKS"));

		// The outer layout is bound to this panel and manages the task row, both fields with their
		// labels, the date sub-panel and the checkbox.
		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		// Horizontally everything sits in one column between container gaps, mostly left-aligned.
		// The task row is the label, a fixed 10-pixel gap, taskCB preferring 272 pixels and able
		// to grow, a fixed 18-pixel gap, then buttonAll, so on resize only the combo box changes
		// width. The text fields and checkbox prefer 368 pixels and can grow, and jPanel1
		// stretches to the column width.
		layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
		        javax.swing.GroupLayout.Alignment.TRAILING,
		        layout.createSequentialGroup()
		                .addContainerGap()
		                .addGroup(
		                        layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
		                                .addComponent(cbShowAllResults,
		                                        javax.swing.GroupLayout.Alignment.LEADING,
		                                        javax.swing.GroupLayout.DEFAULT_SIZE,
		                                        368,
		                                        Short.MAX_VALUE)
		                                .addComponent(jPanel1,
		                                        javax.swing.GroupLayout.Alignment.LEADING,
		                                        javax.swing.GroupLayout.DEFAULT_SIZE,
		                                        javax.swing.GroupLayout.DEFAULT_SIZE,
		                                        Short.MAX_VALUE)
		                                .addGroup(
		                                        javax.swing.GroupLayout.Alignment.LEADING,
		                                        layout.createSequentialGroup()
		                                                .addComponent(
		                                                        labelTask)
		                                                .addGap(10, 10, 10)
		                                                .addComponent(
		                                                        taskCB,
		                                                        javax.swing.GroupLayout.DEFAULT_SIZE,
		                                                        272,
		                                                        Short.MAX_VALUE)
		                                                .addGap(18, 18, 18)
		                                                .addComponent(
		                                                        buttonAll))
		                                .addComponent(
		                                        labelSearchPattern,
		                                        javax.swing.GroupLayout.Alignment.LEADING)
		                                .addComponent(
		                                        labelBackupPath,
		                                        javax.swing.GroupLayout.Alignment.LEADING)
		                                .addComponent(sourceTextField,
		                                        javax.swing.GroupLayout.Alignment.LEADING,
		                                        javax.swing.GroupLayout.DEFAULT_SIZE,
		                                        368,
		                                        Short.MAX_VALUE)
		                                .addComponent(searchPatternTextField,
		                                        javax.swing.GroupLayout.DEFAULT_SIZE,
		                                        368,
		                                        Short.MAX_VALUE)).addContainerGap()));
		// From top to bottom: the task row on a shared baseline, a fixed 18-pixel gap, the search
		// label and field, an unrelated gap, the path label and field, a fixed 17-pixel gap, the
		// date sub-panel at its preferred height, an unrelated gap, and the checkbox. The final
		// container gap absorbs extra height, so the form stays at the top.
		layout.setVerticalGroup(layout
		        .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		        .addGroup(
		                layout.createSequentialGroup()
		                        .addContainerGap()
		                        .addGroup(
		                                layout.createParallelGroup(
		                                        javax.swing.GroupLayout.Alignment.BASELINE)
		                                        .addComponent(taskCB,
		                                                javax.swing.GroupLayout.PREFERRED_SIZE,
		                                                javax.swing.GroupLayout.DEFAULT_SIZE,
		                                                javax.swing.GroupLayout.PREFERRED_SIZE)
		                        					.addComponent(labelTask)
		                                        	.addComponent(buttonAll))
		                        .addGap(18, 18, 18)
		                        .addComponent(labelSearchPattern)
		                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
		                        .addComponent(searchPatternTextField,
		                                javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
		                                javax.swing.GroupLayout.PREFERRED_SIZE)
		                        .addPreferredGap(
		                                javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
		                        .addComponent(labelBackupPath)
		                        .addPreferredGap(
		                                javax.swing.LayoutStyle.ComponentPlacement.RELATED)
		                        .addComponent(
		                                sourceTextField,
		                                javax.swing.GroupLayout.PREFERRED_SIZE,
		                                javax.swing.GroupLayout.DEFAULT_SIZE,
		                                javax.swing.GroupLayout.PREFERRED_SIZE)
		                        .addGap(17, 17, 17)
		                        .addComponent(jPanel1,
		                                javax.swing.GroupLayout.PREFERRED_SIZE,
		                                javax.swing.GroupLayout.DEFAULT_SIZE,
		                                javax.swing.GroupLayout.PREFERRED_SIZE)
		                        .addPreferredGap(
		                                javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
		                        .addComponent(cbShowAllResults)
		                        .addContainerGap(
		                                javax.swing.GroupLayout.DEFAULT_SIZE,
		                                Short.MAX_VALUE)));
	}// </editor-fold>//GEN-END:initComponents

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JButton buttonAll;
	/**
	 * Each field is assigned once in initComponents, and the getters below return these same
	 * instances.
	 */
	private JCheckBox cbShowAllResults;
	private ListComboBox fromCB;
	private JLabel fromDateLabel;
	private JPanel jPanel1;
	private JLabel labelBackupPath;
	private JLabel labelSearchPattern;
	private JLabel labelTask;
	private ListChooserPanel listChooserPanel1;
	private JTextField searchPatternTextField;
	private JTextField sourceTextField;
	private ListComboBox taskCB;
	private ListComboBox toCB;
	private JLabel toDateLabel;

	// End of variables declaration//GEN-END:variables

	public JCheckBox getCbShowAllResults() {
		// Returns the instance built in initComponents; like the other getters here, it creates
		// nothing.
		return cbShowAllResults;
	}

	public ListComboBox getFromCB() {
		return fromCB;
	}

	public JTextField getSearchPatternTextField() {
		return searchPatternTextField;
	}

	public JTextField getSourceTextField() {
		return sourceTextField;
	}

	public ListComboBox getTaskCB() {
		return taskCB;
	}

	public ListComboBox getToCB() {
		return toCB;
	}

	private void customInit() {
	}

	public JButton getButtonAll() {
		// Exposed so a caller can attach the select-all action; this panel registers no listener
		// on it.
		return buttonAll;
	}
}
