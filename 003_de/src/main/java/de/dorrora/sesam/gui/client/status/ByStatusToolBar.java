/*
 * Builds a Swing toolbar of ten buttons for a status view. Only the view button gets a listener
 * here; the public getters hand out the other buttons. The constructor first creates and adds each
 * button through its lazy getter. It then loads the icons and calls toggleTreeView to set up the
 * view, expand and collapse buttons for the starting tree mode. isInTreeViewMode is the one piece
 * of shared state: the view button's listener flips it and toggleTreeView redraws from it, while
 * switchToIconView and setButtons later change the labels and enablement of seven other buttons.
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
/**
 * Each button field is null until its getter first runs; initialize calls all ten getters, so
 * after construction every field is set and the public methods may use the fields directly.
 */
private JRefreshButton	buttonShow		= null;
private JButton			buttonProperties	= null;
private JButton			buttonBreak		= null;
private JButton			buttonStatistic	= null;
private JButton			buttonFilter		= null;
private JButton			buttonPrint		= null;
private JButton			buttonHelp		= null;

private JButton		buttonView		= null;
private JButton		buttonExpand		= null;
private JButton		buttonCollapse	= null;

/**
 * Kept as fields, unlike the other icons, because toggleTreeView swaps them on the view button at
 * each toggle; both are null until customInit runs.
 */
private ImageIcon	treePanelIcon		= null;
private ImageIcon	tablePanelIcon	= null;

/**
 * True while tree mode is on; the view button then offers the table view, and expand and collapse
 * are visible. Only the view button's listener changes it.
 */
private		boolean		isInTreeViewMode	= true;
/**
 * This is the default constructor
 */
public ByStatusToolBar() {
	super();
	// initialize must run before customInit, because customInit calls setIcon on the button
	// fields, which stay null until the getters in initialize create them.
	initialize();
	customInit();
}
private void customInit() {
	ImageIcons imageIcons 		= ImageIcons.getInstance();
	ImageIcon detailIcon 		= new ImageIcon(imageIcons.getImage("detail"));
	ImageIcon listIcon 			= new ImageIcon(imageIcons.getImage("list"));
	treePanelIcon 				= new ImageIcon(imageIcons.getImage("treepanel"));
	tablePanelIcon 				= new ImageIcon(imageIcons.getImage("tablepanel"));
	ImageIcon expandIcon 		= new ImageIcon(imageIcons.getImage("select_all"));
	ImageIcon collapseIcon 		= new ImageIcon(imageIcons.getImage("select_none"));
	ImageIcon printIcon 		= new ImageIcon(imageIcons.getImage("print"));
	ImageIcon cancelIcon 		= new ImageIcon(imageIcons.getImage("cancel"));
	ImageIcon statisticIcon 	= new ImageIcon(imageIcons.getImage("statistic"));
	ImageIcon filterIcon 		= new ImageIcon(imageIcons.getImage("filter"));
	ImageIcon helpIcon 			= new ImageIcon(imageIcons.getImage("help"));

	buttonShow.setIcon(listIcon);
	buttonProperties.setIcon(detailIcon);
	buttonBreak.setIcon(cancelIcon);
	// This icon is replaced at once by the toggleTreeView call below, which, with isInTreeViewMode
	// true, gives the view button tablePanelIcon.
	buttonView.setIcon(treePanelIcon);
	buttonExpand.setIcon(expandIcon);
	buttonCollapse.setIcon(collapseIcon);
	buttonStatistic.setIcon(statisticIcon);
	buttonFilter.setIcon(filterIcon);
	buttonPrint.setIcon(printIcon);
	buttonHelp.setIcon(helpIcon);
	// Applies the starting mode: with isInTreeViewMode true, the view button gets the View_Table
	// text and expand and collapse stay visible.
	toggleTreeView();
}
/**
 * This method initializes this
 */
private void initialize() {
	// The order of these calls sets the left-to-right order of the buttons in the toolbar; each
	// getter creates its button on its first call.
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
}
/**
 * This method initializes buttonShow
 *
 * @return de.dorrora.swing.JRefreshButton
 */
public JRefreshButton getButtonShow() {
	// Lazy creation: the first call builds and configures the button, and later calls return the
	// same instance. Show starts disabled until setButtons(true) or a caller enables it.
	if (buttonShow == null) {
		buttonShow = new JRefreshButton();
		// Every button in this toolbar gets the same plain 11-point Tahoma font, so all labels
		// share one size.
		buttonShow.setFont(new Font("Tahoma", Font.PLAIN, 11));
		buttonShow.setEnabled(false);
		buttonShow.setBorderPainted(false);		
		// With request-focus off, a mouse click on the button does not pull keyboard focus away
		// from the component that holds it.
		buttonShow.setRequestFocusEnabled(false);
		buttonShow.setText(LocalStrings.getString("TaskByStatus.Button_Show"));
	}
	return buttonShow;
}
/**
 * This method initializes buttonProperties
 *
 * @return javax.swing.JButton
 */
public JButton getButtonProperties() {
	if (buttonProperties == null) {
		buttonProperties = new JButton();
		buttonProperties.setFont(new Font("Tahoma", Font.PLAIN, 11));
		buttonProperties.setToolTipText(null);
		buttonProperties.setEnabled(false);
		buttonProperties.setMnemonic(KeyEvent.VK_E);
		buttonProperties.setBorderPainted(false);		
		buttonProperties.setRequestFocusEnabled(false);
		buttonProperties.setText(LocalStrings.getString("TaskByStatus.Button_Properties"));
	}
	return buttonProperties;
}
/**
 * This method initializes buttonBreak
 *
 * @return javax.swing.JButton
 */
public JButton getButtonBreak() {
    if (buttonBreak == null) {
        buttonBreak = new JButton();
		buttonBreak.setFont(new Font("Tahoma", Font.PLAIN, 11));
        buttonBreak.setMnemonic(KeyEvent.VK_B);
		buttonBreak.setBorderPainted(false);
		buttonBreak.setEnabled(false);
        buttonBreak.setRequestFocusEnabled(false);
		buttonBreak.setText(LocalStrings.getString("TaskByStatus.Button_Cancel"));
	}
    return buttonBreak;
}
/**
 * This method initializes buttonStatistic
 *
 * @return javax.swing.JButton
 */
public JButton getButtonStatistic() {
	if (buttonStatistic == null) {
		buttonStatistic = new JButton();
		buttonStatistic.setFont(new Font("Tahoma", Font.PLAIN, 11));
		buttonStatistic.setMnemonic(KeyEvent.VK_S);
		buttonStatistic.setBorderPainted(false);
		buttonStatistic.setEnabled(false);
        buttonStatistic.setRequestFocusEnabled(false);
		buttonStatistic.setText(LocalStrings.getString("TaskByStatus.Button_Statistic"));
		// Statistic starts both disabled and hidden; setButtons can enable it, but this class
		// never makes it visible, so a caller has to call setVisible on it through
		// getButtonStatistic.
		buttonStatistic.setVisible(false);
	}
	return buttonStatistic;
}
/**
 * This method initializes buttonFilter
 *
 * @return javax.swing.JButton
 */
public JButton getButtonFilter() {
	// Unlike show, properties, break and statistic, filter is left enabled at creation, but it is
	// hidden like statistic.
	if (buttonFilter == null) {
		buttonFilter = new JButton();
		buttonFilter.setFont(new Font("Tahoma", Font.PLAIN, 11));
		buttonFilter.setMnemonic(KeyEvent.VK_S);
		buttonFilter.setBorderPainted(false);
		buttonFilter.setText(LocalStrings.getString("TaskByStatus.Button_State_filter"));
		buttonFilter.setVisible(false);
	}
	return buttonFilter;
}
/**
 * This method initializes buttonPrint
 *
 * @return javax.swing.JButton
 */
public JButton getButtonPrint() {
	if (buttonPrint == null) {
		buttonPrint = new JButton();
		buttonPrint.setFont(new Font("Tahoma", Font.PLAIN, 11));
		buttonPrint.setMnemonic(KeyEvent.VK_D);
		buttonPrint.setBorderPainted(false);
        buttonPrint.setRequestFocusEnabled(false);
		buttonPrint.setText(LocalStrings.getString("TaskByStatus.Button_Print"));
	}
	return buttonPrint;
}
/**
 * This method initializes buttonHelp
 *
 * @return javax.swing.JButton
 */
public JButton getButtonHelp() {
	if (buttonHelp == null) {
		buttonHelp = new JButton();
		buttonHelp.setFont(new Font("Tahoma", Font.PLAIN, 11));
        buttonHelp.setMnemonic(KeyEvent.VK_H);
		buttonHelp.setBorderPainted(false);
        buttonHelp.setRequestFocusEnabled(false);
		buttonHelp.setText(LocalStrings.getString("TaskByStatus.Button_Help"));
	}
	return buttonHelp;
}
/**
 * Moves each label into the tooltip and clears the button text, so the icons set in customInit
 * carry the meaning. Only seven buttons change: view, expand and collapse keep their text, and
 * toggleTreeView sets the view button's text again on every toggle.
 */
public void switchToIconView() {
	/* switch to buttons with icons */
	buttonShow.setToolTipText(LocalStrings.getString("TaskByStatus.Tooltip_Show"));
	buttonProperties.setToolTipText(LocalStrings.getString("TaskByStatus.Tooltip_Properties"));
	buttonBreak.setToolTipText(LocalStrings.getString("TaskByStatus.Tooltip_Cancel"));
	buttonStatistic.setToolTipText(LocalStrings.getString("TaskByStatus.Tooltip_Statistic"));
	buttonFilter.setToolTipText(LocalStrings.getString("TaskByStatus.Tooltip_State_filter"));
	buttonHelp.setToolTipText(LocalStrings.getString("TaskByStatus.Tooltip_Help"));
	buttonPrint.setToolTipText(LocalStrings.getString("TaskByStatus.Tooltip_Print"));
	buttonShow.setText(null);
	buttonProperties.setText(null);
	buttonBreak.setText(null);
	buttonStatistic.setText(null);
	buttonFilter.setText(null);
	buttonHelp.setText(null);
	buttonPrint.setText(null);
}
/**
 * Enables or disables the same seven buttons together. View, expand and collapse are not touched,
 * so the view controls stay usable whatever b is.
 */
public void setButtons(boolean b){
    buttonShow.setEnabled(b);
    buttonProperties.setEnabled(b);
    buttonBreak.setEnabled(b);
    buttonStatistic.setEnabled(b);
    buttonFilter.setEnabled(b);
    buttonHelp.setEnabled(b);
    buttonPrint.setEnabled(b);
}
/**
 * This method initializes buttonView
 *
 * @return javax.swing.JButton
 */
public JButton getButtonView() {
	if (buttonView == null) {
		buttonView = new JButton();
		buttonView.setEnabled(true);
		buttonView.setFont(new Font("Tahoma", Font.PLAIN, 11));
		buttonView.setMnemonic(KeyEvent.VK_V);
		buttonView.setBorderPainted(false);
		buttonView.setRequestFocusEnabled(false);
		buttonView.setText(LocalStrings.getString("TaskByStatus.Button_View_Table"));
		buttonView.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Flip first, then redraw, because toggleTreeView reads the new value. Example:
				// starting from true, a click sets false, so the button shows View_Treetable with
				// treePanelIcon and expand and collapse are hidden.
				isInTreeViewMode = !isInTreeViewMode;
				toggleTreeView();
			}
		});
	}
	return buttonView;
}
/**
 * This method initializes buttonExpand
 *
 * @return javax.swing.JButton
 */
public JButton getButtonExpand() {
	if (buttonExpand == null) {
		buttonExpand = new JButton();
		buttonExpand.setEnabled(true);
		buttonExpand.setFont(new Font("Tahoma", Font.PLAIN, 11));
		buttonExpand.setMnemonic(KeyEvent.VK_X);
		buttonExpand.setBorderPainted(false);
		buttonExpand.setRequestFocusEnabled(false);
		buttonExpand.setText(LocalStrings.getString("TaskByStatus.Button_Expand"));
	}
	return buttonExpand;
}
/**
 * This method initializes buttonCollapse
 *
 * @return javax.swing.JButton
 */
public JButton getButtonCollapse() {
	if (buttonCollapse == null) {
		buttonCollapse = new JButton();
		buttonCollapse.setEnabled(true);
		buttonCollapse.setFont(new Font("Tahoma", Font.PLAIN, 11));
		buttonCollapse.setMnemonic(KeyEvent.VK_X);
		buttonCollapse.setBorderPainted(false);
		buttonCollapse.setRequestFocusEnabled(false);
		buttonCollapse.setText(LocalStrings.getString("TaskByStatus.Button_Collapse"));
	}
	return buttonCollapse;
}
/**
 * Redraws from isInTreeViewMode without changing it. In tree mode the view button offers the table
 * with tablePanelIcon; otherwise it offers the tree table with treePanelIcon.
 */
public void toggleTreeView() {
	if (isInTreeViewMode) {
		getButtonView().setText(LocalStrings.getString("TaskByStatus.Button_View_Table"));
		getButtonView().setIcon(tablePanelIcon);
	} else {
		getButtonView().setText(LocalStrings.getString("TaskByStatus.Button_View_Treetable"));
		getButtonView().setIcon(treePanelIcon);
	}
	// Expand and collapse are shown exactly while tree mode is on and hidden in the table view.
	getButtonExpand().setVisible(isInTreeViewMode);
	getButtonCollapse().setVisible(isInTreeViewMode);
	
}
}
