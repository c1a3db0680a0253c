// Stand-in for JIDE's commercial com.jidesoft.docking.DefaultDockingManager: a plain docking manager. It lays its frames out
// around the workspace in split panes: by the side of each frame (north, south, east, west), frames with the same side and
// index share a tabbed pane, frames with other indexes on a side are split. Each frame gets a title bar with a button that
// hides it (when hidable); show, hide and activate change the layout; the layout (which frames are hidden, their sides and
// indexes, the active frame) can be taken as bytes, given back and kept under names.
package com.jidesoft.docking;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.docking.event.DockableFrameListener;

public class DefaultDockingManager implements DockingManager {

    /** Layouts saved by name, per profile key. */
    private static final Map<String, byte[]> SAVED = new HashMap<>();

    private final RootPaneContainer rootContainer;
    private final Container container;
    private final Workspace workspace = new Workspace();
    private final Map<String, DockableFrame> frames = new LinkedHashMap<>();
    private final Map<String, int[]> positions = new HashMap<>();
    private final Map<String, Boolean> hidden = new HashMap<>();
    private final Map<String, FramePanel> panels = new HashMap<>();
    private String activeKey;
    private String profileKey = "default";
    private boolean loading;
    private boolean hidable = true;
    private byte[] defaultLayout;
    private final List<DockableFrameListener> frameListeners = new ArrayList<>();

    public DefaultDockingManager(RootPaneContainer rootContainer, Container container) {
        this.rootContainer = rootContainer;
        this.container = container;
        container.setLayout(new BorderLayout());
        WeakReference<DefaultDockingManager> self = new WeakReference<>(this);
        PropertyChangeListener focus = new PropertyChangeListener() {
            @Override
            public void propertyChange(java.beans.PropertyChangeEvent e) {
                DefaultDockingManager m = self.get();
                if (m == null) {
                    KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener("permanentFocusOwner", this);
                }
                else if (e.getNewValue() instanceof Component) {
                    m.focusMoved((Component) e.getNewValue());
                }
            }
        };
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner", focus);
        relayout();
    }

    @Override
    public Workspace getWorkspace() {
        return workspace;
    }

    @Override
    public void addFrame(DockableFrame frame) {
        frames.put(frame.getKey(), frame);
        for (DockableFrameListener l : frameListeners) {
            frame.addDockableFrameListener(l);
        }
        positions.put(frame.getKey(), new int[] {frame.getContext().getInitSide(), frame.getContext().getInitIndex()});
        hidden.put(frame.getKey(), frame.getContext().getInitMode() == DockContext.STATE_HIDDEN);
        if (!loading) {
            relayout();
        }
        frame.fire(DockableFrameEvent.DOCKABLE_FRAME_ADDED);
    }

    @Override
    public void removeFrame(String key) {
        DockableFrame frame = frames.remove(key);
        positions.remove(key);
        hidden.remove(key);
        panels.remove(key);
        if (key != null && key.equals(activeKey)) {
            activeKey = null;
        }
        relayout();
        if (frame != null) {
            frame.fire(DockableFrameEvent.DOCKABLE_FRAME_REMOVED);
            for (DockableFrameListener l : frameListeners) {
                frame.removeDockableFrameListener(l);
            }
        }
    }

    @Override
    public DockableFrame getFrame(String key) {
        return frames.get(key);
    }

    @Override
    public Collection<String> getAllFrames() {
        return new ArrayList<>(frames.keySet());
    }

    @Override
    public void addDockableFrameListener(DockableFrameListener l) {
        frameListeners.add(l);
        for (DockableFrame f : frames.values()) {
            f.addDockableFrameListener(l);
        }
    }

    @Override
    public void removeDockableFrameListener(DockableFrameListener l) {
        frameListeners.remove(l);
        for (DockableFrame f : frames.values()) {
            f.removeDockableFrameListener(l);
        }
    }

    private boolean isShown(String key) {
        return frames.containsKey(key) && !Boolean.TRUE.equals(hidden.get(key));
    }

    @Override
    public void showFrame(String key) {
        if (!frames.containsKey(key)) {
            return;
        }
        boolean wasHidden = !isShown(key);
        hidden.put(key, false);
        if (wasHidden) {
            relayout();
            frames.get(key).fire(DockableFrameEvent.DOCKABLE_FRAME_SHOWN);
        }
        select(key);
        activateFrame(key);
    }

    @Override
    public void hideFrame(String key) {
        if (isShown(key)) {
            hidden.put(key, true);
            if (key.equals(activeKey)) {
                setActive(null);
            }
            relayout();
            frames.get(key).fire(DockableFrameEvent.DOCKABLE_FRAME_HIDDEN);
        }
    }

    @Override
    public void activateFrame(String key) {
        if (!isShown(key)) {
            return;
        }
        select(key);
        setActive(key);
        DockableFrame f = frames.get(key);
        if (!f.requestFocusInWindow() && f.getComponentCount() > 0) {
            f.getComponent(0).requestFocusInWindow();
        }
    }

    @Override
    public void dockFrame(String key, int side, int index) {
        if (frames.containsKey(key)) {
            positions.put(key, new int[] {side, index});
            hidden.put(key, false);
            relayout();
        }
    }

    @Override
    public String getActiveFrameKey() {
        return activeKey;
    }

    private List<String> shownKeys() {
        List<String> keys = new ArrayList<>();
        for (String k : frames.keySet()) {
            if (isShown(k)) {
                keys.add(k);
            }
        }
        return keys;
    }

    @Override
    public String getNextFrame(String key) {
        List<String> keys = shownKeys();
        if (keys.isEmpty()) {
            return null;
        }
        int i = keys.indexOf(key);
        return keys.get((i + 1) % keys.size());
    }

    @Override
    public String getPreviousFrame(String key) {
        List<String> keys = shownKeys();
        if (keys.isEmpty()) {
            return null;
        }
        int i = keys.indexOf(key);
        return keys.get(i <= 0 ? keys.size() - 1 : i - 1);
    }

    @Override
    public void autohideAll() {
        // Every frame is hidden outright, because this stub has no autohide side bars; JIDE's
        // autohideAll instead puts the frames into autohide mode, where they stay reachable from
        // the side bars.
        for (String k : frames.keySet()) {
            hidden.put(k, true);
        }
        setActive(null);
        relayout();
    }

    /**
     * Empty in this stub, so there is no gripper to show; in JIDE this setter turns the gripper of
     * the dockable frames on or off.
     */
    @Override
    public void setShowGripper(boolean showGripper) {
    }

    /**
     * Empty in this stub, which has no floating frames at all; in JIDE setFloatable(false) stops
     * the user from floating frames.
     */
    @Override
    public void setFloatable(boolean floatable) {
    }

    /** Whether the title bars offer to hide the frames. */
    @Override
    public void setHidable(boolean hidable) {
        this.hidable = hidable;
        for (FramePanel p : panels.values()) {
            p.close.setVisible(hidable && p.frame.isHidable());
        }
    }

    /**
     * Empty in this stub, as are the frame bounds and frame state setters after it; in JIDE each
     * of these three sets the matching option of the docking manager.
     */
    @Override
    public void setAutohideShowingContentHidden(boolean hidden) {
    }

    @Override
    public void setUseFrameBounds(boolean useFrameBounds) {
    }

    @Override
    public void setUseFrameState(boolean useFrameState) {
    }

    private void setActive(String key) {
        if (key == null ? activeKey == null : key.equals(activeKey)) {
            return;
        }
        String old = activeKey;
        activeKey = key;
        if (old != null && panels.containsKey(old)) {
            panels.get(old).setActive(false);
            frames.get(old).fire(DockableFrameEvent.DOCKABLE_FRAME_DEACTIVATED);
        }
        if (key != null && panels.containsKey(key)) {
            panels.get(key).setActive(true);
            frames.get(key).fire(DockableFrameEvent.DOCKABLE_FRAME_ACTIVATED);
        }
    }

    private void focusMoved(Component c) {
        if (!SwingUtilities.isDescendingFrom(c, container)) {
            return;
        }
        for (Map.Entry<String, DockableFrame> e : frames.entrySet()) {
            if (SwingUtilities.isDescendingFrom(c, e.getValue())) {
                setActive(e.getKey());
                return;
            }
        }
        if (SwingUtilities.isDescendingFrom(c, workspace)) {
            setActive(null);
        }
    }

    /** Brings the tab of the frame to the front. */
    private void select(String key) {
        FramePanel p = panels.get(key);
        if (p != null && p.getParent() instanceof JTabbedPane) {
            ((JTabbedPane) p.getParent()).setSelectedComponent(p);
        }
    }

    // ---- layout

    /** A frame with its title bar. */
    private final class FramePanel extends JPanel {
        final DockableFrame frame;
        final JLabel title = new JLabel();
        final JButton close = new JButton("\u00d7");

        FramePanel(DockableFrame frame) {
            super(new BorderLayout());
            this.frame = frame;
            JPanel bar = new JPanel(new BorderLayout());
            bar.setBorder(BorderFactory.createEmptyBorder(1, 4, 1, 1));
            title.setText(frame.getTitle() != null ? frame.getTitle() : frame.getTabTitle());
            title.setIcon(frame.getFrameIcon());
            frame.addPropertyChangeListener("title", e -> title.setText(frame.getTitle()));
            frame.addPropertyChangeListener("frameIcon", e -> title.setIcon(frame.getFrameIcon()));
            close.setMargin(new java.awt.Insets(0, 3, 0, 3));
            close.setFocusable(false);
            close.setVisible(hidable && frame.isHidable());
            frame.addPropertyChangeListener("hidable", e -> close.setVisible(DefaultDockingManager.this.hidable && frame.isHidable()));
            close.addActionListener(e -> hideFrame(frame.getKey()));
            bar.add(title, BorderLayout.CENTER);
            bar.add(close, BorderLayout.EAST);
            bar.addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                    if (e.isPopupTrigger()) {
                        popup(e);
                    }
                    else {
                        activateFrame(frame.getKey());
                    }
                }

                @Override
                public void mouseReleased(MouseEvent e) {
                    if (e.isPopupTrigger()) {
                        popup(e);
                    }
                }
            });
            add(bar, BorderLayout.NORTH);
            setActive(false);
            setPreferredSize(frame.isPreferredSizeSet() ? frame.getPreferredSize() : null);
            setMinimumSize(frame.getMinimumSize());
        }

        void attach() {
            add(frame, BorderLayout.CENTER);
        }

        private void popup(MouseEvent e) {
            if (frame.isShowContextMenu() && hidable && frame.isHidable()) {
                JPopupMenu menu = new JPopupMenu();
                JMenuItem hide = new JMenuItem(UIManager.getString("DockableFrameTitlePane.hideText") != null ? UIManager.getString("DockableFrameTitlePane.hideText") : "Hide");
                hide.addActionListener(a -> hideFrame(frame.getKey()));
                menu.add(hide);
                menu.show(e.getComponent(), e.getX(), e.getY());
            }
        }

        void setActive(boolean active) {
            JComponent bar = (JComponent) title.getParent();
            bar.setOpaque(true);
            bar.setBackground(UIManager.getColor(active ? "InternalFrame.activeTitleBackground" : "InternalFrame.inactiveTitleBackground"));
            title.setForeground(UIManager.getColor(active ? "InternalFrame.activeTitleForeground" : "InternalFrame.inactiveTitleForeground"));
        }
    }

    private Component side(int side) {
        TreeMap<Integer, List<DockableFrame>> groups = new TreeMap<>();
        for (Map.Entry<String, DockableFrame> e : frames.entrySet()) {
            int[] pos = positions.get(e.getKey());
            if (isShown(e.getKey()) && pos[0] == side) {
                groups.computeIfAbsent(pos[1], i -> new ArrayList<>()).add(e.getValue());
            }
        }
        Component result = null;
        for (List<DockableFrame> group : groups.values()) {
            Component c;
            if (group.size() == 1) {
                c = panel(group.get(0));
            }
            else {
                JTabbedPane tabs = new JTabbedPane(JTabbedPane.BOTTOM);
                for (DockableFrame f : group) {
                    tabs.addTab(f.getTabTitle(), f.getFrameIcon(), panel(f));
                }
                c = tabs;
            }
            if (result == null) {
                result = c;
            }
            else {
                boolean horizontal = side == DockContext.DOCK_SIDE_NORTH || side == DockContext.DOCK_SIDE_SOUTH;
                JSplitPane split = new JSplitPane(horizontal ? JSplitPane.HORIZONTAL_SPLIT : JSplitPane.VERTICAL_SPLIT, result, c);
                split.setResizeWeight(0.5);
                split.setBorder(null);
                result = split;
            }
        }
        return result;
    }

    private FramePanel panel(DockableFrame f) {
        FramePanel p = panels.computeIfAbsent(f.getKey(), k -> new FramePanel(f));
        p.attach();
        p.setActive(f.getKey().equals(activeKey));
        return p;
    }

    private static Component split(int orientation, Component first, Component second, boolean firstIsSide) {
        JSplitPane split = new JSplitPane(orientation, true, first, second);
        split.setBorder(null);
        split.setResizeWeight(firstIsSide ? 0 : 1);
        Component sideComp = firstIsSide ? first : second;
        Dimension pref = sideComp.getPreferredSize();
        int size = orientation == JSplitPane.HORIZONTAL_SPLIT ? pref.width : pref.height;
        SwingUtilities.invokeLater(() -> {
            int total = orientation == JSplitPane.HORIZONTAL_SPLIT ? split.getWidth() : split.getHeight();
            if (total > 0) {
                split.setDividerLocation(firstIsSide ? size : Math.max(0, total - size - split.getDividerSize()));
            }
        });
        return split;
    }

    /** Lays the shown frames out around the workspace. */
    private void relayout() {
        Component center = workspace;
        Component west = side(DockContext.DOCK_SIDE_WEST);
        Component east = side(DockContext.DOCK_SIDE_EAST);
        Component north = side(DockContext.DOCK_SIDE_NORTH);
        Component south = side(DockContext.DOCK_SIDE_SOUTH);
        if (east != null) {
            center = split(JSplitPane.HORIZONTAL_SPLIT, center, east, false);
        }
        if (north != null) {
            center = split(JSplitPane.VERTICAL_SPLIT, north, center, true);
        }
        if (south != null) {
            center = split(JSplitPane.VERTICAL_SPLIT, center, south, false);
        }
        if (west != null) {
            center = split(JSplitPane.HORIZONTAL_SPLIT, west, center, true);
        }
        container.removeAll();
        container.add(center, BorderLayout.CENTER);
        container.revalidate();
        container.repaint();
    }

    // ---- layout persistence

    @Override
    public void setProfileKey(String profileKey) {
        this.profileKey = profileKey;
    }

    @Override
    public String getProfileKey() {
        return profileKey;
    }

    @Override
    public void beginLoadLayoutData() {
        loading = true;
    }

    @Override
    public void loadLayoutData() {
        loading = false;
        defaultLayout = getLayoutRawData();
        byte[] saved = SAVED.get(profileKey + "/");
        if (saved != null) {
            setLayoutRawData(saved);
        }
        else {
            relayout();
        }
    }

    @Override
    public void loadLayoutDataFrom(String layoutName) {
        loading = false;
        if (defaultLayout == null) {
            defaultLayout = getLayoutRawData();
        }
        byte[] saved = SAVED.get(profileKey + "/" + layoutName);
        setLayoutRawData(saved != null ? saved : defaultLayout);
    }

    @Override
    public void saveLayoutData() {
        // Layouts are saved only in the static SAVED map, so they last only as long as the JVM;
        // JIDE's docking manager by default writes saved layouts to Java preferences, so they
        // outlast a restart.
        SAVED.put(profileKey + "/", getLayoutRawData());
    }

    @Override
    public void saveLayoutDataAs(String layoutName) {
        SAVED.put(profileKey + "/" + layoutName, getLayoutRawData());
    }

    @Override
    public byte[] getLayoutRawData() {
        Properties p = new Properties();
        for (String k : frames.keySet()) {
            int[] pos = positions.get(k);
            p.setProperty(k, (isShown(k) ? "shown" : "hidden") + "," + pos[0] + "," + pos[1]);
        }
        if (activeKey != null) {
            p.setProperty("", activeKey);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            p.store(out, null);
        }
        catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    @Override
    public void setLayoutRawData(byte[] data) {
        if (data == null) {
            return;
        }
        Properties p = new Properties();
        try {
            p.load(new ByteArrayInputStream(data));
        }
        catch (IOException e) {
            return;
        }
        for (String k : frames.keySet()) {
            String v = p.getProperty(k);
            if (v != null) {
                String[] parts = v.split(",");
                hidden.put(k, "hidden".equals(parts[0]));
                if (parts.length == 3) {
                    try {
                        positions.put(k, new int[] {Integer.parseInt(parts[1]), Integer.parseInt(parts[2])});
                    }
                    catch (NumberFormatException e) {
                        // keep the position
                    }
                }
            }
        }
        relayout();
        String active = p.getProperty("");
        if (active != null && isShown(active)) {
            select(active);
            setActive(active);
        }
    }

    @Override
    public void resetToDefault() {
        for (DockableFrame f : frames.values()) {
            positions.put(f.getKey(), new int[] {f.getContext().getInitSide(), f.getContext().getInitIndex()});
            hidden.put(f.getKey(), f.getContext().getInitMode() == DockContext.STATE_HIDDEN);
        }
        relayout();
    }
}
