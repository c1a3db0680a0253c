// Stand-in for JIDE's commercial com.jidesoft.grid.RowStripeTableStyleProvider: paints the rows of a table in turn with the
// given background colors.
package com.jidesoft.grid;

import java.awt.Color;

import javax.swing.JTable;

/**
 * Row r gets the background colors[r % length], cycling through the array; a null or empty array,
 * or a null entry, gives null.
 */
public class RowStripeTableStyleProvider implements TableStyleProvider {

    private Color[] alternativeBackgroundColors;

    public RowStripeTableStyleProvider() {
        this(new Color[] {Color.WHITE, new Color(0xEEF3FA)});
    }

    public RowStripeTableStyleProvider(Color[] alternativeBackgroundColors) {
        this.alternativeBackgroundColors = alternativeBackgroundColors;
    }

    public Color[] getAlternativeBackgroundColors() {
        return alternativeBackgroundColors;
    }

    public void setAlternativeBackgroundColors(Color[] alternativeBackgroundColors) {
        this.alternativeBackgroundColors = alternativeBackgroundColors;
    }

    @Override
    public CellStyle getCellStyleAt(JTable table, int rowIndex, int columnIndex) {
        Color[] colors = alternativeBackgroundColors;
        if (colors == null || colors.length == 0 || colors[rowIndex % colors.length] == null) {
            return null;
        }
        CellStyle style = new CellStyle();
        style.setBackground(colors[rowIndex % colors.length]);
        return style;
    }
}
