/*
 * Combines a ColoredProgressBar and a label into a small bordered panel, with the bar in the
 * center and the label on the east. Maximum and value can be given as strings, which are parsed,
 * and the value is returned as a string.
 */
package de.dorrora.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class JLabeledProgressBar extends JPanel {
    private		   JLabel 		 		label 			= null;
    private 	   ColoredProgressBar	progressBar		= null;

	private static final long serialVersionUID = 9008253154671587284L;
    

    /**
     * Sets the text without the leading space that setText adds.
     */
    public JLabeledProgressBar(int val, int max, String text) {
        this(val, max);
        label.setText(text);
    }

    public JLabeledProgressBar(int val, int max) {
        this();
        // Maximum is set before value so the value is not clamped to the model's default maximum
        // of 100; e.g. value 150 with max 200 would otherwise become 100.
        getProgressBar().setMaximum(max);
        getProgressBar().setValue(val);
    }

    public JLabeledProgressBar() {
        initialize();
        customInit();
    }
    
    private void customInit() {
    }

    private void initialize() {
        label = new JLabel();
        label.setFont (new Font("Tahoma", Font.PLAIN, 11));
        setSize       (new Dimension(120,16));
        setLayout     (new BorderLayout());
        setBorder     (BorderFactory.createLineBorder(SystemColor.controlShadow, 1));
        setOpaque     (false);
        setPreferredSize(new Dimension(120,16));
        add(label, BorderLayout.EAST);
        add(getProgressBar(), BorderLayout.CENTER);
    }

    /**
     * Created lazily with its own text turned off and a fresh DefaultBoundedRangeModel at value 0.
     */
    private ColoredProgressBar getProgressBar() {
        if (progressBar == null) {
            DefaultBoundedRangeModel   	defaultBoundedRangeModel = new DefaultBoundedRangeModel();
            defaultBoundedRangeModel.setValue(0);
            progressBar = new ColoredProgressBar();
            progressBar.setStringPainted(false);
            progressBar.setModel(defaultBoundedRangeModel);

        }
        return progressBar;
    }

    public void setText(String text) {
        // Prefixes a space to separate the text from the bar.
        label.setText(" "+text);
    }

    public void setMaximum(String maxString) {

        try {
            // A non-numeric string such as "abc" is ignored, keeping the previous maximum.
            int max = Integer.valueOf(maxString).intValue();
            getProgressBar().setMaximum(max);
        } catch (NumberFormatException nfe) {
        }
    }
    public void setValue(String valString) {
        try {
            // A non-numeric string is ignored, keeping the previous value.
            int val = Integer.valueOf(valString).intValue();
            getProgressBar().setValue(val);
        } catch (NumberFormatException nfe) {
        }
    }

    public String getValue() {
        // Returns the bar's current value as a decimal string.
        int val = getProgressBar().getValue();
        String result = Integer.toString(val);
        return result;
    }


}
