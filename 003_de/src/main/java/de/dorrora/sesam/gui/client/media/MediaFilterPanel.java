/*
 * Builds a side panel of four collapsible sections, stacked vertically inside a scroll pane,
 * holding the media filter controls: a pool table, a loader table, an EOL panel and a read-check
 * panel. Every component is created lazily by its getter and cached in a field, so the
 * constructor's call to initialize pulls the whole tree into existence through getFilterScrollPane
 * and getFilterContainer. Each section starts collapsed with a plain title font. A listener on
 * each content component turns that section's title bold or plain as the on/off control inside it
 * changes.
 */
package de.dorrora.sesam.gui.client.media;

import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.CollapsiblePanes;
import com.jidesoft.swing.JideSwingUtilities;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.swing.SelectableTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;

import javax.swing.JScrollPane;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.VerticalLayout;

/**
 * XPanel to select all filter objects for media.<br>
 */



public class MediaFilterPanel extends JXPanel {
	private static final long serialVersionUID = 1L;
	private JScrollPane filterScrollPane = null;
	private CollapsiblePanes filterContainer = null;
	/**
	 * Each section pane is paired with the content component it wraps; both are null until their
	 * getter first runs, and later calls return the same instance.
	 */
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
		// initialize must run after super so the panel's layout and child components are set on a
		// fully constructed JXPanel.
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 *
	 */
	private void initialize() {
		// The panel is fixed at 250x140 preferred size; the scroll pane fills the center, so
		// expanded sections that need more height scroll instead of growing the panel.
		this.setSize(250, 140);
		this.setLayout(new BorderLayout());
		this.setPreferredSize(new Dimension(250, 140));
		this.add(getFilterScrollPane(), BorderLayout.CENTER);
	}

	/**
	 * This method initializes filterScrollPane
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getFilterScrollPane() {
		// Lazy creation: the first call builds the scroll pane and, through getFilterContainer,
		// every section; later calls return the cached pane.
		if (filterScrollPane == null) {
			filterScrollPane = new JScrollPane();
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
			// VerticalLayout stacks the sections top to bottom with a 4-pixel gap between them.
			final VerticalLayout verticalLayout = new VerticalLayout();
			verticalLayout.setGap(4);
			filterContainer = new CollapsiblePanes();
			filterContainer.setLayout(verticalLayout);
			// The order of these add calls is the on-screen order: pools, loader, EOL, read check.
			filterContainer.add(getTaskPanePools(), null);
			filterContainer.add(getTaskPaneLoader(), null);
			filterContainer.add(getTaskPaneEOL(), null);
			filterContainer.add(getTaskPaneReadCheck(), null);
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
			// The title uses the same LocalStrings key as the pool table's own title, so both show
			// the same localized text.
			taskPanePools.setTitle( LocalStrings.getString("MediaFilterPanel.Pools"));
			// A plain title is the starting state; the table's checkbox listener swaps in a bold
			// font of the same face and size.
			taskPanePools.setFont(new Font("Tahoma", Font.PLAIN, 12));
			taskPanePools.setStyle(0);
			// setCollapsed declares PropertyVetoException for the case where a vetoable listener
			// rejects the change; it is only printed, so construction goes on.
			try {
				taskPanePools.setCollapsed(true);
			} catch (PropertyVetoException e) {
				e.printStackTrace();
			}
			taskPanePools.setName("taskPanePools");
			// createTopPanel wraps the table so it sits at the top of the section's content area
			// rather than being stretched to fill it.
			taskPanePools.setContentPane(JideSwingUtilities.createTopPanel(getSelectableTablePools()));
			taskPanePools.setEmphasized(true);
		}
		return taskPanePools;
	}

	/**
	 * This method initializes selectableTablePools
	 *
	 * @return de.dorrora.swing.SelectableTable
	 */
	SelectableTable getSelectableTablePools() {
		if (selectableTablePools == null) {
			selectableTablePools = new SelectableTable();
			selectableTablePools.setTitle(LocalStrings.getString("MediaFilterPanel.Pools"));
			// The table's on/off checkbox drives the pool section's title font; the listener looks
			// the pane up through its getter, which returns the cached instance.
			selectableTablePools.getCheckBoxOnOff().addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					// Checkbox selected gives a bold title, deselected gives a plain one, so the
					// font mirrors the checkbox state.
					if (e.getStateChange() == ItemEvent.SELECTED) {
						getTaskPanePools().setFont(new Font("Tahoma", Font.BOLD, 12));
					} else {
						getTaskPanePools().setFont(new Font("Tahoma", Font.PLAIN, 12));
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
		// Public, unlike the pool getter, but built the same way around the loader table.
		if (taskPaneLoader == null) {
			taskPaneLoader = new CollapsiblePane();
			taskPaneLoader.setTitle( LocalStrings.getString("MediaFilterPanel.Loader"));
			taskPaneLoader.setFont(new Font("Tahoma", Font.PLAIN, 12));
			taskPaneLoader.setStyle(0);
			try {
				taskPaneLoader.setCollapsed(true);
			} catch (PropertyVetoException e) {
				e.printStackTrace();
			}
			taskPaneLoader.setName("taskPaneLoader");
			taskPaneLoader.setContentPane(JideSwingUtilities.createTopPanel(getSelectableTableLoader()));
			taskPaneLoader.setEmphasized(true);
		}
		return taskPaneLoader;
	}

	/**
	 * This method initializes selectableTableLoader
	 *
	 * @return de.dorrora.swing.SelectableTable
	 */
	public SelectableTable getSelectableTableLoader() {
		if (selectableTableLoader == null) {
			selectableTableLoader = new SelectableTable();
			selectableTableLoader.setTitle(LocalStrings.getString("MediaFilterPanel.Loader"));
			// Same rule as the pool table: checkbox selected makes the loader title bold,
			// deselected makes it plain.
			selectableTableLoader.getCheckBoxOnOff().addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						getTaskPaneLoader().setFont(new Font("Tahoma", Font.BOLD, 12));
					} else {
						getTaskPaneLoader().setFont(new Font("Tahoma", Font.PLAIN, 12));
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
		// The EOL section wraps a PanelEolVE instead of a table; its font is driven by that
		// panel's off radio button.
		if (taskPaneEOL == null) {
			taskPaneEOL = new CollapsiblePane();
			taskPaneEOL.setTitle( LocalStrings.getString("MediaFilterPanel.EOL"));
			taskPaneEOL.setFont(new Font("Tahoma", Font.PLAIN, 12));
			taskPaneEOL.setStyle(0);
			try {
				taskPaneEOL.setCollapsed(true);
			} catch (PropertyVetoException e) {
				e.printStackTrace();
			}
			taskPaneEOL.setName("taskPaneEOL");
			taskPaneEOL.setName("taskPaneLoader");
			taskPaneEOL.setContentPane(JideSwingUtilities.createTopPanel(getPanelEolVE()));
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
			taskPaneReadCheck.setTitle( LocalStrings.getString("MediaFilterPanel.Read_check"));
			taskPaneReadCheck.setFont(new Font("Tahoma", Font.PLAIN, 12));
			taskPaneReadCheck.setStyle(0);
			try {
				taskPaneReadCheck.setCollapsed(true);
			} catch (PropertyVetoException e) {
				e.printStackTrace();
			}
			taskPaneReadCheck.setName("taskPaneReadCheck");
			taskPaneReadCheck.setContentPane(JideSwingUtilities.createTopPanel(getPanelMediaCheckVE()));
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
			panelEolVE.getRbEOLFilterOff().addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					// This logic runs the other way from the tables: the title is plain while the
					// "off" radio button is selected and turns bold once it loses selection.
					if (e.getStateChange() == ItemEvent.SELECTED) {
						getTaskPaneEOL().setFont(new Font("Tahoma", Font.PLAIN, 12));
					} else {
						getTaskPaneEOL().setFont(new Font("Tahoma", Font.BOLD, 12));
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
			// As with EOL, the read-check title is plain while the "off" radio button is selected
			// and bold when it is not.
			panelMediaCheckVE.getRbCheckFilterOff().addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						getTaskPaneReadCheck().setFont(new Font("Tahoma", Font.PLAIN, 12));
					} else {
						getTaskPaneReadCheck().setFont(new Font("Tahoma", Font.BOLD, 12));
					}
				}
			});
		}
		return panelMediaCheckVE;
	}

}
