/*
 * Offers seven checkboxes for choosing task types and turns the checked ones into a Vector of
 * localized type names. Each checkbox is created lazily by its getter on the first call, so
 * initialize, switchCbs and getChecked all work on the same instances. The constructor first adds
 * the boxes to a grid, then customInit enables all of them. getAssumeAllChecked returns a fixed
 * list of all seven type names, whatever the boxes show. A hyperlink-style button is built here
 * for callers to place elsewhere.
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
 * Panel showing filter: task types
 */
public class PanelTaskTypesVE extends JPanel {

	private static final long serialVersionUID = -1947519385952447552L;
	private JCheckBox cbNewDay = null;
    private JCheckBox cbMediaActions = null;
    private JCheckBox cbCommandEvents = null;
    private JCheckBox cbBackup = null;
    private JCheckBox cbStartup;
    private JCheckBox cgGroup = null;
    private JCheckBox cbMTask = null;

    private JideButton buttonMemFilter = null;
    
    /**
     * This is the default constructor
     */
    public PanelTaskTypesVE() {
        super();
        initialize();
        customInit();
    }

    private void customInit(){
        switchCbs(true);
    }
    
    /**
     * This method initializes this
     * 
     * @return void
     */
    private void initialize() {

        GridLayout gridLayout = new GridLayout();

        // With rows fixed at 4, GridLayout works out the column count from the seven components,
        // giving 2 columns that fill row by row. The result is NewDay and Startup, then Backup and
        // CommandEvents, then Media and Group, with MTask alone in the last row.
        gridLayout.setRows(4);
        gridLayout.setVgap(0);
        gridLayout.setHgap(0);
        gridLayout.setColumns(2);
        this.setLayout(gridLayout);
        this.setBounds(new Rectangle(0, 0, 187, 71));
        this.setMinimumSize(new Dimension(10, 10));
        this.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        this.add(getCbNewDay(), null);
        this.add(getCbStartup(), null);
        this.add(getCbBackup(), null);
        this.add(getCbCommandEvents(), null);
        this.add(getCbMediaActions(), null);
        this.add(getCbGroup(), null);
        this.add(getCbMTask(), null);

    }
    
    /**
     * enable or disable all checkboxes according to 'b'
     * @param b true|false
     */
    protected void switchCbs(boolean b){
        // Covers all seven boxes. A new task type needs a line here as well as in initialize,
        // getChecked and getAssumeAllChecked.
        getCbNewDay().setEnabled(b);
        getCbStartup().setEnabled(b);
        getCbMediaActions().setEnabled(b);
        getCbCommandEvents().setEnabled(b);
        getCbBackup().setEnabled(b);
        getCbGroup().setEnabled(b);
        getCbMTask().setEnabled(b);
        
    }


    /**
     * This method initializes cbNewDay	
     * 	
     * @return javax.swing.JCheckBox	
     */
    public JCheckBox getCbNewDay() {
        // Lazy creation means any getter can be called before or after initialize and still return
        // the box that sits in the grid.
        if (cbNewDay == null) {
            cbNewDay = new JCheckBox();
            cbNewDay.setFont(new Font("Tahoma", Font.PLAIN, 11));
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
            cbStartup.setFont(new Font("Tahoma", Font.PLAIN, 11));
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
            cbMediaActions.setFont(new Font("Tahoma", Font.PLAIN, 11));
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
            cbCommandEvents.setFont(new Font("Tahoma", Font.PLAIN, 11));
            cbCommandEvents.setText(LocalStrings.getString("FdiTypString.CommandEvent"));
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
            cbBackup.setFont(new Font("Tahoma", Font.PLAIN, 11));
            cbBackup.setText(LocalStrings.getString("FdiTypString.Backup"));
        }
        return cbBackup;
    }

    /**
     * @return the task type names of the selected checkboxes
     */
    public Vector getChecked() {
        // Names are added in a fixed type order, not the order the boxes were clicked, and each is
        // looked up again through LocalStrings. If nothing is checked, the Vector comes back
        // empty.
        Vector selected= new Vector();
        
        if(getCbNewDay().isSelected()){
            selected.addElement(LocalStrings.getString("FdiTypString.Newday"));
        }
        if(getCbStartup().isSelected()){
            selected.addElement(LocalStrings.getString("FdiTypString.Startup"));
        }
        if(getCbMediaActions().isSelected()){
            selected.addElement(LocalStrings.getString("FdiTypString.Media"));
        }
        if(getCbCommandEvents().isSelected()){
            selected.addElement(LocalStrings.getString("FdiTypString.CommandEvent"));
        }
        if(getCbBackup().isSelected()){
            selected.addElement(LocalStrings.getString("FdiTypString.Backup"));
        }
        if(getCbGroup().isSelected()){
        	selected.addElement(LocalStrings.getString("FdiTypString.Group"));
        }
        if(getCbMTask().isSelected()){
        	selected.addElement(LocalStrings.getString("FdiTypString.MTask"));
        }
        return selected;
    }
	/**
	 * This method initializes cgGroup	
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
	/**
	 * This method initializes cbMTask	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	public JCheckBox getCbMTask() {
		if (cbMTask == null) {
			cbMTask = new JCheckBox();
			cbMTask.setFont(new Font("Tahoma", Font.PLAIN, 11));
			cbMTask.setText(LocalStrings.getString("ExtraFilterString.MTask"));
		}
		return cbMTask;
	}
	/**
	 * This method initializes buttonMemFilter	
	 * 	
	 * @return com.jidesoft.swing.JideButton	
	 */
	public JideButton getButtonMemFilter() {
		// Built once on first call. initialize does not add it to this panel, so callers place it
		// themselves. The white foreground and hyperlink style match the show button in
		// PanelTaskNamesVE.
		if (buttonMemFilter == null) {
			buttonMemFilter = new JideButton();
			buttonMemFilter.setFont(new Font("Tahoma", Font.PLAIN, 11));
			buttonMemFilter.setBorderPainted(false);
			buttonMemFilter.setOpaque(false);
			buttonMemFilter.setForeground(new Color(255, 255, 255));
			buttonMemFilter.setButtonStyle(JideButton.HYPERLINK_STYLE);
			buttonMemFilter.setText(LocalStrings.getString("TaskByStatus.Button_Mem_Filter"));//$NON-NLS-1$
		}
		return buttonMemFilter;
	}
	/**
	 * Lists the same seven names in the same order as getChecked, so the two results are equal
	 * when every box is selected.
	 */
	public Vector getAssumeAllChecked() {
		Vector all = new Vector();
		all.addElement(LocalStrings.getString("FdiTypString.Newday"));
		all.addElement(LocalStrings.getString("FdiTypString.Startup"));
		all.addElement(LocalStrings.getString("FdiTypString.Media"));
		all.addElement(LocalStrings.getString("FdiTypString.CommandEvent"));
		all.addElement(LocalStrings.getString("FdiTypString.Backup"));
		all.addElement(LocalStrings.getString("FdiTypString.Group"));
		all.addElement(LocalStrings.getString("FdiTypString.MTask"));
		return all;
	}

}
