/*
 * Lays out the Groups tab as three bordered panels in a BorderLayout: a titled description area on
 * top, a Controls area at the bottom and a titled table area in the middle. Each panel is created
 * once by a lazy getter. The north and south panels hold no components here, so they show only
 * their borders and titles.
 */
package de.dorrora.sesam.gui.client.permission;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * 
 * <p>
 * Title: GroupsPanel
 * </p>
 * <p>
 * Description: tab Groups
 * </p>
 */
public class GroupsPanel extends JPanel {

    private static final long serialVersionUID = 6441414438739351790L;
    private JPanel panelNorth;
    private JPanel panelSouth;
    private JPanel panelCenter;

    /**
     * Create the panel.
     */
    public GroupsPanel() {
        // The center region takes all the height that the north and south panels leave. Those two
        // get their preferred heights, which here are just their borders.
        setLayout(new BorderLayout(0, 0));
        add(getPanelNorth(), BorderLayout.NORTH);
        add(getPanelSouth(), BorderLayout.SOUTH);
        add(getPanelCenter(), BorderLayout.CENTER);

    }

    private JPanel getPanelNorth() {
        if (panelNorth == null) {
            panelNorth = new JPanel();
            panelNorth.setBorder(new TitledBorder(null, "Description for Groups", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        }
        return panelNorth;
    }

    private JPanel getPanelSouth() {
        if (panelSouth == null) {
            panelSouth = new JPanel();
            panelSouth.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Controls", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
        }
        return panelSouth;
    }

    /**
     * Unlike the other getters, this one is package-private, so classes in this package can reach
     * the table area. Its BorderLayout lets one added component, such as a scroll pane, fill the
     * area completely.
     */
    JPanel getPanelCenter() {
        if (panelCenter == null) {
            panelCenter = new JPanel();
            panelCenter.setBorder(new TitledBorder(null, "Groups Table", TitledBorder.LEADING, TitledBorder.TOP, null, null));
            panelCenter.setLayout(new BorderLayout(0, 0));
        }
        return panelCenter;
    }

}
