/*
 * Lays out the media status screen: a toolbar row with a Filter toggle at the top, a center panel,
 * and a filter panel on the right that can collapse and starts collapsed. Each sub-component is
 * created by its getter on first access and then cached, so a getter always returns the same
 * instance; the constructor's initialize call builds them in order. Many public getters reach
 * through the shared ByStatusFilterPanel and its from/to panel. They give callers the date combos,
 * the server checkbox and the filter panes without knowing how those are nested.
 */
package de.dorrora.sesam.gui.client.status.media;

import com.jidesoft.pane.CollapsiblePane;

import de.dorrora.sesam.gui.client.status.ByStatusFilterPanel;
import de.dorrora.sesam.gui.client.status.ByStatusToolBar;
import de.dorrora.sesam.gui.client.status.CheckBoxPanel;
import de.dorrora.sesam.gui.client.status.FromToPanel;
import de.dorrora.sesam.model.SepDate;
import de.dorrora.swing.components.SepComboBoxNew;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.jdesktop.swingx.JXCollapsiblePane;

public class MediaByStatusPanel extends JPanel {

	private static final long serialVersionUID = 5241863286907102468L;
	/**
	 * Taken from the collapsible pane's own action map, so the Filter button and the pane share
	 * one action.
	 */
	private Action toggleAction = null;
	private JButton toggle = null;
	private JPanel centerPanel = null;
	private JPanel panelButtons = null;
	private JXCollapsiblePane collapsiblePane = null;
	/**
	 * The single filter panel instance; it sits inside the collapsible pane and every filter
	 * getter uses it.
	 */
	private ByStatusFilterPanel taskByStatusFilterPanel = null;
	private ByStatusToolBar toolToolBar = null;
	private JTextField centerTextField = null;

	/**
	 * This method initializes
	 *
	 */
	public MediaByStatusPanel() {
		super();
		initialize();
		customInit();
	}

	/**
	 * Custom initialization of the class
	 */
	private void customInit() {
	}

	/**
	 * This method initializes this
	 *
	 */
	private void initialize() {
		// The filter pane goes in the east region, the center panel in the middle, and the toolbar
		// row with the Filter button at the top.
		this.setSize(700, 320);
		this.setLayout(new BorderLayout(0, 0));
		this.setPreferredSize(new Dimension(700, 320));
		this.add(getCollapsiblePane(), BorderLayout.EAST);
		this.add(getCenterPanel(), BorderLayout.CENTER);
		this.add(getPanelButtons(), BorderLayout.NORTH);
	}

	/**
	 * This method initializes centerPanel
	 *
	 * @return javax.swing.JPanel
	 */
	JPanel getCenterPanel() {
		if (centerPanel == null) {
			centerPanel = new JPanel();
			centerPanel.setLayout(new BorderLayout());
			// A small preferred size lets BorderLayout give this panel whatever space the other
			// regions leave.
			centerPanel.setPreferredSize(new Dimension(20, 20));
		}
		return centerPanel;
	}

	/**
	 * Returns the checkbox panel of the filter panel
	 *
	 * @return CheckBoxPanel
	 */
	CheckBoxPanel getCheckboxPanel() {
		// Goes through the filter panel, creating it on first use if needed.
		return getTaskByStatusFilterPanel().getCheckboxPanel();
	}


	/**
	 * This method initializes toolToolBar
	 *
	 * @return ByStatusToolBar
	 */
	ByStatusToolBar getToolBar() {
		if (toolToolBar == null) {
			toolToolBar = new ByStatusToolBar();
			toolToolBar.setFloatable(false);
		}
		return toolToolBar;
	}

	/**
	 * The from/to panel inside the filter panel; the getters below fetch the client label, the
	 * server checkbox and the client, from and to combos from it.
	 */
	private FromToPanel getVonBisPanel() {
		return getTaskByStatusFilterPanel().getFromToPanel();
	}

	/**
	 * Returns the client label
	 *
	 * @return JLabel
	 */
	JLabel getClientLabel() {
		return getVonBisPanel().getClientLabel();
	}

	/**
	 * Returns the allServers checkbox
	 *
	 * @return javax.swing.JCheckBox
	 */
	public JCheckBox getAllServers() {
		return getVonBisPanel().getAllServers();
	}

	/**
	 * Returns the clientCB
	 *
	 * @return JComboBox
	 */
	public JComboBox getClientCB() {
		return getVonBisPanel().getClientCB();
	}

	/**
	 * Returns the fromCB
	 *
	 * @return SepComboBoxNew
	 */
	public SepComboBoxNew<SepDate> getFromCB() {
		return getVonBisPanel().getFromCB();
	}

	/**
	 * Returns the toCB
	 *
	 * @return SepComboBoxNew
	 */
	public SepComboBoxNew<SepDate> getToCB() {
		return getVonBisPanel().getToCB();
	}

	private JPanel getPanelButtons() {
		if (panelButtons == null) {
			panelButtons = new JPanel();
			panelButtons.setLayout(new BorderLayout(0, 0));
			panelButtons.add(getToolBar(), BorderLayout.WEST);
			panelButtons.add(getToggle(), BorderLayout.EAST);
		}
		return panelButtons;
	}

	/**
	 * This method initializes toggle
	 *
	 * @return JButton
	 */
	private JButton getToggle() {
		if (toggle == null) {
			// The button is built on the pane's toggle action, so clicking it or using its F
			// mnemonic collapses or expands the filter pane.
			toggle = new JButton(getToggleAction());
			toggle.setText("Filter");
			toggle.setMnemonic(KeyEvent.VK_F);
			toggle.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return toggle;
	}

	/**
	 * This method initializes toggleAction
	 *
	 * @return Action
	 */
	private Action getToggleAction() {
		if (toggleAction == null) {
			// Reading the action map calls getCollapsiblePane, which creates the pane and the
			// filter panel if they do not exist yet.
			toggleAction = getCollapsiblePane().getActionMap().get(JXCollapsiblePane.TOGGLE_ACTION);
			// Icons come from the current look and feel: the tree's expanded icon shows when the
			// pane can collapse, and its collapsed icon when the pane can expand.
			toggleAction.putValue(JXCollapsiblePane.COLLAPSE_ICON,
						UIManager.getIcon("Tree.expandedIcon")); 
			toggleAction.putValue(JXCollapsiblePane.EXPAND_ICON,
						UIManager.getIcon("Tree.collapsedIcon")); 
		}
		return toggleAction;
	}

	/**
	 * This method initializes collapsiblePane
	 *
	 * @return JXCollapsiblePane
	 */
	JXCollapsiblePane getCollapsiblePane() {
		if (collapsiblePane == null) {
			collapsiblePane = new JXCollapsiblePane();
			// The pane opens from the right without animation and starts collapsed, so the filter
			// stays hidden until the Filter button is used.
			collapsiblePane.setDirection(JXCollapsiblePane.Direction.RIGHT);
			collapsiblePane.setAnimated(false);
			collapsiblePane.setCollapsed(true);
			collapsiblePane.setName("collapsibleStatusPane");
			collapsiblePane.add(getTaskByStatusFilterPanel(), BorderLayout.NORTH);
		}
		return collapsiblePane;
	}

	/**
	 * This method initializes taskByStatusFilterPanel
	 *
	 * @return ByStatusFilterPanel
	 */
	ByStatusFilterPanel getTaskByStatusFilterPanel() {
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

	public CollapsiblePane getTaskPaneStates() {
		return getTaskByStatusFilterPanel().getTaskPaneStates();
	}

	/**
	 * This method initializes centerTextField
	 *
	 * @return javax.swing.JTextField
	 */
	public JTextField getCenterTextField() {
		// A read-only field with centered text, created on first access like the other parts.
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

	/**
	 * Returns the filter panel's result types pane.
	 */
	public CollapsiblePane getTaskTypesPanel() {
		return getTaskByStatusFilterPanel().getResultTypesPanel();
	}
}
