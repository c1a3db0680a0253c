/*
 * Builds a Swing panel of checkboxes that choose which task states to show, and reports the choice
 * as a list of localized state labels. The constructor lays out four titled groups in a two-by-two
 * grid (in progress, the Column.Failed group, the Column.Success group and an "all" switch) above
 * a hidden group of task-display boxes. One shared item listener routes each change: the "all" box
 * pushes its state to every visible state box, and a change on any other registered box recomputes
 * whether the "all" box should be checked. setCheckboxDefaults pre-checks boxes from stored
 * settings, and getChecked turns the current selection into the label list.
 */
package de.dorrora.sesam.gui.client.status;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * This JPanel provides a number of JCheckBox's for state filtering. It fires no
 * events itself. The using JComponent class must implement the methods
 * 'showUnstartedTasksCB_itemStateChanged(ItemEvent)' and
 * 'showDoneTasksCB_itemStateChanged(ItemEvent)' to handle events from the
 * contained JCheckBox.
 */
public class CheckBoxPanel extends JPanel {

	private static final long serialVersionUID = -7968025823490548302L;
	private SectionHeaderLabel lblInProgress = UIFactory
			.createSectionHeaderLabel(I18n.get("Column.InProgress"));
	/**
	 * Filled in lazily by getNotRestoreabelBorder and getRestoreabelBorder; the constructor's
	 * first call to each creates them.
	 */
	private SectionHeaderLabel lblNotRestorable = null;
	private SectionHeaderLabel lblRestorable = null;
	private SectionHeaderLabel lblAll = UIFactory
			.createSectionHeaderLabel(I18n.get("CheckBoxPanel.Border.AllStates"));
	private SectionHeaderLabel lblDone = UIFactory
			.createSectionHeaderLabel(I18n.get("Label.Tasks"));
	/**
	 * One zero-margin Insets instance is passed to setMargin of each of the six state boxes, so
	 * they draw without extra padding around their text.
	 */
	private Insets insetCB = new Insets(0, 0, 0, 0);
	/**
	 * The six state boxes plus allCB; each of these seven gets lSymItem in the constructor.
	 */
	private JCheckBox activeCB = UIFactory.createJCheckBox();
	private JCheckBox allCB = UIFactory.createJCheckBox();
	private JCheckBox cancelledCB = UIFactory.createJCheckBox();
	private JCheckBox errorCB = UIFactory.createJCheckBox();
	private JCheckBox warningCB = UIFactory.createJCheckBox();
	private JCheckBox queuedCB = UIFactory.createJCheckBox();
	private JCheckBox successCB = UIFactory.createJCheckBox();
	private JPanel allPanel = UIFactory.createJPanel();
	private JPanel donePanel = UIFactory.createJPanel();
	private JPanel inProgressPanel = UIFactory.createJPanel();
	private JPanel notRestorablePanel = UIFactory.createJPanel();
	/**
	 * Built lazily by getPanelCenter; the constructor obtains it before laying it out, so it is
	 * non-null once construction ends.
	 */
	private JPanel panelCenter = null;
	private JPanel restorablePanel = UIFactory.createJPanel();
	/**
	 * A single listener shared by the six state boxes and allCB; it tells them apart by event
	 * source.
	 */
	private SymItem lSymItem = new SymItem();
	/**
	 * Task-display boxes created in the constructor rather than in initializers; they start hidden
	 * inside the hidden donePanel.
	 */
	private JCheckBox showExistingTasksCB;
	private JCheckBox showInactiveTasksCB;
	private JCheckBox showNonExistingTasksCB;
	private JCheckBox showUnstartedTasksCB;

	/**
	 * Builds nested GridBagLayouts inside-out: first the four groups inside panelCenter, then this
	 * panel's own layout holding panelCenter and donePanel. Field initializers have already run,
	 * so every box and panel except the lazily built ones exists when this body starts.
	 */
	public CheckBoxPanel() {

		java.awt.GridBagConstraints gridBagConstraints;

		// panelCenter is a two-by-two grid of groups: in progress at (0,0), the Column.Failed
		// group at (1,0), the Column.Success group at (0,1) and the all group at (1,1). Both real
		// columns have weight 1.0, so they share spare width equally.
		GridBagLayout gbl_panelCenter = new GridBagLayout();
		gbl_panelCenter.columnWidths = new int[] { 0, 0, 0 };
		gbl_panelCenter.rowHeights = new int[] { 0, 0, 0 };
		gbl_panelCenter.columnWeights = new double[] { 1.0, 1.0,
				Double.MIN_VALUE };
		gbl_panelCenter.rowWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
		getPanelCenter().setLayout(gbl_panelCenter);

		this.inProgressPanel.setAlignmentX(0.0F);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 0, 5, 5);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		getPanelCenter().add(this.inProgressPanel, gridBagConstraints);

		// Each group follows the same pattern: a fixed 15-pixel first column left empty, so the
		// boxes placed in column 1 sit indented under the header, which spans both columns at row
		// 0.
		GridBagLayout gbl_inProgressPanel = new GridBagLayout();
		gbl_inProgressPanel.columnWidths = new int[] { 15, 0, 0 };
		gbl_inProgressPanel.rowHeights = new int[] { 0, 0, 0, 0 };
		gbl_inProgressPanel.columnWeights = new double[] { 0.0, 1.0,
				Double.MIN_VALUE };
		gbl_inProgressPanel.rowWeights = new double[] { 0.0, 0.0, 0.0,
				Double.MIN_VALUE };
		this.inProgressPanel.setLayout(gbl_inProgressPanel);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		this.inProgressPanel.add(lblInProgress, gridBagConstraints);

		// Each state box gets the shared zero margin, its localized text and lSymItem; registering
		// lSymItem is what keeps allCB in step when this box changes.
		this.queuedCB.setMargin(this.insetCB);
		this.queuedCB.setText(I18n.get("Label.Queued"));
		this.queuedCB.addItemListener(this.lSymItem);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		// The bottom inset of 5 separates the first box of a group from the second; the second box
		// in each group has no inset.
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		this.inProgressPanel.add(this.queuedCB, gridBagConstraints);

		this.activeCB.setMargin(this.insetCB);
		this.activeCB.setText(I18n.get("Column.Active"));
		this.activeCB.addItemListener(this.lSymItem);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		this.inProgressPanel.add(this.activeCB, gridBagConstraints);

		this.notRestorablePanel.setAlignmentX(0.0F);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		getPanelCenter().add(this.notRestorablePanel, gridBagConstraints);

		GridBagLayout gbl_notRestorablePanel = new GridBagLayout();
		gbl_notRestorablePanel.columnWidths = new int[] { 15, 0, 0 };
		gbl_notRestorablePanel.rowHeights = new int[] { 0, 0, 0, 0 };
		gbl_notRestorablePanel.columnWeights = new double[] { 0.0, 1.0,
				Double.MIN_VALUE };
		gbl_notRestorablePanel.rowWeights = new double[] { 0.0, 0.0, 0.0,
				Double.MIN_VALUE };
		this.notRestorablePanel.setLayout(gbl_notRestorablePanel);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		// The header comes from the lazy getter, so this first call creates it with the
		// Column.Failed text.
		this.notRestorablePanel.add(getNotRestoreabelBorder(),
				gridBagConstraints);

		this.cancelledCB.setMargin(this.insetCB);
		this.cancelledCB.setText(I18n.get("Column.Cancelled"));
		this.cancelledCB.addItemListener(this.lSymItem);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		this.notRestorablePanel.add(this.cancelledCB, gridBagConstraints);

		this.errorCB.setMargin(this.insetCB);
		this.errorCB.setText(I18n.get("Column.Error"));
		this.errorCB.addItemListener(this.lSymItem);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		this.notRestorablePanel.add(this.errorCB, gridBagConstraints);

		this.restorablePanel.setAlignmentX(0.0F);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		// Groups in the right column have no right inset and groups in the bottom row have no
		// bottom inset, so the 5-pixel gaps appear only between groups.
		gridBagConstraints.insets = new Insets(0, 0, 0, 5);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		getPanelCenter().add(this.restorablePanel, gridBagConstraints);

		GridBagLayout gbl_restorablePanel = new GridBagLayout();
		gbl_restorablePanel.columnWidths = new int[] { 15, 0, 0 };
		gbl_restorablePanel.rowHeights = new int[] { 0, 0, 0, 0 };
		gbl_restorablePanel.columnWeights = new double[] { 0.0, 1.0,
				Double.MIN_VALUE };
		gbl_restorablePanel.rowWeights = new double[] { 0.0, 0.0, 0.0,
				Double.MIN_VALUE };
		this.restorablePanel.setLayout(gbl_restorablePanel);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		this.restorablePanel.add(getRestoreabelBorder(), gridBagConstraints);

		this.successCB.setMargin(this.insetCB);
		this.successCB.setText(I18n.get("Column.Success"));
		this.successCB.addItemListener(this.lSymItem);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		this.restorablePanel.add(this.successCB, gridBagConstraints);

		this.warningCB.setMargin(this.insetCB);
		this.warningCB.setText(I18n.get("Label.Warning"));
		this.warningCB.addItemListener(this.lSymItem);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		this.restorablePanel.add(this.warningCB, gridBagConstraints);

		this.allPanel.setAlignmentX(0.0F);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		getPanelCenter().add(this.allPanel, gridBagConstraints);

		GridBagLayout gbl_allPanel = new GridBagLayout();
		gbl_allPanel.columnWidths = new int[] { 15, 0 };
		gbl_allPanel.rowHeights = new int[] { 0, 0, 0 };
		gbl_allPanel.columnWeights = new double[] { 0.0, 1.0 };
		gbl_allPanel.rowWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
		this.allPanel.setLayout(gbl_allPanel);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		this.allPanel.add(lblAll, gridBagConstraints);

		// allCB keeps its default margin, unlike the six state boxes.
		this.allCB.setText(I18n.get("CheckBoxPanel.Checkbox.On"));
		this.allCB.addItemListener(this.lSymItem);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		this.allPanel.add(this.allCB, gridBagConstraints);

		// This panel's own layout: column 0 takes all spare width, column 1 is a fixed 5-pixel
		// gap, and both rows share spare height equally, holding panelCenter above donePanel.
		java.awt.GridBagLayout layout = new GridBagLayout();
		layout.columnWidths = new int[] { 0, 5, 0 };
		layout.rowHeights = new int[] { 0, 0, 0 };
		layout.columnWeights = new double[] { 1.0, 0.0, Double.MIN_VALUE };
		layout.rowWeights = new double[] { 1.0, 1.0, Double.MIN_VALUE };
		setLayout(layout);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 0, 5, 5);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		add(getPanelCenter(), gridBagConstraints);

		this.donePanel.setAlignmentX(0.0F);
		// donePanel starts hidden, and each task box below is hidden too, so showing one takes
		// setVisible(true) on donePanel (through getDonePanel) and on that box.
		this.donePanel.setVisible(false);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.insets = new Insets(0, 0, 0, 5);
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		add(this.donePanel, gridBagConstraints);

		GridBagLayout gbl_donePanel = new GridBagLayout();
		gbl_donePanel.columnWidths = new int[] { 15, 0, 0 };
		gbl_donePanel.rowHeights = new int[] { 0, 0, 0, 0, 0, 0 };
		gbl_donePanel.columnWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
		gbl_donePanel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0,
				Double.MIN_VALUE };
		this.donePanel.setLayout(gbl_donePanel);

		this.showUnstartedTasksCB = UIFactory
				.createJCheckBox(I18n.get("CheckBoxPanel.Checkbox.UnstartedTasks"));
		this.showUnstartedTasksCB.setToolTipText(I18n
				.get("CheckBoxPanel.Tooltip.UnstartedTasks"));
		this.showUnstartedTasksCB.setVisible(false);

		this.showNonExistingTasksCB = UIFactory
				.createJCheckBox(I18n.get("CheckBoxPanel.Checkbox.NonExistingTasks"));
		this.showNonExistingTasksCB.setToolTipText(I18n
				.get("CheckBoxPanel.Tooltip.NonExistingTasks"));
		this.showNonExistingTasksCB.setVisible(false);

		this.showInactiveTasksCB = UIFactory
				.createJCheckBox(I18n.get("CheckBoxPanel.Checkbox.InactiveTasks"));
		this.showInactiveTasksCB.setToolTipText(I18n
				.get("CheckBoxPanel.Tooltip.InactiveTasks"));
		this.showInactiveTasksCB.setVisible(false);

		this.showExistingTasksCB = UIFactory
				.createJCheckBox(I18n.get("CheckBoxPanel.Checkbox.ExistingTasks"));
		this.showExistingTasksCB.setToolTipText(I18n
				.get("CheckBoxPanel.Tooltip.ExistingTasks"));
		this.showExistingTasksCB.setVisible(false);

		// Rows in donePanel run header, existing, inactive, non-existing, then unstarted tasks,
		// all boxes in the indented column 1.
		GridBagConstraints gbc_lblDone = new GridBagConstraints();
		gbc_lblDone.gridwidth = 2;
		gbc_lblDone.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblDone.insets = new Insets(0, 0, 5, 0);
		gbc_lblDone.gridx = 0;
		gbc_lblDone.gridy = 0;
		this.donePanel.add(this.lblDone, gbc_lblDone);

		GridBagConstraints gbc_showDoneTasksCB = new GridBagConstraints();
		gbc_showDoneTasksCB.fill = GridBagConstraints.BOTH;
		gbc_showDoneTasksCB.gridx = 1;
		gbc_showDoneTasksCB.gridy = 1;
		this.donePanel.add(this.showExistingTasksCB, gbc_showDoneTasksCB);

		GridBagConstraints gbc_showInactiveTasksCB = new GridBagConstraints();
		gbc_showInactiveTasksCB.fill = GridBagConstraints.BOTH;
		gbc_showInactiveTasksCB.gridx = 1;
		gbc_showInactiveTasksCB.gridy = 2;
		this.donePanel.add(this.showInactiveTasksCB, gbc_showInactiveTasksCB);

		GridBagConstraints gbc_showNonExistingTasksCB = new GridBagConstraints();
		gbc_showNonExistingTasksCB.fill = GridBagConstraints.BOTH;
		gbc_showNonExistingTasksCB.gridx = 1;
		gbc_showNonExistingTasksCB.gridy = 3;
		this.donePanel.add(this.showNonExistingTasksCB,
				gbc_showNonExistingTasksCB);

		GridBagConstraints gbc_showUnstartedTasksCB = new GridBagConstraints();
		gbc_showUnstartedTasksCB.fill = GridBagConstraints.BOTH;
		gbc_showUnstartedTasksCB.gridx = 1;
		gbc_showUnstartedTasksCB.gridy = 4;
		this.donePanel.add(this.showUnstartedTasksCB, gbc_showUnstartedTasksCB);

	}

	/**
	 * Returns the localized labels of the checked state boxes in the fixed order queued, active,
	 * cancelled, error, success, warning. Visibility is not consulted here, unlike switchAllCB.
	 * With nothing checked the vector is empty. Example: with only errorCB and warningCB checked
	 * the result is the Column.Error text followed by the Label.Info text, not the Label.Warning
	 * text the box displays.
	 */
	public Vector<String> getChecked() {
		Vector<String> selected = new Vector<>();
		if (queuedCB.isSelected())
			selected.addElement(I18n.get("Label.Queued"));
		if (activeCB.isSelected())
			selected.addElement(I18n.get("Column.Active"));
		if (cancelledCB.isSelected())
			selected.addElement(I18n.get("Column.Cancelled"));
		if (errorCB.isSelected())
			selected.addElement(I18n.get("Column.Error"));
		if (successCB.isSelected())
			selected.addElement(I18n.get("Column.Success"));
		if (warningCB.isSelected())
			selected.addElement(I18n.get("Label.Info"));
		return selected;
	}

	/**
	 * Returns the same six labels getChecked gives when every box is checked, in the same order,
	 * whatever the boxes' actual state; a fresh vector is built on each call.
	 */
	public Vector<String> getAssumeAllChecked() {

		Vector<String> all = new Vector<>();
		all.addElement(I18n.get("Label.Queued"));
		all.addElement(I18n.get("Column.Active"));
		all.addElement(I18n.get("Column.Cancelled"));
		all.addElement(I18n.get("Column.Error"));
		all.addElement(I18n.get("Column.Success"));
		all.addElement(I18n.get("Label.Info"));
		return all;
	}

	/**
	 * Reads each state from the "SESAM settings" init section. A box is checked when its value is
	 * non-null, not "0" and not empty. Nothing here unchecks a box. The "info" setting checks the
	 * warning box, which is reported under the Label.Info text.
	 */
	void setCheckboxDefaults() {
		String CheckBoxDefault = Globals.readInit("SESAM settings", "inQueue");
		// Each setSelected(true) on an unchecked box fires lSymItem, so switchAllCB runs and allCB
		// becomes checked once all visible boxes are.
		if ((CheckBoxDefault != null) && (!CheckBoxDefault.equals("0")) && (!CheckBoxDefault.equals(""))) {
			queuedCB.setSelected(true);
		}
		CheckBoxDefault = Globals.readInit("SESAM settings", "active");
		if ((CheckBoxDefault != null) && (!CheckBoxDefault.equals("0")) && (!CheckBoxDefault.equals(""))) {
			activeCB.setSelected(true);
		}
		CheckBoxDefault = Globals.readInit("SESAM settings", "cancelled");
		if ((CheckBoxDefault != null) && (!CheckBoxDefault.equals("0")) && (!CheckBoxDefault.equals(""))) {
			cancelledCB.setSelected(true);
		}
		CheckBoxDefault = Globals.readInit("SESAM settings", "error");
		if ((CheckBoxDefault != null) && (!CheckBoxDefault.equals("0")) && (!CheckBoxDefault.equals(""))) {
			errorCB.setSelected(true);
		}
		CheckBoxDefault = Globals.readInit("SESAM settings", "success");
		if ((CheckBoxDefault != null) && (!CheckBoxDefault.equals("0")) && (!CheckBoxDefault.equals(""))) {
			successCB.setSelected(true);
		}
		CheckBoxDefault = Globals.readInit("SESAM settings", "info");
		if ((CheckBoxDefault != null) && (!CheckBoxDefault.equals("0")) && (!CheckBoxDefault.equals(""))) {
			warningCB.setSelected(true);
		}
	}

	/**
	 * Sets allCB to the AND of the visible state boxes' selections; hidden boxes are skipped, and
	 * if all six were hidden allSelected would stay true. Example: all six visible and all checked
	 * except errorCB gives false, so allCB is unchecked.
	 */
	private void switchAllCB() {
		// detach the listener so that updating allCB does not toggle all boxes
		this.allCB.removeItemListener(this.lSymItem);
		boolean allSelected = true;

		if (queuedCB.isVisible())
			allSelected &= queuedCB.isSelected();
		if (activeCB.isVisible())
			allSelected &= activeCB.isSelected();
		if (cancelledCB.isVisible())
			allSelected &= cancelledCB.isSelected();
		if (errorCB.isVisible())
			allSelected &= errorCB.isSelected();
		if (successCB.isVisible())
			allSelected &= successCB.isSelected();
		if (warningCB.isVisible())
			allSelected &= warningCB.isSelected();

		this.allCB.setSelected(allSelected);
		// Re-added after setSelected so that the next user click on allCB reaches
		// allCB_itemStateChanged again.
		this.allCB.addItemListener(this.lSymItem);
	}

	/**
	 * Turns the six state boxes, allCB and showExistingTasksCB on or off together; the other three
	 * task boxes keep their enabled state.
	 */
	protected void enableCbs(final boolean enabled) {

		this.queuedCB.setEnabled(enabled);
		this.activeCB.setEnabled(enabled);
		this.cancelledCB.setEnabled(enabled);
		this.errorCB.setEnabled(enabled);
		this.successCB.setEnabled(enabled);
		this.warningCB.setEnabled(enabled);
		this.allCB.setEnabled(enabled);
		this.showExistingTasksCB.setEnabled(enabled);
	}

	/**
	 * Routes by identity of the event source: allCB and the two named task boxes go to their own
	 * handlers, and every other source is taken as a state box and triggers switchAllCB.
	 */
	private class SymItem implements java.awt.event.ItemListener {
		@Override
		public void itemStateChanged(final java.awt.event.ItemEvent event) {
			Object object = event.getSource();
			if (object == CheckBoxPanel.this.allCB)
				allCB_itemStateChanged(event);
			else if (object == CheckBoxPanel.this.showExistingTasksCB)
				showDoneTasksCB_itemStateChanged(event);
			else if (object == CheckBoxPanel.this.showUnstartedTasksCB)
				showUnstartedTasksCB_itemStateChanged(event);
			else
				CheckBoxPanel.this.switchAllCB();
		}
	}

	/**
	 * Copies allCB's new state to each visible state box. Since a box only fires when its state
	 * actually changes, each changed box triggers switchAllCB, which may briefly uncheck allCB
	 * while later boxes are still unset; it ends checked because the last changed box completes
	 * the set. Example: with only errorCB unchecked, checking allCB changes just errorCB, one
	 * event follows, and switchAllCB finds all six checked.
	 */
	private void allCB_itemStateChanged(final java.awt.event.ItemEvent event) {
		boolean selected = event.getStateChange() == java.awt.event.ItemEvent.SELECTED;

		if (queuedCB.isVisible())
			queuedCB.setSelected(selected);
		if (activeCB.isVisible())
			activeCB.setSelected(selected);
		if (cancelledCB.isVisible())
			cancelledCB.setSelected(selected);
		if (errorCB.isVisible())
			errorCB.setSelected(selected);
		if (successCB.isVisible())
			successCB.setSelected(selected);
		if (warningCB.isVisible())
			warningCB.setSelected(selected);
	}

	/**
	 * Empty hook; SymItem calls it for events from showUnstartedTasksCB, so a subclass overriding
	 * it supplies the reaction.
	 */
	public void showUnstartedTasksCB_itemStateChanged(
			final java.awt.event.ItemEvent event) {
	}

	/**
	 * Empty hook that SymItem calls for events from showExistingTasksCB; a subclass overriding it
	 * supplies the reaction.
	 */
	public void showDoneTasksCB_itemStateChanged(
			final java.awt.event.ItemEvent event) {
	}

	/**
	 * @return the queuedCB
	 */
	public JCheckBox getQueuedCB() {
		return queuedCB;
	}

	/**
	 * @return the activeCB
	 */
	public JCheckBox getActiveCB() {
		return activeCB;
	}

	/**
	 * @return the errorCB
	 */
	public JCheckBox getErrorCB() {
		return errorCB;
	}

	/**
	 * @return the cancelledCB
	 */
	public JCheckBox getCancelledCB() {
		return cancelledCB;
	}

	/**
	 * @return the successCB
	 */
	public JCheckBox getSuccessCB() {
		return successCB;
	}

	/**
	 * @return the warningCB
	 */
	public JCheckBox getWarningCB() {
		return warningCB;
	}

	/**
	 * @return the allCB
	 */
	public JCheckBox getAllCB() {
		return allCB;
	}

	/**
	 * @return the showExistingTasksCB
	 */
	public JCheckBox getShowExistingTasksCB() {
		return showExistingTasksCB;
	}

	/**
	 * @return the showNonExistingTasksCB
	 */
	public JCheckBox getShowNonExistingTasksCB() {
		return showNonExistingTasksCB;
	}

	/**
	 * @return the showInactiveTasksCB
	 */
	public JCheckBox getShowInactiveTasksCB() {
		return showInactiveTasksCB;
	}

	/**
	 * @return the showUnstartedTasksCB
	 */
	public JCheckBox getShowUnstartedTasksCB() {
		return showUnstartedTasksCB;
	}

	/**
	 * @return the insetCB
	 */
	public Insets getInsetCB() {
		// Returns the same instance the constructor passed to each state box's setMargin.
		return insetCB;
	}

	/**
	 * @return the notRestoreabelBorder
	 */
	public SectionHeaderLabel getNotRestoreabelBorder() {
		// Created on the first call, which the constructor makes while building
		// notRestorablePanel; later calls return that label unless
		// setNotRestorableBorderTitleToFailed has stored a new one.
		if (this.lblNotRestorable == null)
			this.lblNotRestorable = UIFactory
					.createSectionHeaderLabel(I18n.get("Column.Failed"));
		return this.lblNotRestorable;
	}

	/**
	 * @return the restoreabelBorder
	 */
	public SectionHeaderLabel getRestoreabelBorder() {
		// Created on the first call, made by the constructor while building restorablePanel, and
		// reused afterwards.
		if (this.lblRestorable == null)
			this.lblRestorable = UIFactory.createSectionHeaderLabel(I18n
					.get("Column.Success"));
		return this.lblRestorable;
	}

	/**
	 * @param selected
	 *            the selected to set
	 */
	public void setAllSelected(final boolean selected) {
		// Same propagation as allCB_itemStateChanged, but callable from outside without an event.
		// allCB itself is not set here; switchAllCB does that through the listener on each box
		// that changes. Hidden boxes keep their state.
		if (queuedCB.isVisible())
			queuedCB.setSelected(selected);
		if (activeCB.isVisible())
			activeCB.setSelected(selected);
		if (cancelledCB.isVisible())
			cancelledCB.setSelected(selected);
		if (errorCB.isVisible())
			errorCB.setSelected(selected);
		if (successCB.isVisible())
			successCB.setSelected(selected);
		if (warningCB.isVisible())
			warningCB.setSelected(selected);

	}

	/**
	 * @return the panelCenter
	 */
	public JPanel getPanelCenter() {
		// Lazy creation lets the constructor call this before anything has been assigned to
		// panelCenter; the same panel is returned on every later call.
		if (this.panelCenter == null)
			this.panelCenter = UIFactory.createJPanel();
		return this.panelCenter;
	}

	/**
	 * @return the donePanel
	 */
	public JPanel getDonePanel() {
		return this.donePanel;
	}

	/**
	 * Always creates a new label with the Column.Failed text and stores it in lblNotRestorable,
	 * whether or not one exists; later getNotRestoreabelBorder calls return this new label.
	 */
	public void setNotRestorableBorderTitleToFailed() {

		this.lblNotRestorable = UIFactory.createSectionHeaderLabel(I18n
				.get("Column.Failed"));

	}

	/**
	 * Returns all eleven checkboxes, hidden task boxes included, in a new array on each call: the
	 * four task boxes first, then queued, all, and the remaining state boxes.
	 */
	public JComponent[] getControls() {

		return new JComponent[] { this.showExistingTasksCB,
				this.showNonExistingTasksCB, this.showInactiveTasksCB,
				this.showUnstartedTasksCB, this.queuedCB, this.allCB,
				this.activeCB, this.cancelledCB, this.errorCB, this.successCB,
				this.warningCB };
	}
}
