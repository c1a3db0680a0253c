/*
 * Creates a default-sized button with the localized print-table label and the registry's print
 * icon; callers must add their own action listener.
 */
package de.dorrora.swing;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.factory.UIFactory;

import javax.swing.JButton;

/**
 * GUI component - JButton for export to print
 *
 */
public class PrintButton extends JButton
{

    private static final long serialVersionUID = 5044000898171889173L;

    public PrintButton()
    {
        UIFactory.applyDefaultDimensions(this);
        setText(I18n.get("PrintButton.PrintTable"));
        setIcon(ImageRegistry.getInstance().getImageIcon("print"));
    }

}
