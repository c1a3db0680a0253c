/*
 * Builds a JIDE command bar of lazily created buttons and keeps their text, tooltips, icons and
 * visibility in step with two modes: labelled versus icon-only buttons, and tree versus table
 * view. The constructor first runs initialize, which creates each toolbar button through its
 * getter and adds it to the bar. It then runs customInit, which assigns icons and applies the
 * starting tree mode; the methods that touch the fields directly depend on that order. The view
 * button's listener flips the shared tree-mode flag and calls toggleTreeView, which relabels the
 * view button and shows or hides expand and collapse. Callers reach the buttons through the
 * getters to enable them or attach actions.
 */
package de.dorrora.sesam.gui.client.status;

import com.jidesoft.action.CommandBar;
import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.swing.JRefreshButton;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;

/**
 * Each getter creates its button on the first call and returns the same instance afterwards. The
 * profile-manager button and the profile menu item are built by their getters but are not added to
 * the bar by this class.
 */
public class ByStatusToolBar extends CommandBar {

    private static final long serialVersionUID = 7342013519973845037L;

    private JRefreshButton buttonShow = null;
    private JideButton buttonProperties = null;
    private JideButton buttonBreak = null;
    private JideButton buttonStatistic = null;
    private JideButton buttonFilter = null;
    private JideButton buttonPrint = null;
    private JideButton buttonHelp = null;
    private JideButton buttonView = null;
    private JideButton buttonExpand = null;
    private JideButton buttonCollapse = null;

    private ImageIcon treePanelIcon = null;
    private ImageIcon tablePanelIcon = null;

    /**
     * True while the tree view is active. It starts true, so the call to toggleTreeView in
     * customInit shows the table icon and keeps expand and collapse visible. The view button's
     * listener inverts it on each click.
     */
    private boolean isInTreeViewMode = true;
    private JideButton buttonSaveView = null;
    private JideButton buttonProfileManager = null;
    private ToolBarViewItem panelMenuProfiles = null;

    /**
     * This is the default constructor
     */
    public ByStatusToolBar() {
	super();
	// initialize must run first, because customInit and switchToIconView call setIcon and setText
	// on the fields directly. Those fields stay null until the getters called from initialize
	// create them.
	initialize();
	customInit();
    }

    /**
     * Loads each icon by name from the shared ImageIcons instance and assigns it to its button.
     * The tree and table icons are kept in fields because toggleTreeView swaps them later, while
     * the other icons are only needed once here.
     */
    private void customInit() {
	final ImageIcons imageIcons = ImageIcons.getInstance();
	final ImageIcon detailIcon = new ImageIcon(imageIcons.getImage("detail"));
	final ImageIcon listIcon = new ImageIcon(imageIcons.getImage("list"));
	this.treePanelIcon = new ImageIcon(imageIcons.getImage("treepanel"));
	this.tablePanelIcon = new ImageIcon(imageIcons.getImage("tablepanel"));
	final ImageIcon expandIcon = new ImageIcon(imageIcons.getImage("select_all"));
	final ImageIcon collapseIcon = new ImageIcon(imageIcons.getImage("select_none"));
	final ImageIcon printIcon = new ImageIcon(imageIcons.getImage("print"));
	final ImageIcon cancelIcon = new ImageIcon(imageIcons.getImage("cancel"));
	final ImageIcon statisticIcon = new ImageIcon(imageIcons.getImage("statistic"));
	final ImageIcon filterIcon = new ImageIcon(imageIcons.getImage("filter"));
	final ImageIcon helpIcon = new ImageIcon(imageIcons.getImage("help"));
	final ImageIcon saveIcon = new ImageIcon(imageIcons.getImage("save"));
	final ImageIcon layoutIcon = new ImageIcon(imageIcons.getImage("layout"));

	this.buttonShow.setIcon(listIcon);
	this.buttonProperties.setIcon(detailIcon);
	this.buttonBreak.setIcon(cancelIcon);
	this.buttonView.setIcon(this.treePanelIcon);
	this.buttonExpand.setIcon(expandIcon);
	this.buttonCollapse.setIcon(collapseIcon);
	this.buttonStatistic.setIcon(statisticIcon);
	this.buttonFilter.setIcon(filterIcon);
	this.buttonPrint.setIcon(printIcon);
	this.buttonHelp.setIcon(helpIcon);
	// These two go through their getters. The profile-manager button is not created by initialize,
	// so this call is where it is first built.
	getButtonSaveView().setIcon(saveIcon);
	getButtonProfileManager().setIcon(layoutIcon);
	// Called last, with the mode flag still true. It replaces the tree icon set on the view button
	// above with the table icon and makes expand and collapse visible.
	toggleTreeView();

    }

    /**
     * This method initializes this
     * 
     * 
     */
    private void initialize() {
	// Adds the buttons in display order. Statistic, filter and save-view are created hidden, so
	// they take no room on the bar until a caller makes them visible.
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
	add(getButtonSaveView());
    }

    /**
     * This method initializes buttonShow
     * 
     * @return the initialized buttonShow field.
     */
    public JRefreshButton getButtonShow() {
	// Starts disabled, and only setButtons(true) or a caller using this getter enables it. Focus
	// requests are turned off so clicking it leaves keyboard focus where it was.
	if (this.buttonShow == null) {
	    this.buttonShow = new JRefreshButton();
	    this.buttonShow.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
	    this.buttonShow.setEnabled(false);
	    this.buttonShow.setBorderPainted(false);
	    this.buttonShow.setRequestFocusEnabled(false);
	    this.buttonShow.setText(LocalStrings.getString("TaskByStatus.Button_Show"));
	}
	return this.buttonShow;
    }

    /**
     * This method initializes buttonProperties
     * 
     * @return the initialized buttonProperties field.
     */
    public JideButton getButtonProperties() {
	if (this.buttonProperties == null) {
	    this.buttonProperties = new JideButton();
	    this.buttonProperties.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
	    this.buttonProperties.setToolTipText(null);
	    this.buttonProperties.setEnabled(false);
	    this.buttonProperties.setMnemonic(KeyEvent.VK_E);
	    this.buttonProperties.setBorderPainted(false);
	    this.buttonProperties.setRequestFocusEnabled(false);
	    this.buttonProperties.setText(LocalStrings.getString("TaskByStatus.Button_Properties"));
	}
	return this.buttonProperties;
    }

    /**
     * This method initializes buttonBreak
     * 
     * @return the initialized buttonBreak field.
     */
    public JideButton getButtonBreak() {
	// setButtons does not include this button, so its enabled state changes only through callers
	// that use this getter.
	if (this.buttonBreak == null) {
	    this.buttonBreak = new JideButton();
	    this.buttonBreak.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
	    this.buttonBreak.setMnemonic(KeyEvent.VK_B);
	    this.buttonBreak.setBorderPainted(false);
	    this.buttonBreak.setEnabled(false);
	    this.buttonBreak.setRequestFocusEnabled(false);
	    this.buttonBreak.setText(LocalStrings.getString("TaskByStatus.Button_Cancel"));
	}
	return this.buttonBreak;
    }

    /**
     * This method initializes buttonStatistic
     * 
     * @return the initialized buttonStatistic field.
     */
    public JideButton getButtonStatistic() {
	if (this.buttonStatistic == null) {
	    this.buttonStatistic = new JideButton();
	    this.buttonStatistic.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
	    this.buttonStatistic.setMnemonic(KeyEvent.VK_S);
	    this.buttonStatistic.setBorderPainted(false);
	    this.buttonStatistic.setEnabled(false);
	    this.buttonStatistic.setRequestFocusEnabled(false);
	    this.buttonStatistic.setText(LocalStrings.getString("TaskByStatus.Button_Statistic"));
	    // Hidden at creation. While hidden it still receives the text and tooltip changes made by
	    // showButtonText and switchToIconView.
	    this.buttonStatistic.setVisible(false);
	}
	return this.buttonStatistic;
    }

    /**
     * This method initializes buttonFilter
     * 
     * @return the initialized buttonFilter field.
     */
    public JideButton getButtonFilter() {
	if (this.buttonFilter == null) {
	    this.buttonFilter = new JideButton();
	    this.buttonFilter.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
	    this.buttonFilter.setMnemonic(KeyEvent.VK_S);
	    this.buttonFilter.setBorderPainted(false);
	    // Unlike the other buttons, this one never calls setEnabled(false) or
	    // setRequestFocusEnabled(false), so it is enabled and can take focus from the start.
	    this.buttonFilter.setText(LocalStrings.getString("TaskByStatus.Button_State_filter"));
	    this.buttonFilter.setVisible(false);
	}
	return this.buttonFilter;
    }

    /**
     * This method initializes buttonPrint
     * 
     * @return the initialized buttonPrint field.
     */
    public JideButton getButtonPrint() {
	if (this.buttonPrint == null) {
	    this.buttonPrint = new JideButton();
	    this.buttonPrint.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
	    this.buttonPrint.setMnemonic(KeyEvent.VK_D);
	    this.buttonPrint.setBorderPainted(false);
	    this.buttonPrint.setRequestFocusEnabled(false);
	    this.buttonPrint.setText(LocalStrings.getString("TaskByStatus.Button_Print"));
	}
	return this.buttonPrint;
    }

    /**
     * This method initializes buttonHelp
     * 
     * @return the initialized buttonHelp field.
     */
    public JideButton getButtonHelp() {
	if (this.buttonHelp == null) {
	    this.buttonHelp = new JideButton();
	    this.buttonHelp.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
	    this.buttonHelp.setMnemonic(KeyEvent.VK_H);
	    this.buttonHelp.setBorderPainted(false);
	    this.buttonHelp.setRequestFocusEnabled(false);
	    this.buttonHelp.setText(LocalStrings.getString("TaskByStatus.Button_Help"));
	}
	return this.buttonHelp;
    }

    /**
     * Replaces labels with tooltips for seven buttons, reading the fields directly, so the
     * constructor must have run. View, expand, collapse, save-view and profile-manager are left
     * unchanged. Because collapse keeps its text, isButtonTextVisible still returns true after
     * this call.
     */
    public void switchToIconView() {
	this.buttonShow.setToolTipText(LocalStrings.getString("TaskByStatus.Tooltip_Show"));
	this.buttonProperties.setToolTipText(LocalStrings.getString("TaskByStatus.Tooltip_Properties"));
	this.buttonBreak.setToolTipText(LocalStrings.getString("TaskByStatus.Tooltip_Cancel"));
	this.buttonStatistic.setToolTipText(LocalStrings.getString("TaskByStatus.Tooltip_Statistic"));
	this.buttonFilter.setToolTipText(LocalStrings.getString("TaskByStatus.Tooltip_State_filter"));
	this.buttonHelp.setToolTipText(LocalStrings.getString("TaskByStatus.Tooltip_Help"));
	this.buttonPrint.setToolTipText(LocalStrings.getString("TaskByStatus.Tooltip_Print"));

	this.buttonShow.setText(null);
	this.buttonProperties.setText(null);
	this.buttonBreak.setText(null);
	this.buttonStatistic.setText(null);
	this.buttonFilter.setText(null);
	this.buttonHelp.setText(null);
	this.buttonPrint.setText(null);
    }

    /**
     * Sets one enabled state for show, properties, statistic, filter, help and print together.
     * Break, view, expand and collapse keep whatever state they had.
     */
    public void setButtons(boolean enabled) {
	this.buttonShow.setEnabled(enabled);
	this.buttonProperties.setEnabled(enabled);
	this.buttonStatistic.setEnabled(enabled);
	this.buttonFilter.setEnabled(enabled);
	this.buttonHelp.setEnabled(enabled);
	this.buttonPrint.setEnabled(enabled);
    }

    public JideButton getButtonView() {
	if (this.buttonView == null) {
	    this.buttonView = new JideButton();
	    this.buttonView.setEnabled(true);
	    this.buttonView.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
	    this.buttonView.setMnemonic(KeyEvent.VK_V);
	    this.buttonView.setBorderPainted(false);
	    this.buttonView.setRequestFocusEnabled(false);
	    this.buttonView.setText(LocalStrings.getString("TaskByStatus.Button_View_Table"));
	    // Each click inverts the flag before toggleTreeView reads it. From the starting tree mode,
	    // the first click switches to table mode: the label becomes the Treetable text (if labels
	    // are shown), the icon becomes the tree icon, and expand and collapse are hidden. The
	    // second click restores all of it.
	    this.buttonView.addActionListener(new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
		    ByStatusToolBar.this.isInTreeViewMode = !ByStatusToolBar.this.isInTreeViewMode;
		    toggleTreeView();
		}
	    });
	}
	return this.buttonView;
    }

    public JideButton getButtonExpand() {
	if (this.buttonExpand == null) {
	    this.buttonExpand = new JideButton();
	    this.buttonExpand.setEnabled(true);
	    this.buttonExpand.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
	    this.buttonExpand.setMnemonic(KeyEvent.VK_X);
	    this.buttonExpand.setBorderPainted(false);
	    this.buttonExpand.setRequestFocusEnabled(false);
	    this.buttonExpand.setText(LocalStrings.getString("TaskByStatus.Button_Expand"));
	}
	return this.buttonExpand;
    }

    public JideButton getButtonCollapse() {
	if (this.buttonCollapse == null) {
	    this.buttonCollapse = new JideButton();
	    this.buttonCollapse.setEnabled(true);
	    this.buttonCollapse.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
	    this.buttonCollapse.setMnemonic(KeyEvent.VK_X);
	    this.buttonCollapse.setBorderPainted(false);
	    this.buttonCollapse.setRequestFocusEnabled(false);
	    this.buttonCollapse.setText(LocalStrings.getString("TaskByStatus.Button_Collapse"));
	}
	return this.buttonCollapse;
    }

    /**
     * Uses the collapse button's text as the marker for labelled mode. showButtonText(false) sets
     * that text to null, and showButtonText(true) restores it.
     */
    public boolean isButtonTextVisible() {
	return this.getButtonCollapse().getText() != null;
    }

    /**
     * Switches eleven buttons, every button except filter, between labelled mode and icon-only
     * mode. Labelled mode sets the text from LocalStrings and clears the tooltip. Icon-only mode
     * moves the same string into the tooltip and sets the text to null. It uses the getters, so
     * the profile-manager button is created here if needed.
     */
    public void showButtonText(boolean on) {
	if (on) {
	    this.getButtonCollapse().setText(LocalStrings.getString("TaskByStatus.Button_Collapse"));
	    this.getButtonCollapse().setToolTipText(null);
	    this.getButtonExpand().setText(LocalStrings.getString("TaskByStatus.Button_Expand"));
	    this.getButtonExpand().setToolTipText(null);
	    this.getButtonView().setText(LocalStrings.getString("TaskByStatus.Button_View_Table"));
	    this.getButtonView().setToolTipText(null);
	    this.getButtonHelp().setText(LocalStrings.getString("TaskByStatus.Button_Help"));
	    this.getButtonHelp().setToolTipText(null);
	    this.getButtonPrint().setText(LocalStrings.getString("TaskByStatus.Button_Print"));
	    this.getButtonPrint().setToolTipText(null);
	    this.getButtonStatistic().setText(LocalStrings.getString("TaskByStatus.Button_Statistic"));
	    this.getButtonStatistic().setToolTipText(null);
	    this.getButtonBreak().setText(LocalStrings.getString("TaskByStatus.Button_Cancel"));
	    this.getButtonBreak().setToolTipText(null);
	    this.getButtonProperties().setText(LocalStrings.getString("TaskByStatus.Button_Properties"));
	    this.getButtonProperties().setToolTipText(null);
	    this.getButtonShow().setText(LocalStrings.getString("TaskByStatus.Button_Show"));
	    this.getButtonShow().setToolTipText(null);
	    this.getButtonSaveView().setText(LocalStrings.getString("ByStatusPanel.Save_view"));
	    this.getButtonSaveView().setToolTipText(null);
	    this.getButtonProfileManager().setText(LocalStrings.getString("ByStatusPanel.Layout_manager"));
	    this.getButtonProfileManager().setToolTipText(null);
	} else {
	    this.getButtonCollapse().setToolTipText(LocalStrings.getString("TaskByStatus.Button_Collapse"));
	    this.getButtonCollapse().setText(null);
	    this.getButtonExpand().setToolTipText(LocalStrings.getString("TaskByStatus.Button_Expand"));
	    this.getButtonExpand().setText(null);
	    this.getButtonView().setToolTipText(LocalStrings.getString("TaskByStatus.Button_View_Table"));
	    this.getButtonView().setText(null);
	    this.getButtonHelp().setToolTipText(LocalStrings.getString("TaskByStatus.Button_Help"));
	    this.getButtonHelp().setText(null);
	    this.getButtonPrint().setToolTipText(LocalStrings.getString("TaskByStatus.Button_Print"));
	    this.getButtonPrint().setText(null);
	    this.getButtonStatistic().setToolTipText(LocalStrings.getString("TaskByStatus.Button_Statistic"));
	    this.getButtonStatistic().setText(null);
	    this.getButtonBreak().setToolTipText(LocalStrings.getString("TaskByStatus.Button_Cancel"));
	    this.getButtonBreak().setText(null);
	    this.getButtonProperties().setToolTipText(LocalStrings.getString("TaskByStatus.Button_Properties"));
	    this.getButtonProperties().setText(null);
	    this.getButtonShow().setToolTipText(LocalStrings.getString("TaskByStatus.Button_Show"));
	    this.getButtonShow().setText(null);
	    this.getButtonSaveView().setToolTipText(LocalStrings.getString("ByStatusPanel.Save_view"));
	    this.getButtonSaveView().setText(null);
	    this.getButtonProfileManager().setToolTipText(LocalStrings.getString("ByStatusPanel.Layout_manager"));
	    this.getButtonProfileManager().setText(null);

	}
    }

    /**
     * Updates the view button and the expand/collapse buttons to match the
     * current tree/table view mode.
     */
    public void toggleTreeView() {
	if (this.isInTreeViewMode) {
	    // A null text marks icon-only mode, so the label is swapped only when the button already
	    // shows one. The icon is replaced in both modes.
	    if (getButtonView().getText() != null) {
		getButtonView().setText(LocalStrings.getString("TaskByStatus.Button_View_Table"));
	    }
	    getButtonView().setIcon(this.tablePanelIcon);
	} else {
	    if (getButtonView().getText() != null) {
		getButtonView().setText(LocalStrings.getString("TaskByStatus.Button_View_Treetable"));
	    }
	    getButtonView().setIcon(this.treePanelIcon);
	}
	// Expand and collapse are visible only while the flag says tree mode.
	getButtonExpand().setVisible(this.isInTreeViewMode);
	getButtonCollapse().setVisible(this.isInTreeViewMode);
    }

    /**
     * This method initializes buttonSaveView.
     * 
     * @return the initialized buttonSaveView field.
     */
    public JideButton getButtonSaveView() {
	// Created hidden and added to the bar by initialize, so it appears only once a caller sets it
	// visible.
	if (this.buttonSaveView == null) {
	    this.buttonSaveView = new JideButton();
	    this.buttonSaveView.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
	    this.buttonSaveView.setMnemonic(KeyEvent.VK_S);
	    this.buttonSaveView.setBorderPainted(false);
	    this.buttonSaveView.setRequestFocusEnabled(false);
	    this.buttonSaveView.setText(LocalStrings.getString("ByStatusPanel.Save_view"));
	    this.buttonSaveView.setVisible(false);
	}
	return this.buttonSaveView;
    }

    /**
     * initialize does not add this button. It is first built when customInit calls this getter to
     * give it its icon, and showButtonText updates it in both modes.
     */
    public JideButton getButtonProfileManager() {
	if (this.buttonProfileManager == null) {
	    this.buttonProfileManager = new JideButton();
	    this.buttonProfileManager.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
	    this.buttonProfileManager.setMnemonic(KeyEvent.VK_S);
	    this.buttonProfileManager.setBorderPainted(false);
	    this.buttonProfileManager.setRequestFocusEnabled(false);
	    this.buttonProfileManager.setText(LocalStrings.getString("ByStatusPanel.Layout_manager"));
	}
	return this.buttonProfileManager;
    }

    /**
     * Creates the profile menu item on the first call and returns that same instance on every
     * later call.
     */
    public ToolBarViewItem getPanelMenuProfiles() {
	if (this.panelMenuProfiles == null) {
	    this.panelMenuProfiles = new ToolBarViewItem();
	}
	return this.panelMenuProfiles;
    }

}
