package de.dorrora.swing.buttons;

import javax.swing.JButton;

/**
 * The button under the info icon of a {@link DefaultOverlayButton}.
 */
public class OverlayButton extends JButton {

    private static final long serialVersionUID = 1L;

}
