/*
 * Plain button preset with the localized print-table text and the registry's "print" icon.
 */
package de.dorrora.swing.buttons;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import javax.swing.JButton;

public class PrintButton extends JButton {

    private static final long serialVersionUID = 5044000898171889173L;

    public PrintButton() {
        super();
        setText(I18n.get("PrintButton.PrintTable"));
        setIcon(ImageRegistry.getInstance().getImageIcon("print"));
    }

}
