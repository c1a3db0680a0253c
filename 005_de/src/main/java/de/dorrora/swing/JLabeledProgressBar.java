/*
 * A progress bar with a text label on its right, 120 by 16 pixels by default, that takes its
 * maximum and value as strings. Each constructor chains down to the no-argument one, which builds
 * the layout before any value is applied. Strings that can't be parsed are ignored.
 */
package de.dorrora.swing;

import de.dorrora.sesam.gui.client.SepFont;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class JLabeledProgressBar extends JPanel {



	private static final long serialVersionUID = 9008253154671587284L;

	private JLabel label =null;
	private ColoredProgressBar progressBar = null;

	public JLabeledProgressBar(final int val, final int max, final String text) {
		this(val, max);
		// Sets the label directly, so unlike setText no leading space is added.
		label.setText(text);
	}
	
	public JLabeledProgressBar(final int val, final int max) {
		this();
		// The maximum is set before the value because the model clamps the value into its range.
		// With the default maximum of 100, val 150 and max 200 would otherwise end at 100.
		getProgressBar().setMaximum(max);
		getProgressBar().setValue(val);
	}
	
	
	public JLabeledProgressBar() {
		super();
		initialize();
		customInit();
	}
	


	private void customInit() {
		
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		label = new JLabel();
		label.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		this.setSize(120, 16);
		this.setLayout(new BorderLayout());
		this.setBorder(BorderFactory.createLineBorder(SystemColor.controlShadow, 1));
		this.setOpaque(false);
		this.setPreferredSize(new Dimension(120, 16));
		this.add(label,BorderLayout.EAST);
		this.add(getProgressBar(),BorderLayout.CENTER);
	}

	/**
	 * This method initializes progressBar	
	 * 	
	 * @return de.dorrora.swing.ColoredProgressBar	
	 */
	public ColoredProgressBar getProgressBar() {
		if (progressBar == null) {
			// A new model starts with a range of 0 to 100 and a value of 0. The bar paints no
			// string, so the label carries all the text.
			final DefaultBoundedRangeModel defaultBoundedRangeModel = new DefaultBoundedRangeModel();
			defaultBoundedRangeModel.setValue(0);
			progressBar = new ColoredProgressBar();
			progressBar.setStringPainted(false);
			progressBar.setModel(defaultBoundedRangeModel);
		}
		return progressBar;
	}
	
	public void setText(final String text) {
		// Prefixes one space, so setText("done") displays " done" beside the bar.
		label.setText(" "+text);
	}
	
	public void setMaximum(final String maxString){
		try {
			// A null or non-numeric string such as "abc" throws NumberFormatException and leaves
			// the maximum unchanged, while "50" sets it to 50.
			final int max = Integer.valueOf(maxString);
			getProgressBar().setMaximum(max);
		} catch (final NumberFormatException e) {
			// Ignore
		}
	}
	
	public void setValue(final String valString){
		try {
			final int val = Integer.valueOf(valString);
			getProgressBar().setValue(val);
		} catch (final NumberFormatException e) {
			// Ignore
		}
	}
	
	public String getValue(){
		final int val= getProgressBar().getValue();
		final String result = Integer.toString(val);
		return result;
	}

}
