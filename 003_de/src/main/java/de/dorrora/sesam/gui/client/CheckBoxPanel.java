/*
 * Builds a status filter panel of six state checkboxes, grouped under titled borders in four equal
 * columns, plus a master checkbox that checks or clears all six. One shared SymItem listener
 * routes every change. A change of the master box runs allCB_itemStateChanged, and a change of any
 * other box runs switchAllCB, which keeps the master box in step with the six. setCheckboxDefaults
 * preselects boxes from the INI settings, and getChecked turns the selection into a list of
 * localized state names followed by a fixed tail of six more states.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.borders.TitledBorder;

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
   
    TitledBorder cbBorder = new TitledBorder();
    TitledBorder inProgressBorder = new TitledBorder();
    TitledBorder notRestorableBorder = new TitledBorder();
    TitledBorder restorableBorder = new TitledBorder();
    TitledBorder partiallyrestorableBorder = new TitledBorder();
    TitledBorder allBorder = new TitledBorder();
    
    /**
     * One instance is registered on all seven checkboxes. switchAllCB removes and re-adds this
     * same object, so it must remain a single shared instance.
     */
    SymItem lSymItem = new SymItem();
    /**
     * Shared zero insets for the six state boxes. allCB does not get them and keeps its default
     * margin.
     */
    Insets insetCB = new Insets(0, 0, 0, 0);
   
  public CheckBoxPanel(){
      
    // One row of four columns holds the four group panels added below, and GridLayout gives each
    // column the same width.
    setLayout(new GridLayout(1, 4,0 , 0));
    setFont(new Font("Dialog", 0, 10));

// no margins around the checkboxes
    queuedCB.setMargin(insetCB);
    activeCB.setMargin(insetCB);
    cancelledCB.setMargin(insetCB);
    errorCB.setMargin(insetCB);
    successCB.setMargin(insetCB);
    infoCB.setMargin(insetCB);
    

    inProgressPanel.setBorder(inProgressBorder);
    inProgressPanel.setAlignmentX(0.0F);
    // A Y_AXIS box layout stacks each group's two checkboxes vertically, and the other three
    // panels repeat this pattern.
    inProgressPanel.setLayout(new BoxLayout(inProgressPanel, BoxLayout.Y_AXIS));
    add(inProgressPanel);
    queuedCB.setText(LocalStrings.getString("CheckBoxPanel.Checkbox_In_Queue"));
    inProgressPanel.add(queuedCB);
    queuedCB.setFont(new Font("SansSerif", 0, 10));
    activeCB.setText(LocalStrings.getString("CheckBoxPanel.Checkbox_Active"));
    inProgressPanel.add(activeCB);
    activeCB.setFont(new Font("SansSerif", 0, 10));
    notRestorablePanel.setBorder(notRestorableBorder);
    notRestorablePanel.setAlignmentX(0.0F);
    notRestorablePanel.setLayout(new BoxLayout(notRestorablePanel, BoxLayout.Y_AXIS));
    add(notRestorablePanel);
    cancelledCB.setText(LocalStrings.getString("CheckBoxPanel.Checkbox_Cancelled"));
    notRestorablePanel.add(cancelledCB);
    cancelledCB.setFont(new Font("SansSerif", 0, 10));
    errorCB.setText(LocalStrings.getString("CheckBoxPanel.Checkbox_Error"));
    notRestorablePanel.add(errorCB);
    errorCB.setFont(new Font("SansSerif", 0, 10));
    restorablePanel.setBorder(restorableBorder);
    restorablePanel.setAlignmentX(0.0F);
    restorablePanel.setLayout(new BoxLayout(restorablePanel, BoxLayout.Y_AXIS));
    add(restorablePanel);
    successCB.setText(LocalStrings.getString("CheckBoxPanel.Checkbox_Successful"));
    restorablePanel.add(successCB);
    successCB.setFont(new Font("SansSerif", 0, 10));
    infoCB.setText(LocalStrings.getString("CheckBoxPanel.Checkbox_Info"));
    restorablePanel.add(infoCB);
    infoCB.setFont(new Font("SansSerif", 0, 10));
    allPanel.setBorder(allBorder);
    allPanel.setAlignmentX(0.0F);
    allPanel.setLayout(new BoxLayout(allPanel, BoxLayout.Y_AXIS));
    add(allPanel);
    allCB.setText(LocalStrings.getString("CheckBoxPanel.Checkbox_On"));
    allPanel.add(allCB);
    allCB.setFont(new Font("SansSerif", 0, 10));
    cbBorder.setTitleFont(new Font("Dialog", 0, 10));
    cbBorder.setTitle(LocalStrings.getString("CheckBoxPanel.Statusfilter_17"));
    inProgressBorder.setTitleColor(Color.black);
    inProgressBorder.setTitleFont(new Font("Dialog", 0, 10));
    inProgressBorder.setTitle(LocalStrings.getString("CheckBoxPanel.Border_In_Progress"));
    notRestorableBorder.setTitleColor(Color.black);
    notRestorableBorder.setTitleFont(new Font("Dialog", 0, 10));
    notRestorableBorder.setTitle(LocalStrings.getString("CheckBoxPanel.Border_Not_Restorable"));
    restorableBorder.setTitleColor(Color.black);
    restorableBorder.setTitleFont(new Font("Dialog", 0, 10));
    restorableBorder.setTitle(LocalStrings.getString("CheckBoxPanel.Border_Restorable"));
    partiallyrestorableBorder.setTitleColor(Color.black);
    partiallyrestorableBorder.setTitleFont(new Font("Dialog", 0, 10));
    partiallyrestorableBorder.setTitle(LocalStrings.getString("CheckBoxPanel.Border_Partly_Restore"));
    allBorder.setTitleColor(Color.black);
    allBorder.setTitleFont(new Font("Dialog", 0, 10));
    allBorder.setTitle(LocalStrings.getString("CheckBoxPanel.Border_All_States"));

    // From here on, every selection change reaches SymItem, including the setSelected calls this
    // class makes itself.
    allCB.addItemListener(lSymItem);
    queuedCB.addItemListener(lSymItem);
    activeCB.addItemListener(lSymItem);
    cancelledCB.addItemListener(lSymItem);
    errorCB.addItemListener(lSymItem);
    successCB.addItemListener(lSymItem);
    infoCB.addItemListener(lSymItem);

  }
  
  /**
   * This method only ever checks boxes. A null, empty or "0" value leaves a box as it is, and any
   * other value checks it. Each box that becomes checked fires SymItem and so switchAllCB, which
   * leaves allCB checked once all six are set.
   */
  void setCheckboxDefaults(){
     
    String CheckBoxDefault = SmIniHandler.readInit("SESAM settings", "inQueue");
    if (CheckBoxDefault != null && (!CheckBoxDefault.equals("0")) && !CheckBoxDefault.equals(""))
      queuedCB.setSelected(true);
    
    CheckBoxDefault = SmIniHandler.readInit("SESAM settings", "active");
    if (CheckBoxDefault != null && (!CheckBoxDefault.equals("0")) && !CheckBoxDefault.equals(""))
      activeCB.setSelected(true);
    
    CheckBoxDefault = SmIniHandler.readInit("SESAM settings", "cancelled");
    if (CheckBoxDefault != null && (!CheckBoxDefault.equals("0")) && !CheckBoxDefault.equals(""))
      cancelledCB.setSelected(true);
    
    CheckBoxDefault = SmIniHandler.readInit("SESAM settings", "error");
    if (CheckBoxDefault != null && (!CheckBoxDefault.equals("0")) && !CheckBoxDefault.equals(""))
      errorCB.setSelected(true);
    
    CheckBoxDefault = SmIniHandler.readInit("SESAM settings", "success");
    if (CheckBoxDefault != null && (!CheckBoxDefault.equals("0")) && !CheckBoxDefault.equals(""))
      successCB.setSelected(true);
    
    CheckBoxDefault = SmIniHandler.readInit("SESAM settings", "info");
    if (CheckBoxDefault != null && (!CheckBoxDefault.equals("0")) && !CheckBoxDefault.equals(""))
      infoCB.setSelected(true);
    
  }
  
  /**
   * The localized name of each checked box is added in a fixed order: in queue, active, cancelled,
   * error, successful, info. Six literal states follow whatever the selection, so the result never
   * has fewer than six elements. With only errorCB checked it holds seven, with the error name
   * first.
   */
  Vector getChecked() {
    
    Vector selected = new Vector();
    
    if (queuedCB.isSelected())
       selected.addElement(LocalStrings.getString("CheckBoxPanel.Element_In_Queue"));
   
    if (activeCB.isSelected())
       selected.addElement(LocalStrings.getString("CheckBoxPanel.Element_Active"));
   
    if (cancelledCB.isSelected())
       selected.addElement(LocalStrings.getString("CheckBoxPanel.Element_Cancelled"));
   
    if (errorCB.isSelected())
       selected.addElement(LocalStrings.getString("CheckBoxPanel.Element_Error"));
   
    if (successCB.isSelected())
       selected.addElement(LocalStrings.getString("CheckBoxPanel.Element_Successful"));
    
    if (infoCB.isSelected())
       selected.addElement(LocalStrings.getString("CheckBoxPanel.Element_Info"));
    
    // These six are appended unconditionally and, unlike the entries above, are not localized.
    selected.addElement("obsolete");
    selected.addElement("saved");
    selected.addElement("removed");
    selected.addElement("recovered");
    selected.addElement("pending");
    selected.addElement("missing");
   
    return selected;
  }

  void switchAllCB() {
    // trigger removed to avoid recursion
    allCB.removeItemListener(lSymItem);
    // allCB is checked only when all six boxes are checked. If the listener were still attached,
    // clearing allCB here would run allCB_itemStateChanged and uncheck all six, wiping out the
    // user's other choices as soon as one box was cleared.
    if (queuedCB.isSelected() && 
        activeCB.isSelected() && 
        cancelledCB.isSelected() && 
        errorCB.isSelected() && 
        successCB.isSelected() && 
        infoCB.isSelected())
  allCB.setSelected(true);
    
    else 
      allCB.setSelected(false);
    allCB.addItemListener(lSymItem);
  }
  
  class SymItem implements ItemListener {
    
    /**
     * Dispatches on the event source. The master box fans its state out to the six boxes, and any
     * other box recomputes the master box.
     */
    public void itemStateChanged(ItemEvent event) {
      Object object = event.getSource();
      if (object == allCB)
        allCB_itemStateChanged(event);
      else switchAllCB();
        
    }
  }
  
  /**
   * Each box that actually changes fires SymItem and so switchAllCB, which sets allCB while its
   * listener is detached, so the cascade stops there. While selecting, these intermediate calls
   * clear allCB until the sixth box is set, and the last call checks it again.
   */
  void allCB_itemStateChanged(ItemEvent event) {
    if (event.getStateChange() ==  ItemEvent.SELECTED){
      queuedCB.setSelected(true);
      activeCB.setSelected(true);
      cancelledCB.setSelected(true);
      errorCB.setSelected(true);
      successCB.setSelected(true);
      infoCB.setSelected(true);
    }
    else {
      // On DESELECTED every box is cleared, so unchecking the master box discards the individual
      // choices.
      queuedCB.setSelected(false);
      activeCB.setSelected(false);
      cancelledCB.setSelected(false);
      errorCB.setSelected(false);
      successCB.setSelected(false);
      infoCB.setSelected(false);
    }
  }
  
  String getCVSId() { return ("$Id: CheckBoxPanel.java,v 1.9 2005/03/24 15:21:34 sesam Exp $"); }

}
