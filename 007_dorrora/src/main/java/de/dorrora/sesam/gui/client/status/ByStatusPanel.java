/*
 * Hosts the status view: a centre panel with a centred, read-only text field at its bottom. Its
 * other parts are built on demand: a toolbar, a Filter toggle button, and a JXCollapsiblePane
 * opening to the right that holds a ByStatusFilterPanel. Most public getters forward to that
 * single filter panel or to its FromToPanel, so callers reach nested controls through this class
 * and always get the instances the filter panel caches. Each click of the toggle flips the
 * collapsible pane and the toggle's own icon.
 */
package de.dorrora.sesam.gui.client.status;

import com.jidesoft.action.CommandBar;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.VVComboBox;
import de.dorrora.sesam.gui.client.status.filterbar.PanelResultTypesVE;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import org.jdesktop.swingx.JXCollapsiblePane;

public class ByStatusPanel extends JPanel
{
	private static final long serialVersionUID = 5241863286907102468L;
	private JPanel					centerPanel						= null;
	/** Die Obere Buttonleiste */
	private JPanel					panelButtons					= null;
	private JXCollapsiblePane		collapsiblePane					= null;
	/**
	 * Created once by getByStatusFilterPanel. Every forwarding getter below goes through it, so
	 * they all reach the same filter panel.
	 */
	private ByStatusFilterPanel		taskByStatusFilterPanel			= null;
	private ByStatusToolBar			toolToolBar						= null;
	private JideButton				toggle							= null;
	private JTextField				centerTextField					= null;

	public boolean saveFilterPanelLayout = false;

	/**
	 * initialize only adds the centre panel. The toolbar, toggle and collapsible pane are built
	 * when their getters are first called.
	 */
	public ByStatusPanel()
	{
		super();
		initialize();
		customInit();
	}

	private void customInit() {

	}

	private void initialize()
	{
		setLayout(new BorderLayout(0, 0));
		add(getCenterPanel(), BorderLayout.CENTER);
	}

	/**
	 * Only the status text field is added, in the SOUTH slot; the CENTER slot stays empty here.
	 */
	public JPanel getCenterPanel()
	{
		if (centerPanel == null)
		{
			centerPanel = new JPanel();
			centerPanel.setLayout(new BorderLayout());
			centerPanel.add(getCenterJIdeLabel(), BorderLayout.SOUTH);
		}
		return centerPanel;
	}

	public CheckBoxPanel getCheckboxPanel()
	{
		return getByStatusFilterPanel().getCheckboxPanel();
	}

	/**
	 * Floating is disabled so the toolbar cannot be dragged out of its container.
	 */
	public ByStatusToolBar getToolBar()
	{
		if (toolToolBar == null)
		{
			toolToolBar = new ByStatusToolBar();
			toolToolBar.setFloatable(false);
		}
		return toolToolBar;
	}

	/**
	 * The next five getters reach controls inside the filter panel's FromToPanel, creating the
	 * filter panel on first use.
	 */
	public FromToPanel getFromToPanel()
	{
		return getByStatusFilterPanel().getFromToPanel();
	}

	public JLabel getClientLabel()
	{
		return getFromToPanel().getClientLabel();
	}

	public JCheckBox getAllServers()
	{
		return getFromToPanel().getAllServers();
	}

	public JComboBox getClientCB()
	{
		return getFromToPanel().getClientCB();
	}

	public VVComboBox getFromCB()
	{
		return getFromToPanel().getFromCB();
	}

	public VVComboBox getToCB()
	{
		return getFromToPanel().getToCB();
	}

	/**
	 * This method initializes JPanelButtons
	 * 
	 * @return JPanel
	 */
	private JPanel getPanelButtons()
	{
		if (panelButtons == null)
		{
			panelButtons = new JPanel();
			panelButtons.setLayout(new BorderLayout());
			panelButtons.add(getToolBar(), BorderLayout.CENTER);

			// The command bar on the EAST side holds the toolbar's save-view button and the
			// toggle. A Swing component has only one parent, so adding that button here takes it
			// out of any container it was in before.
			CommandBar commandBar = new CommandBar();
			commandBar.setFloatable(false);
			commandBar.add(getToolBar().getButtonSaveView());
			commandBar.add(getToggle());
			panelButtons.add(commandBar, BorderLayout.EAST);
		}
		return panelButtons;
	}

	public JideButton getToggle()
	{
		if (toggle == null)
		{
			// The button has no icon until the first click. VK_F makes Alt+F trigger it on
			// look-and-feels that use Alt mnemonics.
			toggle = new JideButton("Filter");
			toggle.setMnemonic(KeyEvent.VK_F);
			toggle.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			toggle.setRolloverEnabled(true);

			toggle.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					// Reads the current state before changing it. A collapsed pane gets the
					// expanded-tree icon and is opened; an open pane gets the collapsed-tree icon
					// and is closed. The icon therefore always matches the new state.
					if (getCollapsiblePane().isCollapsed())
					{
						getToggle().setIcon(UIManager.getIcon("Tree.expandedIcon"));
						getCollapsiblePane().setCollapsed(false);
					} else
					{
						getToggle().setIcon(UIManager.getIcon("Tree.collapsedIcon"));
						getCollapsiblePane().setCollapsed(true);
					}
				}
			});
		}
		return toggle;
	}

	/**
	 * Starts collapsed with animation off, so the first toggle click opens it at once. The filter
	 * panel is added with a NORTH constraint.
	 */
	public JXCollapsiblePane getCollapsiblePane()
	{
		if (collapsiblePane == null)
		{
			collapsiblePane = new JXCollapsiblePane();
			collapsiblePane.setDirection(JXCollapsiblePane.Direction.RIGHT);
			collapsiblePane.setAnimated(false);
			collapsiblePane.setCollapsed(true);
			collapsiblePane.add(getByStatusFilterPanel(), BorderLayout.NORTH);
		}
		return collapsiblePane;
	}

	public ByStatusFilterPanel getByStatusFilterPanel()
	{
		if (taskByStatusFilterPanel == null)
		{
			taskByStatusFilterPanel = new ByStatusFilterPanel();
		}
		return taskByStatusFilterPanel;
	}

	public CollapsiblePane getTaskPaneFromTo()
	{
		return getByStatusFilterPanel().getTaskPaneFromTo();
	}

	public CollapsiblePane getTaskPaneReadCheck()
	{
		return getByStatusFilterPanel().getTaskPaneReadCheck();
	}

	public CollapsiblePane getResultTypesPanel()
	{
		return getByStatusFilterPanel().getResultTypesPanel();
	}

	public CollapsiblePane getTaskPaneStates()
	{
		return getByStatusFilterPanel().getTaskPaneStates();
	}

	/**
	 * Returns a centred, non-editable JTextField that starts empty, so its text changes only
	 * through setText calls in code.
	 */
	public JTextField getCenterJIdeLabel()
	{
		if (centerTextField == null)
		{
			centerTextField = new JTextField();
			centerTextField.setHorizontalAlignment(SwingConstants.CENTER);
			centerTextField.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			centerTextField.setText(""); //$NON-NLS-1$
			centerTextField.setEditable(false);
		}
		return centerTextField;
	}

	/**
	 * This and the remaining getters forward to the filter panel, which builds the requested part
	 * on first use.
	 */
	public CollapsiblePane getTaskNamesPane()
	{
		return getByStatusFilterPanel().getTaskNamesPane();
	}

	public PanelResultTypesVE getPanelResultTypesVE()
	{
		return getByStatusFilterPanel().getPanelResultTypesVE();
	}

	public PanelTaskNamesVE getPanelTaskNamesVE()
	{
		return getByStatusFilterPanel().getPanelTaskNamesVE();
	}
	
	public PanelFilterConfigVE getPanelFilterConfigVE() {
		return getByStatusFilterPanel().getPanelFilterConfigVE();
	}

	public DefaultListModel getTaskNamesListModel()
	{
		return getByStatusFilterPanel().getTaskNamesListModel();
	}
	
	public JButton getButtonShow()
	{
		return getByStatusFilterPanel().getButtonShow();
	}
}
