/*
 * Builds a tab panel holding a section header, a labelled whole-number spinner for retention time
 * in days, and a read-only blue description text below them, all placed on one GridBagLayout. The
 * constructor creates and places the widgets first and then fills in the description text. Callers
 * read the chosen value through the spinner returned by getEolSpinner.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextPane;
import javax.swing.SpinnerNumberModel;

/**
 * Tab "Life time/EOL" of RW expert settings dialog
 * <br>Contains settings for "Retention time".
 *
 */
public class RWEolPanel extends JPanel {

	private static final long serialVersionUID = -6535104703152812156L;
	private JLabel eolLabel;

	private JScrollPane descriptionScrollPane;
	private JSpinner eolSpinner;

	/** Hinweistext for the description */
	private JTextPane descriptionTextPane;
	/**
	 * Created as a field initializer, which runs before the constructor body, so the header
	 * already exists when initComponents adds it.
	 */
	private SectionHeaderLabel lblEol = UIFactory.createSectionHeaderLabel(I18n.get("Column.RetentionTime"));
    /**
    * Create the panel.
    */
    public RWEolPanel() {
    	initComponents();
    	// Must follow initComponents: descriptionTextPane is null until initComponents creates it,
    	// so swapping these calls would throw a NullPointerException.
    	customInit();
	}

    private void customInit(){
    	descriptionTextPane.setText(I18n.get("RWExpertOptsDialog.EOLDescription"));
    	// Copies the background of a freshly made label so the read-only text pane looks like
    	// plain label text rather than an input field.
    	descriptionTextPane.setBackground(UIFactory.createJLabel("").getBackground());
    }

	private void initComponents() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Columns 0 and 4 are 10px margins, column 2 is at least 100px wide for the spinner, and
		// column 3 (weight 1.0) takes all extra width.
		gridBagLayout.columnWidths = new int[]{10, 0, 100, 0, 10, 0};
		// Rows 0 and 5 are 10px margins, row 3 is a 15px gap before the description, and row 4
		// (weight 1.0) takes extra height so the description grows.
		gridBagLayout.rowHeights = new int[]{10, 0, 0, 15, 0, 10, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);

		GridBagConstraints gbc_lblEol = new GridBagConstraints();
		gbc_lblEol.gridwidth = 3;
		gbc_lblEol.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblEol.insets = new Insets(0, 0, 5, 0);
		gbc_lblEol.gridx = 1;
		gbc_lblEol.gridy = 1;
		add(lblEol, gbc_lblEol);

		eolLabel = UIFactory.createSepLabel(I18n.get("Label.RetentionTimeDays"));
		GridBagConstraints gbc_eolLabel = new GridBagConstraints();
		gbc_eolLabel.fill = GridBagConstraints.BOTH;
		gbc_eolLabel.insets = new Insets(0, 0, 5, 5);
		gbc_eolLabel.gridx = 1;
		gbc_eolLabel.gridy = 2;
		add(eolLabel, gbc_eolLabel);

		eolSpinner = UIFactory.createJSpinner();
		// Starts at 0 with minimum 0, no maximum (null) and step 1, so negative days cannot be
		// entered but there is no upper limit.
		eolSpinner.setModel(new SpinnerNumberModel(Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(1)));
		GridBagConstraints gbc_eolSpinner = new GridBagConstraints();
		gbc_eolSpinner.fill = GridBagConstraints.BOTH;
		gbc_eolSpinner.insets = new Insets(0, 0, 5, 5);
		gbc_eolSpinner.gridx = 2;
		gbc_eolSpinner.gridy = 2;
		add(eolSpinner, gbc_eolSpinner);

		descriptionScrollPane = UIFactory.createJScrollPane();
		descriptionTextPane = UIFactory.createJTextPane(false);
		descriptionTextPane.setEditable(false);
		descriptionTextPane.setForeground(Color.blue);
		descriptionScrollPane.setViewportView(descriptionTextPane);

		GridBagConstraints gbc_descriptionScrollPane = new GridBagConstraints();
		gbc_descriptionScrollPane.insets = new Insets(0, 0, 5, 5);
		gbc_descriptionScrollPane.fill = GridBagConstraints.BOTH;
		// Spans columns 1 to 3 like the header, in the only row that grows vertically.
		gbc_descriptionScrollPane.gridwidth = 3;
		gbc_descriptionScrollPane.gridx = 1;
		gbc_descriptionScrollPane.gridy = 4;
		add(descriptionScrollPane, gbc_descriptionScrollPane);
	}

	public JSpinner getEolSpinner() {
		return eolSpinner;
	}

	/**
	 * The tab title of this panel in the older expert options panel (nb.RWExpertOptsPanel), from the
	 * 007 copy.
	 */
	public String getTitle() {
		// A fixed literal, not looked up through I18n like the header text.
		return "EOL";
	}

}
