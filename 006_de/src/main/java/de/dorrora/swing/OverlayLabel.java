package de.dorrora.swing;

import javax.swing.JLabel;

/**
 * The label under the info icon of a {@link DefaultOverlayLabel}.
 */
public class OverlayLabel extends JLabel {

    private static final long serialVersionUID = 1L;

    public OverlayLabel() {
    }

    public OverlayLabel(String text) {
        super(text);
    }

}
