/*
 * Label whose text always ends in a colon: setText("Name") shows "Name:", "Name:" is left as it
 * is, and both constructors go through this setText.
 */
package de.dorrora.swing;

import javax.swing.JLabel;

import org.apache.commons.lang3.Strings;

public class SepLabel extends JLabel {
    private static final long serialVersionUID = -8128430308109936694L;

    public SepLabel() {
    }

    public SepLabel(final String text) {
        this();
        setText(text);
    }

    @Override
    public void setText(String text) {
        assert text != null;
        if (!Strings.CS.endsWith(text, ":")) {
            text += ":";
        }
        super.setText(text);
    }
}
