/*
 * Builds a status filter panel. Six status checkboxes sit in pairs in three titled sub-panels,
 * which share a 2x2 center grid with an "all" panel, and a south panel holds special-case
 * checkboxes. One inner SymItem listener routes every item event: toggling allCB sets all six
 * status boxes, toggling any status box recomputes allCB, and the two special boxes go to empty
 * hook methods that subclasses override. getChecked turns the selected status boxes into localized
 * element strings, and getAssumeAllChecked returns the full list in the same order.
 */
package de.dorrora.sesam.gui.client.status;

import com.jidesoft.swing.JideButton;
import com.symantec.itools.javax.swing.borders.TitledBorder;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The constructor configures fields declared further down, which works because instance field
 * initializers run before the constructor body, right after super().
 */
public class CheckBoxPanel extends JPanel {
    private static final long serialVersionUID = -7968025823490548302L;

    public CheckBoxPanel() {
	super();
	this.setLayout(new BorderLayout());
	this.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
	// Zero margins keep the checkboxes compact in the 9-point layout.
	queuedCB.setMargin(insetCB);
	activeCB.setMargin(insetCB);
	cancelledCB.setMargin(insetCB);
	errorCB.setMargin(insetCB);
	successCB.setMargin(insetCB);
	infoCB.setMargin(insetCB);
	inProgressPanel.setBorder(inProgressBorder);
	inProgressPanel.setAlignmentX((float) 0.0);
	// A BoxLayout must be given the same panel it is installed on. Y_AXIS stacks the two
	// checkboxes vertically.
	inProgressPanel.setLayout(new BoxLayout(inProgressPanel, BoxLayout.Y_AXIS));
	// The grid fills row by row in adding order: in-progress top-left, not-restorable top-right,
	// restorable bottom-left, all bottom-right.
	getPanelCenter().add(inProgressPanel);
	queuedCB.setText(LocalStrings.getString("CheckBoxPanel.Checkbox_In_Queue"));
	inProgressPanel.add(queuedCB);
	queuedCB.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
	activeCB.setText(LocalStrings.getString("CheckBoxPanel.Checkbox_Active"));
	inProgressPanel.add(activeCB);
	activeCB.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
	notRestorablePanel.setBorder(notRestorableBorder);
	notRestorablePanel.setAlignmentX((float) 0.0);
	notRestorablePanel.setLayout(new BoxLayout(notRestorablePanel, BoxLayout.Y_AXIS));
	getPanelCenter().add(notRestorablePanel);
	cancelledCB.setText(LocalStrings.getString("CheckBoxPanel.Checkbox_Cancelled"));
	notRestorablePanel.add(cancelledCB);
	cancelledCB.setFont(new Font(SepFont.DEFAULT_NAME,
				     SepFont.DEFAULT_STYLE,
				     SepFont.SIZE_9));
	errorCB.setText(LocalStrings.getString("CheckBoxPanel.Checkbox_Error"));
	notRestorablePanel.add(errorCB);
	errorCB.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
	restorablePanel.setBorder(restorableBorder);
	restorablePanel.setAlignmentX((float) 0.0);
	restorablePanel.setLayout(new BoxLayout(restorablePanel, BoxLayout.Y_AXIS));
	getPanelCenter().add(restorablePanel);
	successCB.setText(LocalStrings.getString("CheckBoxPanel.Checkbox_Successful"));
	restorablePanel.add(successCB);
	successCB.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
	infoCB.setText(LocalStrings.getString("CheckBoxPanel.Checkbox_Info"));
	restorablePanel.add(infoCB);
	infoCB.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
	allPanel.setBorder(allBorder);
	allPanel.setAlignmentX((float) 0.0);
	allPanel.setLayout(new BoxLayout(allPanel, BoxLayout.Y_AXIS));
	getPanelCenter().add(allPanel);
	this.add(getPanelCenter(), BorderLayout.CENTER);
	donePanel.setBorder(doneBorder);
	donePanel.setAlignmentX((float) 0.0);
	donePanel.setLayout(new BoxLayout(donePanel, BoxLayout.Y_AXIS));
	this.add(donePanel, BorderLayout.SOUTH);
	allCB.setText(LocalStrings.getString("CheckBoxPanel.Checkbox_On"));
	allPanel.add(allCB);
	allCB.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
	showOnlyRunnedTasksCB.setText(LocalStrings.getString("CheckBoxPanel.AlreadyExecTasks"));
	showOnlyRunnedTasksCB.setFont(new Font(SepFont.DEFAULT_NAME,
					       SepFont.DEFAULT_STYLE,
					       SepFont.SIZE_9));
	donePanel.add(showOnlyRunnedTasksCB);
	showUnstartedTasksCB.setText(LocalStrings.getString("CheckBoxPanel.ComboBox_unstarted_tasks"));
	showUnstartedTasksCB.setFont(new Font(SepFont.DEFAULT_NAME,
					      SepFont.DEFAULT_STYLE,
					      SepFont.SIZE_9));
	donePanel.add(showUnstartedTasksCB);
	showNonExistingTasksCB.setText(LocalStrings.getString("CheckBoxPanel.Checkbox_Existing_tasks"));
	showNonExistingTasksCB.setFont(new Font(SepFont.DEFAULT_NAME,
						SepFont.DEFAULT_STYLE,
						SepFont.SIZE_9));
	// This box stays hidden, gets no item listener below, and is left out of enableCbs, so it has
	// no behaviour in this class.
	showNonExistingTasksCB.setVisible(false);
	donePanel.add(showNonExistingTasksCB);
	cbBorder.setTitleFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
	cbBorder.setTitle(LocalStrings.getString("CheckBoxPanel.Statusfilter_17"));
	inProgressBorder.setTitleColor(Color.black);
	inProgressBorder.setTitleFont(new Font(SepFont.DEFAULT_NAME,
					       SepFont.DEFAULT_STYLE,
					       SepFont.SIZE_9));
	inProgressBorder.setTitle(LocalStrings.getString("CheckBoxPanel.Border_In_Progress"));
	notRestorableBorder.setTitleColor(Color.black);
	notRestorableBorder.setTitleFont(new Font(SepFont.DEFAULT_NAME,
						  SepFont.DEFAULT_STYLE,
						  SepFont.SIZE_9));
	notRestorableBorder.setTitle(LocalStrings.getString("CheckBoxPanel.Border_Not_Restorable"));
	restorableBorder.setTitleColor(Color.black);
	restorableBorder.setTitleFont(new Font(SepFont.DEFAULT_NAME,
					       SepFont.DEFAULT_STYLE,
					       SepFont.SIZE_9));
	restorableBorder.setTitle(LocalStrings.getString("CheckBoxPanel.Border_Restorable"));
	partiallyrestorableBorder.setTitleColor(Color.black);
	partiallyrestorableBorder.setTitleFont(new Font(SepFont.DEFAULT_NAME,
							SepFont.DEFAULT_STYLE,
							SepFont.SIZE_9));
	partiallyrestorableBorder.setTitle(LocalStrings.getString("CheckBoxPanel.Border_Partly_Restore"));
	allBorder.setTitleColor(Color.black);
	allBorder.setTitleFont(new Font(SepFont.DEFAULT_NAME,
			       SepFont.DEFAULT_STYLE,
			       SepFont.SIZE_9));
	allBorder.setTitle(LocalStrings.getString("CheckBoxPanel.Border_All_States"));
	doneBorder.setTitleColor(Color.black);
	doneBorder.setTitleFont(new Font(SepFont.DEFAULT_NAME,
			        SepFont.DEFAULT_STYLE,
			        SepFont.SIZE_9));
	doneBorder.setTitle(LocalStrings.getString("CheckBoxPanel.Border_Special_states"));
	// One shared SymItem instance handles all nine listened boxes and tells them apart by event
	// source.
	allCB.addItemListener(lSymItem);
	queuedCB.addItemListener(lSymItem);
	activeCB.addItemListener(lSymItem);
	cancelledCB.addItemListener(lSymItem);
	errorCB.addItemListener(lSymItem);
	successCB.addItemListener(lSymItem);
	infoCB.addItemListener(lSymItem);
	showOnlyRunnedTasksCB.addItemListener(lSymItem);
	showUnstartedTasksCB.addItemListener(lSymItem);
    }

    // Dies sind die CBs
    //
    JPanel inProgressPanel = new JPanel();
    JCheckBox queuedCB = new JCheckBox();
    JCheckBox activeCB = new JCheckBox();

    JPanel notRestorablePanel = new JPanel();
    JCheckBox errorCB = new JCheckBox();
    JCheckBox cancelledCB = new JCheckBox();

    JPanel restorablePanel = new JPanel();
    JCheckBox successCB = new JCheckBox();
    JCheckBox infoCB = new JCheckBox();

    JPanel allPanel = new JPanel();
    JCheckBox allCB = new JCheckBox();

    JPanel donePanel = new JPanel();
    JCheckBox showOnlyRunnedTasksCB = new JCheckBox();
    JCheckBox showUnstartedTasksCB = new JCheckBox();

    // und die Borders
    TitledBorder cbBorder = new TitledBorder();
    TitledBorder inProgressBorder = new TitledBorder();
    TitledBorder notRestorableBorder = new TitledBorder();
    TitledBorder restorableBorder = new TitledBorder();
    TitledBorder partiallyrestorableBorder = new TitledBorder();
    TitledBorder allBorder = new TitledBorder();
    TitledBorder doneBorder = new TitledBorder();

    // Ein Listener f√ºr Items
    SymItem lSymItem = new SymItem();

    // and this is needed for space.
    Insets insetCB = new Insets(0, 0, 0, 0);

    /**
     * Liefert ei Vector (String) mit den derzeit selektierten Eintraegen
     * 
     * @return
     */

    public Vector<String> getChecked() {
	// Output order is fixed (queue, active, cancelled, error, success, info) whatever the click
	// order. With only error and info checked, the result is [Element_Error text, Element_Info
	// text], and with none checked it is an empty vector. allCB and the special boxes never
	// contribute.
	Vector<String> selected = new Vector<String>();
	if (queuedCB.isSelected()) selected.addElement(LocalStrings.getString("CheckBoxPanel.Element_In_Queue"));
	if (activeCB.isSelected()) selected.addElement(LocalStrings.getString("CheckBoxPanel.Element_Active"));
	if (cancelledCB.isSelected()) selected.addElement(LocalStrings.getString("CheckBoxPanel.Element_Cancelled"));
	if (errorCB.isSelected()) selected.addElement(LocalStrings.getString("CheckBoxPanel.Element_Error"));
	if (successCB.isSelected()) selected.addElement(LocalStrings.getString("CheckBoxPanel.Element_Successful"));
	if (infoCB.isSelected()) selected.addElement(LocalStrings.getString("CheckBoxPanel.Element_Info"));
	return selected;
    }

    /**
     * liefert einen Vector mit s√§mlichen Eintraegen
     * 
     * @return
     */

    public Vector<String> getAssumeAllChecked() {
	// Uses the same keys and order as getChecked, so with all six checked the two methods return
	// equal contents.
	Vector<String> all = new Vector<String>();
	all.addElement(LocalStrings.getString("CheckBoxPanel.Element_In_Queue"));
	all.addElement(LocalStrings.getString("CheckBoxPanel.Element_Active"));
	all.addElement(LocalStrings.getString("CheckBoxPanel.Element_Cancelled"));
	all.addElement(LocalStrings.getString("CheckBoxPanel.Element_Error"));
	all.addElement(LocalStrings.getString("CheckBoxPanel.Element_Successful"));
	all.addElement(LocalStrings.getString("CheckBoxPanel.Element_Info"));
	return all;
    }

    /**
     * Diese Methode muss aufgerufen werden, wenn eins von den 6 Feldern
     * angeklickt wird. Sie prueft ob alle 6 CheckBoxes gesetzt sind. Ist dies
     * der Fall, so wird die AllCheckBox gesetzt sonst nicht
     * 
     * 
     * 
     */
    private void switchAllCB() {
	// The listener is detached so that setSelected on allCB does not reach allCB_itemStateChanged.
	// Otherwise, unchecking error while all six are checked would set allCB false, and its handler
	// would then clear the other five as well.
	allCB.removeItemListener(lSymItem);
	if (queuedCB.isSelected() && activeCB.isSelected() && cancelledCB.isSelected() && errorCB.isSelected()
		&& successCB.isSelected() && infoCB.isSelected())
	    allCB.setSelected(true);
	else allCB.setSelected(false);
	// Reattached so that a user's own click on allCB is handled again.
	allCB.addItemListener(lSymItem);

    }

    /**
     * Hiermit kann man die CheckBoxes aktivieren oder deaktivieren
     * 
     * @param b
     * 
     */

    protected void enableCbs(boolean b) {
	// showUnstartedTasksCB and the hidden box are not affected, so they stay usable while the
	// status boxes are disabled.
	queuedCB.setEnabled(b);
	activeCB.setEnabled(b);
	cancelledCB.setEnabled(b);
	errorCB.setEnabled(b);
	successCB.setEnabled(b);
	infoCB.setEnabled(b);
	allCB.setEnabled(b);
	getShowOnlyRunnedTasksCB().setEnabled(b);
    }

    class SymItem implements java.awt.event.ItemListener {
	public void itemStateChanged(java.awt.event.ItemEvent event) {
	    Object object = event.getSource();
	    // Matching is by object identity, so only these exact component instances take the first
	    // three branches.
	    if (object == allCB) allCB_itemStateChanged(event);
	    else if (object == showOnlyRunnedTasksCB) showOnlyRunnedTasksCB_itemStateChanged(event);
	    else if (object == showUnstartedTasksCB) showUnstartedTasksCB_itemStateChanged(event);
	    else {// Es muss eine der einzelnen Status-CBs sein
		// Any other source here is one of the six status boxes.
		CheckBoxPanel.this.switchAllCB();
	    }
	}
    }

    private void allCB_itemStateChanged(java.awt.event.ItemEvent event) {
	// Each setSelected below fires the box's own event, which calls switchAllCB. When checking
	// all, allCB is briefly set false after each of the first five boxes and true again after
	// infoCB, so the final state is consistent.
	boolean b = (event.getStateChange() == ItemEvent.SELECTED);
	queuedCB.setSelected(b);
	activeCB.setSelected(b);
	cancelledCB.setSelected(b);
	errorCB.setSelected(b);
	successCB.setSelected(b);
	infoCB.setSelected(b);
    }

    /**
     * Diese Methode muss implementiert werden damit die ChekBox (Unbearbeitete
     * Tasks anzeigen) funktioniert.
     * 
     * @param event
     */

    public void showUnstartedTasksCB_itemStateChanged(ItemEvent event) {

    }

    /**
     * siehe showUnstartedTasksCB_itemStateChanged
     * 
     * @param event
     */
    public void showOnlyRunnedTasksCB_itemStateChanged(ItemEvent event) {

    }

    String getCVSId() {
	return "$Id: CheckBoxPanel.java,v 1.22 2012/10/10 14:06:49 jdoe Exp $";
    }

    /**
     * These getters return the live components, so callers can read or change their state and
     * attach listeners directly.
     */
    public JCheckBox getQueuedCB() {
	return queuedCB;
    }

    public JCheckBox getActiveCB() {
	return activeCB;
    }

    public JCheckBox getErrorCB() {
	return errorCB;
    }

    public JCheckBox getCancelledCB() {
	return cancelledCB;
    }

    public JCheckBox getSuccessCB() {
	return successCB;
    }

    public JCheckBox getInfoCB() {
	return infoCB;
    }

    public JCheckBox getAllCB() {
	return allCB;
    }

    public JCheckBox getShowOnlyRunnedTasksCB() {
	return showOnlyRunnedTasksCB;
    }

    public JCheckBox getCBShowUnstartedTasksCB() {
	return showUnstartedTasksCB;
    }

    public Insets getInsetCB() {
	return insetCB;
    }

    // Im Augenblick ist diese CB unsichtbar
    private final JCheckBox showNonExistingTasksCB = new JCheckBox();

    /**
     * The constructor hides this checkbox, so a caller must make it visible before a user can see
     * it.
     */
    public JCheckBox getCBShowNonExistingTasks() {
	return showNonExistingTasksCB;
    }

    private JideButton buttonMemFilter = null;
    private JPanel panelCenter = null;

    public JideButton getButtonMemFilter() {
	// Created lazily and never added to this panel by this class, so the caller decides where it
	// is placed. It has a white foreground and hyperlink style with no painted border.
	if (buttonMemFilter == null) {
	    buttonMemFilter = new JideButton();
	    buttonMemFilter.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
	    buttonMemFilter.setBorderPainted(false);
	    buttonMemFilter.setOpaque(false);
	    buttonMemFilter.setForeground(Color.white);
	    buttonMemFilter.setButtonStyle(JideButton.HYPERLINK_STYLE);
	    buttonMemFilter.setText(LocalStrings.getString("TaskByStatus.Button_Mem_Filter"));
	}
	return buttonMemFilter;
    }

    /**
     * Only the six status boxes are set directly. Their item events run switchAllCB, so allCB ends
     * up matching b. A box already in state b fires no event.
     */
    public void setAllSelected(boolean b) {
	queuedCB.setSelected(b);
	activeCB.setSelected(b);
	cancelledCB.setSelected(b);
	errorCB.setSelected(b);
	successCB.setSelected(b);
	infoCB.setSelected(b);
    }

    /**
     * This method initializes panelCenter
     * 
     * @return javax.swing.JPanel
     */
    public  JPanel getPanelCenter() {
	if (panelCenter == null) {
	    // The four sub-panels added in the constructor exactly fill the 2x2 grid. The lazy cache
	    // makes every constructor call add to the same instance.
	    GridLayout gridLayout = new GridLayout(2, 2);
	    panelCenter = new JPanel();
	    panelCenter.setLayout(gridLayout);
	}
	return panelCenter;
    }

    /**
     * @return the donePanel
     */
    public JPanel getDonePanel() {
        // Returns the south panel holding the special-state checkboxes, so callers can add further
        // components to it.
        return donePanel;
    }

}
