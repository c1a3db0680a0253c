/*
 * Prints a snapshot of a text component's document, taken when this object is built. The document
 * is deep-copied into a fresh editor pane, text area or text field, and that copy's own printable
 * does the work. When no copy can be made, nothing is printed.
 */
package de.dorrora.swing.print.delegates;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JEditorPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public class TextPrintable implements Printable {

	private final Document document;
	private final JTextComponent component;
	private final Printable printable;

	public TextPrintable(JTextComponent component) {
		super();
		assert component != null;
		this.document = cloneDocument(component.getDocument());
		JTextComponent c = null;
		if (document != null) {
			// An editor pane copy keeps the source's content type and editor kit. Any other
			// component type, or a failed document copy, leaves component and printable null.
			if (component instanceof JEditorPane) {
				c = new JEditorPane(((JEditorPane) component).getContentType(), null);
				((JEditorPane) c).setEditorKit(((JEditorPane) component).getEditorKit());
				c.setDocument(document);
			} else if (component instanceof JTextArea) {
				c = new JTextArea(document);
			} else if (component instanceof JTextField) {
				c = new JTextField(document, null, 0);
			}
		}
		this.component = c;
		// Passing null for both formats means the component's printable adds no header or footer.
		this.printable = this.component != null ? this.component.getPrintable(null, null) : null;
	}

	private Document cloneDocument(Document d) {
		Document doc = null;
		if (d != null) {
			// Deep copy by serializing to a byte array and reading it back, so later edits on
			// screen do not change the printed text.
			try (ByteArrayOutputStream b = new ByteArrayOutputStream(); ObjectOutputStream os = new ObjectOutputStream(b);) {
				os.writeObject(d);
				os.close();
				try (ByteArrayInputStream i = new ByteArrayInputStream(b.toByteArray()); ObjectInputStream is = new ObjectInputStream(i);) {
					doc = (Document) is.readObject();
				}
			} catch (IOException | ClassNotFoundException x) {
				// document could not be copied; nothing will be printed
			}
		}
		return doc;
	}

	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
		// Without a printable, page 0 already reports NO_SUCH_PAGE, so the job prints no pages.
		if (printable == null) {
			return NO_SUCH_PAGE;
		}
		return printable.print(graphics, pageFormat, pageIndex);
	}

}
