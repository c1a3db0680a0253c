/*
 * Builds a tab panel with a wrapping text area where the user enters file filter patterns, above a
 * read-only blue description put together from six localized lines. The constructor passes a
 * localized title and icon to the FloorTabPanel superclass, then initComponents creates and lays
 * out the widgets, and customInit fills in the description. customInit must run after
 * initComponents because it writes to the text pane created there. Callers read or preset the
 * patterns through getPatternArea.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SesamIconsFactory;

import java.awt.Color;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle;

public class RWPatternFilterPanel extends FloorTabPanel {

	private static final long serialVersionUID = -5462415326375713652L;
    /**
     * Title and icon are static so they already exist when the constructor hands them to the
     * superclass constructor.
     */
    private static final String _title = LocalStrings.getString("RWExpertOptsDialog.TabbedPane_Filter"); //$NON-NLS-1$
	private static final Icon _icon = SesamIconsFactory.getImageIcon("/images/hugo.gif");
    private JScrollPane descriptionScrollPane;
    private JTextPane descriptionTextPane;
    private JTextArea patternArea;
    private JLabel patternLabel;
    private JScrollPane patternScrollPane;

	public RWPatternFilterPanel() {
		super(_title, _icon);
		initComponents();
		customInit();
	}
	/**
	 * The six lines are joined with no separators, so any line breaks or spacing must come from
	 * the localized strings themselves.
	 */
	private void customInit() {
		StringBuffer sb = new StringBuffer();
		sb.append(LocalStrings.getString("RWExpertOptsDialog.Filter_description_line_1"));
		sb.append(LocalStrings.getString("RWExpertOptsDialog.Filter_description_line_2"));
		sb.append(LocalStrings.getString("RWExpertOptsDialog.Filter_description_line_3"));
		sb.append(LocalStrings.getString("RWExpertOptsDialog.Filter_description_line_4"));
		sb.append(LocalStrings.getString("RWExpertOptsDialog.Filter_description_line_5"));
		sb.append(LocalStrings.getString("RWExpertOptsDialog.Filter_description_line_6"));
		descriptionTextPane.setText(sb.toString());
		// Copies a fresh JLabel's background so the read-only pane looks like label text instead
		// of an input field.
		descriptionTextPane.setBackground(new JLabel().getBackground());
	}
	private void initComponents() {
        patternLabel = new JLabel();
        patternScrollPane = new JScrollPane();
        patternArea = new JTextArea();
        descriptionScrollPane = new JScrollPane();
        descriptionTextPane = new JTextPane();
        // Loads the bundle by path; a missing key makes getString throw MissingResourceException
        // while the panel is being built.
        ResourceBundle bundle = ResourceBundle.getBundle("de/dorrora/sesam/gui/client/resources/LocalStrings");
        patternLabel.setText(bundle.getString("RWExpertOptsDialog.Label_File_filter"));
        // Five rows by twenty columns set the preferred size; word wrapping keeps long patterns
        // within the width, so the area only scrolls vertically.
        patternArea.setColumns(20);
        patternArea.setLineWrap(true);
        patternArea.setRows(5);
        patternArea.setWrapStyleWord(true);
        patternScrollPane.setViewportView(patternArea);
        descriptionScrollPane.setBorder(null);
        descriptionTextPane.setEditable(false);
        // Style 0 is Font.PLAIN.
        descriptionTextPane.setFont(new Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
        descriptionTextPane.setForeground(Color.blue);
        descriptionScrollPane.setViewportView(descriptionTextPane);
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // All three components share one column between container gaps; both scroll panes prefer
        // 263 pixels and may grow to 32767 (Short.MAX_VALUE), so they stretch with the panel
        // width.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(patternScrollPane, GroupLayout.Alignment.LEADING, -1, 263, 32767).addComponent(descriptionScrollPane, GroupLayout.Alignment.LEADING, -1, 263, 32767).addComponent(patternLabel, GroupLayout.Alignment.LEADING)).addContainerGap()));
        // The label, pattern pane and description pane stack top to bottom; the pattern pane is
        // fixed at 46 pixels (-2 is PREFERRED_SIZE for min and max), while the description pane
        // prefers 74 and takes any extra height.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(patternLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(patternScrollPane, -2, 46, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(descriptionScrollPane, -1, 74, 32767).addContainerGap()));
    }
	/**
	 * Returns the live text area itself, so the owner's reads and writes act directly on what the
	 * user sees.
	 */
	public JTextArea getPatternArea() {
		return patternArea;
	}
	public JScrollPane getPatternScrollPane() {
		return patternScrollPane;
	}
}
