package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.borders.LineBorder;
import com.symantec.itools.javax.swing.borders.TitledBorder;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class SegDisplay extends JComponent {
	private static final long serialVersionUID = -5049774126029582644L;
	final int numDigits = 10;

	// Construtor
	public SegDisplay() {
		// The layout is null, so the sizes and bounds set here are the only geometry; the fields
		// used below are initialised before this body runs.
		setSize(280, 78);
		titledBorder1.setTitlePosition(6);
		titledBorder1.setBorder(lineBorder1);
		titledBorder1.setTitleJustification(3);
		titledBorder1.setTitleColor(Color.white);
		titledBorder1.setTitle("SMS THROUGHPUT METER");
		segPanel.setBorder(titledBorder1);
		// Without a layout manager each segment stays exactly at its setBounds position.
		segPanel.setLayout(null);
		this.add(segPanel);
		segPanel.setBackground(Color.black);
		segPanel.setBounds(0, 0, 280, 78);
		// Segments must be added in left-to-right order: setValue addresses them by index through
		// getComponent, so index 0 is the leftmost digit.
		segPanel.add(segment0);
		// Pitch is 26 px with 24 px wide digits: the last starts at 10 + 9 * 26 = 244 and ends at
		// 268, inside the 280 px panel.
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
		lineBorder1.setRoundedCorners(true);
		lineBorder1.setLineColor(Color.white);
	}

	TitledBorder titledBorder1 = new TitledBorder();
	JPanel segPanel = new JPanel();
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

	// Override getPreferredSize method
	@Override
	public Dimension getPreferredSize() {
		// Kept equal to the size in the constructor, as the panel does not size itself.
		return new Dimension(280, 78);
	}

	// Methode um die Zahl auf dem Display zu setzen, wenn String uebergeben
	// wird.
	public void setValue(String valStr) {

		// Ueberfuehren der General-Komponente in die spezielle
		// Komponente

		if (valStr == null)
			return;

		int i, part = 0;
		int val = 0;
		// Only the first 10 characters are read, and dots count toward them, so "123.4567890"
		// loses its final digit.
		int len = valStr.length();
    	Segment8 s8;

		// Ueberpruefen ob die uebergebene Zahl
		// weniger als 10 Stellen hat, wenn nicht,
		// werden die ersten 10 Stellen genommen, da
		// nur 10 Stellen Anzeigbar sind
		if( len > 10 )
    		len = 10;

		// Digits are right-aligned: count them first so the leftmost one lands at offset.
		int offset = 10;
		for (i = 0; i < len; i++)
			if (Character.isDigit(valStr.charAt(i)))
				offset--;

		// Durchgehen des String 
		// in der for Schleife, die einzelnen 
		// Segmente werden mit den Zahlen an
		// der entsprechenden Stelle besetzt
		for (i = 0; i < len; i++) {

			// Characters other than digits and '.' are skipped and take no segment.
			char c;

			// Char bestimmen, der als naechstes
			// Uebergeben wird
			c = valStr.charAt(i);

			if (Character.isDigit(c)) {
				val = Character.getNumericValue(c);
				try {
    				// Digits are right-aligned; part counts the digits placed so far.
    				s8 = (Segment8)segPanel.getComponent(offset + part);
    				s8.setValue(val);
    				s8.setDot(false);
					part++;
				}
				catch (ArrayIndexOutOfBoundsException e) {
				}
			}

			else {
				// A dot takes no segment of its own; it lights the dot of the digit before it.
				if (c == '.') {

					// Wenn "." an der Stelle 0
					// dann eigenes Handling, weil es
					// angezeigt werden muss
					if (part == 0) {
						// With no digit yet, the first digit segment shows "0." so a leading dot
						// stays visible; part is not advanced.
						val = 0;
						try {
	        				s8 = (Segment8)segPanel.getComponent(offset + part);
	        				s8.setValue(val);
	        				s8.setDot(true);
						} catch (ArrayIndexOutOfBoundsException e) {
						}
					} else {
						try {
	        				s8 = (Segment8)segPanel.getComponent(offset + part - 1);
	        				s8.setDot(true);
						} catch (ArrayIndexOutOfBoundsException e) {
						}
					}

				}
			}
		}
		// Ueberpruefen, ob das char Array der
		// vonlaenge 10 ist oder kleiner, wenn kleiner, dann
		// mit null uebernehmen und ausgeben
		if (part < 10) {
			// Unused segments on the left show 0 with no dot, so "42" is shown as 0000000042.
			for (part = 0; part < offset; part++) {
				try {
        			s8 = (Segment8)segPanel.getComponent(part);
        			s8.setValue(0);
        			s8.setDot(false);
				}
				// Ignorieren
				catch (ArrayIndexOutOfBoundsException e) {
				}
			}
		}
		this.repaint();
	}

}
