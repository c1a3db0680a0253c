/*
 * Wraps another Printable and decorates every page it prints with an optional centred header and
 * footer in a small gray monospaced font. For each page, print first moves the origin to the
 * imageable corner and draws the header and footer there. It then hands the delegate a copy of the
 * page format whose imageable area is shrunk by the margins plus room for both bands. When a
 * progress dialog is set, it also receives the current 1-based page number.
 */
package de.dorrora.swing.print.delegates;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.progress.ProgressDialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.text.MessageFormat;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;

public class DelegatingPrintable extends AbstractPrintable {

	@Getter
	@Setter
	private Printable delegate;

	@Getter
	@Setter
	private String header;

	@Getter
	@Setter
	private String footer;

	@Setter
	private Font headerFont;

	@Setter
	private Font textFont;

	@Getter
	@Setter
	private ProgressDialog progessDialog;

	public DelegatingPrintable(Printable delegate) {
		super();
		assert delegate != null;
		this.delegate = delegate;
	}

	/**
	 * Returns a font representing the default mono-spaced header-font.
	 */
	protected final Font getHeaderFont() {
		// Created lazily on first use and then cached; passing null to the setter makes the next
		// call create it again.
		if (headerFont == null) {
			headerFont = doCreateHeaderFont();
			assert headerFont != null;
		}
		return headerFont;
	}

	/**
	 * Returns a font representing the default or user-changed UIManager based mono-spaced UI-font.
	 */
	protected Font doCreateHeaderFont() {
		Font f = UIManager.getFont("Sesam.Font.monospacedFont");
		assert f != null;
		// The header and text fonts share the same UIManager font and differ only in size: 8pt
		// here, 10pt for text.
		return f.deriveFont(8f);
	}

	/**
	 * Returns a font representing the default text-font.
	 */
	protected final Font getTextFont() {
		if (textFont == null) {
			textFont = doCreateTextFont();
			assert textFont != null;
		}
		return textFont;
	}

	/**
	 * Returns a font representing the default or user-changed UIManager based mono-spaced UI-font.
	 */
	protected Font doCreateTextFont() {
		Font f = UIManager.getFont("Sesam.Font.monospacedFont");
		assert f != null;
		return f.deriveFont(10f);
	}

	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
		assert graphics != null;
		assert pageFormat != null;
		assert pageIndex >= 0;
		if(getProgessDialog() != null) {
			getProgessDialog().setDetailsMessage(I18n.get("PrintUtils.Message.Page", pageIndex + 1));
		}
		// Header, footer and delegate all draw relative to the imageable origin, because the
		// translated Graphics is passed on unchanged.
		graphics.translate(Double.valueOf(pageFormat.getImageableX()).intValue(), Double.valueOf(pageFormat.getImageableY()).intValue());
		graphics.setFont(getTextFont());
		graphics.setColor(Color.black);
		// A blank header or footer draws nothing, and the full shrunk area is still handed to the
		// delegate.
		if (StringUtils.isNotBlank(getHeader())) {
			printHeader(graphics, pageFormat, pageIndex, getHeader());
		}
		if(StringUtils.isNotBlank(getFooter())) {
			printFooter(graphics, pageFormat, pageIndex, getFooter());
		}
		Insets margins = getMargins();
		assert margins != null;
		// Working on a clone leaves the caller's PageFormat unchanged, so the margins are not
		// subtracted again on later pages.
		PageFormat pf = (PageFormat) pageFormat.clone();
		Paper paper = pf.getPaper();
		// With the default margins of 20, x grows by 20 and y by 20+10=30, width shrinks by 40 and
		// height by 20+10+20+10=60.
		paper.setImageableArea(paper.getImageableX()+margins.left, paper.getImageableY()+margins.top+margins.top/2, paper.getImageableWidth()-margins.left-margins.right, paper.getImageableHeight()-margins.top-margins.top/2-margins.bottom-margins.bottom/2);
		pf.setPaper(paper);
		// The delegate's return value is passed back unchanged, so the delegate alone decides how
		// many pages exist.
		return delegate.print(graphics, pf, pageIndex);
	}

	protected void printHeader(Graphics graphics, PageFormat pageFormat, int pageIndex, String header) {
		assert graphics != null;
		assert pageFormat != null;
		assert pageIndex >= 0;
		assert header != null;
		// The header is a MessageFormat pattern whose argument {0} is the 1-based page number, so
		// "Page {0}" on pageIndex 2 gives "Page 3".
		String text = MessageFormat.format(header, pageIndex + 1);
		assert StringUtils.isNotBlank(text);
		FontMetrics fm = graphics.getFontMetrics(getHeaderFont());
		assert fm != null;
		int textWidth = SwingUtilities.computeStringWidth(fm, text);
		Insets margins = getMargins();
		assert margins != null;
		// Centring example: width 500, margins 20, text 100 gives (500-40-100)/2=180, and the text
		// is drawn at 20+180=200. Wider text is clamped so it starts at 40.
		int x_offset = Double.valueOf((pageFormat.getImageableWidth() - margins.left - margins.right - textWidth) / 2d).intValue();
		if (x_offset < margins.left) {
			x_offset = margins.left;
		}
		// Baseline sits in the top band, e.g. top 20 and font height 10 give 10+5=15.
		int y_offset = margins.top / 2 + fm.getHeight() / 2;
		// Font and colour are restored afterwards so the delegate still draws in the black text
		// font.
		Font font = graphics.getFont();
		Color color = graphics.getColor();
		graphics.setFont(getHeaderFont());
		graphics.setColor(Color.gray);
		graphics.drawString(text, margins.left + x_offset, y_offset);
		graphics.setFont(font);
		graphics.setColor(color);
	}


	protected void printFooter(Graphics graphics, PageFormat pageFormat, int pageIndex, String footer) {
		assert graphics != null;
		assert pageFormat != null;
		assert pageIndex >= 0;
		assert footer != null;
		String text = MessageFormat.format(footer, pageIndex + 1);
		assert StringUtils.isNotBlank(text);
		FontMetrics fm = graphics.getFontMetrics(getHeaderFont());
		assert fm != null;
		int textWidth = SwingUtilities.computeStringWidth(fm, text);
		Insets margins = getMargins();
		assert margins != null;
		int x_offset = Double.valueOf((pageFormat.getImageableWidth() - margins.left - margins.right - textWidth) / 2d).intValue();
		if (x_offset < margins.left) {
			x_offset = margins.left;
		}
		// Baseline near the bottom edge, e.g. height 700, bottom 20 and font height 10 give
		// 700-20+5=685.
		int y_offset = Double.valueOf(pageFormat.getImageableHeight() - margins.bottom + fm.getHeight()/2).intValue();
		Font font = graphics.getFont();
		Color color = graphics.getColor();
		graphics.setFont(getHeaderFont());
		graphics.setColor(Color.gray);
		graphics.drawString(text, margins.left + x_offset, y_offset);
		graphics.setFont(font);
		graphics.setColor(color);
	}

}
