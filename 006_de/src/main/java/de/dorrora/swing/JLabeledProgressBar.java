package de.dorrora.swing;

import de.dorrora.sesam.gui.common.FontUtils;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.progress.ColoredProgressBar;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class JLabeledProgressBar extends JPanel {

    private static final long serialVersionUID = 9008253154671587284L;

    private JLabel label;
    private ColoredProgressBar progressBar;

    private int divisor = 1;

    public JLabeledProgressBar() {
        initialize();
        customInit();
    }

    public JLabeledProgressBar(int val, int max) {
        this();

        getProgressBar().setMaximum(max);
        getProgressBar().setValue(val);
    }

    private void customInit() {
    }

    private void initialize() {
        label = UIFactory.createJLabel("");
        // The height follows the tree row height.
        setPreferredSize(new Dimension(120, FontUtils.calculateTreeRowHeight().intValue()));
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createLineBorder(SystemColor.controlShadow, 1));
        setOpaque(false);
        add(label, BorderLayout.EAST);

        add(getProgressBar(), BorderLayout.CENTER);
    }

    public ColoredProgressBar getProgressBar() {
        if (progressBar == null) {
            DefaultBoundedRangeModel defaultBoundedRangeModel = new DefaultBoundedRangeModel();
            defaultBoundedRangeModel.setValue(0);
            progressBar = new ColoredProgressBar();
            progressBar.setStringPainted(false);
            progressBar.setModel(defaultBoundedRangeModel);
        }
        return progressBar;
    }

    public void setText(String text) {
        // The leading space separates the text from the bar.
        label.setText(" " + text);
    }

    public void setMaximum(Long max) {
        assert max != null;
        int v = 0;

        // Maxima beyond int range are scaled down by powers of 1000 until they fit. For example,
        // 5,000,000,000 gives divisor 1000 and a bar maximum of 5,000,000.
        if (max > Integer.MAX_VALUE) {
            divisor = 1000;
            while (max / divisor > Integer.MAX_VALUE) {
                divisor *= 1000;
            }

            // The loop guarantees max / divisor is at most Integer.MAX_VALUE, so intValue cannot
            // wrap.
            v = Long.valueOf(max / divisor).intValue();

        } else {
            v = max.intValue();
            divisor = 1;
        }

        getProgressBar().setMaximum(v);
    }

    public void setValue(Long value) {
        assert value != null;
        int v = 0;
        // Values are scaled by the divisor from the last setMaximum, so set the maximum first.
        // Integer division truncates, so 4,999 becomes 4 when the divisor is 1000.
        if (divisor != 1) {
            v = Long.valueOf(value / divisor).intValue();
        } else {
            v = value.intValue();
        }

        getProgressBar().setValue(v);
    }

	/**
	 * Non-numeric input and null both raise NumberFormatException and leave the bar unchanged
	 * (String forms moved from the 001 copy: the older block renderers pass the cell strings).
	 */
	public void setMaximum(String maxString) {
		try {
			int max = Integer.valueOf(maxString);
			getProgressBar().setMaximum(max);
		} catch (NumberFormatException e) {
		}
	}

	public void setValue(String valString) {
		try {
			int val = Integer.valueOf(valString);
			getProgressBar().setValue(val);
		} catch (NumberFormatException e) {
		}
	}

    /**
     * This returns the scaled bar value, not the long passed to setValue.
     */
    public String getValue() {
        return Integer.toString(getProgressBar().getValue());
    }

}
