// Stand-in for JIDE's commercial com.jidesoft.status.ButtonStatusBarItem: a status bar item showing a flat button.
package com.jidesoft.status;

import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.Icon;

public class ButtonStatusBarItem extends StatusBarItem {

    private final JideButton button = new JideButton();

    public ButtonStatusBarItem() {
        this(null);
    }

    public ButtonStatusBarItem(String name) {
        super(name);
        add(button, BorderLayout.CENTER);
    }

    public JideButton getComponent() {
        return button;
    }

    public String getText() {
        return button.getText();
    }

    public void setText(String text) {
        button.setText(text);
    }

    public void setIcon(Icon icon) {
        button.setIcon(icon);
    }

    /** The horizontal alignment of the button content (SwingConstants). */
    public void setAlignment(int alignment) {
        button.setHorizontalAlignment(alignment);
    }

    public void addActionListener(ActionListener l) {
        button.addActionListener(l);
    }

    public void removeActionListener(ActionListener l) {
        button.removeActionListener(l);
    }

    @Override
    public void setFont(Font font) {
        super.setFont(font);
        if (button != null) {
            button.setFont(font);
        }
    }

    @Override
    public void setToolTipText(String text) {
        super.setToolTipText(text);
        button.setToolTipText(text);
    }
}
