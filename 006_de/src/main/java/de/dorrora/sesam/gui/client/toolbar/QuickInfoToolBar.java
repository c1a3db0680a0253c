/*
 * Shows a single notification button in a command bar that cannot float, be rearranged or be
 * hidden. The constructor builds the button through its lazy getter, adds it, and then locks the
 * bar. The getter keeps returning that same button instance.
 */
package de.dorrora.sesam.gui.client.toolbar;

import com.jidesoft.action.CommandBar;
import com.jidesoft.status.ButtonStatusBarItem;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import javax.swing.border.EmptyBorder;

public class QuickInfoToolBar extends CommandBar{

    /**
     * Stays null until getButtonStatusBarItem first runs, which happens inside the constructor's
     * initialize call.
     */
    private ButtonStatusBarItem buttonStatusBarItem = null;

	private static final long serialVersionUID = -5008228409950658808L;

	/**
     * Creates the toolbar with the given key
     */
    public QuickInfoToolBar(final String key) {
        super(key);
        initialize();
        setFloatable(false);
        setRearrangable(false);
        setHidable(false);
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        add(getButtonStatusBarItem());
    }

    /**
     * Builds and configures the button only on the first call, so callers can attach listeners to
     * the exact button the bar shows.
     */
    public ButtonStatusBarItem getButtonStatusBarItem() {
        if (buttonStatusBarItem == null){
            buttonStatusBarItem = new ButtonStatusBarItem();
            buttonStatusBarItem.setToolTipText(I18n.get("MessageView.Label.ImportantMessages"));
            buttonStatusBarItem.setIcon(ImageRegistry.getInstance().getImageIcon("notification"));
            buttonStatusBarItem.setName("buttonStatusBarItem");
            // Adds 5 pixels of padding on the left and 10 on the right, with none above or below.
            buttonStatusBarItem.setBorder(new EmptyBorder(0,5,0,10));
        }
        return buttonStatusBarItem;
    }
}
