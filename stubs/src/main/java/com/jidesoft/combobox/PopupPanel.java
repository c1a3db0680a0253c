// Stand-in for JIDE's commercial com.jidesoft.combobox.PopupPanel: the content of a combo box pop-up. Picking a value calls
// setSelectedObject, which tells the combo box through an item event.
package com.jidesoft.combobox;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JPanel;

public class PopupPanel extends JPanel {

    private Object selectedObject;
    private boolean resizable;
    private String title;

    public PopupPanel() {
    }

    public PopupPanel(String title) {
        this.title = title;
    }

    public PopupPanel(java.awt.LayoutManager layout) {
        super(layout);
    }

    public String getTitle() {
        return title;
    }

    public Object getSelectedObject() {
        return selectedObject;
    }

    /** Sets the value and tells the item listeners (the combo box) that it was picked. */
    public void setSelectedObject(Object selectedObject) {
        this.selectedObject = selectedObject;
        ItemEvent e = new ItemEvent(new java.awt.List(), ItemEvent.ITEM_STATE_CHANGED, selectedObject, ItemEvent.SELECTED);
        for (ItemListener l : listenerList.getListeners(ItemListener.class)) {
            l.itemStateChanged(e);
        }
    }

    /** Shows the value without telling the listeners, e.g. when the pop-up opens. */
    protected void showSelectedObject(Object selectedObject) {
        this.selectedObject = selectedObject;
    }

    public void addItemListener(ItemListener l) {
        listenerList.add(ItemListener.class, l);
    }

    public void removeItemListener(ItemListener l) {
        listenerList.remove(ItemListener.class, l);
    }

    /** Whether the user may drag the pop-up larger. */
    public void setResizable(boolean resizable) {
        this.resizable = resizable;
    }

    /** The preferred size of the content, whatever preferred size was set from outside. */
    public Dimension getActualPreferredSize() {
        return getLayout() != null ? getLayout().preferredLayoutSize(this) : super.getPreferredSize();
    }
}
