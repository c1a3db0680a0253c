/*
 * Assembles a vertical stack of six collapsible filter sections inside a borderless scroll pane,
 * wrapping FromToPanel, CheckBoxPanel, PanelMediaStatesVE, PanelResultTypesVE, PanelTaskNamesVE
 * and PanelFilterConfigVE. Each section and each inner panel is built by its own getter on first
 * call and cached in a field. Later calls, including those that ByStatusPanel forwards here,
 * therefore return the same instance. The constructor builds the whole tree through
 * getFilterContainer and then hides every section but the filter configuration one. The title font
 * of the media states section follows the state of a button inside PanelMediaStatesVE.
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
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jdesktop.swingx.VerticalLayout;

public class ByStatusFilterPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	private JScrollPane		filterScrollPane	= null;
	private CollapsiblePanes	filterContainer		= null;

	private CollapsiblePane		taskPaneFromTo		= null;
	private CollapsiblePane		taskPaneStates		= null;
	/**
	 * Holds the section built by getTaskPaneReadCheck, which wraps PanelMediaStatesVE.
	 */
	private CollapsiblePane		taskPaneMediaStates	= null;
	private CollapsiblePane		resultTypesPane		= null;
	private CollapsiblePane		filterConfig		= null;

	private FromToPanel			fromToPanel			= null;
	private PanelMediaStatesVE	panelMediaStatesVE	= null;
	private CheckBoxPanel		checkboxPanel		= null;
	private PanelResultTypesVE	panelResultTypesVE	= null;

	private CollapsiblePane 	taskNamesPane = null;
	private PanelTaskNamesVE 	panelTaskNamesVE = null;

	private PanelFilterConfigVE panelFilterConfigVE = null;


	/**
	 * initialize places every section in the container through getFilterContainer, and customInit
	 * then changes visibility on those same cached instances.
	 */
	public ByStatusFilterPanel()
	{
		super();
		initialize();
		customInit();
	}

	/**
	 * Hides five of the six sections. They stay in the container, so a caller can show one again
	 * with setVisible(true) on the pane its getter returns.
	 */
	private void customInit() {
		getTaskPaneFromTo().setVisible(false);
		getTaskPaneStates().setVisible(false);
		getTaskPaneReadCheck().setVisible(false);
		getResultTypesPanel().setVisible(false);;
		getTaskNamesPane().setVisible(false);
		// This targets the inner PanelFilterConfigVE. The surrounding filterConfig section is made
		// visible in getFilterConfig.
		getPanelFilterConfigVE().setVisible(true);
	}

	private void initialize()
	{
		setLayout(new BorderLayout());
		// 300 x 200 is only the preferred size, so the parent's layout can still give the panel
		// another size.
		setPreferredSize(new Dimension(300, 200));
		add(getFilterScrollPane(), BorderLayout.CENTER);
	}

	/**
	 * The scroll pane lets expanded sections that are taller than the viewport be scrolled.
	 */
	private JScrollPane getFilterScrollPane()
	{
		if (filterScrollPane == null)
		{
			filterScrollPane = new JScrollPane();
			filterScrollPane.setBorder(null);
			filterScrollPane.setPreferredSize(new Dimension(280, 135));
			filterScrollPane.setViewportView(getFilterContainer());
		}
		return filterScrollPane;
	}

	/**
	 * The order of the add calls fixes the top-to-bottom order of the sections. The first call of
	 * this getter creates all six sections and their inner panels as a side effect.
	 */
	public CollapsiblePanes getFilterContainer()
	{
		if (filterContainer == null)
		{
			// A gap of 4 is set both on the VerticalLayout, which takes over the spacing once it
			// replaces the container's layout, and on the container itself.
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
			// Called after all six sections so that the expansion is the container's last child.
			filterContainer.addExpansion();
		}
		return filterContainer;
	}

	/**
	 * Unlike the other sections, this title starts in bold. All sections start collapsed and show
	 * their inner panel through createTopPanel.
	 */
	public CollapsiblePane getTaskPaneFromTo()
	{
		if (taskPaneFromTo == null)
		{
			taskPaneFromTo = new CollapsiblePane();
			taskPaneFromTo.setTitle(LocalStrings
					.getString("TaskByStatus.Pane_FromTo")); //$NON-NLS-1$
			taskPaneFromTo.setFont(new Font(SepFont.DEFAULT_NAME, Font.BOLD, 12));
			taskPaneFromTo.setStyle(0);
			// setCollapsed can be vetoed by a property-change listener. The veto is only printed,
			// and construction goes on with the pane in its current state.
			try
			{
				taskPaneFromTo.setCollapsed(true);
			}
			catch (PropertyVetoException e)
			{
				e.printStackTrace();
			}
			taskPaneFromTo.setName("taskPaneFromTo"); //$NON-NLS-1$
			taskPaneFromTo.setContentPane(JideSwingUtilities
					.createTopPanel(getFromToPanel()));
			taskPaneFromTo.setEmphasized(true);
		}
		return taskPaneFromTo;
	}

	public CheckBoxPanel getCheckboxPanel()
	{
		if (checkboxPanel == null)
		{
			checkboxPanel = new CheckBoxPanel();
		}
		return checkboxPanel;
	}

	public CollapsiblePane getTaskPaneStates()
	{
		if (taskPaneStates == null)
		{
			taskPaneStates = new CollapsiblePane();
			taskPaneStates.setTitle(LocalStrings
					.getString("TaskByStatus.Pane_States")); //$NON-NLS-1$
			taskPaneStates.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 12));
			taskPaneStates.setStyle(0);
			try
			{
				taskPaneStates.setCollapsed(true);
			}
			catch (PropertyVetoException e)
			{
				e.printStackTrace();
			}
			taskPaneStates.setName("taskPaneStates"); //$NON-NLS-1$
			taskPaneStates.setContentPane(JideSwingUtilities
					.createTopPanel(getCheckboxPanel()));
			taskPaneStates.setEmphasized(true);
		}
		return taskPaneStates;
	}

	/**
	 * Builds the section stored in taskPaneMediaStates around PanelMediaStatesVE. Its title starts
	 * plain and is switched to bold by the listener added in getPanelMediaStatesVE.
	 */
	public CollapsiblePane getTaskPaneReadCheck()
	{
		if (taskPaneMediaStates == null)
		{
			taskPaneMediaStates = new CollapsiblePane();
			taskPaneMediaStates.setTitle(LocalStrings
					.getString("TaskByStatus.Pane_States")); //$NON-NLS-1$
			taskPaneMediaStates.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 12));
			taskPaneMediaStates.setStyle(0);
			try
			{
				taskPaneMediaStates.setCollapsed(true);
			}
			catch (PropertyVetoException e)
			{
				e.printStackTrace();
			}
			taskPaneMediaStates.setName("taskPaneMediaStates"); //$NON-NLS-1$
			taskPaneMediaStates.setContentPane(JideSwingUtilities
					.createTopPanel(getPanelMediaStatesVE()));
			taskPaneMediaStates.setEmphasized(true);
		}
		return taskPaneMediaStates;
	}

	public PanelMediaStatesVE getPanelMediaStatesVE()
	{
		if (panelMediaStatesVE == null)
		{
			panelMediaStatesVE = new PanelMediaStatesVE();
			// The listener calls getTaskPaneReadCheck only when an item event fires, after
			// taskPaneMediaStates has been assigned, so the two getters do not recurse into each
			// other while being built.
			panelMediaStatesVE.getRbCheckFilterOff().addItemListener(new ItemListener()
			{
				@Override
				public void itemStateChanged(ItemEvent e)
				{
					// SELECTED on the filter-off button sets the section title to plain. Any other
					// state change, which for ItemEvent is DESELECTED, sets it to bold.
					if (e.getStateChange() == ItemEvent.SELECTED)
					{
						getTaskPaneReadCheck().setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 12));
					} else
						getTaskPaneReadCheck().setFont(new Font(SepFont.DEFAULT_NAME, Font.BOLD, 12));
				}
			});
		}
		return panelMediaStatesVE;
	}

	public FromToPanel getFromToPanel()
	{
		if (fromToPanel == null)
		{
			fromToPanel = new FromToPanel();

		}
		return fromToPanel;
	}

	public CollapsiblePane getResultTypesPanel()
	{
		if (resultTypesPane == null)
		{
			resultTypesPane = new CollapsiblePane();
			resultTypesPane.setTitle(LocalStrings.getString("TaskByStatus.Pane_Typ")); //$NON-NLS-1$
			resultTypesPane.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 12));
			resultTypesPane.setStyle(0);
			try
			{
				resultTypesPane.setCollapsed(true);
			}
			catch (PropertyVetoException e)
			{
				e.printStackTrace();
			}
			resultTypesPane.setName("taskTypStates"); //$NON-NLS-1$
			resultTypesPane.setContentPane(JideSwingUtilities
					.createTopPanel(getPanelResultTypesVE()));
			resultTypesPane.setEmphasized(true);
		}
		return resultTypesPane;
	}
	
	/**
	 * This section is not hidden by customInit, and it is explicitly set visible here.
	 */
	public CollapsiblePane getFilterConfig()
	{
		if (filterConfig == null)
		{
			filterConfig = new CollapsiblePane();
			filterConfig.setTitle(LocalStrings.getString("TaskByStatus.Pane_Filter_config")); //$NON-NLS-1$
			filterConfig.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 12));
			filterConfig.setStyle(0);
			try
			{
				resultTypesPane.setCollapsed(true);
			}
			catch (PropertyVetoException e)
			{
				e.printStackTrace();
			}
			filterConfig.setName("taskTypStates"); //$NON-NLS-1$
			filterConfig.setContentPane(JideSwingUtilities
					.createTopPanel(getPanelFilterConfigVE()));
			filterConfig.setEmphasized(true);
			filterConfig.setVisible(true);
		}
		return filterConfig;
	}


	/**
	 * setBounds is overwritten once a layout manager positions the panel, so the preferred size is
	 * what keeps the 210 x 188 request.
	 */
	public PanelResultTypesVE getPanelResultTypesVE()
	{
		if (panelResultTypesVE == null)
		{
			panelResultTypesVE = new PanelResultTypesVE();
			panelResultTypesVE.setBounds(new Rectangle(0, 0, 210, 188));
			panelResultTypesVE.setPreferredSize(new Dimension(210, 188));
		}
		return panelResultTypesVE;
	}

	public PanelFilterConfigVE getPanelFilterConfigVE()
	{
		if (panelFilterConfigVE == null)
		{
			panelFilterConfigVE = new PanelFilterConfigVE();
		}
		return panelFilterConfigVE;
	}

	/**
	 * The title bar carries the show button of PanelTaskNamesVE through setTitleComponent.
	 * getButtonShow returns that same button. The content area is fixed at 220 pixels wide.
	 */
	public CollapsiblePane getTaskNamesPane()
	{
		if (taskNamesPane == null)
		{
			taskNamesPane = new CollapsiblePane();
			taskNamesPane.setTitle(LocalStrings.getString("TaskByStatus.Pane_Taskname")); //$NON-NLS-1$
			taskNamesPane.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 12));
			taskNamesPane.setStyle(0);
			taskNamesPane.setTitleComponent(getPanelTaskNamesVE().getButtonShow());
			try
			{
				taskNamesPane.setCollapsed(true);
			}
			catch (PropertyVetoException e)
			{
				e.printStackTrace();
			}
			taskNamesPane.setName("taskPaneTaskNames"); //$NON-NLS-1$
			taskNamesPane.setContentPane(JideSwingUtilities
					.createTopPanel(getPanelTaskNamesVE()));
			taskNamesPane.setContentPaneWidth(220);
			taskNamesPane.setEmphasized(true);
		}
		return taskNamesPane;
	}

	public PanelTaskNamesVE getPanelTaskNamesVE()
	{
		if (panelTaskNamesVE == null)
		{
			panelTaskNamesVE = new PanelTaskNamesVE();
		}
		return panelTaskNamesVE;
	}
	
	/**
	 * The three accessors below reach parts of the task names panel and create that panel on first
	 * use.
	 */
	public DefaultListModel getTaskNamesListModel()
	{
		return getPanelTaskNamesVE().getTaskNamesListModel();
	}
	
	public JButton getButtonShow()
	{
		return getPanelTaskNamesVE().getButtonShow();
	}
	
	public JList getFilterList() {
		return getPanelTaskNamesVE().getList();
	}
}
