/*
 * Builds a Swing form for cloning a task: a read-only field for the original task, an editable
 * field for the new task, their right-aligned labels and a "without relations" checkbox, all
 * placed on a GridBagLayout by the constructor through initialize(). Both text fields are created
 * lazily by private getters, but initialize() calls those getters, so every accessor finds them
 * non-null once the panel is constructed. Three tri-state boxes are created hidden on first use
 * and are only reachable through the paired set/get methods further down.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.JTriStateBox;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Panel for clone task.
 * 
 */
public class CloneTaskPanel extends JPanel {

	private static final long serialVersionUID = 4634006650526669056L;
	
	private JCheckBox cbWithoutRelations;
	private JTextField tfFieldTask;
	private JTextField tfTaskNew;
	private SepLabel lblTask;
	private SepLabel lblTaskNew;

	/**
	 * Default constructor.
	 */
	public CloneTaskPanel() {
		initialize();
	}
	/**
	 * Initializes the panel.
	 */
	private void initialize() {
		GridBagLayout gridBagLayout = new GridBagLayout();
	    // Columns 0 and 3 are 10-pixel margins, column 1 holds the labels and column 2 the fields;
	    // column 2 has weight 1.0, so it takes nearly all extra width.
	    gridBagLayout.columnWidths = new int[]{10, 0, 0, 10, 0};
	    gridBagLayout.rowHeights = new int[]{10, 0, 0, 0, 0};
	    gridBagLayout.columnWeights = new double[]{0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
	    // Only the trailing empty row has a weight (Double.MIN_VALUE), so extra height goes below
	    // the content instead of centring rows 1 to 3 vertically.
	    gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
	    setLayout(gridBagLayout);
	    
	    lblTask = UIFactory.createSepLabel(I18n.get("CloneTaskPanel.OriginalTask"));
	    lblTask.setHorizontalAlignment(SwingConstants.RIGHT);
	    GridBagConstraints gbc_lblTask = new GridBagConstraints();
	    gbc_lblTask.fill = GridBagConstraints.HORIZONTAL;
	    // A bottom and right inset of 5 pixels spaces each label from the row below and from its
	    // field.
	    gbc_lblTask.insets = new Insets(0, 0, 5, 5);
	    gbc_lblTask.gridx = 1;
	    gbc_lblTask.gridy = 1;
		add(lblTask, gbc_lblTask);
		GridBagConstraints gbc_tfFieldTask = new GridBagConstraints();
	    gbc_tfFieldTask.anchor = GridBagConstraints.NORTH;
	    gbc_tfFieldTask.fill = GridBagConstraints.HORIZONTAL;
	    gbc_tfFieldTask.insets = new Insets(0, 0, 5, 5);
	    gbc_tfFieldTask.gridx = 2;
	    gbc_tfFieldTask.gridy = 1;
		// Calling the lazy getter here is what makes tfFieldTask non-null for getTfFieldTask() and
		// setText_Task().
		add(getTextFieldTask(), gbc_tfFieldTask);
		
		lblTaskNew = UIFactory.createSepLabel(I18n.get("CloneTaskPanel.NewTask"));
	    lblTaskNew.setHorizontalAlignment(SwingConstants.RIGHT);
	    GridBagConstraints gbc_lblTaskNew = new GridBagConstraints();
	    gbc_lblTaskNew.fill = GridBagConstraints.HORIZONTAL;
	    gbc_lblTaskNew.insets = new Insets(0, 0, 5, 5);
	    gbc_lblTaskNew.gridx = 1;
	    gbc_lblTaskNew.gridy = 2;
		add(lblTaskNew, gbc_lblTaskNew);
		GridBagConstraints gbc_tfTaskNew = new GridBagConstraints();
	    gbc_tfTaskNew.anchor = GridBagConstraints.NORTH;
	    gbc_tfTaskNew.fill = GridBagConstraints.HORIZONTAL;
	    gbc_tfTaskNew.insets = new Insets(0, 0, 5, 5);
	    gbc_tfTaskNew.gridx = 2;
	    gbc_tfTaskNew.gridy = 2;
		add(getTextFieldTaskNew(), gbc_tfTaskNew);
		
		cbWithoutRelations = UIFactory.createJCheckBox(I18n.get("CloneTaskPanel.Label.WithoutRelations"));
		GridBagConstraints gbc_cbWithoutRelations = new GridBagConstraints();
	    // The checkbox sits in the last content row under the fields, so it has no bottom inset.
	    gbc_cbWithoutRelations.insets = new Insets(0, 0, 0, 5);
	    gbc_cbWithoutRelations.fill = GridBagConstraints.BOTH;
	    gbc_cbWithoutRelations.gridx = 2;
	    gbc_cbWithoutRelations.gridy = 3;
		add(cbWithoutRelations, gbc_cbWithoutRelations);
		
	}


	/**
	 * This method initializes textFieldTask
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTextFieldTask() {
		// The original task is shown only for reference, so this field is made non-editable when
		// it is first created.
		if (tfFieldTask == null) {
			tfFieldTask = UIFactory.createJTextField();
			tfFieldTask.setEditable(false);
		}
		return tfFieldTask;
	}


	/**
	 * This method initializes textFieldTaskNew	
	 * 	
	 * @return javax.swing.JTextField
	 */
	protected JTextField getTextFieldTaskNew() {
		// Unlike the original-task field, this one stays editable because the user types the new
		// task's name into it.
		if (tfTaskNew == null) {
			tfTaskNew = UIFactory.createJTextField();
		}
		return tfTaskNew;
	}


	/**
	 * Relies on initialize() having assigned lblTaskNew, which the constructor guarantees.
	 */
	protected void setLblTaskNewText(String text) {
		lblTaskNew.setText(text);
	}


	protected String getTfTaskNewText() {
		// Goes through getTfTaskNew(), which returns the field without lazy creation; that is
		// still non-null after construction because initialize() created it.
		return getTfTaskNew().getText();
	}
	
	protected JTextField getTfFieldTask() {
		return tfFieldTask;
	}
	protected JTextField getTfTaskNew() {
		return tfTaskNew;
	}
	public JCheckBox getCbWithoutRelations() {
		return cbWithoutRelations;
	}

	// The members below are moved in from the 001 copy for the older CloneTaskPane. Its tri-state
	// boxes are hidden there as well (not laid out here); their state is set and read through
	// the setSelected_/isSelected_ methods.
	private JTriStateBox jCheckBoxTaskGroups = null;
	private JTriStateBox jCheckBoxRestoreUsers = null;
	private JTriStateBox jCheckBoxTaskEvents = null;

	/**
	 * Each tri-state box is built on the first call to any of its accessors and is never made
	 * visible here, so a read before any set returns the box's initial state.
	 */
	private JTriStateBox getJTriStateBoxTaskGroups() {
		if (jCheckBoxTaskGroups == null) {
			jCheckBoxTaskGroups = new JTriStateBox();
			jCheckBoxTaskGroups.setText("Task Groups");
			jCheckBoxTaskGroups.setVisible(false);
		}
		return jCheckBoxTaskGroups;
	}

	private JTriStateBox getJTriStateBoxRestoreUsers() {
		if (jCheckBoxRestoreUsers == null) {
			jCheckBoxRestoreUsers = new JTriStateBox();
			jCheckBoxRestoreUsers.setText("Restore Users");
			jCheckBoxRestoreUsers.setVisible(false);
		}
		return jCheckBoxRestoreUsers;
	}

	private JTriStateBox getJTriStateBoxTaskEvents() {
		if (jCheckBoxTaskEvents == null) {
			jCheckBoxTaskEvents = new JTriStateBox();
			jCheckBoxTaskEvents.setText("Task Events");
			jCheckBoxTaskEvents.setVisible(false);
		}
		return jCheckBoxTaskEvents;
	}

	/**
	 * The int overload passes a tri-state value to setTriState, while the boolean overload below
	 * only sets the plain selected flag.
	 */
	public void setSelected_RestoreUsers(int state) {
		getJTriStateBoxRestoreUsers().setTriState(state);
	}

	public void setSelected_RestoreUsers(boolean b) {
		getJTriStateBoxRestoreUsers().setSelected(b);
	}

	/**
	 * Reads the box's tri-state value, which can differ from the boolean that
	 * isSelected_RestoreUsers() returns.
	 */
	public int getTriState_RestoreUsers() {
		return getJTriStateBoxRestoreUsers().getTriState();
	}

	public boolean isSelected_RestoreUsers() {
		return getJTriStateBoxRestoreUsers().isSelected();
	}

	public void setSelected_TaskEvents(int state) {
		getJTriStateBoxTaskEvents().setTriState(state);
	}

	public void setSelected_TaskEvents(boolean b) {
		getJTriStateBoxTaskEvents().setSelected(b);
	}

	public int getTriState_TaskEvents() {
		return getJTriStateBoxTaskEvents().getTriState();
	}

	public boolean isSelected_TaskEvents() {
		return getJTriStateBoxTaskEvents().isSelected();
	}

	public void setSelected_TaskGroups(int state) {
		getJTriStateBoxTaskGroups().setTriState(state);
	}

	public void setSelected_TaskGroups(boolean b) {
		getJTriStateBoxTaskGroups().setSelected(b);
	}

	public int getTriState_TaskGroups() {
		return getJTriStateBoxTaskGroups().getTriState();
	}

	public boolean isSelected_TaskGroups() {
		return getJTriStateBoxTaskGroups().isSelected();
	}

	/**
	 * Safe to call any time after construction, since lblTask is assigned in initialize().
	 */
	public void setText_LabelTask(String text) {
		lblTask.setText(text);
	}

	/**
	 * Delegates to setLblTaskNewText so both entry points change the same label.
	 */
	public void setText_LabelTaskNew(String text) {
		setLblTaskNewText(text);
	}

	public void setText_Task(String text) {
		getTextFieldTask().setText(text);
	}

	public void setText_TaskNew(String text) {
		getTextFieldTaskNew().setText(text);
	}

	/**
	 * Returns the current contents of the editable new-task field, including an empty string if
	 * the user cleared it.
	 */
	public String getText_TaskNew() {
		return getTfTaskNewText();
	}

	/**
	 * Uses the lazy getter, so this call also works before the field would otherwise have been
	 * created.
	 */
	public void requestFocus_TaskNew() {
		getTextFieldTaskNew().requestFocus();
	}
}
