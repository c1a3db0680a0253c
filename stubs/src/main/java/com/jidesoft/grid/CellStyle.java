// Stand-in for JIDE's commercial com.jidesoft.grid.CellStyle: the look of a table cell (colors, alignment, icon, text, tool
// tip). Only what is set is applied to the renderer.
package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class CellStyle {

    private Color foreground;
    private Color background;
    private Color selectionForeground;
    private Color selectionBackground;
    private int horizontalAlignment = -1;
    private Icon icon;
    private boolean iconSet;
    private String text;
    private boolean textSet;
    private String toolTipText;

    public CellStyle() {
    }

    public Color getForeground() {
        return foreground;
    }

    public void setForeground(Color foreground) {
        this.foreground = foreground;
    }

    public Color getBackground() {
        return background;
    }

    public void setBackground(Color background) {
        this.background = background;
    }

    public Color getSelectionForeground() {
        return selectionForeground;
    }

    public void setSelectionForeground(Color selectionForeground) {
        this.selectionForeground = selectionForeground;
    }

    public Color getSelectionBackground() {
        return selectionBackground;
    }

    public void setSelectionBackground(Color selectionBackground) {
        this.selectionBackground = selectionBackground;
    }

    public int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setHorizontalAlignment(int horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
        this.iconSet = true;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        this.textSet = true;
    }

    public String getToolTipText() {
        return toolTipText;
    }

    public void setToolTipText(String toolTipText) {
        this.toolTipText = toolTipText;
    }

    /** Applies what this style sets to a renderer component. */
    void applyTo(Component c, boolean selected) {
        Color fg = selected ? selectionForeground : foreground;
        Color bg = selected ? selectionBackground : background;
        if (fg != null) {
            c.setForeground(fg);
        }
        if (bg != null) {
            c.setBackground(bg);
            if (c instanceof JComponent) {
                ((JComponent) c).setOpaque(true);
            }
        }
        if (c instanceof JLabel) {
            JLabel l = (JLabel) c;
            if (horizontalAlignment >= 0) {
                l.setHorizontalAlignment(horizontalAlignment);
            }
            if (iconSet) {
                l.setIcon(icon);
            }
            if (textSet) {
                l.setText(text);
            }
        }
        if (toolTipText != null && c instanceof JComponent) {
            ((JComponent) c).setToolTipText(toolTipText);
        }
    }
}
