package de.dorrora.sesam.gui.client;

import com.jidesoft.action.CommandBar;

import de.dorrora.sesam.gui.client.toolbar.interfaces.IToolBarController;

/**
 * Command bar of a component view whose buttons can show or hide their text. Each subclass
 * switches its own buttons in showButtonText.
 */
public abstract class ShowButtonCommandBar extends CommandBar implements IToolBarController {

	private static final long serialVersionUID = 4183320874317652871L;

	public ShowButtonCommandBar() {
		super();
	}

	public ShowButtonCommandBar(String key) {
		super(key);
	}

	/**
	 * Empty here; subclasses may override it.
	 */
	@Override
	public void updateButtonsEnablement(boolean force) {
		// do nothing here
	}

}
