/*
 * Builds a filter panel with absolute positioning: an event-type box grid on top, a type-box panel
 * and a select-all panel below it, and a hyperlink-style button. The check boxes live in the child
 * panels; this class reaches them through delegating getters and wires two listeners to them. The
 * select-all boxes and the individual boxes keep each other in step, and Backup or Group decides
 * whether the type boxes are enabled. The getChecked methods turn the current ticks into a vector
 * of localized labels. The child panels must exist before listeners are wired, so initialize runs
 * before registerListeners.
 */
package de.dorrora.sesam.gui.client.status.filterbar;

import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class PanelResultTypesVE extends JPanel {
    private static final long serialVersionUID = 1L;

    private PanelTaskTypesVE2 panelTaskTypesVE2;

    private PanelFdiTypTypesVE panelFdiTypTypesVE;

    SymItemEvents lSymItemEvents = new SymItemEvents();
    SymItemTypes lSymItemTypes = new SymItemTypes();

    private JideButton buttonMemFilter;

    private PanelSelectVE panelSelectVE;

    public PanelResultTypesVE() {
        super();
        initialize();
        registerListeners();
    }

    private void initialize() {
        // A null layout means every child is placed only by the bounds its getter sets, so a new
        // child needs its own setBounds.
        super.setLayout(null);
        super.setLocation(new Point(0, 0));
        super.add(getPanelTaskTypesVE2(), null);
        super.add(getPanelFdiTypTypesVE(), null);
        super.add(getPanelAllVE() , null);
    }

    private void registerListeners() {
        // Event boxes and their select-all share one listener instance, and type boxes share
        // another; switchAllEventsCB and switchAllTypesCB detach and reattach these exact
        // instances, so replacing them here would break that.
        getCbNewDay().addItemListener(lSymItemEvents);
        getCbBackup().addItemListener(lSymItemEvents);
        getCbCommandEvents().addItemListener(lSymItemEvents);
        getCbGroup().addItemListener(lSymItemEvents);
        getCbMediaActions().addItemListener(lSymItemEvents);
        getCbStartup().addItemListener(lSymItemEvents);
        getCbMTask().addItemListener(lSymItemEvents);

        getCbFull().addItemListener(lSymItemTypes);
        getCbDiff().addItemListener(lSymItemTypes);
        getCbInc().addItemListener(lSymItemTypes);
        getCbCopy().addItemListener(lSymItemTypes);
        // External is registered with the type listener, so ticking it recomputes the
        // select-all-types box, though it is not one of the four boxes that recompute checks.
        getCbExternal().addItemListener(lSymItemTypes);
        getCbSelectAllEvents().addItemListener(lSymItemEvents);
        getCbSelectAllTypes().addItemListener(lSymItemTypes);
    }

    public PanelTaskTypesVE2 getPanelTaskTypesVE2(){
    	if(panelTaskTypesVE2 == null){
    		panelTaskTypesVE2 = new PanelTaskTypesVE2();
    		panelTaskTypesVE2.setLocation(new Point(6, 5));
    		panelTaskTypesVE2.setPreferredSize(new Dimension(200, 91));
    		panelTaskTypesVE2.setSize(new Dimension(200, 91));
    	}
    	return panelTaskTypesVE2;
    }
    
    public PanelFdiTypTypesVE getPanelFdiTypTypesVE(){
    	if(panelFdiTypTypesVE == null)
    	{
    		panelFdiTypTypesVE = new PanelFdiTypTypesVE();
    		panelFdiTypTypesVE.setEnabled(false);
    		// Starts disabled and is enabled only when Backup or Group is ticked, as handled in
    		// SymItemEvents.
    		panelFdiTypTypesVE.setBounds(new Rectangle(6, 99, 70, 80));
    	}
    	return panelFdiTypTypesVE;
    }

    /**
     * Hides the event grid and the select-all panel, moves the type panel up to the origin area
     * and shrinks this panel to 117 by 100 so only the type boxes show.
     */
    public void setLocationOfTypPanelToTop() {
        getPanelAllVE().setVisible(false);
        getPanelTaskTypesVE2().setVisible(false);
        getPanelFdiTypTypesVE().setBounds(new Rectangle(6, 6, 70, 80));
        super.setBounds(new Rectangle(0, 0, 117, 100));
        super.setPreferredSize(new Dimension(117, 100));
        super.setSize(new Dimension(117, 100));
    }

    public JCheckBox getCbNewDay() {
        return getPanelTaskTypesVE2().getCbNewDay();
    }

    public JCheckBox getCbBackup() {
        return getPanelTaskTypesVE2().getCbBackup();
    }

    public JCheckBox getCbCommandEvents() {
        return getPanelTaskTypesVE2().getCbCommandEvents();
    }

    public JCheckBox getCbGroup() {
        // Reads the field directly rather than through the lazy getter, so it relies on initialize
        // having already created the event panel.
        return panelTaskTypesVE2.getCbGroup();
    }

    public JCheckBox getCbMediaActions() {
        return getPanelTaskTypesVE2().getCbMediaActions();
    }

    public JCheckBox getCbStartup() {
        return getPanelTaskTypesVE2().getCbStartup();
    }

    public JCheckBox getCbMTask() {
        return getPanelTaskTypesVE2().getCbMTask();
    }

    public JCheckBox getCbCopy() {
        // Reads the field directly, so it relies on the type panel having been created in
        // initialize.
        return panelFdiTypTypesVE.getCbCopy();
    }

    public JCheckBox getCbDiff() {
        return getPanelFdiTypTypesVE().getCbDiff();
    }

    public JCheckBox getCbExternal() {
        return getPanelAllVE().getCbExternal();
    }

    public JCheckBox getCbFull() {
        return getPanelFdiTypTypesVE().getCbFull();
    }

    public JCheckBox getCbInc() {
        return getPanelFdiTypTypesVE().getCbInc();
    }

    public JCheckBox getCbSelectAllEvents() {
    	return getPanelAllVE().getCbSelectAllEvents();
    }

    public JCheckBox getCbSelectAllTypes() {
    	return getPanelAllVE().getCbSelectAllTypes();
    }

    /**
     * Pushes the select-all state onto each of the seven event boxes; each change fires
     * SymItemEvents again, which lands in switchAllEventsCB rather than here.
     */
    private void allEventsCB_itemStateChanged(ItemEvent event) {
        boolean select = (event.getStateChange() == ItemEvent.SELECTED);
        getCbNewDay().setSelected(select);
        getCbBackup().setSelected(select);
        getCbCommandEvents().setSelected(select);
        getCbGroup().setSelected(select);
        getCbMediaActions().setSelected(select);
        getCbStartup().setSelected(select);
        getCbMTask().setSelected(select);
    }

    private void allTypesCB_itemStateChanged(ItemEvent event) {
        boolean select = (event.getStateChange() == ItemEvent.SELECTED);
        getCbCopy().setSelected(select);
        getCbDiff().setSelected(select);
        getCbFull().setSelected(select);
        getCbInc().setSelected(select);
    }

    /**
     * Recomputes the select-all-events box from the seven boxes; the listener is detached around
     * setSelected so this update does not feed back into allEventsCB_itemStateChanged and undo the
     * user's ticks.
     */
    private void switchAllEventsCB() {
        //allEventsCB switch
        getCbSelectAllEvents().removeItemListener(lSymItemEvents);
        if (getCbNewDay().isSelected()
                && getCbBackup().isSelected()
                && getCbCommandEvents().isSelected()
                && getCbGroup().isSelected()
                && getCbMediaActions().isSelected()
                && getCbStartup().isSelected()
                && getCbMTask().isSelected()) {
            // Example: ticking select-all with all seven clear sets them one by one; after the
            // first, this branch is not reached and the box is held false, and only after the
            // seventh, MTask, are all true so it is set back to true.
            getCbSelectAllEvents().setSelected(true);
        } else {
            getCbSelectAllEvents().setSelected(false);
        }
        getCbSelectAllEvents().addItemListener(lSymItemEvents);
    }

    /**
     * Same detach, set, reattach pattern as switchAllEventsCB, over the four type boxes Full,
     * Diff, Inc and Copy.
     */
    private void switchAllTypesCB() {
        //allTypesCB switch
        getCbSelectAllTypes().removeItemListener(lSymItemTypes);
        if (getCbFull().isSelected()
                && getCbDiff().isSelected()
                && getCbInc().isSelected()
                && getCbCopy().isSelected()) {
            getCbSelectAllTypes().setSelected(true);
        } else {
            getCbSelectAllTypes().setSelected(false);
        }
        getCbSelectAllTypes().addItemListener(lSymItemTypes);
    }

    /**
     * Handles the seven event boxes and their select-all box: routes the select-all to the bulk
     * setter, any other box to the recompute, then applies the Backup or Group enabling rule.
     */
    class SymItemEvents implements ItemListener {

        @Override
        public void itemStateChanged(ItemEvent event) {

            Object object = event.getSource();
            if (object == getCbSelectAllEvents()) {
                allEventsCB_itemStateChanged(event);
            } else {
                switchAllEventsCB();
            }

            // Runs after the select-all handling, so a bulk tick that changes Backup or Group also
            // reaches this rule through the nested event.
            if (object == getCbBackup()
                    || object == getCbGroup()) {
                if (event.getStateChange() == ItemEvent.SELECTED) {
                    getPanelFdiTypTypesVE().setEnabled(true);
                    getPanelAllVE().getCbSelectAllTypes().setEnabled(true);
                } else if (event.getStateChange() == ItemEvent.DESELECTED) {
                    // Deselecting one of the pair leaves the type boxes enabled while the other is
                    // still ticked; they are disabled only once both are clear.
                    if (getCbBackup().isSelected() || getCbGroup().isSelected()) {
                        return;
                    }
                    getPanelFdiTypTypesVE().setEnabled(false);
                    getPanelAllVE().getCbSelectAllTypes().setEnabled(false);
                }
            }
        }
    }

    class SymItemTypes implements ItemListener {

        @Override
        public void itemStateChanged(ItemEvent event) {
            Object object = event.getSource();
            if (object == getCbSelectAllTypes()) {
                allTypesCB_itemStateChanged(event);
            } else {
                switchAllTypesCB();
            }
        }
    }

    public JideButton getButtonMemFilter() {
        if (buttonMemFilter == null) {
            buttonMemFilter = new JideButton();
            buttonMemFilter.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            buttonMemFilter.setBorderPainted(false);
            buttonMemFilter.setOpaque(false);
            buttonMemFilter.setForeground(Color.white);
            buttonMemFilter.setButtonStyle(JideButton.HYPERLINK_STYLE);
            buttonMemFilter.setText(LocalStrings.getString("TaskByStatus.Button_Mem_Filter"));
        }
        return buttonMemFilter;
    }

    /**
     * Gives the seven event labels in the same order as getChecked, as if every event box were
     * ticked; the External label is not included.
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

    /**
     * Collects the labels of ticked boxes in a fixed order; with nothing ticked the vector is
     * empty, and External adds its own label at the end.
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
        if (getCbExternal().isSelected()) {
            v.addElement(LocalStrings.getString("FdiTypString.RExtern"));
        }
        return v;
    }
	/**
	 * Lazily creates the select-all panel that also holds the External box, placed to the right of
	 * the type panel.
	 */
	public PanelSelectVE getPanelAllVE() {
		if(panelSelectVE == null){
			panelSelectVE = new PanelSelectVE();
			panelSelectVE.setBounds(new Rectangle(82, 99, 123, 80));
		}
		return panelSelectVE;
	}
	
	/**
	 * Each setSelected that changes a state fires the listeners, so the select-all boxes and the
	 * enabled state of the type boxes follow without extra calls.
	 */
	public void setAllSelected(boolean selected){
		getCbNewDay().setSelected(selected);
        getCbBackup().setSelected(selected);
        getCbCommandEvents().setSelected(selected);
        getCbGroup().setSelected(selected);
        getCbMediaActions().setSelected(selected);
        getCbStartup().setSelected(selected);
        getCbMTask().setSelected(selected);
        getCbCopy().setSelected(selected);
        getCbDiff().setSelected(selected);
        getCbFull().setSelected(selected);
        getCbInc().setSelected(selected);
        getCbExternal().setSelected(selected);
	}
}
