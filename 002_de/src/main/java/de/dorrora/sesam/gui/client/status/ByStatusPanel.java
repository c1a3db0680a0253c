/*
 * Builds a status view with a toolbar and a filter split button along the top, a center area with
 * a read-only text field at its bottom, and a collapsible filter pane on the right. Each component
 * is built lazily by its getter on first call and cached in a field, so every caller gets the same
 * instance. The constructor runs initialize, which lays out the panel, and then customInit, which
 * adds the show/hide, animation and save-view actions to the split button's menu. Most public
 * getters only pass through to the nested filter panel or its from/to sub-panel.
 */
package de.dorrora.sesam.gui.client.status;

import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideSplitButton;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.VVComboBox;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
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

public class ByStatusPanel extends JPanel {

	private static final long serialVersionUID = 5241863286907102468L;

	private JPanel centerPanel = null;

	private JPanel panelButtons = null;

	private JXCollapsiblePane collapsiblePane = null;

	private ByStatusFilterPanel taskByStatusFilterPanel = null;

	private ByStatusToolBar toolToolBar = null;

	private JideSplitButton toggle = null;

	private JTextField centerTextField = null;

	/**
	 * This is the default constructor
	 */
	public ByStatusPanel() {
		super();
		// initialize already creates the toggle through getPanelButtons, and customInit then adds
		// its menu actions to that same cached instance.
		initialize();
		customInit();
	}

	/**
	 * Adds the show/hide, animation and save view actions to the filter toggle.
	 */
	private void customInit() {
		// Makes the split button show its menu on any click, so it works only as a menu opener.
		getToggle().setAlwaysDropdown(true);
		getToggle().setIcon(UIManager.getIcon("Tree.expandedIcon"));
		// Showing and hiding the filter changes both the pane's collapsed state and the toggle's
		// icon, so the icon follows the last choice made from this menu.
		getToggle().add(	new AbstractAction(LocalStrings.getString("ByStatusPanel.Show_filter")) {
								@Override public void actionPerformed(ActionEvent e) {
									getToggle().setIcon(UIManager.getIcon("Tree.expandedIcon"));
									getCollapsiblePane().setCollapsed(false);
								}
							});
		getToggle().add(	new AbstractAction(LocalStrings.getString("ByStatusPanel.Hide_filter")) {
								@Override public void actionPerformed(ActionEvent e) {
									getToggle().setIcon(UIManager.getIcon("Tree.collapsedIcon"));
									getCollapsiblePane().setCollapsed(true);
								}
							});
		// These two actions only change whether future collapse and expand steps animate. They
		// leave the current collapsed state as it is.
		getToggle().add(	new AbstractAction(LocalStrings.getString("ByStatusPanel.Animate_filter")) {
								@Override public void actionPerformed(ActionEvent e) {
									getCollapsiblePane().setAnimated(true);
								}
							});
		getToggle().add(	new AbstractAction(LocalStrings.getString("ByStatusPanel.Not_Animate_filter")) {
								@Override public void actionPerformed(ActionEvent e) {
									getCollapsiblePane().setAnimated(false);
								}
							});
		getToggle().add(	new AbstractAction(LocalStrings.getString("ByStatusPanel.Save_view")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Remembers the current recording mode and forces it on for the saves, then puts
				// the old value back, so saving a view leaves the global Placer mode unchanged.
				boolean recMode = Placer.isRecordingMode();
				Placer.setRecordingMode(true);
				Placer.saveBounds(getTaskPaneFromTo());
				Placer.saveBounds(getTaskPaneStates());
				Placer.saveBounds(getTaskTypesPanel());
				Placer.saveBounds(getTaskNamesPane());
				// The outer pane is saved after the four filter sections, and its animation flag
				// is stored next to its bounds.
				Placer.saveBounds(getCollapsiblePane());
				boolean animated = getCollapsiblePane().isAnimated();
				Placer.savePaneAnimated(getCollapsiblePane(), animated);
				Placer.setRecordingMode(recMode);
			}
		});
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// Size and preferred size are both 700x320. BorderLayout puts the filter pane on the east
		// side, the results area in the center and the button row at the top.
		this.setSize(700, 320);
		this.setLayout(new BorderLayout(0, 0));
		this.setPreferredSize(new java.awt.Dimension(700, 320));
		this.add(getCollapsiblePane(), java.awt.BorderLayout.EAST);
		this.add(getCenterPanel(), java.awt.BorderLayout.CENTER);
		this.add(getPanelButtons(), java.awt.BorderLayout.NORTH);
	}

	/**
	 * This method initializes centerPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	public JPanel getCenterPanel() {
		if (centerPanel == null) {
			centerPanel = new JPanel();

			centerPanel.setLayout(new BorderLayout());
			// A small preferred size keeps the center from forcing the panel wider. BorderLayout
			// still gives the center all the space left over.
			centerPanel.setPreferredSize(new java.awt.Dimension(20, 20));
			centerPanel.add(getCenterJIdeLabel(), BorderLayout.SOUTH);
		}
		return centerPanel;
	}

	public CheckBoxPanel getCheckboxPanel() {
		// Pass-through getters like this one create the filter panel on first call through
		// getByStatusFilterPanel, even when the collapsible pane has not been built yet.
		return this.getByStatusFilterPanel().getCheckboxPanel();
	}

	public ByStatusToolBar getToolBar() {
		if (toolToolBar == null) {
			toolToolBar = new ByStatusToolBar();
			toolToolBar.setFloatable(false);
		}
		return toolToolBar;
	}

	/**
	 * Shared helper for the client, server and from/to getters below, which all reach into the
	 * filter panel's from/to sub-panel.
	 */
	private FromToPanel getVonBisPanel() {
		return this.getByStatusFilterPanel().getFromToPanel();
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
		return this.getVonBisPanel().getToCB();
	}

	/**
	 * This method initializes panelButtons
	 * 
	 * @return JPanel
	 */
	private JPanel getPanelButtons() {
		if (panelButtons == null) {
			panelButtons = new JPanel();
			panelButtons.setLayout(new BorderLayout(0, 0));
			panelButtons.add(getToolBar(), java.awt.BorderLayout.WEST);
			panelButtons.add(getToggle(), java.awt.BorderLayout.EAST);
		}
		return panelButtons;
	}

	private JideSplitButton getToggle() {
		if (toggle == null) {
			toggle = new JideSplitButton();
			toggle.setText("Filter");
			toggle.setMnemonic(KeyEvent.VK_F);
			toggle.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
			toggle.setRolloverEnabled(true);
			// Moving the mouse over the button fires a click, so hovering acts the same as
			// pressing it.
			toggle.addMouseListener(new MouseAdapter() {
				@Override public void mouseEntered(MouseEvent e) {
					toggle.doClick();
				}
			});
		}
		return toggle;
	}

	public JXCollapsiblePane getCollapsiblePane() {
		if (collapsiblePane == null) {
			collapsiblePane = new JXCollapsiblePane();
			// The pane opens toward the right, starts collapsed and does not animate until the
			// user picks the animate action.
			collapsiblePane.setDirection(JXCollapsiblePane.Direction.RIGHT);
			collapsiblePane.setAnimated(false);
			collapsiblePane.setCollapsed(true);
			collapsiblePane.setName("collapsibleStatusPane");
			// The filter panel is placed at the top of the pane.
			collapsiblePane.add(getByStatusFilterPanel(), BorderLayout.NORTH);
		}
		return collapsiblePane;
	}

	public ByStatusFilterPanel getByStatusFilterPanel() {
		if (taskByStatusFilterPanel == null) {
			taskByStatusFilterPanel = new ByStatusFilterPanel();
		}
		return taskByStatusFilterPanel;
	}

	public CollapsiblePane getTaskPaneFromTo() {
		return getByStatusFilterPanel().getTaskPaneFromTo();
	}

	public CollapsiblePane getTaskPaneReadCheck() {
		return getByStatusFilterPanel().getTaskPaneReadCheck();
	}

	public CollapsiblePane getTaskTypesPanel() {
		return getByStatusFilterPanel().getTaskTypesPanel();
	}

	public CollapsiblePane getTaskPaneStates() {
		return getByStatusFilterPanel().getTaskPaneStates();
	}

	/**
	 * This method initializes centerJIdeLabel
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getCenterJIdeLabel() {
		if (centerTextField == null) {
			// Read-only, centered and initially empty. It sits at the bottom of the center panel
			// as a one-line status field.
			centerTextField = new JTextField();
			centerTextField.setHorizontalAlignment(SwingConstants.CENTER);
			centerTextField.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
			centerTextField.setText("");
			centerTextField.setEditable(false);
		}
		return centerTextField;
	}

	public CollapsiblePane getTaskNamesPane() {
		return getByStatusFilterPanel().getTaskNamesPane();
	}

	public PanelTaskTypesVE getPanelTaskTypesVE() {
		return getByStatusFilterPanel().getPanelTaskTypesVE();
	}

	public PanelTaskNamesVE getPanelTaskNamesVE() {
		return getByStatusFilterPanel().getPanelTaskNamesVE();
	}

	@SuppressWarnings("rawtypes")
	public DefaultListModel getTaskNamesListModel() {
		return getByStatusFilterPanel().getTaskNamesListModel();
	}

	public JButton getButtonShow() {
		return getByStatusFilterPanel().getButtonShow();
	}

}
