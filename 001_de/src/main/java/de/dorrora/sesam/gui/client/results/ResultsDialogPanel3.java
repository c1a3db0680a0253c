/*
 * Displays a result's encryption and compression settings as two read-only text fields beside
 * right-aligned captions and an image button, all placed at absolute coordinates. The constructor
 * builds everything in initialize and sets the icon in customInit. The two field getters are
 * package-private, so only classes in this package can reach or fill them.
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

public class ResultsDialogPanel3 extends JPanel {

    private static final long serialVersionUID = -4020287162845291781L;

    private JLabel cryptLabel = null;

    private JButton mediaBitmap3 = null;

    private JTextField crypt = null;

    private JLabel compressLabel = null;

    private JTextField compress = null;

    public ResultsDialogPanel3() {
        super();
        initialize();
        customInit();
    }

    private void customInit() {
        ImageIcon imageIcon1 = SesamIconsFactory
                .getImageIcon("/images/resultsdialog.gif");
        getMediaBitmap3().setIcon(imageIcon1);
    }

    private void initialize() {
        compressLabel = new JLabel();
        // Captions span x=127 to 247 and fields start at 265, an 18 px gap; the rows sit 24 px
        // apart, at 76 and 100.
        compressLabel.setBounds(new java.awt.Rectangle(127, 100, 120, 22));
        compressLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        compressLabel.setHorizontalAlignment(JLabel.RIGHT);
        compressLabel.setText(LocalStrings
                .getString("ResultsDialog.Label_Compression"));
        cryptLabel = new JLabel();
        cryptLabel.setBounds(new java.awt.Rectangle(127, 76, 120, 22));
        cryptLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        cryptLabel.setHorizontalAlignment(JLabel.RIGHT);
        cryptLabel.setText(LocalStrings
                .getString("ResultsDialog.Label_Encryption"));
        // 516x380 comfortably holds the fields, which end at 265+240=505.
        this.setSize(516, 380);
        this.setLayout(null);
        this.add(cryptLabel, null);
        this.add(getMediaBitmap3(), null);
        this.add(getCrypt(), null);
        this.add(compressLabel, null);
        this.add(getCompress(), null);
    }

    /**
     * @return the mediaBitmap3
     */
    private JButton getMediaBitmap3() {
        if (mediaBitmap3 == null) {
            mediaBitmap3 = new JButton();
            mediaBitmap3.setBounds(new java.awt.Rectangle(9, 12, 111, 220));
            // JButton draws this text alongside the icon set in customInit, so both appear unless
            // the text is cleared.
            mediaBitmap3.setText("mediaBitmap");
            mediaBitmap3.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            mediaBitmap3.setBorderPainted(false);
        }
        return mediaBitmap3;
    }

    /**
     * @return the crypt
     */
    JTextField getCrypt() {
        // Created lazily on the first call, which is the one from initialize, so later callers
        // receive the instance already on the panel.
        if (crypt == null) {
            crypt = new JTextField();
            crypt.setBounds(new java.awt.Rectangle(265, 76, 240, 21));
            // Read-only display; only code in this package sets its text.
            crypt.setEditable(false);
        }
        return crypt;
    }

    /**
     * @return the compress
     */
    JTextField getCompress() {
        if (compress == null) {
            compress = new JTextField();
            compress.setBounds(new java.awt.Rectangle(265, 100, 240, 21));
            compress.setEditable(false);
        }
        return compress;
    }
}
