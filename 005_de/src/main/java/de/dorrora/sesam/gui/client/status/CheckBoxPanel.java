/*
 * Builds a status filter panel with six state check boxes in titled groups, a master check box
 * that toggles them together, and a bottom group of special-state check boxes. The constructor
 * lays out the groups and then registers one shared listener, SymItem, on the six state boxes and
 * the master box. That listener keeps both sides in step: changing the master box sets all six
 * boxes, and changing any single box recomputes the master box through switchAllCB. Callers read
 * the selection as localized element names through getChecked, or take the full name list through
 * getAssumeAllChecked.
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

public class CheckBoxPanel extends JPanel {
	private static final long serialVersionUID = -7968025823490548302L;


	/**
	 * Collects the localized element name of each selected state box in a fixed order: queued,
	 * active, cancelled, error, successful, info. With nothing selected the returned vector is
	 * empty. For example, with only errorCB and infoCB checked it holds two entries, the error
	 * name followed by the info name.
	 */
	public Vector<String> getChecked() {
		Vector<String> vChecked = new Vector<String>();

		if (queuedCB.isSelected())
			vChecked.addElement(LocalStrings.getString("CheckBoxPanel.Element_In_Queue"));
		if (activeCB.isSelected())
			vChecked.addElement(LocalStrings.getString("CheckBoxPanel.Element_Active"));
		if (cancelledCB.isSelected())
			vChecked.addElement(LocalStrings.getString("CheckBoxPanel.Element_Cancelled"));
		if (errorCB.isSelected())
			vChecked.addElement(LocalStrings.getString("CheckBoxPanel.Element_Error"));
		if (successCB.isSelected())
			vChecked.addElement(LocalStrings.getString("CheckBoxPanel.Element_Successful"));
		if (infoCB.isSelected())
			vChecked.addElement(LocalStrings.getString("CheckBoxPanel.Element_Info"));

		return vChecked;
	}

	/**
	 * Returns the same six names in the same order as getChecked but ignores the check box states,
	 * so it equals getChecked's result when every state box is selected.
	 */
	public Vector<String> getAssumeAllChecked() {
		Vector<String> vAllChecked = new Vector<String>();
		vAllChecked.addElement(LocalStrings.getString("CheckBoxPanel.Element_In_Queue"));
		vAllChecked.addElement(LocalStrings.getString("CheckBoxPanel.Element_Active"));
		vAllChecked.addElement(LocalStrings.getString("CheckBoxPanel.Element_Cancelled"));
		vAllChecked.addElement(LocalStrings.getString("CheckBoxPanel.Element_Error"));
		vAllChecked.addElement(LocalStrings.getString("CheckBoxPanel.Element_Successful"));
		vAllChecked.addElement(LocalStrings.getString("CheckBoxPanel.Element_Info"));

		return vAllChecked;
	}

	/**
	 * Sets allCB to true only when all six state boxes are selected, and otherwise to false.
	 */
	private void switchAllCB() {
		// The listener is detached first because a change to allCB would otherwise reach
		// allCB_itemStateChanged and overwrite the six boxes. For example, unchecking errorCB
		// while all six are on would clear allCB and, through it, uncheck the other five as well.
		allCB.removeItemListener(lSymItem);

		if (queuedCB.isSelected() && activeCB.isSelected() && cancelledCB.isSelected() && errorCB.isSelected()
				&& successCB.isSelected() && infoCB.isSelected() == true) {
			allCB.setSelected(true);
		} else {
			allCB.setSelected(false);
		}

		// Reattached so that a later user click on allCB still fans out to the six boxes.
		allCB.addItemListener(lSymItem);
	}

	/**
	 * Enables or disables the six state boxes, allCB and the already-executed box together;
	 * showUnstartedTasksCB and showNonExistingTasksCB keep their current enabled state.
	 */
	protected void enableCbs(boolean enable) {
		queuedCB.setEnabled(enable);
		activeCB.setEnabled(enable);
		cancelledCB.setEnabled(enable);
		errorCB.setEnabled(enable);
		successCB.setEnabled(enable);
		infoCB.setEnabled(enable);
		allCB.setEnabled(enable);
		getShowOnlyRunnedTasksCB().setEnabled(enable);
	}

	/**
	 * Field initializers, including insetCB declared further down, run before this body, so every
	 * component used here already exists.
	 */
	public CheckBoxPanel() {
		setLayout(new BorderLayout());
		this.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.SIZE_9));
		// All six state boxes share the zero margin from insetCB, which keeps the grouped lists
		// compact.
		queuedCB.setMargin(insetCB);
		activeCB.setMargin(insetCB);
		cancelledCB.setMargin(insetCB);
		errorCB.setMargin(insetCB);
		successCB.setMargin(insetCB);
		infoCB.setMargin(insetCB);



		inProgressPanel.setBorder(inProgressBorder);
		inProgressPanel.setAlignmentX(0.0F);
		inProgressPanel.setLayout(new BoxLayout(inProgressPanel, BoxLayout.Y_AXIS));
		// getPanelCenter returns the same lazily built 2x2 grid on each call, so the four groups
		// added here fill its cells in order: in progress, not restorable, restorable, then the
		// allCB group.
		getPanelCenter().add(inProgressPanel);

		queuedCB.setText(LocalStrings.getString("CheckBoxPanel.Checkbox_In_Queue"));
		inProgressPanel.add(queuedCB);
		queuedCB.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.SIZE_9));
		activeCB.setText(LocalStrings.getString("CheckBoxPanel.Checkbox_Active"));
		inProgressPanel.add(activeCB);
		activeCB.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.SIZE_9));
		notRestorablePanel.setBorder(notRestorableBorder);
		notRestorablePanel.setAlignmentX(0.0F);
		notRestorablePanel.setLayout(new BoxLayout(notRestorablePanel, BoxLayout.Y_AXIS));
		getPanelCenter().add(notRestorablePanel);

		cancelledCB.setText(LocalStrings.getString("CheckBoxPanel.Checkbox_Cancelled"));
		notRestorablePanel.add(cancelledCB);
		cancelledCB.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.SIZE_9));
		errorCB.setText(LocalStrings.getString("CheckBoxPanel.Checkbox_Error"));
		notRestorablePanel.add(errorCB);
		errorCB.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.SIZE_9));
		restorablePanel.setBorder(restorableBorder);
		restorablePanel.setAlignmentX(0.0F);
		restorablePanel.setLayout(new BoxLayout(restorablePanel, BoxLayout.Y_AXIS));
		getPanelCenter().add(restorablePanel);

		successCB.setText(LocalStrings.getString("CheckBoxPanel.Checkbox_Successful"));
		restorablePanel.add(successCB);
		successCB.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.SIZE_9));

		infoCB.setText(LocalStrings.getString("CheckBoxPanel.Checkbox_Info"));
		restorablePanel.add(infoCB);
		infoCB.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.SIZE_9));
		allPanel.setBorder(allBorder);
		allPanel.setAlignmentX(0.0F);
		allPanel.setLayout(new BoxLayout(allPanel, BoxLayout.Y_AXIS));
		getPanelCenter().add(allPanel);

		add(getPanelCenter(), BorderLayout.CENTER);

		// The special-state boxes sit below the grid in donePanel. They are not registered with
		// lSymItem in this constructor, so toggling them does not touch allCB or the six state
		// boxes.
		donePanel.setBorder(doneBorder);
		donePanel.setAlignmentX(0.0F);
		donePanel.setLayout(new BoxLayout(donePanel, BoxLayout.Y_AXIS));
		add(donePanel, BorderLayout.SOUTH);

		allCB.setText(LocalStrings.getString("CheckBoxPanel.Checkbox_On"));
		allPanel.add(allCB);
		allCB.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.SIZE_9));

		showOnlyRunnedTasksCB.setText(LocalStrings.getString("CheckBoxPanel.AlreadyExecTasks"));
		showOnlyRunnedTasksCB.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.SIZE_9));
		donePanel.add(showOnlyRunnedTasksCB);
		showUnstartedTasksCB.setText(LocalStrings.getString("CheckBoxPanel.ComboBox_unstarted_tasks"));
		showUnstartedTasksCB.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.SIZE_9));
		donePanel.add(showUnstartedTasksCB);

		showNonExistingTasksCB.setText(LocalStrings.getString("CheckBoxPanel.Checkbox_Existing_tasks"));
		showNonExistingTasksCB.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.SIZE_9));
		// Added to donePanel but hidden; since the field is private, it can only be shown through
		// the component returned by getCBShowNonExistingTasks.
		showNonExistingTasksCB.setVisible(false);
		donePanel.add(showNonExistingTasksCB);


		cbBorder.setTitleFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.SIZE_9));
		cbBorder.setTitle(LocalStrings.getString("CheckBoxPanel.Statusfilter_17"));

		// The titles and fonts are set on border objects that were already attached to their
		// panels above, so the panels pick up these settings.
		inProgressBorder.setTitleColor(Color.black);
		inProgressBorder.setTitleFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.SIZE_9));
		inProgressBorder.setTitle(LocalStrings.getString("CheckBoxPanel.Border_In_Progress"));

		notRestorableBorder.setTitleColor(Color.black);
		notRestorableBorder.setTitleFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.SIZE_9));
		notRestorableBorder.setTitle(LocalStrings.getString("CheckBoxPanel.Border_Not_Restorable"));

		restorableBorder.setTitleColor(Color.black);
		restorableBorder.setTitleFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.SIZE_9));
		restorableBorder.setTitle(LocalStrings.getString("CheckBoxPanel.Border_Restorable"));

		partiallyrestorableBorder.setTitleColor(Color.black);
		partiallyrestorableBorder.setTitleFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.SIZE_9));
		partiallyrestorableBorder.setTitle(LocalStrings.getString("CheckBoxPanel.Border_Partly_Restore"));

		allBorder.setTitleColor(Color.black);
		allBorder.setTitleFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.SIZE_9));
		allBorder.setTitle(LocalStrings.getString("CheckBoxPanel.Border_All_States"));

		doneBorder.setTitleColor(Color.black);
		doneBorder.setTitleFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.SIZE_9));
		doneBorder.setTitle(LocalStrings.getString("CheckBoxPanel.Border_Special_states"));

		// Registration comes last, after all texts are set; from here on, every selection change
		// on these seven boxes runs through SymItem.
		allCB.addItemListener(lSymItem);
		queuedCB.addItemListener(lSymItem);
		activeCB.addItemListener(lSymItem);
		cancelledCB.addItemListener(lSymItem);
		errorCB.addItemListener(lSymItem);
		successCB.addItemListener(lSymItem);
		infoCB.addItemListener(lSymItem);

	}

	/**
	 * Components are package-private fields created at construction; the getters below hand out
	 * these same instances.
	 */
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

	TitledBorder cbBorder = new TitledBorder();
	TitledBorder inProgressBorder = new TitledBorder();
	TitledBorder notRestorableBorder = new TitledBorder();
	TitledBorder restorableBorder = new TitledBorder();
	TitledBorder partiallyrestorableBorder = new TitledBorder();
	TitledBorder allBorder = new TitledBorder();
	TitledBorder doneBorder = new TitledBorder();

	/**
	 * A single shared instance is required so that switchAllCB can remove and re-add exactly this
	 * listener on allCB.
	 */
	SymItem lSymItem = new SymItem();

	/**
	 * Dispatches by event source. allCB fans its new state out to the six boxes, and the two
	 * special-state boxes go to their own handlers. Any other source, which here means one of the
	 * six state boxes, triggers switchAllCB.
	 */
	class SymItem implements ItemListener {
		@Override
		public void itemStateChanged(java.awt.event.ItemEvent event) {
			Object object = event.getSource();
			if (object == allCB)
				allCB_itemStateChanged(event);
			else if (object == showOnlyRunnedTasksCB)
				showOnlyRunnedTasksCB_itemStateChanged(event);
			else if (object == showUnstartedTasksCB)
				showUnstartedTasksCB_itemStateChanged(event);
			else
				switchAllCB();
		}
	}

	/**
	 * Copies allCB's new state to each state box. Every changed box fires its own event and runs
	 * switchAllCB, which can briefly set allCB back to false while some boxes are still unchecked.
	 * For example, checking allCB with only queuedCB on changes the five other boxes. Once infoCB,
	 * the last of them, is set, all six are on, so allCB ends up true.
	 */
	private void allCB_itemStateChanged(ItemEvent event) {
		boolean activate = event.getStateChange() == ItemEvent.SELECTED;
		queuedCB.setSelected(activate);
		activeCB.setSelected(activate);
		cancelledCB.setSelected(activate);
		errorCB.setSelected(activate);
		successCB.setSelected(activate);
		infoCB.setSelected(activate);
	}

	public void showUnstartedTasksCB_itemStateChanged(java.awt.event.ItemEvent event) {

	}

	public void showOnlyRunnedTasksCB_itemStateChanged(java.awt.event.ItemEvent event) {

	}

	String getCVSId() {
		return "$Id: CheckBoxPanel.java,v 1.22 2012/10/10 14:06:49 jdev Exp $";
	}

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

	/**
	 * Zero margin on all four sides; it is initialized before the constructor body even though it
	 * is declared down here.
	 */
	Insets insetCB = new Insets(0, 0, 0, 0);

	public JCheckBox getCBShowNonExistingTasks() {
		return showNonExistingTasksCB;
	}

	private final JCheckBox showNonExistingTasksCB = new JCheckBox();
	private JideButton buttonMemFilter = null;
	private JPanel panelCenter = null;

	/**
	 * Created on the first call and reused afterwards, as a hyperlink-style button with white
	 * text; this class never adds it to its own layout.
	 */
	public JideButton getButtonMemFilter() {
		if (buttonMemFilter == null) {
			buttonMemFilter = new JideButton();
			buttonMemFilter.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			buttonMemFilter.setBorderPainted(false);
			buttonMemFilter.setOpaque(false);
			buttonMemFilter.setForeground(Color.white);
			buttonMemFilter.setButtonStyle(JideButton.HYPERLINK_STYLE);

			buttonMemFilter.setText(LocalStrings.getString("TaskByStatus.Button_Mem_Filter"));
		}
		return buttonMemFilter;
	}

	/**
	 * Sets the six state boxes directly. Each box that changes fires its event, so switchAllCB
	 * brings allCB into line without it being set here.
	 */
	public void setAllSelected(boolean allSelected) {
		queuedCB.setSelected(allSelected);
		activeCB.setSelected(allSelected);
		cancelledCB.setSelected(allSelected);
		errorCB.setSelected(allSelected);
		successCB.setSelected(allSelected);
		infoCB.setSelected(allSelected);
	}

	/**
	 * Lazily builds the 2x2 grid that holds the four state groups; the constructor relies on
	 * repeated calls returning this one instance.
	 */
	public JPanel getPanelCenter() {
		if (panelCenter == null) {
			GridLayout gridLayout = new GridLayout(2, 2);
			panelCenter = new JPanel();
			panelCenter.setLayout(gridLayout);
		}
		return panelCenter;
	}

	public JPanel getDonePanel() {
		return donePanel;
	}

}
