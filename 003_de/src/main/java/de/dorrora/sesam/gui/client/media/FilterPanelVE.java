/*
 * Lays out a horizontal row of filter controls: spacer, pools table, spacer, loader table, spacer,
 * then a box stacking the end-of-lock panel above the relative panel. Each child is built lazily
 * by its getter, and later calls return the same instance, so initialize and customInit work on
 * shared components. customInit links the two stacked panels' checkboxes so that at most one is
 * selected at a time. Each panel's own listener then enables or disables its inputs.
 */
package de.dorrora.sesam.gui.client.media;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.swing.SelectableTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

/**
 * Panel for filters regarding volume and drive (separated into pools and loader)
 */
public class FilterPanelVE extends JPanel {

	private static final long serialVersionUID = 1L;
	private SelectableTable selectableTablePools = null;
    private SelectableTable selectableTableLoader = null;
    private FilterEOLPanel filterEOLPanel = null;
    private JPanel panelExtraFilter = null;
    private EmptyPanel emptyPanel2 = null;
    private EmptyPanel emptyPanel1 = null;
    private FilterRelPanel filterRelPanel = null;
    private JPanel upperPanelExtraFilter = null;
    private EmptyPanel emptyPanel4 = null;
    private EmptyPanel emptyPanel3 = null;

    /**
     * Constructor for FilterPanelVE
     */
    public FilterPanelVE() {
        initialize();
        customInit();
    }

    /** This method initializes this
     *
     * @return void
     */
    private void initialize() {
        this.setSize(628, 67);
        // The X_AXIS box places children left to right in the order they are added below. The
        // 12-pixel EmptyPanel instances act as gaps between them.
        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        this.setPreferredSize(new Dimension(628, 67));
        this.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.add(getEmptyPanel1(), null);
        this.add(getSelectableTablePools(), null);
        this.add(getEmptyPanel2(), null);
        this.add(getSelectableTableLoader(), null);
        this.add(getEmptyPanel3(), null);
        this.add(getPanelExtraFilter(), null);
    }


    /**
     * Initialize custom components and values
     */
    private void customInit() {
        // Both listeners react only to selection. Checking one box clears the other, while
        // clearing a box leaves the other untouched.
        getFilterEOLPanel().getCheckBoxActive().addItemListener(new java.awt.event.ItemListener() {
            @Override
            public void itemStateChanged(java.awt.event.ItemEvent e) {
                if (getFilterEOLPanel().getCheckBoxActive().isSelected()) {
                    // Clearing the other box fires its own listener, which finds it unselected and
                    // does nothing further, so the two listeners cannot loop.
                    getFilterRelPanel().getCheckBoxActive().setSelected(false);
                }
            }
        });
        getFilterRelPanel().getCheckBoxActive().addItemListener(new java.awt.event.ItemListener() {
            @Override
            public void itemStateChanged(java.awt.event.ItemEvent e) {
                if (getFilterRelPanel().getCheckBoxActive().isSelected()) {
                    // The same rule applies in the other direction. For example, checking the
                    // relative box while the end-of-lock box is set clears it, and that panel's
                    // listener then disables its spinner, date field and button.
                    getFilterEOLPanel().getCheckBoxActive().setSelected(false);
                }
            }
        });
    }

    /** This method initializes selectableTablePools
     *
     * @return de.dorrora.swing.SelectableTable
     */
    SelectableTable getSelectableTablePools() {
        // The getters for the two tables and both filter panels are package-private, so other
        // classes in this package can reach them. The spacer and container getters stay private.
        if (selectableTablePools == null)
        {
            selectableTablePools = new SelectableTable();
            selectableTablePools.setTitle(LocalStrings.getString("FilterPanelVE.Pools"));
            selectableTablePools.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
            // Both tables get the same 160x54 size, which lies within this panel's 67-pixel
            // height.
            selectableTablePools.setPreferredSize(new Dimension(160, 54));
            selectableTablePools.setToolTip(LocalStrings.getString("FilterPanelVE.Pools"));
        }
        return selectableTablePools;
    }


    /** This method initializes selectableTableLoader
     *
     * @return de.dorrora.swing.SelectableTable
     */
    SelectableTable getSelectableTableLoader() {
        if (selectableTableLoader == null) {
            selectableTableLoader = new SelectableTable();
            selectableTableLoader.setTitle(LocalStrings.getString("FilterPanelVE.Loader"));
            selectableTableLoader.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
            selectableTableLoader.setPreferredSize(new Dimension(160, 54));
            selectableTableLoader.setToolTip(LocalStrings.getString("FilterPanelVE.Loader"));
        }
        return selectableTableLoader;
    }

    /** This method initializes filterEOLPanel
     *
     * @return javax.swing.JPanel
     */
    FilterEOLPanel getFilterEOLPanel() {
        if (filterEOLPanel == null) {
            filterEOLPanel = new FilterEOLPanel();
            filterEOLPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
            // This repeats the 290x28 preferred size that FilterEOLPanel already sets on itself.
            filterEOLPanel.setPreferredSize(new Dimension(290, 28));
        }
        return filterEOLPanel;
    }

    /** This method initializes panelExtraFilter
     *
     * @return javax.swing.JPanel
     */
    private JPanel getPanelExtraFilter() {
        if (panelExtraFilter == null) {
            panelExtraFilter = new JPanel();
            panelExtraFilter.setLayout(new BorderLayout());
            panelExtraFilter.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
            // NORTH holds the stacked filter panels and SOUTH holds a spacer, so the BorderLayout
            // keeps a fixed gap below them.
            panelExtraFilter.add(getUpperPanelExtraFilter(), BorderLayout.NORTH);
            panelExtraFilter.add(getEmptyPanel4(), BorderLayout.SOUTH);
        }
        return panelExtraFilter;
    }

    /** This method initializes emptyPanel2
     *
     * @return javax.swing.JPanel
     */
    private EmptyPanel getEmptyPanel2() {
        if (emptyPanel2 == null) {
            emptyPanel2 = new EmptyPanel();
        }
        return emptyPanel2;
    }

    /** This method initializes emptyPanel1
     *
     * @return javax.swing.JPanel
     */
    private EmptyPanel getEmptyPanel1() {
        if (emptyPanel1 == null) {
            emptyPanel1 = new EmptyPanel();
        }
        return emptyPanel1;
    }

    /** This method initializes filterRelPanel
     *
     * @return javax.swing.JPanel
     */
    FilterRelPanel getFilterRelPanel() {
        if (filterRelPanel == null) {
            filterRelPanel = new FilterRelPanel();
            // No preferred size is set here, because FilterRelPanel sets 290x28 on itself.
            filterRelPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        }
        return filterRelPanel;
    }

    /** This method initializes upperPanelExtraFilter
     *
     * @return javax.swing.JPanel
     */
    private JPanel getUpperPanelExtraFilter() {
        if (upperPanelExtraFilter == null) {
            upperPanelExtraFilter = new JPanel();
            // BoxLayout needs its target container. The nested getter call returns the panel just
            // assigned to the field, so no second panel is created.
            upperPanelExtraFilter.setLayout(new BoxLayout(getUpperPanelExtraFilter(), BoxLayout.Y_AXIS));
            // The height of 56 matches the two 28-pixel-high filter panels stacked vertically.
            upperPanelExtraFilter.setPreferredSize(new Dimension(290, 56));
            upperPanelExtraFilter.add(getFilterEOLPanel(), null);
            upperPanelExtraFilter.add(getFilterRelPanel(), null);
        }
        return upperPanelExtraFilter;
    }

    /** This method initializes emptyPanel4
     *
     * @return javax.swing.JPanel
     */
    private EmptyPanel getEmptyPanel4() {
        if (emptyPanel4 == null) {
            emptyPanel4 = new EmptyPanel();
        }
        return emptyPanel4;
    }

    /** This method initializes emptyPanel3
     *
     * @return javax.swing.JPanel
     */
    private EmptyPanel getEmptyPanel3() {
        if (emptyPanel3 == null)        {
            emptyPanel3 = new EmptyPanel();
        }
        return emptyPanel3;
    }
}
