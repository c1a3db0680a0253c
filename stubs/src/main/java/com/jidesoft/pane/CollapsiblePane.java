// Stand-in for JIDE's commercial com.jidesoft.pane.CollapsiblePane: a pane with a title bar above its content pane; a click on
// the title bar collapses the pane to its title bar or expands it. A "collapsed" property change can be vetoed.
package com.jidesoft.pane;

import com.jidesoft.pane.event.CollapsiblePaneEvent;
import com.jidesoft.pane.event.CollapsiblePaneListener;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class CollapsiblePane extends JPanel {

    /** The style of the title bar with a bold title; the others (dropdown 1, plain 2) show a plain one. */
    public static final int TREE_STYLE = 0;

    private final JPanel titleBar = new JPanel(new BorderLayout());
    private final JLabel titleLabel = new JLabel();
    private JComponent titleComponent;
    private Container contentPane = new JPanel(new BorderLayout());
    private boolean collapsed;
    private boolean collapsible = true;
    private boolean emphasized;
    private boolean rollover = true;
    private int style = TREE_STYLE;

    public CollapsiblePane() {
        this(null);
    }

    public CollapsiblePane(String title) {
        super(new BorderLayout());
        titleLabel.setText(title);
        titleBar.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        titleBar.add(titleLabel, BorderLayout.CENTER);
        titleBar.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (collapsible) {
                    collapse(!collapsed);
                }
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                if (rollover && collapsible) {
                    titleBar.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                }
            }
        });
        add(titleBar, BorderLayout.NORTH);
        add(contentPane, BorderLayout.CENTER);
        updateTitle();
    }

    private void updateTitle() {
        titleLabel.setIcon(collapsible ? UIManager.getIcon(collapsed ? "Tree.collapsedIcon" : "Tree.expandedIcon") : null);
        Font f = titleLabel.getFont();
        if (f != null) {
            titleLabel.setFont(f.deriveFont(style == TREE_STYLE || emphasized ? Font.BOLD : Font.PLAIN));
        }
        titleBar.setOpaque(emphasized);
        titleBar.setBackground(UIManager.getColor(emphasized ? "InternalFrame.activeTitleBackground" : "Panel.background"));
        titleLabel.setForeground(UIManager.getColor(emphasized ? "InternalFrame.activeTitleForeground" : "Label.foreground"));
    }

    public void setTitle(String title) {
        titleLabel.setText(title);
    }

    /** A component shown in the title bar after the title. */
    public void setTitleComponent(JComponent titleComponent) {
        if (this.titleComponent != null) {
            titleBar.remove(this.titleComponent);
        }
        this.titleComponent = titleComponent;
        if (titleComponent != null) {
            titleBar.add(titleComponent, BorderLayout.EAST);
        }
        revalidate();
    }

    public Container getContentPane() {
        return contentPane;
    }

    public void setContentPane(Container contentPane) {
        remove(this.contentPane);
        this.contentPane = contentPane;
        add(contentPane, BorderLayout.CENTER);
        contentPane.setVisible(!collapsed);
        revalidate();
        repaint();
    }

    /** The width the content pane asks for. */
    public void setContentPaneWidth(int width) {
        java.awt.Dimension d = contentPane.getPreferredSize();
        ((JComponent) contentPane).setPreferredSize(new java.awt.Dimension(width, d.height));
        revalidate();
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    /** Collapses or expands the pane; a vetoable listener of the "collapsed" property can refuse it. */
    public void setCollapsed(boolean collapsed) throws PropertyVetoException {
        if (this.collapsed == collapsed) {
            return;
        }
        fireVetoableChange("collapsed", this.collapsed, collapsed);
        fire(collapsed ? CollapsiblePaneEvent.COLLAPSIBLE_PANE_COLLAPSING : CollapsiblePaneEvent.COLLAPSIBLE_PANE_EXPANDING);
        this.collapsed = collapsed;
        // The content is shown or hidden at once in this stub, while JIDE's CollapsiblePane can
        // slide it open or shut over several steps.
        contentPane.setVisible(!collapsed);
        updateTitle();
        revalidate();
        repaint();
        firePropertyChange("collapsed", !collapsed, collapsed);
        fire(collapsed ? CollapsiblePaneEvent.COLLAPSIBLE_PANE_COLLAPSED : CollapsiblePaneEvent.COLLAPSIBLE_PANE_EXPANDED);
    }

    /** Collapses (true) or expands the pane, unless a listener refuses. */
    public void collapse(boolean collapse) {
        try {
            setCollapsed(collapse);
        }
        catch (PropertyVetoException e) {
            // refused: the pane stays as it is
        }
    }

    public void setCollapsible(boolean collapsible) {
        this.collapsible = collapsible;
        updateTitle();
    }

    public void setEmphasized(boolean emphasized) {
        this.emphasized = emphasized;
        updateTitle();
    }

    /** Whether the title bar shows a hand cursor under the mouse. */
    public void setRollover(boolean rollover) {
        this.rollover = rollover;
    }

    public void setStyle(int style) {
        this.style = style;
        updateTitle();
    }

    public void addCollapsiblePaneListener(CollapsiblePaneListener l) {
        listenerList.add(CollapsiblePaneListener.class, l);
    }

    private void fire(int id) {
        CollapsiblePaneEvent e = new CollapsiblePaneEvent(this, id);
        for (CollapsiblePaneListener l : listenerList.getListeners(CollapsiblePaneListener.class)) {
            switch (id) {
                case CollapsiblePaneEvent.COLLAPSIBLE_PANE_EXPANDING:
                    l.paneExpanding(e);
                    break;
                case CollapsiblePaneEvent.COLLAPSIBLE_PANE_EXPANDED:
                    l.paneExpanded(e);
                    break;
                case CollapsiblePaneEvent.COLLAPSIBLE_PANE_COLLAPSING:
                    l.paneCollapsing(e);
                    break;
                default:
                    l.paneCollapsed(e);
                    break;
            }
        }
    }
}
