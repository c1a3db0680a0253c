/*
 * Builds the media overview's filter side panel: four collapsible sections (pools, loader, EOL,
 * read check) stacked vertically inside a borderless scroll pane. Every component is created by
 * its getter on first call and cached in a field. The constructor's one call to initialize pulls
 * the whole tree into existence through getFilterScrollPane, getFilterContainer and the section
 * getters. Each section shows a filter component as its content, and the button that component
 * returns from getButtonMemFilter in its title bar. Listeners on each filter's on/off control
 * switch the section title between 12-point plain and bold type.
 */
package de.dorrora.sesam.gui.client.media;

import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.CollapsiblePanes;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JScrollPane;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.VerticalLayout;

/**
 * Diese Klasse implementiert das fsSeite für das Filtern der Medienübrsicht
 *
 */
public class MediaFilterPanel extends JXPanel {

    private static final long serialVersionUID = 1L;

    /**
     * All component fields start null and are filled only by their getter. Code should go through
     * the getters, because a field is still null until its getter has run once.
     */
    private JScrollPane filterScrollPane = null;

    private CollapsiblePanes filterContainer = null;

    private CollapsiblePane taskPanePools = null;

    private SelectableTable selectableTablePools = null;

    private CollapsiblePane taskPaneLoader = null;

    private SelectableTable selectableTableLoader = null;

    private CollapsiblePane taskPaneEOL = null;

    private CollapsiblePane taskPaneReadCheck = null;

    private PanelEolVE panelEolVE = null;

    private PanelMediaCheckVE panelMediaCheckVE = null;

    /**
     * Konstruktor
     */
    public MediaFilterPanel() {
        super();
        initialize();
    }

    /**
     * Methode, die die Oberfläche dieser Komponente aufbaut
     */
    private void initialize() {
        // The panel is set to 250x140 while the scroll pane prefers 280x140. In
        // BorderLayout.CENTER the scroll pane fills whatever area the panel is given.
        this.setSize(250, 140);
        this.setLayout(new BorderLayout());
        this.add(getFilterScrollPane(), BorderLayout.CENTER);
    }

    /**
     * Creates the scroll pane on first call, with no border and the filter container as viewport
     * view, so the sections scroll when they are taller than the visible area.
     */
    private JScrollPane getFilterScrollPane() {
        if (filterScrollPane == null) {
            filterScrollPane = new JScrollPane();
            filterScrollPane.setBorder(null);
            filterScrollPane.setPreferredSize(new Dimension(280, 140));
            filterScrollPane.setViewportView(getFilterContainer());
        }
        return filterScrollPane;
    }

    private CollapsiblePanes getFilterContainer() {
        if (filterContainer == null) {
            // VerticalLayout stacks the panes top to bottom with a 4-pixel gap between neighbours.
            VerticalLayout verticalLayout = new VerticalLayout();
            verticalLayout.setGap(4);
            filterContainer = new CollapsiblePanes();
            filterContainer.setLayout(verticalLayout);
            // The order of these add calls is the on-screen order: pools, loader, EOL, read check.
            filterContainer.add(getTaskPanePools(), null);
            filterContainer.add(getTaskPaneLoader(), null);
            filterContainer.add(getTaskPaneEOL(), null);
            filterContainer.add(getTaskPaneReadCheck(), null);
            // addExpansion is called after all four panes have been added, so the expansion it
            // adds sits below them.
            filterContainer.addExpansion();
        }
        return filterContainer;
    }

    /**
     * Creates the pools section on first call. It gets a localized title and 12-point plain type,
     * starts collapsed, and holds the pools table as content with that table's filter button as
     * title component.
     */
    CollapsiblePane getTaskPanePools() {
        if (taskPanePools == null) {
            taskPanePools = new CollapsiblePane();
            taskPanePools.setTitle(LocalStrings.getString("MediaFilterPanel.Pools"));
            taskPanePools.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 12));
            taskPanePools.setStyle(0);
            // A listener may veto the collapse. The veto is only printed, and construction goes on
            // with the remaining settings.
            try {
                taskPanePools.setCollapsed(true);
            }
            catch (java.beans.PropertyVetoException e) {
                e.printStackTrace();
            }
            taskPanePools.setName("taskPanePools");
            // The field is assigned before getSelectableTablePools runs. So when the table's
            // checkbox listener later calls getTaskPanePools, it gets this pane rather than
            // building another. Both calls here return the one cached table.
            taskPanePools.setContentPane(com.jidesoft.swing.JideSwingUtilities.createTopPanel(getSelectableTablePools()));
            taskPanePools.setTitleComponent(getSelectableTablePools().getButtonMemFilter());
            taskPanePools.setEmphasized(true);
        }
        return taskPanePools;
    }

    /**
     * Creates the pools table on first call and hooks its on/off checkbox. Selecting it makes the
     * pools section title bold, and deselecting it returns the title to the plain font the pane
     * starts with.
     */
    SelectableTable getSelectableTablePools() {
        if (selectableTablePools == null) {
            selectableTablePools = new SelectableTable();
            selectableTablePools.setTitle(LocalStrings.getString("MediaFilterPanel.Pools"));
            selectableTablePools.getCheckBoxOnOff().addItemListener(new java.awt.event.ItemListener() {

                // Änderungsereignis der Checkbox
                public void itemStateChanged(java.awt.event.ItemEvent e) {
                    if (e.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
                        getTaskPanePools().setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.BOLD, 12));
                    }
                    else {
                        getTaskPanePools().setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 12));
                    }
                }
            });
        }
        return selectableTablePools;
    }

    /**
     * This method initializes taskPaneLoader
     *
     * @return com.jidesoft.pane.CollapsiblePane
     */
    public CollapsiblePane getTaskPaneLoader() {
        if (taskPaneLoader == null) {
            taskPaneLoader = new CollapsiblePane();
            taskPaneLoader.setTitle(LocalStrings.getString("MediaFilterPanel.Loader"));
            taskPaneLoader.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 12));
            taskPaneLoader.setStyle(0);
            try {
                taskPaneLoader.setCollapsed(true);
            }
            catch (java.beans.PropertyVetoException e) {
                e.printStackTrace();
            }
            taskPaneLoader.setName("taskPaneLoader");
            taskPaneLoader.setContentPane(com.jidesoft.swing.JideSwingUtilities.createTopPanel(getSelectableTableLoader()));
            taskPaneLoader.setEmphasized(true);
            taskPaneLoader.setTitleComponent(getSelectableTableLoader().getButtonMemFilter());
        }
        return taskPaneLoader;
    }

    /**
     * This method initializes selectableTableLoader
     *
     * @return de.dorrora.sesam.gui.client.media.SelectableTable
     */
    public SelectableTable getSelectableTableLoader() {
        if (selectableTableLoader == null) {
            selectableTableLoader = new SelectableTable();
            selectableTableLoader.setTitle(LocalStrings.getString("MediaFilterPanel.Loader"));
            selectableTableLoader.getCheckBoxOnOff().addItemListener(new java.awt.event.ItemListener() {

                // Änderungsereignis der Checkbox
                public void itemStateChanged(java.awt.event.ItemEvent e) {
                    if (e.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
                        getTaskPaneLoader().setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.BOLD, 12));
                    }
                    else {
                        getTaskPaneLoader().setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 12));
                    }
                }
            });
        }
        return selectableTableLoader;
    }

    /**
     * This method initializes taskPaneEOL
     *
     * @return com.jidesoft.pane.CollapsiblePane
     */
    CollapsiblePane getTaskPaneEOL() {
        if (taskPaneEOL == null) {
            taskPaneEOL = new CollapsiblePane();
            taskPaneEOL.setTitle(LocalStrings.getString("MediaFilterPanel.EOL"));
            taskPaneEOL.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 12));
            taskPaneEOL.setStyle(0);
            try {
                taskPaneEOL.setCollapsed(true);
            }
            catch (java.beans.PropertyVetoException e) {
                e.printStackTrace();
            }
            taskPaneEOL.setName("taskPaneEOL");
            taskPaneEOL.setName("taskPaneLoader");
            // Content and title button come from the same cached PanelEolVE returned by
            // getPanelEolVE.
            taskPaneEOL.setContentPane(com.jidesoft.swing.JideSwingUtilities.createTopPanel(getPanelEolVE()));
            taskPaneEOL.setTitleComponent(getPanelEolVE().getButtonMemFilter());
            taskPaneEOL.setEmphasized(true);
        }
        return taskPaneEOL;
    }

    /**
     * This method initializes taskPaneReadCheck
     *
     * @return com.jidesoft.pane.CollapsiblePane
     */
    CollapsiblePane getTaskPaneReadCheck() {
        if (taskPaneReadCheck == null) {
            taskPaneReadCheck = new CollapsiblePane();
            taskPaneReadCheck.setTitle(LocalStrings.getString("MediaFilterPanel.Read_check"));
            taskPaneReadCheck.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 12));
            taskPaneReadCheck.setStyle(0);
            try {
                taskPaneReadCheck.setCollapsed(true);
            }
            catch (java.beans.PropertyVetoException e) {
                e.printStackTrace();
            }
            taskPaneReadCheck.setName("taskPaneReadCheck");
            taskPaneReadCheck.setContentPane(com.jidesoft.swing.JideSwingUtilities.createTopPanel(getPanelMediaCheckVE()));
            taskPaneReadCheck.setTitleComponent(getPanelMediaCheckVE().getButtonMemFilter());
            taskPaneReadCheck.setEmphasized(true);
        }
        return taskPaneReadCheck;
    }

    /**
     * This method initializes panelEolVE
     *
     * @return de.dorrora.sesam.gui.client.media.PanelEolVE
     */
    PanelEolVE getPanelEolVE() {
        if (panelEolVE == null) {
            panelEolVE = new PanelEolVE();
            panelEolVE.setName("panelEolVE");

            // Änderungsereignis des Radiobuttons
            panelEolVE.getRbEOLFilterOff().addItemListener(new java.awt.event.ItemListener() {
                public void itemStateChanged(java.awt.event.ItemEvent e) {
                    if (e.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
                        getTaskPaneEOL().setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 12));
                    }
                    else {
                        getTaskPaneEOL().setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.BOLD, 12));
                    }
                }
            });

        }

        return panelEolVE;
    }

    /**
     * This method initializes panelMediaCheckVE
     *
     * @return de.dorrora.sesam.gui.client.media.PanelMediaCheckVE
     */
    PanelMediaCheckVE getPanelMediaCheckVE() {
        if (panelMediaCheckVE == null) {
            panelMediaCheckVE = new PanelMediaCheckVE();
            panelMediaCheckVE.setName("panelMediaCheckVE");

            // Änderungsereignis des Radiobuttons
            panelMediaCheckVE.getRbCheckFilterOff().addItemListener(new java.awt.event.ItemListener() {
                public void itemStateChanged(java.awt.event.ItemEvent e) {
                    if (e.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
                        getTaskPaneReadCheck().setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 12));
                    }
                    else {
                        getTaskPaneReadCheck().setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.BOLD, 12));
                    }
                }
            });
        }

        return panelMediaCheckVE;
    }

}
