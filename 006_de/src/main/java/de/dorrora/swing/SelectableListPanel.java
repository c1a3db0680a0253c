/*
 * Shows a titled, scrollable list of ListData entries whose checked state is stored in each entry,
 * not in the list's own selection. The list, scroll pane, renderer and listeners are each created
 * once, on first request. The space key and clicks near the left edge flip the checked state of
 * the highlighted rows. After each bulk change the panel repaints and fires a "selected" property
 * change that carries the previous and new checked counts, using oldSelectionCount as the
 * remembered value.
 */
package de.dorrora.swing;

import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class SelectableListPanel extends JPanel {
    private static final long serialVersionUID = -2776919991138835641L;
    private JLabel jLabelTitle;
    private JScrollPane jScrollPane;
    private JList<ListData> jList;
    private transient KeyListener keyListener;
    private transient MouseAdapter mouseAdapter;
    private CheckListCellRenderer<ListData> renderer;
    /**
     * Last checked count sent in a "selected" event, used as the old value of the next event.
     */
    private int oldSelectionCount = 0;

    protected Icon icon;

    public SelectableListPanel() {
        super();
        initialize();
    }

    private void initialize() {
        jLabelTitle = UIFactory.createJLabel("Title");
        jLabelTitle.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelTitle.setHorizontalTextPosition(SwingConstants.CENTER);
        this.setSize(200, 200);
        this.setLayout(new BorderLayout());
        this.add(jLabelTitle, BorderLayout.NORTH);
        this.add(getJScrollPane(), BorderLayout.CENTER);
    }

    /**
     * Writes the flag into every entry and then repaints, since the list cannot see changes made
     * inside its elements. With 3 of 5 entries checked, setAllSelected(true) fires 3 to 5; a
     * second call fires nothing, because a property change with equal old and new values is not
     * sent.
     */
    public void setAllSelected(boolean selected) {
        for (int i = 0; i < this.getJList().getModel().getSize(); i++) {
            ListData data = this.getJList().getModel().getElementAt(i);
            data.setSelected(selected);
        }
        this.getJList().repaint();
        int newSelectionCount = getSelectionCount();
        firePropertyChange("selected", oldSelectionCount, newSelectionCount);
        oldSelectionCount = newSelectionCount;
    }

    /**
     * Aktiviert oder deaktiviert die Liste
     *
     * @param enabled
     *            false um die Liste zu deaktivieren
     */
    @Override
    public void setEnabled(boolean enabled) {
        // While disabled, the mouse handler ignores clicks because it checks jList.isEnabled().
        this.getJList().setEnabled(enabled);
        if (enabled) {
            // Background colours come from the current look and feel.
            this.getJList().setBackground(UIManager.getColor("List.background"));
        } else {
            this.getJList().setBackground(UIManager.getColor("TextField.disabledBackground"));
        }
        this.getJScrollPane().setEnabled(enabled);
        super.setEnabled(enabled);
    }

    /**
     * Liefert die Anzahl der Einträge in der Liste
     *
     * @return
     */
    public int getListSize() {
        return this.getJList().getModel().getSize();
    }

    /**
     * Liefert die Anzahl der selektierten Elemente zurück
     *
     * @return
     */
    public int getSelectionCount() {
        // Counts entries whose own flag is set, independent of which rows are highlighted; an
        // empty model gives 0.
        int selected = 0;
        for (int i = 0; i < this.getJList().getModel().getSize(); i++) {
            ListData data = this.getJList().getModel().getElementAt(i);
            if (data.isSelected()) {
                selected++;
            }
        }
        return selected;
    }

    /**
     * Checked states come from the passed entries themselves.
     */
    public void setListData(ListData[] listData) {
        this.getJList().setListData(listData);
    }

    /**
     * Result keeps list order and is an empty array when nothing is checked.
     */
    public ListData[] getSelectedListData() {
        List<ListData> v = new ArrayList<>();
        for (int i = 0; i < this.getJList().getModel().getSize(); i++) {
            ListData data = this.getJList().getModel().getElementAt(i);
            if (data.isSelected()) {
                v.add(data);
            }
        }
        return v.toArray(new ListData[v.size()]);
    }

    private JScrollPane getJScrollPane() {
        if (null == jScrollPane) {
            jScrollPane = UIFactory.createJScrollPane();
            jScrollPane.setViewportView(getJList());
        }
        return jScrollPane;
    }

    /**
     * Built lazily so the renderer and both listeners are attached once, however often this getter
     * is called.
     */
    private JList<ListData> getJList() {
        if (null == jList) {
            jList = UIFactory.createJList();
            jList.setCellRenderer(getRenderer());
            jList.addKeyListener(getKeyListener());
            jList.addMouseListener(getMouseListener());
        }
        return jList;
    }

    /**
     * Holt den Keylistener für Space um Checkboxen zu markieren
     *
     * @return
     */
    private KeyListener getKeyListener() {
        if (null == keyListener) {
            // Die Leertaste kehrt die Markierung der ausgewählten
            // Einträge in der Liste um.
            keyListener = new KeyListener() {
                @Override
                public void keyPressed(KeyEvent e) {
                    // Reacts on key press to the space character.
                    if (e.getKeyChar() == ' ') {
                        invertSelected();
                    }
                }

                @Override
                public void keyReleased(KeyEvent e) {
                }

                @Override
                public void keyTyped(KeyEvent e) {
                }
            };
        }
        return keyListener;
    }

    /**
     * Toggles the checked flag of each highlighted row. With rows 0 and 2 highlighted and flags
     * true and false, they become false and true; the count stays 1, so no event reaches
     * listeners.
     */
    protected void invertSelected() {
        int[] indices = this.getJList().getSelectedIndices();
        for (int i = 0; i < indices.length; i++) {
            ListData data = this.getJList().getModel().getElementAt(indices[i]);
            data.invertSelected();
        }
        this.getJList().repaint();
        int newSelectionCount = getSelectionCount();
        firePropertyChange("selected", oldSelectionCount, newSelectionCount);
        oldSelectionCount = newSelectionCount;
    }

    /**
     * Mouse Adapter für den Mousclick auf das Kontrollkästchen
     *
     * @return
     */
    private MouseAdapter getMouseListener() {
        if (null == mouseAdapter) {
            mouseAdapter = new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    // Only clicks less than 20 pixels from the list's left edge count. They toggle
                    // every highlighted row, not only the row under the pointer.
                    if (jList.isEnabled() && e.getX() < 20) {
                        invertSelected();
                    }
                }
            };
        }
        return mouseAdapter;
    }

    private CheckListCellRenderer<ListData> getRenderer() {
        if (renderer == null) {
            // Starts without an icon; setRendererIcon supplies the default icon later.
            renderer = new CheckListCellRenderer<>(null);
        }
        return renderer;
    }

    public void setRendererIcon(Icon icon) {
        getRenderer().setDefaultIcon(icon);
    }

    public Icon getRendererIcon() {
        return getRenderer().getDefaultIcon();
    }

    public void setTitle(String string) {
        // Replaces the "Title" text set in initialize.
        jLabelTitle.setText(string);
    }
}
