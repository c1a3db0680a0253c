/*
 * Builds a scrollable column of four collapsible filter sections titled from the Pools, Loader,
 * EOL and Read check strings, each starting collapsed. initialize() places the scroll pane, which
 * shows the CollapsiblePanes container, and the container asks each section getter for its pane.
 * Each pane getter builds its content panel, shows it top-aligned as the pane body and uses the
 * button from the content's getButtonMemFilter() as the pane title. Listeners on each content's
 * on/off control switch that section's title font between bold and plain. Every part is created
 * lazily and cached in a field, so repeated getter calls return the same objects.
 */
package de.dorrora.sesam.gui.client.media;

import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.CollapsiblePanes;
import com.jidesoft.swing.JideSwingUtilities;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;

import javax.swing.JScrollPane;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.VerticalLayout;

public class MediaFilterPanel extends JXPanel {

	private static final long serialVersionUID = 1L;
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
     * This is the default constructor
     */
    public MediaFilterPanel() {
	super();
	initialize();
    }

    /**
     * This method initializes this
     * 
     * @return void
     */
    private void initialize() {
	// Only the scroll pane is added, in the CENTER of a BorderLayout, so it takes all the space
	// this panel receives.
	this.setSize(250, 140);
	this.setLayout(new BorderLayout());
	this.add(getFilterScrollPane(), BorderLayout.CENTER);
    }

    /**
     * This method initializes filterScrollPane
     * 
     * @return javax.swing.JScrollPane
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

    /**
     * This method initializes filterContainer
     * 
     * @return com.jidesoft.pane.CollapsiblePanes
     */
    private CollapsiblePanes getFilterContainer() {
	if (filterContainer == null) {
	    VerticalLayout verticalLayout = new VerticalLayout();
	    // Puts 4 pixels of vertical space between stacked sections.
	    verticalLayout.setGap(4);
	    filterContainer = new CollapsiblePanes();
	    filterContainer.setLayout(verticalLayout);
	    filterContainer.add(getTaskPanePools(), null);
	    filterContainer.add(getTaskPaneLoader(), null);
	    filterContainer.add(getTaskPaneEOL(), null);
	    filterContainer.add(getTaskPaneReadCheck(), null);
	    // Called after all four panes are added, so the expansion it appends comes after the last
	    // section.
	    filterContainer.addExpansion();
	}
	return filterContainer;
    }

    /**
     * This method initializes taskPanePools
     * 
     * @return com.jidesoft.pane.CollapsiblePane
     */
    CollapsiblePane getTaskPanePools() {
	if (taskPanePools == null) {
	    taskPanePools = new CollapsiblePane();
	    taskPanePools.setTitle(LocalStrings
		    .getString("MediaFilterPanel.Pools")); //$NON-NLS-1$
	    taskPanePools.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
		    SepFont.SIZE_12));
	    taskPanePools.setStyle(0);
	    // setCollapsed declares PropertyVetoException; if a listener vetoes, the stack trace is
	    // printed and the pane keeps its state as constructed.
	    try {
		taskPanePools.setCollapsed(true);
	    } catch (PropertyVetoException e) {
		e.printStackTrace();
	    }
	    taskPanePools.setName("taskPanePools"); //$NON-NLS-1$
	    // createTopPanel wraps the table so it keeps to the top of the pane body instead of being
	    // stretched over it.
	    taskPanePools.setContentPane(JideSwingUtilities
		    .createTopPanel(getSelectableTablePools()));
	    // The second getSelectableTablePools() call returns the cached table, so the title button
	    // and the body belong to the same table.
	    taskPanePools.setTitleComponent(getSelectableTablePools()
		    .getButtonMemFilter());
	    taskPanePools.setEmphasized(true);
	}
	return taskPanePools;
    }

    /**
     * This method initializes selectableTablePools
     * 
     * @return de.dorrora.sesam.gui.client.media.SelectableTable
     */
    SelectableTable getSelectableTablePools() {
	if (selectableTablePools == null) {
	    selectableTablePools = new SelectableTable();
	    selectableTablePools.setTitle(LocalStrings
		    .getString("MediaFilterPanel.Pools")); //$NON-NLS-1$
	    // The listener looks up the pane through getTaskPanePools() at event time instead of
	    // holding it, so it needs no pane at build time; if the pane does not exist yet, the
	    // getter creates it.
	    selectableTablePools.getCheckBoxOnOff().addItemListener(
		    new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
			    // SELECTED switches the title to a bold size-12 font; any other change restores
			    // the plain SepFont.SIZE_12 font the pane was created with.
			    if (e.getStateChange() == ItemEvent.SELECTED) {
				getTaskPanePools()
					.setFont(
						new Font(
							SepFont.DEFAULT_NAME,
							Font.BOLD,
							12));
			    } else {
				getTaskPanePools()
					.setFont(
						new Font(
							SepFont.DEFAULT_NAME,
							Font.PLAIN,
							SepFont.SIZE_12));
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
	    taskPaneLoader.setTitle(LocalStrings
		    .getString("MediaFilterPanel.Loader")); //$NON-NLS-1$
	    taskPaneLoader.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
		    SepFont.SIZE_12));
	    taskPaneLoader.setStyle(0);
	    try {
		taskPaneLoader.setCollapsed(true);
	    } catch (PropertyVetoException e) {
		e.printStackTrace();
	    }
	    taskPaneLoader.setName("taskPaneLoader"); //$NON-NLS-1$
	    taskPaneLoader.setContentPane(JideSwingUtilities
		    .createTopPanel(getSelectableTableLoader()));

	    taskPaneLoader.setEmphasized(true);
	    taskPaneLoader.setTitleComponent(getSelectableTableLoader()
		    .getButtonMemFilter());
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
	    selectableTableLoader.setTitle(LocalStrings
		    .getString("MediaFilterPanel.Loader")); //$NON-NLS-1$
	    // Applies the same bold or plain switch as for the pools table to the loader pane.
	    selectableTableLoader.getCheckBoxOnOff().addItemListener(
		    new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
			    if (e.getStateChange() == ItemEvent.SELECTED) {
				getTaskPaneLoader()
					.setFont(
						new Font(
							SepFont.DEFAULT_NAME,
							Font.BOLD,
							12));
			    } else {
				getTaskPaneLoader()
					.setFont(
						new Font(
							SepFont.DEFAULT_NAME,
							Font.PLAIN,
							SepFont.SIZE_12));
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
	// Built like the other sections, but both its body and its title button come from the
	// PanelEolVE.
	if (taskPaneEOL == null) {
	    taskPaneEOL = new CollapsiblePane();
	    taskPaneEOL.setTitle(LocalStrings
		    .getString("MediaFilterPanel.EOL")); //$NON-NLS-1$
	    taskPaneEOL.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
		    SepFont.SIZE_12));
	    taskPaneEOL.setStyle(0);
	    try {
		taskPaneEOL.setCollapsed(true);
	    } catch (PropertyVetoException e) {
		e.printStackTrace();
	    }
	    taskPaneEOL.setName("taskPaneEOL"); //$NON-NLS-1$
	    taskPaneEOL.setName("taskPaneLoader"); //$NON-NLS-1$
	    taskPaneEOL.setContentPane(JideSwingUtilities
		    .createTopPanel(getPanelEolVE()));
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
	    taskPaneReadCheck.setTitle(LocalStrings
		    .getString("MediaFilterPanel.Read_check")); //$NON-NLS-1$
	    taskPaneReadCheck.setFont(new Font(SepFont.DEFAULT_NAME,
		    Font.PLAIN, SepFont.SIZE_12));
	    taskPaneReadCheck.setStyle(0);
	    try {
		taskPaneReadCheck.setCollapsed(true);
	    } catch (PropertyVetoException e) {
		e.printStackTrace();
	    }
	    taskPaneReadCheck.setName("taskPaneReadCheck"); //$NON-NLS-1$
	    taskPaneReadCheck.setContentPane(JideSwingUtilities
		    .createTopPanel(getPanelMediaCheckVE()));
	    taskPaneReadCheck.setTitleComponent(getPanelMediaCheckVE()
		    .getButtonMemFilter());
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
	    panelEolVE.setName("panelEolVE"); //$NON-NLS-1$
	    // The sense is the reverse of the check box listeners: the title turns plain when the off
	    // radio button becomes selected and bold when that button loses selection.
	    panelEolVE.getRbEOLFilterOff().addItemListener(
		    new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
			    if (e.getStateChange() == ItemEvent.SELECTED) {
				getTaskPaneEOL()
					.setFont(
						new Font(
							SepFont.DEFAULT_NAME,
							Font.PLAIN,
							SepFont.SIZE_12));
			    } else {
				getTaskPaneEOL().setFont(
					new Font(SepFont.DEFAULT_NAME,
						Font.BOLD, 12));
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
	    panelMediaCheckVE.setName("panelMediaCheckVE"); //$NON-NLS-1$
	    // Applies the same reversed rule to the read-check section, keyed to the off radio button
	    // from getRbCheckFilterOff().
	    panelMediaCheckVE.getRbCheckFilterOff().addItemListener(
		    new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
			    if (e.getStateChange() == ItemEvent.SELECTED) {
				getTaskPaneReadCheck()
					.setFont(
						new Font(
							SepFont.DEFAULT_NAME,
							Font.PLAIN,
							SepFont.SIZE_12));
			    } else {
				getTaskPaneReadCheck().setFont(
					new Font(SepFont.DEFAULT_NAME,
						Font.BOLD, 12));
			    }
			}
		    });
	}
	return panelMediaCheckVE;
    }

}
