/*
 * Paints a progress bar by hand: first a sunken background, then a fill from the left whose width
 * follows the value, shaded by a gradient running from the success color to the error color across
 * the bar. Both constructors turn string painting on, so a number is drawn over the fill, with
 * optional text before and after it. In REVERSE mode that number counts down from the maximum.
 */
package de.dorrora.swing.progress;

import de.dorrora.sesam.gui.common.FontUtils;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.UIManager;

import lombok.Setter;

import org.apache.commons.lang3.StringUtils;

public class ColoredProgressBar extends JProgressBar {

    /**
     * serialVersionUID: long
     *
     */
    private static final long serialVersionUID = 6553014757170692339L;

    public static final int NORMAL = 0;

    public static final int REVERSE = 1;

    @Setter
    private String preString;
    @Setter
    private String postString;

    private int mode = NORMAL;

    public ColoredProgressBar() {
        super();
        setStringPainted(true);
        setOpaque(true);
    }

    public ColoredProgressBar(final int min, final int max) {
        super(min, max);
        setStringPainted(true);
        setOpaque(true);
    }

    /**
     * Only NORMAL (0) and REVERSE (1) are accepted; any other value is ignored and the previous
     * mode stays.
     */
    public final void setMode(final int mode) {
        if (mode >= 0 && mode <= 1) {
            this.mode = mode;
        }
    }

    /**
     * @return the color1
     */
    protected Color getColor1() {
        return UIManager.getColor("Sesam.Color.State.SuccessGreen"); //$NON-NLS-1$
    }

    /**
     * @return the color2
     */
    protected Color getColor2() {
        return UIManager.getColor("Sesam.Color.State.ErrorRed"); //$NON-NLS-1$
    }

    @Override
    public void paint(final Graphics g) {
        // Anything other than Graphics2D draws nothing, since drawProgress needs setPaint for the
        // gradient.
        if (!(g instanceof Graphics2D)) {
            return;
        }
        g.setColor(getBackground());
        g.fill3DRect(0, 0, getWidth(), getHeight(), false);

        drawProgress((Graphics2D) g);
    }

    private void drawProgress(final Graphics2D g) {
        assert g != null;
        final int border = 1;
        final int h = getHeight() - border;
        final int w = getWidth();
        final int value = getValue();
        final int maxV = getMaximum();
        final int minV = getMinimum();
        // The fraction is value over maximum, both taken from the minimum. For example, value 30,
        // minimum 0, maximum 100 and width 200 fill 60px. With an empty range, the float division
        // gives Infinity or NaN rather than an exception.
        final float perc = Integer.valueOf(value - minV).floatValue() / Integer.valueOf(maxV - minV).floatValue();
        final float y = Integer.valueOf(w).floatValue() * perc;
        final Color c1 = getColor1();
        assert c1 != null;
        final Color c2 = getColor2();
        assert c2 != null;
        // The gradient spans the full width, not just the filled part, so a bar near zero shows
        // only the success color and a full bar reaches the error color at its right end.
        final GradientPaint gp = new GradientPaint(border, border, c1, w, h - 1, c2);
        g.setPaint(gp);
        g.fillRect(border, border, Float.valueOf(y).intValue(), h - 1);

        if (isStringPainted()) {
            g.setColor(UIManager.getColor("Sesam.Progress.foreground")); //$NON-NLS-1$

            final JLabel lbl = UIFactory.createJLabel(""); //$NON-NLS-1$
            FontUtils.applyDerivedFont(lbl, Font.PLAIN, -2.0F);
            g.setFont(lbl.getFont());

            FontMetrics fm = getFontMetrics(getFont());

            // For example, maximum 100 and value 30 show 30 in NORMAL mode and 70 in REVERSE mode.
            final int textValue = mode == REVERSE ? maxV - value : value;

            // A blank prefix or suffix is dropped; the text starts a tenth of the width in, and
            // its baseline sits a third of a line height below the vertical middle.
            g.drawString((StringUtils.isNotBlank(preString) ? preString : "") + textValue + (StringUtils.isNotBlank(postString) ? postString : ""), w / 10, h / 2 + fm.getHeight() / 3); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

}
