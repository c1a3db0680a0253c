/*
 * Builds the center panel of the export dialog: a bold heading, a read-only HTML text pane
 * explaining the export and the server command, and a labelled text field for the export file
 * name, placed in a GridBagLayout with fixed margins. Each component is created lazily by its
 * getter on first access, and initialize calls the getters in row order, so all of them exist once
 * the constructor returns. The HTML text is chosen by the default locale's language. Each
 * getDescriptionDE or getDescriptionEN call rebuilds it, stores it in the description field and
 * returns it. Callers read the typed file name through getTextFieldSelectedFile.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.common.FontUtils;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;

/**
 * Center panel of the ExportSesamDBDialog: a heading, a description of the export and the field
 * for the export file name. The file is written on the Sesam server, so the name is typed in and
 * not browsed for.
 */
public class ExportSesamDBPanel extends JPanel {

	private static final long serialVersionUID = -6023150418794527364L;
	private JLabel lblHead = null;
	private JTextPane textPane;
	/**
	 * Holds the HTML most recently built; each getDescriptionDE or getDescriptionEN call
	 * overwrites it.
	 */
	private String description;
	private SepLabel lblSelectedFile;
	private JTextField tfSelectedFile;

	public ExportSesamDBPanel() {
		super();
		initialize();
	}

	private void initialize() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Columns 0 and 3 are fixed 10-pixel margins; rows 2 and 4 are 5-pixel spacers between
		// the content rows.
		gridBagLayout.columnWidths = new int[]{10, 0, 0, 10, 0};
		// Row 0 is a 10-pixel top margin and row 6 a 5-pixel gap below the file row; the content
		// sits in rows 1, 3 and 5.
		gridBagLayout.rowHeights = new int[]{10, 0, 5, 0, 5, 0, 5, 0};
		// Only column 2, holding the file field, takes extra width, and only row 3, holding the
		// text pane, takes extra height.
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);
		GridBagConstraints gbc_lblHead = new GridBagConstraints();
		gbc_lblHead.fill = GridBagConstraints.BOTH;
		// Spanning columns 1 and 2 puts the heading across both the file label and the file field
		// below it.
		gbc_lblHead.gridwidth = 2;
		// Each cell keeps 5 pixels free below and to its right, so neighbouring rows and columns
		// never touch.
		gbc_lblHead.insets = new Insets(0, 0, 5, 5);
		gbc_lblHead.gridx = 1;
		gbc_lblHead.gridy = 1;
		add(getLblHead(), gbc_lblHead);
		GridBagConstraints gbc_textPane = new GridBagConstraints();
		gbc_textPane.fill = GridBagConstraints.BOTH;
		gbc_textPane.insets = new Insets(0, 0, 5, 5);
		gbc_textPane.gridwidth = 2;
		gbc_textPane.gridx = 1;
		gbc_textPane.gridy = 3;
		add(getTextPane(), gbc_textPane);
		GridBagConstraints gbc_lblSelectedFile = new GridBagConstraints();
		gbc_lblSelectedFile.fill = GridBagConstraints.BOTH;
		gbc_lblSelectedFile.insets = new Insets(0, 0, 5, 5);
		gbc_lblSelectedFile.gridx = 1;
		gbc_lblSelectedFile.gridy = 5;
		// Label and field share row 5; the label keeps its natural width in column 0-weight column
		// 1, while the field in column 2 takes the remaining width.
		add(getLblSelectedFile(), gbc_lblSelectedFile);
		GridBagConstraints gbc_tfSelectedFile = new GridBagConstraints();
		gbc_tfSelectedFile.fill = GridBagConstraints.BOTH;
		gbc_tfSelectedFile.insets = new Insets(0, 0, 5, 5);
		gbc_tfSelectedFile.gridx = 2;
		gbc_tfSelectedFile.gridy = 5;
		add(getTextFieldSelectedFile(), gbc_tfSelectedFile);
	}

	private JTextPane getTextPane() {
		if (textPane == null) {
			textPane = UIFactory.createJTextPane();
			textPane.setEditable(false);
			// The content type must be set before setText, otherwise the description's markup
			// would be shown as literal text instead of being rendered.
			textPane.setContentType("text/html");
			// The text is read once when the pane is first created, so a later change of the
			// default locale does not change what is shown.
			textPane.setText(getDescription());
			textPane.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
		}
		return textPane;
	}

	public String getDescription() {
		// Same locale rule as ImportSesamDBPanel: a German default with any country or variant gets
		// the German text.
		if (Locale.getDefault().getLanguage().equals(Locale.GERMAN.getLanguage())) {
			return getDescriptionDE();
		} else {
			return getDescriptionEN();
		}
	}

	public String getDescriptionDE() {
		String newline = "<br>";
		StringBuilder sb = new StringBuilder();
		// The German text uses the application font size as it is, while the English text uses two
		// less; with a 12-point font this gives font-size:12 here and font-size:10 in the English
		// variant.
		appendHead(sb, FontUtils.getDefaultApplicationFont().getSize());
		sb.append("Die aktuelle Sesam Datenbank wird in die unten angegebene Datei exportiert. ");
		sb.append("Die Datei wird auf dem Sesam Server geschrieben. ");
		sb.append("Dies kann einige Minuten dauern.");
		sb.append(newline);
		sb.append(newline);
		sb.append("Der folgende Befehl wird am Sesam Server abgesetzt:");
		sb.append(newline);
		sb.append(newline);
		sb.append("<B>");
		// The bracketed part is a placeholder in the shown text; the actual file name comes from
		// the text field, not from this string.
		sb.append("sm_db export -f [absoluter Pfad der Exportdatei]");
		sb.append("</B>");
		sb.append("</body>");
		sb.append("</html>");
		description = sb.toString();
		return description;
	}

	public String getDescriptionEN() {
		String newline = "<br>";
		StringBuilder sb = new StringBuilder();
		// Two points smaller than the German text, e.g. 14 becomes 12.
		appendHead(sb, FontUtils.getDefaultApplicationFont().getSize() - 2);
		sb.append("The current sesam database will be exported into the file given below. ");
		sb.append("The file is written on the Sesam server. ");
		sb.append("This may take several minutes.");
		sb.append(newline);
		sb.append(newline);
		sb.append("The following command is being executed on the Sesam server:");
		sb.append(newline);
		sb.append(newline);
		sb.append("<B>");
		sb.append("sm_db export -f [absolute path of the export file]");
		sb.append("</B>");
		sb.append("</body>");
		sb.append("</html>");
		description = sb.toString();
		return description;
	}

	/**
	 * Opens html, head, style and body but closes only style and head; each caller must append the
	 * closing body and html tags itself. The font size is written as a bare number with no unit,
	 * e.g. "font-size:12;", and the application font family is listed first, ahead of the generic
	 * fallbacks.
	 */
	private void appendHead(StringBuilder sb, int fontSize) {
		sb.append("<!DOCTYPE html>");
		sb.append("<html>");
		sb.append("<head>");
		sb.append("<style type=\"text/css\">");
		sb.append("body { font-family:");
		sb.append(FontUtils.getDefaultApplicationFont().getFamily());
		sb.append(", Arial, Helvetica, sans-serif;");
		sb.append("font-size:");
		sb.append(fontSize);
		sb.append(";");
		sb.append(" }");
		sb.append("</style>");
		sb.append("</head>");
		sb.append("<body>");
	}

	private SepLabel getLblSelectedFile() {
		if (lblSelectedFile == null) {
			lblSelectedFile = UIFactory.createSepLabel(I18n.get("ExportSesamDBDialog.Label.SelectedFile"));
		}
		return lblSelectedFile;
	}

	public JTextField getTextFieldSelectedFile() {
		if (tfSelectedFile == null) {
			tfSelectedFile = UIFactory.createJTextField();
			// The column count only sets the preferred width; the BOTH fill and the column weight
			// in the layout let the field grow wider.
			tfSelectedFile.setColumns(10);
		}
		return tfSelectedFile;
	}

	private JLabel getLblHead() {
		if (lblHead == null) {
			lblHead = UIFactory.createJLabel(I18n.get("ExportSesamDBDialog.Label.Head"));
			// The heading gets a bold font derived through FontUtils instead of the plain label
			// font.
			FontUtils.applyDerivedFont(lblHead, Font.BOLD, 2.0f);
		}
		return lblHead;
	}
}
