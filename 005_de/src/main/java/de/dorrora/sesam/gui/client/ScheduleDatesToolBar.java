/*
 * Builds the three-button toolbar (properties, print, help) of the schedule dates view and
 * switches it between text and icon-only display. The constructor calls the lazy getters first to
 * create and add the buttons, then loads icons by name from the shared ImageIcons instance and
 * attaches them. Afterwards showButtonText, setButtons and the visibility methods adjust the bar,
 * and only the properties button ever changes visibility.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.dockable.DockingController;

import java.awt.Font;

import javax.swing.ImageIcon;

/**
 * This class is used for the toolbar of the schedule dates view <ul>
 * <li> [Properties]</li> <li> [Print]</li> <li> [Help]</li> </ul>
 */
public class ScheduleDatesToolBar extends ShowButtonCommandBar {
	private static final long serialVersionUID = 7342013519973845037L;

	/**
	 * This buttons are available in the toolbar right now
	 */
	private JideButton Properties= null;

	private JideButton Print = null;

	private JideButton Help = null;

	public ScheduleDatesToolBar() {
		super();
		initialize();
		// Must follow initialize, because customInit sets icons on the fields directly and they
		// stay null until the getters have run.
		customInit();
	}

	private void customInit() {
		ImageIcons ii = ImageIcons.getInstance();
		// Icons are looked up by short name through the ImageIcons instance, not by resource path
		// as in the task toolbar.
		ImageIcon propIcon = new ImageIcon(ii.getImage("detail")); //$NON-NLS-1$
		ImageIcon printIcon = new ImageIcon(ii.getImage("print")); //$NON-NLS-1$
		ImageIcon helpIcon = new ImageIcon(ii.getImage("help")); //$NON-NLS-1$

		Properties.setIcon(propIcon);
		Print.setIcon(printIcon);
		Help.setIcon(helpIcon);
	}

	private void initialize() {
		add(getProperties());
		add(getPrint());
		add(getHelp());
	}

	JideButton getProperties() {
		if (Properties == null) {
			Properties= new JideButton();
			Properties.setFont(new Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
			Properties.setMnemonic(java.awt.event.KeyEvent.VK_E);
			Properties.setBorderPainted(false);
			Properties.setRequestFocusEnabled(false);
			Properties.setText(LocalStrings.getString("ScheduleDates.Eigenschaften")); //$NON-NLS-1$
		}
		return Properties;
	}

	JideButton getPrint() {
		if (Print == null) {
			Print = new JideButton();
			Print.setFont(new Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
			Print.setMnemonic(java.awt.event.KeyEvent.VK_P);
			Print.setBorderPainted(false);
			Print.setRequestFocusEnabled(false);
			Print.setText(LocalStrings.getString("ScheduleDates.Drucken")); //$NON-NLS-1$
		}
		return Print;
	}

	JideButton getHelp() {
		if (Help == null) {
			Help = new JideButton();
			Help.setFont(new Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
			Help.setMnemonic(java.awt.event.KeyEvent.VK_H);
			Help.setBorderPainted(false);
			Help.setRequestFocusEnabled(false);
			Help.setText(LocalStrings.getString("ScheduleDates.Hilfe")); //$NON-NLS-1$
		}
		return Help;
	}

	@Override
	public void showButtonText(boolean b) {
		// Works as in the task toolbar: text shown with tooltips cleared and a help-tag URL
		// tooltip on Help, or tooltips filled and text set to null. Here text and tooltip use the
		// same keys as the getters.
		if (b) {
			getProperties().setText(LocalStrings.getString("ScheduleDates.Eigenschaften")); //$NON-NLS-1$
			getHelp().setText(LocalStrings.getString("ScheduleDates.Hilfe")); //$NON-NLS-1$
			getPrint().setText(LocalStrings.getString("ScheduleDates.Drucken")); //$NON-NLS-1$

			getProperties().setToolTipText(null);
			Class center = DockingController.getDockableCenterClass(this);
			getHelp().setToolTipText(
					ProgramExecuter.getHelpTagUrl(center));
			getPrint().setToolTipText(null);
		} else {
			getProperties().setToolTipText(LocalStrings.getString("ScheduleDates.Eigenschaften")); //$NON-NLS-1$
			getHelp().setToolTipText(LocalStrings.getString("ScheduleDates.Hilfe")); //$NON-NLS-1$
			getPrint().setToolTipText(LocalStrings.getString("ScheduleDates.Drucken")); //$NON-NLS-1$

			getProperties().setText(null);
			getHelp().setText(null);
			getPrint().setText(null);
		}
    }

	public void setButtons(boolean b) {
		getProperties().setEnabled(b);
		getHelp().setEnabled(b);
		getPrint().setEnabled(b);
	}

	/**
	 * Hides properties; showServerButtons and showPropertyButton both show it again, and print and
	 * help are never hidden.
	 */
	public void showRootButtons() {
		getProperties().setVisible(false);
	}

	public void showServerButtons() {
		getProperties().setVisible(true);
	}

	public void showPropertyButton() {
		getProperties().setVisible(true);
	}
}
