/*
 * A fixed-layout Swing panel that shows the outcome of a restore: read-only text fields next to
 * right-aligned localized captions, a message pane, a scrollable list and an image-bearing button.
 * The constructor runs initialize, which builds the captions and adds every component at absolute
 * pixel positions, then customInit puts an icon on the button. The field-type components are
 * created lazily by their getters on first call, so initialize creates them by calling those
 * getters. Later calls return the same instances, which callers fill with results. The caption
 * labels are created only in initialize and are returned as they are by the plain getters at the
 * end.
 */
package de.dorrora.sesam.gui.client.results;

import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalStrings;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class RestoreResultsPanel1 extends javax.swing.JPanel {
	private static final long serialVersionUID = -901540943442281499L;
	/**
	 * Holds only the results image set in customInit; its border painting is turned off, so it
	 * shows the picture without a button frame.
	 */
	private javax.swing.JButton mediaBitmap1 = null;
    private javax.swing.JLabel msgLabel = null;
    private javax.swing.JTextPane msgTPane = null;
    private javax.swing.JLabel savesetLabel = null;
    /**
     * Shows the user caption and sits at y 36, the same row as userTField.
     */
    private javax.swing.JLabel lbl_cntLabel = null;
    private javax.swing.JLabel blocksLabel = null;
    /**
     * Shows the restore type caption and shares row y 99 with restTypTField.
     */
    private javax.swing.JLabel fdi_typLabel = null;
    /**
     * Shows the tree type caption and shares row y 123 with treeTypTField.
     */
    private javax.swing.JLabel sms_flagLabel = null;
    private javax.swing.JLabel modeLabel = null;
    /**
     * Captions the scrollable list, aligned with labelScrollPane at y 188.
     */
    private javax.swing.JLabel label = null;
    private javax.swing.JTextField savesetTField = null;
    private javax.swing.JTextField userTField = null;
    private javax.swing.JTextField blocksTField = null;
    private javax.swing.JTextField restTypTField = null;
    private javax.swing.JTextField treeTypTField = null;
    private javax.swing.JTextField modeTField = null;
    private javax.swing.JScrollPane labelScrollPane = null;
    private javax.swing.JList labelList = null;
    
    /**
     * initialize adds the button through getMediaBitmap1, and customInit later fetches that same
     * cached instance to set its icon, so both calls act on one button.
     */
    public RestoreResultsPanel1() {
        super();
        initialize();
        customInit();
    }
    
    // Puts the results dialog image on the media button
    private void customInit() {
    	// The image is looked up by the key "resultsdialog" in the shared ImageIcons instance and
    	// wrapped in an ImageIcon for the button.
    	ImageIcons imageIcons = ImageIcons.getInstance();
        ImageIcon imageIcon1 = new ImageIcon(imageIcons.getImage("resultsdialog")); 
        getMediaBitmap1().setIcon(imageIcon1);
    }
    
    /**
     * Builds each caption inline, then adds all components in one pass; the field components come
     * into being here through their lazy getters.
     */
    private void initialize() {
        label = new javax.swing.JLabel();
        // Every caption uses x 140 and width 120 with right alignment, so its text ends at x 260.
        // Fields start at x 275, leaving a 15 pixel gap. Rows step by 24 pixels (12, 36, 60), with
        // a wider 39 pixel step from 60 to 99 that splits the first three rows from the next
        // three.
        label.setBounds(new java.awt.Rectangle(140, 188, 120, 21));
        label.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
        label.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        label.setText(LocalStrings.getString("RestoreResultsDialog.Label_Used_labels"));
        modeLabel = new javax.swing.JLabel();
        modeLabel.setBounds(new java.awt.Rectangle(140, 147, 120, 21));
        modeLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
        modeLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        modeLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Mode"));
        sms_flagLabel = new javax.swing.JLabel();
        sms_flagLabel.setBounds(new java.awt.Rectangle(140, 123, 120, 21));
        sms_flagLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
        sms_flagLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        sms_flagLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Tree_type"));
        fdi_typLabel = new javax.swing.JLabel();
        fdi_typLabel.setBounds(new java.awt.Rectangle(140, 99, 120, 21));
        fdi_typLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
        fdi_typLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        fdi_typLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Restore_type"));
        blocksLabel = new javax.swing.JLabel();
        blocksLabel.setBounds(new java.awt.Rectangle(140, 60, 120, 21));
        blocksLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
        blocksLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        blocksLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Size_Bytes"));
        lbl_cntLabel = new javax.swing.JLabel();
        lbl_cntLabel.setBounds(new java.awt.Rectangle(140, 36, 120, 21));
        lbl_cntLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
        lbl_cntLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lbl_cntLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_User"));
        savesetLabel = new javax.swing.JLabel();
        savesetLabel.setBounds(new java.awt.Rectangle(140, 12, 120, 21));
        savesetLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
        savesetLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        savesetLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Saveset"));
        msgLabel = new javax.swing.JLabel();
        // The message caption sits in the left column under the button (button spans y 14 to 234).
        // It is 111 wide to match the button rather than the 120 of the other captions.
        msgLabel.setBounds(new java.awt.Rectangle(14, 264, 111, 18));
        msgLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
        msgLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        msgLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Message"));
        // With the null layout set next, nothing is resized by a layout manager, so the setBounds
        // values are final. Fields reach x 515 (275 + 240) and the message pane reaches y 319 (264
        // + 55), both inside this 535 by 330 size.
        this.setSize(535, 330);
        this.setLayout(null);
        // Passing null as the constraint is accepted because the panel has no layout manager to
        // use it.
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
     * This method return the JButton
     * 
     * @return javax.swing.JButton
     */
    private javax.swing.JButton getMediaBitmap1() {
        // Created on first call only; every later call returns the cached button with its icon
        // intact.
        if (mediaBitmap1 == null) {
            mediaBitmap1 = new javax.swing.JButton();
            mediaBitmap1.setBounds(new java.awt.Rectangle(14, 14, 111, 220));
            mediaBitmap1.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
            mediaBitmap1.setBorderPainted(false);
        }
        return mediaBitmap1;
    }
    
    /**
     * This method return the JTextPane
     * 
     * @return javax.swing.JTextPane
     */
    public javax.swing.JTextPane getMsgTPane() {
        if (msgTPane == null) {
            msgTPane = new javax.swing.JTextPane();
            msgTPane.setBounds(new java.awt.Rectangle(140, 264, 375, 55));
            // Read-only so the pane only displays the result message; text is put in by callers
            // through the returned instance.
            msgTPane.setEditable(false);
            msgTPane.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
        }
        return msgTPane;
    }
    
    /**
     * This method return the JTextField
     * 
     * @return javax.swing.JTextField
     */
    public javax.swing.JTextField getSavesetTField() {
        if (savesetTField == null) {
            savesetTField = new javax.swing.JTextField();
            savesetTField.setBounds(new java.awt.Rectangle(275, 12, 240, 21));
            // The result fields are not editable; callers write into them with setText on the
            // returned field.
            savesetTField.setEditable(false);
            savesetTField.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
        }
        return savesetTField;
    }
    
    /**
     * This method return the JTextField
     * 
     * @return javax.swing.JTextField
     */
    public javax.swing.JTextField getUserTField() {
        if (userTField == null) {
            userTField = new javax.swing.JTextField();
            userTField.setBounds(new java.awt.Rectangle(275, 36, 240, 21));
            userTField.setEditable(false);
            userTField.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
        }
        return userTField;
    }
    
    /**
     * This method return the JTextField
     * 
     * @return javax.swing.JTextField
     */
    public javax.swing.JTextField getBlocksTField() {
        if (blocksTField == null) {
            blocksTField = new javax.swing.JTextField();
            blocksTField.setBounds(new java.awt.Rectangle(275, 60, 240, 21));
            blocksTField.setEditable(false);
            blocksTField.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
        }
        return blocksTField;
    }
    
    /**
     * This method return the JTextField
     * 
     * @return javax.swing.JTextField
     */
    public javax.swing.JTextField getRestTypTField() {
        if (restTypTField == null) {
            restTypTField = new javax.swing.JTextField();
            restTypTField.setBounds(new java.awt.Rectangle(275, 99, 240, 21));
            restTypTField.setEditable(false);
            restTypTField.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
        }
        return restTypTField;
    }
    
    /**
     * This method return the JTextField
     * 
     * @return javax.swing.JTextField
     */
    public javax.swing.JTextField getTreeTypTField() {
        if (treeTypTField == null) {
            treeTypTField = new javax.swing.JTextField();
            treeTypTField.setBounds(new java.awt.Rectangle(275, 123, 240, 21));
            treeTypTField.setEditable(false);
            treeTypTField.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
        }
        return treeTypTField;
    }
    
    /**
     * This method return the JTextField
     * 
     * @return javax.swing.JTextField
     */
    public javax.swing.JTextField getModeTField() {
        if (modeTField == null) {
            modeTField = new javax.swing.JTextField();
            modeTField.setBounds(new java.awt.Rectangle(275, 147, 240, 21));
            modeTField.setEditable(false);
            modeTField.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
        }
        return modeTField;
    }
    
    /**
     * This method return the JScrollPane
     * 
     * @return javax.swing.JScrollPane
     */
    public javax.swing.JScrollPane getLabelScrollPane() {
        if (labelScrollPane == null) {
            labelScrollPane = new javax.swing.JScrollPane();
            // The 68 pixel height is fixed by the bounds, so list rows beyond that height are
            // reached by scrolling.
            labelScrollPane.setBounds(new java.awt.Rectangle(275, 188, 240, 68));
            labelScrollPane.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
            // Calling getLabelList here creates the list if needed, so the first call of this
            // getter also builds the list inside the viewport.
            labelScrollPane.setViewportView(getLabelList());
        }
        return labelScrollPane;
    }
    
    /**
     * This method return the JList
     * 
     * @return javax.swing.JList
     */
    public javax.swing.JList getLabelList() {
        if (labelList == null) {
            // A raw JList with no model set here; callers supply the entries through the instance
            // this getter returns.
            labelList = new javax.swing.JList();
            labelList.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
            // Seven rows set the list's preferred viewport height, but the scroll pane's fixed
            // bounds decide the visible area.
            labelList.setVisibleRowCount(7);
        }
        return labelList;
    }
    
    /**
     * Gets the blocksLabel.
     * 
     * @return Returns a javax.swing.JLabel
     */
    public JLabel getBlocksLabel() {
        // Unlike the lazy getters above, the caption getters create nothing and return the field
        // set in initialize. After construction these are non-null.
        return blocksLabel;
    }
    /**
     * Gets the fdi_typLabel.
     * 
     * @return Returns a javax.swing.JLabel
     */
    public JLabel getFdi_typLabel() {
        // Returns the caption built with the restore type text.
        return fdi_typLabel;
    }
    /**
     * Gets the label.
     * 
     * @return Returns a javax.swing.JLabel
     */
    public JLabel getLabel() {
        return label;
    }
    /**
     * Gets the lbl_cntLabel.
     * 
     * @return Returns a javax.swing.JLabel
     */
    public JLabel getLbl_cntLabel() {
        // Returns the caption built with the user text.
        return lbl_cntLabel;
    }
    /**
     * Gets the modeLabel.
     * 
     * @return Returns a javax.swing.JLabel
     */
    public JLabel getModeLabel() {
        return modeLabel;
    }
    /**
     * Gets the msgLabel.
     * 
     * @return Returns a javax.swing.JLabel
     */
    public JLabel getMsgLabel() {
        // Returns the caption placed left of the message pane.
        return msgLabel;
    }
    /**
     * Gets the savesetLabel.
     * 
     * @return Returns a javax.swing.JLabel
     */
    public JLabel getSavesetLabel() {
        return savesetLabel;
    }
    /**
     * Gets the sms_flagLabel.
     * 
     * @return Returns a javax.swing.JLabel
     */
    public JLabel getSms_flagLabel() {
        // Returns the caption built with the tree type text.
        return sms_flagLabel;
    }
}
