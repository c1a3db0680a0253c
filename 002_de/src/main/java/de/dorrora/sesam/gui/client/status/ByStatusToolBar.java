/*
 * Provides the task-status toolbar of ten buttons. initialize creates them through lazy getters,
 * adds them in a fixed order and switches to icon-only mode with tooltips. customInit then loads
 * the icons and sets up the view button. The view button flips a tree/table flag, and
 * toggleTreeView swaps that button's icon and label and shows the expand and collapse buttons only
 * in tree mode. setButtons enables or disables seven of the buttons together and leaves the view,
 * expand and collapse buttons alone.
 */
package de.dorrora.sesam.gui.client.status;

import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.swing.JRefreshButton;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

public class ByStatusToolBar extends JToolBar {

	private static final long serialVersionUID = 7342013519973845037L;

	private JRefreshButton buttonShow = null;

	private JButton buttonProperties = null;

	private JButton buttonBreak = null;

	private JButton buttonStatistic = null;

	private JButton buttonFilter = null;

	private JButton buttonPrint = null;

	private JButton buttonHelp = null;

	private JButton buttonView = null;

	private JButton buttonExpand = null;

	private JButton buttonCollapse = null;

	/**
	 * The tree and table icons are kept in fields because toggleTreeView swaps them on every
	 * switch. The other icons are set once in customInit.
	 */
	private ImageIcon treePanelIcon = null;

	private ImageIcon tablePanelIcon = null;

	/**
	 * Starts in tree mode and is flipped only by the view button's listener.
	 */
	private boolean isInTreeViewMode = true;

	public ByStatusToolBar() {
		super();
		// The order matters: customInit calls setIcon on the fields directly, not through the
		// getters, so initialize must create all buttons first or those calls would throw a
		// NullPointerException.
		initialize();
		customInit();
	}

	private void customInit() {
		ImageIcons loader = ImageIcons.getInstance();
		ImageIcon bDetailIcon = new ImageIcon(loader.getImage("detail"));
		ImageIcon bListIcon = new ImageIcon(loader.getImage("list"));
		treePanelIcon = new ImageIcon(loader.getImage("treepanel"));
		tablePanelIcon = new ImageIcon(loader.getImage("tablepanel"));
		ImageIcon bExpandIcon = new ImageIcon(loader.getImage("select_all"));
		ImageIcon bCollapseIcon = new ImageIcon(loader.getImage("select_none"));
		ImageIcon bPrintIcon = new ImageIcon(loader.getImage("print"));
		ImageIcon bBreakIcon = new ImageIcon(loader.getImage("cancel"));
		ImageIcon bStatisticIcon = new ImageIcon(loader.getImage("statistic"));
		ImageIcon bFilterIcon = new ImageIcon(loader.getImage("filter"));
		ImageIcon bHelpIcon = new ImageIcon(loader.getImage("help"));

		buttonShow.setIcon(bListIcon);
		buttonProperties.setIcon(bDetailIcon);
		buttonBreak.setIcon(bBreakIcon);
		// This icon is replaced at once, because toggleTreeView below runs in tree mode and sets
		// the table icon.
		buttonView.setIcon(treePanelIcon);
		buttonExpand.setIcon(bExpandIcon);
		buttonCollapse.setIcon(bCollapseIcon);
		buttonStatistic.setIcon(bStatisticIcon);
		buttonFilter.setIcon(bFilterIcon);
		buttonPrint.setIcon(bPrintIcon);
		buttonHelp.setIcon(bHelpIcon);

		// At this point the text is null after showButtonText(false), so toggleTreeView only sets
		// the table icon and shows the expand and collapse buttons. It leaves the label empty.
		toggleTreeView();
	}

	private void initialize() {
		add(getButtonShow());
		add(getButtonProperties());
		add(getButtonBreak());
		add(getButtonView());
		add(getButtonExpand());
		add(getButtonCollapse());
		add(getButtonStatistic());
		add(getButtonFilter());
		add(getButtonPrint());
		add(getButtonHelp());
		// Starts in small-button mode: labels are null and the text moves into tooltips.
		showButtonText(false);
	}

	public JRefreshButton getButtonShow() {
		if (buttonShow == null) {
			buttonShow = new JRefreshButton();
			buttonShow.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
			// Starts disabled and is enabled together with the others through setButtons(true).
			buttonShow.setEnabled(false);
			buttonShow.setBorderPainted(false);
			buttonShow.setRequestFocusEnabled(false);
		}
		return buttonShow;
	}

	public JButton getButtonProperties() {
		if (buttonProperties == null) {
			buttonProperties = new JButton();
			buttonProperties.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
			buttonProperties.setToolTipText(null);
			buttonProperties.setEnabled(false);
			buttonProperties.setMnemonic(KeyEvent.VK_E);
			buttonProperties.setBorderPainted(false);
			buttonProperties.setRequestFocusEnabled(false);
		}
		return buttonProperties;
	}

	public JButton getButtonBreak() {
		if (buttonBreak == null) {
			buttonBreak = new JButton();
			buttonBreak.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
			buttonBreak.setMnemonic(KeyEvent.VK_B);
			buttonBreak.setBorderPainted(false);
			buttonBreak.setEnabled(false);
			buttonBreak.setRequestFocusEnabled(false);
		}
		return buttonBreak;
	}

	public JButton getButtonStatistic() {
		if (buttonStatistic == null) {
			buttonStatistic = new JButton();
			buttonStatistic.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
			buttonStatistic.setMnemonic(KeyEvent.VK_S);
			buttonStatistic.setBorderPainted(false);
			buttonStatistic.setEnabled(false);
			buttonStatistic.setRequestFocusEnabled(false);
			// Hidden from the start. setButtons and the text methods still update it, so it stays
			// consistent if it is later made visible.
			buttonStatistic.setVisible(false);
		}
		return buttonStatistic;
	}

	public JButton getButtonFilter() {
		if (buttonFilter == null) {
			buttonFilter = new JButton();
			buttonFilter.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
			buttonFilter.setMnemonic(KeyEvent.VK_S);
			buttonFilter.setBorderPainted(false);
			buttonFilter.setVisible(false);
		}
		return buttonFilter;
	}

	public JButton getButtonPrint() {
		if (buttonPrint == null) {
			buttonPrint = new JButton();
			buttonPrint.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
			buttonPrint.setMnemonic(KeyEvent.VK_D);
			buttonPrint.setBorderPainted(false);
			buttonPrint.setRequestFocusEnabled(false);
		}
		return buttonPrint;
	}

	public JButton getButtonHelp() {
		if (buttonHelp == null) {
			buttonHelp = new JButton();
			buttonHelp.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
			buttonHelp.setMnemonic(KeyEvent.VK_H);
			buttonHelp.setBorderPainted(false);
			buttonHelp.setRequestFocusEnabled(false);
		}
		return buttonHelp;
	}

	/**
	 * Switch to Icon view
	 */
	public void switchToIconView() {
		getButtonShow().setToolTipText(LocalStrings.getString("TaskByStatus.Tooltip_Show"));
		getButtonProperties().setToolTipText(LocalStrings.getString("TaskByStatus.Tooltip_Properties"));
		getButtonBreak().setToolTipText(LocalStrings.getString("TaskByStatus.Tooltip_Cancel"));
		getButtonStatistic().setToolTipText(LocalStrings.getString("TaskByStatus.Tooltip_Statistic"));
		getButtonFilter().setToolTipText(LocalStrings.getString("TaskByStatus.Tooltip_State_filter"));
		getButtonHelp().setToolTipText(LocalStrings.getString("TaskByStatus.Tooltip_Help"));
		getButtonPrint().setToolTipText(LocalStrings.getString("TaskByStatus.Tooltip_Print"));
		getButtonShow().setText(null);
		getButtonProperties().setText(null);
		getButtonBreak().setText(null);
		getButtonStatistic().setText(null);
		getButtonFilter().setText(null);
		getButtonHelp().setText(null);
		getButtonPrint().setText(null);
	}

	/**
	 * Set Buttons enabled
	 * 
	 * @param b
	 */
	public void setButtons(boolean b) {
		// Covers seven buttons only. The view, expand and collapse buttons are not included and
		// keep the enabled state set in their getters.
		getButtonShow().setEnabled(b);
		getButtonProperties().setEnabled(b);
		getButtonBreak().setEnabled(b);
		getButtonStatistic().setEnabled(b);
		getButtonFilter().setEnabled(b);
		getButtonHelp().setEnabled(b);
		getButtonPrint().setEnabled(b);
	}

	public JButton getButtonView() {
		if (buttonView == null) {
			buttonView = new JButton();
			buttonView.setEnabled(true);
			buttonView.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
			buttonView.setMnemonic(KeyEvent.VK_V);
			buttonView.setBorderPainted(false);
			buttonView.setRequestFocusEnabled(false);
			buttonView.addActionListener(	new ActionListener() {
												@Override public void actionPerformed(ActionEvent e) {
													// Flips the mode before toggleTreeView reads it.
													// Example: from tree mode a click sets the flag to
													// false, the button gets the tree icon, and the
													// expand and collapse buttons are hidden.
													isInTreeViewMode = !isInTreeViewMode;
													toggleTreeView();
												}
											});
		}
		return buttonView;
	}

	public JButton getButtonExpand() {
		if (buttonExpand == null) {
			buttonExpand = new JButton();
			buttonExpand.setEnabled(true);
			buttonExpand.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
			buttonExpand.setMnemonic(KeyEvent.VK_X);
			buttonExpand.setBorderPainted(false);
			buttonExpand.setRequestFocusEnabled(false);
		}
		return buttonExpand;
	}

	public JButton getButtonCollapse() {
		if (buttonCollapse == null) {
			buttonCollapse = new JButton();
			buttonCollapse.setEnabled(true);
			buttonCollapse.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
			buttonCollapse.setMnemonic(KeyEvent.VK_X);
			buttonCollapse.setBorderPainted(false);
			buttonCollapse.setRequestFocusEnabled(false);
		}
		return buttonCollapse;
	}

	/**
	 * Show or Hide the button text
	 * 
	 * @param show
	 *            This is true if text will be shown
	 */
	public void showButtonText(boolean show) {

		// Buttons: Big

		if (show) {
			getButtonShow().setText(LocalStrings.getString("TaskByStatus.Button_Show"));
			getButtonShow().setToolTipText(null);
			getButtonProperties().setText(LocalStrings.getString("TaskByStatus.Button_Properties"));
			getButtonProperties().setToolTipText(null);
			getButtonBreak().setText(LocalStrings.getString("TaskByStatus.Button_Cancel"));
			getButtonBreak().setToolTipText(null);
			getButtonView().setText(LocalStrings.getString("TaskByStatus.Button_View_Table"));
			getButtonView().setToolTipText(null);
			getButtonCollapse().setText(LocalStrings.getString("TaskByStatus.Button_Collapse"));
			getButtonCollapse().setToolTipText(null);
			getButtonExpand().setText(LocalStrings.getString("TaskByStatus.Button_Expand"));
			getButtonExpand().setToolTipText(null);
			getButtonHelp().setText(LocalStrings.getString("TaskByStatus.Button_Help"));
			getButtonHelp().setToolTipText(null);
			getButtonPrint().setText(LocalStrings.getString("TaskByStatus.Button_Print"));
			getButtonPrint().setToolTipText(null);
			getButtonStatistic().setText(LocalStrings.getString("TaskByStatus.Button_Statistic"));
			getButtonStatistic().setToolTipText(null);
		} else { // Buttons: Small
			getButtonCollapse().setToolTipText(LocalStrings.getString("TaskByStatus.Button_Collapse"));
			getButtonCollapse().setText(null);
			getButtonExpand().setToolTipText(LocalStrings.getString("TaskByStatus.Button_Expand"));
			getButtonExpand().setText(null);
			getButtonView().setToolTipText(LocalStrings.getString("TaskByStatus.Button_View_Table"));
			getButtonView().setText(null);
			getButtonHelp().setToolTipText(LocalStrings.getString("TaskByStatus.Button_Help"));
			getButtonHelp().setText(null);
			getButtonPrint().setToolTipText(LocalStrings.getString("TaskByStatus.Button_Print"));
			getButtonPrint().setText(null);
			getButtonStatistic().setToolTipText(LocalStrings.getString("TaskByStatus.Button_Statistic"));
			getButtonStatistic().setText(null);
			getButtonBreak().setToolTipText(LocalStrings.getString("TaskByStatus.Button_Cancel"));
			getButtonBreak().setText(null);
			getButtonProperties().setToolTipText(LocalStrings.getString("TaskByStatus.Button_Properties"));
			getButtonProperties().setText(null);
			getButtonShow().setToolTipText(LocalStrings.getString("TaskByStatus.Button_Show"));
			getButtonShow().setText(null);
		}
	}

	public void toggleTreeView() {
		// The button shows the view it will switch to: in tree mode it offers the table icon and
		// label, and in table mode the tree-table ones.
		if (isInTreeViewMode) {
			// A null label is the sign of small-button mode, set by showButtonText(false). The
			// label is rewritten only when labels are shown, so icon-only mode stays text-free.
			if (getButtonView().getText() != null) { // bigIcons
				getButtonView().setText(LocalStrings.getString("TaskByStatus.Button_View_Table"));
			}
			getButtonView().setIcon(tablePanelIcon);
		} else {
			if (getButtonView().getText() != null) { // bigIcons
				getButtonView().setText(LocalStrings.getString("TaskByStatus.Button_View_Treetable"));
			}
			getButtonView().setIcon(treePanelIcon);
		}
		// Expand and collapse apply only to the tree view, so they are hidden while the table view
		// is active.
		getButtonExpand().setVisible(isInTreeViewMode);
		getButtonCollapse().setVisible(isInTreeViewMode);
	}
}
