/*
 * Builds a tab panel with a section header, a FilterPanel and a read-only description. The
 * description's message gets a 0 or 1 parameter depending on whether the given RWComponents has
 * its complete-shadow radio button selected. The panel also hands out a pattern text area and its
 * scroll pane, which are created on the first getter call and are never added to this panel's
 * layout. The constructor builds the layout first and fills in the text afterwards.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import de.dorrora.sesam.gui.client.LocalStrings;
import javax.swing.JTextArea;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.wizard.expertopts.FilterPanel;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class RWPatternFilterPanel extends JPanel {

	private static final long serialVersionUID = -5462415326375713652L;
	private FilterPanel filterPanel;
	private SectionHeaderLabel lblFilter = UIFactory.createSectionHeaderLabel(I18n.get("Label.Filter"));

	private JScrollPane descriptionScrollPane;

	/** Hinweistext for the description */
	private JTextPane descriptionTextPane;

	/**
	 * Create the panel.
	 * @param components RWComponents
	 */
	public RWPatternFilterPanel(RWComponents components) {
		// Order matters: customInit writes into descriptionTextPane, which exists only after
		// initComponents.
		initComponents();
		customInit(components);
	}

	/**
	 * The older form without components (the panel factory RWPanelFactory creates it so).
	 */
	public RWPatternFilterPanel() {
		// With null components the description always gets the parameter 1, the same as when the
		// complete option is not selected.
		this(null);
	}

	private void customInit(RWComponents components) {
		boolean isFullRestore = false;
		if (components != null){
			// Read once at construction; later changes to the radio button do not update the
			// description.
			isFullRestore = components.getRbShadowComplete().isSelected();
		}
		// Passes 0 when the complete-shadow option is selected and 1 otherwise, for example when
		// components is null.
		descriptionTextPane.setText(I18n.get("RWExpertOptsDialog.FilterDescription", isFullRestore ? 0 : 1));
		descriptionTextPane.setBackground(UIFactory.createJLabel("").getBackground());
	}

	private void initComponents() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Columns 0 and 2 are 5px margins; column 1 (weight 1.0) holds all content and takes all
		// extra width.
		gridBagLayout.columnWidths = new int[] { 5, 0, 5, 0 };
		// Row 2 holds no component and has height 0. Row 5 is a 10px bottom margin.
		gridBagLayout.rowHeights = new int[] { 5, 0, 0, 0, 0, 10, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 1.0, 0.0, Double.MIN_VALUE };
		// Rows 3 and 4 both have weight 1.0, so the filter panel and the description share any
		// extra height equally.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 1.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		GridBagConstraints gbc_lblFilter = new GridBagConstraints();
		gbc_lblFilter.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblFilter.insets = new Insets(0, 0, 5, 0);
		gbc_lblFilter.gridx = 1;
		gbc_lblFilter.gridy = 1;
		add(lblFilter, gbc_lblFilter);

		filterPanel = new FilterPanel();
		GridBagConstraints gbc_filterPanel = new GridBagConstraints();
		gbc_filterPanel.fill = GridBagConstraints.BOTH;
		gbc_filterPanel.insets = new Insets(0, 0, 5, 5);
		gbc_filterPanel.gridx = 1;
		gbc_filterPanel.gridy = 3;
		add(filterPanel, gbc_filterPanel);

		descriptionScrollPane = UIFactory.createJScrollPane();
		descriptionTextPane = UIFactory.createJTextPane(false);
		descriptionTextPane.setEditable(false);
		descriptionTextPane.setForeground(Color.blue);
		descriptionScrollPane.setViewportView(descriptionTextPane);

		GridBagConstraints gbc_descriptionScrollPane = new GridBagConstraints();
		gbc_descriptionScrollPane.insets = new Insets(0, 0, 5, 5);
		gbc_descriptionScrollPane.fill = GridBagConstraints.BOTH;
		gbc_descriptionScrollPane.gridx = 1;
		gbc_descriptionScrollPane.gridy = 4;
		add(descriptionScrollPane, gbc_descriptionScrollPane);
	}

	public FilterPanel getFilterPanel() {
		return filterPanel;
	}

	/**
	 * The tab title of this panel in the older expert options panel (nb.RWExpertOptsPanel), from the
	 * 007 copy.
	 */
	public String getTitle() {
		// Looked up through LocalStrings rather than I18n, which the header and description use.
		return LocalStrings.getString("RWExpertOptsDialog.TabbedPane_Filter");
	}

	// The pattern text of the older expert options panel (nb.RWExpertOptsPanel), from the 007 copy; this
	// panel does not show them, they are created on first use.
	private JTextArea patternArea;
	private JScrollPane patternScrollPane;

	/**
	 * Creates the area on the first call only and returns the same instance afterwards: 5 rows by
	 * 20 columns, wrapping at word boundaries.
	 */
	public JTextArea getPatternArea() {
		if (patternArea == null) {
			patternArea = new JTextArea();
			patternArea.setColumns(20);
			patternArea.setLineWrap(true);
			patternArea.setRows(5);
			patternArea.setWrapStyleWord(true);
		}
		return patternArea;
	}

	public JScrollPane getPatternScrollPane() {
		if (patternScrollPane == null) {
			patternScrollPane = new JScrollPane();
			// Goes through getPatternArea, so whichever getter is called first, both refer to the
			// one shared text area.
			patternScrollPane.setViewportView(getPatternArea());
		}
		return patternScrollPane;
	}

}
