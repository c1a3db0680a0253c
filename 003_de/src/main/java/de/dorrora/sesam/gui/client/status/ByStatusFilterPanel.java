/*
 * Assembles a scrollable vertical stack of five JIDE collapsible filter sections: date range,
 * states, a read-check section, task types and task names. Each section wraps one content panel
 * built by its own lazy getter. The constructor first builds the whole tree through initialize(),
 * whose getter chain creates the scroll pane, the container, the sections and their content
 * panels. customInit() then hides every section, so a caller must make a section visible before it
 * shows. Getters cache their component on the first call, which lets ByStatusPanel and other
 * callers fetch the same instances to read filter values or wire listeners.
 */
package de.dorrora.sesam.gui.client.status;

import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.CollapsiblePanes;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.beans.PropertyVetoException;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ByStatusFilterPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Each field is filled once by its matching getter; note that taskPaneMediaStates is the pane
	 * returned by getTaskPaneReadCheck.
	 */
	private JScrollPane filterScrollPane = null;
	private CollapsiblePanes filterContainer = null;
	private CollapsiblePane taskPaneFromTo = null;
	private CollapsiblePane taskPaneStates = null;
	private CollapsiblePane taskPaneMediaStates = null;
	private CollapsiblePane taskTypesPanel = null;
	private FromToPanel fromToPanel = null;
	private PanelMediaStatesVE panelMediaStatesVE = null;
	private CheckBoxPanel checkboxPanel = null;
	private PanelTaskTypesVE panelTaskTypesVE = null;
	private CollapsiblePane taskNamesPane = null;
	private PanelTaskNamesVE panelTaskNamesVE = null;
	
	public ByStatusFilterPanel() {
		super();
		initialize();
		// customInit must run after initialize, because it calls the same getters and so hides the
		// instances already placed in the container.
		customInit();
	}

	private void customInit(){
		getTaskPaneFromTo().setVisible(false);
		getTaskPaneStates().setVisible(false);
		getTaskPaneReadCheck().setVisible(false);
		getTaskTypesPanel().setVisible(false);
		getTaskNamesPane().setVisible(false);
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setSize(300, 200);
		this.setLayout(new BorderLayout());
		this.setPreferredSize(new java.awt.Dimension(300,200));
		this.add(getFilterScrollPane(), java.awt.BorderLayout.CENTER);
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
			filterScrollPane.setPreferredSize(new java.awt.Dimension(280,135));
			// The stacked container is the viewport view, so when expanded sections grow taller
			// than the visible area the scroll pane's default as-needed policy shows scroll bars.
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
			// The swingx VerticalLayout replaces the container's own layout, and its 4-pixel gap
			// matches the setGap call on the container.
			final org.jdesktop.swingx.VerticalLayout verticalLayout = new org.jdesktop.swingx.VerticalLayout();
			verticalLayout.setGap(4);
			filterContainer = new CollapsiblePanes();
			filterContainer.setGap(4);
			filterContainer.setSize(new java.awt.Dimension(280,135));
			filterContainer.setLayout(verticalLayout);
			// Insertion order is the top-to-bottom display order of the sections.
			filterContainer.add(getTaskPaneFromTo());
			filterContainer.add(getTaskPaneStates());
			filterContainer.add(getTaskPaneReadCheck());
			filterContainer.add(getTaskTypesPanel());
			filterContainer.add(getTaskNamesPane());
			// addExpansion is called after the last section, so the filler it appends sits below
			// all five and keeps them packed at the top.
			filterContainer.addExpansion();
		}
		return filterContainer;
	}

	/**
	 * This method initializes taskPaneFromTo	
	 * 	
	 * @return com.jidesoft.pane.CollapsiblePane	
	 */
	public CollapsiblePane getTaskPaneFromTo() {
		if (taskPaneFromTo == null) {
			taskPaneFromTo = new CollapsiblePane();
			taskPaneFromTo.setTitle(LocalStrings.getString("TaskByStatus.Pane_FromTo")); //$NON-NLS-1$
			// Unlike the other sections, this title uses a bold font from the start.
			taskPaneFromTo.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 12));
			taskPaneFromTo.setStyle(0);
			// setCollapsed can be vetoed by a listener; the veto is only printed, and construction
			// goes on with the pane in whatever state it had. The other sections handle it the
			// same way.
			try {
				taskPaneFromTo.setCollapsed(true);
			} catch (PropertyVetoException e) {
				e.printStackTrace();
			}
			taskPaneFromTo.setName("taskPaneFromTo");
			// createTopPanel wraps the content so it aligns to the top of the pane instead of
			// stretching.
			taskPaneFromTo.setContentPane(com.jidesoft.swing.JideSwingUtilities.createTopPanel(getFromToPanel()));
			taskPaneFromTo.setEmphasized(true);
		}
		return taskPaneFromTo;
	}

	/**
	 * This one instance is shared by the states section, which uses both the panel and its
	 * getButtonMemFilter button, and by ByStatusPanel.getCheckboxPanel.
	 */
	public CheckBoxPanel getCheckboxPanel() {
		if (checkboxPanel == null) {
			checkboxPanel = new CheckBoxPanel();
		}
		return checkboxPanel;
	}

	/**
	 * This method initializes taskPaneStates	
	 * 	
	 * @return com.jidesoft.pane.CollapsiblePane	
	 */
	public CollapsiblePane getTaskPaneStates() {
		if (taskPaneStates == null) {
			taskPaneStates = new CollapsiblePane();
			taskPaneStates.setTitle(LocalStrings.getString("TaskByStatus.Pane_States")); //$NON-NLS-1$
			taskPaneStates.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 12));
			taskPaneStates.setStyle(0);
			try {
				taskPaneStates.setCollapsed(true);
			} catch (PropertyVetoException e) {
				e.printStackTrace();
			}
			taskPaneStates.setName("taskPaneStates");
			// getCheckboxPanel returns the one cached instance, so the header button and the
			// checkbox content below it belong to the same panel.
			taskPaneStates.setTitleComponent(getCheckboxPanel().getButtonMemFilter());
			taskPaneStates.setContentPane(com.jidesoft.swing.JideSwingUtilities.createTopPanel(getCheckboxPanel()));
			taskPaneStates.setEmphasized(true);
		}
		return taskPaneStates;
	}

	
	/**
	 * This method initializes taskPaneMediaStates	
	 * 	
	 * @return com.jidesoft.pane.CollapsiblePane	
	 */
	public CollapsiblePane getTaskPaneReadCheck() {
		if (taskPaneMediaStates == null) {
			taskPaneMediaStates = new CollapsiblePane();
			taskPaneMediaStates.setTitle(LocalStrings.getString("TaskByStatus.Pane_States")); //$NON-NLS-1$
			taskPaneMediaStates.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 12));
			taskPaneMediaStates.setStyle(0);
			try {
				taskPaneMediaStates.setCollapsed(true);
			} catch (PropertyVetoException e) {
				e.printStackTrace();
			}
			taskPaneMediaStates.setName("taskPaneMediaStates");
			taskPaneMediaStates.setContentPane(com.jidesoft.swing.JideSwingUtilities.createTopPanel(getPanelMediaStatesVE()));
			taskPaneMediaStates.setEmphasized(true);
		}
		return taskPaneMediaStates;
	}

	/**
	 * This method initializes panelMediaStatesVE	
	 * 	
	 * @return de.dorrora.sesam.gui.client.status.PanelMediaStatesVE	
	 */
	public PanelMediaStatesVE getPanelMediaStatesVE() {
		if (panelMediaStatesVE == null) {
			panelMediaStatesVE = new PanelMediaStatesVE();
			// The listener is added only once, when the panel is first created. It looks up the
			// section through getTaskPaneReadCheck when the event fires, and by then that call
			// returns the cached pane.
			panelMediaStatesVE.getRbCheckFilterOff().addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					// Bold title while a read check filter is active
					if (e.getStateChange() == ItemEvent.SELECTED) {
						getTaskPaneReadCheck().setFont(new Font("Tahoma", Font.PLAIN, 12));
					} else {
						getTaskPaneReadCheck().setFont(new Font("Tahoma", Font.BOLD, 12));
					}
				}
			});
		}
		return panelMediaStatesVE;
	}


	/**
	 * This method initializes fromToPanel	
	 * 	
	 * @return de.dorrora.sesam.gui.client.status.FromToPanel	
	 */
	public FromToPanel getFromToPanel() {
		if (fromToPanel == null) {
			fromToPanel = new FromToPanel();
		}
		return fromToPanel;
	}

	/**
	 * This method initializes taskTypesPanel	
	 * 	
	 * @return com.jidesoft.pane.CollapsiblePane	
	 */
	public CollapsiblePane getTaskTypesPanel() {
		if (taskTypesPanel == null) {
			taskTypesPanel = new CollapsiblePane();
			taskTypesPanel.setTitle(LocalStrings.getString("TaskByStatus.Pane_Typ")); //$NON-NLS-1$
			taskTypesPanel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 12));
			taskTypesPanel.setStyle(0);
			try {
				taskTypesPanel.setCollapsed(true);
			} catch (PropertyVetoException e) {
				e.printStackTrace();
			}
			taskTypesPanel.setName("taskTypStates");
			// As in the states section, the header button and the content come from the same
			// cached PanelTaskTypesVE.
			taskTypesPanel.setTitleComponent(getPanelTaskTypesVE().getButtonMemFilter());
			taskTypesPanel.setContentPane(com.jidesoft.swing.JideSwingUtilities.createTopPanel(getPanelTaskTypesVE()));
			taskTypesPanel.setEmphasized(true);
			// This section is hidden here already, and customInit hides it again.
			taskTypesPanel.setVisible(false);
		}
		return taskTypesPanel;
	}

	/**
	 * This method initializes panelTaskTypesVE	
	 * 	
	 * @return de.dorrora.sesam.gui.client.status.PanelTaskTypesVE	
	 */
	public PanelTaskTypesVE getPanelTaskTypesVE() {
		if (panelTaskTypesVE == null) {
			panelTaskTypesVE = new PanelTaskTypesVE();
			panelTaskTypesVE.setBounds(new java.awt.Rectangle(0,0,180,80));
		}
		return panelTaskTypesVE;
	}

	/**
	 * This method initializes taskNamesPane	
	 * 	
	 * @return com.jidesoft.pane.CollapsiblePane	
	 */
	public CollapsiblePane getTaskNamesPane() {
		if (taskNamesPane == null) {
			taskNamesPane = new CollapsiblePane();
			taskNamesPane.setTitle(LocalStrings.getString("TaskByStatus.Pane_Taskname")); //$NON-NLS-1$
			taskNamesPane.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 12));
			taskNamesPane.setStyle(0);
			// The header button and the content both come from the one cached PanelTaskNamesVE.
			taskNamesPane.setTitleComponent(getPanelTaskNamesVE().getButtonShow());
			try {
				taskNamesPane.setCollapsed(true);
			} catch (PropertyVetoException e) {
				e.printStackTrace();
			}
			taskNamesPane.setName("taskPaneTaskNames");
			taskNamesPane.setContentPane(com.jidesoft.swing.JideSwingUtilities.createTopPanel(getPanelTaskNamesVE()));
			// This is the only section whose content width is fixed, at 220 pixels.
			taskNamesPane.setContentPaneWidth(220);
			taskNamesPane.setEmphasized(true);
		}
		return taskNamesPane;
	}

	/**
	 * This method initializes panelTaskNamesVE	
	 * 	
	 * @return de.dorrora.sesam.gui.client.status.PanelTaskNamesVE	
	 */
	public PanelTaskNamesVE getPanelTaskNamesVE() {
		if (panelTaskNamesVE == null) {
			panelTaskNamesVE = new PanelTaskNamesVE();
		}
		return panelTaskNamesVE;
	}
	/**
	 * This method and the two below expose parts of the task-names panel directly, creating that
	 * panel on first use if needed.
	 */
	public DefaultListModel getTaskNamesListModel() {
		return getPanelTaskNamesVE().getTaskNamesListModel();
	}
	public JButton getButtonShow() {
		return getPanelTaskNamesVE().getButtonShow();
	}
	public JList getFilterList() {
		return getPanelTaskNamesVE().getList();
	}
}
