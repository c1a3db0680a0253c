// Stand-in for JIDE's commercial com.jidesoft.editor.SyntaxStyle: the look of a kind of marked text: its color and an effect
// (underline, strike through, box) in an effect color.
package com.jidesoft.editor;

import java.awt.Color;

public class SyntaxStyle {

    public static final int UNDERLINE = 1;
    public static final int STRIKE_THROUGH = 2;
    public static final int WAVE = 4;
    public static final int BOX = 8;

    private Color foreground;
    private int effect;
    private Color effectColor;

    public Color getForeground() {
        return foreground;
    }

    public void setForeground(Color foreground) {
        this.foreground = foreground;
    }

    public int getEffect() {
        return effect;
    }

    /** The effects as a set of bits: UNDERLINE, STRIKE_THROUGH, WAVE, BOX. */
    public void setEffect(int effect) {
        this.effect = effect;
    }

    public Color getEffectColor() {
        return effectColor;
    }

    public void setEffectColor(Color effectColor) {
        this.effectColor = effectColor;
    }
}
