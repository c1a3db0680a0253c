/*
 * Fixed-size panel with a progress bar in the centre and a text label on its right. The bar is
 * created lazily by getProgressBar and then reused. The no-argument constructor builds the label
 * and the bar, and the other constructors chain to it before using them. Value and maximum can be
 * set from strings, and text that is not an integer is ignored.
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
		// Text given here is shown without the leading space that setText adds.
		label.setText(text);
	}

	public JLabeledProgressBar(int val, int max) {
		this();
		getProgressBar().setMaximum(max);
		getProgressBar().setValue(val);
	}

	public JLabeledProgressBar() {
		initialize();
		customInit();
	}

	/**
	 * Nach der Erzeugung der Standardobjekte durch initialize() wird diese
	 * Methode aufgerufen, so dass hier weitere Objekte initialisiert werden
	 * koennen.
	 * 
	 */
	private void customInit() {
	}

	private void initialize() {
		label = new JLabel();
		label.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		setSize(120, 16);
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createLineBorder(SystemColor.controlShadow, 1));
		setOpaque(false);
		setPreferredSize(new Dimension(120, 16));
		add(label, BorderLayout.EAST);
		add(getProgressBar(), BorderLayout.CENTER);
	}

	/**
	 * The first call creates the bar with a fresh model starting at 0 and no painted string; later
	 * calls return the same instance.
	 */
	private ColoredProgressBar getProgressBar() {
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
		label.setText(" " + text);
	}

	/**
	 * A string such as "abc" leaves the maximum unchanged instead of throwing.
	 */
	public void setMaximum(String maxString) {
		try {
			int max = Integer.valueOf(maxString);
			getProgressBar().setMaximum(max);
		} catch (NumberFormatException e) {
			// don't care
		}
	}

	public void setValue(String valString) {
		try {
			int val = Integer.valueOf(valString);
			getProgressBar().setValue(val);
		} catch (NumberFormatException e) {
			// don't care
		}
	}

	/**
	 * Reads from the bar's model, so a value set outside the range comes back clamped by that
	 * model.
	 */
	public String getValue() {
		int val = getProgressBar().getValue();
		String result = Integer.toString(val);
		return result;
	}
}
