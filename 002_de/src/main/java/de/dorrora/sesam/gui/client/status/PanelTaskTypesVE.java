/*
 * Builds a grid of seven task-type checkboxes and reports which are ticked as localized label
 * strings. The constructor runs initialize, which lays the panel out and adds each box through its
 * lazy getter, then customInit, which enables all of them. getChecked turns the selected boxes
 * into LocalStrings texts, while getAssumeAllChecked returns all seven texts without looking at
 * the boxes. A hyperlink-style JideButton is also built lazily here but initialize does not add it
 * to the panel.
 */
package de.dorrora.sesam.gui.client.status;

import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Part of filter panel. Define the checkboxes which are contain the possible task types.
 */
public class PanelTaskTypesVE extends JPanel {
    private static final long serialVersionUID = -1947519385952447552L;
    /**
     * Each checkbox field stays null until its getter first runs; after that the getter always
     * returns the same instance.
     */
    private JCheckBox cbNewDay = null;
    private JCheckBox cbMediaActions = null;
    private JCheckBox cbCommandEvents = null;
    private JCheckBox cbBackup = null;
    private JCheckBox cbStartup = null;
    /**
     * Backing field of getCbGroup.
     */
    private JCheckBox cgGroup = null;

    public PanelTaskTypesVE() {
        super();
        initialize();
        customInit();
    }
    
    private void customInit() {
        // Passing true enables every checkbox once the panel is built.
        switchCbs(true);
    }
    
    /**
     * This method initializes this
     * 
     */
    private void initialize() {
        // With 4 rows set, GridLayout derives columns from the component count, (7 + 3) / 4 = 2,
        // so the seven boxes fill a 4 by 2 grid and the last cell stays empty.
        GridLayout gridLayout = new GridLayout();
        gridLayout.setRows(4);
        gridLayout.setVgap(0);
        gridLayout.setHgap(0);
        gridLayout.setColumns(2);
        this.setLayout(gridLayout);
        this.setBounds(new Rectangle(0, 0, 187, 71));
        this.setMinimumSize(new Dimension(10, 10));
        this.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        // Add order fixes the grid positions: NewDay and Startup in row one, Backup and
        // CommandEvents in row two, MediaActions and Group in row three, MTask alone in row four.
        this.add(getCbNewDay(), null);
        this.add(getCbStartup(), null);
        this.add(getCbBackup(), null);
        this.add(getCbCommandEvents(), null);
        this.add(getCbMediaActions(), null);
        this.add(getCbGroup(), null);
        this.add(getCbMTask(), null);
    }


    /**
     * Enables or disables all seven checkboxes together; each getter creates its box if needed, so
     * this works even before initialize.
     */
    protected void switchCbs(boolean b) {
        getCbNewDay().setEnabled(b);
        getCbStartup().setEnabled(b);
        getCbMediaActions().setEnabled(b);
        getCbCommandEvents().setEnabled(b);
        getCbBackup().setEnabled(b);
        getCbGroup().setEnabled(b);
        getCbMTask().setEnabled(b);
    }
    
    /**
     * This method initializes jCheckBox   
     *  
     * @return javax.swing.JCheckBox    
     */
    public JCheckBox getCbNewDay() {
        // Lazy creation means initialize, switchCbs and getChecked all act on this single box
        // regardless of which is called first.
        if (cbNewDay == null) {
            cbNewDay = new JCheckBox();
            cbNewDay.setFont(new Font("Tahoma", Font.PLAIN, 11));
            cbNewDay.setText(LocalStrings.getString("FdiTypString.Newday"));
        }
        return cbNewDay;
    }
    public JCheckBox getCbStartup() {
        if (cbStartup == null) {
            cbStartup = new JCheckBox();
            cbStartup.setFont(new Font("Tahoma", Font.PLAIN, 11));
            cbStartup.setText(LocalStrings.getString("FdiTypString.Startup"));
        }
        return cbStartup;
    }

    /**
     * This method initializes jCheckBox   
     *  
     * @return javax.swing.JCheckBox    
     */
    public JCheckBox getCbMediaActions() {
        if (cbMediaActions == null) {
            cbMediaActions = new JCheckBox();
            cbMediaActions.setFont(new Font("Tahoma", Font.PLAIN, 11));
            cbMediaActions.setText(LocalStrings.getString("FdiTypString.Media"));
        }
        return cbMediaActions;
    }
    /**
     * This method initializes jCheckBox   
     *  
     * @return javax.swing.JCheckBox    
     */
    public JCheckBox getCbCommandEvents() {
        if (cbCommandEvents == null) {
            cbCommandEvents = new JCheckBox();
            cbCommandEvents.setFont(new Font("Tahoma", Font.PLAIN, 11));
            cbCommandEvents.setText(LocalStrings.getString("FdiTypString.CommandEvent"));
        }
        return cbCommandEvents;
    }
    /**
     * This method initializes jCheckBox   
     *  
     * @return javax.swing.JCheckBox    
     */
    public JCheckBox getCbBackup() {
        if (cbBackup == null) {
            cbBackup = new JCheckBox();
            cbBackup.setFont(new Font("Tahoma", Font.PLAIN, 11));
            cbBackup.setText(LocalStrings.getString("FdiTypString.Backup"));
        }
        return cbBackup;
    }

    /**
     * Returns all the checked checkboxes.
     * @return Vector<String> contains the names of the types (which are selected)
     */
    public Vector<String> getChecked() {
        // Order follows a fixed sequence (NewDay, Startup, Media, CommandEvent, Backup, Group,
        // MTask), not the grid order; with nothing ticked the vector is empty, and ticking only
        // Backup and Group yields their two texts in that order.
        Vector<String> selected = new Vector<String>();
        if (getCbNewDay().isSelected()){
            selected.addElement((String)LocalStrings.getString("FdiTypString.Newday"));
        }
        if (getCbStartup().isSelected()){
            selected.addElement((String)LocalStrings.getString("FdiTypString.Startup"));
        }
        if (getCbMediaActions().isSelected()){
            selected.addElement((String)LocalStrings.getString("FdiTypString.Media"));
        }
        if (getCbCommandEvents().isSelected()){
            selected.addElement((String)LocalStrings.getString("FdiTypString.CommandEvent"));
        }
        if (getCbBackup().isSelected()){
            selected.addElement((String)LocalStrings.getString("FdiTypString.Backup"));
        }
        if (getCbGroup().isSelected()){
            selected.addElement((String)LocalStrings.getString("FdiTypString.Group"));
        }
        // The text returned for this box comes from key FdiTypString.MTask, while the box's own
        // label is read from ExtraFilterString.MTask.
        if (getCbMTask().isSelected()){
            selected.addElement((String)LocalStrings.getString("FdiTypString.MTask"));
        }
        return selected;
    }


    /**
     * This method initializes jCheckBox   
     *  
     * @return javax.swing.JCheckBox    
     */
    public JCheckBox getCbGroup() {
        if (cgGroup == null) {
            cgGroup = new JCheckBox();
            cgGroup.setFont(new Font("Tahoma", Font.PLAIN, 11));
            cgGroup.setText(LocalStrings.getString("FdiTypString.Group"));
        }
        return cgGroup;
    }
    

    private JCheckBox cbMTask = null;
    /**
     * This method initializes jCheckBox   
     *  
     * @return javax.swing.JCheckBox    
     */
    public JCheckBox getCbMTask() {
        if (cbMTask == null) {
            cbMTask = new JCheckBox();
            cbMTask.setFont(new Font("Tahoma", Font.PLAIN, 11));
            // Unlike the other six boxes, the label key is taken from the ExtraFilterString group.
            cbMTask.setText(LocalStrings.getString("ExtraFilterString.MTask"));
        }
        return cbMTask;
    }
    

    private JideButton buttonMemFilter = null;
    /**
     * This method initializes jideButton   
     *  
     * @return com.jidesoft.swing.JideButton    
     */
    public JideButton getButtonMemFilter() {
        // Built on first call only; the caller decides where to place it, since this panel does
        // not add it.
        if (buttonMemFilter == null) {
            buttonMemFilter = new JideButton();
            buttonMemFilter.setFont(new Font("Tahoma", Font.PLAIN, 11));
            buttonMemFilter.setBorderPainted(false);
            buttonMemFilter.setOpaque(false);
            buttonMemFilter.setForeground(Color.white);
            buttonMemFilter.setButtonStyle(com.jidesoft.swing.JideButton.HYPERLINK_STYLE);
            buttonMemFilter.setText(LocalStrings.getString("TaskByStatus.Button_Mem_Filter"));
        }
        return buttonMemFilter;
    }
    
    /**
     * Returns a new vector with the same seven texts and order as getChecked when every box is
     * ticked, without reading any checkbox state.
     */
    public Vector<String> getAssumeAllChecked(){
        Vector<String> all = new Vector<String>();
        all.addElement((String)LocalStrings.getString("FdiTypString.Newday"));
        all.addElement((String)LocalStrings.getString("FdiTypString.Startup"));
        all.addElement((String)LocalStrings.getString("FdiTypString.Media"));
        all.addElement((String)LocalStrings.getString("FdiTypString.CommandEvent"));
        all.addElement((String)LocalStrings.getString("FdiTypString.Backup"));
        all.addElement((String)LocalStrings.getString("FdiTypString.Group"));
        all.addElement((String)LocalStrings.getString("FdiTypString.MTask"));
        return all;
    }
    
}
