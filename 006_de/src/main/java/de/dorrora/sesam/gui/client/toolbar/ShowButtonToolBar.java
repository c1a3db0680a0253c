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

	public ShowButtonToolBar() {
		this(false, false);
	}

	public ShowButtonToolBar(boolean floatable, boolean stretch) {
		setFloatable(floatable);
		setStretch(stretch);
	}

	/**
	 * For buttons with an AbstractComponentAction, label and tooltip come from the action;
	 * otherwise from the button's current text and tooltip. Hiding the text moves the label into
	 * the tooltip.
	 */
	@Override
	public void showButtonText(boolean value) {
		for (Component c : getComponents()) {
			if (c instanceof AbstractButton) {
				AbstractButton btn = (AbstractButton) c;
				String label = btn.getAction() instanceof AbstractComponentAction ? ((AbstractComponentAction) btn.getAction()).getLabel()
						: btn.getText();
				String tooltip = btn.getAction() instanceof AbstractComponentAction ? ((AbstractComponentAction) btn.getAction()).getTooltip()
						: btn.getToolTipText();
				if (value) {
					btn.setText(label);
					btn.setToolTipText(tooltip);
				} else {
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
