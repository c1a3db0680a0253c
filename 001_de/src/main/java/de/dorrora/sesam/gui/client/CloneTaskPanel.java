/*
 * Lays out the editable part of the copy dialog with a null layout and fixed pixel bounds. It
 * holds a read-only field for the original task name and a field for the new name, which the
 * owning dialog reads and filters. Three tri-state boxes for task groups, task events and restore
 * users are placed but hidden. The remaining public methods are thin wrappers that set or read the
 * state of these widgets.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.swing.JTriStateBox;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The constructor builds every widget in initialize, so the wrappers that use the fields directly,
 * such as setText_Task, assume construction has finished.
 */
public class CloneTaskPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private JLabel jLabelTask = null;

	private JLabel jLabelTaskNew = null;

	private JTextField jTextFieldTask = null;

	private JTextField jTextFieldTaskNew = null;

	private JTriStateBox jCheckBoxTaskGroups = null;

	private JTriStateBox jCheckBoxRestoreUsers = null;

	private JTriStateBox jCheckBoxTaskEvents = null;

	/**
	 * This is the default constructor
	 */
	public CloneTaskPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// Every position is absolute because the layout is null. Labels sit at x 30 and inputs at
		// about x 165, with rows at y 30, 60, 92, 120 and 150.
		jLabelTaskNew = new JLabel();
		jLabelTaskNew.setBounds(new java.awt.Rectangle(30, 60, 127, 16));
		jLabelTaskNew.setText(LocalStrings.getString("CloneTaskPanel.New_Task"));
		jLabelTaskNew.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));

		jLabelTask = new JLabel();
		jLabelTask.setText(LocalStrings.getString("CloneTaskPanel.Original_Task"));
		jLabelTask.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		jLabelTask.setBounds(new java.awt.Rectangle(30, 30, 126, 16));
		// With a null layout, setBounds alone fixes where each added child appears.
		this.setLayout(null);
		this.setBounds(new java.awt.Rectangle(0, 0, 400, 195));
		this.add(jLabelTask, null);
		this.add(jLabelTaskNew, null);
		this.add(getJTextFieldTask(), null);
		this.add(getJTextFieldTaskNew(), null);
		this.add(getJTriStateBoxTaskGroups(), null);
		this.add(getJTriStateBoxRestoreUsers(), null);
		this.add(getJTriStateBoxTaskEvents(), null);
	}

	/**
	 * This method initializes jTextFieldTask
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextFieldTask() {
		// Read-only, because it only shows which task is being copied.
		if (jTextFieldTask == null) {
			jTextFieldTask = new JTextField();
			jTextFieldTask.setBounds(new java.awt.Rectangle(165, 30, 211, 20));
			jTextFieldTask.setEditable(false);
		}
		return jTextFieldTask;
	}

	/**
	 * This method initializes jTextFieldTaskNew
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getJTextFieldTaskNew() {
		if (jTextFieldTaskNew == null) {
			jTextFieldTaskNew = new JTextField();
			jTextFieldTaskNew.setBounds(new java.awt.Rectangle(165, 60, 210, 20));
		}
		return jTextFieldTaskNew;
	}

	/**
	 * This method initializes jCheckBoxTaskGroups
	 * 
	 * @return de.dorrora.swing.JTriStateBox
	 */
	private JTriStateBox getJTriStateBoxTaskGroups() {
		if (jCheckBoxTaskGroups == null) {
			jCheckBoxTaskGroups = new JTriStateBox();
			jCheckBoxTaskGroups.setBounds(new java.awt.Rectangle(165, 92, 211, 21));
			jCheckBoxTaskGroups.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			jCheckBoxTaskGroups.setText("Task Groups");
			// Hidden after creation, and the other two boxes likewise, so their setters and
			// getters work but change nothing the user can see.
			jCheckBoxTaskGroups.setVisible(false);
		}
		return jCheckBoxTaskGroups;
	}

	/**
	 * This method initializes jCheckBoxRestoreUsers
	 * 
	 * @return de.dorrora.swing.JTriStateBox
	 */
	private JTriStateBox getJTriStateBoxRestoreUsers() {
		if (jCheckBoxRestoreUsers == null) {
			jCheckBoxRestoreUsers = new JTriStateBox();
			jCheckBoxRestoreUsers.setBounds(new java.awt.Rectangle(165, 150, 211, 24));
			jCheckBoxRestoreUsers.setText("Restore Users");
			jCheckBoxRestoreUsers.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			jCheckBoxRestoreUsers.setVisible(false);
		}
		return jCheckBoxRestoreUsers;
	}

	/**
	 * This method initializes jCheckBoxTaskEvents
	 * 
	 * @return de.dorrora.swing.JTriStateBox
	 */
	private JTriStateBox getJTriStateBoxTaskEvents() {
		if (jCheckBoxTaskEvents == null) {
			jCheckBoxTaskEvents = new JTriStateBox();
			jCheckBoxTaskEvents.setBounds(new java.awt.Rectangle(164, 120, 211, 24));
			jCheckBoxTaskEvents.setText("Task Events");
			jCheckBoxTaskEvents.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			jCheckBoxTaskEvents.setVisible(false);
		}
		return jCheckBoxTaskEvents;
	}

	/**
	 * The int overloads pass a tri-state value through to JTriStateBox, while the boolean
	 * overloads use plain selection.
	 */
	public void setSelected_RestoreUsers(int state) {
		getJTriStateBoxRestoreUsers().setTriState(state);
	}

	public void setSelected_RestoreUsers(boolean b) {
		getJTriStateBoxRestoreUsers().setSelected(b);
	}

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

	public void setText_LabelTask(String text) {
		jLabelTask.setText(text);
	}

	public void setText_LabelTaskNew(String text) {
		jLabelTaskNew.setText(text);
	}

	/**
	 * Uses the field directly rather than the lazy getter, which works because initialize has
	 * already created it.
	 */
	public void setText_Task(String text) {
		jTextFieldTask.setText(text);
	}

	public void setText_TaskNew(String text) {
		jTextFieldTaskNew.setText(text);
	}

	public String getText_TaskNew() {
		return jTextFieldTaskNew.getText();
	}

	/**
	 * The dialog calls this after rejecting a name that already exists.
	 */
	public void requestFocus_TaskNew() {
		jTextFieldTaskNew.requestFocus();
	}
}
