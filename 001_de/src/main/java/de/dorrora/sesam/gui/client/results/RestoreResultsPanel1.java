/*
 * Builds a fixed-position, read-only summary panel for one restore result. It has an image button
 * on the left, a column of right-aligned captions at x=140 with matching non-editable text fields
 * at x=275, a scrollable list for used labels, and a message text pane along the bottom. The
 * constructor runs initialize, which creates the captions and pulls every other component through
 * its lazy getter while adding it, and then customInit, which sets the icon and the pane border on
 * those same instances. Callers fill the panel through the public getters, since nothing here sets
 * field text or list data. With the null layout, each component's own bounds alone decide where it
 * appears.
 */
package de.dorrora.sesam.gui.client.results;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SesamIconsFactory;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

public class RestoreResultsPanel1 extends JPanel {

    /**
     * A fixed serial version keeps the class's serialization identity unchanged when it is
     * recompiled.
     */
    private static final long serialVersionUID = -901540943442281499L;

    /**
     * Shows the results picture; no listener is attached here, and getMediaBitmap1 switches off
     * its border painting.
     */
    private JButton mediaBitmap1 = null;

    private JLabel msgLabel = null;

    private JTextPane msgTPane = null;

    private JLabel savesetLabel = null;

    private JLabel lbl_cntLabel = null;

    private JLabel blocksLabel = null;

    private JLabel fdi_typLabel = null;

    private JLabel sms_flagLabel = null;

    private JLabel modeLabel = null;

    /**
     * Caption for the used-labels list: it has no text field of its own and sits beside
     * labelScrollPane at y=188.
     */
    private JLabel label = null;

    private JTextField savesetTField = null;

    private JTextField userTField = null;

    private JTextField blocksTField = null;

    private JTextField restTypTField = null;

    private JTextField treeTypTField = null;

    private JTextField modeTField = null;

    private JScrollPane labelScrollPane = null;

    /**
     * Holds no model or data here, so callers supply the label entries themselves, for example
     * through setListData.
     */
    private JList labelList = null;

    /**
     * This is the default constructor
     */
    public RestoreResultsPanel1() {
        super();
        // initialize must run in the constructor because the JLabel getters only return the fields
        // it assigns and never create them.
        initialize();
        // customInit works through the lazy getters, so it styles the same mediaBitmap1 and
        // msgTPane objects that initialize added to the panel.
        customInit();
    }

    private void customInit() {
        // The same classpath image is used by the other results panels, which gives them a common
        // side picture.
        ImageIcon imageIcon1 = SesamIconsFactory
                .getImageIcon("/images/resultsdialog.gif");
        getMediaBitmap1().setIcon(imageIcon1);
        // A throwaway JTextField supplies the look-and-feel text-field border, so the message pane
        // is framed like the read-only fields; that field is never added to the panel.
        JTextField f = new JTextField();
        getMsgTPane().setBorder(f.getBorder());

    }

    /**
     * This method initializes this
     */
    private void initialize() {
        label = new JLabel();
        // Each caption is 120 px wide at x=140 and right-aligned, so its text ends at x=260, 15 px
        // before the fields that start at x=275.
        label.setBounds(new java.awt.Rectangle(140, 188, 120, 21));
        label.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        label.setHorizontalAlignment(JLabel.RIGHT);
        // Caption wording comes from LocalStrings keys and follows the active locale; the key, not
        // the field name, decides the text shown.
        label.setText(LocalStrings
                .getString("RestoreResultsDialog.Label_Used_labels"));
        modeLabel = new JLabel();
        modeLabel.setBounds(new java.awt.Rectangle(140, 147, 120, 21));
        modeLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        modeLabel.setHorizontalAlignment(JLabel.RIGHT);
        modeLabel.setText(LocalStrings
                .getString("RestoreResultsDialog.Label_Mode"));
        sms_flagLabel = new JLabel();
        sms_flagLabel.setBounds(new java.awt.Rectangle(140, 123, 120, 21));
        sms_flagLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        sms_flagLabel.setHorizontalAlignment(JLabel.RIGHT);
        sms_flagLabel.setText(LocalStrings
                .getString("RestoreResultsDialog.Label_Tree_type"));
        fdi_typLabel = new JLabel();
        fdi_typLabel.setBounds(new java.awt.Rectangle(140, 99, 120, 21));
        fdi_typLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        fdi_typLabel.setHorizontalAlignment(JLabel.RIGHT);
        fdi_typLabel.setText(LocalStrings
                .getString("RestoreResultsDialog.Label_Restore_type"));
        blocksLabel = new JLabel();
        // Rows step 24 px (12, 36, 60), then jump 39 px to 99, which leaves a visible gap between
        // the first three rows and the next three; the used-labels row starts at 188.
        blocksLabel.setBounds(new java.awt.Rectangle(140, 60, 120, 21));
        blocksLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        blocksLabel.setHorizontalAlignment(JLabel.RIGHT);
        blocksLabel.setText(LocalStrings
                .getString("RestoreResultsDialog.Label_Size_KB"));
        lbl_cntLabel = new JLabel();
        lbl_cntLabel.setBounds(new java.awt.Rectangle(140, 36, 120, 21));
        lbl_cntLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        lbl_cntLabel.setHorizontalAlignment(JLabel.RIGHT);
        // lbl_cntLabel carries the user caption and sits on the y=36 row next to userTField.
        lbl_cntLabel.setText(LocalStrings
                .getString("RestoreResultsDialog.Label_User"));
        savesetLabel = new JLabel();
        savesetLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        savesetLabel.setHorizontalAlignment(JLabel.RIGHT);
        // setSize together with setLocation gives the same 140,12,120,21 rectangle that setBounds
        // gives the other captions.
        savesetLabel.setSize(new java.awt.Dimension(120, 21));
        savesetLabel.setLocation(new java.awt.Point(140, 12));
        savesetLabel.setText(LocalStrings
                .getString("RestoreResultsDialog.Label_Saveset"));
        msgLabel = new JLabel();
        // The message caption moves to the left column: x=14 and 111 px wide, matching the image
        // button, and level with msgTPane at y=264.
        msgLabel.setBounds(new java.awt.Rectangle(14, 264, 111, 18));
        msgLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        msgLabel.setHorizontalAlignment(JLabel.RIGHT);
        msgLabel.setText(LocalStrings
                .getString("RestoreResultsDialog.Label_Message"));
        // 516x380 holds everything: the fields end at 275+240=515, and the message pane ends at
        // 137+378=515 across and 264+95=359 down.
        this.setSize(516, 380);
        // With no layout manager nothing is repositioned on resize, so each added component needs
        // its own bounds or it stays at zero size.
        this.setLayout(null);
        // Adding through the lazy getters creates each component here, and later public getter
        // calls return these same instances.
        this.add(getMediaBitmap1(), null);
        this.add(msgLabel, null);
        this.add(getMsgTPane(), null);
        this.add(savesetLabel, null);
        this.add(lbl_cntLabel, null);
        this.add(blocksLabel, null);
        this.add(fdi_typLabel, null);
        this.add(sms_flagLabel, null);
        this.add(modeLabel, null);
        this.add(label, null);
        this.add(getSavesetTField(), null);
        this.add(getUserTField(), null);
        this.add(getBlocksTField(), null);
        this.add(getRestTypTField(), null);
        this.add(getTreeTypTField(), null);
        this.add(getModeTField(), null);
        this.add(getLabelScrollPane(), null);
    }

	/**
     * This method initializes mediaBitmap1
     * 
     * @return javax.swing.JButton
     */
    private JButton getMediaBitmap1() {
        // The button is created once on the first call, and later calls return the same button.
        if (mediaBitmap1 == null) {
            mediaBitmap1 = new JButton();
            mediaBitmap1.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            mediaBitmap1.setSize(new java.awt.Dimension(111, 220));
            mediaBitmap1.setLocation(new java.awt.Point(14, 14));
            // With border painting off, the icon reads as a picture rather than a framed button.
            mediaBitmap1.setBorderPainted(false);
        }
        return mediaBitmap1;
    }

    /**
     * This method initializes msgTPane
     * 
     * @return javax.swing.JTextPane
     */
    public JTextPane getMsgTPane() {
        if (msgTPane == null) {
            msgTPane = new JTextPane();
            // Read-only, so the message can be selected but not edited; callers set its content
            // through this getter.
            msgTPane.setEditable(false);
            msgTPane.setLocation(new java.awt.Point(137, 264));
            // The pane is not wrapped in a scroll pane, so text taller than 95 px is clipped
            // rather than scrollable.
            msgTPane.setSize(new java.awt.Dimension(378, 95));
            msgTPane.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        }
        return msgTPane;
    }

	/**
     * This method initializes savesetTField
     * 
     * @return javax.swing.JTextField
     */
    public JTextField getSavesetTField() {
        if (savesetTField == null) {
            savesetTField = new JTextField();
            // Each row field shares the y of its caption so caption and value line up, e.g. y=12
            // beside savesetLabel.
            savesetTField.setBounds(new java.awt.Rectangle(275, 12, 240, 21));
            savesetTField.setEditable(false);
            savesetTField.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        }
        return savesetTField;
    }

    /**
     * This method initializes userTField
     * 
     * @return javax.swing.JTextField
     */
    public JTextField getUserTField() {
        if (userTField == null) {
            userTField = new JTextField();
            // Row y=36, beside lbl_cntLabel, which shows the user caption.
            userTField.setBounds(new java.awt.Rectangle(275, 36, 240, 21));
            userTField.setEditable(false);
            userTField.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        }
        return userTField;
    }

    /**
     * This method initializes blocksTField
     * 
     * @return javax.swing.JTextField
     */
    public JTextField getBlocksTField() {
        if (blocksTField == null) {
            blocksTField = new JTextField();
            // Row y=60, beside the size-in-KB caption; callers supply the number as text.
            blocksTField.setBounds(new java.awt.Rectangle(275, 60, 240, 21));
            blocksTField.setEditable(false);
            blocksTField.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        }
        return blocksTField;
    }

    /**
     * This method initializes restTypTField
     * 
     * @return javax.swing.JTextField
     */
    public JTextField getRestTypTField() {
        if (restTypTField == null) {
            restTypTField = new JTextField();
            // Row y=99, the first of the second group, beside fdi_typLabel, which shows the
            // restore-type caption.
            restTypTField.setBounds(new java.awt.Rectangle(275, 99, 240, 21));
            restTypTField.setEditable(false);
            restTypTField.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        }
        return restTypTField;
    }

    /**
     * This method initializes treeTypTField
     * 
     * @return javax.swing.JTextField
     */
    public JTextField getTreeTypTField() {
        if (treeTypTField == null) {
            treeTypTField = new JTextField();
            // Row y=123, beside sms_flagLabel, which shows the tree-type caption.
            treeTypTField.setBounds(new java.awt.Rectangle(275, 123, 240, 21));
            treeTypTField.setEditable(false);
            treeTypTField.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        }
        return treeTypTField;
    }

    /**
     * This method initializes modeTField
     * 
     * @return javax.swing.JTextField
     */
    public JTextField getModeTField() {
        if (modeTField == null) {
            modeTField = new JTextField();
            // Row y=147, the last single-line row, beside modeLabel.
            modeTField.setBounds(new java.awt.Rectangle(275, 147, 240, 21));
            modeTField.setEditable(false);
            modeTField.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        }
        return modeTField;
    }

    /**
     * This method initializes labelScrollPane
     * 
     * @return javax.swing.JScrollPane
     */
    public JScrollPane getLabelScrollPane() {
        if (labelScrollPane == null) {
            labelScrollPane = new JScrollPane();
            // The scroll pane shares x=275 and width 240 with the fields but is 68 px high, so it
            // ends at 256, just above the message row at 264.
            labelScrollPane.setBounds(new java.awt.Rectangle(275, 188, 240, 68));
            labelScrollPane.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            // The list is created lazily here, so it becomes the viewport's child at the moment
            // the scroll pane is built.
            labelScrollPane.setViewportView(getLabelList());
        }
        return labelScrollPane;
    }

    /**
     * This method initializes labelList
     * 
     * @return javax.swing.JList
     */
    public JList getLabelList() {
        if (labelList == null) {
            labelList = new JList();
            labelList
                    .setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            // Seven rows only shape the list's preferred viewport size; the fixed 68 px scroll
            // pane height decides how many rows actually show, and the scroll bar reaches the
            // rest.
            labelList.setVisibleRowCount(7);
        }
        return labelList;
    }

    /**
     * @return the blocksLabel
     */
    public JLabel getBlocksLabel() {
        // Unlike the text-field getters, this accessor creates nothing and relies on initialize
        // having run in the constructor.
        return blocksLabel;
    }

    /**
     * @return the fdi_typLabel
     */
    public JLabel getFdi_typLabel() {
        return fdi_typLabel;
    }

    /**
     * @return the label
     */
    public JLabel getLabel() {
        return label;
    }

    /**
     * @return the lbl_cntLabel
     */
    public JLabel getLbl_cntLabel() {
        return lbl_cntLabel;
    }

    /**
     * @return the modeLabel
     */
    public JLabel getModeLabel() {
        return modeLabel;
    }

    /**
     * @return the msgLabel
     */
    public JLabel getMsgLabel() {
        return msgLabel;
    }

    /**
     * @return the savesetLabel
     */
    public JLabel getSavesetLabel() {
        return savesetLabel;
    }

    /**
     * @return the sms_flagLabel
     */
    public JLabel getSms_flagLabel() {
        // Returns the caption that shows the tree-type text for the y=123 row.
        return sms_flagLabel;
    }

}
