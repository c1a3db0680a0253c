/*
 * Builds a fixed-size, absolutely positioned restore results panel. It holds a borderless button
 * showing an image on the left, and beside it seven right-aligned captions facing six read-only
 * text fields and a scrollable list. A read-only message pane with its caption runs along the
 * bottom. The constructor runs initialize, which creates the captions and gets the other
 * components from lazy getters before adding them. customInit then loads the image and gives the
 * message pane a text-field border. The public getters return the same instances that were added,
 * and separate getters expose the captions.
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
import javax.swing.SwingConstants;

/**
 * <p>Description: Small JPanel for displaying information about the
 * media which is loaded in a drive used for a restore operation.</p>
 */
public class RestoreResultsPanel1 extends JPanel
 {
  private static final long serialVersionUID = -901540943442281499L;

  /**
   * Captions are assigned in initialize. The button, message pane, fields, scroll pane and list
   * stay null until their getters first run, which initialize does for each.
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
  private JLabel label = null;
  private JTextField savesetTField = null;
  private JTextField userTField = null;
  private JTextField blocksTField = null;
  private JTextField restTypTField = null;
  private JTextField treeTypTField = null;
  private JTextField modeTField = null;
  private JScrollPane labelScrollPane = null;
  private JList labelList = null;

  public RestoreResultsPanel1()
  {
    initialize();
    customInit();
  }

  /**
   * Runs after initialize, so the lazy getters here return the components already added to the
   * panel rather than creating new ones.
   */
  private void customInit()
  {
    ImageIcons imageIcons = ImageIcons.getInstance();
    ImageIcon icon = new ImageIcon(imageIcons.getImage("resultsdialog")); //$NON-NLS-1$
    this.getMediaBitmap1().setIcon(icon);
    // A throwaway JTextField supplies the current look-and-feel's text-field border, so the
    // message pane is framed like the fields; that field is never added to the panel.
    JTextField textField = new JTextField();
    getMsgTPane().setBorder(textField.getBorder());
  }

  private void initialize()
  {
    // Captions sit at x=140 with width 120, ending at 260, and their fields start at x=275, a
    // 15-pixel gap. This one lines up with the list's scroll pane at y=188.
    label = new JLabel();
    label.setBounds(new Rectangle(140, 188, 120, 21));
    label.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
    label.setHorizontalAlignment(SwingConstants.RIGHT);
    // Several keys differ from the field names: lbl_cntLabel shows the User key, blocksLabel
    // Size_Bytes, fdi_typLabel Restore_type and sms_flagLabel Tree_type.
    label.setText(LocalStrings.getString("RestoreResultsDialog.Label_Used_labels")); //$NON-NLS-1$
    modeLabel = new JLabel();
    modeLabel.setBounds(new Rectangle(140, 147, 120, 21));
    modeLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
    modeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    modeLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Mode")); //$NON-NLS-1$
    sms_flagLabel = new JLabel();
    sms_flagLabel.setBounds(new Rectangle(140, 123, 120, 21));
    sms_flagLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
    sms_flagLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    sms_flagLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Tree_type")); //$NON-NLS-1$
    fdi_typLabel = new JLabel();
    fdi_typLabel.setBounds(new Rectangle(140, 99, 120, 21));
    fdi_typLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
    fdi_typLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    fdi_typLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Restore_type")); //$NON-NLS-1$
    blocksLabel = new JLabel();
    blocksLabel.setBounds(new Rectangle(140, 60, 120, 21));
    blocksLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
    blocksLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    blocksLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Size_Bytes")); //$NON-NLS-1$
    lbl_cntLabel = new JLabel();
    lbl_cntLabel.setBounds(new Rectangle(140, 36, 120, 21));
    lbl_cntLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
    lbl_cntLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    lbl_cntLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_User")); //$NON-NLS-1$
    savesetLabel = new JLabel();
    savesetLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
    savesetLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    // setSize plus setLocation gives the same 120 by 21 box at (140, 12) that setBounds gives the
    // other captions.
    savesetLabel.setSize(new Dimension(120, 21));
    savesetLabel.setLocation(new Point(140, 12));
    savesetLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Saveset")); //$NON-NLS-1$
    msgLabel = new JLabel();
    // This caption is narrower and shorter (111 by 18) and sits under the image column at x=14,
    // matching the button's width of 111.
    msgLabel.setBounds(new Rectangle(14, 264, 111, 18));
    msgLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
    msgLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    msgLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Message")); //$NON-NLS-1$
    // A width of 516 reaches the right edge of the fields and message pane at 515; a height of 380
    // covers the message pane ending at 264+95=359.
    this.setSize(516, 380);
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
    this.add(getLabelScrollPane(), null);
  }

  /**
   * The button only holds the image, which it gets in customInit; being private, it is not exposed
   * outside the class.
   */
  private JButton getMediaBitmap1()
  {
    if (mediaBitmap1 == null)
    {
      mediaBitmap1 = new JButton();
      mediaBitmap1.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
      mediaBitmap1.setSize(new Dimension(111, 220));
      mediaBitmap1.setLocation(new Point(14, 14));
      // Without border painting, no button frame is drawn around the image.
      mediaBitmap1.setBorderPainted(false);
    }
    return mediaBitmap1;
  }

  public JTextPane getMsgTPane()
  {
    if (msgTPane == null)
    {
      msgTPane = new JTextPane();
      msgTPane.setEditable(false);
	  // Starting at x=137 instead of 275 lets the pane span the width under both the image and the
	  // caption column.
	  msgTPane.setLocation(new Point(137, 264));
      msgTPane.setSize(new Dimension(378, 95));
      msgTPane.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
    }
    return msgTPane;
  }

  public JTextField getSavesetTField()
  {
    if (savesetTField == null)
    {
      savesetTField = new JTextField();
      // Field rows use y=12, 36, 60, 99, 123 and 147, and each must equal its caption's y in
      // initialize. The jumps from 60 to 99 and from 147 to 188 split the rows into groups.
      savesetTField.setBounds(new Rectangle(275, 12, 240, 21));
      savesetTField.setEditable(false);
      savesetTField.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
    }
    return savesetTField;
  }

  public JTextField getUserTField()
  {
    if (userTField == null)
    {
      userTField = new JTextField();
      userTField.setBounds(new Rectangle(275, 36, 240, 21));
      userTField.setEditable(false);
      userTField.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
    }
    return userTField;
  }

  public JTextField getBlocksTField()
  {
    if (blocksTField == null)
    {
      blocksTField = new JTextField();
      blocksTField.setBounds(new Rectangle(275, 60, 240, 21));
      blocksTField.setEditable(false);
      blocksTField.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
    }
    return blocksTField;
  }

  public JTextField getRestTypTField()
  {
    if (restTypTField == null)
    {
      restTypTField = new JTextField();
      restTypTField.setBounds(new Rectangle(275, 99, 240, 21));
      restTypTField.setEditable(false);
      restTypTField.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
    }
    return restTypTField;
  }

  public JTextField getTreeTypTField()
  {
    if (treeTypTField == null)
    {
      treeTypTField = new JTextField();
      treeTypTField.setBounds(new Rectangle(275, 123, 240, 21));
      treeTypTField.setEditable(false);
      treeTypTField.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
    }
    return treeTypTField;
  }

  public JTextField getModeTField()
  {
    if (modeTField == null)
    {
      modeTField = new JTextField();
      modeTField.setBounds(new Rectangle(275, 147, 240, 21));
      modeTField.setEditable(false);
      modeTField.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
    }
    return modeTField;
  }

  public JScrollPane getLabelScrollPane()
  {
    if (labelScrollPane == null)
    {
      labelScrollPane = new JScrollPane();
      // Under a null layout the pane keeps these bounds, so its 68-pixel height, not the list's
      // visible row count of 7, fixes how much of the list shows. Longer content scrolls.
      labelScrollPane.setBounds(new Rectangle(275, 188, 240, 68));
      labelScrollPane.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
      // The list becomes the viewport view, so the first call here also creates the list, and
      // adding the pane is enough to show it.
      labelScrollPane.setViewportView(getLabelList());
    }
    return labelScrollPane;
  }

  public JList getLabelList()
  {
    if (labelList == null)
    {
      labelList = new JList();
      labelList.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
      labelList.setVisibleRowCount(7);
    }
    return labelList;
  }

  /**
   * Returns the blocksLabel.
   * @return JLabel
   */
  public JLabel getBlocksLabel()
 {
    // These caption getters do no lazy creation; they return what initialize assigned, which is
    // non-null for any constructed panel.
    return blocksLabel;
  }

  /**
   * Returns the fdi_typLabel.
   * @return JLabel
   */
  public JLabel getFdi_typLabel()
 {
    return fdi_typLabel;
  }

  /**
   * Returns the label.
   * @return JLabel
   */
  public JLabel getLabel()
 {
    return label;
  }

  /**
   * Returns the lbl_cntLabel.
   * @return JLabel
   */
  public JLabel getLbl_cntLabel()
 {
    return lbl_cntLabel;
  }

  /**
   * Returns the modeLabel.
   * @return JLabel
   */
  public JLabel getModeLabel()
 {
    return modeLabel;
  }

  /**
   * Returns the msgLabel.
   * @return JLabel
   */
  public JLabel getMsgLabel()
 {
    return msgLabel;
  }

  /**
   * Returns the savesetLabel.
   * @return JLabel
   */
  public JLabel getSavesetLabel()
 {
    return savesetLabel;
  }

  /**
   * Returns the sms_flagLabel.
   * @return JLabel
   */
  public JLabel getSms_flagLabel()
 {
    return sms_flagLabel;
  }

}
