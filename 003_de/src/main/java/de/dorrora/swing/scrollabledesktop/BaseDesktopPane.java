package de.dorrora.swing.scrollabledesktop;

import java.awt.Rectangle;
import java.awt.SystemColor;

import javax.swing.JDesktopPane;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * Desktop pane that lives inside a DesktopScrollPane and delegates
 * resizing and bounds handling to it.
 */
public class BaseDesktopPane extends javax.swing.JDesktopPane {

	private static final long serialVersionUID = -7178084102024752719L;

	private DesktopScrollPane desktopScrollpane;

    public BaseDesktopPane(DesktopScrollPane desktopScrollpane)
    {
        super();
        // Kept for the pane's lifetime. Every method below delegates to it and needs it non-null.
        this.desktopScrollpane = desktopScrollpane;
        UIDefaults defaults = UIManager.getDefaults();
        // This writes to the global UIDefaults, so every desktop icon created afterwards uses it.
        // The class name is built from this package, so the icon UI class must stay beside this
        // one.
        defaults.put("DesktopIconUI", getClass().getPackage().getName() + ".EmptyDesktopIconUI");
        setDesktopManager(new BaseDesktopManager(this));
        setDragMode(JDesktopPane.OUTLINE_DRAG_MODE);
        setBackground(SystemColor.window.darker());
    }

    /**
     * Returns the current Rectangle associated with ScrollPane viewport 
     * @return current rectangle as java.awt.Rectangle
     */
    public Rectangle getScrollPaneRectangle()
    {
        // This is the part of the desktop currently visible in the viewport, in desktop
        // coordinates.
        return desktopScrollpane.getViewport().getViewRect();
    }

    public void removeAssociatedComponents(BaseInternalFrame f)
    {
        desktopScrollpane.removeAssociatedComponents(f);
    }

    public void resizeDesktop()
    {
        desktopScrollpane.resizeDesktop();
    }

    public void saveBounds(BaseInternalFrame f)
    {
        desktopScrollpane.saveBounds(f);        
    }
}
