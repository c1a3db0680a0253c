/*
 * Toolbar for the schedule dates view with three buttons: properties, print and help. The
 * constructor adds the buttons through lazy getters before customInit sets their icons, because
 * customInit uses the fields directly. showButtonText switches between labelled buttons and
 * icon-only buttons that carry the labels as tooltips. The other public methods enable or disable
 * all three buttons together or show and hide the properties button.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.dockable.DockingController;

import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;

/**
 * Toolbar for the schedule dates view
 */
public class ScheduleDatesToolBar extends ShowButtonCommandBar {

	private static final long serialVersionUID = 7342013519973845037L;
	/**
	 * Null until the matching getter builds it; customInit relies on initialize having done so.
	 */
	private JideButton Properties = null;
	private JideButton Print = null;
	private JideButton Help = null;

	/**
	 * This is the default constructor
	 */
	public ScheduleDatesToolBar() {

		initialize();
		customInit();
	}

	/**
	 * Eigene Initialisierung
	 *  
	 */
	private void customInit() {
		//Bilder einsetzten
		ImageIcon detailIcon = SesamIconsFactory.getImageIcon("/images/detail.gif");
		ImageIcon printIcon = SesamIconsFactory.getImageIcon("/images/print.gif");
		ImageIcon helpIcon = SesamIconsFactory.getImageIcon("/images/help.gif");

		// Direct field access here only works because initialize already ran the getters.
		Properties.setIcon(detailIcon);
		Print.setIcon(printIcon);
		Help.setIcon(helpIcon);
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.add(getProperties());
		this.add(getPrint());
		this.add(getHelp());
	}

	/**
	 * This method initializes properties
	 * 
	 * @return com.jidesoft.swing.JideButton
	 */
	public JideButton getProperties() {
		if (Properties == null) {
			Properties = new JideButton();
			Properties.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			// The mnemonics E, P and H are used for properties, print and help.
			Properties.setMnemonic(KeyEvent.VK_E);
			Properties.setBorderPainted(false);
			Properties.setRequestFocusEnabled(false);
			Properties.setText(LocalStrings.getString("ScheduleDates.Eigenschaften"));
		}
		return Properties;
	}

	/**
	 * This method initializes print
	 * 
	 * @return com.jidesoft.swing.JideButton
	 */
	public JideButton getPrint() {
		if (Print == null) {
			Print = new JideButton();
			Print.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			Print.setMnemonic(KeyEvent.VK_P);
			Print.setBorderPainted(false);
			Print.setRequestFocusEnabled(false);
			Print.setText(LocalStrings.getString("ScheduleDates.Drucken"));
		}
		return Print;
	}

	/**
	 * This method initializes help
	 * 
	 * @return com.jidesoft.swing.JideButton
	 */
	public JideButton getHelp() {
		if (Help == null) {
			Help = new JideButton();
			Help.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			Help.setMnemonic(KeyEvent.VK_H);
			Help.setBorderPainted(false);
			Help.setRequestFocusEnabled(false);
			Help.setText(LocalStrings.getString("ScheduleDates.Hilfe"));
		}
		return Help;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.dorrora.sesam.gui.client.ShowButtonCommandBar#showButtonText(boolean)
	 */
	public void showButtonText(boolean arg) {
		// With text shown, tooltips are cleared except for help, which gets the help URL for the
		// class of the dockable this toolbar sits in. Without text, the labels move into the
		// tooltips.
		if (arg) {
			getProperties().setText(LocalStrings.getString("ScheduleDates.Eigenschaften"));
			getHelp().setText(LocalStrings.getString("ScheduleDates.Hilfe"));
			getPrint().setText(LocalStrings.getString("ScheduleDates.Drucken"));
			getProperties().setToolTipText(null);
			Class<?> clazz = DockingController.getDockableCenterClass(this);
			getHelp().setToolTipText(ProgramExecuter.getHelpTagUrl(clazz));
			getPrint().setToolTipText(null);
		} else {
			getProperties().setToolTipText(LocalStrings.getString("ScheduleDates.Eigenschaften"));
			getHelp().setToolTipText(LocalStrings.getString("ScheduleDates.Hilfe"));
			getPrint().setToolTipText(LocalStrings.getString("ScheduleDates.Drucken"));
			getProperties().setText(null);
			getHelp().setText(null);
			getPrint().setText(null);
		}
	}
	/**
	 * The same state is applied to all three buttons.
	 */
	public void setButtons(boolean enable) {
		getProperties().setEnabled(enable);
		getHelp().setEnabled(enable);
		getPrint().setEnabled(enable);
	}

	/**
	 * Root nodes hide the properties button; showServerButtons and showPropertyButton show it
	 * again.
	 */
	public void showRootButtons()
	{
		getProperties().setVisible(false);
	}

	public void showServerButtons()
	{
		getProperties().setVisible(true);
	}

	public void showPropertyButton()
	{
		getProperties().setVisible(true);
	}
}
