/*
 * A black panel that shows numeric text on ten Segment8 digit modules set in a row under a titled
 * border. setValue reads the text one character at a time. Each digit goes to the next module, and
 * a '.' puts a dot on the module before it; the remaining modules are then set to 0 and the panel
 * is repainted. setValue finds modules by child index, so it relies on the constructor adding them
 * to segPanel in order from left to right.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.borders.LineBorder;
import com.symantec.itools.javax.swing.borders.TitledBorder;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class SegDisplay extends JComponent {

	private static final long serialVersionUID = -5049774126029582644L;

	//
	// Member variables
	//

	/**
	 * The current maximum digits for the Segment Display = 10
	 */
	final int numDigits = 10;

	//
	// Constructors
	//

	/**
	 * Default Constructor
	 * 
	 */
    public SegDisplay() {
        setSize(280, 78);
        titledBorder1.setTitlePosition(6);
        titledBorder1.setBorder(lineBorder1);
        titledBorder1.setTitleJustification(3);
        titledBorder1.setTitleColor(Color.white);
        titledBorder1.setTitle("SMS THROUGHPUT METER");
        segPanel.setBorder(titledBorder1);
        // With no layout manager, the setBounds calls below decide where the modules sit.
        segPanel.setLayout(null);
        add(segPanel);
        segPanel.setBackground(java.awt.Color.black);
        segPanel.setBounds(0, 0, 280, 78);
        // Modules are 24 px wide and placed 26 px apart from x=10 (10, 36, …, 244), so the last
        // one ends at 268 inside the 280 px panel.
        segPanel.add(segment0);
        segment0.setBounds(10, 10, 24, 36);
        
        segPanel.add(segment1);
        segment1.setBounds(36, 10, 24, 36);
        
        segPanel.add(segment2);
        segment2.setBounds(62, 10, 24, 36);
        
        segPanel.add(segment3);
        segment3.setBounds(88, 10, 24, 36);
        
        segPanel.add(segment4);
        segment4.setBounds(114, 10, 24, 36);
        
        segPanel.add(segment5);
        segment5.setBounds(140, 10, 24, 36);
        
        segPanel.add(segment6);
        segment6.setBounds(166, 10, 24, 36);
        
        segPanel.add(segment7);
        segment7.setBounds(192, 10, 24, 36);
        
        segPanel.add(segment8);
        segment8.setBounds(218, 10, 24, 36);
        
        segPanel.add(segment9);
        segment9.setBounds(244, 10, 24, 36);
        // The border object is already attached to titledBorder1, so setting it up after that
        // still takes effect.
        lineBorder1.setRoundedCorners(true);
        lineBorder1.setLineColor(Color.white);

    }

	TitledBorder titledBorder1 = new TitledBorder();

	

	/**
	 * The Segment Display Panel
	 */
	JPanel segPanel = new JPanel();

	/**
	 * The ten segment modules, each representing one digit
	 */
	Segment8 segment0 = new Segment8();
	Segment8 segment1 = new Segment8();
	Segment8 segment2 = new Segment8();
	Segment8 segment3 = new Segment8();
	Segment8 segment4 = new Segment8();
	Segment8 segment5 = new Segment8();
	Segment8 segment6 = new Segment8();
	Segment8 segment7 = new Segment8();
	Segment8 segment8 = new Segment8();
	Segment8 segment9 = new Segment8();

	LineBorder lineBorder1 = new LineBorder();

	/**
	 * @see javax.swing.JComponent#getPreferredSize()
	 */
	@Override
	public Dimension getPreferredSize() {
		// Fixed at the same 280×78 as the constructor's size.
		return new Dimension(280, 78);
	}

	/**
	 * Shows the digits and dots of the given text on the segments.
	 * @param text
	 */

	public void setValue(String text) {
		// Null leaves the display as it is.
		if (text == null) {
			return;
		}

		int value = 0; // the current value to assign to the segment
		int segmentPos = 0; // the current segment position
		char c = ' '; // the current character

		int length = text.length();

		// Dots and other characters count toward the limit: "1.2.3.4.5.6" is cut to "1.2.3.4.5.",
		// which shows five digits.
		if (length > numDigits) {
			length = numDigits;
		}

		Segment8 s;

		for (int stringPos = 0; stringPos < length; stringPos++) {
			c = text.charAt(stringPos);

			// Characters that are neither digits nor '.' are skipped and do not use up a module.
			if (Character.isDigit(c)) {
				value = Character.getNumericValue(c);
				try {
					// The child index equals the module position; the catch covers a position
					// beyond the panel's children.
					s = (Segment8) segPanel.getComponent(segmentPos);
					s.setValue(value);
					s.setDot(false);
					segmentPos++;
				} catch (ArrayIndexOutOfBoundsException e) {
				}
			} else if (c == '.') {
				// A leading dot shows 0 with a dot on the first module, but the position does not
				// advance: ".5" ends up showing 5 with no dot.
				if (segmentPos == 0) {
					value = 0;

					try {
						s = (Segment8) segPanel.getComponent(segmentPos);
						s.setValue(value);
						s.setDot(true);
					} catch (ArrayIndexOutOfBoundsException e) {
					}

				} else {
					// the DOT arrives after the value
					try {
						// "3.5" puts 3 with a dot on module 0 and 5 on module 1.
						s = (Segment8) segPanel.getComponent(segmentPos - 1);
						s.setDot(true);
					} catch (ArrayIndexOutOfBoundsException e) {
					}
				}
			}
		}

		// clear the rest of the segment panel if there is some left

		if (segmentPos < numDigits) {
			// For "42", modules 2 to 9 are set to 0 with no dot.
			for (; segmentPos < numDigits; segmentPos++) {
				try {
					s = (Segment8) segPanel.getComponent(segmentPos);
					s.setValue(0);
					s.setDot(false);
				} catch (ArrayIndexOutOfBoundsException e) {
				}
			}
		}

		repaint();
	}

	String getCVSId() {
		return "$Id: SegDisplay.java,v 1.10 2010/07/06 07:06:26 sesam Exp $";
	}
}
