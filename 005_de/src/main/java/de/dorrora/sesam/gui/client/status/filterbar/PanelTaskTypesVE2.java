/*
 * Builds a titled panel of seven event-type check boxes in a grid and reports which types are
 * ticked as localized strings. The constructor lays out the boxes and then enables them all. Each
 * box is created lazily by its getter and cached in a field, so layout, enabling and the queries
 * all work on the same instances. Callers read the selection through getChecked, or use
 * getAssumeAllChecked to get the full list without looking at the boxes.
 */
package de.dorrora.sesam.gui.client.status.filterbar;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * 
 * Panel for task types (without dependency to status panels or filters)
 * 
 */
public class PanelTaskTypesVE2 extends JPanel {

    private static final long serialVersionUID = -1947519385952447552L;
    /**
     * Each box field starts null and is filled on the first call of its getter, so code should
     * reach a box through its getter rather than the field.
     */
    private JCheckBox cbNewDay = null;
    private JCheckBox cbMediaActions = null;
    private JCheckBox cbCommandEvents = null;
    private JCheckBox cbBackup = null;
    private JCheckBox cbStartup = null;
    private JCheckBox cgGroup = null;
    private JCheckBox cbMTask = null;

    /**
     * This is the default constructor
     */
    public PanelTaskTypesVE2() {
	super();
	initialize();
        // Runs after initialize, so the boxes already sit in the panel when they are enabled.
        customInit();
    }

    private void customInit() {
        switchCbs(true);
    }
    
    private void initialize() {

	GridLayout gridLayout = new GridLayout();
	// With rows set to a non-zero value, GridLayout ignores the column count and derives columns
	// from the component count: 7 boxes give (7 + 4 - 1) / 4 = 2 columns, filling 7 of the 8
	// cells.
	gridLayout.setRows(4);
	gridLayout.setVgap(0);
	gridLayout.setHgap(0);
	gridLayout.setColumns(2);

	setLayout(gridLayout);
	setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("PanelResultTypes.Border_Events"),
					           TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION,
					           new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.SIZE_9), new Color(51, 51, 51)));
	setMinimumSize(new Dimension(10, 10));
	setComponentOrientation(java.awt.ComponentOrientation.LEFT_TO_RIGHT);
	// Add order sets the cell order, row by row from left to right: the new-day and startup boxes
	// fill row one, backup and command events row two, and so on.
	add(getCbNewDay(), null);
	add(getCbStartup(), null);
	add(getCbBackup(), null);
	add(getCbCommandEvents(), null);
	add(getCbMediaActions(), null);
	add(getCbGroup(), null);
        add(getCbMTask(), null);
    }

    /**
     * Enables or disables all seven boxes together. Only the enabled state changes, so ticked
     * boxes stay ticked while disabled.
     */
    protected void switchCbs(boolean search) {
	getCbNewDay().setEnabled(search);

	getCbStartup().setEnabled(search);
	getCbMediaActions().setEnabled(search);
	getCbCommandEvents().setEnabled(search);
	getCbBackup().setEnabled(search);
        getCbGroup().setEnabled(search);
        getCbMTask().setEnabled(search);
    }

    /**
     * This method returns the cbNewDay property.
     * 
     */
    public JCheckBox getCbNewDay() {
	// The first call builds the box, sets its font and label, and caches it; later calls return
	// the same instance.
	if (cbNewDay == null) {
	    cbNewDay = new JCheckBox();
	    cbNewDay.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.SIZE_9));
	    cbNewDay.setText(LocalStrings.getString("FdiTypString.Newday"));
	}
	return cbNewDay;
    }

    /**
     * This method returns the cbStartup property.
     * 
     */
    public JCheckBox getCbStartup() {
	if (cbStartup == null) {
	    cbStartup = new JCheckBox();
	    cbStartup.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.SIZE_9));
	    cbStartup.setText(LocalStrings.getString("FdiTypString.Startup"));
	}
	return cbStartup;
    }

    /**
     * This method returns the cbMediaActions property.
     * 
     */
    public JCheckBox getCbMediaActions() {
	if (cbMediaActions == null) {
	    cbMediaActions = new JCheckBox();
	    cbMediaActions.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.SIZE_9));
	    cbMediaActions.setText(LocalStrings.getString("FdiTypString.Media"));
	}
	return cbMediaActions;
    }

    /**
     * This method returns the cbCommandEvents property.
     * 
     */
    public JCheckBox getCbCommandEvents() {
	if (cbCommandEvents == null) {
	    cbCommandEvents = new JCheckBox();
	    cbCommandEvents.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.SIZE_9));
	    cbCommandEvents.setText(LocalStrings.getString("FdiTypString.CommandEvent"));
	}
	return cbCommandEvents;
    }

    /**
     * This method returns the cbBackup property.
     * 
     */
    public JCheckBox getCbBackup() {
	if (cbBackup == null) {
	    cbBackup = new JCheckBox();
	    cbBackup.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.SIZE_9));
	    cbBackup.setText(LocalStrings.getString("FdiTypString.Backup"));
	}
	return cbBackup;
    }

    /**
     * Builds a new vector of the localized strings for the ticked boxes, in a fixed order that
     * differs from the grid order. It returns an empty vector when nothing is ticked, and a
     * disabled box still counts if it is selected.
     */
    public Vector<String> getChecked() {
	Vector<String> events = new Vector<String>();
	if (getCbNewDay().isSelected()) {
	    events.addElement(LocalStrings.getString("FdiTypString.Newday"));
	}
	if (getCbStartup().isSelected()) {
	    events.addElement(LocalStrings.getString("FdiTypString.Startup"));
	}
	if (getCbMediaActions().isSelected()) {
	    events.addElement(LocalStrings.getString("FdiTypString.Media"));
	}
	if (getCbCommandEvents().isSelected()) {
	    events.addElement(LocalStrings.getString("FdiTypString.CommandEvent"));
	}
	if (getCbBackup().isSelected()) {
	    events.addElement(LocalStrings.getString("FdiTypString.Backup"));
	}
        if (getCbGroup().isSelected()) {
            events.addElement(LocalStrings.getString("FdiTypString.Group"));
        }
        // The string added here comes from the FdiTypString.MTask key, while the box's label is
        // taken from ExtraFilterString.MTask.
        if (getCbMTask().isSelected()){
            events.addElement(LocalStrings.getString("FdiTypString.MTask"));
        }
	return events;
    }

    /**
     * This method initializes cgGroup
     * 
     * @return javax.swing.JCheckBox
     */
    public JCheckBox getCbGroup() {
	// Same lazy creation as the other getters; the field keeps its cgGroup name.
	if (cgGroup == null) {
	    cgGroup = new JCheckBox();
	    cgGroup.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.SIZE_9));
	    cgGroup.setText(LocalStrings.getString("FdiTypString.Group"));
	}
	return cgGroup;
    }

    /**
     * This method initializes cbMTask
     * 
     * @return javax.swing.JCheckBox
     */
    public JCheckBox getCbMTask() {
        // Created on first use like the others, but labelled from the ExtraFilterString key set.
        if (cbMTask == null) {
            cbMTask = new JCheckBox();
            cbMTask.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.SIZE_9));
            cbMTask.setText(LocalStrings.getString("ExtraFilterString.MTask"));
        }
        return cbMTask;
    }
    
    /**
     * Returns the same seven strings, in the same order, that getChecked gives when every box is
     * ticked, without reading any box's state.
     */
    public Vector<String> getAssumeAllChecked() {
        Vector<String> events = new Vector<String>();
        events.addElement(LocalStrings.getString("FdiTypString.Newday"));
        events.addElement(LocalStrings.getString("FdiTypString.Startup"));
        events.addElement(LocalStrings.getString("FdiTypString.Media"));
        events.addElement(LocalStrings.getString("FdiTypString.CommandEvent"));
        events.addElement(LocalStrings.getString("FdiTypString.Backup"));
        events.addElement(LocalStrings.getString("FdiTypString.Group"));
        events.addElement(LocalStrings.getString("FdiTypString.MTask"));
        return events;
    }

}
