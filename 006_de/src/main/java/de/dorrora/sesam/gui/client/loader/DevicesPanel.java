/*
 * Shows a single sortable table in a scroll pane, inset by a 10-pixel empty border on each side.
 * The constructor calls initialize, which sets a BorderLayout with 6-pixel gaps and adds the gap
 * panel. Each getter creates its component on the first call and then reuses it, and each one
 * calls the next: the gap panel creates the scroll pane, and the scroll pane creates the table.
 * The table getter is package-visible, so other loader classes can reach the same table instance
 * that is on screen.
 */
package de.dorrora.sesam.gui.client.loader;

import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.treetable.ToolTipSortableTable;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DevicesPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    private ToolTipSortableTable contextSensitiveTable = null;
    private JPanel gapPanel = null;
    private JScrollPane scrollPane = null;

    /**
     * This is the default constructor
     */
    public DevicesPanel() {
        super();
        initialize();
    }

    /**
     * This method initializes this panel
     */
    private void initialize() {
        BorderLayout borderLayout = new BorderLayout();
        borderLayout.setHgap(6);
        borderLayout.setVgap(6);
        this.setLayout(borderLayout);
        this.setSize(538, 254);
        this.add(getGapPanel(), BorderLayout.CENTER);
    }

    /**
     * This method initializes a ToolTipSortableTable
     *
     * @return contextSensitiveTable
     */
    ToolTipSortableTable getSortableTable() {
        // Creating the table only once means every caller configures the same instance that the
        // scroll pane shows.
        if (contextSensitiveTable == null) {
            contextSensitiveTable = new ToolTipSortableTable();

        }
        return contextSensitiveTable;
    }

    /**
     * This method initializes gapPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getGapPanel() {
        if (gapPanel == null) {
            gapPanel = UIFactory.createJPanel();
            gapPanel.setLayout(new BorderLayout());
            gapPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            // The scroll pane fills the gap panel's centre, so the table grows with the panel
            // inside the border.
            gapPanel.add(getScrollPane(), BorderLayout.CENTER);
        }
        return gapPanel;
    }

    /**
     * This method initializes scrollPane
     *
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getScrollPane() {
        if (scrollPane == null) {
            scrollPane = UIFactory.createJScrollPane();
            scrollPane.setViewportView(getSortableTable());
        }
        return scrollPane;
    }

}
