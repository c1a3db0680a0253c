/*
 * Builds a scrollable stack of collapsible filter panes for a status view: from/to range, states,
 * media states, result types, task names and filter configuration. Each pane wraps a content panel
 * created by its own lazy getter. The constructor adds the scroll pane; creating its viewport
 * builds the container and, through it, every pane and content panel. customInit then hides every
 * pane except the filter configuration one. Public getters return the same panes and content
 * panels on every call, so callers can reveal panes and read filter input. The media-states pane
 * shows a bold title whenever its check filter is not set to off.
 */
package de.dorrora.sesam.gui.client.status;

import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.CollapsiblePanes;
import com.jidesoft.swing.JideSwingUtilities;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.status.filterbar.PanelResultTypesVE;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jdesktop.swingx.VerticalLayout;

public class ByStatusFilterPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private JScrollPane filterScrollPane = null;
	private CollapsiblePanes filterContainer = null;
	private CollapsiblePane taskPaneFromTo = null;
	private CollapsiblePane taskPaneStates = null;
	private CollapsiblePane taskPaneMediaStates = null;
	private CollapsiblePane resultTypesPane = null;
	private CollapsiblePane filterConfig = null;
	private FromToPanel fromToPanel = null;
	private PanelMediaStatesVE panelMediaStatesVE = null;
	private CheckBoxPanel checkboxPanel = null;
	private PanelResultTypesVE panelResultTypesVE = null;
	private CollapsiblePane taskNamesPane = null;
	private PanelTaskNamesVE panelTaskNamesVE = null;
	private PanelFilterConfigVE panelFilterConfigVE = null;

	/**
	 * This is the default constructor
	 */
	public ByStatusFilterPanel() {
		super();
		initialize();
		customInit();
	}

	/**
	 * Initialize this with custom settings.
	 */
	private void customInit() {
		// initial only some panes are visible
		this.getTaskPaneFromTo().setVisible(false);
		this.getTaskPaneStates().setVisible(false);
		this.getTaskPaneReadCheck().setVisible(false);
		this.getResultTypesPanel().setVisible(false);
		this.getTaskNamesPane().setVisible(false);
		// Only the content panel is made visible here. Its pane is already visible from
		// getFilterConfig, so after this step filter configuration is the only pane shown.
		this.getPanelFilterConfigVE().setVisible(true);
	}

	private void initialize() {
		// BorderLayout CENTER lets the scroll pane fill the whole panel.
		this.setLayout(new BorderLayout());
		this.setPreferredSize(new Dimension(300, 200));
		this.add(getFilterScrollPane(), BorderLayout.CENTER);
	}

	private JScrollPane getFilterScrollPane() {
		if (filterScrollPane == null) {
			filterScrollPane = new JScrollPane();
			// A null border leaves the scroll pane without a frame of its own.
			filterScrollPane.setBorder(null);
			filterScrollPane.setPreferredSize(new java.awt.Dimension(280,135));
			filterScrollPane.setViewportView(getFilterContainer());
		}
		return filterScrollPane;
	}

	public CollapsiblePanes getFilterContainer() {
		if (filterContainer == null) {
			// The VerticalLayout with a 4-pixel gap replaces the container's layout. The six panes
			// stack top to bottom in the order they are added below.
			VerticalLayout verticalLayout = new VerticalLayout();
			verticalLayout.setGap(4);
			filterContainer = new CollapsiblePanes();
			filterContainer.setGap(4);
			filterContainer.setLayout(verticalLayout);
			filterContainer.add(getTaskPaneFromTo());
			filterContainer.add(getTaskPaneStates());
			filterContainer.add(getTaskPaneReadCheck());
			filterContainer.add(getResultTypesPanel());
			filterContainer.add(getTaskNamesPane());
			filterContainer.add(getFilterConfig());
			// The expansion is added after all six panes, so it follows the last one in the stack.
			filterContainer.addExpansion();
		}
		return filterContainer;
	}

	public CollapsiblePane getTaskPaneFromTo() {
		if (taskPaneFromTo == null) {
			taskPaneFromTo = new CollapsiblePane();
			taskPaneFromTo.setTitle(LocalStrings.getString("TaskByStatus.Pane_FromTo"));
			// Unlike the other panes, this one starts with a bold 12-point title.
			taskPaneFromTo.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,java.awt.Font.BOLD,12));
			taskPaneFromTo.setStyle(0);
			// setCollapsed can be vetoed by a listener. On a veto the stack trace is printed, the
			// pane keeps its current state, and construction continues.
			try {
				taskPaneFromTo.setCollapsed(true);
			} catch (PropertyVetoException e) {
				e.printStackTrace();
			}
			taskPaneFromTo.setName("taskPaneFromTo");
			// createTopPanel wraps the content so it sits at the top of the pane rather than
			// stretching to fill it.
			taskPaneFromTo.setContentPane(JideSwingUtilities.createTopPanel(getFromToPanel()));
			taskPaneFromTo.setEmphasized(true);
		}
		return taskPaneFromTo;
	}

	public CheckBoxPanel getCheckboxPanel() {
		if (checkboxPanel == null) {
			checkboxPanel = new CheckBoxPanel();
		}
		return checkboxPanel;
	}

	public CollapsiblePane getTaskPaneStates() {
		if (taskPaneStates == null) {
			taskPaneStates = new CollapsiblePane();
			taskPaneStates.setTitle(LocalStrings.getString("TaskByStatus.Pane_States"));
			taskPaneStates.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,java.awt.Font.PLAIN,SepFont.SIZE_12));
			taskPaneStates.setStyle(0);
			try {
				taskPaneStates.setCollapsed(true);
			} catch (PropertyVetoException e) {
				e.printStackTrace();
			}
			taskPaneStates.setName("taskPaneStates");
			taskPaneStates.setContentPane(JideSwingUtilities.createTopPanel(getCheckboxPanel()));
			taskPaneStates.setEmphasized(true);
		}
		return taskPaneStates;
	}

	public CollapsiblePane getTaskPaneReadCheck() {
		if (taskPaneMediaStates == null) {
			taskPaneMediaStates = new CollapsiblePane();
			taskPaneMediaStates.setTitle(LocalStrings.getString("TaskByStatus.Pane_States"));
			taskPaneMediaStates.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,java.awt.Font.PLAIN,SepFont.SIZE_12));
			taskPaneMediaStates.setStyle(0);
			try {
				taskPaneMediaStates.setCollapsed(true);
			} catch (PropertyVetoException e) {
				e.printStackTrace();
			}
			taskPaneMediaStates.setName("taskPaneMediaStates");
			taskPaneMediaStates.setContentPane(JideSwingUtilities.createTopPanel(getPanelMediaStatesVE()));
			taskPaneMediaStates.setEmphasized(true);
		}
		return taskPaneMediaStates;
	}

	public PanelMediaStatesVE getPanelMediaStatesVE() {
		if (panelMediaStatesVE == null) {
			panelMediaStatesVE = new PanelMediaStatesVE();
			// The listener is registered once, because it is inside the null check. At event time
			// it calls getTaskPaneReadCheck, which returns the existing pane, since that field is
			// assigned before this panel is requested.
			panelMediaStatesVE.getRbCheckFilterOff().addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					// Handle the turning on and off of the check-filter with different fonts
					if (e.getStateChange() == ItemEvent.SELECTED) {
						// Selecting "off" restores the plain font. Any other choice deselects
						// "off" and bolds the title to show the filter is active.
						getTaskPaneReadCheck().setFont(new java.awt.Font(SepFont.DEFAULT_NAME,java.awt.Font.PLAIN,SepFont.SIZE_12));
					} else {
						getTaskPaneReadCheck().setFont(new java.awt.Font(SepFont.DEFAULT_NAME,java.awt.Font.BOLD,12));
					}
				}
			});
		}
		return panelMediaStatesVE;
	}

	public FromToPanel getFromToPanel() {
		if (fromToPanel == null) {
			fromToPanel = new FromToPanel();
		}
		return fromToPanel;
	}

	public CollapsiblePane getResultTypesPanel() {
		if (resultTypesPane == null) {
			resultTypesPane = new CollapsiblePane();
			resultTypesPane.setTitle(LocalStrings.getString("TaskByStatus.Pane_Typ"));
			resultTypesPane.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,java.awt.Font.PLAIN,SepFont.SIZE_12));
			resultTypesPane.setStyle(0);
			try {
				resultTypesPane.setCollapsed(true);
			} catch (PropertyVetoException e) {
				e.printStackTrace();
			}
			resultTypesPane.setName("taskTypStates");
			resultTypesPane.setContentPane(JideSwingUtilities.createTopPanel(getPanelResultTypesVE()));
			resultTypesPane.setEmphasized(true);
		}
		return resultTypesPane;
	}

	public CollapsiblePane getFilterConfig() {
		if (filterConfig == null) {
			filterConfig = new CollapsiblePane();
			filterConfig.setTitle(LocalStrings.getString("TaskByStatus.Pane_Filter_config"));
			filterConfig.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,java.awt.Font.PLAIN,SepFont.SIZE_12));
			filterConfig.setStyle(0);
			try {
				resultTypesPane.setCollapsed(true);
			} catch (PropertyVetoException e) {
				e.printStackTrace();
			}
			filterConfig.setName("taskTypStates");
			filterConfig.setContentPane(JideSwingUtilities.createTopPanel(getPanelFilterConfigVE()));
			filterConfig.setEmphasized(true);
			filterConfig.setVisible(true);
		}
		return filterConfig;
	}

	public PanelResultTypesVE getPanelResultTypesVE() {
		if (panelResultTypesVE == null) {
			panelResultTypesVE = new PanelResultTypesVE();
			// The result-types panel is fixed at 210x188 through both bounds and preferred size.
			panelResultTypesVE.setBounds(new java.awt.Rectangle(0,0,210,188));
			panelResultTypesVE.setPreferredSize(new java.awt.Dimension(210,188));
		}
		return panelResultTypesVE;
	}

	public PanelFilterConfigVE getPanelFilterConfigVE() {
		if (panelFilterConfigVE == null) {
			panelFilterConfigVE = new PanelFilterConfigVE();
		}
		return panelFilterConfigVE;
	}

	public CollapsiblePane getTaskNamesPane() {
		if (taskNamesPane == null) {
			taskNamesPane = new CollapsiblePane();
			taskNamesPane.setTitle(LocalStrings.getString("TaskByStatus.Pane_Taskname"));
			taskNamesPane.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,java.awt.Font.PLAIN,SepFont.SIZE_12));
			taskNamesPane.setStyle(0);
			// The task-names panel's show button is placed in this pane's title bar. getButtonShow
			// returns that same button instance.
			taskNamesPane.setTitleComponent(getPanelTaskNamesVE().getButtonShow());
			try {
				taskNamesPane.setCollapsed(true);
			} catch (PropertyVetoException e) {
				e.printStackTrace();
			}
			taskNamesPane.setName("taskPaneTaskNames");
			taskNamesPane.setContentPane(JideSwingUtilities.createTopPanel(getPanelTaskNamesVE()));
			// The content is held to a 220-pixel width.
			taskNamesPane.setContentPaneWidth(220);
			taskNamesPane.setEmphasized(true);
		}
		return taskNamesPane;
	}

	public PanelTaskNamesVE getPanelTaskNamesVE() {
		if (panelTaskNamesVE == null) {
			panelTaskNamesVE = new PanelTaskNamesVE();
		}
		return panelTaskNamesVE;
	}

	/**
	 * This and the two getters below delegate to the task-names panel, creating it first if it
	 * does not exist yet.
	 */
	public javax.swing.DefaultListModel getTaskNamesListModel() {
		return getPanelTaskNamesVE().getTaskNamesListModel();
	}

	public JButton getButtonShow() {
		return getPanelTaskNamesVE().getButtonShow();
	}

	public JList getFilterList() {
		return getPanelTaskNamesVE().getList();
	}
}
