// Stand-in for JIDE's commercial com.jidesoft.action.DefaultDockableBarManager: lays the command bars out in rows at the sides
// of a container (by side, row index and place in the row); a right click on the bar area shows a menu to show or hide the
// hidable bars, extended by the bar menu customizer. Which bars are hidden can be taken as bytes, given back and kept by name.
package com.jidesoft.action;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.swing.BoxLayout;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.RootPaneContainer;

public class DefaultDockableBarManager implements DockableBarManager {

    /**
     * Saved layouts are kept only in this static in-memory map, keyed by the profile key, a slash
     * and the layout name (empty for the default layout), so all managers share them and they are
     * lost when the JVM exits; JIDE writes them to preferences or files that outlast the run.
     */
    private static final Map<String, byte[]> SAVED = new HashMap<>();

    private final RootPaneContainer rootContainer;
    private final Container container;
    private final Map<String, CommandBar> bars = new LinkedHashMap<>();
    private final Map<String, Boolean> hidden = new HashMap<>();
    private final JPanel north = new JPanel();
    private final JPanel south = new JPanel();
    private final JPanel east = new JPanel();
    private final JPanel west = new JPanel();
    private DockableBarPopupMenuCustomizer customizer;
    private boolean hidable = true;
    private boolean loading;
    private String profileKey = "default";

    /** Lays the bars out at the sides of the container, which has a BorderLayout whose center is left to the caller. */
    public DefaultDockableBarManager(RootPaneContainer rootContainer, Container container) {
        this.rootContainer = rootContainer;
        this.container = container;
        north.setLayout(new BoxLayout(north, BoxLayout.Y_AXIS));
        south.setLayout(new BoxLayout(south, BoxLayout.Y_AXIS));
        east.setLayout(new BoxLayout(east, BoxLayout.X_AXIS));
        west.setLayout(new BoxLayout(west, BoxLayout.X_AXIS));
        container.add(north, BorderLayout.NORTH);
        container.add(south, BorderLayout.SOUTH);
        container.add(east, BorderLayout.EAST);
        container.add(west, BorderLayout.WEST);
        MouseAdapter menu = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                popup(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                popup(e);
            }
        };
        for (JPanel p : new JPanel[] {north, south, east, west}) {
            p.addMouseListener(menu);
        }
    }

    private void popup(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        JPopupMenu menu = new JPopupMenu();
        if (hidable) {
            for (CommandBar bar : bars.values()) {
                if (bar.isHidable()) {
                    JCheckBoxMenuItem item = new JCheckBoxMenuItem(bar.getTitle(), !isDockableBarHidden(bar.getKey()));
                    item.addActionListener(a -> {
                        if (item.isSelected()) {
                            showDockableBar(bar.getKey());
                        }
                        else {
                            hideDockableBar(bar.getKey());
                        }
                    });
                    menu.add(item);
                }
            }
        }
        if (customizer != null) {
            customizer.customizePopupMenu(menu, this, e.getComponent());
        }
        if (menu.getComponentCount() > 0) {
            menu.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    @Override
    public void addDockableBar(CommandBar bar) {
        bars.put(bar.getKey(), bar);
        hidden.put(bar.getKey(), bar.getContext().getInitMode() == DockableBarContext.STATE_HIDDEN);
        for (java.awt.event.MouseListener l : north.getMouseListeners()) {
            bar.addMouseListener(l);
        }
        if (!loading) {
            relayout();
        }
    }

    @Override
    public void removeDockableBar(String key) {
        bars.remove(key);
        hidden.remove(key);
        relayout();
    }

    @Override
    public CommandBar getDockableBar(String key) {
        return bars.get(key);
    }

    @Override
    public Collection<CommandBar> getAllDockableBars() {
        return new ArrayList<>(bars.values());
    }

    @Override
    public void showDockableBar(String key) {
        if (bars.containsKey(key)) {
            hidden.put(key, false);
            relayout();
        }
    }

    @Override
    public void hideDockableBar(String key) {
        if (bars.containsKey(key)) {
            hidden.put(key, true);
            relayout();
        }
    }

    @Override
    public boolean isDockableBarHidden(String key) {
        return Boolean.TRUE.equals(hidden.get(key));
    }

    /**
     * Ignored in this stub: bars never float, whereas in JIDE a floatable bar can be dragged out
     * into a window of its own.
     */
    @Override
    public void setFloatable(boolean floatable) {
    }

    /**
     * Ignored as well: bars stay at their initial side, row and place, whereas JIDE lets the user
     * drag them to another row or position.
     */
    @Override
    public void setRearrangable(boolean rearrangable) {
    }

    @Override
    public void setHidable(boolean hidable) {
        this.hidable = hidable;
    }

    @Override
    public void setDockableBarPopupMenuCustomizer(DockableBarPopupMenuCustomizer customizer) {
        this.customizer = customizer;
    }

    private void relayout() {
        Map<Integer, JPanel> areas = new HashMap<>();
        areas.put(DockableBarContext.DOCK_SIDE_NORTH, north);
        areas.put(DockableBarContext.DOCK_SIDE_SOUTH, south);
        areas.put(DockableBarContext.DOCK_SIDE_EAST, east);
        areas.put(DockableBarContext.DOCK_SIDE_WEST, west);
        for (Map.Entry<Integer, JPanel> area : areas.entrySet()) {
            JPanel p = area.getValue();
            p.removeAll();
            boolean horizontal = area.getKey() == DockableBarContext.DOCK_SIDE_NORTH || area.getKey() == DockableBarContext.DOCK_SIDE_SOUTH;
            TreeMap<Integer, List<CommandBar>> rows = new TreeMap<>();
            for (CommandBar bar : bars.values()) {
                int side = bar.getContext().getInitSide();
                if ((areas.containsKey(side) ? side : DockableBarContext.DOCK_SIDE_NORTH) == area.getKey() && !isDockableBarHidden(bar.getKey())) {
                    rows.computeIfAbsent(bar.getContext().getInitIndex(), i -> new ArrayList<>()).add(bar);
                }
            }
            for (List<CommandBar> row : rows.values()) {
                row.sort(Comparator.comparingInt(b -> b.getContext().getInitSubindex()));
                JPanel line = new JPanel();
                line.setLayout(new BoxLayout(line, horizontal ? BoxLayout.X_AXIS : BoxLayout.Y_AXIS));
                boolean stretched = false;
                for (CommandBar bar : row) {
                    if (!horizontal) {
                        bar.setOrientation(javax.swing.SwingConstants.VERTICAL);
                    }
                    bar.setAlignmentY(Component.TOP_ALIGNMENT);
                    bar.setAlignmentX(Component.LEFT_ALIGNMENT);
                    line.add(bar);
                    stretched |= bar.isStretch();
                }
                if (!stretched) {
                    line.add(horizontal ? javax.swing.Box.createHorizontalGlue() : javax.swing.Box.createVerticalGlue());
                }
                line.setAlignmentX(Component.LEFT_ALIGNMENT);
                line.setAlignmentY(Component.TOP_ALIGNMENT);
                p.add(line);
            }
            p.setVisible(p.getComponentCount() > 0);
        }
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
        byte[] saved = SAVED.get(profileKey + "/" + layoutName);
        if (saved != null) {
            setLayoutRawData(saved);
        }
        else {
            resetToDefault();
        }
    }

    @Override
    public void saveLayoutData() {
        SAVED.put(profileKey + "/", getLayoutRawData());
    }

    @Override
    public void saveLayoutDataAs(String layoutName) {
        SAVED.put(profileKey + "/" + layoutName, getLayoutRawData());
    }

    /**
     * Records only whether each bar is hidden, as properties text keyed by bar key, unlike JIDE,
     * whose layout data also holds each bar's position; after loading, bars still sit where their
     * context's initial side, row and subindex put them.
     */
    @Override
    public byte[] getLayoutRawData() {
        Properties p = new Properties();
        for (String k : bars.keySet()) {
            p.setProperty(k, isDockableBarHidden(k) ? "hidden" : "shown");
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
        for (String k : bars.keySet()) {
            if (p.getProperty(k) != null) {
                hidden.put(k, "hidden".equals(p.getProperty(k)));
            }
        }
        relayout();
    }

    @Override
    public void resetToDefault() {
        for (CommandBar bar : bars.values()) {
            hidden.put(bar.getKey(), bar.getContext().getInitMode() == DockableBarContext.STATE_HIDDEN);
        }
        relayout();
    }
}
