/*
 * Builds a Swing panel of eight check boxes, one per task type, that a caller uses to filter tasks
 * by type. Each check box and the hyperlink-style button are created lazily by their getters, so a
 * getter always returns the same instance. The constructor lays out the eight boxes in a grid and
 * then enables them all. `getChecked` turns the current selection into a vector of localized type
 * labels, and `getAssumeAllChecked` builds a fixed label list no matter which boxes are ticked.
 */
package de.dorrora.sesam.gui.client.status;

import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Panel with check boxes to filter by the type of the task.
 */
public class PanelTaskTypesVE extends JPanel {

	private static final long serialVersionUID = -1947519385952447552L;
	/**
	 * Each component field stays null until its getter first runs; the getters are the only place
	 * these fields are assigned.
	 */
	private JCheckBox cbNewDay = null;
	private JCheckBox cbMediaActions = null;
	private JCheckBox cbCommandEvents = null;
	private JCheckBox cbBackup = null;
	private JCheckBox cbStartup;
	private JCheckBox cgGroup = null;
	private JCheckBox cbMTask = null;
	private JideButton buttonMemFilter = null;
	private JCheckBox cbExternal = null;

	/**
	 * This is the default constructor
	 */
	private PanelTaskTypesVE() {
		super();
		// `initialize` adds the boxes, and `customInit` then enables them all through
		// `switchCbs(true)`.
		initialize();
		customInit();
	}

	/**
	 * custom init
	 */
	private void customInit() {
		switchCbs(true);
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// Four rows by two columns gives eight cells, one per check box. With left-to-right order
		// the cells fill row by row: New Day and Startup share the first row, Backup and Command
		// Events the second, Media and Group the third, and MTask and External the last.
		GridLayout gridLayout = new GridLayout();
		gridLayout.setRows(4);
		gridLayout.setVgap(0);
		gridLayout.setHgap(0);
		gridLayout.setColumns(2);
		this.setLayout(gridLayout);
		this.setMinimumSize(new Dimension(10, 10));
		this.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		this.add(getCbNewDay(), null);
		this.add(getCbStartup(), null);
		this.add(getCbBackup(), null);
		this.add(getCbCommandEvents(), null);
		this.add(getCbMediaActions(), null);
		this.add(getCbGroup(), null);
		this.add(getCbMTask(), null);
		this.add(getCbExternal(), null);
	}

	/**
	 * Enables or disables all eight boxes together. The getters create any box that does not exist
	 * yet, so this works even before `initialize`.
	 */
	protected void switchCbs(final boolean b) {
		getCbNewDay().setEnabled(b);
		getCbStartup().setEnabled(b);
		getCbMediaActions().setEnabled(b);
		getCbCommandEvents().setEnabled(b);
		getCbBackup().setEnabled(b);
		getCbGroup().setEnabled(b);
		getCbMTask().setEnabled(b);
		getCbExternal().setEnabled(b);
	}

	/**
	 * This method initializes cbNewDay
	 * 
	 * @return javax.swing.JCheckBox
	 */
	public JCheckBox getCbNewDay() {
		// Created on first call with an 11-point plain font and a localized label. Later calls
		// return that same box, which keeps `getChecked` reading the instance shown in the panel.
		if (cbNewDay == null) {
			cbNewDay = new JCheckBox();
			cbNewDay.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			cbNewDay.setText(LocalStrings.getString("FdiTypString.Newday"));
		}
		return cbNewDay;
	}

	/**
	 * This method initializes cbStartup
	 * 
	 * @return javax.swing.JCheckBox
	 */
	public JCheckBox getCbStartup() {
		if (cbStartup == null) {
			cbStartup = new JCheckBox();
			cbStartup.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			cbStartup.setText(LocalStrings.getString("FdiTypString.Startup"));
		}
		return cbStartup;
	}

	/**
	 * This method initializes cbMediaActions
	 * 
	 * @return javax.swing.JCheckBox
	 */
	public JCheckBox getCbMediaActions() {
		if (cbMediaActions == null) {
			cbMediaActions = new JCheckBox();
			cbMediaActions.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			cbMediaActions.setText(LocalStrings.getString("FdiTypString.Media"));
		}
		return cbMediaActions;
	}

	/**
	 * This method initializes cbCommandEvents
	 * 
	 * @return javax.swing.JCheckBox
	 */
	public JCheckBox getCbCommandEvents() {
		if (cbCommandEvents == null) {
			cbCommandEvents = new JCheckBox();
			cbCommandEvents.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			cbCommandEvents.setText(LocalStrings
					.getString("FdiTypString.CommandEvent"));
		}
		return cbCommandEvents;
	}

	/**
	 * This method initializes cbBackup
	 * 
	 * @return javax.swing.JCheckBox
	 */
	public JCheckBox getCbBackup() {
		if (cbBackup == null) {
			cbBackup = new JCheckBox();
			cbBackup.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			cbBackup.setText(LocalStrings.getString("FdiTypString.Backup"));
		}
		return cbBackup;
	}

	/**
	 * Checks the boxes in a fixed order that differs from the grid order and adds one localized
	 * label for each selected box. For example, if only Startup and Backup are ticked, the result
	 * is [Startup label, Backup label]. When nothing is ticked, an empty vector is returned, never
	 * null.
	 */
	public Vector<String> getChecked() {
		Vector<String> selected = new Vector<String>();
		if (getCbNewDay().isSelected()) {
			selected.addElement(LocalStrings.getString("FdiTypString.Newday"));
		}
		if (getCbStartup().isSelected()) {
			selected.addElement(LocalStrings.getString("FdiTypString.Startup"));
		}
		if (getCbMediaActions().isSelected()) {
			selected.addElement(LocalStrings.getString("FdiTypString.Media"));
		}
		if (getCbCommandEvents().isSelected()) {
			selected.addElement(LocalStrings.getString("FdiTypString.CommandEvent"));
		}
		if (getCbBackup().isSelected()) {
			selected.addElement(LocalStrings.getString("FdiTypString.Backup"));
		}
		if (getCbGroup().isSelected()) {
			selected.addElement(LocalStrings.getString("FdiTypString.Group"));
		}
		if (getCbMTask().isSelected()) {
			selected.addElement(LocalStrings.getString("FdiTypString.MTask"));
		}
		if (getCbExternal().isSelected()) {
			selected.addElement(LocalStrings.getString("FdiTypString.RExtern"));
		}
		return selected;
	}

	/**
	 * The backing field for this getter is named `cgGroup`. It is created lazily in the same way
	 * as the other boxes.
	 */
	public JCheckBox getCbGroup() {
		if (cgGroup == null) {
			cgGroup = new JCheckBox();
			cgGroup.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			cgGroup.setText(LocalStrings.getString("FdiTypString.Group"));
		}
		return cgGroup;
	}

	public JCheckBox getCbMTask() {
		if (cbMTask == null) {
			cbMTask = new JCheckBox();
			cbMTask.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			cbMTask.setText(LocalStrings.getString("ExtraFilterString.MTask"));
		}
		return cbMTask;
	}

	/**
	 * Created lazily as a borderless, transparent button with white hyperlink-style text.
	 * `initialize` does not add it to this panel, so a caller must place it elsewhere.
	 */
	public JideButton getButtonMemFilter() {
		if (buttonMemFilter == null) {
			buttonMemFilter = new JideButton();
			buttonMemFilter.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			buttonMemFilter.setBorderPainted(false);
			buttonMemFilter.setOpaque(false);
			buttonMemFilter.setForeground(Color.white);
			buttonMemFilter.setButtonStyle(JideButton.HYPERLINK_STYLE);
			buttonMemFilter.setText(LocalStrings
					.getString("TaskByStatus.Button_Mem_Filter"));
		}
		return buttonMemFilter;
	}

	/**
	 * Returns a new vector each time, containing the seven localized labels added here in a fixed
	 * order. It ignores the selection state of the boxes.
	 */
	public Vector<String> getAssumeAllChecked() {
		Vector<String> all = new Vector<String>();
		all.addElement(LocalStrings.getString("FdiTypString.Newday"));
		all.addElement(LocalStrings.getString("FdiTypString.Startup"));
		all.addElement(LocalStrings.getString("FdiTypString.Media"));
		all.addElement(LocalStrings.getString("FdiTypString.CommandEvent"));
		all.addElement(LocalStrings.getString("FdiTypString.Backup"));
		all.addElement(LocalStrings.getString("FdiTypString.Group"));
		all.addElement(LocalStrings.getString("FdiTypString.MTask"));
		return all;
	}

	/**
	 * This box is the eighth grid cell, the right column of the last row. Its label is read from
	 * the `ExtraFilterString` key group.
	 */
	public JCheckBox getCbExternal() {
		if (cbExternal == null) {
			cbExternal = new JCheckBox();
			cbExternal.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			cbExternal.setText(LocalStrings.getString("ExtraFilterString.RExtern"));
		}
		return cbExternal;
	}

} // @jve:visual-info decl-index=0 visual-constraint="10,10"
