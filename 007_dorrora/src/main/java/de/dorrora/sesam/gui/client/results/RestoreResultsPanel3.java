/*
 * Shows further restore result details, namely options, a reduction path and a file filter, as
 * three caption and read-only field rows next to an image button on a 535 by 330 null-layout
 * panel. The constructor nulls the fields, and initialize builds the captions and pulls the fields
 * and button through lazy getters while adding them. customInit then sets the results image on the
 * button. The rows use the same column positions as RestoreResultsPanel2 and that panel's y values
 * 99, 123 and 147, so the three rows line up with its second block.
 */
package de.dorrora.sesam.gui.client.results;

import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RestoreResultsPanel3 extends JPanel {

    private JButton           mediaBitmap3;
    private JLabel            filterLabel;
    private JLabel            relocSourceLabel;
    private JLabel            optionsLabel;
    private JTextField        filterTextField;
    private JTextField        relocSourceTextField;
    private JTextField        optionsTextField;

    public RestoreResultsPanel3() {
        super();

        // These nulls make each lazy getter create its component on first use. initialize calls
        // all four getters, so all seven fields are set after construction.
        this.mediaBitmap3 = null;
        this.filterLabel = null;
        this.relocSourceLabel = null;
        this.optionsLabel = null;
        this.filterTextField = null;
        this.relocSourceTextField = null;
        this.optionsTextField = null;

        initialize();
        customInit();
    }

    /**
     * Same lookup as in RestoreResultsPanel2: the shared ImageIcons instance supplies the image
     * under the resultsdialog key, which goes on the button after initialize has added it.
     */
    private void customInit() {
        final ImageIcons ii = ImageIcons.getInstance();
        final ImageIcon bitmap = new ImageIcon(ii.getImage("resultsdialog")); //$NON-NLS-1$
        getMediaBitmap3().setIcon(bitmap);
    }

    // Initialize the panel
    private void initialize() {
        // Captions are created bottom-up (filter at y 147, reduction path at 123, options at 99)
        // but added top-down below; only the bounds decide where each one appears.
        filterLabel = new JLabel();
        filterLabel.setBounds(new Rectangle(140, 147, 120, 21));
        filterLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        filterLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        filterLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_File_filter")); //$NON-NLS-1$

        relocSourceLabel = new JLabel();
        relocSourceLabel.setBounds(new Rectangle(140, 123, 120, 21));
        relocSourceLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        relocSourceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        relocSourceLabel.setText(LocalStrings
                .getString("RestoreResultsDialog.Label_Reduction_path")); //$NON-NLS-1$

        optionsLabel = new JLabel();
        optionsLabel.setBounds(new Rectangle(140, 99, 120, 21));
        optionsLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        optionsLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        optionsLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Options")); //$NON-NLS-1$

        // The rows end at y 168 (147 + 21), so most of the 330 pixel height below them stays empty
        // apart from the button, which reaches y 234.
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
     * Created once with bounds 14, 14, 111 by 220 and no painted border; later calls return the
     * same button.
     */
    private JButton getMediaBitmap3() {
        if (mediaBitmap3 == null) {
            mediaBitmap3 = new JButton();
            mediaBitmap3.setBounds(new Rectangle(14, 14, 111, 220));
            mediaBitmap3.setBorderPainted(false);
        }
        return mediaBitmap3;
    }

    public JTextField getOptionsTextField() {
        // Read-only field beside optionsLabel at y 99, created on the first call; callers set the
        // options text through this getter.
        if (optionsTextField == null) {
            optionsTextField = new JTextField();
            optionsTextField.setBounds(new Rectangle(275, 99, 240, 21));
            optionsTextField.setEditable(false);
        }
        return optionsTextField;
    }

    public JTextField getRelocSourceTextField() {
        if (relocSourceTextField == null) {
            relocSourceTextField = new JTextField();
            relocSourceTextField.setBounds(new Rectangle(275, 123, 240, 21));
            relocSourceTextField.setEditable(false);
        }
        return relocSourceTextField;
    }

    public JTextField getFilterTextField() {
        // Last row at y 147, beside filterLabel; as with the other getters, repeated calls return
        // the same field.
        if (filterTextField == null) {
            filterTextField = new JTextField();
            filterTextField.setBounds(new Rectangle(275, 147, 240, 21));
            filterTextField.setEditable(false);
        }
        return filterTextField;
    }
}
