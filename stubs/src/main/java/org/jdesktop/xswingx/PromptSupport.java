// Stand-in for org.jdesktop.xswingx.PromptSupport of the xswingx library (not served by Maven Central): shows a prompt
// text in an empty Swing text component, in its disabled text colour, until something is typed. Written from this
// project's callers.
package org.jdesktop.xswingx;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public final class PromptSupport {

	private PromptSupport() {
	}

	public static void setPrompt(String promptText, JTextComponent textComponent) {
		Border border = textComponent.getBorder();
		if (border instanceof PromptBorder) {
			((PromptBorder) border).prompt = promptText;
			textComponent.repaint();
			return;
		}
		PromptBorder promptBorder = new PromptBorder(border, promptText);
		textComponent.setBorder(promptBorder);
		promptBorder.component = textComponent;
		textComponent.getDocument().addDocumentListener(promptBorder);
	}

	/** the component's own border, with the prompt painted inside it while the component is empty */
	private static final class PromptBorder implements Border, DocumentListener {
		private final Border border;
		private String prompt;
		private JTextComponent component;

		PromptBorder(Border border, String prompt) {
			this.border = border;
			this.prompt = prompt;
		}

		@Override
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			if (border != null) {
				border.paintBorder(c, g, x, y, width, height);
			}
			JTextComponent text = (JTextComponent) c;
			if (prompt == null || text.getDocument().getLength() > 0) {
				return;
			}
			Insets insets = getBorderInsets(c);
			FontMetrics metrics = g.getFontMetrics(text.getFont());
			int innerHeight = height - insets.top - insets.bottom;
			int baseline = y + insets.top + (innerHeight - metrics.getHeight()) / 2 + metrics.getAscent();
			g.setFont(text.getFont());
			g.setColor(text.getDisabledTextColor());
			g.drawString(prompt, x + insets.left, baseline);
		}

		@Override
		public Insets getBorderInsets(Component c) {
			return border == null ? new Insets(0, 0, 0, 0) : border.getBorderInsets(c);
		}

		@Override
		public boolean isBorderOpaque() {
			return border != null && border.isBorderOpaque();
		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			component.repaint();
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			component.repaint();
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
			component.repaint();
		}
	}
}
