/*
 * Builds a fixed-size form for cloning a task: a read-only field for the original task's name, an
 * editable field for the new name, and three tri-state boxes. The constructor calls initialize,
 * which places every child at absolute pixel positions. The public accessors then let the owning
 * dialog fill in the texts, read back the new name, move focus to it, and set or read each box.
 * The three boxes are created hidden, so their states can be set and read without being shown to
 * the user.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.swing.JTriStateBox;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel for cloning tasks
 *
 */
public class CloneTaskPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    /**
     * Both labels are created directly inside initialize rather than by lazy getters, so
     * setText_LabelTask and setText_LabelTaskNew depend on the constructor having already run.
     */
    private JLabel jLabelTask = null;

    private JLabel jLabelTaskNew = null;

    private JTextField jTextFieldTask = null;

    private JTextField jTextFieldTaskNew = null;

    /**
     * Each tri-state box is created on first use by its getter, and every accessor below goes
     * through that getter, so the box exists even if it was never added to the panel.
     */
    private JTriStateBox jCheckBoxTaskGroups = null;

    private JTriStateBox jCheckBoxRestoreUsers = null;

    private JTriStateBox jCheckBoxTaskEvents = null;
    /**
     * This is the default constructor
     */
    public CloneTaskPanel() {
        super();
        // This call must stay in the constructor: the setText_, getText_ and requestFocus_ methods
        // at the end of the class use the fields directly and would throw NullPointerException if
        // they were still null.
        initialize();
    }

    /**
     * This method initializes this
     *
     */
    private void initialize() {
        jLabelTaskNew = new JLabel();
        jLabelTaskNew.setBounds(new Rectangle(30, 60, 127, 16));
        jLabelTaskNew.setText(LocalStrings.getString("CloneTaskPanel.New_Task"));
        jLabelTaskNew.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        jLabelTask = new JLabel();
        jLabelTask.setText(LocalStrings.getString("CloneTaskPanel.Original_Task"));
        jLabelTask.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        jLabelTask.setBounds(new Rectangle(30, 30, 126, 16));
        // With a null layout each child keeps the bounds set on it: labels sit at x 30 and fields
        // at x 165, on rows y 30 and y 60, inside a 400 by 195 panel.
        this.setLayout(null);
        this.setBounds(new Rectangle(0, 0, 400, 195));

        // The order of the add calls does not decide where anything appears, because placement
        // comes only from each child's bounds.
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
        if (jTextFieldTask == null) {
            jTextFieldTask = new JTextField();
            jTextFieldTask.setBounds(new Rectangle(165, 30, 211, 20));
            // The original task name is display-only; the only way to change it is setText_Task.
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
        // Public and lazy, so callers get the same field that initialize added to the panel, not a
        // new one.
        if (jTextFieldTaskNew == null) {
            jTextFieldTaskNew = new JTextField();
            jTextFieldTaskNew.setBounds(new Rectangle(165, 60, 210, 20));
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
            // The boxes' y positions are 92 here, 120 for task events and 150 for restore users,
            // so they appear top to bottom in that order even though they are added in a different
            // order.
            jCheckBoxTaskGroups.setBounds(new Rectangle(165, 92, 211, 21));
            jCheckBoxTaskGroups.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            jCheckBoxTaskGroups.setText("Task Groups");
            // Hidden from the start, and nothing in this class makes it visible again.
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
            jCheckBoxRestoreUsers.setBounds(new Rectangle(165, 150, 211, 24));
            jCheckBoxRestoreUsers.setText("Restore Users");
            jCheckBoxRestoreUsers.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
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
            jCheckBoxTaskEvents.setBounds(new Rectangle(164, 120, 211, 24));
            jCheckBoxTaskEvents.setText("Task Events");
            jCheckBoxTaskEvents.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            jCheckBoxTaskEvents.setVisible(false);
        }
        return jCheckBoxTaskEvents;
    }

    /**
     * Sets the state by triState
     *
     * @param triState
     */
    public void setSelected_RestoreUsers(int triState) {
        // The int is passed unchanged to setTriState; this method does no range checking of its
        // own.
        getJTriStateBoxRestoreUsers().setTriState(triState);
    }
    /**
     * Sets the state by boolean
     *
     * @param triState
     */
    public void setSelected_RestoreUsers(boolean triState) {
        // The boolean overload uses setSelected instead, so only the plain selected or unselected
        // states can be set this way.
        getJTriStateBoxRestoreUsers().setSelected(triState);
    }

    /**
     * Gets the state by triState
     *
     * @return triState
     */
    public int getTriState_RestoreUsers() {
        // Reads the same box that both setters write, so the value comes from whichever setter ran
        // last or from the user.
        return getJTriStateBoxRestoreUsers().getTriState();
    }

    /**
     * Gets the state by boolean
     *
     * @return triState
     */
    public boolean isSelected_RestoreUsers() {
        return getJTriStateBoxRestoreUsers().isSelected();
    }

    /**
     * Sets the state by triState
     *
     * @param triState
     */
    public void setSelected_TaskEvents(int triState) {
        getJTriStateBoxTaskEvents().setTriState(triState);
    }
    /**
     * Sets the state by boolean
     *
     * @param triState
     */
    public void setSelected_TaskEvents(boolean triState) {
        getJTriStateBoxTaskEvents().setSelected(triState);
    }

    /**
     * Gets the state by triState
     *
     * @return triState
     */
    public int getTriState_TaskEvents() {
        return getJTriStateBoxTaskEvents().getTriState();
    }

    /**
     * Gets the state by boolean
     *
     * @return triState
     */
    public boolean isSelected_TaskEvents() {
        return getJTriStateBoxTaskEvents().isSelected();
    }

    /**
     * Sets the state by triState
     *
     * @param triState
     */
    public void setSelected_TaskGroups(int triState) {
        getJTriStateBoxTaskGroups().setTriState(triState);
    }
    /**
     * Sets the state by boolean
     *
     * @param triState
     */
    public void setSelected_TaskGroups(boolean triState) {
        getJTriStateBoxTaskGroups().setSelected(triState);
    }

    /**
     * Gets the state by triState
     *
     * @return triState
     */
    public int getTriState_TaskGroups() {
        return getJTriStateBoxTaskGroups().getTriState();
    }

    /**
     * Gets the state by boolean
     *
     * @return triState
     */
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
     * Writes into the non-editable field, which is how the original task's name gets shown.
     */
    public void setText_Task(String text) {
        jTextFieldTask.setText(text);
    }

    public void setText_TaskNew(String text) {
        jTextFieldTaskNew.setText(text);
    }

    /**
     * Returns the text exactly as typed; it is not trimmed or checked here.
     */
    public String getText_TaskNew() {
        return jTextFieldTaskNew.getText();
    }

    /**
     * Lets the dialog put the cursor straight into the new-name field.
     */
    public void requestFocus_TaskNew() {
        jTextFieldTaskNew.requestFocus();
    }
}
