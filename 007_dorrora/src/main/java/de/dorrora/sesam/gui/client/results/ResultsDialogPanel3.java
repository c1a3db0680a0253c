/*
 * Builds a second fixed-layout panel with the same left-hand image button as ResultsDialogPanel2,
 * plus two read-only fields for encryption and compression, each beside a right-aligned localized
 * label. The constructor runs initialize, which creates the labels and adds all components, then
 * customInit, which sets the shared dialog image on the button. Code in this package fills the two
 * fields through their lazy getters.
 */
package de.dorrora.sesam.gui.client.results;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SesamIconsFactory;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class ResultsDialogPanel3 extends JPanel {

    private static final long serialVersionUID = -4020287162845291781L;

    private JLabel cryptLabel = null;

    private JButton mediaBitmap3 = null;

    private JTextField crypt = null;

    private JLabel compressLabel = null;

    private JTextField compress = null;

    public ResultsDialogPanel3() {
        initialize();
        customInit();
    }

    private void customInit() {
        ImageIcon imageIcon = SesamIconsFactory.getImageIcon("/images/resultsdialog.gif");
        getMediaBitmap3().setIcon(imageIcon);
    }

    private void initialize() {

        compressLabel = new JLabel();
        // Rows at y=76 and y=100 match the location and client rows of ResultsDialogPanel2, so
        // labels and fields sit at the same places in both panels.
        compressLabel.setBounds(new Rectangle(127, 100, 120, 22));
        compressLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        compressLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        compressLabel.setText(LocalStrings.getString("ResultsDialog.Label_Compression")); //$NON-NLS-1$
        cryptLabel = new JLabel();
        cryptLabel.setBounds(new Rectangle(127, 76, 120, 22));
        cryptLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        cryptLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        cryptLabel.setText(LocalStrings.getString("ResultsDialog.Label_Encryption")); //$NON-NLS-1$
        // Unlike ResultsDialogPanel2, no preferred size or panel font is set here.
        this.setSize(516, 380);
        this.setLayout(null);
        this.add(cryptLabel, null);
        this.add(getMediaBitmap3(), null);
        this.add(getCrypt(), null);
        this.add(compressLabel, null);
        this.add(getCompress(), null);
    }

    /**
     * This method initializes mediaBitmap3
     *
     * @return javax.swing.JButton
     */
    private JButton getMediaBitmap3() {
        // Lazy: every call returns the same button, so customInit sets the icon on the instance
        // already added.
        if (mediaBitmap3 == null) {
            mediaBitmap3 = new JButton();
            mediaBitmap3.setBounds(new Rectangle(9, 12, 111, 220));
            mediaBitmap3.setText("mediaBitmap"); //$NON-NLS-1$
            mediaBitmap3.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            mediaBitmap3.setBorderPainted(false);
        }
        return mediaBitmap3;
    }

    /**
     * This method initializes crypt
     *
     * @return javax.swing.JTextField
     */
    /* package */JTextField getCrypt() {
        if (crypt == null) {
            crypt = new JTextField();
            // Same field column as the other results panel: x=265, width 240, ending at x=505.
            crypt.setBounds(new Rectangle(265, 76, 240, 21));
            crypt.setEditable(false);
        }
        return crypt;
    }

    /**
     * This method initializes compress
     *
     * @return javax.swing.JTextField
     */
    /* package */JTextField getCompress() {
        if (compress == null) {
            compress = new JTextField();
            compress.setBounds(new Rectangle(265, 100, 240, 21));
            compress.setEditable(false);
        }
        return compress;
    }
}
