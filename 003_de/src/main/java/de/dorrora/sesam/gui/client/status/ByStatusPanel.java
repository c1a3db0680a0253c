/*
 * Lays out a status view with three parts. A toolbar and a Filter toggle run across the top, a
 * center area has a read-only centered text field as its bottom row, and a swingx collapsible pane
 * on the right holds a ByStatusFilterPanel and starts collapsed. The toggle button runs the
 * collapsible pane's own toggle action, so pressing it shows or hides the filters without extra
 * code here. All parts are built lazily by getters called from initialize(). Most public methods
 * simply forward to the filter panel, so callers can reach its nested controls through this one
 * object.
 */
package de.dorrora.sesam.gui.client.status;

import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.VVComboBox;

import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.jdesktop.swingx.JXCollapsiblePane;

public class ByStatusPanel extends JPanel {

	private static final long serialVersionUID = 5241863286907102468L;
	/**
	 * This action is taken from the collapsible pane's action map, not created here.
	 */
	private Action toggleAction = null;
	private JideButton toggle = null;
	private JPanel centerPanel = null;
	private JPanel panelButtons = null;
	private JXCollapsiblePane collapsiblePane = null;
	private ByStatusFilterPanel taskByStatusFilterPanel = null;
	private ByStatusToolBar toolToolBar = null;
	private JTextField centerTextField = null;

	public ByStatusPanel() {
		super();
		initialize();
		customInit();
	}

	private void customInit() {
	}

	private void initialize() {
		this.setSize(700, 320);
		this.setLayout(new java.awt.BorderLayout(0, 0));
		this.setPreferredSize(new java.awt.Dimension(700, 320));
		// Adding the collapsible pane first also creates the filter panel. getToggle, reached
		// later through getPanelButtons, looks up the action on that same cached pane.
		this.add(getCollapsiblePane(), java.awt.BorderLayout.EAST);
		this.add(getCenterPanel(), java.awt.BorderLayout.CENTER);
		this.add(getPanelButtons(), java.awt.BorderLayout.NORTH);
	}

	public JPanel getCenterPanel() {
		if (centerPanel == null) {
			centerPanel = new JPanel();
			centerPanel.setLayout(new java.awt.BorderLayout());
			// The 20x20 preferred size does not limit the panel, because BorderLayout gives the
			// CENTER slot all remaining space.
			centerPanel.setPreferredSize(new java.awt.Dimension(20,20));
			centerPanel.add(getCenterTextField(), java.awt.BorderLayout.SOUTH);
		}
		return centerPanel;
	}

	public CheckBoxPanel getCheckboxPanel() {
		return getTaskByStatusFilterPanel().getCheckboxPanel();
	}

	public ByStatusToolBar getToolBar() {
		if (toolToolBar == null) {
			toolToolBar = new ByStatusToolBar();
			// The toolbar is not floatable, so it stays fixed in the top strip.
			toolToolBar.setFloatable(false);
		}
		return toolToolBar;
	}

	/**
	 * This private helper is what the five date-range getters below use to reach the FromToPanel
	 * inside the filter panel.
	 */
	private FromToPanel getVonBisPanel() {
		return getTaskByStatusFilterPanel().getFromToPanel();
	}

	public JLabel getClientLabel() {
		return getVonBisPanel().getClientLabel();
	}

	public JCheckBox getAllServers() {
		return getVonBisPanel().getAllServers();
	}

	public JComboBox getClientCB() {
		return getVonBisPanel().getClientCB();
	}

	public VVComboBox getFromCB() {
		return getVonBisPanel().getFromCB();
	}

	public VVComboBox getToCB() {
		return getVonBisPanel().getToCB();
	}

	private JPanel getPanelButtons() {
		if (panelButtons == null) {
			panelButtons = new JPanel();
			panelButtons.setLayout(new java.awt.BorderLayout(0, 0));
			panelButtons.add(getToolBar(), java.awt.BorderLayout.WEST);
			panelButtons.add(getToggle(), java.awt.BorderLayout.EAST);
		}
		return panelButtons;
	}

	private JideButton getToggle() {
		if (toggle == null) {
			toggle = new com.jidesoft.swing.JideButton(getToggleAction());
			// The text set here overrides any name taken from the action, and 'F' becomes the
			// keyboard mnemonic.
			toggle.setText("Filter");
			toggle.setMnemonic('F');
			toggle.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		}
		return toggle;
	}

	private Action getToggleAction() {
		if (toggleAction == null) {
			// JXCollapsiblePane registers its toggle action under the key "toggle". The action
			// flips the pane's collapsed state and shows one of the two icons set next, depending
			// on that state.
			toggleAction = getCollapsiblePane().getActionMap().get("toggle"); //$NON-NLS-1$
			// The look and feel's tree icons serve as the indicator: the expanded-tree icon shows
			// while the pane is open, and the collapsed-tree icon shows while it is closed.
			toggleAction.putValue(JXCollapsiblePane.COLLAPSE_ICON, UIManager.getIcon("Tree.expandedIcon"));
			toggleAction.putValue(JXCollapsiblePane.EXPAND_ICON, UIManager.getIcon("Tree.collapsedIcon"));
		}
		return toggleAction;
	}

	public JXCollapsiblePane getCollapsiblePane() {
		if (collapsiblePane == null) {
			collapsiblePane = new JXCollapsiblePane();
			// Direction RIGHT makes the pane collapse horizontally, and with animation off the
			// filter column appears and disappears at once. setCollapsed(true) means the view
			// opens with the filters hidden.
			collapsiblePane.setDirection(JXCollapsiblePane.Direction.RIGHT);
			collapsiblePane.setAnimated(false);
			collapsiblePane.setCollapsed(true);
			collapsiblePane.setName("collapsibleStatusPane");
			collapsiblePane.add(getTaskByStatusFilterPanel(),
					java.awt.BorderLayout.NORTH);
		}
		return collapsiblePane;
	}

	public ByStatusFilterPanel getTaskByStatusFilterPanel() {
		if (taskByStatusFilterPanel == null) {
			taskByStatusFilterPanel = new ByStatusFilterPanel();
		}
		return taskByStatusFilterPanel;
	}

	public CollapsiblePane getTaskPaneFromTo() {
		return getTaskByStatusFilterPanel().getTaskPaneFromTo();
	}

	public CollapsiblePane getTaskPaneReadCheck() {
		return getTaskByStatusFilterPanel().getTaskPaneReadCheck();
	}

	public CollapsiblePane getTaskTypesPanel() {
		return getTaskByStatusFilterPanel().getTaskTypesPanel();
	}

	public CollapsiblePane getTaskPaneStates() {
		return getTaskByStatusFilterPanel().getTaskPaneStates();
	}

	public JTextField getCenterTextField() {
		// The field is read-only and centered, and callers set its text through this getter.
		if (centerTextField == null) {
			centerTextField = new JTextField();
			centerTextField.setEditable(false);
			centerTextField.setHorizontalAlignment(JTextField.CENTER);
		}
		return centerTextField;
	}

	public CollapsiblePane getTaskNamesPane() {
		return getTaskByStatusFilterPanel().getTaskNamesPane();
	}

	public PanelTaskTypesVE getPanelTaskTypesVE() {
		return getTaskByStatusFilterPanel().getPanelTaskTypesVE();
	}

	public PanelTaskNamesVE getPanelTaskNamesVE() {
		return getTaskByStatusFilterPanel().getPanelTaskNamesVE();
	}

	public DefaultListModel getTaskNamesListModel() {
		return getTaskByStatusFilterPanel().getTaskNamesListModel();
	}

	public JButton getButtonShow() {
		return getTaskByStatusFilterPanel().getButtonShow();
	}
}
