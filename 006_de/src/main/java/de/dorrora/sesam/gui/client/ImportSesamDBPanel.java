/*
 * Builds a Swing panel for importing a database export file: a bold heading, a read-only HTML pane
 * that warns the running database will be overwritten and shows the server command, and a row with
 * a label, a text field and a browse button. The constructor lays the components out with
 * GridBagLayout, and each getter creates its component lazily on first call so that initialize can
 * add it. The button and text field have public getters so outside code can wire up file
 * selection, since the panel adds no listeners itself.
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

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;

public class ImportSesamDBPanel extends JPanel {

	private static final long serialVersionUID = 5723308479939736722L;
	private JLabel lblHead = null;
	private JTextPane textPane;
	/**
	 * Holds the HTML last built by getDescriptionDE or getDescriptionEN; each call overwrites it,
	 * and nothing in this class reads it back.
	 */
	private String description;
	private JButton cliBroButton;
	private SepLabel lblSelectedFile;
	private JTextField tfSelectedFile;
	
	public ImportSesamDBPanel() {
		super();
		initialize();
		// customInit must follow initialize, because cliBroButton exists only after
		// getCliBroButton has run inside initialize; in the other order setIcon would throw a
		// NullPointerException.
		customInit();
	}

	private void customInit() {
		cliBroButton.setIcon(null);
	}

	private void initialize() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Columns 0 and 4 are 10-pixel margins and column 2, the text field, takes all extra width
		// through weight 1.0. In the rows, 1 is the heading, 3 is the description, which grows
		// vertically, and 5 is the file row, with 5-pixel spacer rows in between.
		gridBagLayout.columnWidths = new int[]{10, 0, 0, 0, 10, 0};
		gridBagLayout.rowHeights = new int[]{10, 0, 5, 0, 5, 0, 5, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);
		GridBagConstraints gbc_lblHead = new GridBagConstraints();
		gbc_lblHead.fill = GridBagConstraints.BOTH;
		// Spanning three columns, 1 to 3, lets the heading and the description cover the label,
		// field and button below them.
		gbc_lblHead.gridwidth = 3;
		gbc_lblHead.insets = new Insets(0, 0, 5, 5);
		gbc_lblHead.gridx = 1;
		gbc_lblHead.gridy = 1;
		add(getLblHead(), gbc_lblHead);
		GridBagConstraints gbc_textPane = new GridBagConstraints();
		gbc_textPane.fill = GridBagConstraints.BOTH;
		gbc_textPane.insets = new Insets(0, 0, 5, 5);
		gbc_textPane.gridwidth = 3;
		gbc_textPane.gridx = 1;
		gbc_textPane.gridy = 3;
		add(getTextPane(), gbc_textPane);
		GridBagConstraints gbc_lblSelectedFile = new GridBagConstraints();
		gbc_lblSelectedFile.fill = GridBagConstraints.BOTH;
		gbc_lblSelectedFile.insets = new Insets(0, 0, 5, 5);
		gbc_lblSelectedFile.gridx = 1;
		gbc_lblSelectedFile.gridy = 5;
		add(getLblSelectedFile(), gbc_lblSelectedFile);
		GridBagConstraints gbc_tfSelectedFile = new GridBagConstraints();
		gbc_tfSelectedFile.fill = GridBagConstraints.BOTH;
		gbc_tfSelectedFile.insets = new Insets(0, 0, 5, 5);
		gbc_tfSelectedFile.gridx = 2;
		gbc_tfSelectedFile.gridy = 5;
		add(getTextFieldSelectedFile(), gbc_tfSelectedFile);
		GridBagConstraints gbc_cliBroButton = new GridBagConstraints();
		gbc_cliBroButton.insets = new Insets(0, 0, 5, 5);
		gbc_cliBroButton.fill = GridBagConstraints.BOTH;
		gbc_cliBroButton.gridx = 3;
		gbc_cliBroButton.gridy = 5;
		add(getCliBroButton(), gbc_cliBroButton);
	}

	private JTextPane getTextPane() {
		if (textPane == null) {
			textPane = UIFactory.createJTextPane();
			textPane.setEditable(false);
			textPane.setContentType("text/html");
			// The text is built once, when the pane is created, so later changes to the default
			// locale or application font don't reach it.
			textPane.setText(getDescription());
			textPane.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
		}
		return textPane;
	}
	
	public String getDescription() {
		// Only the language is compared, so a German default with any country or variant, such
		// as de_DE, gets the German text.
		if (Locale.getDefault().getLanguage().equals(Locale.GERMAN.getLanguage())) {
			return getDescriptionDE();
		} else {
			return getDescriptionEN();
		}
	}

	public String getDescriptionDE() {
		String newline = "<br>";
		StringBuilder sb = new StringBuilder();
		sb.append("<!DOCTYPE html>");
		sb.append("<html>");
		sb.append("<head>");
		sb.append("<style type=\"text/css\">");
		sb.append("body { font-family:");
		// The application's font family comes first in the CSS list, with common families after it
		// as fallbacks if it isn't available to the HTML renderer.
		sb.append(FontUtils.getDefaultApplicationFont().getFamily());
		sb.append(", Arial, Helvetica, sans-serif;");
		sb.append("font-size:");
		// The German text uses the application font size as it is, while the English text uses two
		// points less; with size 12 that gives 12 here and 10 there. Neither value carries a CSS
		// unit.
		sb.append(FontUtils.getDefaultApplicationFont().getSize());
		sb.append(";");
		sb.append(" }");
		sb.append("</style>");
		sb.append("</head>");
		sb.append("<body>");
		sb.append("Um eine Sesam Datenbank Export Datei einzuspielen, wird ");
		sb.append("die unten ausgewählte Datenbankdatei importiert und eventuell anfallende Datenbankanpassungen durchgeführt.");
		sb.append("Dies kann einige Minuten dauern.");
		sb.append("<h3>");
		sb.append("Achtung: Die aktuell laufende Sesam Datenbank wird dabei überschrieben! ");
		sb.append("</h3>");
		sb.append("Der folgende Befehl wird am Sesam server abgesetzt:");
		sb.append(newline);
		sb.append(newline);
		sb.append("<B>");
		// The command is only shown as text; this panel does not run it.
		sb.append("sm_db_update update -i [absoluter Pfad von db_import_file]");
		sb.append("</B>");
		sb.append("</body>");
		sb.append("</html>");
		description = sb.toString();
		return description;
	}

	public String getDescriptionEN() {
		String newline = "<br>";
		StringBuilder sb = new StringBuilder();
		sb.append("<!DOCTYPE html>");
		sb.append("<html>");
		sb.append("<head>");
		sb.append("<style type=\"text/css\">");
		sb.append("body { font-family:");
		sb.append(FontUtils.getDefaultApplicationFont().getFamily());
		sb.append(",arial,helvetica;");
		sb.append("font-size:");
		// Subtracting 2 makes the English text smaller than the German; for example, an
		// application font of 14 gives 12.
		sb.append(FontUtils.getDefaultApplicationFont().getSize()-2);
		sb.append(";");
		sb.append(" }");
		sb.append("</style>");
		sb.append("</head>");
		sb.append("<body>");
		sb.append("To import a sesam database file, ");
		sb.append("the chosen database file will be imported and neccessary database adjustments will be made.");
		sb.append("This may take several minutes.");
		sb.append("<h3>");
		sb.append("Attention: Be aware that the current Sesam Database will be overwritten! ");
		sb.append("</h3>");
		sb.append("The following command is being executed on the Sesam server:");
		sb.append(newline);
		sb.append(newline);
		sb.append("<B>");
		sb.append("sm_db_update update -i [absolute path of db_import_file]");
		sb.append("</B>");
		sb.append("</body>");
		sb.append("</html>");
		description = sb.toString();
		return description;
	}

	public JButton getCliBroButton() {
		if (cliBroButton == null) {
			// The caption comes from the I18n key, so the button text follows the loaded
			// translations.
			cliBroButton = UIFactory.createJButton(I18n.get("Button.Browse"));
		}
		return cliBroButton;
	}
	private SepLabel getLblSelectedFile() {
		if (lblSelectedFile == null) {
			lblSelectedFile = UIFactory.createSepLabel(I18n.get("ImportSesamDBDialog.Label.SelectedFile"));
		}
		return lblSelectedFile;
	}
	public JTextField getTextFieldSelectedFile() {
		if (tfSelectedFile == null) {
			tfSelectedFile = UIFactory.createJTextField();
			// Ten columns only sets the preferred width; fill BOTH and the column weight let the
			// field stretch beyond it.
			tfSelectedFile.setColumns(10);
		}
		return tfSelectedFile;
	}

	private JLabel getLblHead() {
		if (lblHead == null) {
			lblHead = UIFactory.createJLabel(I18n.get("ImportSesamDBDialog.Label.Head"));
			// The heading gets a bold font derived from its current one, which sets it apart from
			// the description below.
			FontUtils.applyDerivedFont(lblHead, Font.BOLD, 2.0f);
		}
		return lblHead;
	}
}
