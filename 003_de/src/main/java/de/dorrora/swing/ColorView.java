package de.dorrora.swing;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.PlainView;
import javax.swing.text.Segment;
import javax.swing.text.Utilities;

/**
 * A plain text view that paints each word found in keywords in the color stored for it, and the
 * other text in the foreground color (ColorEditorKit
 * creates one per element, Protocol fills keywords with its error codes and their color).
 */
public class ColorView extends PlainView {

	/** Words and their colors, shared by all views. */
	public static Hashtable<String, Color> keywords = new Hashtable<String, Color>();

	private static final Pattern RUNS = Pattern.compile("\\w+|\\W+");

	public ColorView(Element elem) {
		super(elem);
	}

	@Override
	protected float drawUnselectedText(Graphics2D g, float x, float y, int p0, int p1) throws BadLocationException {
		Matcher m = RUNS.matcher(getDocument().getText(p0, p1 - p0));
		while (m.find()) {
			Color color = keywords.get(m.group());
			g.setColor(color != null ? color : getContainer().getForeground());
			Segment s = new Segment();
			getDocument().getText(p0 + m.start(), m.end() - m.start(), s);
			x = Utilities.drawTabbedText(s, x, y, g, this, p0 + m.start());
		}
		return x;
	}
}
