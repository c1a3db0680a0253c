/*
 * Builds a second 485 by 287 pixel form in the same absolute layout as MediaDialogPanel1.
 * Localized labels sit at x=132, fields at x=275, and a borderless picture button uses the same
 * bounds and the same "mediadialog" image. The constructor runs initialize, which creates the
 * labels, creates each field through its lazy getter and adds everything, and then customInit,
 * which sets the picture. The package-private getters always return one instance per field. Label,
 * gefuellt, useCount and duplFlag are read-only, while barcode, error, errorDelta and kommentar
 * accept typing.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class MediaDialogPanel2 extends JPanel {

    /**
     * These initializers run before the constructor body, so imageIcon1 is ready when customInit
     * uses it.
     */
    ImageIcons  imageIcons  = ImageIcons.getInstance();
    ImageIcon   buttonIcon  = new ImageIcon(imageIcons.getImage("arrowdown"));
    ImageIcon   imageIcon1  = new ImageIcon(imageIcons.getImage("mediadialog"));

    private static final long serialVersionUID = 1L;
    /**
     * Each component is null until initialize or its getter creates it; after construction all of
     * them are set.
     */
    private JLabel labelLabel = null;
    private JTextField label = null;
    private JLabel gefuelltLabel = null;
    private JLabel errorLabel = null;
    private JTextField error = null;
    private JLabel errorDeltaLabel = null;
    private JTextField errorDelta = null;
    private JLabel useCountLabel = null;
    private JTextField useCount = null;
    private JLabel duplflagLabel = null;
    private JTextField duplFlag = null;
    private JLabel bemerkungLabel = null;
    private JTextField kommentar = null;
    private JButton mediaBitmap2 = null;
    private JLabel barcodeLabel = null;
    private JTextField barcode = null;
    private JTextField gefuellt = null;

    /**
     * This is the default constructor
     */
    public MediaDialogPanel2() {
        super();
        initialize();
        customInit();
    }

    private void customInit() {
        // Only the picture button is decorated; this panel has no arrow button to give an icon.
        getMediaBitmap2().setIcon(imageIcon1);
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        // The label rows are y=17, 42 and 67, then 117 and 142, then 204, 229 and 254, which
        // leaves empty rows in the column; the fields use the same rows, mostly 2 pixels lower.
        barcodeLabel = new JLabel();
        barcodeLabel.setBounds(new Rectangle(132, 42, 140, 23));
        barcodeLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        barcodeLabel.setText(LocalStrings.getString("MediaDialog.Label_Barcode"));
        bemerkungLabel = new JLabel();
        bemerkungLabel.setBounds(new Rectangle(132, 254, 140, 23));
        bemerkungLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        bemerkungLabel.setText(LocalStrings.getString("MediaDialog.Label_Comment"));
        duplflagLabel = new JLabel();
        duplflagLabel.setBounds(new Rectangle(132, 229, 140, 23));
        duplflagLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        duplflagLabel.setText(LocalStrings.getString("MediaDialog.Label_Duplizierung"));
        useCountLabel = new JLabel();
        useCountLabel.setBounds(new Rectangle(132, 204, 140, 23));
        useCountLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        useCountLabel.setText(LocalStrings.getString("MediaDialog.Label_Use_count"));
        errorDeltaLabel = new JLabel();
        errorDeltaLabel.setBounds(new Rectangle(132, 142, 140, 23));
        errorDeltaLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        errorDeltaLabel.setText(LocalStrings.getString("MediaDialog.Label_Error_delta"));
        errorLabel = new JLabel();
        errorLabel.setBounds(new Rectangle(132, 117, 140, 23));
        errorLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        errorLabel.setText(LocalStrings.getString("MediaDialog.Label_Error_count"));
        gefuelltLabel = new JLabel();
        gefuelltLabel.setBounds(new Rectangle(132, 67, 140, 23));
        gefuelltLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        gefuelltLabel.setText(LocalStrings.getString("MediaDialog.Label_Occupancy"));
        labelLabel = new JLabel();
        labelLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        labelLabel.setBounds(new Rectangle(132, 17, 140, 23));
        labelLabel.setText(LocalStrings.getString("MediaDialog.Label_Label"));
        // Together with the null layout set next, each child keeps exactly the bounds it was given
        // inside this 485 by 287 area.
        this.setSize(485, 287);
        this.setLayout(null);
        // The add calls follow the rows from top to bottom and set the children's z-order; the
        // null constraint is ignored because there is no layout manager.
        this.add(labelLabel, null);
        this.add(getLabel(), null);
        this.add(barcodeLabel, null);
        this.add(getBarcode(), null);
        this.add(gefuelltLabel, null);
        this.add(getGefuellt(), null);
        this.add(errorLabel, null);
        this.add(getError(), null);
        this.add(errorDeltaLabel, null);
        this.add(getErrorDelta(), null);
        this.add(useCountLabel, null);
        this.add(getUseCount(), null);
        this.add(duplflagLabel, null);
        this.add(getDuplFlag(), null);
        this.add(bemerkungLabel, null);
        this.add(getKommentar(), null);
        this.add(getMediaBitmap2(), null);
    }

    /**
     * This method initializes label
     *
     * @return javax.swing.JTextField
     */
    JTextField getLabel() {
        // The first call builds the field and later calls return the same one; the user cannot
        // type in it, so its text is set from code.
        if (label == null) {
            label = new JTextField();
            label.setBounds(new Rectangle(275, 19, 190, 21));
            label.setFont(new Font("Tahoma", Font.PLAIN, 11));
            label.setEditable(false);
        }
        return label;
    }

    /**
     * This method initializes error
     *
     * @return javax.swing.JTextField
     */
    JTextField getError() {
        if (error == null) {
            error = new JTextField();
            // setEditable(true) repeats the JTextField default and states explicitly that this row
            // accepts typing.
            error.setBounds(new Rectangle(275, 119, 190, 21));
            error.setFont(new Font("Tahoma", Font.PLAIN, 11));
            error.setEditable(true);
        }
        return error;
    }

    /**
     * This method initializes errorDelta
     *
     * @return javax.swing.JTextField
     */
    JTextField getErrorDelta() {
        if (errorDelta == null) {
            errorDelta = new JTextField();
            errorDelta.setBounds(new Rectangle(275, 144, 190, 21));
            errorDelta.setFont(new Font("Tahoma", Font.PLAIN, 11));
            errorDelta.setEditable(true);
        }
        return errorDelta;
    }

    /**
     * This method initializes useCount
     *
     * @return javax.swing.JTextField
     */
    JTextField getUseCount() {
        if (useCount == null) {
            useCount = new JTextField();
            useCount.setBounds(new Rectangle(275, 206, 190, 21));
            useCount.setFont(new Font("Tahoma", Font.PLAIN, 11));
            useCount.setEditable(false);
        }
        return useCount;
    }

    /**
     * This method initializes duplFlag
     *
     * @return javax.swing.JTextField
     */
    JTextField getDuplFlag() {
        if (duplFlag == null) {
            duplFlag = new JTextField();
            duplFlag.setBounds(new Rectangle(275, 231, 190, 21));
            duplFlag.setFont(new Font("Tahoma", Font.PLAIN, 11));
            duplFlag.setEditable(false);
        }
        return duplFlag;
    }

    /**
     * This method initializes kommentar
     *
     * @return javax.swing.JTextField
     */
    JTextField getKommentar() {
        if (kommentar == null) {
            kommentar = new JTextField();
            // 191 pixels wide, ending at x=466; with no setEditable call it stays editable by
            // default.
            kommentar.setBounds(new Rectangle(275, 256, 191, 21));
            kommentar.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return kommentar;
    }

    /**
     * This method initializes mediaBitmap2
     *
     * @return javax.swing.JButton
     */
    private JButton getMediaBitmap2() {
        if (mediaBitmap2 == null) {
            mediaBitmap2 = new JButton();
            // These are the same bounds as the picture button of the first panel, so the image
            // stays in one place in both forms.
            mediaBitmap2.setBounds(new Rectangle(9, 28, 111, 220));
            mediaBitmap2.setBorderPainted(false);
        }
        return mediaBitmap2;
    }

    /**
     * This method initializes barcode
     *
     * @return javax.swing.JTextField
     */
    JTextField getBarcode() {
        if (barcode == null) {
            barcode = new JTextField();
            barcode.setBounds(new Rectangle(275, 44, 190, 21));
            barcode.setFont(new Font("Tahoma", Font.PLAIN, 11));
            // Editable, unlike the read-only label field above it.
            barcode.setEditable(true);
        }
        return barcode;
    }

    /**
     * This method initializes gefuellt
     *
     * @return javax.swing.JTextField
     */
    JTextField getGefuellt() {
        if (gefuellt == null) {
            gefuellt = new JTextField();
            // Placed at y=67, the same y as its label rather than 2 pixels lower like the other
            // fields.
            gefuellt.setBounds(new Rectangle(275, 67, 190, 21));
            gefuellt.setFont(new Font("Tahoma", Font.PLAIN, 11));
            gefuellt.setEditable(false);
        }
        return gefuellt;
    }

}
