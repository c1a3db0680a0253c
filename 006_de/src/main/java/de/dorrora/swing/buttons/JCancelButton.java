/*
 * Button with the localized cancel text and an "ESC" tooltip that clicks itself when Escape is
 * pressed anywhere in its focused window. The click goes through doClick, so it reaches the same
 * action listeners as a mouse click.
 */
package de.dorrora.swing.buttons;

import de.dorrora.sesam.common.text.I18n;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class JCancelButton extends JButton {
    private static final long serialVersionUID = -2271760354781377333L;

    public JCancelButton() {
        super();
        init();
    }

    private void init() {
        ActionListener al = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                String cmd = event.getActionCommand();
                // The action command is checked so that only the registered Escape binding
                // triggers the click.
                if (cmd.equals("PressedESCAPE")) {
                    doClick();
                }
            }
        };
        registerKeyboardAction(al, "PressedESCAPE", KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        setToolTipText("ESC");
        setText(I18n.get("Button.Cancel"));
    }

}
