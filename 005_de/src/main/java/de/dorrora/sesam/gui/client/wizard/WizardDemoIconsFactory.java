package de.dorrora.sesam.gui.client.wizard;

import com.jidesoft.icons.IconsFactory;

import javax.swing.ImageIcon;

/**
 * The images of the wizard dialogs (their default graphic), found beside this class.
 */
public class WizardDemoIconsFactory {

	public static ImageIcon getImageIcon(String name) {
		return IconsFactory.getImageIcon(WizardDemoIconsFactory.class, name);
	}
}
