/*
 * Pairs a ColoredProgressBar with a label on its right inside a bordered 120x16 panel, and lets
 * callers set the maximum and value as strings. getProgressBar creates the bar lazily. initialize
 * calls it while building the layout, so the bar exists before the other constructors set the
 * maximum and value.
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

	private JLabel label = null;

	private ColoredProgressBar progressBar = null;

	public JLabeledProgressBar(int val, int max, String text) {
		this(val, max);

		// This sets the text without the leading space that setText adds.
		label.setText(text);
	}

	public JLabeledProgressBar(int val, int max) {
		this();

		// Maximum goes first because the model clamps the value to its range. With val 150 and max
		// 200, setting the value first against the default maximum of 100 would store 100.
		getProgressBar().setMaximum(max);
		getProgressBar().setValue(val);
	}

	public JLabeledProgressBar() {
		this.initialize();

		this.customInit();
	}

	private void customInit() {

	}

	private void initialize() {

		label = new JLabel();
		label.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		this.setSize(120, 16);
		this.setLayout(new BorderLayout());
		this.setBorder(BorderFactory.createLineBorder(SystemColor.controlShadow, 1));
		this.setOpaque(false);
		this.setPreferredSize(new Dimension(120, 16));
		this.add(label, BorderLayout.EAST);
		this.add(getProgressBar(), BorderLayout.CENTER);
	}

	public ColoredProgressBar getProgressBar() {
		if (progressBar == null) {

			DefaultBoundedRangeModel defaultBoundedRangeModel = new DefaultBoundedRangeModel();
			defaultBoundedRangeModel.setValue(0);

			progressBar = new ColoredProgressBar();
			// Text drawing is off, so the bar shows only its colour fill.
			progressBar.setStringPainted(false);
			progressBar.setModel(defaultBoundedRangeModel);
		}
		return progressBar;
	}

	public void setText(String text) {
		label.setText(" " + text);
	}

	public void setMaximum(String maxString) {
		try {
			// A non-numeric or null string throws NumberFormatException here, which is swallowed,
			// leaving the maximum unchanged.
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

	public String getValue() {
		int val = getProgressBar().getValue();
		String result = Integer.toString(val);
		return result;
	}
}
