/*
 * Shows further restore details in a fixed-position panel: an image button, plus three
 * right-aligned captions with read-only text fields for options, relocation source and file
 * filter. The constructor builds the captions and adds the lazily created fields in initialize,
 * then customInit puts the icon on that same button. Callers fill the three fields through the
 * public getters, since nothing here sets their text.
 */
package de.dorrora.sesam.gui.client.results;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SesamIconsFactory;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RestoreResultsPanel3 extends JPanel {

	private JButton mediaBitmap3 = null;

    private JLabel optionsLabel = null;

    private JTextField optionsTextField = null;

    private JLabel relocSourceLabel = null;

    private JTextField relocSourceTextField = null;

    private JLabel filterLabel = null;

    private JTextField filterTextField = null;

    /**
     * This is the default constructor
     */
    public RestoreResultsPanel3() {
        super();
        initialize();
        customInit();
    }

    private void customInit() {
        // Sets the shared results image; customInit runs after initialize, and the lazy getter
        // hands back the button already on the panel.
        ImageIcon imageIcon1 = SesamIconsFactory
                .getImageIcon("/images/resultsdialog.gif");
        getMediaBitmap3().setIcon(imageIcon1);

    }

    /**
     * This method initializes this
     */
    private void initialize() {
        filterLabel = new JLabel();
        // Captions and fields reuse the 140 and 275 columns and the 99/123/147 rows of
        // RestoreResultsPanel1's lower group.
        filterLabel.setBounds(new java.awt.Rectangle(140, 147, 120, 21));
        filterLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        filterLabel.setHorizontalAlignment(JLabel.RIGHT);
        filterLabel.setText(LocalStrings
                .getString("RestoreResultsDialog.Label_File_filter"));
        relocSourceLabel = new JLabel();
        relocSourceLabel.setBounds(new java.awt.Rectangle(140, 123, 120, 21));
        relocSourceLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        relocSourceLabel.setHorizontalAlignment(JLabel.RIGHT);
        // The relocation-source row is captioned with the reduction-path key; the key decides the
        // wording.
        relocSourceLabel.setText(LocalStrings
                .getString("RestoreResultsDialog.Label_Reduction_path"));
        optionsLabel = new JLabel();
        optionsLabel.setBounds(new java.awt.Rectangle(140, 99, 120, 21));
        optionsLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        optionsLabel.setHorizontalAlignment(JLabel.RIGHT);
        optionsLabel.setText(LocalStrings
                .getString("RestoreResultsDialog.Label_Options"));
        // 535x330 leaves a 20 px right margin after the fields, which end at 275+240=515; each
        // child relies on its own bounds because there is no layout manager.
        this.setSize(535, 330);
        this.setLayout(null);
        this.add(getMediaBitmap3(), null);
        this.add(optionsLabel, null);
        this.add(getOptionsTextField(), null);
        this.add(relocSourceLabel, null);
        this.add(getRelocSourceTextField(), null);
        this.add(filterLabel, null);
        this.add(getFilterTextField(), null);
    }

    /**
     * This method initializes mediaBitmap3
     * 
     * @return javax.swing.JButton
     */
    private JButton getMediaBitmap3() {
        if (mediaBitmap3 == null) {
            mediaBitmap3 = new JButton();
            // Same 14,14,111,220 rectangle as RestoreResultsPanel1's image button; no text or font
            // is set, so only the icon shows.
            mediaBitmap3.setBounds(new java.awt.Rectangle(14, 14, 111, 220));
            mediaBitmap3.setBorderPainted(false);
        }
        return mediaBitmap3;
    }

    /**
     * This method initializes optionsTextField
     * 
     * @return javax.swing.JTextField
     */
    public JTextField getOptionsTextField() {
        if (optionsTextField == null) {
            optionsTextField = new JTextField();
            // These fields get no SepFont, unlike those in RestoreResultsPanel1, so they render in
            // the look-and-feel's default text-field font.
            optionsTextField.setBounds(new java.awt.Rectangle(275, 99, 240, 21));
            // Read-only and single-line: a long options string scrolls inside the 240 px field
            // rather than wrapping.
            optionsTextField.setEditable(false);
        }
        return optionsTextField;
    }

    /**
     * This method initializes relocSourceTextField
     * 
     * @return javax.swing.JTextField
     */
    public JTextField getRelocSourceTextField() {
        if (relocSourceTextField == null) {
            relocSourceTextField = new JTextField();
            // Row y=123, beside relocSourceLabel.
            relocSourceTextField.setBounds(new java.awt.Rectangle(275, 123,
                    240, 21));
            relocSourceTextField.setEditable(false);
        }
        return relocSourceTextField;
    }

    /**
     * This method initializes filterTextField
     * 
     * @return javax.swing.JTextField
     */
    public JTextField getFilterTextField() {
        if (filterTextField == null) {
            filterTextField = new JTextField();
            // Row y=147 is the last row; its bottom at 168 is well above the 330 px panel height.
            filterTextField.setBounds(new java.awt.Rectangle(275, 147, 240, 21));
            filterTextField.setEditable(false);
        }
        return filterTextField;
    }

}
