package de.dorrora.sesam.gui.client.loader.dialogs;

import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.treetable.ToolTipSortableTable;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * This is the panel containing a sortable table for the Devices list.
 * 
 * 
 */
public class DevicesPanel extends JPanel {

    /** Constant <code>serialVersionUID=1L</code> */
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
     * This method initializes this
     * 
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
     * This method initializes contextSensitiveTable
     * 
     * @return ToolTipSortableTable
     */
    ToolTipSortableTable getSortableTable() {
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
            gapPanel.add(getScrollPane(), BorderLayout.CENTER);
        }
        return gapPanel;
    }

    /**
     * This method initializes scrollPane
     * 
     * @return JScrollPane
     */
    private JScrollPane getScrollPane() {
        if (scrollPane == null) {
            scrollPane = UIFactory.createJScrollPane();
            scrollPane.setViewportView(getSortableTable());
        }
        return scrollPane;
    }

}
