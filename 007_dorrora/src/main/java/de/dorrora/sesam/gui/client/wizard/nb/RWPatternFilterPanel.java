/*
 * Builds a tab panel, titled from a localized filter string, in which the user types file filter
 * patterns into a wrapping text area above a read-only blue description. The constructor lays out
 * the components in initComponents, and customInit then fills the description from six localized
 * lines. Callers read or set the patterns through getPatternArea.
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
     * Resolved once when the class loads, then passed with the icon to the FloorTabPanel
     * constructor.
     */
    private static final String _title = LocalStrings.getString("RWExpertOptsDialog.TabbedPane_Filter");
    private static final    Icon     _icon = SesamIconsFactory.getImageIcon("/images/hugo.gif");

    private JScrollPane descriptionScrollPane;
    private JTextPane descriptionTextPane;
    private JTextArea patternArea;
    private JLabel patternLabel;
    private JScrollPane patternScrollPane;

    /**
     * initComponents must run before customInit, because customInit writes into
     * descriptionTextPane and would throw a NullPointerException if that pane did not exist yet.
     */
    public RWPatternFilterPanel() {
        super(_title, _icon);
        initComponents();
        customInit();
    }

    private void customInit() {
         // The six lines are appended with no separator, so any line breaks or spaces between them
         // must come from the localized strings themselves.
         StringBuffer sb = new StringBuffer();
        sb.append(LocalStrings.getString("RWExpertOptsDialog.Filter_description_line_1"));
        sb.append(LocalStrings.getString("RWExpertOptsDialog.Filter_description_line_2"));
        sb.append(LocalStrings.getString("RWExpertOptsDialog.Filter_description_line_3"));
        sb.append(LocalStrings.getString("RWExpertOptsDialog.Filter_description_line_4"));
        sb.append(LocalStrings.getString("RWExpertOptsDialog.Filter_description_line_5"));
        sb.append(LocalStrings.getString("RWExpertOptsDialog.Filter_description_line_6"));
        descriptionTextPane.setText(sb.toString());
        // Copying the background of a fresh JLabel makes the non-editable description look like
        // label text rather than an input field.
        descriptionTextPane.setBackground(new JLabel().getBackground());
    }


    /**
     * Called from within the constructor to initialize the form.
     */
    private void initComponents() {

        patternLabel = new JLabel();
        patternScrollPane = new JScrollPane();
        patternArea = new JTextArea();
        descriptionScrollPane = new JScrollPane();
        descriptionTextPane = new JTextPane();

        ResourceBundle bundle = ResourceBundle.getBundle("de/dorrora/sesam/gui/client/resources/LocalStrings");
        patternLabel.setText(bundle.getString("RWExpertOptsDialog.Label_File_filter"));

        // Twenty columns and five rows set the area's preferred size, but the vertical layout
        // fixes its scroll pane at 46 pixels, so longer input scrolls. Word wrapping avoids
        // horizontal scrolling.
        patternArea.setColumns(20);
        patternArea.setLineWrap(true);
        patternArea.setRows(5);
        patternArea.setWrapStyleWord(true);
        patternScrollPane.setViewportView(patternArea);

        // Without a border, the description does not look like a second input box.
        descriptionScrollPane.setBorder(null);

        descriptionTextPane.setEditable(false);
        descriptionTextPane.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11)); // NOI18N
        descriptionTextPane.setForeground(Color.blue);
        descriptionScrollPane.setViewportView(descriptionTextPane);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // All three components share one column, with a preferred width of 263 that stretches with
        // the panel.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(patternScrollPane, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 263, Short.MAX_VALUE)
                    .addComponent(descriptionScrollPane, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 263, Short.MAX_VALUE)
                    .addComponent(patternLabel, GroupLayout.Alignment.LEADING))
                .addContainerGap())
        );
        // The label, pattern box and description stack vertically. The pattern box keeps a fixed
        // 46-pixel height, while the description starts at 74 pixels and takes up any extra
        // height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(patternLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(patternScrollPane, GroupLayout.PREFERRED_SIZE, 46, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(descriptionScrollPane, GroupLayout.DEFAULT_SIZE, 74, Short.MAX_VALUE)
                .addContainerGap())
        );
    }

    /**
     * Returns the live text area, so the pattern text is read from and written to this component
     * directly.
     */
    public JTextArea getPatternArea() {
        return patternArea;
    }

    @Deprecated
    public JScrollPane getPatternScrollPane() {
        return patternScrollPane;
    }

}
