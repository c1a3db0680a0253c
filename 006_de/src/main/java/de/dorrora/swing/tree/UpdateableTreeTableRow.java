package de.dorrora.swing.tree;

import com.jidesoft.grid.DefaultExpandableRow;

import java.awt.Color;
import java.util.Date;

import javax.swing.UIManager;

/**
 * Tree table row that can fade its background from the fade color to the table background over
 * FADE_TIME milliseconds after a change.
 */
public abstract class UpdateableTreeTableRow<PK, DATA_OBJ> extends DefaultExpandableRow {
    private static final int FADE_TIME = 2000;
    private static final Color FADE_COLOR = UIManager.getColor("Sesam.Table.faderBackground");
    private static final Color TABLE_BG_COLOR = UIManager.getColor("Table.background");

    private Integer highlight;
    private Color curBG;
    private long highlightTS;

    public abstract PK getId();

    public abstract PK getParentId();

    public abstract Date getMtime();

    public abstract void setObj(DATA_OBJ obj);

    /**
     * Call this when the user changed something or an update changed a value of
     * this row.
     * <p>
     * The row renderer should then fade the row from the fade color to the table
     * background
     * */
    public void highlightChanged() {
        highlight = 50;
        highlightTS = System.currentTimeMillis();
        curBG = FADE_COLOR;
    }

    /**
     * Returns null when the row is not highlighted or the fade has ended. The fade ends once more
     * than 2000 ms have passed.
     */
    public Color getHighlight() {
        if (highlight == null) {
            return null;
        }
        long diffTime = System.currentTimeMillis() - highlightTS;
        if (diffTime > FADE_TIME) {
            highlight = null;
            return null;
        }
        // at this point we are still highlighting, calc current value between 0 and 100
        int curStep = (int) ((diffTime * 100) / FADE_TIME);
        if (highlight != curStep) {
            // calculate the actual fade value between the fade color and table bg,
            // each segment starts again from the fade color
            if (curStep < 20) {
                curBG = new Color(fadeHex(FADE_COLOR.getRGB(), TABLE_BG_COLOR.getRGB(), (float) (curStep / 20.0)));
            } else if (curStep < 40) {
                // For example, a step of 25 gives a ratio of (25-20)/20 = 0.25 in the second
                // segment.
                curBG = new Color(fadeHex(FADE_COLOR.getRGB(), TABLE_BG_COLOR.getRGB(), (float) ((curStep - 20.0) / 20.0)));
            } else {
                curBG = new Color(
                        fadeHex(FADE_COLOR.getRGB(), TABLE_BG_COLOR.getRGB(), (float) ((curStep - 40.0) / 60.0)));
            }
        }
        return curBG;
    }

    /**
     * Mixes each color channel linearly by ratio. A ratio of 0 gives the first color and 1 gives
     * the second.
     */
    private int fadeHex(int hex, int hex2, float ratio) {
        int r = ((hex >> 16));
        int g = ((hex >> 8) & 0xFF);
        int b = (hex & 0xFF);

        r = (int) (r + ratio * (((hex2 >> 16)) - r));
        g = (int) (g + ratio * (((hex2 >> 8) & 0xFF) - g));
        b = (int) (b + ratio * ((hex2 & 0xFF) - b));
        return r << 16 | g << 8 | b;
    }

}
