/*
 * Lays out seven event check boxes in a titled grid and hands them out through lazy getters that
 * create each box once with a small font and a localized caption. The constructor builds the grid
 * and then enables all boxes; switchCbs can later enable or disable them together. getChecked maps
 * the ticked boxes to localized labels, and getAssumeAllChecked returns the same labels as if all
 * were ticked.
 */
package de.dorrora.sesam.gui.client.status.filterbar;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class PanelTaskTypesVE2 extends JPanel {

    private static final long serialVersionUID = -1947519385952447552L;

    /**
     * Each box stays null until its getter first runs; initialize calls every getter, so after
     * construction all seven exist.
     */
    private JCheckBox cbNewDay = null;
    private JCheckBox cbMediaActions = null;
    private JCheckBox cbCommandEvents = null;
    private JCheckBox cbBackup = null;

    private JCheckBox cbStartup;

    private JCheckBox cgGroup = null;
    private JCheckBox cbMTask = null;

    
    public PanelTaskTypesVE2() {
        super();
        initialize();
        customInit();
    }
    
    private void customInit() {
    	switchCbs(true);
    }

    private void initialize() {
        // Four rows by two columns give eight cells for seven boxes, filled row by row, so the
        // last cell stays empty and MTask sits alone on the bottom row.
        GridLayout gridLayout = new GridLayout();
        gridLayout.setRows(4);
        gridLayout.setVgap(0);
        gridLayout.setHgap(0);
        gridLayout.setColumns(2);
        super.setLayout(gridLayout);
        // The titled border uses the smaller size-9 font and a dark grey, matching the box
        // captions.
        super.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("PanelResultTypes.Border_Events"), TitledBorder.CENTER,
                TitledBorder.DEFAULT_POSITION, new Font(
                SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
                SepFont.SIZE_9), new Color(51, 51, 51)));
        super.setMinimumSize(new Dimension(10, 10));
        super.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        // The add order sets grid position: row one holds New Day and Startup, row two Backup and
        // Command Events, row three Media and Group.
        super.add(getCbNewDay(), null);
        super.add(getCbStartup(), null);
        super.add(getCbBackup(), null);
        super.add(getCbCommandEvents(), null);
        super.add(getCbMediaActions(), null);
        super.add(getCbGroup(), null);
        super.add(getCbMTask(), null);
    }
    
    /**
     * Sets the enabled state of all seven boxes together; it calls the getters, so it works even
     * if a box were not yet created.
     */
    protected void switchCbs(boolean enabled) {
        getCbNewDay().setEnabled(enabled);
        getCbStartup().setEnabled(enabled);
        getCbMediaActions().setEnabled(enabled);
        getCbCommandEvents().setEnabled(enabled);
        getCbBackup().setEnabled(enabled);
        getCbGroup().setEnabled(enabled);
        getCbMTask().setEnabled(enabled);
    }

    public JCheckBox getCbNewDay() {
        if (cbNewDay == null) {
            cbNewDay = new JCheckBox();
            cbNewDay.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
                    SepFont.SIZE_9));
            cbNewDay.setText(LocalStrings.getString("FdiTypString.Newday"));
        }
        return cbNewDay;
    }

    public JCheckBox getCbStartup() {
        if (cbStartup == null) {
            cbStartup = new JCheckBox();
            cbStartup.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, 
                    SepFont.SIZE_9));
            cbStartup.setText(LocalStrings.getString("FdiTypString.Startup"));
        }
        return cbStartup;
    }

    public JCheckBox getCbMediaActions() {
        if (cbMediaActions == null) {
            cbMediaActions = new JCheckBox();
            cbMediaActions.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
            cbMediaActions.setText(LocalStrings.getString("FdiTypString.Media"));
        }
        return cbMediaActions;
    }

    public JCheckBox getCbCommandEvents() {
        if (cbCommandEvents == null) {
            cbCommandEvents = new JCheckBox();
            cbCommandEvents.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
            cbCommandEvents.setText(LocalStrings.getString("FdiTypString.CommandEvent"));
        }
        return cbCommandEvents;
    }

    public JCheckBox getCbBackup() {
        if (cbBackup == null) {
            cbBackup = new JCheckBox();
            cbBackup.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
            cbBackup.setText(LocalStrings.getString("FdiTypString.Backup"));
        }
        return cbBackup;
    }

    /**
     * Walks the boxes in a fixed order, adding the label of each ticked one; with none ticked the
     * result is empty.
     */
    public Vector<String> getChecked() {
        Vector<String> v = new Vector<String>();
        if (getCbNewDay().isSelected()) {
            v.addElement(LocalStrings.getString("FdiTypString.Newday"));
        }
        if (getCbStartup().isSelected()) {
            v.addElement(LocalStrings.getString("FdiTypString.Startup"));
        }
        if (getCbMediaActions().isSelected()) {
            v.addElement(LocalStrings.getString("FdiTypString.Media"));
        }
        if (getCbCommandEvents().isSelected()) {
            v.addElement(LocalStrings.getString("FdiTypString.CommandEvent"));
        }
        if (getCbBackup().isSelected()) {
            v.addElement(LocalStrings.getString("FdiTypString.Backup"));
        }
        if (getCbGroup().isSelected()) {
            v.addElement(LocalStrings.getString("FdiTypString.Group"));
        }
        if (getCbMTask().isSelected()) {
            v.addElement(LocalStrings.getString("FdiTypString.MTask"));
        }
        return v;
    }

    public JCheckBox getCbGroup() {
        // The field is named cgGroup, unlike the other cb fields, so searches for the Group box
        // must use that name.
        if (cgGroup == null) {
            cgGroup = new JCheckBox();
            cgGroup.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
            cgGroup.setText(LocalStrings.getString("FdiTypString.Group"));
        }
        return cgGroup;
    }

    public JCheckBox getCbMTask() {
        if (cbMTask == null) {
            cbMTask = new JCheckBox();
            cbMTask.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
            // The caption is read from the ExtraFilterString key, while getChecked and
            // getAssumeAllChecked add the FdiTypString label for this box.
            cbMTask.setText(LocalStrings.getString("ExtraFilterString.MTask"));
        }
        return cbMTask;
    }

    /**
     * Returns all seven labels in the same order getChecked uses, regardless of which boxes are
     * ticked.
     */
    public Vector<String> getAssumeAllChecked() {
        Vector<String> v = new Vector<String>();
        v.addElement(LocalStrings.getString("FdiTypString.Newday"));
        v.addElement(LocalStrings.getString("FdiTypString.Startup"));
        v.addElement(LocalStrings.getString("FdiTypString.Media"));
        v.addElement(LocalStrings.getString("FdiTypString.CommandEvent"));
        v.addElement(LocalStrings.getString("FdiTypString.Backup"));
        v.addElement(LocalStrings.getString("FdiTypString.Group"));
        v.addElement(LocalStrings.getString("FdiTypString.MTask"));
        return v;
    }
}
