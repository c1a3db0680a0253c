/*
 * Builds a panel with a localized title label at the top and a scroll pane filling the rest, which
 * holds a non-editable text pane. The constructor lays out the components first and then sets the
 * text, document and font. Callers get the text pane through the getter and put the message text
 * into it.
 */
package de.dorrora.sesam.gui.client.datastore;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.DefaultTitleLabel;
import de.dorrora.swing.LimitedStringControlStyledDocument;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class DataStoreStatusPanel extends JPanel {

    private static final long serialVersionUID = 8633796526616692365L;
    private DefaultTitleLabel lblDedupMessage = new DefaultTitleLabel();
    private JScrollPane scrollPaneComment = new JScrollPane();
    private JTextPane tpDedupMessage = new JTextPane();

    /**
     * Create the panel.
     */
    public DataStoreStatusPanel() {
        initComponents();
        customInit();
    }

    private void initComponents() {
        setLayout(new BorderLayout(0, 0));

        add(lblDedupMessage, BorderLayout.NORTH);

        add(scrollPaneComment, BorderLayout.CENTER);
        // The text pane is placed in the scroll pane's viewport, so long text scrolls instead of
        // growing the panel.
        scrollPaneComment.setViewportView(tpDedupMessage);
    }

    private void customInit() {
        lblDedupMessage.setText(I18n.get("ComponentDataStore.Column_DedupMessage"));
        // Replaces the pane's default document with a LimitedStringControlStyledDocument built
        // with 4096.
        tpDedupMessage.setDocument(new LimitedStringControlStyledDocument(4096));
        tpDedupMessage.setFont(new Font(SepFont.DEFAULT_FONT_FOR_TABLES, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        // Users cannot type into the pane, but code can still set its content through
        // getTpDedupMessage.
        tpDedupMessage.setEditable(false);
    }

    public JTextPane getTpDedupMessage() {
        return tpDedupMessage;
    }
}
