// Stand-in for JIDE's commercial com.jidesoft.status.LabelStatusBarItem: a status bar item showing a text and an icon.
package com.jidesoft.status;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;

public class LabelStatusBarItem extends StatusBarItem {

    private final JLabel label = new JLabel();

    public LabelStatusBarItem() {
        this(null);
    }

    public LabelStatusBarItem(String name) {
        super(name);
        add(label, BorderLayout.CENTER);
    }

    public JLabel getLabel() {
        return label;
    }

    public String getText() {
        return label.getText();
    }

    public void setText(String text) {
        label.setText(text);
    }

    public void setIcon(Icon icon) {
        label.setIcon(icon);
    }

    /** The horizontal alignment of the text (SwingConstants). */
    public void setAlignment(int alignment) {
        label.setHorizontalAlignment(alignment);
    }

    @Override
    public void setFont(Font font) {
        super.setFont(font);
        if (label != null) {
            label.setFont(font);
        }
    }

    @Override
    public void setToolTipText(String text) {
        super.setToolTipText(text);
        label.setToolTipText(text);
    }
}
