package de.dorrora.sesam.gui.client.toolbar;

import com.jidesoft.action.CommandBar;

import de.dorrora.sesam.gui.client.actions.AbstractComponentAction;
import de.dorrora.sesam.gui.client.toolbar.interfaces.IToolBarController;

import java.awt.Component;

import javax.swing.AbstractButton;

/**
 *
 * This toolbar can show or hide the button text.
 *
 *
 */
public class ShowButtonToolBar extends CommandBar implements IToolBarController {

	private static final long serialVersionUID = -2687925184093176380L;

	private static final String HIDDEN_TEXT_KEY = "ShowButtonToolBar.hiddenText";

	public ShowButtonToolBar() {
		this(false, false);
	}

	public ShowButtonToolBar(boolean floatable, boolean stretch) {
		setFloatable(floatable);
		setStretch(stretch);
	}

	/**
	 * For buttons with an AbstractComponentAction, label and tooltip come from the action;
	 * otherwise from the button's current text and tooltip, or from those kept when the text was
	 * hidden. Hiding the text moves the label into the tooltip.
	 */
	@Override
	public void showButtonText(boolean value) {
		for (Component c : getComponents()) {
			if (c instanceof AbstractButton) {
				AbstractButton btn = (AbstractButton) c;
				String[] hidden = (String[]) btn.getClientProperty(HIDDEN_TEXT_KEY);
				String label = btn.getAction() instanceof AbstractComponentAction ? ((AbstractComponentAction) btn.getAction()).getLabel()
						: hidden != null ? hidden[0] : btn.getText();
				String tooltip = btn.getAction() instanceof AbstractComponentAction ? ((AbstractComponentAction) btn.getAction()).getTooltip()
						: hidden != null ? hidden[1] : btn.getToolTipText();
				if (value) {
					btn.putClientProperty(HIDDEN_TEXT_KEY, null);
					btn.setText(label);
					btn.setToolTipText(tooltip);
				} else {
					btn.putClientProperty(HIDDEN_TEXT_KEY, new String[] { label, tooltip });
					btn.setText(null);
					btn.setToolTipText(label);
				}
			}
		}
	}

	/**
	 * Empty here; subclasses may override it.
	 */
	@Override
	public void updateButtonsEnablement(boolean enabled) {
		// do nothing here
	}

}
