// Stand-in for JIDE's commercial com.jidesoft.docking.DockableFrame: a titled frame that a docking manager shows beside the
// workspace (under a title bar the manager draws), hides and activates. It is its own content pane.
package com.jidesoft.docking;

import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.docking.event.DockableFrameListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.Icon;
import javax.swing.JPanel;

public class DockableFrame extends JPanel {

    private final DockContext context = new DockContext();
    private String key;
    private String title;
    private String tabTitle;
    private Icon frameIcon;
    private boolean showContextMenu = true;
    private boolean hidable = true;

    public DockableFrame() {
        this(null);
    }

    public DockableFrame(String key) {
        this(key, null);
    }

    public DockableFrame(String key, Icon frameIcon) {
        super(new BorderLayout());
        this.key = key;
        this.frameIcon = frameIcon;
    }

    @Override
    protected void addImpl(Component comp, Object constraints, int index) {
        super.addImpl(comp, constraints == null ? BorderLayout.CENTER : constraints, index);
    }

    public Container getContentPane() {
        return this;
    }

    public DockContext getContext() {
        return context;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        String old = this.title;
        this.title = title;
        firePropertyChange("title", old, title);
    }

    public String getTabTitle() {
        return tabTitle != null ? tabTitle : title != null ? title : key;
    }

    public void setTabTitle(String tabTitle) {
        this.tabTitle = tabTitle;
    }

    /** The title on the side bar of auto-hidden frames; the stand-in has no side bars, so it is not shown. */
    public void setSideTitle(String sideTitle) {
    }

    public Icon getFrameIcon() {
        return frameIcon;
    }

    public void setFrameIcon(Icon frameIcon) {
        Icon old = this.frameIcon;
        this.frameIcon = frameIcon;
        firePropertyChange("frameIcon", old, frameIcon);
    }

    public boolean isHidable() {
        return hidable;
    }

    /** Whether the title bar offers to hide the frame. */
    public void setHidable(boolean hidable) {
        boolean old = this.hidable;
        this.hidable = hidable;
        firePropertyChange("hidable", old, hidable);
    }

    // The stand-in's frames cannot be dragged to another side, so there is no gripper and these settings change nothing.

    public void setDockable(boolean dockable) {
    }

    public void setShowGripper(boolean showGripper) {
    }

    public boolean isShowContextMenu() {
        return showContextMenu;
    }

    /** Whether the title bar offers a menu to hide the frame. */
    public void setShowContextMenu(boolean showContextMenu) {
        this.showContextMenu = showContextMenu;
    }

    public void addDockableFrameListener(DockableFrameListener l) {
        listenerList.add(DockableFrameListener.class, l);
    }

    public void removeDockableFrameListener(DockableFrameListener l) {
        listenerList.remove(DockableFrameListener.class, l);
    }

    void fire(int id) {
        DockableFrameEvent e = new DockableFrameEvent(this, id);
        for (DockableFrameListener l : listenerList.getListeners(DockableFrameListener.class)) {
            switch (id) {
                case DockableFrameEvent.DOCKABLE_FRAME_ADDED:
                    l.dockableFrameAdded(e);
                    break;
                case DockableFrameEvent.DOCKABLE_FRAME_REMOVED:
                    l.dockableFrameRemoved(e);
                    break;
                case DockableFrameEvent.DOCKABLE_FRAME_SHOWN:
                    l.dockableFrameShown(e);
                    break;
                case DockableFrameEvent.DOCKABLE_FRAME_HIDDEN:
                    l.dockableFrameHidden(e);
                    break;
                case DockableFrameEvent.DOCKABLE_FRAME_ACTIVATED:
                    l.dockableFrameActivated(e);
                    break;
                default:
                    l.dockableFrameDeactivated(e);
                    break;
            }
        }
    }
}
