/*
 * Builds the toolbar for the task-by-status view: seven buttons, each created lazily by its getter
 * and added in a fixed order, then given an icon. Most start with plain-font text and no border,
 * and several start disabled until setButtons turns them on. switchToIconView moves each localized
 * label into the tooltip and clears the button text, so only the icons remain. The constructor's
 * call order matters because customInit and the other public methods use the button fields
 * directly.
 */
package de.dorrora.sesam.gui.client.status;

import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalStrings;

import java.awt.Font;

import javax.swing.ImageIcon;

public class TaskByStatusToolBar extends javax.swing.JToolBar {
	private static final long serialVersionUID = 7342013519973845037L;

	private javax.swing.JButton Show = null;
	private javax.swing.JButton Properties = null;
	private javax.swing.JButton Break = null;
	private javax.swing.JButton Statistic = null;
	private javax.swing.JButton Filter = null;
	private javax.swing.JButton Print = null;
	private javax.swing.JButton Help = null;


	/**
	 * initialize must run first: it calls the getters that create the buttons, while customInit
	 * uses the fields directly and would fail on a null field if run before them.
	 */
	public TaskByStatusToolBar() {
       	initialize();
       	customInit();
	}
	
	private void customInit(){
        // Each icon is fetched by key from ImageIcons, and each button keeps its text as well
        // until switchToIconView clears it.
        ImageIcon detailIcon = new ImageIcon(ImageIcons.getImage("detail"));
        ImageIcon listIcon = new ImageIcon(ImageIcons.getImage("list"));
        ImageIcon printIcon = new ImageIcon(ImageIcons.getImage("print"));    
        ImageIcon cancelIcon = new ImageIcon(ImageIcons.getImage("cancel"));    
        ImageIcon statisticIcon = new ImageIcon(ImageIcons.getImage("statistic"));    
        ImageIcon filterIcon = new ImageIcon(ImageIcons.getImage("filter"));    
        ImageIcon helpIcon = new ImageIcon(ImageIcons.getImage("help"));
        Show.setIcon(listIcon);
        Properties.setIcon(detailIcon);
        Break.setIcon(cancelIcon);
        Statistic.setIcon(statisticIcon);
        Filter.setIcon(filterIcon);
        Print.setIcon(printIcon);
        Help.setIcon(helpIcon);
	}
	
	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// Add order sets the left-to-right order of the buttons on the toolbar.
		add(getShow());
		add(getProperties());
        add(getBreak());
        add(getStatistic());
        add(getFilter());
        add(getPrint());
        add(getHelp());

	}

	/**
	 * This method initializes Show
	 * 
	 * @return javax.swing.JButton
	 */
	javax.swing.JButton getShow() {
		// Show, Properties, Break and Statistic are created disabled and need setButtons(true) to
		// become usable.
		if (Show == null) {
			Show = new javax.swing.JButton();
            Show.setFont(new Font("SansSerif", Font.PLAIN, 12));
            // The tooltip starts empty; switchToIconView later fills it with the label text.
            Show.setToolTipText(null);
            Show.setEnabled(false);
            Show.setMnemonic('A');
            Show.setBorderPainted(false);
            Show.setRequestFocusEnabled(false);
            Show.setText(LocalStrings.getString("TaskByStatus.Button_Show"));
		}
		return Show;
	}

	/**
	 * This method initializes Properties
	 * 
	 * @return javax.swing.JButton
	 */
	javax.swing.JButton getProperties() {
		if (Properties == null) {
			Properties = new javax.swing.JButton();
            Properties.setFont(new Font("SansSerif", Font.PLAIN, 12));
            Properties.setToolTipText(null);
            Properties.setEnabled(false);
            Properties.setMnemonic('E');
            Properties.setBorderPainted(false);
            Properties.setRequestFocusEnabled(false);
            Properties.setText(LocalStrings.getString("TaskByStatus.Button_Properties"));
		}
		return Properties;
	}

	javax.swing.JButton getBreak() {
		if (Break == null) {
			Break = new javax.swing.JButton();
			Break.setFont(new Font("SansSerif", Font.PLAIN, 12));
			Break.setMnemonic('B');
			Break.setBorderPainted(false);
			Break.setEnabled(false);
			Break.setRequestFocusEnabled(false);
			Break.setText(LocalStrings.getString("TaskByStatus.Button_Cancel")); // Break 
		}
		return Break;
	}

	javax.swing.JButton getStatistic() {
		if (Statistic == null) {
			Statistic = new javax.swing.JButton();
            Statistic.setFont(new Font("SansSerif", Font.PLAIN, 12));
            Statistic.setMnemonic('S');
            Statistic.setBorderPainted(false);
            Statistic.setEnabled(false);
            Statistic.setRequestFocusEnabled(false);
            Statistic.setText(LocalStrings.getString("TaskByStatus.Button_Statistic")); // Statistic
		}
		return Statistic;
	}

	javax.swing.JButton getFilter() {
		if (Filter == null) {
			Filter = new javax.swing.JButton();
            Filter.setFont(new Font("SansSerif", Font.PLAIN, 12));
            Filter.setMnemonic('S');
            Filter.setBorderPainted(false);
            Filter.setText(LocalStrings.getString("TaskByStatus.Button_State_filter"));
            // Filter is created hidden, so enabling it through setButtons does not make it appear.
            Filter.setVisible(false);            
		}
		return Filter;
	}

	
	javax.swing.JButton getPrint() {
		if (Print == null) {
			// Print and Help are not disabled at creation, so unlike the first four buttons they
			// work before setButtons is called.
			Print = new javax.swing.JButton();
            Print.setFont(new Font("SansSerif", Font.PLAIN, 12));
            Print.setMnemonic('D');
            Print.setBorderPainted(false);
            Print.setRequestFocusEnabled(false);
            Print.setText(LocalStrings.getString("TaskByStatus.Button_Print"));
		}
		return Print;
	}
    javax.swing.JButton getHelp() {
        if (Help == null) {
            Help = new javax.swing.JButton();
            Help.setFont(new Font("SansSerif", Font.PLAIN, 12));
            Help.setMnemonic('H');
            Help.setBorderPainted(false);
            // Help alone has its border removed completely, in addition to border painting being
            // turned off.
            Help.setBorder(null);
            Help.setRequestFocusEnabled(false);
            Help.setText(LocalStrings.getString("TaskByStatus.Button_Help"));
        }
        return Help;
    }

    /**
     * The tooltips are set before the text is cleared, so each label is still shown on hover;
     * nothing here restores the text afterwards.
     */
    public void switchToIconView() {
        Show.setToolTipText(LocalStrings.getString("TaskByStatus.Tooltip_Show"));
        Properties.setToolTipText(LocalStrings.getString("TaskByStatus.Tooltip_Properties"));
        Break.setToolTipText(LocalStrings.getString("TaskByStatus.Tooltip_Cancel"));
        Statistic.setToolTipText(LocalStrings.getString("TaskByStatus.Tooltip_Statistic"));
        Filter.setToolTipText(LocalStrings.getString("TaskByStatus.Tooltip_State_filter"));
        Help.setToolTipText(LocalStrings.getString("TaskByStatus.Tooltip_Help"));
        Print.setToolTipText(LocalStrings.getString("TaskByStatus.Tooltip_Print"));
        Show.setText(null);
        Properties.setText(null);
        Break.setText(null);
        Statistic.setText(null);
        Filter.setText(null);
        Help.setText(null);
        Print.setText(null);
    }
    
    /**
     * Every button is switched, including Print and Help, which start enabled; so
     * setButtons(false) also disables those two.
     */
    public void setButtons(boolean enabled){
    	Show.setEnabled(enabled);
    	Properties.setEnabled(enabled);
    	Break.setEnabled(enabled);
		Statistic.setEnabled(enabled);
		Filter.setEnabled(enabled);
		Help.setEnabled(enabled);
		Print.setEnabled(enabled);
    }	
}
