// Stand-in for JIDE's commercial com.jidesoft.editor.DefaultSettings: the look of code editors: font and colors of the caret,
// the caret line and the selection.
package com.jidesoft.editor;

import java.awt.Color;
import java.awt.Font;

public class DefaultSettings {

    private Font font = new Font(Font.MONOSPACED, Font.PLAIN, 12);
    private Color caretColor;
    private Color lineHighlightColor;
    private Color selectionColor;

    /** New settings with the default look. */
    public static DefaultSettings getDefaults() {
        return new DefaultSettings();
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public Color getCaretColor() {
        return caretColor;
    }

    public void setCaretColor(Color caretColor) {
        this.caretColor = caretColor;
    }

    public Color getLineHighlightColor() {
        return lineHighlightColor;
    }

    public void setLineHighlightColor(Color lineHighlightColor) {
        this.lineHighlightColor = lineHighlightColor;
    }

    public Color getSelectionColor() {
        return selectionColor;
    }

    public void setSelectionColor(Color selectionColor) {
        this.selectionColor = selectionColor;
    }
}
