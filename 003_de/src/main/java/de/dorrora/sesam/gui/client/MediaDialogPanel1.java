/*
 * Builds a fixed 485 by 287 pixel form that shows one medium's properties. Localized labels form a
 * column at x=132 with matching fields at x=275, and a borderless picture button sits on the left.
 * The constructor runs initialize, which creates the labels, creates every field through its lazy
 * getter and adds them all with absolute bounds. It then runs customInit, which puts icons on the
 * picture button and the eol button. The package-private getters always return the same component
 * instance, so code in the package reads and fills the fields through them; only the combo box and
 * the eol, kasstyp, lader and slot fields can be changed by the user.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class MediaDialogPanel1 extends JPanel {

    /**
     * These three field initializers run after super() and before the rest of the constructor
     * body, so both icons already exist when customInit uses them.
     */
    ImageIcons  imageIcons  = ImageIcons.getInstance();
    /**
     * Loaded once per panel instance from the image named "arrowdown" and placed on the eol button
     * in customInit.
     */
    ImageIcon   buttonIcon  = new ImageIcon(imageIcons.getImage("arrowdown"));
    ImageIcon   imageIcon1  = new ImageIcon(imageIcons.getImage("mediadialog"));

    private static final long serialVersionUID = 1L;
    /**
     * Every component starts as null and is created either in initialize or on the first call to
     * its getter; initialize calls every getter, so after construction none of these fields is
     * null.
     */
    private JLabel mediaPoolLabel = null;
    private JTextField mediaPool = null;
    private JLabel idLabel = null;
    private JTextField id = null;
    private JLabel sperrkzLabel = null;
    private JComboBox sperrkz = null;
    private JLabel sichtagLabel = null;
    private JTextField sichtag = null;
    private JLabel eolLabel = null;
    private JTextField eol = null;
    private JButton eolButton = null;
    private JLabel driveNumLabel = null;
    private JTextField driveNum = null;
    private JLabel folgekassLagel = null;
    private JTextField folgekass = null;
    private JLabel kasstypLabel = null;
    private JTextField kasstyp = null;
    private JLabel laderLabel = null;
    private JTextField lader = null;
    private JLabel fachLabel = null;
    private JTextField slot = null;
    private JButton mediaBitmap1 = null;
    private JLabel labelStoragePool = null;
    private JTextField storagePool = null;

    /**
     * This is the default constructor
     */
    public MediaDialogPanel1() {
        super();
        // initialize must run first so the components exist and are added; customInit then only
        // decorates the two buttons, whose getters return the already added instances instead of
        // creating new ones.
        initialize();
        customInit();
    }

    private void customInit() {
        // The icon is set here rather than in the getter, so the getter on its own yields a plain
        // borderless button.
        getMediaBitmap1().setIcon(imageIcon1);
        // The eol button has no text, so this icon is its only visible content at its 21 by 21
        // size.
        getEolButton().setIcon(buttonIcon);
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        // All labels share a 140 by 23 pixel box at x=132, with rows 25 pixels apart (17, 42, 67,
        // 92, 117) and then a wider 37 pixel step from 117 to 154 before the next block of rows
        // (154, 179, 204, 229, 254).
        labelStoragePool = new JLabel();
        labelStoragePool.setBounds(new Rectangle(132, 42, 140, 23));
        labelStoragePool.setFont(new Font("Tahoma", Font.PLAIN, 11));
        // The text is fetched from LocalStrings by key once, here, and stored in the label, so
        // later changes to the localized strings show only in a newly built panel.
        labelStoragePool.setText(LocalStrings.getString("MediaDialog.Label_Storage_Pool"));
        fachLabel = new JLabel();
        fachLabel.setBounds(new Rectangle(132, 254, 140, 23));
        fachLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        fachLabel.setText(LocalStrings.getString("MediaDialog.Label_Slot"));
        laderLabel = new JLabel();
        laderLabel.setBounds(new Rectangle(132, 229, 140, 23));
        laderLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        laderLabel.setText(LocalStrings.getString("MediaDialog.Label_Loader"));
        kasstypLabel = new JLabel();
        kasstypLabel.setBounds(new Rectangle(132, 204, 140, 23));
        kasstypLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        kasstypLabel.setText(LocalStrings.getString("MediaDialog.Label_Media_type"));
        folgekassLagel = new JLabel();
        folgekassLagel.setBounds(new Rectangle(132, 179, 140, 23));
        folgekassLagel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        folgekassLagel.setText(LocalStrings.getString("MediaDialog.Label_Next_media"));
        driveNumLabel = new JLabel();
        driveNumLabel.setBounds(new Rectangle(132, 154, 140, 23));
        driveNumLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        driveNumLabel.setText(LocalStrings.getString("MediaDialog.Label_Drive_number"));
        eolLabel = new JLabel();
        eolLabel.setBounds(new Rectangle(132, 117, 140, 23));
        eolLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        eolLabel.setText(LocalStrings.getString("MediaDialog.Label_Locked_until"));
        sichtagLabel = new JLabel();
        sichtagLabel.setBounds(new Rectangle(132, 92, 140, 23));
        sichtagLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        sichtagLabel.setText(LocalStrings.getString("MediaDialog.Label_Backup_day"));
        sperrkzLabel = new JLabel();
        sperrkzLabel.setBounds(new Rectangle(132, 67, 140, 23));
        sperrkzLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        sperrkzLabel.setText(LocalStrings.getString("MediaDialog.Label_Write_protection"));
        idLabel = new JLabel();
        // The id label and field sit at the bottom left, below the picture button, and are hidden;
        // they are still added, so showing them needs only setVisible(true) on both.
        idLabel.setBounds(new Rectangle(11, 254, 42, 23));
        idLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        idLabel.setText(LocalStrings.getString("MediaDialog.Label_Id"));
        idLabel.setVisible(false);
        mediaPoolLabel = new JLabel();
        mediaPoolLabel.setBounds(new Rectangle(132, 17, 140, 23));
        mediaPoolLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        mediaPoolLabel.setText(LocalStrings.getString("MediaDialog.Label_Media_pool"));
        // With the null layout set next, the panel lays out nothing itself: each child shows
        // exactly at the bounds set on it, and a child without bounds would have zero size.
        this.setSize(485, 287);
        this.setLayout(null);
        // The order of the add calls only sets the children's z-order; the null constraint is
        // accepted because no layout manager reads it.
        this.add(mediaPoolLabel, null);
        this.add(getMediaPool(), null);
        this.add(idLabel, null);
        this.add(getId(), null);
        this.add(sperrkzLabel, null);
        this.add(getSperrkz(), null);
        this.add(sichtagLabel, null);
        this.add(getSichtag(), null);
        this.add(eolLabel, null);
        this.add(getEol(), null);
        this.add(getEolButton(), null);
        this.add(driveNumLabel, null);
        this.add(getDriveNum(), null);
        this.add(folgekassLagel, null);
        this.add(getFolgekass(), null);
        this.add(kasstypLabel, null);
        this.add(getKasstyp(), null);
        this.add(laderLabel, null);
        this.add(getLader(), null);
        this.add(fachLabel, null);
        this.add(getSlot(), null);
        this.add(getMediaBitmap1(), null);
        this.add(labelStoragePool, null);
        this.add(getStoragePool(), null);
    }

    /**
     * This method initializes mediaPool
     *
     * @return javax.swing.JTextField
     */
    JTextField getMediaPool() {
        // Lazy creation: the first call builds and configures the field, and later calls return
        // the same instance, so callers may call it repeatedly to read or set its text.
        if (mediaPool == null) {
            mediaPool = new JTextField();
            // Fields are 190 pixels wide at x=275, ending at x=465 and leaving 20 pixels of the
            // 485 pixel width free on the right; each sits 2 pixels below its label's y so the 21
            // pixel field lines up with the 23 pixel label.
            mediaPool.setBounds(new Rectangle(275, 19, 190, 21));
            mediaPool.setFont(new Font("Tahoma", Font.PLAIN, 11));
            // This only blocks typing by the user; setText from code still changes the shown
            // value.
            mediaPool.setEditable(false);
        }
        return mediaPool;
    }

    /**
     * This method initializes id
     *
     * @return javax.swing.JTextField
     */
    JTextField getId() {
        if (id == null) {
            id = new JTextField();
            // Unlike the other fields it gets no font, so it keeps the look-and-feel default font.
            id.setBounds(new Rectangle(62, 256, 58, 21));
            id.setEditable(false);
            id.setVisible(false);
        }
        return id;
    }

    /**
     * This method initializes sperrkz
     *
     * @return javax.swing.JComboBox
     */
    JComboBox getSperrkz() {
        if (sperrkz == null) {
            // Created with no items; entries have to be added through this getter before anything
            // can be selected.
            sperrkz = new JComboBox<>();
            sperrkz.setBounds(new Rectangle(275, 69, 190, 21));
            sperrkz.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return sperrkz;
    }

    /**
     * This method initializes sichtag
     *
     * @return javax.swing.JTextField
     */
    JTextField getSichtag() {
        if (sichtag == null) {
            sichtag = new JTextField();
            sichtag.setBounds(new Rectangle(275, 94, 190, 21));
            sichtag.setFont(new Font("Tahoma", Font.PLAIN, 11));
            sichtag.setEditable(false);
        }
        return sichtag;
    }

    /**
     * This method initializes eol
     *
     * @return javax.swing.JTextField
     */
    JTextField getEol() {
        if (eol == null) {
            eol = new JTextField();
            // Narrowed to 169 pixels so that the field plus the 21 pixel eol button at x=444 span
            // 275 to 465, the same right edge as the full-width fields.
            eol.setBounds(new Rectangle(275, 119, 169, 21));
            // No setEditable call, so unlike the read-only rows around it this field stays
            // editable by default.
            eol.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return eol;
    }

    /**
     * This method initializes eolButton
     *
     * @return javax.swing.JButton
     */
    JButton getEolButton() {
        if (eolButton == null) {
            eolButton = new JButton();
            // No listener is attached here; any action for this button has to be registered by
            // code that obtains it through the getter.
            eolButton.setBounds(new Rectangle(444, 119, 21, 21));
        }
        return eolButton;
    }

    /**
     * This method initializes driveNum
     *
     * @return javax.swing.JTextField
     */
    JTextField getDriveNum() {
        if (driveNum == null) {
            driveNum = new JTextField();
            driveNum.setBounds(new Rectangle(275, 156, 190, 21));
            driveNum.setFont(new Font("Tahoma", Font.PLAIN, 11));
            driveNum.setEditable(false);
        }
        return driveNum;
    }

    /**
     * This method initializes folgekass
     *
     * @return javax.swing.JTextField
     */
    JTextField getFolgekass() {
        if (folgekass == null) {
            folgekass = new JTextField();
            folgekass.setBounds(new Rectangle(275, 181, 190, 21));
            folgekass.setFont(new Font("Tahoma", Font.PLAIN, 11));
            folgekass.setEditable(false);
        }
        return folgekass;
    }

    /**
     * This method initializes kasstyp
     *
     * @return javax.swing.JTextField
     */
    JTextField getKasstyp() {
        if (kasstyp == null) {
            kasstyp = new JTextField();
            kasstyp.setBounds(new Rectangle(275, 206, 190, 21));
            kasstyp.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return kasstyp;
    }

    /**
     * This method initializes lader
     *
     * @return javax.swing.JTextField
     */
    JTextField getLader() {
        if (lader == null) {
            lader = new JTextField();
            lader.setBounds(new Rectangle(275, 231, 190, 21));
            lader.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return lader;
    }

    /**
     * This method initializes slot
     *
     * @return javax.swing.JTextField
     */
    JTextField getSlot() {
        if (slot == null) {
            slot = new JTextField();
            // 191 pixels wide, so it ends at x=466, one pixel past the other fields.
            slot.setBounds(new Rectangle(275, 256, 191, 21));
            slot.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return slot;
    }

    /**
     * This method initializes mediaBitmap1
     *
     * @return javax.swing.JButton
     */
    private JButton getMediaBitmap1() {
        if (mediaBitmap1 == null) {
            mediaBitmap1 = new JButton();
            // Covers x=9 to 120 and y=28 to 248, to the left of the label column that starts at
            // x=132.
            mediaBitmap1.setBounds(new Rectangle(9, 28, 111, 220));
            // With its border not painted, the button shows only its icon, so it looks like a
            // picture.
            mediaBitmap1.setBorderPainted(false);
        }
        return mediaBitmap1;
    }

    /**
     * This method initializes storagePool
     *
     * @return javax.swing.JTextField
     */
    JTextField getStoragePool() {
        if (storagePool == null) {
            storagePool = new JTextField();
            storagePool.setBounds(new Rectangle(275, 44, 190, 21));
            storagePool.setFont(new Font("Tahoma", Font.PLAIN, 11));
            storagePool.setEditable(false);
        }
        return storagePool;
    }

}
