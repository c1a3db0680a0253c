/*
 * Builds a status-filter panel of six state checkboxes in three titled groups plus an "all"
 * checkbox, and turns the ticked boxes into a list of state labels. The constructor lays out the
 * groups and attaches one shared SymItem listener to all seven boxes, and setCheckboxDefaults can
 * then tick boxes from stored settings. Ticking or unticking the all box sets the six others to
 * match, while any change to one of the six makes switchAllCB work out the all box again.
 * getChecked reads only the six state boxes and always appends a fixed tail of extra state names.
 */
package de.dorrora.sesam.gui.client.status;

import com.symantec.itools.javax.swing.borders.TitledBorder;

import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.LocalStrings;

import java.awt.Insets;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The widgets are package-private fields initialised at declaration, so they already exist when
 * the constructor body runs.
 */
public class CheckBoxPanel extends javax.swing.JPanel {
	/**
	 * serial id
	 */
	private static final long serialVersionUID = -7968025823490548302L;

	public CheckBoxPanel() {
        // One row of four cells holds the in-progress, not-restorable, restorable and all groups,
        // in the order they are added below.
        setLayout(new java.awt.GridLayout(1,4,0,0));
        setFont(new java.awt.Font("Tahoma", 0, 9));
        // The six state boxes share the zero Insets in insetCB, while the all box keeps its
        // default margin.
        queuedCB.setMargin(insetCB);
        activeCB.setMargin(insetCB);
        cancelledCB.setMargin(insetCB);
        errorCB.setMargin(insetCB);
        successCB.setMargin(insetCB);
        infoCB.setMargin(insetCB);
        
        inProgressPanel.setBorder(inProgressBorder);
        inProgressPanel.setAlignmentX(0.0F);
        // BoxLayout needs the panel it lays out as its first argument, and Y_AXIS stacks each
        // group's boxes vertically.
        inProgressPanel.setLayout(new BoxLayout(inProgressPanel,BoxLayout.Y_AXIS));
        add(inProgressPanel);
        queuedCB.setText(LocalStrings.getString("CheckBoxPanel.Checkbox_In_Queue"));
        inProgressPanel.add(queuedCB);
        queuedCB.setFont(new java.awt.Font("Tahoma", 0, 9));
        activeCB.setText(LocalStrings.getString("CheckBoxPanel.Checkbox_Active"));
        inProgressPanel.add(activeCB);
        activeCB.setFont(new java.awt.Font("Tahoma", 0, 9));
        notRestorablePanel.setBorder(notRestorableBorder);
        notRestorablePanel.setAlignmentX(0.0F);
        notRestorablePanel.setLayout(new BoxLayout(notRestorablePanel,BoxLayout.Y_AXIS));
        add(notRestorablePanel);
        cancelledCB.setText(LocalStrings.getString("CheckBoxPanel.Checkbox_Cancelled"));
        notRestorablePanel.add(cancelledCB);
        cancelledCB.setFont(new java.awt.Font("Tahoma", 0, 9));
        errorCB.setText(LocalStrings.getString("CheckBoxPanel.Checkbox_Error"));
        notRestorablePanel.add(errorCB);
        errorCB.setFont(new java.awt.Font("Tahoma", 0, 9));
        restorablePanel.setBorder(restorableBorder);
        restorablePanel.setAlignmentX(0.0F);
        restorablePanel.setLayout(new BoxLayout(restorablePanel,BoxLayout.Y_AXIS));
        add(restorablePanel);
        successCB.setText(LocalStrings.getString("CheckBoxPanel.Checkbox_Successful"));
        restorablePanel.add(successCB);
        successCB.setFont(new java.awt.Font("Tahoma", 0, 9));
        infoCB.setText(LocalStrings.getString("CheckBoxPanel.Checkbox_Info"));
        restorablePanel.add(infoCB);
        infoCB.setFont(new java.awt.Font("Tahoma", 0, 9));
        allPanel.setBorder(allBorder);
        allPanel.setAlignmentX(0.0F);
        allPanel.setLayout(new BoxLayout(allPanel,BoxLayout.Y_AXIS));
        add(allPanel);
        allCB.setText(LocalStrings.getString("CheckBoxPanel.Checkbox_On"));
        allPanel.add(allCB);
        allCB.setFont(new java.awt.Font("Tahoma", 0, 9));
        cbBorder.setTitleFont(new java.awt.Font("Tahoma", 0, 9));
        cbBorder.setTitle(LocalStrings.getString("CheckBoxPanel.Statusfilter_17"));
        inProgressBorder.setTitleColor(java.awt.Color.black);
        inProgressBorder.setTitleFont(new java.awt.Font("Tahoma", 0, 9));
        inProgressBorder.setTitle(LocalStrings.getString("CheckBoxPanel.Border_In_Progress"));
        notRestorableBorder.setTitleColor(java.awt.Color.black);
        notRestorableBorder.setTitleFont(new java.awt.Font("Tahoma", 0, 9));
        notRestorableBorder.setTitle(LocalStrings.getString("CheckBoxPanel.Border_Not_Restorable"));
        restorableBorder.setTitleColor(java.awt.Color.black);
        restorableBorder.setTitleFont(new java.awt.Font("Tahoma", 0, 9));
        restorableBorder.setTitle(LocalStrings.getString("CheckBoxPanel.Border_Restorable"));
        partiallyrestorableBorder.setTitleColor(java.awt.Color.black);
        partiallyrestorableBorder.setTitleFont(new java.awt.Font("Tahoma", 0, 9));
        partiallyrestorableBorder.setTitle(LocalStrings.getString("CheckBoxPanel.Border_Partly_Restore"));
        allBorder.setTitleColor(java.awt.Color.black);
        allBorder.setTitleFont(new java.awt.Font("Tahoma", 0, 9));
        allBorder.setTitle(LocalStrings.getString("CheckBoxPanel.Border_All_States"));
        // The single lSymItem instance serves all seven boxes and tells them apart by event
        // source.
        allCB.addItemListener(lSymItem);
        queuedCB.addItemListener(lSymItem);
        activeCB.addItemListener(lSymItem);
        cancelledCB.addItemListener(lSymItem);
        errorCB.addItemListener(lSymItem);
        successCB.addItemListener(lSymItem);
        infoCB.addItemListener(lSymItem);
    }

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
    TitledBorder cbBorder = new 
              TitledBorder();
    TitledBorder inProgressBorder    = new 
              TitledBorder();
    TitledBorder notRestorableBorder = new 
              TitledBorder();
    TitledBorder restorableBorder    = new 
              TitledBorder();
    TitledBorder partiallyrestorableBorder    = new 
              TitledBorder();
    TitledBorder allBorder           = new 
              TitledBorder();
    /**
     * switchAllCB detaches and reattaches this exact object on allCB, so it must stay the instance
     * registered there.
     */
    SymItem lSymItem = new SymItem();
    Insets insetCB = new Insets(0,0,0,0);

            /**
             * Ticks each state box whose stored value under the "SESAM settings" section is
             * present, not "0" and not empty. A box is never unticked here, so boxes already
             * ticked stay ticked. Each tick fires SymItem, so the all box ends up ticked only when
             * all six are. Example: inQueue "1" and every other key "0" ticks just queuedCB and
             * leaves allCB unticked.
             */
            void setCheckboxDefaults () {
             String CheckBoxDefault = Globals.readInit( "SESAM settings", "inQueue");
         if ( (CheckBoxDefault != null) && (!CheckBoxDefault.equals("0")) && (!CheckBoxDefault.equals("")) ) {
            queuedCB.setSelected(true);
             }
             CheckBoxDefault = Globals.readInit( "SESAM settings", "active");
         if ( (CheckBoxDefault != null) && (!CheckBoxDefault.equals("0")) && (!CheckBoxDefault.equals("")) ) {
            activeCB.setSelected(true);
             }
             CheckBoxDefault = Globals.readInit( "SESAM settings", "cancelled");
         if ( (CheckBoxDefault != null) && (!CheckBoxDefault.equals("0")) && (!CheckBoxDefault.equals("")) ) {
            cancelledCB.setSelected(true);
             }
             CheckBoxDefault = Globals.readInit( "SESAM settings", "error");
         if ( (CheckBoxDefault != null) && (!CheckBoxDefault.equals("0")) && (!CheckBoxDefault.equals("")) ) {
            errorCB.setSelected(true);
             }
             CheckBoxDefault = Globals.readInit( "SESAM settings", "success");
         if ( (CheckBoxDefault != null) && (!CheckBoxDefault.equals("0")) && (!CheckBoxDefault.equals("")) ) {
            successCB.setSelected(true);
             }
             CheckBoxDefault = Globals.readInit( "SESAM settings", "info");
         if ( (CheckBoxDefault != null) && (!CheckBoxDefault.equals("0")) && (!CheckBoxDefault.equals("")) ) {
            infoCB.setSelected(true);
             }
                                      }
        /**
         * Collects the localized element label of each ticked state box in a fixed order (queued,
         * active, cancelled, error, successful, info), then appends six literal state names
         * whatever is ticked. The all box adds nothing itself. The result is therefore never
         * empty: with only errorCB ticked it has seven entries, the error label followed by the
         * six literals.
         */
        public Vector getChecked() {
            // only get checked states, that have not been deselected
        	Vector selected = new Vector();

       if (queuedCB.isSelected()) { 
            selected.addElement(LocalStrings.getString("CheckBoxPanel.Element_In_Queue"));
       }
       if (activeCB.isSelected()) { 
            selected.addElement(LocalStrings.getString("CheckBoxPanel.Element_Active"));
       }
       if (cancelledCB.isSelected()) { 
            selected.addElement(LocalStrings.getString("CheckBoxPanel.Element_Cancelled"));
       }
       if (errorCB.isSelected()) { 
            selected.addElement(LocalStrings.getString("CheckBoxPanel.Element_Error"));
       }
       if (successCB.isSelected()) { 
            selected.addElement(LocalStrings.getString("CheckBoxPanel.Element_Successful"));
       }
       if (infoCB.isSelected()) { 
            selected.addElement(LocalStrings.getString("CheckBoxPanel.Element_Info"));
       }
            // These six names are plain literals, not looked up in LocalStrings, and are added on
            // every call.
            selected.addElement("obsolete");
            selected.addElement("saved");
            selected.addElement("removed");
            selected.addElement("recovered");
            selected.addElement("pending");
            selected.addElement("missing");
            
        return(selected);
        }

    //  ALL checkbox.
    
    void switchAllCB () {
        
        // Without this, setting allCB to false after one state box is unticked would fire
        // allCB_itemStateChanged with DESELECTED and clear all six boxes.
        allCB.removeItemListener( lSymItem );  // don't want the subsequent selection to trigger an itemStateChanged

       // The all box only reflects the state boxes: it is ticked exactly when all six are ticked
       // and unticked otherwise.
       if (queuedCB.isSelected()
           && activeCB.isSelected()
           && cancelledCB.isSelected()
           && errorCB.isSelected()
           && successCB.isSelected()
           && infoCB.isSelected()
          ) { 
            allCB.setSelected(true);
       } else {
            allCB.setSelected(false);
       }
        // Re-registering lets a user click on allCB reach allCB_itemStateChanged again.
        allCB.addItemListener( lSymItem ); 
               }
    
    /**
     * Dispatches by event source: the all box drives the six state boxes, and any other box
     * triggers a recheck of the all box.
     */
    class SymItem implements java.awt.event.ItemListener
    {
        public void itemStateChanged(java.awt.event.ItemEvent event)
        {
            Object object = event.getSource();
            if (object == allCB)
                allCB_itemStateChanged(event);
            else switchAllCB();  //whenever any other checkbox is clicked, check whether all must  be selected, too
        }
    }
        /**
         * Copies the all box's new state to each of the six boxes. Each change fires SymItem and
         * so switchAllCB. When ticking, the earlier calls briefly untick allCB with its listener
         * detached, and the call on infoCB finds all six ticked and ticks it again, so the
         * sequence ends consistent. Boxes already in the target state fire no event.
         */
        void allCB_itemStateChanged(java.awt.event.ItemEvent event) {
            boolean checked = 
              (
               event.getStateChange() == 
               java.awt.event.ItemEvent.SELECTED
              );
            queuedCB.setSelected(checked);
            activeCB.setSelected(checked);
            cancelledCB.setSelected(checked);
            errorCB.setSelected(checked);
            successCB.setSelected(checked);
            infoCB.setSelected(checked);
        }
        /**
         * Returns a constant revision identifier string.
         */
        String getCVSId()
	    {
	        return ("$Id: CheckBoxPanel.java,v 1.5 2008/11/21 12:56:33 dev1 Exp $");
	    }
}
