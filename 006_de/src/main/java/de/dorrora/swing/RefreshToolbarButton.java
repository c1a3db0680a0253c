/*
 * Toolbar button that clicks itself when F5 is pressed anywhere in its focused window; both
 * constructors call init to register the key and set the tooltip.
 */
package de.dorrora.swing;

import com.jidesoft.swing.JideButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class RefreshToolbarButton extends JideButton {
    private static final long serialVersionUID = -2271760354781377333L;

    private void init() {
        // Adds the keyboard listener so button can be pressed with
        // F5.
        final ActionListener al = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                String cmd = event.getActionCommand();
                // Matches the command string passed to registerKeyboardAction, so the two must be
                // changed together.
                if (cmd.equals("PressedF5")) {
                    doClick();
                }
            }
        };
        // WHEN_IN_FOCUSED_WINDOW lets F5 fire even when the button itself does not have focus.
        registerKeyboardAction(al, "PressedF5", KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        setToolTipText("F5");
    }

    public RefreshToolbarButton() {
        super();
        init();
    }

    public RefreshToolbarButton(String text) {
        super(text);
        init();
    }
}
