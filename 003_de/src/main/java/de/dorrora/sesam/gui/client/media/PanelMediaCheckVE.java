/*
 * Builds a Swing panel that turns a readability check filter on or off with two grouped radio
 * buttons and shows eight check-state checkboxes beneath them. The constructor runs initialize,
 * which creates each control through lazy getters and places the radio pair at the top, a 20 pixel
 * spacer on the left and the checkbox column in the centre. It then runs cuistomInit, which groups
 * the radio pair and disables the checkboxes. Through switchCbs, selecting off disables the
 * checkboxes and selecting on enables them, and checking any checkbox selects on. Switching the
 * filter off leaves the checkbox states unchanged; the checkbox getters and getRbCheckFilterOff
 * are public.
 */
package de.dorrora.sesam.gui.client.media;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * <p>Title: PanelMediaCheckVE</p>
 * 
 */
public class PanelMediaCheckVE extends JPanel {
    private static final long serialVersionUID = 6537020095406361374L;
    /**
     * Filled by cuistomInit with the off and on buttons, so at most one of them is selected.
     */
    private ButtonGroup buttonGroupOnOff = null;
    private JRadioButton rbCheckFilterOff = null;
    private JRadioButton rbCheckFilterOn = null;
    /**
     * Eight state checkboxes; switchCbs enables them only when on is chosen, and checking any of
     * them selects rbCheckFilterOn.
     */
    private JCheckBox cbCheckNotDesired = null;
    private JCheckBox cbDeadlineNotReached = null;
    private JCheckBox cbCheckSuccessful = null;
    private JCheckBox cbCheckActive = null;
    private JCheckBox cbCheckNecessary = null;
    private JCheckBox cbCheckOverdue = null;
    private JCheckBox cbMediaWasNotAccessible = null;
    private JCheckBox cbMediaWasNotReadable = null;
    /**
     * Holds the radio pair stacked vertically in the NORTH area.
     */
    private JPanel panelCheckFilter = null;
    /**
     * Single-row grid in the CENTER area whose only child is panelWatch.
     */
    private JPanel panelCheckboxes = null;
    private JPanel panelWhiteSpace = null;
    /**
     * Vertical column of the eight checkboxes.
     */
    private JPanel panelWatch = null;
    /**
     * This is the default constructor
     */
    public PanelMediaCheckVE() {
	super();
	initialize();
	// Runs after initialize, so its getter calls reuse the controls built there.
	cuistomInit();
    }

    /**
     * Init custom components
     */
    private void cuistomInit() {
	getButtonGroupOnOff().add(getRbCheckFilterOff());
	getButtonGroupOnOff().add(getRbCheckFilterOn());
	// rbCheckFilterOff was selected before its item listener was attached, so no event disabled
	// the checkboxes then; this call sets the disabled state that matches the initial off choice.
	switchCbs(false);
    }
    /**
     * This method initializes this
     */
    private void initialize() {
	this.setSize(230, 220);
	this.setLayout(new BorderLayout());
	this.setPreferredSize(new java.awt.Dimension(230,220));
	this.add(getPanelCheckFilter(), java.awt.BorderLayout.NORTH);
	// The 20 pixel preferred width of this WEST spacer indents the checkbox column relative to the
	// radio buttons above.
	this.add(getPanelWhiteSpace(), java.awt.BorderLayout.WEST);
	this.add(getPanelCheckboxes(), java.awt.BorderLayout.CENTER);
    }
    /**
     * This method initializes buttonGroupOnOff	
     * 	
     * @return javax.swing.ButtonGroup	
     */
    private ButtonGroup getButtonGroupOnOff() {
        if (buttonGroupOnOff == null) {
            buttonGroupOnOff = new ButtonGroup();
        }
        return buttonGroupOnOff;
    }
    /**
     * This method initializes rbCheckFilterOff	
     * 	
     * @return javax.swing.JRadioButton	
     */
    public JRadioButton getRbCheckFilterOff() {
        if (rbCheckFilterOff == null) {
            rbCheckFilterOff = new JRadioButton();
            // Selected before the listener is added, so this initial selection does not trigger
            // switchCbs.
            rbCheckFilterOff.setSelected(true);
            rbCheckFilterOff.setFont(new java.awt.Font("Tahoma",java.awt.Font.PLAIN,11));
            rbCheckFilterOff.setText(LocalStrings.getString("PanelMediaCheck.Readability_Check_Filter_off")); //$NON-NLS-1$
            rbCheckFilterOff.addItemListener(new java.awt.event.ItemListener() { 
            	public void itemStateChanged(java.awt.event.ItemEvent e) {    
            		// Only SELECTED acts; the DESELECTED event that comes when on is chosen is
            		// ignored, since rbCheckFilterOn's own listener enables the checkboxes.
            		if(e.getStateChange() == ItemEvent.SELECTED){
                    	switchCbs(false);
                    }
            	}
            });
        }
        return rbCheckFilterOff;
    }
    /**
     * This method initializes rbCheckFilterOn	
     * 	
     * @return javax.swing.JRadioButton	
     */
    private JRadioButton getRbCheckFilterOn() {
        if (rbCheckFilterOn == null) {
            rbCheckFilterOn = new JRadioButton();
            rbCheckFilterOn.setFont(new java.awt.Font("Tahoma",java.awt.Font.PLAIN,11));
            rbCheckFilterOn.setText(LocalStrings.getString("PanelMediaCheck.Readability_Check_Filter_on")); //$NON-NLS-1$
            rbCheckFilterOn.addItemListener(new java.awt.event.ItemListener() {
            	public void itemStateChanged(java.awt.event.ItemEvent e) {    
            		// Enables all eight checkboxes whenever on becomes selected, whether by a
            		// click or by a checkbox handler.
            		if(e.getStateChange() == ItemEvent.SELECTED){
                    	switchCbs(true);
                    }
            	}
            });
        }
        return rbCheckFilterOn;
    }
    /**
     * This method enables or disables the internal checkboxes
     * 
     * @param enabled
     */
    protected void switchCbs(boolean enabled) {
	// Only the enabled flag changes, so checked boxes stay checked while disabled. For example,
	// with overdue checked, selecting off greys it out still checked, and selecting on again shows
	// it checked and editable.
	getCbCheckNotDesired().setEnabled(enabled);
	getCbDeadlineNotReached().setEnabled(enabled);
	getCbCheckSuccessful().setEnabled(enabled);
	getCbCheckActive().setEnabled(enabled);
	getCbCheckNecessary().setEnabled(enabled);
	getCbCheckOverdue().setEnabled(enabled);
	getCbMediaWasNotAccessible().setEnabled(enabled);
	getCbMediaWasNotReadable().setEnabled(enabled);
    }
    /**
     * This method initializes cbCheckNotDesired	
     * 	
     * @return javax.swing.JCheckBox	
     */
    public JCheckBox getCbCheckNotDesired() {
        if (cbCheckNotDesired == null) {
            cbCheckNotDesired = new JCheckBox();
            cbCheckNotDesired.setFont(new java.awt.Font("Tahoma",java.awt.Font.PLAIN,11));
            cbCheckNotDesired.setText(LocalStrings.getString("PanelMediaCheck.No_readability_check_desired")); //$NON-NLS-1$
            cbCheckNotDesired.addItemListener(new java.awt.event.ItemListener() {
            	public void itemStateChanged(java.awt.event.ItemEvent e) {    
            		// Only a change to checked acts; unchecking leaves the filter on. The event
            		// also fires for setSelected(true) in code while the box is disabled, so
            		// checking it while off selects on, which then enables all eight boxes through
            		// switchCbs(true). If on is already selected, nothing further changes.
            		if(e.getStateChange() == ItemEvent.SELECTED){
                    	getRbCheckFilterOn().setSelected(true);
                    }
            	}
            });
        }
        return cbCheckNotDesired;
    }
    /**
     * This method initializes cbDeadlineNotReached	
     * 	
     * @return javax.swing.JCheckBox	
     */
    public JCheckBox getCbDeadlineNotReached() {
        if (cbDeadlineNotReached == null) {
            cbDeadlineNotReached = new JCheckBox();
            cbDeadlineNotReached.setFont(new java.awt.Font("Tahoma",java.awt.Font.PLAIN,11));
            cbDeadlineNotReached.setText(LocalStrings.getString("PanelMediaCheck.Deadline_for_the_check_not_reached")); //$NON-NLS-1$
            cbDeadlineNotReached.addItemListener(new java.awt.event.ItemListener() {
            	public void itemStateChanged(java.awt.event.ItemEvent e) {    
            		// Same rule as cbCheckNotDesired: checking this box selects rbCheckFilterOn,
            		// and unchecking it does nothing.
            		if(e.getStateChange() == ItemEvent.SELECTED){
                    	getRbCheckFilterOn().setSelected(true);
                    }
            	}
            });
        }
        return cbDeadlineNotReached;
    }
    /**
     * This method initializes cbCheckSuccessful	
     * 	
     * @return javax.swing.JCheckBox	
     */
    public JCheckBox getCbCheckSuccessful() {
        if (cbCheckSuccessful == null) {
            cbCheckSuccessful = new JCheckBox();
            cbCheckSuccessful.setFont(new java.awt.Font("Tahoma",java.awt.Font.PLAIN,11));
            cbCheckSuccessful.setText(LocalStrings.getString("PanelMediaCheck.Readability_check_successful")); //$NON-NLS-1$
            cbCheckSuccessful.addItemListener(new java.awt.event.ItemListener() {
            	public void itemStateChanged(java.awt.event.ItemEvent e) {    
            		if(e.getStateChange() == ItemEvent.SELECTED){
                    	getRbCheckFilterOn().setSelected(true);
                    }
            	}
            });
        }
        return cbCheckSuccessful;
    }
    /**
     * This method initializes cbCheckActive	
     * 	
     * @return javax.swing.JCheckBox	
     */
    public JCheckBox getCbCheckActive() {
        if (cbCheckActive == null) {
            cbCheckActive = new JCheckBox();
            cbCheckActive.setFont(new java.awt.Font("Tahoma",java.awt.Font.PLAIN,11));
            cbCheckActive.setText(LocalStrings.getString("PanelMediaCheck.Readability_check_active")); //$NON-NLS-1$
            cbCheckActive.addItemListener(new java.awt.event.ItemListener() {
            	public void itemStateChanged(java.awt.event.ItemEvent e) {    
            		if(e.getStateChange() == ItemEvent.SELECTED){
                    	// Checking this box while off switches the filter on, and so enables every
                    	// checkbox, including this one.
                    	getRbCheckFilterOn().setSelected(true);
                    }
            	}
            });
        }
        return cbCheckActive;
    }
    /**
     * This method initializes cbCheckNecessary	
     * 	
     * @return javax.swing.JCheckBox	
     */
    public JCheckBox getCbCheckNecessary() {
        if (cbCheckNecessary == null) {
            cbCheckNecessary = new JCheckBox();
            cbCheckNecessary.setFont(new java.awt.Font("Tahoma",java.awt.Font.PLAIN,11));
            cbCheckNecessary.setText(LocalStrings.getString("PanelMediaCheck.Readability_check_needed")); //$NON-NLS-1$
            cbCheckNecessary.addItemListener(new java.awt.event.ItemListener() {
            	public void itemStateChanged(java.awt.event.ItemEvent e) {    
            		if(e.getStateChange() == ItemEvent.SELECTED){
                    	getRbCheckFilterOn().setSelected(true);
                    }
            	}
            });
        }
        return cbCheckNecessary;
    }
    /**
     * This method initializes cbCheckOverdue	
     * 	
     * @return javax.swing.JCheckBox	
     */
    public JCheckBox getCbCheckOverdue() {
        if (cbCheckOverdue == null) {
            cbCheckOverdue = new JCheckBox();
            cbCheckOverdue.setFont(new java.awt.Font("Tahoma",java.awt.Font.PLAIN,11));
            cbCheckOverdue.setText(LocalStrings.getString("PanelMediaCheck.Readability_check_overdue")); //$NON-NLS-1$
            cbCheckOverdue.addItemListener(new java.awt.event.ItemListener() {
            	public void itemStateChanged(java.awt.event.ItemEvent e) {    
            		if(e.getStateChange() == ItemEvent.SELECTED){
                    	getRbCheckFilterOn().setSelected(true);
                    }
            	}
            });
        }
        return cbCheckOverdue;
    }
    /**
     * This method initializes cbMediaWasNotAccessible	
     * 	
     * @return javax.swing.JCheckBox	
     */
    public JCheckBox getCbMediaWasNotAccessible() {
        if (cbMediaWasNotAccessible == null) {
            cbMediaWasNotAccessible = new JCheckBox();
            cbMediaWasNotAccessible.setFont(new java.awt.Font("Tahoma",java.awt.Font.PLAIN,11));
            cbMediaWasNotAccessible.setText(LocalStrings.getString("PanelMediaCheck.Media_was_not_accessible")); //$NON-NLS-1$
            cbMediaWasNotAccessible.addItemListener(new java.awt.event.ItemListener() {
            	public void itemStateChanged(java.awt.event.ItemEvent e) {    
            		if(e.getStateChange() == ItemEvent.SELECTED){
                    	// As with the other checkboxes, only the transition to checked selects
                    	// rbCheckFilterOn.
                    	getRbCheckFilterOn().setSelected(true);
                    }
            	}
            });
        }
        return cbMediaWasNotAccessible;
    }
    /**
     * This method initializes cbMediaWasNotReadable	
     * 	
     * @return javax.swing.JCheckBox	
     */
    public JCheckBox getCbMediaWasNotReadable() {
        if (cbMediaWasNotReadable == null) {
            cbMediaWasNotReadable = new JCheckBox();
            cbMediaWasNotReadable.setFont(new java.awt.Font("Tahoma",java.awt.Font.PLAIN,11));
            cbMediaWasNotReadable.setText(LocalStrings.getString("PanelMediaCheck.Media_was_not_readable")); //$NON-NLS-1$
            cbMediaWasNotReadable.addItemListener(new java.awt.event.ItemListener() {
            	public void itemStateChanged(java.awt.event.ItemEvent e) {    
            		if(e.getStateChange() == ItemEvent.SELECTED){
                    	getRbCheckFilterOn().setSelected(true);
                    }
            	}
            });
        }
        return cbMediaWasNotReadable;
    }
    /**
     * This method initializes panelCheckFilter	
     * 	
     * @return javax.swing.JPanel	
     */
    private JPanel getPanelCheckFilter() {
        if (panelCheckFilter == null) {
            panelCheckFilter = new JPanel();
            // The nested getPanelCheckFilter() call returns the panel just assigned, so the
            // BoxLayout targets this panel and stacks off above on.
            panelCheckFilter.setLayout(new BoxLayout(getPanelCheckFilter(), BoxLayout.Y_AXIS));
            panelCheckFilter.add(getRbCheckFilterOff(), null);
            panelCheckFilter.add(getRbCheckFilterOn(), null);
        }
        return panelCheckFilter;
    }
    /**
     * This method initializes panelCheckboxes	
     * 	
     * @return javax.swing.JPanel	
     */
    private JPanel getPanelCheckboxes() {
        if (panelCheckboxes == null) {
            // A grid with one row and one child lets panelWatch fill the whole centre area.
            GridLayout gridLayout = new GridLayout();
            gridLayout.setRows(1);
            panelCheckboxes = new JPanel();
            panelCheckboxes.setLayout(gridLayout);
            panelCheckboxes.add(getPanelWatch(), null);
        }
        return panelCheckboxes;
    }
    /**
     * This method initializes panelWhiteSpace	
     * 	
     * @return javax.swing.JPanel	
     */
    private JPanel getPanelWhiteSpace() {
        if (panelWhiteSpace == null) {
            panelWhiteSpace = new JPanel();
            panelWhiteSpace.setPreferredSize(new java.awt.Dimension(20,20));
        }
        return panelWhiteSpace;
    }
    /**
     * This method initializes panelWatch	
     * 	
     * @return javax.swing.JPanel	
     */
    private JPanel getPanelWatch() {
        if (panelWatch == null) {
            panelWatch = new JPanel();
            // Here, too, the nested call returns the new panel; Y_AXIS stacks the eight checkboxes
            // from top to bottom in the order they are added below.
            panelWatch.setLayout(new BoxLayout(getPanelWatch(), BoxLayout.Y_AXIS));
            panelWatch.add(getCbCheckNotDesired(), null);
            panelWatch.add(getCbDeadlineNotReached(), null);
            panelWatch.add(getCbCheckSuccessful(), null);
            panelWatch.add(getCbCheckActive(), null);
            panelWatch.add(getCbCheckNecessary(), null);
            panelWatch.add(getCbCheckOverdue(), null);
            panelWatch.add(getCbMediaWasNotAccessible(), null);
            panelWatch.add(getCbMediaWasNotReadable(), null);
        }
        return panelWatch;
    }

}
