/*
 * Builds a read-only Swing panel that reports a restore result: a column of localized captions
 * beside non-editable value fields, a scrolling list of used labels, a message pane and a
 * borderless image button. The constructor runs initialize, which creates the captions and places
 * every component at fixed pixel bounds on a null layout, then customInit, which loads the button
 * image and restyles the message pane. Components other than the captions come from lazy getters
 * that cache their instance, so each later call returns the one already on the panel. The class
 * never fills the fields, list or pane itself; content has to be set through their public getters.
 */
package de.dorrora.sesam.gui.client.results;

import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

public class RestoreResultsPanel1 extends JPanel {
    private static final long serialVersionUID = -901540943442281499L;
    private JButton mediaBitmap1 = null;
    private JLabel msgLabel = null;
    private JTextPane msgTPane = null;
    private JLabel savesetLabel = null;
    private JLabel lbl_cntLabel = null;
    private JLabel blocksLabel = null;
    private JLabel fdi_typLabel = null;
    private JLabel sms_flagLabel = null;
    private JLabel modeLabel = null;
    private JLabel label = null;
    private JTextField savesetTField = null;
    private JTextField userTField = null;
    private JTextField blocksTField = null;
    private JTextField restTypTField = null;
    private JTextField treeTypTField = null;
    private JTextField modeTField = null;
    private JScrollPane labelScrollPane = null;
    private JList labelList = null;

    /**
     * This is the default constructor
     */
    public RestoreResultsPanel1() {
        super();
        initialize();
        // customInit runs second, and because the getters return the cached instances that
        // initialize already added, its icon and border land on the visible components.
        customInit();
    }

    private void customInit() {
        // The image is looked up in the shared ImageIcons instance under the key "resultsdialog"
        // and wrapped in a new ImageIcon for each panel built.
        ImageIcons imageIcons = ImageIcons.getInstance();
        ImageIcon imageIcon1 = new ImageIcon(imageIcons.getImage("resultsdialog")); //$NON-NLS-1$
        getMediaBitmap1().setIcon(imageIcon1);
        // give the message pane the same border as a text field
        JTextField textField = new JTextField();
        // The new field is never added to the panel; only its border object is reused.
        this.getMsgTPane().setBorder(textField.getBorder());
    }

    /**
     * This method initializes this
     * 
     * @return void
     */
    private void initialize() {
        // Captions are 120 px wide at x=140 and right-aligned, so their text ends at x=260, 15 px
        // before the value fields at x=275.
        label = new JLabel();
        // At y=188 this caption lines up with the top of the list pane, which spans 188 to 256.
        label.setBounds(new java.awt.Rectangle(140, 188, 120, 21));
        label.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        label.setHorizontalAlignment(JLabel.RIGHT);
        // Caption text is looked up by LocalStrings key, so the words shown depend on the loaded
        // locale resources.
        label.setText(LocalStrings.getString("RestoreResultsDialog.Label_Used_labels"));
        modeLabel = new JLabel();
        modeLabel.setBounds(new java.awt.Rectangle(140, 147, 120, 21));
        modeLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        modeLabel.setHorizontalAlignment(JLabel.RIGHT);
        modeLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Mode"));
        sms_flagLabel = new JLabel();
        sms_flagLabel.setBounds(new java.awt.Rectangle(140, 123, 120, 21));
        sms_flagLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        sms_flagLabel.setHorizontalAlignment(JLabel.RIGHT);
        sms_flagLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Tree_type"));
        fdi_typLabel = new JLabel();
        fdi_typLabel.setBounds(new java.awt.Rectangle(140, 99, 120, 21));
        fdi_typLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        fdi_typLabel.setHorizontalAlignment(JLabel.RIGHT);
        fdi_typLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Restore_type"));
        blocksLabel = new JLabel();
        blocksLabel.setBounds(new java.awt.Rectangle(140, 60, 120, 21));
        blocksLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        blocksLabel.setHorizontalAlignment(JLabel.RIGHT);
        blocksLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Size_KB"));
        lbl_cntLabel = new JLabel();
        lbl_cntLabel.setBounds(new java.awt.Rectangle(140, 36, 120, 21));
        lbl_cntLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        lbl_cntLabel.setHorizontalAlignment(JLabel.RIGHT);
        lbl_cntLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_User"));
        savesetLabel = new JLabel();
        savesetLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        savesetLabel.setHorizontalAlignment(JLabel.RIGHT);
        // setSize plus setLocation gives the same bounds as setBounds(140, 12, 120, 21), the form
        // the other captions use.
        savesetLabel.setSize(new java.awt.Dimension(120, 21));
        savesetLabel.setLocation(new java.awt.Point(140, 12));
        savesetLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Saveset"));
        msgLabel = new JLabel();
        // Spans x 14 to 125, the button's column, and right alignment puts its text close to the
        // message pane at x=137.
        msgLabel.setBounds(new java.awt.Rectangle(14, 264, 111, 18));
        msgLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        msgLabel.setHorizontalAlignment(JLabel.RIGHT);
        msgLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Message"));
        // The value fields end at x=515 (275 + 240) and the message pane at y=359 (264 + 95), so
        // 516 x 380 holds every child.
        this.setSize(516, 380);
        // With no layout manager the bounds set above are kept as they are; a manager would
        // replace them at layout time.
        this.setLayout(null);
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
        // The scroll pane is added rather than the list; the list reaches the panel only as the
        // pane's view.
        this.add(getLabelScrollPane(), null);
    }

    /**
     * This method initializes mediaBitmap1
     * 
     * @return javax.swing.JButton
     */
    private JButton getMediaBitmap1() {
        if (mediaBitmap1 == null) {
            mediaBitmap1 = new JButton();
            mediaBitmap1.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            // Spans x 14 to 125 and y 14 to 234, left of the caption column at x=140.
            mediaBitmap1.setSize(new java.awt.Dimension(111, 220));
            mediaBitmap1.setLocation(new java.awt.Point(14, 14));
            // Hiding the border leaves only the image visible; no action listener is attached in
            // this class.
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
            // Made read-only so the user cannot change a message the caller puts in; text can
            // still be selected.
            msgTPane.setEditable(false);
            msgTPane.setLocation(new java.awt.Point(137, 264));
            // Spans x 137 to 515, matching the right edge of the value fields, and y 264 to 359.
            msgTPane.setSize(new java.awt.Dimension(378, 95));
            msgTPane.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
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
            savesetTField.setBounds(new java.awt.Rectangle(275, 12, 240, 21));
            // Display only: the user can select and copy the value but not change it; the row sits
            // at the caption's y=12 with the same 21 px height.
            savesetTField.setEditable(false);
            savesetTField.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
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
            // Second row, 24 px below the first (21 high plus a 3 px gap), matching the user
            // caption at y=36.
            userTField.setBounds(new java.awt.Rectangle(275, 36, 240, 21));
            userTField.setEditable(false);
            userTField.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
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
            blocksTField.setBounds(new java.awt.Rectangle(275, 60, 240, 21));
            blocksTField.setEditable(false);
            blocksTField.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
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
            // A 39 px gap (99 - 60) sets this row apart from the size row above it.
            restTypTField.setBounds(new java.awt.Rectangle(275, 99, 240, 21));
            restTypTField.setEditable(false);
            restTypTField.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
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
            treeTypTField.setBounds(new java.awt.Rectangle(275, 123, 240, 21));
            treeTypTField.setEditable(false);
            treeTypTField.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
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
            modeTField.setBounds(new java.awt.Rectangle(275, 147, 240, 21));
            modeTField.setEditable(false);
            modeTField.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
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
            // Spans y 188 to 256, below the mode row, which ends at 168 (147 + 21).
            labelScrollPane.setBounds(new java.awt.Rectangle(275, 188, 240, 68));
            labelScrollPane.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            // The list is the viewport's view, so it scrolls once its entries outgrow the pane;
            // the caching in getLabelList keeps a single list.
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
            labelList.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            // Seven rows only shape the list's preferred viewport size; under the null layout the
            // pane keeps its fixed 68 px height, so the rows actually visible depend on that
            // height and the row height.
            labelList.setVisibleRowCount(7);
        }
        return labelList;
    }

    /**
     * @return the blocksLabel
     */
    public JLabel getBlocksLabel() {
        // Returns the caption made in initialize; the constructor always runs initialize, so this
        // and the other caption getters are non-null after construction.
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
        return sms_flagLabel;
    }

}
