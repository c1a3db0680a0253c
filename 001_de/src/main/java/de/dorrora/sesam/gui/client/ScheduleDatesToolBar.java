/*
 * Builds a toolbar with three flat buttons for properties, print and help, each with its own font,
 * mnemonic, icon and localized label. Callers can switch the buttons between text labels and
 * icon-only display with tooltips, enable or disable all three together, and show or hide the
 * properties button. Every method reaches the buttons through lazy getters, so each button is
 * created once and shared by all callers.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.dockable.DockingController;

import java.awt.Font;

import javax.swing.ImageIcon;

public class ScheduleDatesToolBar extends ShowButtonCommandBar {

    private static final long serialVersionUID = 7342013519973845037L;
    private JideButton Properties = null;
	private JideButton Print = null;
	private JideButton Help = null;

	public ScheduleDatesToolBar() {
		super();
		// customInit must run after initialize, because it uses the Properties, Print and Help
		// fields directly instead of the getters; if the order were reversed, those fields would
		// still be null and the calls would throw NullPointerException.
		initialize();
		customInit();
	}

	private void customInit() {
		ImageIcon detailIcon = SesamIconsFactory
				.getImageIcon("/images/detail.gif");
		ImageIcon printIcon = SesamIconsFactory
		.getImageIcon("/images/print.gif");
		ImageIcon helpIcon = SesamIconsFactory
		.getImageIcon("/images/help.gif");
		Properties.setIcon(detailIcon);
		Print.setIcon(printIcon);
		Help.setIcon(helpIcon);

	}

	private void initialize() {
		add(getProperties());
		add(getPrint());
		add(getHelp());
	}

	/**
	 * Creates and configures the button on the first call and returns the same instance on later
	 * calls, so labels, enabling and visibility set elsewhere always act on the button that was
	 * added to the bar.
	 */
	JideButton getProperties() {
		if (Properties == null) {
			Properties = new JideButton();
			Properties.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			Properties.setMnemonic(java.awt.event.KeyEvent.VK_E);
			Properties.setBorderPainted(false);
			Properties.setRequestFocusEnabled(false);
			Properties.setText(LocalStrings
					.getString("ScheduleDates.Eigenschaften"));
		}
		return Properties;
	}
	
	JideButton getPrint() {
		if (Print == null) {
			Print = new JideButton();
			Print.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			Print.setMnemonic(java.awt.event.KeyEvent.VK_P);
			Print.setBorderPainted(false);
			Print.setRequestFocusEnabled(false);
			Print					
					.setText(LocalStrings.getString("ScheduleDates.Drucken"));
		}
		return Print;
	}


	JideButton getHelp() {
		if (Help == null) {
			Help = new JideButton();
			Help.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			Help.setMnemonic(java.awt.event.KeyEvent.VK_H);
			Help.setBorderPainted(false);
			Help.setRequestFocusEnabled(false);
			Help
					.setText(LocalStrings.getString("ScheduleDates.Hilfe"));
		}
		return Help;
	}

	@Override
	public void showButtonText(boolean showButtonText) {
		if (showButtonText) {
			getProperties().setText(LocalStrings.getString("ScheduleDates.Eigenschaften"));
			getHelp().setText(LocalStrings.getString("ScheduleDates.Hilfe"));
			getPrint().setText(LocalStrings.getString("ScheduleDates.Drucken"));
			getProperties().setToolTipText(null);
			Class clazz = DockingController.getDockableCenterClass(this);
			getHelp().setToolTipText(
					ProgramExecuter.getHelpTagUrl(clazz));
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
	 * One flag sets the enabled state of all three buttons; none of them can be enabled on its own
	 * here.
	 */
	public void setButtons(boolean b) {
		this.getProperties().setEnabled(b);
		this.getHelp().setEnabled(b);
		this.getPrint().setEnabled(b);
	}
	
	/**
	 * Only the properties button is hidden; print and help stay visible. showServerButtons and
	 * showPropertyButton both make it visible again.
	 */
	public void showRootButtons() {
		getProperties().setVisible(false);
	}

	public void showServerButtons() {
		getProperties().setVisible(true);
	}
	
	public void showPropertyButton(){
		getProperties().setVisible(true);
	}
}
