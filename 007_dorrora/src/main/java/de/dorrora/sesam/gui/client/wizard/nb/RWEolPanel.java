/*
 * Builds a tab panel titled "EOL" with a down-arrow icon, holding a labelled integer spinner above
 * a read-only blue description text. The constructor first creates and lays out the widgets in
 * initComponents, then customInit fills the description from six localized strings. Callers read
 * the chosen value through getEolSpinner.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SesamIconsFactory;

import java.awt.Color;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;

public class RWEolPanel extends FloorTabPanel {
	private static final long serialVersionUID = -6535104703152812156L;
	private static final String _title = "EOL";
    private static final Icon _icon = SesamIconsFactory.getImageIcon("/images/arrowdown.gif");
    private javax.swing.JScrollPane descriptionScrollPane;
    private javax.swing.JTextPane descriptionTextPane;
    private javax.swing.JLabel eolLabel;
    private javax.swing.JSpinner eolSpinner;

    public RWEolPanel() {
        super(_title, _icon);
        // Must run before customInit, which writes into descriptionTextPane; reversing the calls
        // would hit a null field.
        initComponents();
        customInit();
    }

    private void customInit() {
        // The six strings are joined with no separator, so any line breaks or spaces must already
        // be inside the strings.
        StringBuffer sb = new StringBuffer();
        sb.append(LocalStrings.getString("RWExpertOptsDialog.EOL_description_line_1"));
        sb.append(LocalStrings.getString("RWExpertOptsDialog.EOL_description_line_2"));
        sb.append(LocalStrings.getString("RWExpertOptsDialog.EOL_description_line_3"));
        sb.append(LocalStrings.getString("RWExpertOptsDialog.EOL_description_line_4"));
        sb.append(LocalStrings.getString("RWExpertOptsDialog.EOL_description_line_5"));
        sb.append(LocalStrings.getString("RWExpertOptsDialog.EOL_description_line_6"));
        descriptionTextPane.setText(sb.toString());
        // Takes the background of a fresh JLabel so the read-only text pane matches the current
        // look and feel's label colour, not a text-field colour.
        descriptionTextPane.setBackground(new JLabel().getBackground());
    }

    private void initComponents() {
        eolLabel = new javax.swing.JLabel();
        descriptionScrollPane = new javax.swing.JScrollPane();
        descriptionTextPane = new javax.swing.JTextPane();
        eolSpinner = new javax.swing.JSpinner();

        // The label text comes straight from the resource bundle, while the description text goes
        // through LocalStrings.
        ResourceBundle bundle = ResourceBundle.getBundle("de/dorrora/sesam/gui/client/resources/LocalStrings");
        eolLabel.setText(bundle.getString("RWExpertOptsDialog.Label_End_of_lifetime"));

        descriptionScrollPane.setBorder(null);

        descriptionTextPane.setEditable(false);
        descriptionTextPane.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
        descriptionTextPane.setForeground(Color.blue);
        descriptionScrollPane.setViewportView(descriptionTextPane);

        // Starts at 0, minimum 0, no maximum (null), step 1, so the spinner yields 0, 1, 2 and so
        // on and never goes negative.
        eolSpinner.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(1)));


        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);

        // Label and spinner share one row, with the spinner fixed at 94 pixels wide. The
        // description below starts at 263 pixels and may stretch to any width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(eolLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(eolSpinner, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE))
                    .addComponent(descriptionScrollPane, GroupLayout.DEFAULT_SIZE, 263, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Label and spinner line up on their text baseline. The description sits below after a
        // wider gap, prefers 74 pixels in height and takes any extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(eolLabel)
                    .addComponent(eolSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(descriptionScrollPane, GroupLayout.DEFAULT_SIZE, 74, Short.MAX_VALUE)
                .addContainerGap())
        );
    }

    /**
     * The spinner's value is an Integer from the number model set in initComponents.
     */
    public JSpinner getEolSpinner() {
        return eolSpinner;
    }
}
